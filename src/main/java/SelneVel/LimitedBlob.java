/*
 * Wraps a java.sql.Blob so that reads see at most the first limit bytes. length, getBytes and both
 * binary streams are clipped to the limit, the search and write methods throw, and truncate only
 * resets the limit without touching the wrapped blob.
 */
package SelneVel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class LimitedBlob implements Blob {
	private int limit;
	private Blob delegate;
	
	public LimitedBlob(Blob delegate, int numBytes) {
		this.delegate = delegate;
		this.limit = numBytes;
	}

	@Override
	public long length() throws SQLException {
		return delegate.length() > limit ? limit : delegate.length();
	}

	@Override
	public byte[] getBytes(long pos, int length) throws SQLException {
		byte[] bytes;
		// pos counts from 1; the bytes from the limit on are cut off
		if(pos - 1 + length <= limit) {
			bytes = delegate.getBytes(pos, length);
		} else {
			// For example, limit 10, pos 8 and length 5 read 3 bytes, while a pos past the limit
			// asks for 0 bytes.
			int left = (int) Math.max(0, limit - (pos - 1));
			bytes = delegate.getBytes(pos, left);
		}
		return bytes;
	}

	@Override
	public InputStream getBinaryStream() throws SQLException {
		// The wrapped blob's stream must be a ByteArrayInputStream, or the cast throws
		// ClassCastException.
		return new LimitedInputStream((ByteArrayInputStream)delegate.getBinaryStream(), limit);
	}

	@Override
	public long position(byte[] pattern, long start) throws SQLException {
		throw SqlExceptions.notSupported("position() is not supported.");
	}

	@Override
	public long position(Blob pattern, long start) throws SQLException {
		throw SqlExceptions.notSupported("position() is not supported.");
	}

	@Override
	public int setBytes(long pos, byte[] bytes) throws SQLException {
		throw SqlExceptions.notSupported("setBytes() is not supported.");		
	}

	@Override
	public int setBytes(long pos, byte[] bytes, int offset, int len)
			throws SQLException {
		throw SqlExceptions.notSupported("setBytes() is not supported.");		
	}

	@Override
	public OutputStream setBinaryStream(long pos) throws SQLException {
		throw SqlExceptions.notSupported("setBinaryStream() is not supported.");
	}

	@Override
	public void truncate(long len) throws SQLException {
		limit = (int)len;
	}

	@Override
	public void free() throws SQLException {
	}

	@Override
	public InputStream getBinaryStream(long pos, long len) throws SQLException {
		// The stream is capped at what remains after pos; for example, limit 10 and pos 4 leave 7
		// bytes.
		return new LimitedInputStream((ByteArrayInputStream)delegate.getBinaryStream(pos, len), (int) Math.max(0, limit - (pos - 1)));
	}

}
