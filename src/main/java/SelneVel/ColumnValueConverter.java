package SelneVel;

import java.math.BigDecimal;
import java.sql.Types;

class ColumnValueConverter {
	/**
	 * 将列的值转换成列需要的类型.
	 * <p>
	 * 返回的对象类型依赖于列的类型,返回值如下：
	 * <ul>
	 * <li>DATE、TIME、TIMESTAMP，返回{@link SasDateTime}对象。</li>
	 * <li>DECIMAL，返回{@link BigDecimal}类型对象。</li>
	 * <li>INTEGER，返回{@link Integer}类型对象。</li>
	 * <li>VARCHAR，格式为QTRR时返回季度的罗马数字，否则返回null。</li>
	 * <li>其他类型，返回{@link Double}类型的值。</li>
	 * </ul>
	 * 值为NaN时返回null。
	 * 
	 * @param columnValue
	 * @return {@link SasDateTime}, {@link BigDecimal}, {@link Integer}, {@link String} or {@link Double} objects.
	 */
	public static Object toColumnValue(final double columnValue, final SasColumn col) {
		if (Double.isNaN(columnValue)) {
			return null;
		}

		final SasFormat format = col.format;
        // A numeric format wins over any SQL type, so the double is returned boxed and unchanged.
        if (format.isNumeric()) {
			return columnValue;
		}

		switch (col.sqlType()) {
		case Types.DECIMAL:
			final BigDecimal bd = BigDecimal.valueOf(columnValue);
			// Half-up rounding to the format's scale, e.g. 2.345 with scale 2 becomes 2.35;
			// BigDecimal.valueOf keeps the decimal text of the double rather than its binary
			// expansion.
			return bd.setScale(format.scale, BigDecimal.ROUND_HALF_UP);
		case Types.INTEGER:
			// The cast truncates toward zero, e.g. 3.9 gives 3 and -3.9 gives -3.
			return (int) columnValue;
		case Types.VARCHAR:
			if ("QTRR".equals(format.name)) {
				// The value is taken as a day count, scaled to ticks and shifted by the date
				// epoch; only quarters 1 to 4 map to a numeral.
				final int qt = new SasDateTime((long) (columnValue * SasDateTime.TICKS_PER_DAY) + SasEpoch.dateTicks).getQuarter();
				switch (qt) {
					case 4:	return "IV";
					case 3:return "III";
					case 2: return "II";
					case 1:	return "I";
		   			default: return null;	
				}
			} else {
				return null;
			}
		case Types.DATE:
			return new SasDateTime((long) (columnValue * SasDateTime.TICKS_PER_DAY) + SasEpoch.dateTicks);
		case Types.TIME:
			// TIME and TIMESTAMP values are seconds, offset from different epochs: TIME from
			// timeTicks, TIMESTAMP from dateTicks.
			return new SasDateTime((long) (columnValue * SasDateTime.TICKS_PER_SECOND) + SasEpoch.timeTicks);
		case Types.TIMESTAMP:
			return new SasDateTime((long) (columnValue * SasDateTime.TICKS_PER_SECOND) + SasEpoch.dateTicks);
		default:
			return columnValue;
		}
	}

	/**
	 * 将一个对象转换成列需要的  doulbe类型 值.
	 */
	public static Double toDouble(final Object columnValue, final SasColumn col) throws Exception {
		if (columnValue == null) {
			return null;
		}

		// Only the exact, case-sensitive text "NULL" is read as a missing value.
		if (columnValue instanceof String) {
			if (((String) columnValue).equals("NULL")) {
				return null;
			}
		}

		final Object val = parseValue(columnValue, col);
		double ret;
		// The casts below rely on parseValue: a non-string input comes back unchanged, so it must
		// already have the type the column expects or a ClassCastException is thrown.
		if (col.format.isNumeric()) {
			ret = (Double) val;
		} else {
			switch (col.sqlType()) {
			case Types.DECIMAL:
				ret = ((BigDecimal) val).doubleValue();
				break;
			case Types.INTEGER:
				ret  = (Integer) val;
				break;
			case Types.DATE:
				ret = ((SasDateTime) val).getTicks() - SasEpoch.dateTicks;
				ret /= SasDateTime.TICKS_PER_DAY;
				break;
			case Types.TIME:
				// Ticks past the day start are divided by 10,000,000 to give the stored value.
				ret = (((SasDateTime) val).getTicks() - SasEpoch.dayStartTicks) / (1000d * 1000d * 10d);
				break;
			case Types.TIMESTAMP:
				ret = ((SasDateTime) val).getTicks() - SasEpoch.dateTicks;
				ret /= SasDateTime.TICKS_PER_SECOND;
				break;
			default:
				ret = (Double) val;
				break;
			}
		}

		return ret;
	}
	
	public static Object parseValue(final Object columnValue, final SasColumn col)
	throws Exception {
		// Any value that is not a String is returned as is; strings are parsed, and malformed text
		// lets the parser's exception propagate.
		Object ret = columnValue;
		
		if (ret instanceof String) {
			final String sval = (String) columnValue;
	        final SasFormat format = col.format;
	        if (format.isNumeric()) {
				ret = Double.parseDouble(sval);
				return ret;
			}
			
			switch (col.sqlType()) {
			case Types.DECIMAL:
				ret = new BigDecimal(sval).setScale(format.scale, BigDecimal.ROUND_HALF_UP);
				break;
			case Types.INTEGER:
				ret = Integer.parseInt(sval);
				break;
			case Types.DATE:
				ret = SasDateTime.parse(sval);
				break;
			case Types.TIME:
				// A fixed date is prepended so a bare time can be parsed as a full date-time, e.g.
				// "12:30:00" becomes "0001-01-01 12:30:00".
				ret = SasDateTime.parse("0001-01-01 " + sval);
				break;
			case Types.TIMESTAMP:
				ret = SasDateTime.parse(sval);
				break;
			default:
				ret = Double.parseDouble(sval);
				break;
			}
		}
		
		return ret;
	}
}
