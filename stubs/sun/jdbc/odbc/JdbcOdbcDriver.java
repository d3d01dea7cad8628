/*
 * Stand-in for the JDBC-ODBC bridge, gone from Java since Java 8: it accepts jdbc:odbc:DSN and
 * hands the connection on to the JDBC URL that the system property "odbc.dsn.DSN" names (on this
 * machine a MariaDB URL), with the caller's user and password.
 */
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

    private static final String PREFIX = "jdbc:odbc:";

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String dsn = url.substring(PREFIX.length());
        String target = System.getProperty("odbc.dsn." + dsn);
        if (target == null) {
            throw new SQLException("Data source name not found: " + dsn);
        }
        return DriverManager.getConnection(target, info);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
