package SelneVel;

/**
 * Converts text to int, long or boolean. Null gives 0 or false, and text that cannot be parsed
 * raises a CodeException carrying the original value.
 */
public class ValueParser {
    public static int parseInt(String value) throws CodeException {
        if (null == value) {
            return 0;
        }

        try {
            // Surrounding whitespace is trimmed, so " 42 " gives 42. Out-of-range input such as
            // "3000000000" throws.
            return Integer.parseInt(value.trim());
        } catch (Exception ex) {
            throw new CodeException("rsb:StrFormat", "Error parsing integer value [" + value + "]");
        }
    }

    public static long parseLong(String value) throws CodeException {
        if (null == value) {
            return 0;
        }

        try {
            return Long.parseLong(value.trim());
        } catch (Exception ex) {
            throw new CodeException("rsb:StrFormat", "Error parsing long value [" + value + "]");
        }
    }

    public static boolean parseBoolean(String value) throws CodeException {
        if (null == value) {
            return false;
        }

        String trimmed = value.trim();

        // The match is case-insensitive after trimming. "YES" gives true and " 0 " gives false;
        // empty text or "maybe" throws.
        if (trimmed.equals("1") || trimmed.toLowerCase().equals("yes") || trimmed.toLowerCase().equals("true")) {
            return true;
        }

        if (trimmed.equals("0") || trimmed.toLowerCase().equals("no") || trimmed.toLowerCase().equals("false")) {
            return false;
        }

        throw new CodeException("rsb:StrFormat", "Error parsing boolean value [" + trimmed + "]");
    }
}
