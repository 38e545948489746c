package SelneVel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The request reads the store "MY" of the working directory: a JKS keystore that keytool makes. */
class TrustRequestTest {
	static final Path STORE = Path.of("MY");
	String serial;

	@BeforeEach
	void makeStore() throws Exception {
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-alias", "me", "-keyalg", "EC", "-validity", "2", "-storetype", "JKS", "-keystore", STORE.toString(),
				"-storepass", "changeit", "-keypass", "changeit",
				"-dname", "CN=Test & Sons CA, T=Boss, EMAILADDRESS=ca@example.com, ST=Bavaria, C=DE").redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), out);
		KeyStore ks = KeyStore.getInstance(new File("MY"), "changeit".toCharArray());
		serial = ((X509Certificate) ks.getCertificate("me")).getSerialNumber().toString();
	}

	@AfterEach
	void dropStore() throws Exception {
		Files.deleteIfExists(STORE);
	}

	@Test
	void trustRequest() throws Exception {
		CertificateTrustRequest request = new CertificateTrustRequest();
		String xml = request.buildTrustRequest(false);
		assertTrue(xml.contains("<ds:X509IssuerName>CN=Test &amp; Sons CA, T=Boss, E=ca@example.com, S=Bavaria, C=DE</ds:X509IssuerName>"), xml);
		assertTrue(xml.contains("<ds:X509SerialNumber>" + serial + "</ds:X509SerialNumber>"), xml);
		assertTrue(xml.contains(request.getContentId()) && request.getContentId().endsWith(".p7b"));
		assertTrue(request.getCertificate().length > 0);
	}

	@Test
	void responseMappingCloneAndErrors() throws Exception {
		CertificateTrustRequest request = new CertificateTrustRequest(false);
		String xml = request.buildTrustResponse(true);
		assertTrue(xml.contains("<ds:X509IssuerName>CN=Test &amp; Sons CA,TITLE=Boss,EMAIL=ca@example.com,ST=Bavaria,C=DE</ds:X509IssuerName>"), xml);
		assertTrue(xml.contains("<ds:X509SerialNumber>" + serial + "</ds:X509SerialNumber>"), xml);
		assertFalse(request.getContentId().isEmpty());

		Files.delete(STORE);
		CertificateTrustRequest copy = (CertificateTrustRequest) request.clone();
		assertEquals(xml, copy.buildTrustResponse(false));
		assertEquals(request.getContentId(), copy.getContentId());
		assertEquals(508, assertThrows(LibraryException.class, () -> copy.buildTrustRequest(false)).getCode());
		assertEquals(508, assertThrows(LibraryException.class, () -> new CertificateTrustRequest().buildTrustResponse(false)).getCode());
	}

	@Test
	void hexToDecimal() {
		assertEquals("255", CertificateTrustRequest.hexToDecimal("ff"));
		assertEquals("1152921504606846975", CertificateTrustRequest.hexToDecimal("fffffffffffffff"));
		for (String hex : new String[] { "ffffffffffffffff", "1234567890abcdef1", "00f0e1d2c3b4a5968778695a4b3c2d1e0f" })
			assertEquals(new BigInteger(hex, 16).toString(), CertificateTrustRequest.hexToDecimal(hex));
		assertEquals(508, assertThrows(LibraryException.class, () -> CertificateTrustRequest.hexToDecimal("xyz")).getCode());
	}
}
