package SelneVel;

import java.util.Arrays;

/**
 * Run length decoding of rows compressed with SASYZCRL. Each control byte holds a command (high 4 bits) and a
 * length (low 4 bits); commands copy bytes from the input or insert runs of a byte, a blank, '@' or zero.
 */
final class CrlDecompressor implements Decompressor {
	static final CrlDecompressor INSTANCE = new CrlDecompressor();

	@Override
	public byte[] decompress(int offset, int length, int resultLength, byte[] page) throws Exception {
		byte[] out = new byte[resultLength];
		int in = offset;
		int end = offset + length;
		int pos = 0;
		while (in < end) {
			int command = (page[in] >> 4) & 0x0F;
			int low = page[in++] & 0x0F;
			int count;
			byte fill;
			switch (command) {
			case 0x0:
			case 0x1:
				count = (page[in++] & 0xFF) + 64 + low * 256 + (command == 1 ? 4096 : 0);
				System.arraycopy(page, in, out, pos, count);
				in += count;
				pos += count;
				continue;
			case 0x2:
				count = low + 96;
				System.arraycopy(page, in, out, pos, count);
				in += count;
				pos += count;
				continue;
			case 0x4:
				count = (page[in++] & 0xFF) + 18 + low * 256;
				fill = page[in++];
				break;
			case 0x5:
			case 0x6:
			case 0x7:
				count = (page[in++] & 0xFF) + 17 + low * 256;
				fill = command == 5 ? (byte) '@' : command == 6 ? (byte) ' ' : 0;
				break;
			case 0x8:
			case 0x9:
			case 0xA:
			case 0xB:
				count = low + 1 + (command - 8) * 16;
				System.arraycopy(page, in, out, pos, count);
				in += count;
				pos += count;
				continue;
			case 0xC:
				count = low + 3;
				fill = page[in++];
				break;
			case 0xD:
			case 0xE:
			case 0xF:
				count = low + 2;
				fill = command == 0xD ? (byte) '@' : command == 0xE ? (byte) ' ' : 0;
				break;
			default:
				throw new Exception("Unknown RLE command: " + command);
			}
			Arrays.fill(out, pos, pos + count, fill);
			pos += count;
		}
		return out;
	}
}
