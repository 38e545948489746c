/*
 * Builds a MIME part whose disposition is always "attachment". The requested content type is held
 * only as a MIME type. It is copied into the part's real content type when a non-null stream is
 * attached, or when the file name changes while a stream is present.
 */
package SelneVel;

import java.io.InputStream;

public class AttachmentPart extends MimePart {

    public AttachmentPart() {
        this("", "", null, "");
    }

    /**
     * Empty strings and a null stream leave the matching property unset. The content type is
     * stored before the file name, and the stream is set last.
     */
    public AttachmentPart(String contentType, String fileName, InputStream stream, String contentId) {
        if (contentId.length() > 0) {
            setContentId(contentId);
        }

        if (contentType.length() > 0) {
            setContentType(contentType);
        }

        if (fileName.length() > 0) {
            setFileName(fileName);
        }

        if (stream != null) {
            setStream(stream);
        }

        setDisposition("attachment");

    }

    @Override
    public String getFileName() {
        return fileName;
    }

    public InputStream getStream() {
        return getContentStream();
    }

    @Override
    public void setFileName(String value) {
        // At construction the stream is set after this call, so the content type is copied over by
        // setStream instead of here.
        super.setFileName(value);
        if (getStream() != null) {
            super.setContentType(getMimeType());
        }
    }

    @Override
    public void setContentType(String value) {
        setMimeType(value);
    }

    public void setStream(InputStream value) {
        if (value != null) {
            super.setContentType(getMimeType());
        }

        setContentStream(value);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
