package SelneVel;

import java.util.List;

class SyncStatement extends SqlStatement {

    @Override
    protected void prepare() throws Exception {
        ;
    }

    @Override
    protected DataResult transform(DataResult data) throws Exception {
        return data;
    }

    @Override
    public DataResult execute() throws Exception {
        DbConnection dbConnection = null;
        StatementClause stmtClause = statementNode.getClause();
        SyncSet syncSet = new SyncSet(stmtClause.getBody());
        StringBuilder buf = new StringBuilder();
        int sync = 1;

        SyncBlock stmts[] = syncSet.getBlocks();
        // if there are several sync blocks and multiple syncs are disabled,
        // an exception will be thrown.
        if (stmts.length > 1 && !isMultipleSyncsEnabled()) {
            throw StatementErrors.create(ErrorCategory.STMT,
                    "Multiple sync blocks were detected but EnableMultipleSyncs was set to false.");
        }

        int nRowEffected = 0;
        ValueConverter pcc = context.getValueConverter();
        for (SyncBlock block : stmts) {
            try {
                if (block.size() == 1) {
                    SyncCommand stmt = block.get(0);
                    String strSql = stmt.toSql(Dialects.fromName(getProvider().getDialectName()));

                    List<SyncParameter> params = stmt.parameters;
                    parameters.clear();
                    for (SyncParameter p : params) {
                        int ldt = DataTypes.fromName(p.typeName);
                        Object val = pcc.convert((Object) p.value, ldt, 0);
                        parameters.add(new Parameter(p.name, val));
                    }

                    DataResult dm = null;
                    try {
                        dm = executeSync(strSql, parameters);
                        if (dm.getAffectedRows() > 0) {
                            nRowEffected += dm.getAffectedRows();
                        }

                    } finally {
                        if (dm != null) {
                            dm.close();
                        }
                    }
                } else {
                    for (int j = 0; j < block.size(); j++) {
                        // define grams object.
                        Updategram gramImpl = Updategram.parse(block.get(j).getText());

                        if (dbConnection == null) {
                            dbConnection = context.getConnection(gramImpl.getTableName());
                        }

                        // add param values
                        List<SyncParameter> paramValues = block.get(j).parameters;
                        parameters.clear();
                        for (SyncParameter p : paramValues) {
                            int ldt = DataTypes.fromName(p.typeName);
                            Object val = pcc.convert((Object) p.value, ldt, 0);
                            parameters.add(new Parameter(p.name, val));
                        }

                        dbConnection.executeUpdategram(null, gramImpl, parameters);
                    }
                }

            } catch (Exception ex) {
                if (buf.length() > 0) {
                    buf.append(Utils.getSystemProperty("line.separator", "\r\n"));
                }
                buf.append("Sync[" + sync + "]: " + Utils.getMessage(ex));
            }

            if (null != dbConnection) {
                int[] results = dbConnection.getResults();
                if (null != results) {
                    for (int j = 0; j < results.length; j++) {
                        Exception ex = dbConnection.getException(j);
                        if (ex == null) {
                            nRowEffected += results[j];
                        } else {
                            if (buf.length() > 0) {
                                buf.append(Utils.getSystemProperty("line.separator", "\r\n"));
                            }
                            buf.append("Sync[" + sync + "]: " + Utils.getMessage(ex));
                        }
                    }
                }
            }

            sync++;
        }

        if (buf.length() > 0) {
            throw StatementErrors.createFormatted(ErrorCategory.STMT, "Updategrams error: {0}",
                    new Object[]{buf.toString()});
        }

        return new ResultBuilder(context, null).setAffectedRows(nRowEffected).build();
    }

    /**
     * execute sql statement
     */
    private DataResult executeSync(String sql, ParameterList args) throws Exception {
        return new StatementBuilder().create(context, 1, sql).execute(args);
    }

    private Boolean isMultipleSyncsEnabled() throws CodeException {
        String s = context.getProperty("enablemultiplesyncs");
        boolean result = true;
        if (s != null && s.length() > 0) {
            result = Utils.toBoolean(s, false);
        }

        return result;
    }
}
