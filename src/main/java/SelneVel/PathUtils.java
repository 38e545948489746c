package SelneVel;

class PathUtils {
	/** The folder part of a path, with its trailing separator; "" when the path has none. */
	static String getDirectory(String path) {
		int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(0, i + 1);
	}

	/** The separator a URI uses: "\\" when it has only backslashes, else "/". */
	static String separatorOf(String uri) {
		return uri.indexOf('\\') >= 0 && uri.indexOf('/') < 0 ? "\\" : "/";
	}

	/** A relative local path: the platform's separators, no leading separator. */
	static String normalize(String path) {
		String p = path.replace('\\', '/').replace('/', java.io.File.separatorChar);
		while (p.startsWith(java.io.File.separator)) {
			p = p.substring(1);
		}
		return p;
	}

	static String combine(String basePath, String path) {
		return new java.io.File(basePath, path).getPath();
	}
}
