package SelneVel;

/**
 * Walks the subheader pointers of a page. getType() names the subheader by its signature: 1 row size, 2 column
 * size, 3 column list, 4 column text, 5 column name, 6 column attributes, 7 subheader counts, 8 column format and
 * label, ROW a row stored as a subheader (compressed files; only when rows are asked for), 0 any other.
 * Empty pointers and truncated or deleted ones (compression bit 1) are passed over.
 */
class PointerIterator {
	static final int ROW = 9;
	private static final int[] SIGNATURES = { 0xF7F7F7F7, 0xF6F6F6F6, 0xFFFFFFFE, 0xFFFFFFFD, 0xFFFFFFFF, 0xFFFFFFFC,
			0xFFFFFC00, 0xFFFFFBFE };

	private final BinaryReader reader;
	private final int count;
	private final boolean rows;
	private final long rowLength;
	private String compression = "";
	private int index;
	private int lastIndex = -1;
	private long offset;
	private long length;
	private int type;

	PointerIterator(BinaryReader reader, int count, boolean rows, long rowLength) {
		this.reader = reader;
		this.count = count;
		this.rows = rows;
		this.rowLength = rowLength;
	}

	boolean next() throws Exception {
		while (index < count) {
			reader.setPosition(reader.getPageHeaderLength() + 8 + index * reader.getPointerEntrySize());
			offset = reader.readLongValue();
			length = reader.readLongValue();
			int compressionFlag = reader.readByte();
			int subheaderType = reader.readByte();
			index++;
			if (length <= 0 || (compressionFlag & 1) != 0) {
				continue;
			}
			lastIndex = index - 1;
			type = compressionFlag == 4 ? 0 : signatureType();
			if (type == 0 && rows && (compressionFlag == 4 || (subheaderType == 1 && !compression.isEmpty()
					&& length <= rowLength))) {
				type = ROW;
			}
			if (type != 0) {
				return true;
			}
		}
		return false;
	}

	private int signatureType() throws Exception {
		if (offset < 0 || offset + reader.getWordSize() > reader.getBuffer().length) {
			return 0;
		}
		reader.setPosition((int) offset);
		int signature = reader.readInt();
		if (signature == -1 && reader.isWide() && reader.bigEndian) {
			signature = reader.readInt();
		}
		for (int i = 0; i < SIGNATURES.length; i++) {
			if (SIGNATURES[i] == signature) {
				return i + 1;
			}
		}
		return 0;
	}

	long getOffset() {
		return offset;
	}

	long getLength() {
		return length;
	}

	int getType() {
		return type;
	}

	int getLastIndex() {
		return lastIndex;
	}

	void setCompression(String compression) {
		this.compression = compression;
	}
}
