package SelneVel;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

class TransferTest {
	/**
	 * Callbacks arrive on session threads, hence the synchronized list, the volatile fields and
	 * the latch released on completion.
	 */
	static class Recorder implements DataTransferListener {
		final CountDownLatch done = new CountDownLatch(1);
		final List<String> events = Collections.synchronizedList(new ArrayList<>());
		volatile long total;
		volatile long sent;

		public boolean isActive() { return true; }
		public String getExternalAddress() { return null; }
		public String getLocalAddress() { return null; }
		public boolean useLocalAddress() { return false; }
		public void onStage(int stage) { events.add("stage " + stage); }
		/**
		 * total keeps the last reported count, while sent adds up every report.
		 */
		public void onData(int op, long bytes, byte[] data) { total = bytes; }
		public void onComplete(int op, int code, String msg) { events.add("complete " + op + " " + code); done.countDown(); }
		public void onSessionError(DataTransferSession s, int code, String d) { events.add("error " + code + " " + d); }
		public void onException(Exception e) { events.add("exception"); }
		public void onBytesSent(DataTransferSession s, int n) { sent += n; }
		public void onInfo(DataTransferSession s, String info) { }
		public void onLog(DataTransferSession s, int level, String out, String in) { }
	}

	/** One listening session receives what a connecting session sends: bytes, or a file when data is null. */
	private static Recorder[] transfer(boolean modeZ, byte[] data, InputStream file, OutputStream out) throws Exception {
		// The listener must be started first: its local port is what the sender connects to.
		Recorder rx = new Recorder(), tx = new Recorder();
		DataTransferSession listening = new DataTransferSession(rx, "rx");
		listening.setModeZEnabled(modeZ);
		listening.setOutputStream(out);
		listening.start(true);
		listening.finishReceiving();
		DataTransferSession sending = new DataTransferSession(tx, "tx");
		sending.setModeZEnabled(modeZ);
		sending.setRemotePort(listening.getLocalPort());
		sending.setInputStream(file);
		sending.start(false);
		sending.sendData(data);
		// Only the receiver's completion is awaited here. The sender's is awaited by the caller.
		assertTrue(rx.done.await(5, SECONDS));
		return new Recorder[] { rx, tx };
	}

	@Test
	void sessionsTransferBytesAndFilesWithAndWithoutModeZ() throws Exception {
		byte[] bytes = new byte[200_000];
		new Random(7).nextBytes(bytes);
		// Repetitive text compresses well: 21 × 5000 + 3 = 105003 bytes, so mode Z must put under
		// 5250 bytes on the wire.
		byte[] file = ("line of a text file\r\n".repeat(5000) + "end").getBytes();
		for (boolean modeZ : new boolean[] { false, true }) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Recorder rx = transfer(modeZ, bytes, null, out)[0];
			assertArrayEquals(bytes, out.toByteArray());
			assertEquals(bytes.length, rx.total);
			// Sending bytes is stage and operation 0, and code 0 means success.
			assertEquals(List.of("stage 0", "complete 0 0"), rx.events);

			out = new ByteArrayOutputStream();
			Recorder[] r = transfer(modeZ, null, new ByteArrayInputStream(file), out);
			assertArrayEquals(file, out.toByteArray(), "modeZ " + modeZ);
			assertTrue(r[1].done.await(5, SECONDS));
			// A file transfer is operation 1 and is reported on the sender's side.
			assertEquals(List.of("stage 1", "complete 1 0"), r[1].events);
			assertEquals(file.length, r[1].total);
			assertTrue(modeZ ? r[1].sent < file.length / 20 : r[1].sent == file.length, "on the wire: " + r[1].sent);
		}
	}

	@Test
	void sessionReportsErrors() throws Exception {
		OutputStream full = new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("disk full");
			}
		};
		Recorder rx = transfer(false, "abc".getBytes(), null, full)[0];
		// A failing output stream gives error 206 with the stream's message. The transfer still
		// completes, with that code.
		assertEquals(List.of("stage 0", "error 206 Error on receiving data: Can't write to LocalFile: disk full",
				"complete 0 206"), rx.events);

		int port;
		// The port is bound and released so that nothing should be listening on it when the
		// session connects.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Recorder tx = new Recorder();
		DataTransferSession session = new DataTransferSession(tx, null);
		session.setRemotePort(port);
		// The refused connection throws code 301 and also reports it to the listener.
		assertEquals(301, assertThrows(ChannelException.class, () -> session.start(false)).getCode());
		assertTrue(tx.events.get(0).startsWith("error 301 Could not connect to 127.0.0.1:" + port));
	}

	@Test
	void packetsReadBackAndUnknownTagsAreSkipped() {
		Packet raw = new Packet();
		raw.setType(2);
		raw.setPayload(new byte[] { 0x12, 0x34, 7 });
		HeaderPacket header = new HeaderPacket();
		// A header packet reads raw packet bytes and writes them back unchanged.
		header.fromBytes(raw.toBytes());
		assertArrayEquals(raw.toBytes(), header.toBytes());

		VersionedBytes versioned = new VersionedBytes();
		versioned.setVersion(0x01020304);
		VersionedBytes back = new VersionedBytes();
		back.fromBytes(versioned.toBytes());
		assertEquals(0x01020304, back.getVersion());
		assertArrayEquals(versioned.toBytes(), back.toBytes());

		PageIndexMessage index = new PageIndexMessage();
		index.setRowGroupId(5);
		index.setGroupStartRow(900);
		index.setFlag();
		PageIndexMessage read = new PageIndexMessage();
		read.parseFrom(index.toBytes());
		// Fields that were never set read back as -1.
		assertEquals(List.of(-1, -1, 5, 900, -1, -1), List.of(read.getRowCount(), read.getPageBoundaryIndex(),
				read.getRowGroupId(), read.getGroupStartRow(), read.getStartRow(), read.getRow()));
		assertTrue(read.hasFlag());
		assertArrayEquals(index.toBytes(), read.toBytes());

		TagBuffer tags = new TagBuffer();
		// Tag 9 is unknown, so it is skipped with its value, while tag 1 still sets the row count
		// to 3.
		tags.writeTag(9);
		tags.writeInt(77);
		tags.writeTag(1);
		tags.writeInt(3);
		TaggedMessage message = new TaggedMessage();
		message.setType(4);
		message.setPayload(tags.toByteArray());
		read = new PageIndexMessage();
		read.parseFrom(message.toBytes());
		assertEquals(3, read.getRowCount());
		assertFalse(read.hasFlag());
	}

	@Test
	void chunkedFramesCarryTheirLengthAndArriveWhole() {
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		List<Integer> frames = new ArrayList<>();
		ChunkedFrameWriter writer = new ChunkedFrameWriter(wire, new DataSink() {
			public void receive(byte[] data, int frame, int state) {
				received.writeBytes(data);
				frames.add(frame);
			}

			public void notifyStatus(int code, String message) {
			}
		});
		byte[] frame = new byte[300];
		new Random(3).nextBytes(frame);
		writer.writeFrame(frame);
		byte[] sent = wire.toByteArray();
		// A 2-byte big-endian length goes before the frame: 1 × 256 + 44 = 300, so 302 bytes go
		// out.
		assertEquals(302, sent.length);
		assertEquals(1, sent[0]);
		assertEquals(44, sent[1]);

		// The wire bytes arrive in three uneven pieces, the first only one byte long, yet the
		// frame's contents come back complete.
		writer.onData(Arrays.copyOfRange(sent, 0, 1), true);
		writer.onData(Arrays.copyOfRange(sent, 1, 100), true);
		writer.onData(Arrays.copyOfRange(sent, 100, 302), true);
		assertArrayEquals(frame, received.toByteArray());
		// The frame is delivered in two calls, both tagged frame 1.
		assertEquals(List.of(1, 1), frames);
		assertEquals(2, writer.getFrameInfo());
	}
}
