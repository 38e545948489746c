package SelneVel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.PrintStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebIdentityTest {
	static final String ROLE = "arn:aws:iam::123456789012:role/Reader";
	StsStandIn sts;
	@TempDir
	Path dir;

	@BeforeEach
	void start() throws Exception {
		sts = new StsStandIn();
	}

	@AfterEach
	void stop() {
		sts.close();
	}

	static RoleCredentials fetch(String endpoint, String token, String role, String duration) throws CodeException {
		Settings settings = new Settings();
		settings.set("STSEndpoint", endpoint);
		settings.set("AWSWebIdentityToken", token);
		settings.set("RoleARN", role);
		settings.set("Duration", duration);
		WebIdentityCredentials provider = new WebIdentityCredentials();
		provider.populateCredentials(new RequestContext(0, new PrintStream(OutputStream.nullOutputStream())), settings);
		return provider.getCredentials();
	}

	static String token(RoleCredentials c) {
		return new String(Base64.getDecoder().decode(c.getSessionToken()), StandardCharsets.UTF_8);
	}

	@Test
	void credentialsFromSts() throws Exception {
		RoleCredentials c = fetch(sts.getEndpoint(), "jwt-1", ROLE, null);
		assertTrue(c.getAccessKeyId().startsWith("ASIA"));
		assertEquals("jwt-1", token(c));
		assertTrue(c.isRoleArn(ROLE));
		long left = c.getTimeUntilExpiry();
		assertTrue(left > 3590 && left <= 3600, "" + left);
		assertFalse(c.expiresSoon());
		String text = c.toString();
		assertFalse(text.contains(c.getSecretAccessKey()) || text.contains(c.getSessionToken()));
		assertTrue(text.contains(c.getSecretAccessKey().substring(0, 5) + "***"));
	}

	@Test
	void tokenFromFileAndShortDuration() throws Exception {
		Path file = Files.writeString(dir.resolve("token"), "jwt-file");
		RoleCredentials c = fetch(sts.getEndpoint(), file.toString(), ROLE, "60");
		assertEquals("jwt-file", token(c));
		assertTrue(c.expiresSoon() && c.getTimeUntilExpiry() <= 60);
		// STS refusing the request is an error, not an empty result
		CodeException e = assertThrows(CodeException.class, () -> fetch(sts.getEndpoint(), file.toString(), ROLE, "one hour"));
		assertTrue(e.getMessage().contains("durationSeconds"), e.getMessage());
	}

	/** Token and role from the environment: a child JVM with its own environment runs Child. */
	@Test
	void environment() throws Exception {
		Path file = Files.writeString(dir.resolve("env-token"), "jwt-env");
		assertEquals(List.of("jwt-env", "A value for AWS_ROLE_ARN could not be found in the environment variables."),
				child(file.toString()));
		assertEquals("A value for AWS_WEB_IDENTITY_TOKEN_FILE could not be found in the environment variables.",
				child(null).get(0));
	}

	List<String> child(String tokenFile) throws Exception {
		String cp = new File(WebIdentityTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
				+ new File(CredentialProvider.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp,
				Child.class.getName(), sts.getEndpoint());
		pb.environment().keySet().removeAll(List.of("AWS_WEB_IDENTITY_TOKEN_FILE", "AWS_ROLE_ARN"));
		if (tokenFile != null)
			pb.environment().put("AWS_WEB_IDENTITY_TOKEN_FILE", tokenFile);
		Process p = pb.redirectErrorStream(true).start();
		List<String> lines = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
		assertEquals(0, p.waitFor(), lines.toString());
		return lines;
	}

	static class Child {
		public static void main(String[] args) {
			for (String role : new String[] { ROLE, null }) {
				try {
					System.out.println(token(fetch(args[0], null, role, null)));
				} catch (CodeException e) {
					System.out.println(e.getMessage());
				}
			}
		}
	}
}
