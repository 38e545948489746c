package SelneVel;

/**
 *  Utility class for reading and writing frame tables.
 */
final class FrameCodec
   {
    public static void readFrames(BinaryReader reader, int objLen, 
	                              FrameTable frames) throws Exception
	    {
		// skip the 8 bytes that precede the frame entries
        reader.skip(8); 
        // we want the min of the number of frames we have room for in the array or the number 
        // that are actually in the Box
        int actualFrames         = (objLen - (2 * reader.getWordSize()) - 12) / (4 + reader.getWordSize() + 4);
        int frametoFill          = frames.entries.length - frames.fillIndex > actualFrames ? actualFrames : frames.entries.length - frames.fillIndex;

        for (int ii = 0; ii < frametoFill; ii++)
           {
            FrameEntry frameInfo     = frames.entries[ii + frames.fillIndex];

            frameInfo.id          = (int) reader.readLongValue();
            frameInfo.code         = reader.readInt();
            reader.skip(2);
            frameInfo.kind      = reader.readUnsignedByte();
            reader.skip(1);
           }

        frames.fillIndex += frametoFill;
        }

    /**
     *  writes the frame table in front of the current position and returns its length.
     */
    public static int writeFrames(FrameTable frames, ByteWriter writer) throws Exception
       {
        int boxstart  = writer.position();
        int frmstart  = 0;
        int tableLen  = 0;
        
        if (writer.isWide())
           {
            tableLen = (16 + 16 * (int) frames.entryCount) + 12;
            frmstart = boxstart - tableLen;

            writer.seek(frmstart);
            writer.writeBytes(FrameIds.LONG_TABLE_ID);
           }
        else
           {
            tableLen = (12 + 12 * (int) frames.entryCount) + 8;
            frmstart = boxstart - tableLen;

            writer.seek(frmstart);
            writer.writeBytes(FrameIds.SHORT_TABLE_ID);
           }

        writer.writeShort(tableLen - (writer.getWordSize() + 8));
        writer.skip(6);

        for (int ii = 0; ii < frames.entryCount; ii++)
           {
            FrameEntry frameInfo     = frames.entries[ii];

            writer.writeLong((long) frameInfo.id);
            writer.writeInt(frameInfo.code);
            writer.writeShort(1024);
            writer.writeByteValue(frameInfo.kind);
            writer.skip(1);
           }

        if (writer.isWide())
            writer.skip(12);
        else
            writer.skip(8);

        writer.seek(frmstart);

        return (boxstart - frmstart);
        }
    }
