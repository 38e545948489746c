/*
 * Captures everything left in the parser's input as one trimmed string and moves the parser to the
 * end, so no further tokens remain; `write` emits nothing.
 */
package SelneVel;

public class TrailingTextNode
		extends ParseNode {
	private String text;

	public TrailingTextNode(ParseContext context) {
		super(context);
	}

	public TrailingTextNode(CommandParser parser, ParseContext context)
			throws Exception {
		super(context);
		String rest = parser.getInput()
				.substring(parser.getPosition());
		this.text = rest.trim();
		// Advances by the untrimmed length so trailing whitespace is consumed too.
		parser.setPosition(parser.getPosition() + rest.length());
	}

	@Override
	public void write(WriteTarget target) throws Exception {
	}

	@Override
	public Object clone() {
		TrailingTextNode copy = new TrailingTextNode(null);
		copy.copyFrom(this);
		return copy;
	}

	@Override
	protected void copyFrom(ParseNode o) {
		super.copyFrom(o);
		TrailingTextNode other = (TrailingTextNode) o;
		text = other.text;
	}

	public String getText() {
		return text;
	}
}
