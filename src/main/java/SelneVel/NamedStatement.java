package SelneVel;

public class NamedStatement extends Statement {
    /*
    name is either @block or statement alias;
    */
    private String name;

    /**
     * 块或SQL名
     * @return 名字
     */
    public String getName() {
        return name;
    }

    /**
     * 克隆一个NamedStatement
     */
    @Override
    public Object clone() {
        NamedStatement stmt = new NamedStatement(null);
        stmt.copyFrom(this);

        return stmt;
    }

    /**
     * Block or Sql statement
     * @param parser a query parser to parse the @block or statement alias;
     * @param root the parent root statement
     * @throws Exception
     */
    public NamedStatement(QueryParser parser, StatementRoot root) throws Exception {
        super(root);

        parser.nextToken();
        Token tok = parser.currentToken();
        keyword = tok.value;

        statementType = KeywordTable.find(keyword).getType();

        tok = parser.nextToken();
        name = tok.value;

        ClauseParser.parse(this, parser);
    }

    /**
     * 复制基本信息
     * @param from 被复制的Statement
     */
    @Override
    protected void copyFrom(Statement from) {
        super.copyFrom(from);

        name = ((NamedStatement) from).name;
    }

    /**
     * 私有的构造函数，只能被clone调用
     */
    private NamedStatement(StatementRoot p) {
        super(p);
    }

    @Override
    public void accept(StatementVisitor visitor) throws Exception {
    }
}
