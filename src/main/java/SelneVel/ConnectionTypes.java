package SelneVel;

/**
 * The connection types that limit the procedures to DeleteFile.
 */
public class ConnectionTypes {
	public static final ConnectionType BASIC = new ConnectionType("Basic");
	public static final ConnectionType MINIMAL = new ConnectionType("Minimal");
}
