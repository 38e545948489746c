package SelneVel;

/**
 * Encodes a value of a numeric column as the column stores it.
 */
final class NumericEncoder {
	// SAS's standard missing value "."
	private static final long MISSING = 0xFFFFFE0000000000L;

	/**
	 * The little-endian bytes of the value as a double, cut to the column's length (the low bytes dropped). A
	 * number is stored as it is; other values are converted by the column's type (a date to days, a time or a
	 * datetime to seconds, since 1 January 1960); null is missing.
	 */
	static byte[] encode(Object value, SasColumn column) throws Exception {
		Double number = value instanceof Number ? Double.valueOf(((Number) value).doubleValue())
				: ColumnValueConverter.toDouble(value == null || value instanceof SasDateTime ? value : value.toString(), column);
		long bits = number == null ? MISSING : Double.doubleToRawLongBits(number);
		byte[] bytes = new byte[column.length];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (bits >>> (8 * (8 - bytes.length + i)));
		}
		return bytes;
	}
}
