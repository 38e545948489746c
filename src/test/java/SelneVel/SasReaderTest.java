/*
 * Tests a SAS data set reader. It opens sample files from a shared folder and checks their header
 * facts and column descriptors. It drives the binary word reader directly to check byte order and
 * word size. It builds a data page in memory to check that deleted-row flags drop rows, converts
 * numbers by their format, and checks that a file without pages fails to open. The deleted-row
 * test takes its metadata from an opened sample and then changes that metadata's deleted row
 * count.
 */
package SelneVel;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SasReaderTest {
	/**
	 * The path is relative, so these tests only find the samples when the working directory sits
	 * beside the shared folder.
	 */
	private static final String SAMPLES = "../shared/sas-samples/";

	@Test
	void headerAndColumnsOfBothWordSizesAndByteOrders() throws Exception {
		// Only test7 and test13 are expected to be 64-bit. All four samples must still give the
		// same 10 rows, 100 columns and column details, whatever the word size and byte order.
		for (String file : new String[] { "test1", "test7", "test10", "test13" }) {
			SasDataSetReader reader = SasDataSetReader.open(SAMPLES + file + ".sas7bdat", false, null);
			PageInfo info = reader.readPageInfo();
			assertEquals(file.equals("test7") || file.equals("test13"), info.is64Bit, file);
			assertEquals(10, info.rowCount);
			assertEquals(100, info.columns.length);
			ColumnDescriptor text = info.columns[1];
			assertEquals("Column2", text.name);
			assertEquals("Column 2 label", text.label);
			// In this sample, storage type 2 with length 9 is the text column and maps to VARCHAR.
			// Column 0 maps to DOUBLE, and column 3, with an MMDDYY width-10 format, maps to DATE.
			assertEquals(2, text.storageType);
			assertEquals(Types.VARCHAR, text.dataType);
			assertEquals(9, text.length);
			assertEquals("MMDDYY", info.columns[3].format.name);
			assertEquals(10, info.columns[3].format.width);
			assertEquals(Types.DATE, info.columns[3].dataType);
			assertEquals(Types.DOUBLE, info.columns[0].dataType);
			reader.close();
		}
	}

	@Test
	void wordsAndTruncatedDoublesFollowByteOrderAndWordSize() throws Exception {
		BinaryReader reader = new BinaryReader();
		reader.setBuffer(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		// With the first flag false and word size 4, readLongValue takes four bytes: little-endian
		// they read as 0x04030201, and after setBigEndian(true) as 0x01020304.
		reader.setMetadata(false, 4, 16, 12);
		assertEquals(0x04030201L, reader.readLongValue());
		reader.setPosition(0);
		reader.setBigEndian(true);
		assertEquals(0x01020304L, reader.readLongValue());
		// Word size 8 keeps the big-endian setting and reads all eight bytes, giving
		// 0x0102030405060708.
		reader.setMetadata(true, 8, 32, 24);
		reader.setPosition(0);
		assertEquals(0x0102030405060708L, reader.readLongValue());

		// All of 1.5's nonzero bits sit in its top three bytes, so a 3-byte truncated value
		// decodes back to exactly 1.5. Here that is tried in big-endian order and then reversed
		// for little-endian.
		long bits = Double.doubleToLongBits(1.5);
		byte[] big = { (byte) (bits >>> 56), (byte) (bits >>> 48), (byte) (bits >>> 40) };
		byte[] little = { big[2], big[1], big[0] };
		assertEquals(1.5, reader.decodeDouble(big, 0, 3));
		reader.setBigEndian(false);
		assertEquals(1.5, reader.decodeDouble(little, 0, 3));
	}

	@Test
	void deletedBitsLeaveRowsOutOfADataPage() throws Exception {
		SasDataSetReader dataSet = SasDataSetReader.open(SAMPLES + "test1.sas7bdat", false, null);
		SasMetadata meta = dataSet.getMetadata();
		int rowLength = (int) meta.rowLength;
		byte[] page = new byte[65536];
		BinaryReader input = new BinaryReader();
		input.setMetadata(false, 4, 16, 12);
		input.setBuffer(page);
		page[16] = 0;
		page[17] = 1;
		page[18] = 3;
		int deletedPointer = 100;
		page[12] = (byte) deletedPointer;
		// The flag byte lies after the three rows, at the deleted pointer plus 24 plus three row
		// lengths. Bit 0x40 in it marks the second row, as the second pass shows.
		page[deletedPointer + 24 + 3 * rowLength] = 0x40;
		// Each row's first column holds r + 1 as a little-endian double, written at 24 + r *
		// rowLength + the column offset, so the rows read back as 1.0, 2.0 and 3.0.
		for (int r = 0; r < 3; r++) {
			long bits = Double.doubleToLongBits(r + 1);
			for (int b = 0; b < 8; b++) {
				page[24 + r * rowLength + meta.columns[0].offset + b] = (byte) (bits >>> (8 * b));
			}
		}
		DataPage dataPage = new DataPage(dataSet, input, 2);
		dataPage.initialize(new PageHeader(input));
		List<Object> values = new ArrayList<Object>();
		while (dataPage.readNextBlock()) {
			values.add(dataPage.readValue(0));
		}
		// The metadata's deleted row count has not been raised yet, so the flag byte has no effect
		// and all three rows come back.
		assertEquals(List.of(1.0, 2.0, 3.0), values);
		// The metadata object is shared with the data set, so raising its count here makes a new
		// DataPage consult the flags and skip the second row.
		meta.deletedRowCount = 1;
		dataPage = new DataPage(dataSet, input, 2);
		dataPage.initialize(new PageHeader(input));
		values.clear();
		while (dataPage.readNextBlock()) {
			values.add(dataPage.readValue(0));
		}
		assertEquals(List.of(1.0, 3.0), values);
		dataSet.close();
	}

	/**
	 * Builds a bare numeric column (type 1) that carries only the format the converter reads.
	 */
	private static SasColumn column(String format, int width, int decimals) {
		SasColumn column = new SasColumn(0);
		column.type = 1;
		column.format = new SasFormat(format, width, decimals);
		return column;
	}

	@Test
	void numbersAreConvertedByTheirFormat() throws Exception {
		// Dates count days from 1960-01-01, so 2170 is 1965-12-10. TOD's 3661 seconds become
		// 01:01:01 on day 0001-01-01, and DATETIME counts seconds from 1960 and keeps the fraction
		// (86400.5 is half a second into Jan 2).
		assertEquals(LocalDateTime.of(1965, 12, 10, 0, 0),
				((SasDateTime) ColumnValueConverter.toColumnValue(2170, column("MMDDYY", 10, 0))).toLocalDateTime());
		assertEquals(LocalDateTime.of(1, 1, 1, 1, 1, 1),
				((SasDateTime) ColumnValueConverter.toColumnValue(3661, column("TOD", 12, 0))).toLocalDateTime());
		assertEquals(LocalDateTime.of(1960, 1, 2, 0, 0, 0, 500000000),
				((SasDateTime) ColumnValueConverter.toColumnValue(86400.5, column("DATETIME", 24, 2))).toLocalDateTime());
		// With no format name, 2 decimals give a BigDecimal rounded to two places (12.345 becomes
		// 12.35) and 0 decimals give an Integer. BEST leaves the double as it is.
		assertEquals(new BigDecimal("12.35"), ColumnValueConverter.toColumnValue(12.345, column("", 32, 2)));
		assertEquals(42, ColumnValueConverter.toColumnValue(42, column("", 11, 0)));
		assertEquals(0.5, ColumnValueConverter.toColumnValue(0.5, column("BEST", 12, 0)));
		// QTRR gives the quarter in Roman numerals: 2170 falls in December, so the result is IV. A
		// NaN in a date column is a missing value and converts to null.
		assertEquals("IV", ColumnValueConverter.toColumnValue(2170, column("QTRR", 0, 0)));
		assertNull(ColumnValueConverter.toColumnValue(Double.NaN, column("MMDDYY", 10, 0)));
		assertEquals(2170.0, ColumnValueConverter.toDouble("1965-12-10", column("YYMMDD", 10, 0)));
		// The reverse conversion has no upper limit at 9999-12-31, which is 2936547 days after
		// 1960-01-01.
		assertEquals(2936547.0, ColumnValueConverter.toDouble("9999-12-31", column("YYMMDD", 10, 0)));
		assertEquals(3661.0, ColumnValueConverter.toDouble("01:01:01", column("TOD", 12, 0)));
		assertEquals(86400.0, ColumnValueConverter.toDouble("1960-01-02 00:00:00", column("DATETIME", 24, 2)));
		assertNull(StringValueConverter.toValue("", new SasFormat("$", 8, 0)));
	}

	@Test
	void aFileWithoutPagesFails(@TempDir Path dir) throws Exception {
		// A file of 2048 zero bytes has no readable pages, and the open failure surfaces with the
		// data set initialization message.
		Path bad = Files.write(dir.resolve("bad.sas7bdat"), new byte[2048]);
		Exception e = assertThrows(Exception.class, () -> SasDataSetReader.open(bad.toString(), false, null));
		assertTrue(e.getMessage().startsWith("Failed to initialize the SAS data set"));
	}
}
