package SelneVel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

class OutputTargets {
	static OutputTarget wrap(OutputStream stream, StreamMode mode) {
		return new OutputTarget(stream);
	}

	/** A caller's stream: DownloadFileAction flushes it and never closes it. */
	static OutputTarget wrap(OutputStream stream, boolean keepOpen) {
		return new OutputTarget(stream);
	}

	/** A file, overwritten; createFolders makes its missing folders. */
	static OutputTarget openFile(String path, boolean createFolders) throws FileNotFoundException {
		File parent = new File(path).getAbsoluteFile().getParentFile();
		if (createFolders && parent != null) {
			parent.mkdirs();
		}
		return new OutputTarget(new FileOutputStream(path));
	}
}
