package SelneVel;

/**
 * Paths inside a remote or local root.
 */
class PathUtil {
	/** Forward slashes, no leading slash. */
	static String normalize(String path) {
		String p = path.replace('\\', '/');
		while (p.startsWith("/")) {
			p = p.substring(1);
		}
		return p;
	}

	static String resolve(String root, String path) {
		return root.endsWith("/") || root.endsWith("\\") ? root + path : root + "/" + path;
	}
}
