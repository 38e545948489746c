package SelneVel;

class CommonUtil {
	static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	static boolean endsWith(String s, String suffix) {
		return s != null && s.endsWith(suffix);
	}

	/** A map from name/value pairs: {name1, value1, name2, value2, ...}. */
	static java.util.Map<String, String> toMap(String[] pairs) {
		java.util.Map<String, String> map = new java.util.LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	static String toBase64(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	static String describeError(Exception e) {
		return Utils.getMessage(e);
	}

	/** The text of the value (its toString) in the charset; no bytes for null. */
	static byte[] toBytes(Object value, java.nio.charset.Charset charset) {
		return value == null ? new byte[0] : value.toString().getBytes(charset);
	}

	static boolean startsWith(String s, String prefix, boolean ignoreCase) {
		return s != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}
}
