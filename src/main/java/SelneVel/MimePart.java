package SelneVel;

import java.io.InputStream;
import java.net.URLConnection;

/**
 * A part of a MIME message: its content type, id, file name, disposition and content.
 */
public class MimePart implements Cloneable {
	protected String fileName;
	private String contentId;
	private String contentType;
	private String mimeType;
	private String disposition;
	private InputStream contentStream;

	public void setContentId(String value) {
		contentId = value;
	}

	/** A MIME type, or a file name whose extension gives one. */
	public void setContentType(String value) {
		if (value != null && value.indexOf('/') < 0) {
			String guessed = URLConnection.guessContentTypeFromName(value);
			value = guessed == null ? "application/octet-stream" : guessed;
		}
		contentType = value;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String value) {
		mimeType = value;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String value) {
		fileName = value;
	}

	public void setDisposition(String value) {
		disposition = value;
	}

	public InputStream getContentStream() {
		return contentStream;
	}

	public void setContentStream(InputStream value) {
		contentStream = value;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
