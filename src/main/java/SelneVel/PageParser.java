package SelneVel;

/**
 * Makes the page of a page buffer: a DataPage, a MixPage, or a SasPage holding subheaders only; none for the
 * compression table page (type 0x9000).
 */
class PageParser {
	private final SasDataSetReader dataSet;
	private final BinaryReader template;
	private int pageNumber;

	PageParser(SasDataSetReader dataSet, BinaryReader template) {
		this.dataSet = dataSet;
		this.template = template;
	}

	SasPage parse(PageBuffer buffer) throws Exception {
		BinaryReader input = template.copy();
		input.setSource(buffer);
		pageNumber++;
		PageHeader header = new PageHeader(input);
		if (header.type == PageHeader.COMP_TYPE) {
			input.close();
			return null;
		}
		SasPage page;
		switch (header.type & 0x0F00) {
		case 0x100:
			page = new DataPage(dataSet, input, pageNumber);
			break;
		case 0x200:
			page = new MixPage(dataSet, input, pageNumber);
			break;
		default:
			page = new SasPage(dataSet, input, pageNumber);
			break;
		}
		page.initialize(header);
		return page;
	}
}
