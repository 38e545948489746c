package SelneVel;

class SequenceWriter extends SequenceBase {
    /**
     * Constructor
     * @param root the root instance
     * @param m the associated byte reader
     */
    public SequenceWriter(SasDataSetReader root, BinaryReader m) {
        super(root, m);
    }

    /**
     * Writes out the Sequence
     * @param seq the sequence object
     * @throws Exception thrown if writing fails
     */
    @Override
    public void writeSequence(Sequence seq) throws Exception {
        // The base writes the sequence first. The block is then written from offset 0 of buffer,
        // and its length is kept in blockLength.
        super.writeSequence(seq);

        /* Write the block */
        blockLength = super.writeBlock(0, buffer);
    }
}
