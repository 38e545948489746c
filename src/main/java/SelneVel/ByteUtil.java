package SelneVel;

class ByteUtil {
	/** The bytes as text for a log: printable ASCII as it is, every other byte as '.'. */
	static String toDisplayString(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length);
		for (byte b : data)
			sb.append(b >= 0x20 && b < 0x7f || b == '\r' || b == '\n' ? (char) b : '.');
		return sb.toString();
	}
}
