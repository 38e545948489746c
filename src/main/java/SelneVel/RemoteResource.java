package SelneVel;

import java.io.IOException;
import java.io.InputStream;

/**
 * An opened source of files: lists folders and copies a file to the target; the file being read
 * stays open until {@link #close()}.
 */
class RemoteResource {
	private final FileSystemProvider fs;
	private final LocalFileResource target;
	private InputStream input;

	RemoteResource(FileSystemProvider fs, LocalFileResource target) {
		this.fs = fs;
		this.target = target;
	}

	ResourceEntry.Type getType(ResourceEntry entry) throws ResourceException {
		return fs.getType(entry);
	}

	ResourceEntry[] children(ResourceEntry folder) throws ResourceException {
		return fs.children(folder);
	}

	void transfer(ResourceEntry file) throws ResourceException, IOException {
		close();
		input = fs.open(file);
		input.transferTo(target.getOutputStream());
	}

	void close() throws IOException {
		if (input != null) {
			input.close();
			input = null;
		}
	}
}
