package SelneVel;

/**
 * Walks compiled rules, handing each one's start and end to a {@link ScriptVisitor}.
 */
class ScriptProcessor {
	private final ScriptVisitor visitor;
	private int position;

	ScriptProcessor(ScriptVisitor visitor) {
		this.visitor = visitor;
	}

	void setPosition(int position) {
		this.position = position;
	}

	void begin(Rule rule) throws CodeException {
		visitor.visitStart(this, rule);
	}

	void end(Rule rule) throws CodeException {
		visitor.visitEnd(this, rule);
	}
}
