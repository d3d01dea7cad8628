/*
 * Opens a JDBC connection through the ODBC bridge driver, and in main prints every stor_name value
 * from the stores table.
 */
package Integration;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SqlServerWrapper {

	private static String SQL_JDBC_DRIVER = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
	public static String SQL_ODBC_DRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";

	/**
	 * Loads and registers the ODBC bridge driver on every call, then connects. Any failure,
	 * including a missing driver class, returns null instead of throwing, so callers must check
	 * for null.
	 */
	public static Connection getSQLConnection(String dbUrl,String userName,String password)
	{
		try
		{
Driver driver=(Driver)Class.forName(SQL_ODBC_DRIVER).newInstance();
DriverManager.registerDriver(driver);
			
			Connection con = DriverManager.getConnection(dbUrl,userName,password);
			return con;
		}
		catch (Exception e) {
			return null;
		}
	}
	
	
	public static void main(String[] args) throws SQLException, IOException
	{

		Connection conn = getSQLConnection("jdbc:odbc:pub","dbo","");
		if (conn == null) {
			System.err.println("Could not open a database connection.");
			return;
		}
		String sql = "select stor_name from stores";
		// The nested finally blocks close the result set, then the statement, then the connection,
		// so each is released even when the query or a read throws.
		try {
			PreparedStatement call = conn.prepareStatement(sql);
			try {
				ResultSet res = call.executeQuery();
				try {
					while(res.next()) 
						System.out.println(res.getString(1));
				} finally {
					res.close();
				}
			} finally {
				call.close();
			}
		} finally {
			conn.close();
		}
	}
	
}
