package SelneVel;

/**
 * The column size subheader: the number of columns.
 */
final class ColumnSizeSubheader {
	/** Writes the subheader in front of the current position and returns its length. */
	public static long write(FileHeaderInfo info, ByteWriter m) {
		int length = 3 * m.getWordSize();
		int start = m.position() - length;
		m.seek(start);
		m.writeLong(0xF6F6F6F6L);
		m.writeLong(info.columnCount);
		m.seek(start);
		return length;
	}

	/** Reads the row size subheader (signature F7F7F7F7): row length and counts, and where the counts lie. */
	static void readRowSize(BinaryReader reader, SasMetadata meta, SasDataSetReader dataSet) throws Exception {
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
