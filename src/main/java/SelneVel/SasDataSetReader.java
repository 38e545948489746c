/*
 * Reads a SAS data set file and appends rows to it. open or openForInsert opens the file and runs
 * init, which decodes the fixed header from the first 1024 bytes, moves the file to the first page
 * and parses pages until the metadata is complete. After that, parseNextPage reads one page at a
 * time, readRow pulls rows from the current page, and setRange can limit how many pages are read.
 * insertRows writes into the mix page or the last data page, then appends new data pages. It
 * patches the row and page counts in the header and the first page, and finally closes the reader.
 */
package SelneVel;

import java.nio.charset.Charset;
import java.util.ArrayList;

class SasDataSetReader implements Disposable {
	private DataFile file;
	private LogListener listener;
	private final String uri;
	private final boolean temporary;
	private SasBufferReader reader;
	private SasMetadata metadata;

	/**
	 * Row count taken from the header during init; insertRows and readPageInfo use the metadata's
	 * count instead.
	 */
	public int rowCount;
	private boolean rowsEnabled = true;
	private boolean metadataDone = false;
	private boolean closed;
	private PageParser pageFactory;
	private PageBufferPool pageAllocator;
	private SasPage currentPage;
	private int pagesRead;
	private int pagesParsed;

	/**
	 * File offset where the header stores the page count, kept so a new count can be written back
	 * after a data page is appended; it is a file offset because the header buffer was read from
	 * position 0.
	 */
	private int metadataPosition;
	private int pageCount;
	/**
	 * Running total of rows recorded in the header counters; -1 until the first insertRows call
	 * seeds it from the metadata row count.
	 */
	private long dataPosition;

	// dataset header values
	private boolean is64Bit;
	private String osType;
	private String datasetName;
	private String fileType;
	private double createdTime;
	private double modifiedTime;
	private int headerLength;
	private int pageSize;
	private String sasRelease;
	private String serverType;
	private String osVersion;
	private String osName;

	// fields for range paging
	private int pageStart;
	/**
	 * Negative means no limit, so hasMorePages stays true and only the page count ends reading.
	 */
	private int pageLimit;

	private SasDataSetReader(DataFile file, String uri, boolean temp) {
		this.file = file;
		this.uri = uri;
		this.temporary = temp;
		this.closed = false;
		this.pagesRead = 0;
		this.pagesParsed = 0;
		this.dataPosition = -1;
		this.pageLimit = -1;
	}

	/**
	 * temp makes close delete the file. The listener is set before init, so page logging during
	 * metadata parsing already reaches it.
	 */
	public static SasDataSetReader open(String uri, boolean temp, LogListener listener) throws Exception {
		SasDataSetReader reader = new SasDataSetReader(DataFile.open(uri, "r"), uri, temp);
		reader.setListener(listener);
		reader.init();
		return reader;
	}

	/**
	 * Opens read-write without a listener and never as temporary, so close keeps the file.
	 */
	public static SasDataSetReader openForInsert(String uri) throws Exception {
		SasDataSetReader dsr = new SasDataSetReader(DataFile.open(uri, "rw"), uri, false);
		dsr.init();
		return dsr;
	}

	public void init() throws Exception {
		try {
			byte[] buf = new byte[1024];

			// The header fields below are read in a fixed sequence, and each skip passes over
			// bytes this reader does not use, so adding or removing a read shifts every later
			// field.
			seek(0);
			readFully(buf, 0, buf.length);

			SasBufferReader br = new SasBufferReader();
			reader = br;
			br.setBuffer(buf);

			br.skip(32);
			// A 0x33 byte here selects the 64-bit layout; the two layouts pass different size
			// parameters to the buffer reader.
			if (0x33 == br.readByte()) {
				br.setMetadata(true, 8, 32, 24);
				is64Bit = true;
			} else {
				br.setMetadata(false, 4, 16, 12);
				is64Bit = false;
			}

			br.skip(2);
			// When this byte is 0x33, the date fields further down start 4 bytes later because of
			// the skip(alignment) before them.
			int alignment = (0x33 == br.readByte() ? 4 : 0);
			{
				br.skip(1);
				// A zero byte means big-endian, which every later multi-byte read depends on.
				br.setBigEndian(br.readByte() == 0);
			}
			br.skip(1);

			int osType = br.readUnsignedByte();
			if (osType == 0x31)
				this.osType = "unix";
			else if (osType == 0x32)
				this.osType = "windows";
			else
				this.osType = "unknown";

			{
				br.skip(30);
				// The encoding byte is looked up in the format's table. An unmapped byte falls
				// back to UTF-8, and a name the JVM cannot load aborts init.
				String enc = (String) SasFormat.encodings().get(br.readByte());
				if (enc == null)
					enc = "UTF-8";
				try {
					Charset cs = Charset.forName(enc);
					br.setCharset(cs);
				}
				catch (Exception e) {
					throw new Exception("Unsupported encoding: " + enc);
				}
			}

			br.skip(21);
			this.datasetName = br.readTrimmedString(64);
			this.fileType = br.readTrimmedString(8);

			br.skip(alignment);

			this.createdTime = br.readDouble();
			this.modifiedTime = br.readDouble();
			br.skip(16);
			this.headerLength = br.readInt();
			this.pageSize = br.readInt();

			// Captured before the page count is read, so the insert path can overwrite the count
			// at this same offset.
			this.metadataPosition = br.getPosition();
			this.pageCount = (int) br.readLongValue();

			if (this.pageSize == 0) {
				throw new Exception("The table either does not exist or cannot be opened.");
			} else {
				br.skip(8);
			}
			this.sasRelease = br.readTrimmedString(8);
			this.serverType = br.readTrimmedString(16);
			this.osVersion = br.readTrimmedString(16);

			String osMaker = br.readTrimmedString(16);
			String osName = br.readTrimmedString(16);
			// An empty OS name falls back to the maker string.
			if (osName.length() != 0) {
				this.osName = osName;
			} else {
				this.osName = osMaker;
			}

			br.skip(32);
			this.rowCount = br.readInt();

			br.close();

			// The 1024-byte read left the file at offset 1024, and skipping headerLength minus
			// 1024 lands on the first page; a header length of 8192 skips 7168 bytes.
			skip(headerLength - buf.length);
			pageAllocator = new PageBufferPool(this.pageSize);
			pageFactory = new PageParser(this, br);

			// Parses pages until setMetadataDone(true) has been called.
			parseMetadata();
		}
		catch (Exception e) {
			// Any failure closes the reader, which also deletes a temporary file, and rethrows the
			// error wrapped with the URI.
			close();
			throw Exceptions.wrap(e, new Messages.Builder().format("Failed to initialize the SAS data set(URI: {0}), error message: {1}", this.uri,
					Utils.getMessage(e)).build());
		}
	}

	public void parseMetadata() throws Exception {
		while (!this.metadataDone) {
			// Running out of pages before the metadata is marked done means the metadata is
			// incomplete.
			if (!parseNextPage()) {
				throw Exceptions.create(
						new Messages.Builder().format("Failed to parse metadata of the SAS data set(URI: {0})", new Object[] { this.uri })
								.build());
			}
		}
	}

	/**
	 * Returns true when a new current page is ready. It closes the reader and returns false in
	 * these cases: the reader is already closed, the header reported no pages, every page has been
	 * parsed, the setRange window is used up, or the read yields no bytes.
	 */
	public boolean parseNextPage() throws Exception {
		if (isClosed()) {
			return false;
		} else if ((this.pageCount > 0) && this.pagesParsed != this.pageCount) {
			if (hasMorePages()) {
				// The previous page is released before the next buffer is taken from the pool.
				if (currentPage != null) {
					currentPage.release();
				}
				PageBuffer rb = pageAllocator.acquire();
				int len = readFully(rb.getBytes(), 0, this.pageSize);
				// A short read at the end of the file still counts as a page if any bytes arrived.
				if (len > 0) {
					pagesParsed++;
					currentPage = pageFactory.parse(rb);

					if (currentPage != null) {
						log(4, "[SasPage] " + currentPage);
						return true;
					} else {
						// A null from the parser yields no page object, so recursion moves on to
						// the next page; it stays bounded by the page count.
						return parseNextPage();
					}
				}
			}
		}
		close();
		return false;
	}

	/**
	 * Negative starts are clamped to 0. The loop calls advance on the current page and ends only
	 * once incrementPagesRead has raised pagesRead to the start; any failure closes the reader.
	 */
	public void setRange(int pageStart, int pageLimit) throws Exception {
		this.pageStart = Math.max(pageStart, 0);
		this.pageLimit = pageLimit;
		try {
			while (this.pagesRead < this.pageStart) {
				getCurrentPage().advance();
			}
		}
		catch (Exception e) {
			close();
			throw e;
		}
	}

	/**
	 * Requires the current page to be the mix page. Rows first fill the remaining space on the mix
	 * page or on the last data page, and the rest go to new data pages. The reader is closed
	 * afterwards whatever happens, and the number of rows written is returned.
	 */
	public int insertRows(ItemList<ColumnRef> columns, ArrayList<Object[]> rows) throws Exception {
		if (currentPage instanceof MixPage) {
			MixPage mp = (MixPage) currentPage;
			SasMetadata md = getMetadata();
			// Seeded once from the metadata row count; updateRowAndPageCounts adds to it after
			// each page write.
			if (this.dataPosition < 0) {
				this.dataPosition = md.rowCount;
			}
			int numColsToInsert = columns.size();
			SasColumn[] cols = new SasColumn[numColsToInsert];
			// Holds table columns not named in the request, which are filled with encoded nulls;
			// with 5 table columns and 3 requested, it holds 2.
			SasColumn[] missingCols = new SasColumn[Math.max(0, md.columns.length - columns.size())];
			int missingCount = 0;

			for (int index = 0; index < md.columns.length; index++) {
				boolean found = false;
				SasColumn column = md.columns[index];
				// A matched table column is stored at the request's index, so cols[i] lines up
				// with row[i] in every inserted row.
				for (int i = 0; i < cols.length; i++) {
					if (Utils.sameName(column.name, columns.get(i).getName())) {
						found = true;
						cols[i] = column;
						break;
					}
				}
				if (!found && missingCount < missingCols.length) {
					missingCols[missingCount++] = md.columns[index];
				}
			}
			// A requested name that matched no table column leaves a null slot and aborts before
			// anything is written.
			for (int i = 0; i < cols.length; i++) {
				if (cols[i] == null) {
					throw new Exception("Could not find the column '" + columns.get(i).getName() + "'.");
				}
			}

			int numRowsToInsert = rows.size();
			int numRowsLeftToInsert = numRowsToInsert;
			try {
				if (md.rowCount == md.mixPageRowLimit)
					; // no room left on the existing pages
				else {
					int numRowsOnCurrentPage;
					if (md.rowCount < md.mixPageRowLimit) {
						// Fills the mix page up to its limit: with a limit of 100, 90 rows already
						// on it and 25 to insert, 10 go here and 15 go to new pages.
						numRowsOnCurrentPage = Math.min(numRowsLeftToInsert, (int) md.mixPageRowLimit - mp.getRowCount());
						writeRowsToPage(rows, md, cols, missingCols, mp, this.headerLength, 0, numRowsOnCurrentPage);
					} else {
						// skip to the last page
						while (pagesParsed < pageCount - 1) {
							// Each skipped page moves the file forward by one page size, so the
							// next parse reads the last page.
							skip(pageSize);
							this.pagesParsed++;
						}
						// store the position of the last page
						long startingPosition = position();

						// parse the next page
						parseNextPage();
						if (!(currentPage instanceof DataPage)) {
							throw new Exception("Pages except the first page must be data type");
						}
						DataPage dp = (DataPage) currentPage;
						// Space left on the last data page; any rows beyond it go to new pages.
						numRowsOnCurrentPage = Math.min(numRowsLeftToInsert, md.rowsPerPage - dp.getRowCount());
						writeRowsToPage(rows, md, cols, missingCols, dp, startingPosition, 0, numRowsOnCurrentPage);
					}
					numRowsLeftToInsert -= numRowsOnCurrentPage;
				}
				if (numRowsLeftToInsert > 0) {
					// The last argument is the index of the first row not yet written, so new
					// pages continue where the existing page stopped.
					numRowsLeftToInsert -= writeRowPages(rows, md, cols, missingCols, numRowsLeftToInsert, numRowsToInsert - numRowsLeftToInsert);
				}
			}
			finally {
				// The reader is closed even on failure, so a further insert needs a newly opened
				// reader.
				close();
			}
			return numRowsToInsert - numRowsLeftToInsert;
		} else {
			throw new Exception("The first page must be mix type");
		}
	}

	/**
	 * Rows are encoded into a pooled buffer from offset 0 and written right after the page's
	 * existing rows: page start plus row offset plus existing rows times row length. The buffer's
	 * first two bytes are then reused for the new block count, the header counters are updated,
	 * and the caller's file position is restored.
	 */
	private void writeRowsToPage(ArrayList<Object[]> rows, SasMetadata metadata, SasColumn[] cols, SasColumn[] missingCols, SasPage page,
			long startingPosition, int startingRowPosition, int numRowsToInsert) throws Exception {
		SasBufferWriter inserter = this.reader.newWriter();
		inserter.setPage(this.pageAllocator.acquire());
		long savedPosition = position();
		seek(startingPosition + page.getRowOffset() + (page.getRowCount() * metadata.rowLength));
		writeRows(metadata, cols, missingCols, rows, startingRowPosition, numRowsToInsert, 0, inserter);
		// Only the encoded rows are written, not the whole buffer, so the rest of the page keeps
		// its bytes.
		writeFully(inserter.getBuffer(), 0, numRowsToInsert * (int) metadata.rowLength);

		// update the row count header and page header
		inserter.setPosition(0);
		inserter.writeShort(page.getBlockCount() + numRowsToInsert);
		// The block count sits two bytes past the page header; it becomes the old block count plus
		// the inserted rows.
		seek(startingPosition + inserter.getPageHeaderLength() + 2);
		writeFully(inserter.getBuffer(), 0, 2);
		updateRowAndPageCounts(metadata, page.getBlockCount(), numRowsToInsert, false, inserter);

		inserter.close();
		seek(savedPosition);
	}

	/*
	 * Writes the row data in page form. This method calculates the number of
	 * pages required to store the numRows to insert. Each page can only store
	 * metadata.rowsPerPage number of rows, or less then metadata.rowsPerPage
	 * if it is the last page.
	 */
	private int writeRowPages(ArrayList<Object[]> rows, SasMetadata metadata, SasColumn[] cols, SasColumn[] missingCols, int rowsToWrite,
			int startingRowPosition) throws Exception {
		int rowsWritten = startingRowPosition;
		// Rows start after the page header plus the 8 bytes of the four shorts that
		// writeDataPageHeader appends.
		int rowStart = this.reader.getPageHeaderLength() + 8;

		// Rounds up: with 50 rows per page and 120 rows, 120 / 50 gives 2, and the remainder of 20
		// adds a third page holding 20 rows.
		int numberOfPages = rowsToWrite / metadata.rowsPerPage;
		int rowsOnLastPage = rowsToWrite % metadata.rowsPerPage;

		// if the last page has rows
		if (rowsOnLastPage > 0)
			numberOfPages++;
		int currentPageRowCount;
		currentPageRowCount = metadata.rowsPerPage;

		for (int pageNumber = 1; pageNumber <= numberOfPages; pageNumber++) {
			// if the page is the last page, set the currentPageRowCount to the
			// last page
			if (pageNumber == numberOfPages && rowsOnLastPage > 0) {
				currentPageRowCount = rowsOnLastPage;
			}

			// write the page header
			pagesParsed++;
			SasBufferWriter inserter = this.reader.newWriter();
			inserter.setPage(this.pageAllocator.acquire());
			writeDataPageHeader(SasFormat.pageSignature(pagesParsed), currentPageRowCount, inserter);

			writeRows(metadata, cols, missingCols, rows, rowsWritten, currentPageRowCount, rowStart, inserter);

			// The whole buffer is written at the current file position, so consecutive pages
			// follow one another.
			writeFully(inserter.getBuffer(), 0, inserter.getBuffer().length);
			// insertedDataPage is true here, so the page count in the header and the first page
			// grows by one for each page.
			updateRowAndPageCounts(metadata, 0, currentPageRowCount, true, inserter);
			rowsWritten += currentPageRowCount;
			inserter.close();
		}
		// Equals rowsToWrite once every page has been written.
		return rowsWritten - startingRowPosition;
	}

	/**
	 * Encodes rowsToWrite rows, starting at index startingRowPosition in rows, into the buffer.
	 * Row j starts at rowStartPosition plus j times the row length, and each column sits at its
	 * own offset within the row. Type 1 columns are numeric and type 2 columns are strings encoded
	 * to the column length; any other type throws.
	 */
	private void writeRows(SasMetadata metadata, SasColumn[] cols, SasColumn[] missingCols, ArrayList<Object[]> rows,
			int startingRowPosition, int rowsToWrite, int rowStartPosition, SasBufferWriter inserter) throws Exception {
		for (int j = 0; j < rowsToWrite; j++) {
			Object[] row = rows.get(startingRowPosition + j);
			int startingColPos = rowStartPosition + j * (int) metadata.rowLength;

			for (int i = 0; i < cols.length; i++) {
				SasColumn prop = cols[i];

				if (prop.type == 1) {
					inserter.setPosition(startingColPos + prop.offset);
					inserter.writeNumber(NumericEncoder.encode(row[i], prop));
				} else if (prop.type == 2) {
					inserter.setPosition(startingColPos + prop.offset);
					inserter.writeBytes(StringEncoder.encode((String) row[i], prop.length, inserter.getCharset()), prop.length);
				} else {
					throw new Exception("Unknown column type: " + prop.type);
				}
			}
			// Columns left out of the request get the encoding of a null value, so every column of
			// the row is written.
			for (int i = 0; i < missingCols.length; i++) {
				SasColumn prop = missingCols[i];

				if (prop.type == 1) {
					inserter.setPosition(startingColPos + prop.offset);
					inserter.writeNumber(NumericEncoder.encode(null, prop));
				} else if (prop.type == 2) {
					inserter.setPosition(startingColPos + prop.offset);
					inserter.writeBytes(StringEncoder.encode(null, prop.length, inserter.getCharset()), prop.length);
				} else {
					throw new Exception("Unknown column type: " + prop.type);
				}
			}
		}
	}

	/**
	 * Saves the file position, patches the counters and restores the position, so the caller's
	 * sequential writes continue where they were. With dataPosition at 500 and 20 rows written,
	 * 520 goes to both row count fields in the first page, and the last page's row count becomes
	 * the existing count plus 20.
	 */
	private void updateRowAndPageCounts(SasMetadata md, int existingRowCount, int rowsToWrite, boolean insertedDataPage,
			SasBufferWriter inserter) throws Exception {
		long currentPosition = position();
		this.dataPosition += rowsToWrite;

		inserter.setPosition(0);
		inserter.writeLongValue(this.dataPosition);
		seek(this.headerLength + md.rowCountOffset);
		writeFully(inserter.getBuffer(), 0, inserter.getLongValueSize());

		seek(this.headerLength + md.totalRowCountOffset);
		writeFully(inserter.getBuffer(), 0, inserter.getLongValueSize());

		inserter.setPosition(0);
		inserter.writeLongValue(existingRowCount + rowsToWrite);
		seek(this.headerLength + md.lastPageRowCountOffset);
		writeFully(inserter.getBuffer(), 0, inserter.getLongValueSize());
		// the metadata holds an older page count
		if (md.knownPageCount < this.pageCount) {
			// write the page count to the current page
			inserter.setPosition(0);
			inserter.writeLongValue(this.pageCount);
			seek(this.headerLength + md.pageCountOffset);
			writeFully(inserter.getBuffer(), 0, inserter.getLongValueSize());

			inserter.setPosition(0);
			inserter.writeLongValue(1L);
			inserter.writeLongValue(md.lastPageIndex + 1);
			// Writes the pair 1 and lastPageIndex + 1 as two long values, starting two long values
			// past the page pointer offset.
			seek(this.headerLength + md.pagePointerOffset + inserter.getLongValueSize() * 2);
			writeFully(inserter.getBuffer(), 0, inserter.getLongValueSize() * 2);
		}
		if (insertedDataPage) {
			// count the new page
			this.pageCount++;
			inserter.setPosition(0);
			// The incremented count is written both to the file header at metadataPosition and to
			// the first page.
			inserter.writeLongValue(this.pageCount);
			// write the page count the metadata
			seek(this.metadataPosition);
			writeFully(inserter.getBuffer(), 0, inserter.getLongValueSize());

			// write the page count to the current page
			seek(this.headerLength + md.pageCountOffset);
			writeFully(inserter.getBuffer(), 0, inserter.getLongValueSize());
		}
		seek(currentPosition);
	}

	/**
	 * Lays out a data page header: the signature in the first 4 bytes, zeros up to the page header
	 * length, then four shorts: 256, the row count, 0 and 0. Those 8 bytes are why writeRowPages
	 * starts rows at the page header length plus 8.
	 */
	private void writeDataPageHeader(int signature, int rows, SasBufferWriter inserter) throws Exception {
		inserter.writeInt(signature);
		int pageHeaderLength = inserter.getPageHeaderLength();
		for (int i = 4; i < pageHeaderLength; i++) {
			inserter.writeByte((byte) 0);
		}
		inserter.writeShort(256);
		inserter.writeShort(rows);
		inserter.writeShort(0);
		inserter.writeShort(0);
	}

	/**
	 * Keeps reading until length bytes arrive or the stream ends, and returns how many arrived;
	 * asking for 4096 with 1000 bytes left returns 1000.
	 */
	private int readFully(byte[] buf, int start, int length) throws Exception {
		int startPos = start;
		int count = length;
		int read;

		while ((read = file.read(buf, startPos, count)) > -1) {
			startPos += read;
			count -= read;

			if (count <= 0) {
				break;
			}
		}
		return length - count;
	}

	private void writeFully(byte[] buf, int start, int length) throws Exception {
		file.write(buf, start, length);
	}

	private long position() throws Exception {
		return file.position();
	}

	private void seek(long pos) throws Exception {
		file.seek(pos);
	}

	private void skip(int length) throws Exception {
		file.skip(length);
	}

	@Override
	public void close() throws Exception {
		// The flag is set first, so parseNextPage and readRow stop even if closing the file
		// throws.
		closed = true;
		// Nulling the file makes a second close skip it, while a temporary file is deleted on
		// every call.
		if (file != null) {
			file.close();
			file = null;
		}
		if (temporary) {
			Utils.deleteFile(this.uri);
		}
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Increments the count of pages read.
	 */
	public void incrementPagesRead() {
		pagesRead++;
	}

	/**
	 * Returns true if there are more pages to read. Always returns true
	 * unless {@link #setRange(int, int)} was called.
	 * 
	 * @return true if there are more pages to read
	 */
	public boolean hasMorePages() {
		// With setRange(2, 3), pages are read while pagesRead is below 5.
		return (pageLimit < 0 || pagesRead < pageStart + pageLimit);
	}

	public SasPage getCurrentPage() {
		return this.currentPage;
	}

	public void setMetadata(SasMetadata metadata) {
		this.metadata = metadata;
		// Copies the bitness found in the header into the metadata.
		metadata.is64Bit = is64Bit;
	}

	public SasMetadata getMetadata() {
		return this.metadata;
	}

	/**
	 * Returns one value per metadata column, or null once there is no current page or the reader
	 * is closed. When the current page has no more blocks, advance is called on it and the loop
	 * tries again.
	 */
	public Object[] readRow() throws Exception {
		while (currentPage != null && !closed) {
			if (currentPage.readNextBlock()) {
				Object[] row = new Object[metadata.columns.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = currentPage.readValue(i);
				}
				return row;
			}
			currentPage.advance();
		}
		return null;
	}

	public PageInfo readPageInfo() {
		PageInfo info = new PageInfo();
		info.is64Bit = is64Bit;
		info.pageSize = pageSize;
		// Deleted rows are left out of the reported count.
		info.rowCount = metadata.rowCount - metadata.deletedRowCount;
		info.columns = new ColumnDescriptor[metadata.columns.length];
		for (int i = 0; i < info.columns.length; i++) {
			SasColumn column = metadata.columns[i];
			ColumnDescriptor descriptor = new ColumnDescriptor(i);
			descriptor.name = column.name;
			descriptor.label = column.label;
			descriptor.format = new FormatSpec(column.format.name, column.format.width, column.format.scale);
			descriptor.storageType = column.type;
			descriptor.dataType = column.sqlType();
			descriptor.length = column.length;
			info.columns[i] = descriptor;
		}
		return info;
	}

	public boolean isRowsEnabled() {
		return rowsEnabled;
	}

	public void setRowsEnabled(boolean enableRows) {
		this.rowsEnabled = enableRows;
	}

	public boolean isMetadataDone() {
		return metadataDone;
	}

	public void setMetadataDone(boolean metadataDone) {
		this.metadataDone = metadataDone;
	}

	public void setListener(LogListener listener) {
		this.listener = listener;
	}

	private void log(int level, String message) {
		// Messages without a category go to the SAS data set category, and they are dropped when
		// no listener is set.
		log(level, LogCategory.SAS_DATASET, message);
	}

	private void log(int level, LogCategory category, String message) {
		if (listener != null)
			listener.log(level, category, message);
	}
}
