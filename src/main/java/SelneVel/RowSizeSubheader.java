package SelneVel;

/**
 * The row size subheader of the first page: row length, counts and page size.
 */
final class RowSizeSubheader {
	private static int length(ByteWriter m) {
		return m.isWide() ? 808 : 480;
	}

	/** Writes the row size subheader in front of the current position and returns its length. */
	public static long write(FileHeaderInfo info, ByteWriter m) {
		boolean wide = m.isWide();
		int w = m.getWordSize();
		int start = m.position() - length(m);
		int maxName = 0;
		int maxLabel = 0;
		for (ColumnDescriptor column : info.columns) {
			maxName = Math.max(maxName, column.name.length());
			maxLabel = Math.max(maxLabel, column.label == null ? 0 : column.label.length());
		}

		m.seek(start);
		m.writeLong(0xF7F7F7F7L);
		m.seek(start + 5 * w);
		m.writeLong(info.rowLength);
		m.writeLong(info.rowCount);
		m.seek(start + 9 * w);
		m.writeLong(info.columnCount);
		m.seek(start + 13 * w);
		m.writeLong(info.pageSize);
		m.seek(start + 15 * w);
		m.writeLong(info.rowCountOnMixPage);
		m.writeLong(-1);
		m.writeLong(-1);
		m.seek(start + (wide ? 440 : 220));
		m.writeInt(SasConstants.getSignature(1));
		// pages and subheaders: (1, 2), (pages with subheaders, subheaders on the last of them),
		// (1, that + 2), (page count, blocks on the last page), (1, 7)
		int[] pairs = { 2, info.subheaderCount - 1, info.subheaderCount + 1, info.subheaderCount, wide ? 8 : 7 };
		for (int i = 0; i < pairs.length; i++) {
			m.seek(start + (wide ? 512 : 264) + i * 2 * w);
			m.writeLong(1);
			m.writeShort(pairs[i]);
		}
		m.seek(start + (wide ? 688 : 360));
		m.writeShort(8);
		// the creator PROC name: offset in the first text block, length
		m.seek(start + (wide ? 704 : 376));
		m.writeShort(28);
		m.writeShort(3);
		m.seek(start + (wide ? 748 : 420));
		m.writeShort(info.textBlocks.size());
		m.writeShort(maxName);
		m.writeShort(maxLabel);
		m.seek(start + (wide ? 766 : 438));
		m.writeShort((int) ((info.pageSize - m.getPageHeaderLength() - 8) / info.rowLength));
		m.seek(start + (wide ? 776 : 448));
		m.writeLong(info.rowCount);
		m.seek(start);
		return length(m);
	}

	/**
	 * Writes into the row size subheader, which ends at pageEnd, how many rows the first page holds: the room
	 * between the subheader pointers (8-byte aligned) and the subheaders.
	 */
	public static void writeMixPageRowCount(FileHeaderInfo info, int pageEnd, ByteWriter pointers, ByteWriter subheaders) {
		int dataStart = (pointers.position() + 7) / 8 * 8;
		info.rowCountOnMixPage = (subheaders.position() - dataStart) / info.rowLength;
		int saved = subheaders.position();
		subheaders.seek(pageEnd - length(subheaders) + 15 * subheaders.getWordSize());
		subheaders.writeLong(info.rowCountOnMixPage);
		subheaders.seek(saved);
	}

	/** Reads the subheader (signature F7F7F7F7): row length and counts, and where the counts lie. */
	static void read(BinaryReader reader, SasMetadata meta, SasDataSetReader dataSet) throws Exception {
		int p = reader.getWordSize();
		boolean wide = reader.isWide();
		int base = reader.getPosition() - p;
		meta.rowLength = readWord(reader, base + 5 * p);
		meta.rowCount = readWord(reader, base + 6 * p);
		meta.deletedRowCount = readWord(reader, base + 7 * p);
		meta.mixPageRowLimit = readWord(reader, base + 15 * p);
		meta.rowCountOffset = base + 6 * p;
		meta.totalRowCountOffset = base + (wide ? 776 : 448);
		meta.pagePointerOffset = base + (wide ? 512 : 264);
		meta.pageCountOffset = base + (wide ? 560 : 288);
		meta.lastPageRowCountOffset = base + (wide ? 568 : 292);
		meta.knownPageCount = readWord(reader, meta.pageCountOffset);
		meta.rowsPerPage = meta.rowLength > 0 ? (int) ((reader.getBuffer().length - reader.getPageHeaderLength() - 8) / meta.rowLength) : 0;
		dataSet.rowCount = (int) (meta.rowCount - meta.deletedRowCount);
	}

	private static long readWord(BinaryReader reader, int position) throws Exception {
		reader.setPosition(position);
		return reader.readLongValue();
	}
}
