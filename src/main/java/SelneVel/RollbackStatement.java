package SelneVel;

/**
 * Holds a parsed ROLLBACK statement with an optional transaction or savepoint name. Cloning copies
 * that name.
 */
public class RollbackStatement extends Statement {

    private String name;

    // 事务或Savepoint的名字。
    public String getName() {
        return name;
    }

    /**
     * Parse sql: ROLLBACK [transaction-name | savepoint-name]
     * @param parser The statement context
     * @param root The parent root
     * @throws Exception
     */
    public RollbackStatement(QueryParser parser, StatementRoot root) throws Exception {
        super(root);

        parser.expect("ROLLBACK");

        // With no token after ROLLBACK, the name stays null.
        Token tok = parser.nextToken();
        if (!tok.isEnd()) {
            name = tok.value;
            tok = parser.nextToken();
            // Only one name is allowed; for example, "ROLLBACK sp1 x" fails on "x".
            if (!tok.isEnd()) {
                throw ParseErrors.create(
                        "Unexpected token encountered: [{0}].", tok.value);
            }
        }
    }

    @Override
    public void accept(StatementVisitor visitor) throws Exception {
    }

    public RollbackStatement(StatementRoot root) {
        super(root);
    }

    @Override
    public Object clone() {
        // A null root is used here; copyFrom then fills in the base fields and the name.
        RollbackStatement stmt = new RollbackStatement(null);
        stmt.copyFrom(this);

        return stmt;
    }

    @Override
    protected void copyFrom(Statement from) {
        super.copyFrom(from);

        name = ((RollbackStatement) from).getName();
    }
}
