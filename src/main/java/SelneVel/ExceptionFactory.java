package SelneVel;

import java.sql.SQLException;

/**
 * Turns the driver's errors into the SQL errors that a caller receives.
 */
class ExceptionFactory {
	static SQLException create(DriverException e) {
		return new SQLException(e.getMessage(), "HY000", e);
	}
}
