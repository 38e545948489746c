package SelneVel;

/**
 * Loads the procedure set of a catalog and schema over a connection.
 */
class ProcedureLoader {
	/** The procedures log to the connection's Logfile, up to its Verbosity (none without a Logfile). */
	static ProcedureSet load(ConnectionInfo connInfo, String catalogName, String schemaName) {
		String logfile = connInfo.getProperty("Logfile");
		String verbosity = connInfo.getSettings().get("Verbosity");
		return new ProcedureSet(catalogName, schemaName, new DriverLogger(logfile,
				StringSupport.isNullOrEmpty(logfile) ? 0 : Integer.parseInt(verbosity.trim())));
	}
}
