package SelneVel;

/**
 * Represents a receiver of notifications.
 */
public interface MessageSink
	{
	/**
	 * Reports a status.
	 * @param action The action being performed.
	 * @param description A description of the status.
	 */
	void reportStatus(int action, String description);

	/**
	 * Reports a certificate.
	 * @param certificateId The certificate ID.
	 * @param certificate The certificate data.
	 * @param serialNum The serial number.
	 * @param issuer The issuer.
	 */
	void reportCertificate(String certificateId, String certificate, String serialNum, String issuer);

	/**
	 * Reports certificate data.
	 * @param contentId The content ID.
	 * @param serialNum The serial number.
	 * @param drmProfile The DRM profile.
 	 * @param dataBlob The data.
	 */
	void reportCertificateData(String contentId, String serialNum, String drmProfile, byte[] dataBlob);

	/**
	 * Reports error information.
	 * @param posErrorCode The error code.
	 * @param errorProvider A name that identifies who generated the error.
	 * @param errorMessage The error message.
	 */
	void reportError(int posErrorCode, String errorProvider, String errorMessage);
	}
