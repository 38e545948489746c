package SelneVel;

import java.text.MessageFormat;

/**
 * Makes the errors of the SQL parsers.
 */
class ParseErrors {
	static CodeException create(String format, Object... args) {
		return new CodeException("Parser", MessageFormat.format(format, args));
	}
}
