/*
 * Reads values from an in-memory byte array through a shared cursor: single bytes, byte runs,
 * fixed-width integers, doubles and charset-decoded strings, each read advancing the position by
 * the width it consumed. The bigEndian flag picks the ByteUtils helper for every multi-byte read,
 * and the wide flag makes readLongValue take 8 bytes instead of 4. The buffer comes straight from
 * setBuffer or from a ByteSource through setSource, and both reset the position to zero. close
 * releases the source and drops the buffer. copy and toWriter pass the format settings on to a
 * second reader or to a ByteWriter.
 */
package SelneVel;

import java.nio.charset.Charset;

class BinaryReader {

    /**
     * Kept so close can release it; setBuffer replaces only the array and leaves any earlier
     * source in place.
     */
    protected ByteSource source;
    /**
     * readByte and readBytes index this directly, so reading past its end throws an
     * index-out-of-bounds exception.
     */
    protected byte[] buffer;
    /**
     * Offset of the next unread byte; skip and setPosition move it with no check against the
     * buffer length.
     */
    protected int position;
    protected boolean wide;
    protected Charset charset;
    protected boolean bigEndian;
    protected int wordSize;
    protected int pageHeaderLength;
    protected int pointerEntrySize;

    /**
     * The copy shares the same buffer array and source object but keeps its own position, so reads
     * on one do not move the other; closing either one calls close on the shared source.
     */
    public BinaryReader copy() {
        BinaryReader copy = new BinaryReader();
        copy.source = source;
        copy.buffer = buffer;
        copy.position = position;
        copy.wide = wide;
        copy.charset = charset;
        copy.bigEndian = bigEndian;
        copy.wordSize = wordSize;
        copy.pageHeaderLength = pageHeaderLength;
        copy.pointerEntrySize = pointerEntrySize;
        return copy;
    }

    /**
     * Only the format settings go to the writer; the buffer, source and position are not passed
     * on.
     */
    public ByteWriter toWriter() {
        ByteWriter writer = new ByteWriter();
        writer.setMetadata(wide, wordSize, pageHeaderLength, pointerEntrySize);
        writer.setBigEndian(bigEndian);
        writer.setCharset(charset);
        return writer;
    }

    public void setBuffer(byte[] bytes) {
        buffer = bytes;
        position = 0;
    }

    public void setSource(ByteSource source) {
        this.source = source;
        // The source's whole content becomes the buffer at once, and later reads work only on that
        // array.
        buffer = source.getBytes();
        position = 0;
    }

    public void close() {
        if (source != null) {
            source.close();
            // Clearing the field means a second close does not close the source again.
            source = null;
        }
        buffer = null;
    }

    public byte readByte() {
        // Returns the byte signed, in the range -128..127; readUnsignedByte masks the same byte to
        // 0..255.
        return buffer[position++];
    }

    public byte[] readBytes(int length) {
        byte[] bytes = new byte[length];
        // Copies the bytes, so the result does not change when the buffer does; a length of zero
        // returns an empty array and leaves the position where it was.
        System.arraycopy(buffer, position, bytes, 0, length);
        position += length;
        return bytes;
    }

    public String readTrimmedString(int length) throws Exception {
        return readString(length).trim();
    }

    public String readString(int length) throws Exception {
        String result = ByteUtils.decodeString(buffer, position, length, charset);
        // The position advances by the byte length, not by the decoded character count, and the
        // two can differ for multi-byte charsets.
        position += length;
        return result;
    }

    public int readUnsignedByte() {
        // Masking keeps the low 8 bits without sign extension, e.g. byte 0xF0 gives 240 rather
        // than -16.
        return buffer[position++] & 0xFF;
    }

    public int readShort() throws Exception {
        int value;
        if (bigEndian) {
            value = ByteUtils.readShortBigEndian(buffer, position);
        } else {
            value = ByteUtils.readShortLittleEndian(buffer, position);
        }
        position += 2;
        return value;
    }

    public int readInt() throws Exception {
        int value;
        if (bigEndian) {
            value = ByteUtils.readIntBigEndian(buffer, position);
        } else {
            value = ByteUtils.readIntLittleEndian(buffer, position);
        }
        position += 4;
        return value;
    }

    /**
     * Width follows the wide flag: 8 bytes when it is set, otherwise 4 bytes widened to long, so
     * callers need not know the layout.
     */
    public long readLongValue() throws Exception {
        if (wide) {
            return readLong();
        }
        return readInt();
    }

    public long readLong() throws Exception {
        long value;
        if (bigEndian) {
            value = ByteUtils.readLongBigEndian(buffer, position);
        } else {
            value = ByteUtils.readLongLittleEndian(buffer, position);
        }
        position += 8;
        return value;
    }

    public double readDouble() throws Exception {
        double value;
        if (bigEndian) {
            value = ByteUtils.readDoubleBigEndian(buffer, position);
        } else {
            value = ByteUtils.readDoubleLittleEndian(buffer, position);
        }
        position += 8;
        return value;
    }

    // Decodes a double stored in fewer than 8 bytes by padding it to full width.
    public double decodeDouble(byte[] bytes, int srcPos, int length) throws Exception {
        byte[] target = new byte[8];
        // Big-endian keeps the given bytes as the most significant and leaves the low end zero,
        // e.g. length 6 fills target[0..5] and leaves target[6..7] at zero.
        if (bigEndian) {
            for (int i = 0; i < length; i++) {
                target[i] = bytes[srcPos + i];
            }
            return ByteUtils.toDoubleBigEndian(target);
        }

        // Little-endian places the bytes at the top of the array, where the most significant bytes
        // sit, e.g. length 6 fills target[2..7] and leaves target[0..1] at zero; a length above 8
        // indexes outside target and throws.
        int idx = 0;
        for (int i = 8 - length; i < 8; i++) {
            target[i] = bytes[srcPos + idx++];
        }
        return ByteUtils.toDoubleLittleEndian(target);
    }

    public String decodeTrimmed(byte[] bytes, int srcPos, int length) throws Exception {
        return decodeString(bytes, srcPos, length).trim();
    }

    public String decodeString(byte[] bytes, int srcPos, int length) throws Exception {
        return ByteUtils.decodeString(bytes, srcPos, length, charset);
    }

    public String decodeUtf8(byte[] bytes, int srcPos, int length) throws Exception {
        // Ignores the configured charset and always decodes as UTF-8.
        return ByteUtils.decodeString(bytes, srcPos, length, Charset.forName("UTF-8"));
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public boolean isWide() {
        return wide;
    }

    public String getCharsetName() {
        // Throws NullPointerException if no charset has been set.
        return charset.name();
    }

    public int getWordSize() {
        return wordSize;
    }

    public int getPageHeaderLength() {
        return pageHeaderLength;
    }

    public int getPointerEntrySize() {
        return pointerEntrySize;
    }

    public int getPosition() {
        return position;
    }

    public void skip(int offset) {
        // A negative offset moves the cursor backwards.
        position += offset;
    }

    public void setPosition(int value) {
        position = value;
    }

    public void setCharset(Charset value) {
        charset = value;
    }

    public void setBigEndian(boolean value) {
        bigEndian = value;
    }

    public void setMetadata(boolean wide, int wordSize, int pageHeaderLength, int pointerEntrySize) {
        this.wide = wide;
        this.wordSize = wordSize;
        this.pageHeaderLength = pageHeaderLength;
        this.pointerEntrySize = pointerEntrySize;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
