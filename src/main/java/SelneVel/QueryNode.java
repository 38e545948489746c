package SelneVel;

public class QueryNode
		extends ParseNode {
	private String query;

	public QueryNode(ParseContext aeContext) {
		super(aeContext);
	}

	public String getQuery() {
		return query;
	}

	@Override
	public void write(WriteTarget wriTarget) throws Exception {
	}

	public QueryNode(CommandParser icParser, ParseContext aeContext)
			throws Exception {
		super(aeContext);

		Token i2 = icParser.nextToken();
		i2 = icParser.nextToken();
		if (i2.is("QUERY")) {
			query = icParser.nextToken().text;
		} else {
			query = i2.text;
		}
	}

	@Override
	public Object clone() {
		QueryNode re = new QueryNode((ParseContext) null);
		re.copyFrom(this);
		return re;
	}

	@Override
	protected void copyFrom(ParseNode o) {
		super.copyFrom(o);
		QueryNode oFull = (QueryNode) o;
		query = oFull.query;
	}
}
