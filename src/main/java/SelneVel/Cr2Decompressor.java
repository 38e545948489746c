package SelneVel;

import java.util.Arrays;

/**
 * Ross Data Compression decoding of rows compressed with SASYZCR2. A 16-bit control word tells, item by item,
 * whether the next item is a literal byte or a command: a short or long run of one byte, or a short or long copy of
 * bytes already written.
 */
final class Cr2Decompressor implements Decompressor {
	static final Cr2Decompressor INSTANCE = new Cr2Decompressor();

	@Override
	public byte[] decompress(int offset, int length, int resultLength, byte[] page) throws Exception {
		byte[] out = new byte[resultLength];
		int in = offset;
		int end = offset + length;
		int pos = 0;
		int control = 0;
		int mask = 0;
		while (in < end) {
			mask >>>= 1;
			if (mask == 0) {
				control = ((page[in] & 0xFF) << 8) | (page[in + 1] & 0xFF);
				in += 2;
				mask = 0x8000;
			}
			if ((control & mask) == 0) {
				out[pos++] = page[in++];
				continue;
			}
			int command = (page[in] >> 4) & 0x0F;
			int count = page[in++] & 0x0F;
			if (command == 0) {
				count += 3;
				Arrays.fill(out, pos, pos + count, page[in++]);
				pos += count;
			} else if (command == 1) {
				count += ((page[in++] & 0xFF) << 4) + 19;
				Arrays.fill(out, pos, pos + count, page[in++]);
				pos += count;
			} else {
				int back = count + 3 + ((page[in++] & 0xFF) << 4);
				count = command == 2 ? (page[in++] & 0xFF) + 16 : command;
				for (int i = 0; i < count; i++, pos++) {
					out[pos] = out[pos - back];
				}
			}
		}
		return out;
	}
}
