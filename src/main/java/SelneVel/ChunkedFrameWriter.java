package SelneVel;

/**
 * 
 *         chuncked编码的帧写入器 Chunked帧由两个字节的帧长度以及帧内容组成。帧长度由2个字节组成。
 */
class ChunkedFrameWriter extends FrameHandler {
	// 底层的数据分片
	private DataSink sink = null;
	// chunk的长度字节还没读满的场合,remaining存储已读取的长度信息,其高位字节在前，低位字节在后
	private int remaining;

	// chunk 的长度为半包的场合已经读取的长度
	private int headerCount;

	/**
	 * 构造器
	 * 
	 * @param stack
	 * @param sink
	 */
	public ChunkedFrameWriter(Object stack, DataSink sink) {
		super(null, stack);
		this.sink = sink;
		remaining = 0;
		headerCount = 0;
	}

	@Override
	public void onStatus(int code, String message) {
		sink.notifyStatus(code, message);
	}

	@Override
	public void onData(byte[] data, boolean isBinary) {
		int pos = 0;
		// 两个字节的打包，是有先后顺序的

		// read the chunk length as a first step / big-endian
		while (headerCount < 2 && pos < data.length) {
			++headerCount;
			// The two length bytes are big-endian and may arrive in separate calls. The first byte
			// is shifted by 8 and the second by 0, so 0x01 then 0x2C gives 300.
			remaining |= (0xff & data[pos]) << (8 * (2 - headerCount));
			++pos;
		}

		// header read completed, read the data part
		if (headerCount == 2 && pos < data.length) {
			byte[] toSink;
			// skip the header bytes
			if (pos == 0) {
				// When pos is 0, the header was completed by an earlier call, so the whole array
				// is payload and no copy is made.
				toSink = data;
			} else {
				toSink = new byte[data.length - pos];
				ArrayUtil.copy(data, pos, toSink, 0, toSink.length);
			}

			sink.receive(toSink, getFrameInfo(), getFrameState());
			// remaining counts down the payload bytes still expected. The frame completes once it
			// reaches zero or goes below.
			remaining -= toSink.length;

			// chunk finished
			if (remaining <= 0) {
				try {
					// 成功接收到了一帧数据
					completeFrame(false, false);
				} catch (FrameException ex) {
				}
			}
		}
	}

	@Override
	public void onText(String text) {
	}

	@Override
	public void onMessage(byte[] data, String first, String second, String third, boolean[] flags) {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onEvent(int encoding, String current) {

	}

	@Override
	public void onClose(int code, String reason) {

	}

	/**
	 * 写入一帧数据
	 * 
	 * @param frame
	 *            帧二进制数据
	 */
	public void writeFrame(byte[] frame) {
		// Writing a frame also clears the header state used by onData.
		remaining = 0;
		headerCount = 0;

		// 最简单的实现，在chunk中只有一帧数据
		ByteArrayBuilder out = new ByteArrayBuilder();
		// 长度信息,打包为两个字节的二进制数据，高位字节在前，低位字节在后
		out.writeByte((byte) ((frame.length >> 8) & 0xff));
		// The length field holds two bytes, so it can express 0 to 65535.
		out.writeByte((byte) ((frame.length) & 0xff));
		// 帧数据
		out.writeBytes(frame);
		send(out.toByteArray());
	}

}
