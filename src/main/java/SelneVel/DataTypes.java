package SelneVel;

import java.sql.JDBCType;
import java.sql.Types;

/**
 * SQL type names and their java.sql.Types numbers.
 */
class DataTypes {
	/** The type of a JDBC type name (any case); VARCHAR when no name is given. */
	static int fromName(String name) throws DataException {
		if (name == null || name.isEmpty()) {
			return Types.VARCHAR;
		}
		try {
			return JDBCType.valueOf(name.trim().toUpperCase()).getVendorTypeNumber();
		} catch (IllegalArgumentException e) {
			throw new DataException("Unknown data type: " + name + ".");
		}
	}
}
