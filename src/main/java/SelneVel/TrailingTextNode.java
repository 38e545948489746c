package SelneVel;

public class TrailingTextNode
		extends ParseNode {
	private String text;

	public TrailingTextNode(ParseContext aeContext) {
		super(aeContext);
	}

	public TrailingTextNode(CommandParser icParser, ParseContext aeContext)
			throws Exception {
		super(aeContext);
		String t = icParser.getInput()
				.substring(icParser.getPosition());
		this.text = t.trim();
		icParser.setPosition(icParser.getPosition() + t.length());
	}

	@Override
	public void write(WriteTarget wriTarget) throws Exception {
	}

	@Override
	public Object clone() {
		TrailingTextNode re = new TrailingTextNode((ParseContext) null);
		re.copyFrom(this);
		return re;
	}

	@Override
	protected void copyFrom(ParseNode o) {
		super.copyFrom(o);
		TrailingTextNode oFull = (TrailingTextNode) o;
		text = oFull.text;
	}

	public String getText() {
		return text;
	}
}
