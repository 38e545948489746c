/*
 * Wraps another `RowReader` and passes every call through unchanged, while `next` also records the
 * largest value seen in one tracking column. The constructor finds that column by matching the
 * metadata's `trackingColumn` against each column's label and then its name. It then takes that
 * column's SQL type, which decides both how values are fetched and how they are compared. `getMax`
 * returns the running maximum, or null if no column matched or no non-null value was read.
 */
package SelneVel;

import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;

public class ColumnMaxTracker
        implements RowReader {

	private TableMetadata         metadata;
	private RowReader reader;
	private ColumnInfo[] columns;
	/**
	 * -1 means no column matched and nothing is tracked.
	 */
	private int         maxColumnIndex = -1;
	/**
	 * Stays TIMESTAMP until `loadColumnType` replaces it with the matched column's type.
	 */
	private int         sqlType        = Types.TIMESTAMP;
	/**
	 * Running maximum, held as `DateValue` or `DateTimeValue` for dates and timestamps and as the
	 * fetched object otherwise.
	 */
	private Object         max;

	public ColumnMaxTracker(RowReader rowReader, TableMetadata metadata) throws Exception {
		this.reader = rowReader;
		this.metadata = metadata;
		findColumnIndex();
		loadColumnType();
	}

	@Override
	public boolean hasRows() throws Exception {
		return this.reader.hasRows();
	}

	@Override
	public boolean next() throws Exception {
		boolean moved = this.reader.next();
		// Only rows actually reached are tracked, so the final false from `next` adds nothing.
		if (maxColumnIndex > -1 && moved) {
			Object value = this.reader.getValueAs(maxColumnIndex, sqlType);
			track(value);
		}
		return moved;
	}

	@Override
	public boolean setFetchSize(int size) throws Exception {
		return this.reader.setFetchSize(size);
	}

	@Override
	public void close() throws Exception {
		this.reader.close();
	}

	@Override
	public ColumnInfo[] getColumns() throws Exception {
		// Fetched from the wrapped reader on the first call and cached.
		if (this.columns == null) {
			this.columns = this.reader.getColumns();
		}
		return this.columns;
	}

	@Override
	public Object getValue(int colIndex) throws Exception {
		return this.reader.getValue(colIndex);
	}

	@Override
	public Object getValueAs(int colIndex, int specSqlType) throws Exception {
		return this.reader.getValueAs(colIndex, specSqlType);
	}

	@Override
	public int getFetchSize() {
		return this.reader.getFetchSize();
	}

	@Override
	public int getRowCount() throws Exception {
		return this.reader.getRowCount();
	}

	@Override
	public void setContext(ReaderContext context) {
		this.reader.setContext(context);
	}

	public Object getMax() {
		return max;
	}

	private void loadColumnType() throws Exception {
		if (maxColumnIndex > -1) {
			ColumnInfo column = reader.getColumns()[maxColumnIndex];
			sqlType = column.getSqlType();
		}
	}

	private void findColumnIndex() throws Exception {
		ColumnInfo[] columns = this.reader.getColumns();
		int i = 0;
		for (i = 0; i < columns.length; i++) {
			// A column whose label does not match is still checked by name, so either can select
			// it; the first matching column wins.
			if (columns[i].getLabel() != null) {
				if (TextUtil.equalsIgnoreCase(metadata.trackingColumn, columns[i].getLabel())) {
					maxColumnIndex = i;
					break;
				}
			} 
			if (TextUtil.equalsIgnoreCase(metadata.trackingColumn, columns[i].getName())){
				maxColumnIndex = i;
				break;
			}
		}
	}

	private void track(Object value) throws CoreException {
		if (value == null)
			return;
		
		// Dates and timestamps are wrapped so they compare through their own `compareTo`.
		switch (sqlType) {
		case Types.DATE:
			value = DateValue.of((Date) value);
			break;
		default:
			if (value instanceof Timestamp)
				value = new DateTimeValue((Timestamp) value);
			break;
		}

		// The first non-null value becomes the maximum with no comparison.
		if (max == null) {
			max = value;
			return;
		}
		switch (sqlType) {
		case Types.BIGINT:
			if ((Long) value > (Long) max) {
				max = value;
			}
			break;
		case Types.INTEGER:
			if (((Integer) value).intValue() > ((Integer) max).intValue()) {
				max = value;
			}
			break;
		case Types.TIMESTAMP:
			if ((((DateTimeValue) value).compareTo((DateTimeValue) max) > 0)) {
				max = value;
			}
			break;
		case Types.DATE:
			if (((DateValue) value).compareTo((DateValue)max) > 0) {
				max = value;
			}
			break;
		case Types.VARCHAR:
			/* it's a string field, should it be treated as hex, int or string value */
			String str = (String) value;
			String maxStr = (String) max;
			// Strings starting with 0x compare as text only when both have the same length, so
			// 0x0A beats 0x09 but 0x100 never replaces 0xFF; numeric strings compare as longs, and
			// any other pair leaves the maximum unchanged.
			if (str.startsWith("0x") && maxStr.startsWith("0x")) {
				if (str.length() == maxStr.length()) {
					if (str.compareTo(maxStr) > 0) {
						max = value;
					}
				}
			} else
				if (TextUtil.isNumeric(str) && TextUtil.isNumeric(maxStr)) {
					// `Long.MIN_VALUE` is passed as the default for a string `toLong` cannot
					// convert.
					long l = TextUtil.toLong(str, Long.MIN_VALUE);
					long m = TextUtil.toLong(maxStr, Long.MIN_VALUE);
					if (l > m) {
						max = value;
					}
				}
			
			break;
		default:
			// any other type, such as DECIMAL, DOUBLE or SMALLINT, compares by its values' own order
			if (value instanceof Comparable && ((Comparable) value).compareTo(max) > 0) {
				max = value;
			}
			break;
		}
	}

}
