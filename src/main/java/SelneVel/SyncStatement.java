package SelneVel;

import java.util.List;

/**
 * Runs the sync blocks parsed from the statement body. A block with one command becomes dialect
 * SQL and runs directly; a block with several commands is sent as updategrams over one connection.
 * Affected-row counts are summed across blocks. Failures are gathered per block into one message
 * and thrown only after every block has run, so one failing block does not stop the rest.
 */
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
        SyncSet syncSet = new SyncSet(statementNode.getClause().getBody());
        StringBuilder buf = new StringBuilder();
        int blockNumber = 1;

        SyncBlock blocks[] = syncSet.getBlocks();
        // if there are several sync blocks and multiple syncs are disabled,
        // an exception will be thrown.
        if (blocks.length > 1 && !isMultipleSyncsEnabled()) {
            throw StatementErrors.create(ErrorCategory.STMT,
                    "Multiple sync blocks were detected but EnableMultipleSyncs was set to false.");
        }

        int affectedRows = 0;
        ValueConverter converter = context.getValueConverter();
        for (SyncBlock block : blocks) {
            try {
                // A single-command block is executed as native SQL through a new statement, not
                // through the updategram connection.
                if (block.size() == 1) {
                    SyncCommand command = block.get(0);
                    String strSql = command.toSql(Dialects.fromName(getProvider().getDialectName()));

                    List<SyncParameter> params = command.parameters;
                    // The shared parameter list is cleared per command, so values from the
                    // previous command are not carried over. Each value is first converted to the
                    // SQL type named by its parameter.
                    parameters.clear();
                    for (SyncParameter p : params) {
                        int sqlType = DataTypes.fromName(p.typeName);
                        Object val = converter.convert(p.value, sqlType, 0);
                        parameters.add(new Parameter(p.name, val));
                    }

                    DataResult result = null;
                    try {
                        result = executeSync(strSql, parameters);
                        // Only positive counts are added, so a negative count never lowers the
                        // total.
                        if (result.getAffectedRows() > 0) {
                            affectedRows += result.getAffectedRows();
                        }

                    } finally {
                        // The result is closed even when execution throws.
                        if (result != null) {
                            result.close();
                        }
                    }
                } else {
                    for (int j = 0; j < block.size(); j++) {
                        // define grams object.
                        Updategram updategram = Updategram.parse(block.get(j).getText());

                        // The connection is picked once, from the first updategram's table name,
                        // and reused for every later block and command.
                        if (dbConnection == null) {
                            dbConnection = context.getConnection(updategram.getTableName());
                        }

                        // add param values
                        List<SyncParameter> paramValues = block.get(j).parameters;
                        parameters.clear();
                        for (SyncParameter p : paramValues) {
                            int sqlType = DataTypes.fromName(p.typeName);
                            Object val = converter.convert(p.value, sqlType, 0);
                            parameters.add(new Parameter(p.name, val));
                        }

                        dbConnection.executeUpdategram(null, updategram, parameters);
                    }
                }

            } catch (Exception ex) {
                // Errors are numbered by block and joined with the line separator. For example,
                // failures in blocks 1 and 3 give "Sync[1]: ..." and "Sync[3]: ..." on separate
                // lines.
                if (buf.length() > 0) {
                    buf.append(Utils.getSystemProperty("line.separator", "\r\n"));
                }
                buf.append("Sync[" + blockNumber + "]: " + Utils.getMessage(ex));
            }

            // Per-command outcomes reported by the connection are folded in. Successes add their
            // counts, and each failure adds a numbered error line.
            if (null != dbConnection) {
                int[] results = dbConnection.getResults();
                if (null != results) {
                    for (int j = 0; j < results.length; j++) {
                        Exception ex = dbConnection.getException(j);
                        if (ex == null) {
                            affectedRows += results[j];
                        } else {
                            if (buf.length() > 0) {
                                buf.append(Utils.getSystemProperty("line.separator", "\r\n"));
                            }
                            buf.append("Sync[" + blockNumber + "]: " + Utils.getMessage(ex));
                        }
                    }
                }
            }

            blockNumber++;
        }

        // Any collected error fails the whole statement, even though earlier blocks may already
        // have run.
        if (buf.length() > 0) {
            throw StatementErrors.createFormatted(ErrorCategory.STMT, "Updategrams error: {0}",
                    new Object[]{buf.toString()});
        }

        // The result carries only the summed affected-row count.
        return new ResultBuilder(context, null).setAffectedRows(affectedRows).build();
    }

    /**
     * execute sql statement
     */
    private DataResult executeSync(String sql, ParameterList args) throws Exception {
        return new StatementBuilder().create(context, StatementBuilder.NATIVE, sql).execute(args);
    }

    private Boolean isMultipleSyncsEnabled() throws CodeException {
        String s = context.getProperty("enablemultiplesyncs");
        boolean result = true;
        // An unset or empty property allows multiple syncs. Otherwise the text is converted with a
        // false default.
        if (s != null && s.length() > 0) {
            result = Utils.toBoolean(s, false);
        }

        return result;
    }
}
