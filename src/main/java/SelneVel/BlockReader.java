/*
 * Reads one page of a binary data set. `initialize` takes the data offset and block count from the
 * page start. `readSubheaders` walks the subheader pointers to fill a shared `SasMetadata` until
 * it is complete, and `loadRow` points `pageBuffer` and `rowOffset` at one row (decompressing it
 * when it is shorter than the row length) so `decodeValue` can read column values from it.
 * Subclasses supply page numbering, row counts and the block-by-block advance. The input reader's
 * position is saved and restored around subheader and bit-array reads so the page cursor is left
 * where it was.
 */
package SelneVel;

abstract class BlockReader {
    protected BinaryReader input;
    protected SasDataSetReader dataSetReader;
    protected int blockCount;
    /**
     * Number of subheader pointers on the current page; it bounds the `PointerIterator` and shifts
     * the start of the bit array in `readRowBytes`.
     */
    protected int pointerCount;

    //region Page level
    protected int currentRow;
    /**
     * Set by `loadRow` once `pageBuffer` and `rowOffset` describe a checked row.
     */
    protected boolean pageLoaded;
    /**
     * Either a freshly decompressed row or, for uncompressed rows, the input reader's own page
     * buffer, so writing into it would alter the page.
     */
    protected byte[] pageBuffer;
    /**
     * Start of the current row inside `pageBuffer`: 0 for decompressed rows, the row's page offset
     * otherwise.
     */
    protected int rowOffset;
    /**
     * Read from the page header by `initialize` and used as the base of the position in
     * `readRowBytes`.
     */
    protected int dataOffset;
    //endregion

    public BlockReader(SasDataSetReader dataSetReader, BinaryReader input) {
        this.dataSetReader = dataSetReader;
        this.input = input;
    }

    public void initialize(PageHeader header) throws Exception {
        BinaryReader reader = this.input;
        // Header fields sit at fixed places from the page start: three words are skipped before
        // the data offset, then two bytes before the block count, so with an 8-byte word the data
        // offset is read at byte 24.
        reader.setPosition(0);
        reader.skip(3 * reader.getWordSize());
        dataOffset = (int) reader.readLongValue();
        reader.skip(2);
        blockCount = reader.readShort();
        this.currentRow = 0;
    }

    public void close()
    {
        this.input.close();
    }

    public abstract int getRowCount();

    public abstract int getPageNumber();

    public abstract boolean readNextBlock() throws Exception;

    /**
     * Iterates over a copy of the input so walking the pointers does not move this reader's
     * position; the row length is passed only when rows are wanted, otherwise -1.
     */
    protected PointerIterator newIterator(boolean includeRows) {
        return new PointerIterator(input.copy(), pointerCount, includeRows,includeRows?dataSetReader.getMetadata().rowLength:-1L);
    }

    protected void readSubheaders(PointerIterator sequence, SasDataSetReader dataSet) throws Exception {
        // Once every column has its name, attributes and format, later pages skip their subheaders
        // entirely.
        if (dataSet.isMetadataDone())
            return;

        // Continues filling the data set's existing metadata across pages, or starts a fresh
        // object that is attached at the end.
        SasMetadata meta = dataSet.getMetadata() == null ? new SasMetadata() : dataSet.getMetadata();
        BinaryReader reader = this.input;

        // Each subheader reader moves the shared position, so it is restored in the finally block
        // even when a pointer is rejected.
        int savedPosition = reader.getPosition();

        try {
            while (sequence.next()) {
                long pointerOffset = sequence.getOffset();
                long pointerLength = sequence.getLength();
                int bufferLength = reader.getBuffer().length;
                // A pointer must leave room for its leading word and fit entirely inside the page
                // buffer; with a 4096-byte buffer, offset 4000 with length 200 is rejected.
                if (pointerOffset < 0 || pointerLength < 0
                        || pointerOffset + reader.getWordSize() > bufferLength
                        || pointerOffset + pointerLength > bufferLength) {
                    throw new Exception("Invalid subheader pointer: offset=" + pointerOffset + ", length=" + pointerLength);
                }
                // Skips the leading word so each subheader reader starts at the body.
                reader.setPosition((int)pointerOffset + reader.getWordSize());

                // Pointer types outside 1 to 8 match no case and are ignored.
                switch (sequence.getType()) {
                    case 1:
                        RowSizeSubheader.read(reader, meta, dataSet);
                        break;

                    case 2:
                        ColumnSizeSubheader.read(reader, meta);
                        // The buffer length serves as an upper bound before allocation, so a
                        // corrupt count cannot request a huge array.
                        if (meta.columnCount < 0 || meta.columnCount > reader.getBuffer().length) {
                            throw new Exception("Invalid column count: " + meta.columnCount);
                        }
                        // Column slots numbered by index, which the name, attribute and format
                        // readers fill in later.
                        meta.columns = new SasColumn[(int)meta.columnCount];
                        for (int i = 0; i < meta.columnCount; i++) {
                            meta.columns[i] = new SasColumn(i);
                        }
                        break;

                    case 3:
                        ColumnListSubheader.read(reader, meta);
                        break;

                    case 4:
                        ColumnTextReader.read(reader, (int)sequence.getOffset(), (int)sequence.getLength(), meta);
                        // The compression named in the text subheader is handed to the iterator
                        // for the pointers that follow.
                        sequence.setCompression(meta.compression);
                        break;

                    case 5:
                        ColumnNameReader.read(reader, (int)sequence.getLength(), meta);
                        break;

                    case 6:
                        ColumnAttributesReader.read(reader, (int)sequence.getLength(), meta);
                        break;

                    case 7:
                        SubheaderCounters.read(reader, meta);
                        break;

                    case 8:
                        // `subheaderIndex` is post-incremented, so successive format subheaders
                        // get 0, 1, 2 and so on.
                        ColumnFormatReader.read(reader, meta, meta.subheaderIndex++);
                        break;
                }
            }
        } finally {
            reader.setPosition(savedPosition);
        }

        // Metadata counts as complete only when names, attributes and formats each match the
        // column count; otherwise the next page's subheaders keep filling it.
        if (meta.nameCount == meta.columnCount
                && meta.attributeCount == meta.columnCount
                && meta.formatCount == meta.columnCount) {
            this.dataSetReader.setMetadataDone(true);
        }

        // A newly created metadata object is attached only after the loop, once this page's
        // subheaders have all been read.
        if (dataSet.getMetadata() == null) {
            dataSet.setMetadata(meta);
        }
    }

    protected void loadRow(int offset, int length) throws Exception {
        SasMetadata meta = this.dataSetReader.getMetadata();

        // The row length must fit an int because it sizes the decompressed row.
        if (meta.rowLength < 0 || meta.rowLength > Integer.MAX_VALUE) {
            throw new Exception("Invalid row length: " + meta.rowLength);
        }
        if (offset < 0 || length < 0
                || (long) offset + length > this.input.getBuffer().length) {
            throw new Exception("Invalid page range: offset=" + offset + ", length=" + length);
        }

        // The slot length picks the case: with a 120-byte row length, a 40-byte slot is
        // compressed, a 120-byte slot is raw, and anything longer is rejected.
        if (length < meta.rowLength) {
            // Compressed
            Decompressor decompressor;
            if (meta.compression.equals("SASYZCRL"))
                decompressor = CrlDecompressor.INSTANCE;
            else if (meta.compression.equals("SASYZCR2"))
                decompressor = Cr2Decompressor.INSTANCE;
            else
                throw new Exception("Unknown compression type: " + meta.compression);
            // Decompressed rows live in their own buffer, so the row starts at 0.
            this.pageBuffer = decompressor.decompress(offset, length, (int) meta.rowLength, this.input.getBuffer());
            this.rowOffset = 0;
        } else if (length == meta.rowLength) { // Uncompressed
            // Raw rows are read in place from the page buffer at their own offset, with no copy.
            this.pageBuffer = this.input.getBuffer();
            this.rowOffset = offset;
        } else {
            throw new Exception("Unexpected row length: " + length + ", the global row length is " + meta.rowLength);
        }

        this.pageLoaded = true;
    }

    protected Object decodeValue(SasColumn column) throws Exception {
        // Zero-length columns yield null before the range check is reached.
        if (column.length == 0)
            return null;

        // The sum is taken in long so a large offset cannot overflow past the bounds check.
        if (column.offset < 0 || column.length < 0
                || (long) this.rowOffset + column.offset + column.length > this.pageBuffer.length) {
            throw new Exception("Invalid column range: offset=" + column.offset + ", length=" + column.length);
        }

        // Type 1 columns decode as doubles and are converted per column; every other type decodes
        // as trimmed text and is converted by its format.
        if (column.type == 1) {
            return ColumnValueConverter.toColumnValue(this.input.decodeDouble(this.pageBuffer, this.rowOffset + column.offset, column.length), column);
        } else {
            return StringValueConverter.toValue(this.input.decodeTrimmed(this.pageBuffer, this.rowOffset + column.offset, column.length), column.format);
        }
    }

    public abstract Object readValue(int column) throws Exception;

    public int getBlockCount() {
        return blockCount;
    }

    public byte[] readRowBytes(int offset, int rowCount) {
        // The position skips the data offset, 8 bytes, the page header, the caller's offset, every
        // pointer entry and `rowCount` full rows.
        int pos = dataOffset + 8 + this.input.getPageHeaderLength() + offset + pointerCount * this.input.getPointerEntrySize() + rowCount * (int)dataSetReader.getMetadata().rowLength;

        // One bit per row, rounded up: 13 rows need 2 bytes.
        int bytesLen = (int) Math.ceil(getRowCount() / 8.0);
        // The position is restored afterwards so the caller's read cursor is not moved.
        int savedPosition = input.getPosition();

        input.setPosition(pos);
        byte[] deletedBits = input.readBytes(bytesLen);

        input.setPosition(savedPosition);
        return deletedBits;
    }

    public boolean isBitSet(byte[] value, int rowNumber) {
        // Bits are counted from the high bit of each byte: row 10 tests byte 1 with mask 0x20.
        return ((value[rowNumber / 8] & (1 << (7 - (rowNumber % 8)))) != 0);
    }

    @Override
    public String toString() {
        return "{BlockCount=" + getBlockCount() + ", PointerCount=" + pointerCount + ", RowCount=" + getRowCount() + "}";
    }
}
