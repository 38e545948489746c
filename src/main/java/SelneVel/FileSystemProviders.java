package SelneVel;

/**
 * Gives the file system provider of a connection.
 */
class FileSystemProviders {
	static FileSystemProvider getProvider() {
		return new FileSystemProvider();
	}
}
