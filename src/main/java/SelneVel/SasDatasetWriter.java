package SelneVel;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

class SasDatasetWriter {

	private int pageStart;
	private int pageCount;
	private RandomAccessOutput output;
	private boolean is64Bit;
	private int pageSize;

	public SasDatasetWriter(RandomAccessOutput output) {
		this.output = output;
		this.pageSize = 65536;
	}

	public void copyFileHeader(FileHeaderInfo fileHeader) {
		if (fileHeader == null) {
			return;
		}

		if (fileHeader.rowCount > 0) {
			is64Bit = fileHeader.is64Bit;
			pageSize = (int) fileHeader.pageSize;
		}
	}

	public void writeDataset(String tableName, ColumnDescriptor[] columnInfos) throws Exception {
		ByteWriter header = new ByteWriter();
		try {
			FileHeaderInfo fileHeader = new FileHeaderInfo();
			fileHeader.columns = columnInfos;

			try {
				writeFileHeader(tableName, fileHeader, header);
			} catch (Exception e) {
				throw new Exception("Error writing FileHeader： " + CommonUtil.describeError(e), e);
			}

			try {
				ColumnTextRef[] columnsStatistics = new ColumnTextRef[fileHeader.columns.length];
				for (int i = 0; i < columnsStatistics.length; i++) {
					columnsStatistics[i] = new ColumnTextRef();
				}

				computeMetadata(fileHeader, header, columnsStatistics);
				writePages(columnsStatistics, fileHeader, header);
			} catch (Exception e) {
				throw new Exception("Error writing MixPage： " + CommonUtil.describeError(e), e);
			}
		} finally {
			header.close();
		}
	}

	private void writeFileHeader(String tableName, FileHeaderInfo fileHeader, ByteWriter header) throws Exception {
		boolean is64Bit = this.is64Bit;
		int headerSize = is64Bit ? 4096 : 1024;
		header.wrap(new byte[headerSize]);

		header.writeBytes(SasConstants.MAGIC);

		if (is64Bit) {
			header.writeByte((byte) (0x30 | 0x03));
			header.configure(true, 8, 32, 24);
		} else {
			header.writeByte((byte) (0x20 | 0x02));
			header.configure(false, 4, 16, 12);
		}
		header.writeByte((byte) (0x20 | 0x02));
		header.writeByte((byte) 0);
		header.writeByte((byte) (0x30 | 0x03));
		header.writeByte((byte) (0x30 | 0x03));
		header.writeByte((byte) 1);
		header.setBigEndian(false);
		header.writeByte((byte) 2);

		String os;
		String osProperty = System.getProperties().getProperty("os.name");
		if (CommonUtil.startsWith(osProperty, "windows", true)) {
			os = "2";
		} else if (CommonUtil.startsWith(osProperty, "linux", true)) {
			os = "1";
		} else {
			os = "";
		}

		switch (os) {
		case "1":
			header.writeByte((byte) (0x30 | 0x01));
			break;
		case "2":
			header.writeByte((byte) (0x30 | 0x02));
			break;
		default:
			header.writeByte((byte) 0);
			break;
		}

		header.writeBytes(new byte[30]);

		String targetCode = "20";

		byte encodingCode = targetCode.isEmpty() ? (byte) 0 : (byte) Integer.parseInt(targetCode);
		header.writeByte(encodingCode);

		String encoding = (String) SasConstants.getEncodings().get(encodingCode);
		try {
			header.setCharset(Charset.forName(encoding));
		} catch (Exception e) {
			throw new Exception("Unsupported encoding: " + encoding);
		}

		header.writeBytes(SasConstants.FILE_LABEL);

		String name = tableName;
		header.writePaddedString(name, 64);

		String fileType = "DATA";
		header.writePaddedString(fileType, 8);

		header.skip(4);

		byte[] creatorProcName = new byte[] {};
		fileHeader.headerSignature = SasConstants.getSignature(0);
		header.writeBytes(creatorProcName);

		int SECONDS_BETWEEN_SAS_AND_UNIX_EPOCHS = 315619200;
		long createTime = System.currentTimeMillis() / 1000 + SECONDS_BETWEEN_SAS_AND_UNIX_EPOCHS;
		header.writeDouble(createTime);

		byte[] modifyTime = Arrays.copyOfRange(header.getBuffer(), header.position() - 8, header.position());
		header.writeBytes(modifyTime);

		byte[] reserved = new byte[16];
		header.writeBytes(reserved);
		header.writeInt(headerSize);
		pageStart = header.position();

		header.writeInt(pageSize);
		if (header.is64Bit()) {
			header.writeLongFixed(1);
			header.skip(4);
		} else {
			header.writeInt(1);
			header.skip(4);
		}
		header.skip(4);

		String sasRelease = "";
		header.writePaddedString(sasRelease, 8);

		String serverType = "";
		header.writePaddedString(serverType, 16);

		String osVersion = "";
		header.writePaddedString(osVersion, 16);

		String osMaker = "";
		header.writePaddedString(osMaker, 16);

		String osType = "";
		header.writePaddedString(osType, 16);

		byte[] trailer = new byte[] {};
		header.writeBytes(trailer);

		int offset = header.position() - 4;
		header.seek(offset);

		byte[] firstGap = new byte[20];
		header.writeBytes(firstGap);

		byte[] secondGap = new byte[] {};
		header.writeBytes(secondGap);

		byte[] thirdGap = new byte[] {};
		header.writeBytes(thirdGap);

		header.skip(16);

		header.writeInt(fileHeader.headerSignature);

		header.skip(4);

		byte[] tail = new byte[] {};
		header.writeBytes(tail);
		byte[] headerBytes = header.getBuffer();
		writeBytes(headerBytes);
	}

	private void computeMetadata(FileHeaderInfo fileHeader, ByteWriter dataStream, ColumnTextRef[] rowsMetadata)
			throws Exception {
		ColumnDescriptor[] columns = fileHeader.columns;

		fileHeader.columnCount = columns.length;
		fileHeader.totalColumns = columns.length;
		fileHeader.rowCount = 0;

		int sumLengthsOfColumns = 0;
		for (int i = 0; i < columns.length; i++) {
			sumLengthsOfColumns += columns[i].length;
		}

		if (fileHeader.columnCount > 1 && sumLengthsOfColumns % 8 != 0) {
			sumLengthsOfColumns += 8 - (sumLengthsOfColumns % 8);
		}

		fileHeader.rowLength = sumLengthsOfColumns;

		fileHeader.rowCountOnMixPage = 0;
		fileHeader.pageSize = pageSize;

		fileHeader.compression = "";

		fileHeader.textBlocks = buildDataPages(columns, dataStream, rowsMetadata);

		fileHeader.subheaderCount = 7 + fileHeader.textBlocks.size() + (int) fileHeader.columnCount;

		if (fileHeader.columnCount == 1) {
			fileHeader.subheaderCount--;
		}
	}

	private void writePages(ColumnTextRef[] rowsMetadata, FileHeaderInfo fileHeader, ByteWriter header)
			throws Exception {
		header.wrap(new byte[(int) fileHeader.pageSize]);

		writeHeaderPadding(fileHeader, header);

		ByteWriter cachedHeaderStream = header.copy();

		int cachedHeaderStreamLength = cachedHeaderStream.getBuffer().length;
		cachedHeaderStream.seek(cachedHeaderStreamLength);

		pageCount = 0;

		int offset = header.position();

		long page;
		long onePageIsWritten;

		page = RowSizeSubheader.write(fileHeader, cachedHeaderStream);
		writePageHeader(cachedHeaderStream, page, 0x00, 0x00, header);

		page = ColumnSizeSubheader.write(fileHeader, cachedHeaderStream);
		writePageHeader(cachedHeaderStream, page, 0x00, 0x00, header);

		page = SubheaderCountsSubheader.write(new SequenceInfo(fileHeader.textBlocks), cachedHeaderStream);
		writePageHeader(cachedHeaderStream, page, 0x00, 0x00, header);

		for (int k = 0; k < fileHeader.textBlocks.size(); k++) {
			byte[] data = fileHeader.textBlocks.get(k);
			page = ColumnTextSubheader.write(fileHeader, cachedHeaderStream, data);
			writePageHeader(cachedHeaderStream, page, 0x00, 0x01, header);
		}

		page = ColumnNameSubheader.write(rowsMetadata, fileHeader, cachedHeaderStream);
		writePageHeader(cachedHeaderStream, page, 0x00, 0x01, header);

		page = ColumnAttributesCodec.writeAttributes(new ColumnAttributesTable(fileHeader.columns), cachedHeaderStream);
		writePageHeader(cachedHeaderStream, page, 0x00, 0x01, header);

		if (fileHeader.columnCount > 1) {
			page = ColumnListSubheader.write(fileHeader, cachedHeaderStream);
			writePageHeader(cachedHeaderStream, page, 0x00, 0x01, header);
		}

		for (int k = 0; k < fileHeader.columnCount; k++) {
			page = ColumnFormatSubheader.write(rowsMetadata, fileHeader, cachedHeaderStream, k);
			writePageHeader(cachedHeaderStream, page, 0x00, 0x00, header);
		}

		writePageHeader(cachedHeaderStream, 0, 0x01, 0x00, header);

		onePageIsWritten = fileHeader.pageSize;
		RowSizeSubheader.writeMixPageRowCount(fileHeader, (int) onePageIsWritten, header, cachedHeaderStream);
		int offsetDelta = (int) (fileHeader.pageSize - onePageIsWritten);

		patchPointers(offset, offsetDelta, header);

		patchPageCount(fileHeader, onePageIsWritten, cachedHeaderStream);

		writeBytesRange(cachedHeaderStream.getBuffer(), 0, cachedHeaderStream.position());

		writeOffset(position() + offsetDelta);

		int bufferLength = cachedHeaderStream.getBuffer().length;
		int headerEnd = cachedHeaderStream.position();

		writeBytesRange(cachedHeaderStream.getBuffer(), headerEnd, bufferLength - headerEnd);

		finishHeader(fileHeader, onePageIsWritten, cachedHeaderStream);
	}

	private void writeHeaderPadding(FileHeaderInfo fileHeader, ByteWriter header) throws Exception {
		header.writeInt(SasConstants.getSignature(1));
		int pageHeaderLength = header.getPageHeaderLength();
		for (int i = 4; i < pageHeaderLength; i++) {
			header.writeByte((byte) 0);
		}

		header.writeShort(512);
		header.writeShort(fileHeader.subheaderCount);
		header.writeShort(fileHeader.subheaderCount);
		header.writeShort(0);
	}

	private void writePageHeader(ByteWriter cachedHeaderStream, long offset, int compression,
			int subheaderType, ByteWriter header) throws Exception {
		long streamPosition = cachedHeaderStream.position();

		header.writeLong(streamPosition);

		header.writeLong(offset);

		header.writeByteValue(compression);

		header.writeByteValue(subheaderType);

		if (header.is64Bit()) {
			header.skip(2 * 3);
		} else {
			header.skip(2);
		}

		pageCount++;
	}

	private void patchPageCount(FileHeaderInfo fileHeader, long onePageIsWritten,
			ByteWriter cachedHeaderStream) throws Exception {
		if (fileHeader.pageSize > onePageIsWritten) {
			int savedPosition = cachedHeaderStream.position();
			if (cachedHeaderStream.is64Bit()) {
				cachedHeaderStream.seek((int) onePageIsWritten - 808);
				cachedHeaderStream.skip(104);
			} else {
				cachedHeaderStream.seek((int) onePageIsWritten - 480);
				cachedHeaderStream.skip(52);
			}

			cachedHeaderStream.writeLong(fileHeader.pageSize);

			cachedHeaderStream.seek(savedPosition);
		}
	}

	private void finishHeader(FileHeaderInfo fileHeader, long onePageIsWritten,
			ByteWriter cachedHeaderStream) throws Exception {
		if (fileHeader.pageSize > onePageIsWritten) {
			long savedPosition = position();
			cachedHeaderStream.seek(0);
			cachedHeaderStream.writeInt((int) fileHeader.pageSize);
			writeOffset((long) pageStart);
			writeBytesRange(cachedHeaderStream.getBuffer(), 0, 4);
			writeOffset(savedPosition);
		}
	}

	// Shifts every written subheader offset by delta.
	private void patchPointers(int offset, int delta, ByteWriter header) throws Exception {
		if (delta > 0) {
			long offsetStart = offset;
			int savedPosition = header.position();

			for (int k = 0; k < pageCount; k++) {
				long offsetEnd = offsetStart + k * header.getPointerEntrySize();

				header.seek((int) offsetEnd);

				long offsetValue = header.readLong();

				offsetValue += delta;

				header.seek((int) offsetEnd);

				header.writeLong(offsetValue);
			}

			header.seek(savedPosition);
		}
	}

	private ArrayList<byte[]> buildDataPages(ColumnDescriptor[] columns, ByteWriter dataStream,
			ColumnTextRef[] rowsMetadata) throws Exception {
		ArrayList<byte[]> pages = new ArrayList<byte[]>();

		int pageIndex = 0;
		byte[] page = new byte[32720];
		int offset = 0;

		int headerLength = 28;
		{
			for (int k = 12; k < headerLength; k++) {
				page[offset + k] = 0x20;
			}

			offset += headerLength;
		}

		int nameLen;
		int formatLen;
		int labelLen;
		int dataLen;

		byte[] sqlBytes;
		{
			sqlBytes = CommonUtil.toBytes("SQL", dataStream.getCharset());
			offset += copyPadded(sqlBytes, 0, page, offset, sqlBytes.length);
		}

		int k = 0;

		while (k < columns.length) {
			ColumnDescriptor column = columns[k];

			byte[] nameBytes = CommonUtil.toBytes(column.name, dataStream.getCharset());

			nameLen = nameBytes.length;
			byte[] formatBytes = CommonUtil.toBytes(column.format, dataStream.getCharset());

			formatLen = formatBytes.length;
			byte[] labelBytes = CommonUtil.toBytes(column.label, dataStream.getCharset());

			labelLen = labelBytes.length;
			byte[] dataBytes = CommonUtil.toBytes(column.informat, dataStream.getCharset());

			dataLen = dataBytes.length;

			{
				int extraNameLen = alignToFour(nameLen);

				int extraFormatLen = alignToFour(formatLen);

				int extraLabelLen = alignToFour(labelLen);

				int extraDataLen = alignToFour(dataLen);

				int newLen = extraNameLen + extraFormatLen + extraLabelLen + extraDataLen;

				// Page is full: start a new one and retry the same column.
				if (newLen > page.length - offset) {
					dataStream.writeShortRange(page, 0, offset);

					pages.add(page);
					pageIndex++;

					page = new byte[32720];
					offset = 0;

					offset += 2;
					continue;
				}
			}

			{
				rowsMetadata[k].nameBlock = pageIndex;
				rowsMetadata[k].nameOffset = offset;
				rowsMetadata[k].nameLength = nameLen;

				int filled = copyPadded(nameBytes, 0, page, offset, nameLen);
				offset += filled;
			}

			{
				rowsMetadata[k].formatBlock = pageIndex;
				rowsMetadata[k].formatOffset = offset;
				rowsMetadata[k].formatLength = formatLen;

				int filled = copyPadded(formatBytes, 0, page, offset, formatLen);

				offset += filled;
			}

			{
				rowsMetadata[k].labelBlock = pageIndex;
				rowsMetadata[k].labelOffset = offset;
				rowsMetadata[k].labelLength = labelLen;

				int filled = copyPadded(labelBytes, 0, page, offset, labelLen);

				offset += filled;
			}

			{
				rowsMetadata[k].dataBlock = pageIndex;
				rowsMetadata[k].dataOffset = offset;
				rowsMetadata[k].dataLength = dataLen;

				int filled = copyPadded(dataBytes, 0, page, offset, dataLen);

				offset += filled;
			}
			k++;
		}

		dataStream.writeShortRange(page, 0, offset);

		if (offset < page.length) {
			byte[] resized = new byte[offset];
			System.arraycopy(page, 0, resized, 0, offset);
			page = resized;
		}

		pages.add(page);

		return pages;
	}

	private int alignToFour(int length) {
		if (length == 0) {
			return 0;
		}

		int mod = length % 4;
		return length + (mod != 0 ? 4 - mod : 0);
	}

	private int copyPadded(byte[] src, int srcOffset, byte[] dest, int destOffset, int length)
			throws Exception {
		if (length == 0) {
			return 0;
		}

		int srcRemaining;
		int destRemaining;
		int dataLength;
		int paddedLength;
		{
			dataLength = length;
			paddedLength = alignToFour(length);

			if (src == null || dest == null) {
				throw new Exception("src or dest is null");
			}

			srcRemaining = src.length - srcOffset;
			destRemaining = dest.length - destOffset;
			if (srcRemaining < dataLength || destRemaining < paddedLength) {
				throw new Exception("src or dest is not enough");
			}
		}

		{
			System.arraycopy(src, srcOffset, dest, destOffset, dataLength);

			for (int i = dataLength; i < paddedLength; i++) {
				dest[destOffset + i] = 0;
			}
		}

		return paddedLength;
	}

	private void writeBytes(byte[] bytes) throws Exception {
		output.write(bytes);
	}

	private void writeBytesRange(byte[] bytes, int offset, int length) throws Exception {
		output.write(bytes, offset, length);
	}

	private long position() throws Exception {
		return output.getPosition();
	}

	private void writeOffset(long position) throws Exception {
		output.seek(position);
	}

	public void close() throws Exception {
		if (output != null) {
			output.close();
		}
	}
}
