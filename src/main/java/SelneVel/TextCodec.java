package SelneVel;

import java.nio.charset.Charset;

/**
 * Text to bytes in a named encoding ("ascii" is US-ASCII).
 */
class TextCodec {
	static byte[] encode(String s, String encoding) {
		if (s == null) {
			return null;
		}
		return s.getBytes(Charset.forName("ascii".equalsIgnoreCase(encoding) ? "US-ASCII" : encoding));
	}
}
