package SelneVel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

class DecimalConverter
{
	/**
	 * Converts a String to a BigDecimal value. Falls back to parsing with the
	 * default Locale's number format when the plain conversion fails.
	 * Returns defaultValue when the String is empty.
	 */
	public static BigDecimal parseBigDecimal(String value,
			BigDecimal defaultValue) throws ValueParseException
	{
		BigDecimal returnValue = defaultValue;
		// Null or empty input returns defaultValue unchanged, which may itself be null.
		if (StringSupport.isNullOrEmpty(value))
		{
			return returnValue;
		}

		try
		{
			returnValue = new BigDecimal(value);
		} catch (Exception e)
		{
			// Locale-aware parsing, e.g. for a different decimal separator
			try
			{
				// Uses the default Locale. For example, where ',' is the decimal separator, "1,5"
				// gives 1.5.
				NumberFormat format = NumberFormat.getInstance();
				if (format instanceof DecimalFormat)
				{
					((DecimalFormat) format).setParseBigDecimal(true);
				}
				// the whole text must be the number
				ParsePosition end = new ParsePosition(0);
				Number parsedNumber = format.parse(value, end);
				// A partial match such as "12abc" stops at index 2 and is rejected.
				if (end.getIndex() < value.length())
				{
					throw new ParseException(value, end.getIndex());
				}
				// Goes through the string so that a Long or Double result also converts exactly as
				// printed.
				returnValue = new BigDecimal(parsedNumber.toString());
			} catch (Exception e1)
			{
				// The cause is not attached.
				throw new ValueParseException("Error parsing BigDecimal value [" + value + "].");
			}
		}

		return returnValue;
	}

	public static String formatBigDecimal(BigDecimal value)
	{
		return StringSupport.formatDecimal(value);
	}
}
