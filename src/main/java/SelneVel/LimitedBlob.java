package SelneVel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class LimitedBlob implements Blob {
	private int limit;
	private int consumed;
	private Blob delegate;
	
	public LimitedBlob(Blob delegate, int numBytes) {
		this.delegate = delegate;
		this.limit = numBytes;
		consumed = 0;
	}

	@Override
	public long length() throws SQLException {
		return delegate.length() > limit ? limit : delegate.length();
	}

	@Override
	public byte[] getBytes(long pos, int length) throws SQLException {
		byte[] bytes;
		if(consumed + length <= limit) {
			bytes = delegate.getBytes(pos, length);
			consumed += length;
		} else {
			int left = limit - consumed;
			bytes = delegate.getBytes(pos, left);
			consumed = limit;
		}
		return bytes;
	}

	@Override
	public InputStream getBinaryStream() throws SQLException {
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
		return new LimitedInputStream((ByteArrayInputStream)delegate.getBinaryStream(pos, len), limit);
	}

}
