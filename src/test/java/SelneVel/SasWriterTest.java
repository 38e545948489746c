/*
 * Tests a SAS data set writer. It writes a table with one column of each type, taking its header
 * settings from a template. It then checks the file's size and a few header bytes, and reads the
 * file back with the Parso library and with this project's own reader. It also encodes one
 * sequence record under a 64-bit word layout and checks the bytes. Each file is written into a
 * JUnit temporary folder.
 */
package SelneVel;

import static org.junit.jupiter.api.Assertions.*;

import com.epam.parso.SasFileReader;
import com.epam.parso.impl.SasFileReaderImpl;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SasWriterTest {
	@TempDir
	Path dir;

	/**
	 * Format and informat get the same spec, so each column reads back the way it was written.
	 */
	private static ColumnDescriptor column(int index, String name, int type, int length, String format, int width, int decimals) {
		ColumnDescriptor c = new ColumnDescriptor(index);
		c.name = name;
		c.storageType = type;
		c.length = length;
		c.format = new FormatSpec(format, width, decimals);
		c.informat = new FormatSpec(format, width, decimals);
		return c;
	}

	// one column of each type that CREATE TABLE accepts, as it lays them out
	private static ColumnDescriptor[] everyType() {
		ColumnDescriptor[] cols = { column(0, "name", 2, 20, "$", 20, 0), column(1, "born", 1, 8, "YYMMDD", 10, 0),
				column(2, "at", 1, 8, "TOD", 12, 0), column(3, "stamp", 1, 8, "DATETIME", 24, 2), column(4, "count", 1, 8, "", 11, 0),
				column(5, "amount", 1, 8, "", 32, 2), column(6, "ratio", 1, 8, "BEST", 16, 0) };
		cols[0].label = "Full name";
		return cols;
	}

	/**
	 * The template header is copied before the table is written. The word size and sizes asserted
	 * below depend on that template.
	 */
	private String write(String table, ColumnDescriptor[] cols, PageInfo template) throws Exception {
		String file = dir.resolve(table + ".sas7bdat").toString();
		SasDatasetWriter writer = new SasDatasetWriter(FileAccess.open(file, "rw"));
		writer.copyFileHeader(template);
		writer.writeDataset(table, cols);
		writer.close();
		return file;
	}

	private static List<Object[]> ownRows(String file) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		SasDataSetReader reader = SasDataSetReader.open(file, false, null);
		for (Object[] row; (row = reader.readRow()) != null;) {
			rows.add(row);
		}
		reader.close();
		return rows;
	}

	@Test
	void takesWordSizeAndPageSizeFromATemplateWithRows() throws Exception {
		PageInfo template = new PageInfo();
		template.is64Bit = true;
		template.pageSize = 8192;
		// The same template is written twice. Without a row count the file is a 1024-byte header
		// plus 65536 bytes. Once rowCount is 5, it becomes a 4096-byte header plus one 8192-byte
		// page, which is the template's page size.
		String empty = write("empty", everyType(), template);
		template.rowCount = 5;
		String wide = write("wide", everyType(), template);

		assertEquals(1024 + 65536, Files.size(Path.of(empty)));
		byte[] bytes = Files.readAllBytes(Path.of(wide));
		assertEquals(0x33, bytes[32]);
		assertEquals(4096 + 8192, bytes.length);
		// Offset 328 must hold signature 0 as a little-endian int.
		assertEquals(SasConstants.getSignature(0), ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(328));
		// Parso reads the file independently and must agree on 64-bit words, the page length and
		// the column order.
		try (InputStream in = new FileInputStream(wide)) {
			SasFileReader parso = new SasFileReaderImpl(in);
			assertTrue(parso.getSasFileProperties().isU64());
			assertEquals(8192, parso.getSasFileProperties().getPageLength());
			assertEquals("stamp", parso.getColumns().get(3).getName());
		}
		// The template's row count changes only the layout; no rows are written, so the project's
		// own reader returns none.
		assertTrue(ownRows(wide).isEmpty());
	}

	@Test
	void sequenceWriterEncodesACountVector() throws Exception {
		BinaryReader wide = new BinaryReader();
		wide.setMetadata(true, 8, 32, 24);
		// Under the 64-bit word layout, a sequence with signature -4 becomes a 40-byte block, with
		// the signature in its first eight bytes and the index 6 at byte 32.
		SequenceWriter writer = new SequenceWriter(null, wide);
		Sequence seq = new Sequence();
		seq.signature = -4;
		seq.firstPage = 1;
		seq.firstIndex = 6;
		seq.lastPage = 1;
		seq.lastIndex = 6;
		writer.writeSequence(seq);
		assertEquals(40, writer.blockLength);
		ByteBuffer bytes = ByteBuffer.wrap(writer.buffer.getBuffer()).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(-4, bytes.getLong(0));
		assertEquals(6, bytes.getLong(32));
	}
}
