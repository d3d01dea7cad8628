/*
 * Stand-in for Microsoft's SQL Server 2000 JDBC driver, which can't be had here: it accepts
 * jdbc:microsoft:sqlserver://HOST:PORT;DatabaseName=DB and hands the connection on to MariaDB
 * Connector/J at jdbc:mariadb://HOST:PORT/DB, where MariaDB stands in for SQL Server.
 */
package com.microsoft.jdbc.sqlserver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class SQLServerDriver implements Driver {

    private static final String PREFIX = "jdbc:microsoft:sqlserver://";

    static {
        try {
            DriverManager.registerDriver(new SQLServerDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.toLowerCase().startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] parts = url.substring(PREFIX.length()).split(";");
        String db = "";
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].toLowerCase().startsWith("databasename=")) {
                db = parts[i].substring("databasename=".length());
            }
        }
        // Only DatabaseName is carried over into the MariaDB URL. Any other semicolon-separated
        // URL property is dropped here, whereas the SQL Server driver reads such properties as
        // connection settings.
        return new org.mariadb.jdbc.Driver().connect("jdbc:mariadb://" + parts[0] + "/" + db, info);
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
