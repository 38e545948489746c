/*
 * Holds one parsed query reference: the query text, the table it targets, the select list and a
 * page range, where a count of -1 means all. The parsing constructor fills only the query text,
 * and the table, select list and range are set later through setters. `write` emits nothing.
 */
package SelneVel;

public class QueryNode
		extends ParseNode implements SelectTableNode {
	private String query;
	private TableReference table;
	private NodeList<ExpressionNode> selectList = new NodeList<ExpressionNode>();
	private int start;
	private int count = -1;

	public QueryNode(ParseContext context) {
		super(context);
	}

	public String getQuery() {
		return query;
	}

	@Override
	public void write(WriteTarget target) throws Exception {
	}

	public QueryNode(CommandParser parser, ParseContext context)
			throws Exception {
		super(context);

		// Consumes two tokens; if the second is QUERY the text comes from a third token, otherwise
		// the second token's own text is the query.
		Token token = parser.nextToken();
		token = parser.nextToken();
		if (token.is("QUERY")) {
			query = parser.nextToken().text;
		} else {
			query = token.text;
		}
	}

	@Override
	public Object clone() {
		QueryNode copy = new QueryNode(null);
		copy.copyFrom(this);
		return copy;
	}

	@Override
	protected void copyFrom(ParseNode o) {
		super.copyFrom(o);
		QueryNode other = (QueryNode) o;
		query = other.query;
		table = other.table;
		// The select list is shared by reference, so changes to it through the clone also show in
		// the original.
		selectList = other.selectList;
		start = other.start;
		count = other.count;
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
