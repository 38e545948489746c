/*
 * Exposes a folder or URI of SAS dataset files to the driver, answering metadata queries and
 * running statements against the files. Catalog and schema come from the connection, tables are
 * the dataset files found under the configured URI, and columns are read from each file's page
 * header. execute dispatches on the parsed statement: single-table SELECT, INSERT, CREATE TABLE
 * and DROP TABLE are handled here, and anything else goes to the delegate handler. Outside the
 * local modes, files are downloaded into a temp directory first, with a cache kept on the
 * connection attributes. configure, called from open, must run before tables are listed or read,
 * because uri stays null and mode stays LOCAL until then.
 */
package SelneVel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Implements both TableProvider and StatementHandler, so one instance answers metadata lookups and
 * also runs statements; the batch state below belongs to that instance.
 */
public class SasDatabaseMetadata implements TableProvider, StatementHandler
{
   /**
    * Source of the catalog and schema names, properties, logger, type mapper and attribute store
    * used throughout.
    */
   private final SasConnection config;

   /**
    * Receives procedure lookups and every statement that execute does not handle itself.
    */
   private final StatementHandler delegate;
   /**
    * Root URI read from the URI property by configure; null until configure has run.
    */
   private String uri;
   /**
    * Decides whether entries are listed as TABLE or VIEW, whether files are read in place or
    * downloaded, and whether downloads are deleted.
    */
   private AccessMode mode = AccessModes.LOCAL;
   /**
    * Set by loadNames once catalog and schema have been copied from the connection; they are not
    * read again afterwards.
    */
   private boolean loaded;
   private String catalog;
   private String schema;
   /**
    * Pending batch rows, grouped by the parsed statement they belong to.
    */
   private Hashtable<ParsedStatement, InsertBatch> batches;
   /**
    * Number of rows added through addBatch since the last clearBatch; each new row also takes its
    * current value as its sequence number.
    */
   private int rowCount;
   /**
    * Per-row results of the last executeBatch, each slot set to 1; null before any batch has run
    * and after clearBatch.
    */
   private int[] updateCounts;
   /**
    * Initialized with a file system config in open.
    */
   private LockHandler lockHandler;

   public SasDatabaseMetadata(DriverConnection connection, StatementHandler delegate)
   {
      // The passed connection must be a SasConnection, otherwise this cast throws
      // ClassCastException; catalog and schema are loaded lazily on first use, not here.
      this.config = (SasConnection) connection;
      this.batches = new Hashtable();
      this.rowCount = 0;
      this.loaded = false;
      this.delegate = delegate;
      this.lockHandler = new LockHandler();
   }

   @Override
   public StatementHandler getDelegate()
         throws Exception
   {
      return this.delegate;
   }

   @Override
   public boolean isReadOnly()
         throws Exception
   {
      // Always reports writable, matching the INSERT, CREATE and DROP handling in execute.
      return false;
   }

   /**
    * @return the catalog
    */
   private String getCatalog()
   {
      // The first call to either getter loads both names in one step.
      if (!this.loaded)
      {
         loadNames();
      }

      return catalog;
   }

   /**
    * @return the schema
    */
   private String getSchema()
   {
      if (!this.loaded)
      {
         loadNames();
      }
      
      return schema;
   }

   /**
    * Reads the catalog and schema names from the connection once.
    */
   private void loadNames()
   {
      this.catalog = this.config.getCatalog();
      this.schema = this.config.getSchema();
      // The flag is set last, so if reading either name throws, the next access tries to load both
      // names again.
      this.loaded = true;
   }

   @Override
   public CatalogInfo[] getCatalogs()
         throws Exception
   {
      // Exactly one catalog is reported, the connection's own, with a null second argument.
      return new CatalogInfo[] { new CatalogInfo(getCatalog(), null) };
   }

   @Override
   public SchemaInfo[] getSchemas(String name)
         throws Exception
   {
      // An empty filter or the connection's catalog name yields the single schema; any other
      // catalog yields an empty array rather than an error.
      if (Utils.isEmpty(name) || Utils.textEquals(name, getCatalog()))
      {
         return new SchemaInfo[] { new SchemaInfo(getCatalog(), getSchema(), null) };
      }
      
      return new SchemaInfo[0];
   }

   @Override
   public TableInfo[] getTables(String catalogName, String schemaName, String tableName, String[] types)
         throws Exception
   {
      // Catalog and schema are filtered the same way as in getSchemas; a mismatch on either one
      // returns an empty array.
      if (Utils.isEmpty(catalogName) || Utils.textEquals(catalogName, getCatalog()))
      {
         if (Utils.isEmpty(schemaName) || Utils.textEquals(schemaName, getSchema()))
         {
            List list = new ArrayList();
            if (types == null)
            {
               // A null type filter asks for both kinds.
               types = new String[] { "TABLE", "VIEW" };
            }

            for (String type : types)
            {
               // TABLE is accepted only in LOCAL mode, and VIEW only outside both LOCAL and
               // LOCAL_UNLISTED. With the default filter, LOCAL therefore gives tables, the other
               // non-local modes give views, and LOCAL_UNLISTED gives no entries.
               boolean isTable = (this.mode == AccessModes.LOCAL) && Utils.textEquals("TABLE", type);
               boolean isView = !(this.mode == AccessModes.LOCAL) && !(this.mode == AccessModes.LOCAL_UNLISTED)
                     && Utils.textEquals("VIEW", type);

               if (!isTable && !isView)
                  continue;
               // list is assigned the entries built for the accepted type; isTable decides whether
               // those entries report IsInsertable as true.
               list = buildTableEntries(type, isTable);
            }

            return (TableInfo[]) list.toArray(new TableInfo[list.size()]);
         }
         else
         {
            return new TableInfo[0];
         }
      }

      return new TableInfo[0];
   }

   /**
    * Appends capability entries to a list laid out as alternating names and values, like the
    * other:uri pair already in it; a null list is ignored.
    */
   private void addCapabilityFlags(ArrayList<String> extras, boolean isInsertable)
   {
      if (extras == null)
         return;
      
      extras.add("IsInsertable");
      // The insertable flag follows the caller, which passes true only for TABLE entries in LOCAL
      // mode.
      extras.add(String.valueOf(isInsertable));
      
      // updating file is not supported
      extras.add("IsUpdateable");
      extras.add("false");
      
      // deleting file is not supported
      extras.add("IsDeletable");
      extras.add("false");
   }

   /**
    * Builds the table descriptors found under the configured URI. Each
    * descriptor carries the resolved location under "other:uri".
    * 
    * @param type
    *           the table type reported for each entry.
    * @param isTable
    *           whether the entries are reported as insertable.
    */
   private List<TableInfo> buildTableEntries(String type, boolean isTable)
         throws Exception
   {
      List<TableInfo> tables = new ArrayList<TableInfo>();
      // The URI itself is the only table.
      if (this.mode.isSingleResource())
      {
         // The entry's other:uri is the configured URI unchanged, and its name is toTableName
         // applied to that URI.
         ArrayList<String> extra = new ArrayList<String>(2);
         extra.add("other:uri");
         extra.add(uri);
         addCapabilityFlags(extra, isTable);

         String tableName = Utils.toTableName(uri);
         tables.add(new TableInfo(getCatalog(), getSchema(),
            tableName, type.toUpperCase(), "", "", false, extra));
      }
      else
      {
         // Builds a file system view rooted at the configured URI, applying the connection's
         // settings to the config before the locator uses it.
         FileSystemProvider fs = FileSystemProviders.getProvider();
         FileSystemConfigBuilder configBuilder = new FileSystemConfigBuilder(this.config, this);
         FileSystemConfig fsConfig = configBuilder.build(null, null);
         String uriScheme = FileSystemUtil.getScheme(this.uri);
         FileSystemUtil.configure(fsConfig, fs, this.config);

         ResourceLocator walker = new ResourceLocator(fsConfig, fs);
         // Lists the resources below the locator's root and path; the result drives the cases
         // below.
         ResourceList remote = FileSystemUtil.list(walker.openSource(),
               new ResourceEntry(walker.getRoot(), walker.getPath()));

         // Nothing listed and the URI points at a single file: that file is
         // the only table.
         if (remote.size() == 0
               && FileSystemUtil.getResourceType(this.uri, fsConfig, fs) == ResourceEntry.Type.FILE)
         {
            // Here the name comes from the URI's file name, while the stored URI is rebuilt from
            // the scheme and the locator's path.
            String tableName = Utils.getFileName(uri);
            ArrayList<String> extra = new ArrayList<String>(2);
            extra.add("other:uri");
            extra.add(uriScheme + walker.getPath());
            addCapabilityFlags(extra, isTable);
            tables.add(new TableInfo(getCatalog(), getSchema(),
               Utils.toTableName(tableName), type.toUpperCase(), "", "", false, extra));

            return tables;
         }

         Iterator iter = remote.iterator();
         while (iter.hasNext())
         {
            ResourceEntry resource = (ResourceEntry) iter.next();

            // Only file entries become tables; any other listed entry is skipped.
            if (resource.isFile())
            {
               String filePath = resource.getPath();
               // Strips the listing root so names are relative. For example, root path /data and
               // file /data/east/sales.sas7bdat give east/sales.sas7bdat, which becomes
               // east_sales.sas7bdat before toTableName.
               String relativePath = filePath.substring(walker.getPath().length());

               // Remove '/' at the beginning of the path.
               if (relativePath.startsWith("/") || relativePath.startsWith(File.separator))
               {
                  relativePath = relativePath.substring(1);
               }

               // Replace all platform file separators in the path with '_'.
               String tableName = Utils.replaceAll(relativePath, File.separator, "_");

               // Replace all '/'
               tableName = Utils.replaceAll(tableName, "/", "_");
               tableName = Utils.toTableName(tableName);

               ArrayList<String> extra = new ArrayList<String>(2);
               extra.add("other:uri");
               // The stored URI is the scheme plus the full file path; later reads, inserts and
               // drops locate the file through this entry.
               extra.add(uriScheme + filePath);
               addCapabilityFlags(extra, isTable);
               tables.add(new TableInfo(getCatalog(), getSchema(),
                  tableName, type.toUpperCase(), "", "", false, extra));
            }
         }
      }
      
      return tables;
   }

   @Override
   public ColumnInfo[] getColumns(String catalogName, String schemaName, String tableName, String columnName)
         throws Exception
   {
      if (Utils.isEmpty(catalogName) || Utils.textEquals(catalogName, getCatalog()))
      {
          if (Utils.isEmpty(schemaName) || Utils.textEquals(schemaName, getSchema()))
          {
             // Passing true makes a missing table throw here, so table is never null below.
             TableInfo table = findTable(tableName, true);
             String insertable = table.getProperty("IsInsertable");
             String updateable = table.getProperty("IsUpdateable");
             // Entries that carry no capability pairs fall back to false for both flags.
             if (Utils.isEmpty(insertable))
             {
                insertable = "false";
             }
             if (Utils.isEmpty(updateable))
             {
                updateable = "false";
             }

             // The entry is resolved to a local path first, downloading it in the remote modes;
             // the reader is closed in finally even when header parsing fails.
             SasDataSetReader reader = SasDataSetReader.open(resolveFilePath(table), shouldDeleteDownloads(),
               this.config.getLogger());
             try
             {
                PageInfo pageInfo = reader.readPageInfo();

                // A dataset with no columns is rejected with an error rather than returned as an
                // empty column array.
                if (pageInfo.columns.length == 0)
                {
                   throw ExceptionFactory.create(new DriverException("The table " + tableName + " with 0 columns cannot be opened."));
                }

                ColumnInfo[] columns = new ColumnInfo[pageInfo.columns.length];

                for (int i = 0; i < columns.length; i++)
                {
                   ColumnDescriptor column = pageInfo.columns[i];
                   // The SQL type is derived through the connection's type mapper from the
                   // column's data type, its length, and its display format width and decimals.
                   SqlTypeInfo type = this.config.getTypeMapper().toSqlType(column.dataType, column.length,
                      column.format.width, column.format.decimals);
                   // Column attributes are alternating names and values; columnIndex holds the
                   // dataset's own column index as text.
                   List attrs = new ArrayList(2);
                   attrs.add("columnIndex");
                   attrs.add(column.index + "");
                   attrs.add("IsInsertable");
                   attrs.add(insertable);
                   attrs.add("IsUpdateable");
                   attrs.add(updateable);
                   attrs.add("IsRequired");
                   attrs.add("false");
                   // The ordinal is the dataset column index, and size, decimal digits and radix
                   // come from the mapped SQL type.
                   columns[i] = new ColumnInfo(column.index, getCatalog(), getSchema(), tableName,
                      column.name, column.dataType, 0, type.columnSize, type.decimalDigits, type.radix, false, false,
                      false, true, false, false, false, "", null, attrs);
                }
                return columns;
             }
             finally
             {
                reader.close();
             }
          }
          else
          {
             return new ColumnInfo[0];
          }
      }
      else
      {
          return new ColumnInfo[0];
      }
   }

   @Override
   public PrimaryKeyInfo[] getPrimaryKeys(String catalogName, String schemaName, String tableName)
         throws Exception
   {
      // Returns null rather than an empty array, so callers must check for null.
      return null;
   }

   @Override
   public IndexInfo[] getIndexInfo(String catalogName, String schemaName, String tableName, int flags)
         throws Exception
   {
      // Indexes and foreign keys are always reported as empty arrays.
      return new IndexInfo[0];
   }

   @Override
   public ForeignKeyInfo[] getForeignKeys(String catalogName, String schemaName, String tableName)
         throws Exception
   {
      return new ForeignKeyInfo[0];
   }

   @Override
   public RoutineInfo[] getProcedures(String catalogName, String schemaName, String procedureName)
         throws Exception
   {
      // Procedure metadata comes from the delegate handler, while function lookups below report
      // empty arrays.
      return this.delegate.getProcedures(catalogName, schemaName, procedureName);
   }

   @Override
   public RoutineColumnInfo[] getProcedureColumns(String catalogName, String schemaName, String procedureName)
         throws Exception
   {
      return this.delegate.getProcedureColumns(catalogName, schemaName, procedureName);
   }

   @Override
   public RoutineInfo[] getFunctions(String catalogName, String schemaName, String functionName)
         throws Exception
   {
      return new RoutineInfo[0];
   }

   @Override
   public RoutineColumnInfo[] getFunctionColumns(String catalogName, String schemaName, String functionName)
         throws Exception
   {
      return new RoutineColumnInfo[0];
   }

   @Override
   public Plan prepare(QueryRequest request)
         throws Exception
   {
      // Planning only wraps the request; the statement itself is inspected later, in execute.
      return new SasQueryPlan(this.config, request);
   }

   @Override
   public PlanDescription describe(Plan plan)
         throws Exception
   {
      return null;
   }

   @Override
   public RowReader execute(Plan plan, ParameterList parameters, int queryTimeout)
         throws Exception
   {
      // Four node kinds are handled here against dataset files; any other kind falls through to
      // the delegate at the end.
      StatementNode node = plan.getRequest().getParsedStatement().getStatement();
      // select * from table
      if (node instanceof SelectTableNode)
      {
         SelectTableNode parseNode = (SelectTableNode) node;
         // The table must exist; its file is resolved and opened, and setRange limits reading to
         // the statement's start and count.
         TableInfo table = findTable(parseNode.getTableName(), true);
         SasDataSetReader reader = SasDataSetReader.open(resolveFilePath(table),
            shouldDeleteDownloads(), this.config.getLogger());
         reader.setRange(parseNode.getStart(), parseNode.getCount());
         // Each select-list expression is analyzed in order, and the collector appends one result
         // column for each column the analyzer reports.
         SelectAnalyzer analyzer = new SelectAnalyzer(this.config, parseNode);
         ResultCollector collector = new ResultCollector(parseNode.getSelectList().size());

         analyzer.setCollector(collector);

         NodeList fields = parseNode.getSelectList();
         for (int i = 0; i < fields.size(); i++)
         {
            analyzer.analyze((ExpressionNode) fields.get(i), collector);
         }

         // The open reader is handed to the SasRowReader and is not closed here, so the returned
         // reader owns the open file.
         return new SasRowReader(reader, collector.getColumns());

      }
      else if (node instanceof InsertNode)
      {
         InsertNode parseNode = (InsertNode) node;
         String tableName = parseNode.getTableName();
         TableInfo table = findTable(tableName, true);
         ArrayList values = new ArrayList();

         // Rows come either from a subquery, read fully into memory, or from the literal VALUES
         // rows.
         if (parseNode.getQuery() != null)
         {
            // insert into 1_US_gold select * from regions;
            logMessage(3, "[INSERT] Executing select...");
            // executeSelect returns null when the subquery names no table, which leaves values
            // empty.
            RowReader reader = executeSelect(parseNode.getQuery(), parameters, queryTimeout);

            if (reader != null)
            {
               try
               {
                  // Retrieve all value records from select clause.
                  fetchRows(reader, values);
               }
               catch (Exception e)
               {
                  throw ExceptionFactory.create(new DriverException(
                     "Failed to extract values from result set, error: " + Utils.getErrorMessage(e)));
               }
               finally
               {
                  try
                  {
                     // Close failures are ignored so they cannot replace the result or the error
                     // from fetching.
                     reader.close();
                  }
                  catch (Exception e)
                  {}
               }
            }
         }
         else
         {
            // insert into US_gold values (2,'US_gold', 'Country is US_gold,
            // thanks');
            logMessage(3, "[INSERT] Analysing parameters...");
            NodeList nodes = parseNode.getValueRows();
            for (int i = 0; i < nodes.size(); i++)
            {
               // Each VALUES row is an array of nodes; every node is cast to LiteralNode and its
               // value taken, giving one Object[] per row in column order.
               ValueNode[] parameterNodes = (ValueNode[]) nodes.get(i);
               Object[] objs = new Object[parameterNodes.length];

               for (int j = 0; j < parameterNodes.length; j++)
               {
                  LiteralNode parameterNode = (LiteralNode) parameterNodes[j];
                  objs[j] = parameterNode.getValue();
               }

               values.add(objs);
            }
         }

         // Execute the insert statements.
         logMessage(3, "[INSERT] Executing insert, total number of rows: " + values.size());
         this.logChunks(values);

         NodeList cols = parseNode.getColumns();
         // Without an explicit column list, every table column is used in dataset order, as read
         // through getColumns.
         if (cols == null || cols.size() == 0)
         {
            //get all columns.
            ColumnInfo[] columns = getColumns(null, null, tableName, null);
            cols = new NodeList(columns.length);

            for (int i = 0; i < columns.length; i++)
            {
               cols.add(new ColumnRefNode(columns[i].getName()));
            }
         }
         // The insert opens the stored other:uri directly, not the local path used for reads.
         SasDataSetReader rdr = SasDataSetReader.openForInsert(table.getProperty("other:uri"));
         int rows;
         try
         {
            rows = rdr.insertRows(cols, values);
         }
         finally
         {
            rdr.close();
         }
         // A reader with no data carries the inserted row count as its update count.
         SasRowReader result = new SasRowReader(null, null);
         result.setUpdateCount(rows);

         return result;
      }
      else if (node instanceof CreateTableNode)
      {
         CreateTableNode parseNode = (CreateTableNode) node;
         String tableName = parseNode.getTableName();
         // Passing false turns a failed lookup into null, so a missing table is the expected path
         // here.
         TableInfo table = findTable(tableName, false);
         if (table != null)
         {
            // checks whether to create sasdataset or not.
            if (parseNode.isIfNotExists())
            {
               // don't override existing sas dataset since it exists.
               return new SasRowReader(null, null);
            }
            else
            {
               throw ExceptionFactory.create(new DriverException("Table '" + tableName + "' already exists"));
            }
         }

         // Name validation runs only after the existence check, so an existing table with an
         // invalid name reports that it already exists.
         if (!isValidTableName(tableName))
         {
            throw ExceptionFactory.create(new DriverException("The name '" + tableName + "' is not a valid table name"));
         }

         if (parseNode.getQuery() != null)
         {
            QueryNode selectStmt = parseNode.getQuery();
            if (selectStmt.getTable() == null)
            {
               throw ExceptionFactory.create(new DriverException("Table reference is null in SqlQueryStatement."));
            }

            // analyse the 'select' statement to decide what the column in
            // table should be.
            logMessage(3, "[CREATE AS SELECT] Analysing columns...");
            // Wildcards are expanded in place first, because both the column matching below and
            // executeInsertSelect read the rewritten select list.
            expandWildcardColumns(selectStmt);

            NodeList selectCols = selectStmt.getSelectList();
            // The source table's page info supplies the column descriptors and the header that is
            // copied into the new file.
            PageInfo pageInfo = readPageInfo(selectStmt.getTable());

            if (pageInfo == null || pageInfo.columns == null)
            {
               throw ExceptionFactory.create(new DriverException("Failed to read page info for table " + tableName));
            }

            logMessage(5, "[CREATE AS SELECT] PageInfo: " + pageInfo.toString());
            if (pageInfo.columns.length == 0)
            {
               throw ExceptionFactory.create(new DriverException("The table " + tableName + " with 0 columns cannot be opened."));
            }

            // The new table's columns reuse the source descriptors, in select-list order.
            ColumnDescriptor[] createdCols = matchColumns(pageInfo, selectCols);

            // create the file data set instance...
            logMessage(3, "[CREATE AS SELECT] Creating table...");
            writeTableFile(tableName, createdCols, pageInfo);

            // execute insert select into.
            logMessage(3, "[CREATE AS SELECT] Executing INSERT SELECT...");
            return executeInsertSelect(tableName, selectStmt);
         }
         else
         {
            // build the columns from the column definitions.
            ColumnDescriptor[] createdCols = buildColumnMetadata(parseNode.getColumnDefinitions());
            // A plain CREATE has no source header, so null is passed for it.
            writeTableFile(tableName, createdCols, null);

            return new SasRowReader(null, null);
         }
      }
      else if (node instanceof DropTableNode)
      {
         DropTableNode parseNode = (DropTableNode) node;
         String tableName = parseNode.getTableName();
         TableInfo table = null;

         // IfExists = false(drop table t),throws exception if table t doesn't
         // exist;
         // IfExists = true(drop table if exists t),doesn't throw exception if
         // table t doesn't exist.
         table = findTable(tableName, !parseNode.isIfExists());

         // Only an existing table is removed; with IF EXISTS and no such table, the statement
         // succeeds with an empty result.
         if (table != null)
         {
            this.config.refresh();
            Utils.deleteFile(table.getProperty("other:uri"));
         }

         return new SasRowReader(null, null);
      }

      // Every other statement kind goes to the delegate with the same plan, parameters and
      // timeout.
      return this.delegate.execute(plan, parameters, queryTimeout);
   }

   /**
    * Runs the source query of an INSERT ... SELECT and returns its reader, or null when the query
    * names no table.
    */
   private RowReader executeSelect(QueryNode selectStmt, ParameterList parameters, int queryTimeout)
         throws Exception
   {
      if (selectStmt.getTable() == null)
      {
         return null;
      }

      RowReader reader = null;
      // Could be a temp table.
      TableReference table = selectStmt.getTable();
      // A #TEMP suffix marks a temporary table: the suffix is removed and the query runs on the
      // session's query engine instead of this handler, so ORDERS#TEMP is looked up as ORDERS.
      if (Utils.endsWith(table.getName(), "#TEMP", true))
      {
         String tn = table.getName().substring(0,
            table.getName().length() - "#TEMP".length());
         TableReference tr = TableReference.builder(table.getCatalog(), table.getSchema(), tn).build();
         // The statement is cloned before setTable, so the caller's parse tree keeps its original
         // table reference.
         QueryNode stmt = (QueryNode) selectStmt.clone();
         stmt.setTable(tr);
         QueryRequest request = new QueryRequest(new ParsedStatement(stmt), 1, null, null);
         QueryEngine qe = this.config.getSession().getQueryEngine();
         Plan plan = qe.prepare(request);

         reader = qe.execute(plan, parameters, queryTimeout);

      }
      else
      {
         QueryRequest request = new QueryRequest(new ParsedStatement(selectStmt), 1, null, null);
         // Other sources go back through this handler's own prepare and execute, so a plain
         // single-table SELECT reaches the SelectTableNode branch.
         Plan plan = prepare(request);
         reader = execute(plan, parameters, queryTimeout);
      }
      return reader;
   }

   /**
    * Drains {@code reader} into {@code rows}, one array of column values per
    * row. Used by INSERT-SELECT to capture the source rows before they are
    * written out.
    */
   private void fetchRows(RowReader reader, ArrayList<Object[]> rows)
         throws Exception
   {
      // The column count is fixed from the reader's metadata, and each row is read by zero-based
      // position; with no column metadata, rows is left unchanged and no row is read.
      ColumnInfo[] columns = reader.getColumns();

      if (columns == null || columns.length == 0)
      {
         return;
      }

      while (reader.next())
      {
         Object[] values = new Object[columns.length];
         for (int i = 0; i < columns.length; i++)
         {
            values[i] = reader.getValue(i);
         }
         rows.add(values);
      }
   }

   @Override
   public void open()
         throws Exception
   {
      // Prepare the basic configuration.
      configure();

      FileSystemConfigBuilder configBuilder = new FileSystemConfigBuilder(this.config, this);
      FileSystemConfig fsConfig = configBuilder.build(null, null);

      // uri and mode are set only by configure, so it runs before anything else; the lock handler
      // is then initialized from a freshly built file system config.
      this.lockHandler.init(fsConfig);
   }

   /**
    * Reads the setup URI and derives the access mode from it.
    * 
    * @throws Exception
    *            thrown in case of any errors.
    */
   @Override
   public void configure()
         throws Exception
   {
      // Get the setup uri.
      this.uri = this.config.getProperty("URI");
      // Get the access mode from the URI.
      this.mode = AccessModeDetector.detect(this.uri, this.config);
   }

   /**
    * Transaction calls are accepted and ignored, since each INSERT, CREATE and DROP acts on the
    * files when execute runs.
    */
   @Override
   public void commit()
         throws Exception
   {}

   @Override
   public void rollback()
         throws Exception
   {}

   @Override
   public void setAutoCommit(boolean autoCommit)
         throws Exception
   {}

   /**
    * Nothing is held to release here; each reader and writer opened in this class is closed by the
    * method that opens it, apart from the reader handed to a SasRowReader.
    */
   @Override
   public void close()
         throws Exception
   {}

   @Override
   public void cancel()
         throws Exception
   {}

   @Override
   public void clearWarnings()
         throws Exception
   {}

   @Override
   public void setQueryTimeout(int seconds)
         throws Exception
   {}

   @Override
   public void release(Plan plan)
         throws Exception
   {}

   /**
    * A name is valid when it is non-empty, at most 32 characters long, not _NULL_, _DATA_ or
    * _LAST_, and made only of characters from LETTERS, underscores and, after the first position,
    * DIGITS.
    */
   private boolean isValidTableName(String tableName)
   {
      if (Utils.isEmpty(tableName) || Utils.textEquals(tableName, "_NULL_")
            || Utils.textEquals(tableName, "_DATA_")
            || Utils.textEquals(tableName, "_LAST_")
            || tableName.length() > 32)
      {
         return false;
      }

      // Tests if the table name only contains alphabetic character, digits and
      // underscore.
      for (int i = 0; i < tableName.length(); i++)
      {
         // For example, a1_b passes when a and b are in LETTERS, while a first character found
         // only in DIGITS fails, because digits are not checked at position 0.
         char chr = tableName.charAt(i);
         boolean matchFound = false;
         for (int j = 0; j < SasConstants.LETTERS.length; j++)
         {
            if (chr == SasConstants.LETTERS[j])
            {
               matchFound = true;
               break;
            }
         }

         // also check if it is the underscore, if yes, all match.
         if (!matchFound && chr == '_')
         {
            matchFound = true;
         }

         // check for digits. Table cannot starts with digit.
         if (!matchFound && i != 0)
         {
            for (int k = 0; k < SasConstants.DIGITS.length; k++)
            {
               if (chr == SasConstants.DIGITS[k])
               {
                  matchFound = true;
                  break;
               }
            }
         }

         if (matchFound)
         {
            continue;
         }
         else
         {
            // The first character outside the allowed sets ends the check with false.
            return false;
         }
      }

      // valid name.
      return true;
   }

   /**
    * find a table by table name.
    * 
    * @param tableName
    *           - the table name.
    * @param throwExceptionIfNotExists
    *           - true to throw an exception when the table does not exist;
    *           false to just return null value.
    */
   private TableInfo findTable(String tableName, boolean throwExceptionIfNotExists)
         throws Exception
   {
      // Any exception from the lookup counts as not found when the flag is false, not just a
      // missing table; an empty name throws whatever the flag is.
      TableInfo table = null;
      if (!Utils.isEmpty(tableName))
      {
         try
         {
            table = ConnectionUtil.findTable(this.config, tableName, true);
         }
         catch (Exception e)
         {
            if (throwExceptionIfNotExists)
            {
               throw e;
            }
         }
      }
      else
      {
         throw ExceptionFactory.create(new DriverException("Cannot find a table with an empty name."));
      }

      return table;
   }

   /**
    * Expands any wildcard in {@code query}'s select list into explicit column
    * references, in place.
    *
    * @param query
    *           the parse-time SELECT statement being rewritten.
    */
   private void expandWildcardColumns(QueryNode query)
         throws Exception
   {
      // For example, table columns A, B, C and a select list of *, X become A, B, C, X; the source
      // columns are fetched even when no wildcard is present, so the source table must exist.
      NodeList<ExpressionNode> expanded = new NodeList<ExpressionNode>();
      TableReference table = query.getTable();
      NodeList<ExpressionNode> columns = query.getSelectList();
      ColumnInfo[] allColumns = getColumns(table.getCatalog(), table.getSchema(),
         table.getName(), null);

      for (ExpressionNode column : columns)
      {
         if (column instanceof WildcardNode)
         {
            for (ColumnInfo col : allColumns)
            {
               expanded.add(new ColumnRefNode(col.getName()));
            }
         }
         else if (column instanceof ColumnRefNode)
         {
            expanded.add(column);
         }
         else
         {
            // Only wildcards and plain column references are allowed, since each result column
            // must match a source column by name.
            throw ExceptionFactory.create(new DriverException("Unsupported column type, column: " + column.getName()));
         }
      }

      query.setSelectList(expanded);
   }

   /**
    * Opens the source table and returns its parsed page info.
    *
    * @throws Exception
    *            when the table cannot be found or its header cannot be parsed.
    */
   private PageInfo readPageInfo(TableReference table)
         throws Exception
   {
      PageInfo pageInfo = null;
      // A null table or table name returns null, which the CREATE AS SELECT caller turns into an
      // error.
      if (table != null && table.getName() != null)
      {
         TableInfo entry = findTable(table.getName(), true);
         String fileName = null;
         SasDataSetReader reader = null;
         try
         {
            fileName = resolveFilePath(entry);
            // This reader is opened without a logger, unlike the readers in getColumns and
            // execute.
            reader = SasDataSetReader.open(fileName,
               shouldDeleteDownloads(), null);
            pageInfo = reader.readPageInfo();
         }
         finally
         {
            if (reader != null)
            {
               reader.close();
            }
         }
      }

      return pageInfo;
   }

   /**
    * Maps each requested column to its source descriptor, preserving the order
    * requested by the select list rather than the source column order.
    *
    * @throws Exception
    *            if a requested column does not exist in the source.
    */
   private ColumnDescriptor[] matchColumns(PageInfo sourcePageInfo, NodeList<ExpressionNode> createdCols)
         throws Exception
   {
      // For example, source columns A, B, C and a select list of C, A give descriptors C then A;
      // names are compared with Utils.textEquals.
      ArrayList<ColumnDescriptor> matchedCols = new ArrayList<ColumnDescriptor>(sourcePageInfo.columns.length);

      for (ExpressionNode col : createdCols)
      {
         ColumnDescriptor column = null;
         for (ColumnDescriptor pageCol : sourcePageInfo.columns)
         {
            if (Utils.textEquals(pageCol.name, col.getName()))
            {
               column = pageCol;
               break;
            }
         }

         if (column == null)
         {
            throw ExceptionFactory.create(new DriverException(
               "The column " + col.getName() + " does not exist"));
         }

         matchedCols.add(column);
      }

      return matchedCols.toArray(new ColumnDescriptor[matchedCols.size()]);
   }

   /**
    * 根据create_cols的定义来创建新的变量(对应文件的列)
    *
    * @param columns the column definitions of the CREATE TABLE statement.
    */
   private ColumnDescriptor[] buildColumnMetadata(NodeList<ColumnDefinitionNode> columns)
         throws Exception
   {
      // Character types get storage type 2 and their declared length, while every numeric kind
      // gets storage type 1 and length 8; offsets add up the lengths, so char(20), int and date
      // land at 0, 20 and 28.
      ColumnDescriptor[] descriptors = new ColumnDescriptor[columns.size()];
      int colOffset = 0;
      for (int i = 0; i < columns.size(); i++)
      {
         ColumnDescriptor col = new ColumnDescriptor(i);
         ColumnDefinition column = columns.get(i);

         String dataTypeName = column.typeName;
         String lengthStr = column.length;
         String formatName = "";
         String informatName = "";
         int formatWidth = 0;
         int formatDecimals = 0;
         int inFormatWidth = 0;
         int inFormatDecimals = 0;

         // check data types
         // check字符类型
         if (Utils.textEquals(dataTypeName, "varchar") || Utils.textEquals(dataTypeName,"char")
            || Utils.textEquals(dataTypeName, "character"))
         {
            // Character format and informat names default to $, and their widths default to the
            // column length.
            col.storageType = 2;
            formatName = Utils.textOrDefault(column.formatName, "$");
            informatName = Utils.textOrDefault(column.informatName, "$");

            // check the specified length of the data type.
            int length = 0;
            // A length that is missing or not an integer falls back to 8.
            if (Utils.isInteger(lengthStr))
            {
               length = Utils.parseInt(lengthStr);
            }
            else
            {
               length = 8; // default char type length.
            }

            col.length = length;

            // format/informat width
            formatWidth = Utils.intOrDefault(column.formatWidth, length);
            inFormatWidth = Utils.intOrDefault(column.informatWidth, length);
         }
         else
         {
            // numeric types
            col.storageType = 1;

            // check dates and times
            if (Utils.textEquals(dataTypeName, "date"))
            {
               // Dates default to the YYMMDD format and informat, each at width 10.
               formatName = Utils.textOrDefault(column.formatName, "YYMMDD");
               informatName = Utils.textOrDefault(column.informatName, "YYMMDD");
               formatWidth = Utils.intOrDefault(column.formatWidth, 10);
               inFormatWidth = Utils.intOrDefault(column.informatWidth, 10);
               // decimals don't matter
            }

            else if (Utils.textEquals(dataTypeName, "time"))
            {
               // Time uses TOD for display at width 12, with an empty informat name at width 32.
               formatName = Utils.textOrDefault(column.formatName, "TOD");
               informatName = Utils.textOrDefault(column.informatName, "");
               formatWidth = Utils.intOrDefault(column.formatWidth, 12);
               inFormatWidth = Utils.intOrDefault(column.informatWidth, 32);
            }

            // both datetime and timestamp translate into a DATETIME format in
            // SAS.
            else if (Utils.textEquals(dataTypeName, "datetime") || Utils.textEquals(dataTypeName, "timestamp"))
            {
               formatName = Utils.textOrDefault(column.formatName, "DATETIME");
               informatName = Utils.textOrDefault(column.informatName, "DATETIME");
               formatWidth = Utils.intOrDefault(column.formatWidth, 24);
               inFormatWidth = Utils.intOrDefault(column.informatWidth, 24);

               // Both format and informat default to 2 decimals for these types.
               formatDecimals = Utils.intOrDefault(column.formatDecimals, 2);
               inFormatDecimals = Utils.intOrDefault(column.informatDecimals, 2);
            }
            // check numeric
            else if (Utils.textEquals(dataTypeName, "int") || Utils.textEquals(dataTypeName,"integer"))
            {
               formatName = Utils.textOrDefault(column.formatName, "");
               informatName = Utils.textOrDefault(column.informatName, "");
               formatWidth = Utils.intOrDefault(column.formatWidth, 11);
               inFormatWidth = Utils.intOrDefault(column.informatWidth, 11);
            }

            else if (Utils.textEquals(dataTypeName, "decimal") || Utils.textEquals(dataTypeName, "numeric"))
            {
               formatName = Utils.textOrDefault(column.formatName, "");
               informatName = Utils.textOrDefault(column.informatName, "");
               // Scale is optional; when given it must lie between 0 and 31, and it becomes the
               // default decimals, so a scale of 2 gives width 32 with 2 decimals.
               int scale = 0;
               if (Utils.isInteger(column.scale))
               {
                  scale = Utils.parseInt(column.scale);
                  if (scale > 31 || scale < 0)
                  {
                     throw ExceptionFactory.create(new DriverException(Utils.format("The scale value is {0}, which exceeds the valid range [0-{1}]", new String[] { scale + "", "31" })));
                  }
               }

               formatWidth = Utils.intOrDefault(column.formatWidth, 32);
               inFormatWidth = Utils.intOrDefault(column.informatWidth, 32);
               formatDecimals = Utils.intOrDefault(column.formatDecimals, scale);
               inFormatDecimals = Utils.intOrDefault(column.informatDecimals, scale);
            }
            else if (Utils.textEquals(dataTypeName, "double") || Utils.textEquals(dataTypeName, "num"))
            {
               // double and num default to the BEST format at width 16, with an empty informat
               // name at width 32.
               formatName = Utils.textOrDefault(column.formatName, "BEST");
               informatName = Utils.textOrDefault(column.informatName, "");
               formatWidth = Utils.intOrDefault(column.formatWidth, 16);
               inFormatWidth = Utils.intOrDefault(column.informatWidth, 32);
            }
            else
            {
               // Any other type name fails the whole CREATE before any file is written.
               throw ExceptionFactory.create(new DriverException(
                  "Unsupported data type： " + dataTypeName));
            }

            // numeric type length
            col.length = 8;
         }

         // set user defined format and informat
         FormatSpec format = new FormatSpec(formatName, formatWidth, formatDecimals);
         // The chosen names, widths and decimals are packed into format and informat specs on the
         // descriptor.
         FormatSpec informat = new FormatSpec(informatName, inFormatWidth, inFormatDecimals);
         col.name = column.name;
         col.format = format;
         col.informat = informat;
         col.label = column.label;

         // lay_out column offset
         col.offset = colOffset;
         // A running offset: each column starts where the previous one ended.
         colOffset += col.length;

         // put the column into array.
         descriptors[i] = col;
      }

      return descriptors;
   }

   /**
    * Writes the new dataset file directly under the configured URI, named after the table; table
    * SALES becomes SALES.sas7bdat joined to the URI.
    */
   private void writeTableFile(String tableName, ColumnDescriptor[] cols, PageInfo inputPageInfo)
         throws Exception
   {
      // write data.
      SasDatasetWriter writer = null;
      try
      {
         String filepath = Utils.joinPath(this.uri, tableName + ".sas7bdat");
         writer = new SasDatasetWriter(FileAccess.open(filepath, "rw"));
         // Receives the source page info for CREATE AS SELECT and null for a plain CREATE.
         writer.copyFileHeader(inputPageInfo);
         writer.writeDataset(tableName, cols);

         // The connection is refreshed only after the dataset is written, and before the writer is
         // closed in finally.
         this.config.refresh();
      }
      catch (Exception e)
      {
         // Any failure is rethrown as a DriverException that names the table and keeps the cause's
         // message.
         throw ExceptionFactory.create(new DriverException("Failed to create table '" + tableName + "', error: " + Utils.getErrorMessage(e)));
      }
      finally
      {
         if (writer != null)
         {
            writer.close();
         }
      }
   }

   /**
    * Builds an INSERT into the new table whose column list and source query both come from the
    * rewritten select, then runs it through this handler so the InsertNode branch copies the rows.
    */
   private RowReader executeInsertSelect(String tableName, QueryNode selectStmt)
         throws Exception
   {
      try
      {
         InsertNode stmt = new InsertNode(
               selectStmt.getContext());
         stmt.setTable(TableReference.builder(tableName).build());
         stmt.setColumns(selectStmt.getSelectList());
         stmt.setQuery(selectStmt);

         QueryRequest request = new QueryRequest(new ParsedStatement(stmt), 1, null, null);

         Plan plan = prepare(request);
         // Runs with an empty parameter list and a timeout of 0; the returned reader carries the
         // inserted row count.
         return execute(plan, new ParameterList(), 0);
      }
      catch (Exception e)
      {
         throw ExceptionFactory.create(new DriverException(
            "Failed to execute insert select, error: " + Utils.getErrorMessage(e)));
      }
   }

   @Override
   public void addBatch(Plan plan, ParsedStatement statement)
         throws Exception
   {
      // Forwards with no parameters, so the stored row is null.
      addBatch(plan, statement, null);
   }

   @Override
   public void addBatch(Plan plan, ParsedStatement statement, ParameterList params)
         throws Exception
   {
      // The first row for a statement checks that its table exists before the batch is created;
      // later rows skip that lookup.
      if (!this.batches.containsKey(statement))
      {
         findTable(statement.getStatement().getTableName(), true);
         InsertBatch batch = new InsertBatch(statement, this);
         // Rows are tagged with the shared rowCount, so numbering runs across every statement in
         // the batch.
         batch.add(this.rowCount, toValueArray(params));
         this.batches.put(statement, batch);
      }
      else
      {
         InsertBatch batch = this.batches.get(statement);
         batch.add(this.rowCount, toValueArray(params));
      }

      this.rowCount++;
   }

   private Object[] toValueArray(ParameterList params)
         throws Exception
   {
      // A null or empty parameter list gives null rather than an empty array.
      if (params != null && params.size() != 0)
      {
         Object[] objs = new Object[params.size()];
         for (int i = 0; i < params.size(); i++)
         {
            objs[i] = params.get(i).getValue();
         }
         return objs;
      }
      return null;
   }

   @Override
   public void clearBatch()
         throws Exception
   {
      // Also replaces the table and resets row numbering and the last counts, so the next batch
      // starts from zero.
      this.batches.clear();
      this.updateCounts = null;
      this.rowCount = 0;
      this.batches = new Hashtable();
   }

   @Override
   public int[] executeBatch()
         throws Exception
   {
      // Hashtable keys come in no defined order, so the update counts follow the enumeration order
      // of statements, not the order they were added.
      Enumeration keys = this.batches.keys();
      int done = 0;
      while (keys.hasMoreElements())
      {
         ParsedStatement statement = (ParsedStatement) keys.nextElement();
         InsertBatch batch = this.batches.get(statement);
         TableInfo table = findTable(batch.getTableName(), true);
         // Each statement's rows are written in a single insertRows call to the file named by
         // other:uri, and the file is closed even if the insert fails.
         SasDataSetReader rdr = SasDataSetReader.openForInsert(table.getProperty("other:uri"));
         int rows;
         try
         {
            rows = rdr.insertRows(batch.getColumns(), batch.getRows());
         }
         finally
         {
            rdr.close();
         }
         // each statement's counts follow those of the statements before it
         this.updateCounts = done == 0 ? new int[rows] : Arrays.copyOf(this.updateCounts, done + rows);

         // For example, a first statement inserting 3 rows gives [1,1,1]; a second inserting 2
         // grows the array to length 5 and fills positions 3 and 4 with 1.
         for (int i = done; i < done + rows; i++)
         {
            this.updateCounts[i] = 1;
         }
         done += rows;
      }
      // With no batches queued, the previous counts, or null, are returned unchanged.
      return this.updateCounts;
   }

   @Override
   public int getUpdateCount(int index)
   {
      // Before any executeBatch, and after clearBatch, every index reports 0.
      if (this.updateCounts != null)
      {
         return this.updateCounts[index];
      }
      else
      {
         return 0;
      }
   }

   @Override
   public Exception getBatchException(int statementNumber)
   {
      // Batch errors are not kept per statement; failures surface as exceptions from executeBatch.
      return null;
   }

   @Override
   public int getBatchSize()
   {
      // Counts queued rows, not statements, since rowCount grows once per addBatch call.
      return this.rowCount;
   }

   /**
    * Resolves the file URI referenced by {@code table} to a path the reader
    * can open. In the locally resolved modes the URI is converted directly;
    * otherwise the file is downloaded first.
    *
    * @param table
    *           the catalog entry whose "other:uri" attribute holds the
    *           file URI.
    * @return a path the reader can open directly.
    */
   private String resolveFilePath(TableInfo table)
         throws ResourceException, IOException
   {
      String cloudUri = table.getProperty("other:uri");
      // Both local modes read the file in place, while every other mode reads a copy fetched to
      // the temp directory by downloadFile.
      return (this.mode == AccessModes.LOCAL
            || this.mode == AccessModes.LOCAL_UNLISTED) ? FileSystemUtil.toLocalPath(cloudUri) : downloadFile(cloudUri);
   }

   /**
    * Downloads the file identified by {@code uri} into the connection's
    * temporary directory or reuses a cached local copy. The cache is kept
    * on the connection attributes under {@code TemporaryDownloadedFiles},
    * keyed by the URI.
    *
    * @param uri
    *           URI of the file to read.
    * @return local filesystem path where the file was saved.
    */
   private String downloadFile(String uri)
         throws ResourceException, IOException
   {
      // The cache lives in the connection's attributes, so every caller using the same attribute
      // store sees the same map across statements.
      HashMap<String, String> map = (HashMap<String, String>) ConnectionUtil.getAttribute(this.config.getAttributes(), "TemporaryDownloadedFiles");

      if (map == null)
      {
         map = new HashMap<String, String>();
         ConnectionUtil.setAttribute(this.config.getAttributes(), "TemporaryDownloadedFiles", map);
      }

      // A cached copy is reused only when downloads are kept; when they are to be deleted, each
      // call fetches the file again.
      if (this.shouldDeleteDownloads() || !map.containsKey(uri))
      {
         FileSystemProvider fs = FileSystemProviders.getProvider();
         FileSystemConfigBuilder configBuilder = new FileSystemConfigBuilder(this.config, this);
         FileSystemConfig fsConfig = configBuilder.build(null, null);

         FileSystemUtil.configure(fsConfig, fs, this.config);

         ResourceLocator walker = new ResourceLocator(fsConfig, fs, uri);

         // the URI's hash keeps files of the same name from different folders apart
         String localTmpFile = Utils.joinPath(FileSystemUtil.getTempDirectory(this.config),
            Integer.toHexString(uri.hashCode()) + "_" + Utils.getFileName(uri));
         // The local target is set on the locator before the source is opened, so the transfer
         // writes into that file.
         LocalFileResource localFileResource = new LocalFileResource(localTmpFile, false);

         walker.setTarget(localFileResource);
         RemoteResource remoteFileResource = walker.openSource();
         try
         {
            // Both ends are closed afterwards with their close errors ignored, so an error from
            // the transfer itself is the one that propagates.
            remoteFileResource.transfer(new ResourceEntry(walker.getRoot(), walker.getPath()));
         }
         finally
         {
            try
            {
               remoteFileResource.close();
            }
            catch (Exception e)
            {}
            try
            {
               localFileResource.close();
            }
            catch (IOException e)
            {}
         }

         // The path is cached only after a transfer that did not throw.
         map.put(uri, localTmpFile);
      }

      return map.get(uri);
   }

   /**
    * Local modes never delete, since they read files in place; other modes follow the
    * DeleteDownloadedFiles property, which defaults to true, and the result is passed to every
    * reader opened on a resolved path.
    */
   private boolean shouldDeleteDownloads()
   {
      if (this.mode == AccessModes.LOCAL
            || this.mode == AccessModes.LOCAL_UNLISTED)
      {
         return false;
      }
      else
      {
         return this.config.getBooleanProperty("DeleteDownloadedFiles", true);
      }
   }

   /**
    * Forwards a diagnostic to the connection logger using the driver's
    * dataset category.
    */
   protected void logMessage(int severity, String text)
   {
      // Callers in this class use severity 3 for step messages and 5 for detailed dumps, the level
      // logChunks requires.
      logWithLevel(severity, LogCategory.DATASET, text);
   }

   /**
    * Forwards a diagnostic to the connection logger with an explicit
    * severity level and category. A no-op when no logger is attached.
    */
   protected void logWithLevel(int severity, LogCategory category, String text)
   {
      if (this.config.getLogger() != null)
      {
         this.config.getLogger().log(severity, category, text);
      }
   }

   /**
    * Splits a large row batch into 1000-row chunks and emits one trace
    * message per chunk. Does nothing when the supplied list is null, when
    * no logger is attached, or when the log level is below 5.
    */
   protected void logChunks(ArrayList<Object[]> rows)
   {
      // For example, 2500 rows give messages at rows 1000 and 2000 and a last one with the
      // remaining 500, headed Chunk 1, 2 and 3.
      DriverLogger logger = this.config.getLogger();

      // if no rows, return.
      if (rows == null || logger == null || logger.getLevel() < 5)
      {
         return;
      }

      StringBuilder buffer = new StringBuilder();
      int chunk = 1;
      int limit = 1000;

      buffer.append("[INSERT] Chunk " + chunk + "(up to " + limit + " rows): \n");
      chunk++;

      // output all values.
      for (int i = 1; i <= rows.size(); i++)
      {
         Object[] values = rows.get(i - 1);
         for (Object value : values)
         {
            // Null values print as <null>, and every value is followed by a comma and a space,
            // including the last one in a row.
            buffer.append(value == null ? "<null>" : value.toString()).append(", ");
         }
         buffer.append("\n");

         if ((i % limit) == 0)
         {
            // output this chunk.
            logger.log(5, LogCategory.DATASET, buffer.toString());

            // reset buffer, and prepare next chunk.
            buffer.setLength(0);
            buffer.append("[INSERT] Chunk " + chunk + "(up to " + limit + " rows): \n");
            chunk++;
         }
      }

      // The remainder is always logged, so an empty list still emits one message holding only the
      // Chunk 1 header.
      logger.log(5, LogCategory.DATASET, buffer.toString());
   }

   // Local result collector
   class ResultCollector implements ColumnCollector
   {

      /**
       * @param columnCount the number of selected columns.
       */
      public ResultCollector(int columnCount)
      {
         // The array is sized to the select list and filled from index 0 as addColumn is called;
         // lastIndex starts at -1 so the first column lands at 0.
         this.columns = new ResultColumn[columnCount];
         this.lastIndex = -1;
      }

      /**
       * Holds the clone of the first table reference reported to the collector.
       */
      private TableReference table;

      private int lastIndex;

      private ResultColumn[] columns;

      @Override
      public void addColumn(QueryBlockNode queryBlockNode, TableReference table,
            ExpressionNode expr, ColumnInfo column)
      {
         this.lastIndex++;
         // Each result column records its position, the table's name and alias, the source column
         // name and the expression's label.
         columns[lastIndex] = ResultColumn.create(lastIndex,
               table.getName(), table.getAlias(), column.getName(), expr.getLabel(), column);

         if (this.table == null)
         {
            // Only the first table reference is kept, stored as its clone.
            this.table = (TableReference) table.clone();
         }
      }

      /**
       * Filters are not collected; the SELECT path builds its result from columns alone.
       */
      @Override
      public void addFilter(QueryBlockNode queryBlockNode, TableReference table,
            ExpressionNode expr, ResourceException tuple, boolean[] distinctFilter)
      {
         // ignored.
      }

      /**
       * @return the collected result columns.
       */
      public ResultColumn[] getColumns()
      {
         return columns;
      }
   }
}
