package SelneVel;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

/**
 * Encodes a value of a character column as the column stores it.
 */
final class StringEncoder {
	/** The value's bytes in the file's charset, cut after a whole character or padded with blanks to length. */
	static byte[] encode(String value, int length, Charset charset) {
		byte[] bytes = new byte[length];
		Arrays.fill(bytes, (byte) ' ');
		if (value != null) {
			charset.newEncoder().onUnmappableCharacter(CodingErrorAction.REPLACE).encode(CharBuffer.wrap(value), ByteBuffer.wrap(bytes), true);
		}
		return bytes;
	}
}
