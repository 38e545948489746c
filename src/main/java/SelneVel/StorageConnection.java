package SelneVel;

import java.io.File;

/**
 * The storage that a connection's URI names: a local path, or an http:// or https:// URI.
 */
class StorageConnection {
	private final String uri;
	private final StorageType type;

	StorageConnection(String uri) {
		this.uri = uri;
		String lower = uri.toLowerCase();
		this.type = lower.startsWith("http://") || lower.startsWith("https://") ? StorageType.REMOTE : StorageType.LOCAL;
	}

	String getUri() {
		return uri;
	}

	StorageType getStorageType() {
		return type;
	}

	/** The folder of the URI: the URI itself when it names a folder, else the folder that holds its file. */
	String getBasePath() {
		if (type == StorageType.REMOTE) {
			return uri.endsWith("/") ? uri : PathUtils.getDirectory(uri);
		}
		return new File(uri).isFile() ? new File(uri).getAbsoluteFile().getParent() : uri;
	}

	StorageFileSystem getFileSystem() {
		return new StorageFileSystem();
	}
}
