package SelneVel;

/**
 * The header of a page: its type and the number of subheader pointers on it.
 */
class PageHeader {
	static final int COMP_TYPE = (short) 0x9000;

	final int type;
	final int pointerCount;

	PageHeader(BinaryReader input) throws Exception {
		input.setPosition(input.getPageHeaderLength());
		type = input.readShort();
		input.skip(2);
		pointerCount = input.readShort();
	}
}
