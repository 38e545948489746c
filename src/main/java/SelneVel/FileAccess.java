package SelneVel;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Opens local files for the writer.
 */
final class FileAccess {
	/** Opens the file in the mode of {@link RandomAccessFile} ("r", "rw"). */
	static RandomAccessOutput open(String path, String mode) throws IOException {
		return new RandomAccessOutput(new RandomAccessFile(FileSystemUtil.toLocalPath(path), mode));
	}
}
