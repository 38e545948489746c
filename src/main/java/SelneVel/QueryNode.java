package SelneVel;

public class QueryNode
		extends ParseNode implements SelectTableNode {
	private String query;
	private TableReference table;
	private NodeList<ExpressionNode> selectList = new NodeList<ExpressionNode>();
	private int start;
	private int count = -1;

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
		table = oFull.table;
		selectList = oFull.selectList;
		start = oFull.start;
		count = oFull.count;
	}

	@Override
	public TableReference getTable() {
		return table;
	}

	public void setTable(TableReference table) {
		this.table = table;
	}

	@Override
	public String getTableName() {
		return table == null ? null : table.getName();
	}

	@Override
	public NodeList<ExpressionNode> getSelectList() {
		return selectList;
	}

	@Override
	public void setSelectList(NodeList<ExpressionNode> selectList) {
		this.selectList = selectList;
	}

	/** Reads count pages (-1: all) from page start (0-based). */
	public void setRange(int start, int count) {
		this.start = start;
		this.count = count;
	}

	@Override
	public int getStart() {
		return start;
	}

	@Override
	public int getCount() {
		return count;
	}
}
