package SelneVel;

import java.io.File;
import java.nio.file.Paths;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File access helpers: schemes, local paths, listing the data set files under a folder.
 */
class FileSystemUtil {
	private static final Pattern SCHEME = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]+://");

	/** The "scheme://" that starts the URI, or "" for a plain path. */
	static String getScheme(String uri) {
		Matcher m = SCHEME.matcher(uri);
		return m.find() ? m.group() : "";
	}

	/** The local path of a plain path or of a file:// URI. */
	static String toLocalPath(String uri) {
		return getScheme(uri).equalsIgnoreCase("file://") ? Paths.get(URI.create(uri)).toString() : uri;
	}

	static String getTempDirectory(DriverConnection connection) {
		String folder = connection.getProperty("TemporaryFolder");
		return Utils.isEmpty(folder) ? System.getProperty("java.io.tmpdir") : folder;
	}

	static void configure(FileSystemConfig config, FileSystemProvider fs, DriverConnection connection) {
		fs.configure(config);
	}

	static ResourceEntry.Type getResourceType(String uri, FileSystemConfig config, FileSystemProvider fs)
			throws ResourceException {
		ResourceLocator locator = new ResourceLocator(config, fs, uri);
		return fs.getType(new ResourceEntry(locator.getRoot(), locator.getPath()));
	}

	/**
	 * The .sas7bdat files under a folder and its subfolders; none when the entry is not a folder.
	 */
	static ResourceList list(RemoteResource source, ResourceEntry folder) throws ResourceException {
		ResourceList files = new ResourceList();
		if (source.getType(folder) == ResourceEntry.Type.FOLDER) {
			collect(source, folder, files);
		}
		return files;
	}

	private static void collect(RemoteResource source, ResourceEntry folder, ResourceList files)
			throws ResourceException {
		for (ResourceEntry entry : source.children(folder)) {
			if (!entry.isFile()) {
				collect(source, entry, files);
			} else if (entry.getPath().toLowerCase().endsWith(".sas7bdat")) {
				files.add(entry);
			}
		}
	}
}
