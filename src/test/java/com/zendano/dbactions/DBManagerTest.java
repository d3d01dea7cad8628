/*
 * Checks that DBManager.getManager throws an SQLException with the message "not supported database
 * type" when given a PostgreSQL URL, instead of building a manager.
 */
package com.zendano.dbactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import org.junit.Test;

public class DBManagerTest {

    @Test
    public void getManagerRefusesAnUnsupportedUrl() throws Exception {
        try {
            DBManager.getManager("jdbc:postgresql://127.0.0.1/inas", "org.postgresql.Driver", "u", "p", 1, 1, 1, false, false);
            fail("a manager was made for an unsupported url");
        } catch (SQLException ex) {
            assertEquals("not supported database type", ex.getMessage());
        }
    }
}
