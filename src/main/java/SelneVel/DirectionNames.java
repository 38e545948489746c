package SelneVel;

import java.sql.DatabaseMetaData;

/**
 * The directions of procedure parameters (java.sql.DatabaseMetaData codes) and their names.
 */
class DirectionNames {
	/** "RESULT_COLUMN" is an output column; anything else ("IN", "") an input. */
	static int parse(String name) {
		return "RESULT_COLUMN".equalsIgnoreCase(name) ? DatabaseMetaData.procedureColumnResult
				: DatabaseMetaData.procedureColumnIn;
	}

	static String nameOf(int direction) {
		return direction == DatabaseMetaData.procedureColumnResult ? "RESULT_COLUMN" : "IN";
	}
}
