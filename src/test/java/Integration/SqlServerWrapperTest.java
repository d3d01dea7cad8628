/*
 * Sets up a database with a stores table on a local MariaDB server, then checks that
 * SqlServerWrapper.main prints each store name on its own line once the ODBC data source name is
 * mapped to that database through a system property.
 */
package Integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import org.junit.Test;

/** SqlServerWrapper.main on the ODBC bridge stand-in, its DSN "pub" pointed at MariaDB. */
public class SqlServerWrapperTest {

    @Test
    public void mainListsTheStoresOfTheDataSource() throws Exception {
        // Recreates the database from scratch so earlier runs leave no rows, and gives the login
        // user read rights only.
        try (Connection db = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3307/", "sa", "sa");
             Statement sql = db.createStatement()) {
            sql.execute("DROP DATABASE IF EXISTS pub");
            sql.execute("CREATE DATABASE pub");
            sql.execute("CREATE TABLE pub.stores (stor_name VARCHAR(40))");
            sql.execute("INSERT INTO pub.stores VALUES ('Bookbeat'), ('News & Brews')");
            sql.execute("CREATE USER IF NOT EXISTS 'dbo'@'127.0.0.1'");
            sql.execute("GRANT SELECT ON pub.* TO 'dbo'@'127.0.0.1'");
        }
        // Before the data source property is set, no connection is returned.
        assertNull(SqlServerWrapper.getSQLConnection("jdbc:odbc:pub", "dbo", ""));
        System.setProperty("odbc.dsn.pub", "jdbc:mariadb://127.0.0.1:3307/pub");
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Captures standard output; the finally block puts the console back even if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            SqlServerWrapper.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        assertEquals("Bookbeat\nNews & Brews\n", out.toString());
    }
}
