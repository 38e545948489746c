package SelneVel;

/**
 * Parses the ConnectionType property: Basic and Minimal (any case) are the named types; any other
 * value (or none) is a full type of its own name.
 */
class ConnectionTypeParser {
	static ConnectionType parse(String value) {
		for (ConnectionType type : new ConnectionType[] { ConnectionTypes.BASIC, ConnectionTypes.MINIMAL }) {
			if (type.getName().equalsIgnoreCase(value)) {
				return type;
			}
		}
		return new ConnectionType(value == null ? "" : value);
	}
}
