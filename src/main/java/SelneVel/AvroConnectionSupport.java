/*
 * Recognizes connection URLs matching avro or the AvroDriver class name, and marks inherited
 * capabilities as customized.
 */
package SelneVel;

public class AvroConnectionSupport extends ConnectionSupport {

	public AvroConnectionSupport(DriverConnection connection) {
		super(connection);
	}

	public static boolean isAvroConnection(String url) {
		// The emptiness check runs first, so matching never sees an empty URL.
		return !Utils.isEmpty(url) && (Utils.matches(url, "avro")
				|| Utils.matches(url, "cdata.jdbc.avro.AvroDriver"));
	}

	@Override
	public Capabilities getCapabilities() {
		Capabilities c = super.getCapabilities();
		c.customized = true;
		return c;
	}
}
