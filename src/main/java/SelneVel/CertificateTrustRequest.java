/*
 * Builds the TrustRequest and TrustResponse XML fragments from fields holding issuer name, serial
 * number, content id, respond-by date, response URL, a usage bit mask and a status code.
 * buildTrustRequest always reloads certificate data from the store described by storeType,
 * storeName, storeProvider and storePassword, replacing any issuer and serial already held.
 * buildTrustResponse reads the store only for an issuer or serial that is still empty. Both give
 * an empty content id a fresh one. Store serial numbers arrive as hex and are turned into decimal
 * by hexToDecimal, and text values pass through Utils.escapeXml before insertion.
 */
package SelneVel;

import java.math.BigInteger;

/**
 *  Builds cert trust request & response xml.
 */
public  class CertificateTrustRequest
    extends ComponentBase
   {
    private ValueBuffer         issuerName          = new ValueBuffer();
    private ValueBuffer         serialNumber        = new ValueBuffer();
    private byte[]      certificate         = new byte[0];
    private ValueBuffer         contentId           = new ValueBuffer();
    private ValueBuffer         respondByDate       = new ValueBuffer();
    private ValueBuffer         responseUrl         = new ValueBuffer();
    /**
     * The default 15 sets all four bits, so every CertUsage element is emitted; for example 5
     * (1|4) emits only tlsClient and keyEncipherment.
     */
    private int         certUsage           = 15; // bits: 1=tlsClient, 2=tlsServer, 4=keyEncipherment, 8=digitalSignature
    /**
     * buildCertStatus tests for exactly 0, 1 and 2, so any other value produces no CertStatus
     * element at all.
     */
    private int         certStatus          = 0; // 0=none, 1=accepted, 2=rejected
    private ValueBuffer         rejectionReason     = new ValueBuffer();
    private int         storeType           = 0;
    private byte[]         storeName        = Utils.toBytes("MY");
    private String      storeProvider       = "";
    private String      storePassword       = "";


    /**
     *  Constructor
     */
    public CertificateTrustRequest()
       {
        this(true);
       }

    /**
     *  Constructor
     */
    public CertificateTrustRequest(boolean createContentId)
       {
        // An id made here carries a ".p7b" suffix, while ids created later by the load methods
        // have none; passing false leaves the id empty until a build call fills it.
        if (createContentId)
            contentId.setString(IdFactory.create() + ".p7b");
       }

    /**
     *  Returns the certificate.
     */
    public byte[] getCertificate()
       {
        return certificate;
       }

    /**
     *  Returns the ContentId.
     */
    public String getContentId()
       {
        return contentId.getString();
       }

    /**
     *  constructs the TrustRequest xml.
     *  @param mapDN - if true, quick maps DN attributes from short form to long form (e.g. E to EMAIL).
     */
    public String buildTrustRequest(boolean mapDN) throws LibraryException
       {
        // Loading first makes the issuer, serial and content id written below come from the store,
        // overwriting values set earlier.
        loadCertificate(mapDN);

        StringBuffer sb   = new StringBuffer();

        sb.append("  <TrustRequest>\r\n");
        sb.append(buildCertUsages());
        sb.append("    <RespondByDate>" + Utils.escapeXml(respondByDate.getString()) + "</RespondByDate>\r\n");
        sb.append("    <ResponseURL>" + Utils.escapeXml(responseUrl.getString()) + "</ResponseURL>\r\n");
        sb.append("    <EndEntity>\r\n");
        sb.append("      <CertificateIdentifier>\r\n");
        sb.append("        <ds:X509IssuerName>" + Utils.escapeXml(issuerName.getString()) + "</ds:X509IssuerName>\r\n");
        sb.append("        <ds:X509SerialNumber>" + Utils.escapeXml(serialNumber.getString()) + "</ds:X509SerialNumber>\r\n");
        sb.append("      </CertificateIdentifier>\r\n");
        sb.append("      <CertificateContentID>\r\n");
        sb.append("        " + Utils.escapeXml(contentId.getString()) + "\r\n");
        sb.append("      </CertificateContentID>\r\n");
        sb.append("    </EndEntity>\r\n");
        sb.append("  </TrustRequest>\r\n");

        return sb.toString();
       }

    /**
     *  constructs the TrustResponse xml.
     *  @param mapDN - if true, quick maps DN attributes from short form to long form (e.g. E to EMAIL).
     */
    public String buildTrustResponse(boolean mapDN) throws LibraryException
       {
        StringBuffer sb = new StringBuffer();

        // Unlike the request path, this keeps an issuer or serial already present and reads the
        // store only for the missing ones.
        loadCertificateIfMissing(mapDN);

        sb.append("  <TrustResponse>\r\n");
        sb.append(buildCertStatus());
        sb.append("    <CertificateReference>\r\n");
        sb.append("      <ds:X509IssuerName>" + Utils.escapeXml(issuerName.getString()) + "</ds:X509IssuerName>\r\n");
        sb.append("      <ds:X509SerialNumber>" + Utils.escapeXml(serialNumber.getString()) + "</ds:X509SerialNumber>\r\n");
        sb.append("    </CertificateReference>\r\n");
        sb.append("  </TrustResponse>\r\n");

        return sb.toString();
       }

    /**
     *  Returns the xml to indicate cert usage
     */
    private String buildCertUsages()
       {
        StringBuffer sb = new StringBuffer();

        // Each bit is tested on its own, so any combination works and elements always appear in
        // the order tlsClient, tlsServer, keyEncipherment, digitalSignature.
        if ((certUsage & 1) == 1)
            sb.append("    <CertUsage>tlsClient</CertUsage>\r\n");

        if ((certUsage & 2) == 2)
            sb.append("    <CertUsage>tlsServer</CertUsage>\r\n");

        if ((certUsage & 4) == 4)
            sb.append("    <CertUsage>keyEncipherment</CertUsage>\r\n");

        if ((certUsage & 8) == 8)
            sb.append("    <CertUsage>digitalSignature</CertUsage>\r\n");

        return sb.toString();
       }

    /**
     *  Returns the xml to indicate cert status
     */
    private String buildCertStatus()
       {
        StringBuffer sb = new StringBuffer();

        if (certStatus == 0)
            sb.append("    <CertStatus></CertStatus>\r\n");

        if (certStatus == 1)
            sb.append("    <CertStatus>Accepted</CertStatus>\r\n");

        if (certStatus == 2)
           {
            sb.append("    <CertStatus>Rejected</CertStatus>\r\n");

            // A reason is written only for a rejected status and only when it is non-empty.
            if (rejectionReason.length() > 0)
                sb.append("    <ReasonForRejection>" + Utils.escapeXml(rejectionReason.getString()) + "</ReasonForRejection>\r\n");
           }

        return sb.toString();
       }

    /**
     *  loads the cert data from the configured store
     */
    private void loadCertificate(boolean mapDN) throws LibraryException
       {
        try
           {
            // Any failure while opening the store or reading its values is rethrown as
            // LibraryException 508; fields assigned before the failing call, such as certificate,
            // keep their new values.
            CertificateInfo ci = new CertificateInfo(storeType, storeName, storeProvider, storePassword);

            certificate = ci.getEncoded();
            issuerName.setString(mapDN ?
                               mapDnAttributes(ci.getIssuerName()) :
                               ci.getIssuerName());
            serialNumber.setString(hexToDecimal(ci.getSerialNumber()));
           }
        catch (Exception e)
           {
            throw new LibraryException(508, "Failed to initialize certificate information: " + LibraryException.messageOf(e));
           }

        // Runs after the try block, so a content id is assigned only when the store load
        // succeeded.
        if (contentId.length() == 0)
            contentId.setString(IdFactory.create());
       }

    /**
     *  loads the cert data from the configured store only if it was not already
     *  provided by user
     */
    private void loadCertificateIfMissing(boolean mapDN) throws LibraryException
       {
        try
           {
            CertificateInfo ci   = null;

            // The CertificateInfo is created lazily and shared by both checks, so the store is
            // opened at most once per call and not at all when both values are present.
            if (issuerName.length() == 0)
               {
                ci = new CertificateInfo(storeType, storeName, storeProvider, storePassword);
                issuerName.setString(mapDN ?
                                   mapDnAttributes(ci.getIssuerName()) :
                                   ci.getIssuerName());
               }

            if (serialNumber.length() == 0)
               {
                if (ci == null)
                    ci = new CertificateInfo(storeType, storeName, storeProvider, storePassword);
                serialNumber.setString(hexToDecimal(ci.getSerialNumber()));
               }
           }
        catch (Exception e)
           {
            throw new LibraryException(508, "Failed to initialize certificate information: " + LibraryException.messageOf(e));
           }

        if (contentId.length() == 0)
            contentId.setString(IdFactory.create());
       }

    /**
     *  maps the short form DN elements to the long form.
     */
    private String mapDnAttributes(String dn)
       {
        // Only elements that split into exactly two parts on "=" are written; the key is trimmed
        // and upper-cased for matching, so "e=x" becomes "EMAIL=x" and "s=y" becomes "ST=y", while
        // other keys keep their original text.
        String[]      elms      = Utils.split(dn, ",", true, false);
        StringBuffer  mapped    = new StringBuffer();
        String[]      nv        = null;

        for (int ii = 0; ii < elms.length; ii++)
           {
            if (ii > 0)
                mapped.append(",");

            nv = Utils.split(elms[ii], "=", true, false);

            if (nv.length == 2)
               {
                String key = nv[0].trim().toUpperCase();

                if (key.equals("E"))
                    mapped.append("EMAIL");
                else
                if (key.equals("S"))
                    mapped.append("ST");
                else
                if (key.equals("T"))
                    mapped.append("TITLE");
                else
                    mapped.append(nv[0]);

                mapped.append("=");
                mapped.append(nv[1]);
               }
           }

        return mapped.toString();
       }

    /**
     *  converts a hex string to decimal.
     */
    public static String hexToDecimal(String hex) throws LibraryException
       {
        try
           {
            // Strings shorter than 16 hex digits hold at most 60 bits and fit in a long; for
            // example "1F" returns "31".
            if (hex.length() < 16)
                return ("" + Utils.hexToLong(hex));

            // Padding to even length lets the loop below consume whole bytes, so "ABC..." of odd
            // length starts with the byte 0A.
            if (hex.length()  % 2 != 0)
                hex = "0" + hex;

            ByteList  ba = new ByteList();
            byte[]   b1 = new byte[1];
            String   h2 = "";

            // Bytes are peeled off the right end, so ba collects them least significant first.
            while (hex.length() > 0)
               {
                h2 = hex.substring(hex.length() - 2);
                hex = hex.substring(0, hex.length() - 2);
                b1[0] = (byte)Utils.parseHex(h2);
                ba.append(b1);
               }

            byte[] br = new byte[ba.size() + 1]; // plus one for a leading zero byte, keeping the value positive

            br[0] = 0;

            // Copies the bytes back in reverse, most significant first, after the zero byte; for
            // "0100000000000000" ba holds 00 x7 then 01, br becomes 00 01 00..00, and the result
            // is "72057594037927936" (2^56).
            for (int ii = 1; ii < br.length; ii++)
                br[ii] = ba.get(ba.size() - ii);

            BigInteger bi = new BigInteger(br);

            return bi.toString();
           }
        catch (Exception e)
           {
            // Because the loop shortens hex as it goes, the value shown here may be only the
            // unconsumed part of the input.
            throw new LibraryException(508, "Failed to convert hex string to decimal string (hex=" + hex + ").");
           }
       }

    /**
     *  Returns a copy of this object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
       {
        try
           {
            // The default constructor generates a new content id, which the copy below overwrites
            // with this instance's id.
            CertificateTrustRequest that = new CertificateTrustRequest();

            that.issuerName.setString(this.issuerName.getString());
            that.serialNumber.setString(this.serialNumber.getString());
            that.contentId.setString(this.contentId.getString());
            that.respondByDate.setString(this.respondByDate.getString());
            that.responseUrl.setString(this.responseUrl.getString());
            that.rejectionReason.setString(this.rejectionReason.getString());
            that.certUsage = this.certUsage;
            that.certStatus = this.certStatus;
            that.storeType = this.storeType;
            that.storeName = Utils.copyOf(this.storeName);
            that.storeProvider = this.storeProvider;
            that.storePassword = this.storePassword;

            return that;
           }
        catch (Exception e)
           {
            // Any exception during the field copy falls back to the superclass clone.
            return super.clone();
           }
       }
    }
