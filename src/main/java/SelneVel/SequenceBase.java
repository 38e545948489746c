package SelneVel;

/**
 * Encodes subheader count vectors in the word size and byte order of a data set.
 */
class SequenceBase {
	protected final ByteWriter buffer;
	protected int blockLength;

	public SequenceBase(SasDataSetReader root, BinaryReader m) {
		this.buffer = m.toWriter();
	}

	/** Encodes the vector into the buffer. */
	public void writeSequence(Sequence seq) throws Exception {
		buffer.wrap(new byte[5 * buffer.getWordSize()]);
		buffer.writeLong(seq.signature);
		buffer.writeLong(seq.firstPage);
		buffer.writeLong(seq.firstIndex);
		buffer.writeLong(seq.lastPage);
		buffer.writeLong(seq.lastIndex);
	}

	/** The length of what the writer holds from offset on. */
	protected int writeBlock(int offset, ByteWriter block) {
		return block.position() - offset;
	}
}
