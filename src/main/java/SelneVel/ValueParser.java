package SelneVel;

public class ValueParser {
    public static int parseInt(String value) throws CodeException {
        if (null == value) {
            return 0;
        }

        try {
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

        String vt = value.trim();

        if (vt.equals("1") || vt.toLowerCase().equals("yes") || vt.toLowerCase().equals("true")) {
            return true;
        }

        if (vt.equals("0") || vt.toLowerCase().equals("no") || vt.toLowerCase().equals("false")) {
            return false;
        }

        throw new CodeException("rsb:StrFormat", "Error parsing boolean value [" + vt + "]");
    }
}
