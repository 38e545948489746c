package SelneVel;

/**
 * Utility for formatting, parsing and reading values.
 */
class ValueCodec
	{
	private final ValueConverter 	formatter;
	private final ValueConverter 	reader;
	private final ValueConverter 	parser;
	/**
	 * Both reader and parser convert to this SQL type and scale. They differ only in which
	 * converter was supplied.
	 */
	private final int                	sqlType;
	private final int                	scale;
			
	/**
	 * Public constructor.
	 * @param formatter The formatter for formatting values for display.
	 * @param reader The reader.
	 * @param parser The parser.
	 * @param sqlType The SQL type (java.sql.Types) values convert to.
	 * @param scale The scale of converted numbers.
	 */
	public ValueCodec(ValueConverter formatter, ValueConverter reader, ValueConverter parser, int sqlType, int scale)
		{
		// Nothing is null-checked here. A null converter fails only when the method that uses it
		// is called.
		this.formatter = formatter;
		this.reader    = reader;
		this.parser    = parser;
		this.sqlType   = sqlType;
		this.scale     = scale;
		}

	/**
	 * Formats the value for display.
	 * @param value The value.
	 * @return The formatted value.
	 */
	public String format(Object value)
		{
		return this.formatter.format(value);
		}

	/**
	 * Parses the value.
 	 * @param value The string value.
	 * @return The parsed object.
	 * @throws DataException
	 */
	public Object parse(String value) throws DataException
		{
		return this.parser.convert(value, this.sqlType, this.scale);
		}

	/**
	 * Parses and formats the value.
	 * @param value The string value.
	 * @return The normalized string.
	 * @throws DataException
	 */
	public String normalize(String value) throws DataException
		{
		// If parsing fails, a DataException is thrown before format is called. The result depends
		// on both the parser and the formatter.
		return format(parse(value));
		}

	/**
	 * Reads the value.
	 * @param value The string value.
	 * @return The object.
	 * @throws DataException
	 */
	public Object read(String value) throws DataException
		{
		return this.reader.convert(value, this.sqlType, this.scale);
		}

	/**
	 * Reads and formats the value.
	 * @param value The string value.
 	 * @return The normalized string value.
	 * @throws DataException
	 */
	public String readAndFormat(String value) throws DataException
		{
		// This follows the same sequence as normalize but uses reader, so the same input string
		// can normalize differently.
		return format(read(value));
		}
	}
