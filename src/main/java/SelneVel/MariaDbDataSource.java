/*
 * Adapts the generic JDBC data source to MariaDB: the constructor loads the driver, wraps it in a
 * JdbcDataAccess registered with the parent, and query building is delegated to it. The options
 * enable LIMIT and DISTINCT, URL building always throws, and a static check recognizes MariaDB
 * connection strings.
 */
package SelneVel;

import java.util.HashMap;

public class MariaDbDataSource extends JdbcDataSource {

	private JdbcDataAccess dataAccess;

	public MariaDbDataSource(DataSourceConfig config) {
		super(config);

		if (dataAccess == null) {
			DriverInfo driver = null;
			try {
				driver = DriverInfo
						.load("cdata.jdbc.mariadb.MariaDBDriver");
			} 
			catch (Exception e) {
				// Any driver-loading failure aborts construction as an unchecked exception, so no
				// instance exists without data access.
				throw new RuntimeException(
						"[MariaDB] Creating CDATAMariaDBDataAccess is failed.",
						e);
			}

			this.dataAccess = new JdbcDataAccess(config,
				 "MariaDB",  driver);
			// Registering with the parent lets inherited JDBC logic use this access object.
			setDataAccess(dataAccess);
		}
	}

	@Override
	public DataSourceOptions getOptions() {
		  // Mutates the inherited options object before returning it.
		  options = super.getOptions();
		  options.supportsLimit = true;
		  options.supportsDistinct = true;
		  return options; 
	}

	@Override
	public String getProductName() {
		return "MariaDB";
	}

	@Override
	protected DriverInfo createDriver(String cmdText,
			String connectionString, HashMap<String, String> propText)
			throws Exception {
		return DriverInfo.load("cdata.jdbc.mariadb.MariaDBDriver");
	}
	
	@Override
	protected QueryBuilder getQueryBuilder() {
		return  dataAccess.getQueryBuilder();
	}
	
	
	// 未实现
	@Override
	protected String buildUrl(HashMap<String, String> paramText)
			throws Exception {
		throw new CodeException("MariaDB", "The CDatMariaDB could not invoked this method.");
	}
	
	public static  boolean isMariaDbUrl(String connectionUrl) {
		return !Utils.isNullOrEmpty(connectionUrl) && 
				(
						Utils.containsIgnoreCase(connectionUrl, "mariadb") ||
						Utils.containsIgnoreCase(connectionUrl, "cdata.jdbc.mariadb.MariaDBDriver")
				);
	}

}
