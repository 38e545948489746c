package SelneVel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * A file at a storage's path: read over HTTP(S) on remote storage, read and written on the disk on local storage.
 */
class RemoteFile {
	private final StorageConnection connection;
	private final String path;
	private final boolean isFile;
	private HttpURLConnection http;

	RemoteFile(StorageConnection connection, String path, boolean isFile) {
		this.connection = connection;
		this.path = path;
		this.isFile = isFile;
	}

	InputStream open() throws IOException {
		if (connection.getStorageType() == StorageType.LOCAL) {
			Path file = Paths.get(path);
			if (isFile && Files.isDirectory(file)) {
				throw new IOException("The path " + path + " is not a file.");
			}
			return Files.newInputStream(file);
		}
		http = (HttpURLConnection) URI.create(path).toURL().openConnection();
		checkResponse();
		return http.getInputStream();
	}

	/** Writes the file on the disk, as DeleteFile deletes it: on local storage only. */
	void write(InputStream in) throws IOException {
		if (connection.getStorageType() != StorageType.LOCAL) {
			throw new IOException("Uploading files is supported on local storage only.");
		}
		Files.copy(in, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
	}

	private void checkResponse() throws IOException {
		int code = http.getResponseCode();
		if (code >= 400) {
			throw new IOException("HTTP " + code + " " + http.getResponseMessage() + ": " + path);
		}
	}

	void close() {
		if (http != null) {
			http.disconnect();
		}
	}
}
