package SelneVel;

import java.util.Set;

/**
 * The namespaces that script elements are written in, by prefix.
 */
class Namespaces {
	private static final String SCRIPT = "http://www.vendor.example/ns?Ops/v2/";
	private static final Set<String> PREFIXES = Set.of("", "rsb", "api", "arc");

	/** The namespace URI of a prefix. */
	static String resolve(String prefix) {
		if (!PREFIXES.contains(prefix))
			throw new IllegalArgumentException("Unknown namespace prefix: " + prefix);
		return SCRIPT;
	}
}
