package SelneVel;

import java.util.Arrays;

/**
 * Writes rows and page headers into a page buffer when rows are inserted into a data set.
 */
class SasBufferWriter extends ByteWriter {
	private PageBuffer page;

	public void setPage(PageBuffer page) {
		this.page = page;
		wrap(page.getBytes());
		Arrays.fill(buffer, (byte) 0);
	}

	public void writeBytes(byte[] bytes, int length) {
		System.arraycopy(bytes, 0, buffer, position, length);
		position += length;
	}

	/** Writes a number's little-endian bytes in the file's byte order. */
	public void writeNumber(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			buffer[position++] = bytes[bigEndian ? bytes.length - 1 - i : i];
		}
	}

	public void writeLongValue(long value) {
		writeLong(value);
	}

	public int getLongValueSize() {
		return getWordSize();
	}

	/** Gives the page buffer back to its pool. */
	@Override
	public void close() {
		page.close();
		super.close();
	}
}
