package SelneVel;

/**
 * Reads a column attributes subheader (signature -4): offset, width and type of each column, through
 * FrameCodec.readFrames, into the columns not filled yet.
 */
class ResourceDataSubheader {
	static void readFrames(BinaryReader reader, int length, SasMetadata meta) throws Exception {
		FrameTable frames = new FrameTable(meta.columns.length);
		frames.fillIndex = meta.attributeCount;
		FrameCodec.readFrames(reader, length, frames);
		for (int i = meta.attributeCount; i < frames.fillIndex; i++) {
			SasColumn column = meta.columns[i];
			column.offset = frames.entries[i].id;
			column.length = frames.entries[i].code;
			column.type = frames.entries[i].kind;
		}
		meta.attributeCount = frames.fillIndex;
	}
}
