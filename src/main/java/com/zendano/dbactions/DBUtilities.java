/*
 * Formats a JDBC result set's column metadata as numbered "index - name : type" lines and prints
 * them to standard output.
 */
package com.zendano.dbactions;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class DBUtilities {

    public static String[] desc(ResultSet res) throws SQLException {

        ResultSetMetaData resmeta = res.getMetaData();
        String[] ret = null;

        if (resmeta != null) {

            ret = new String[resmeta.getColumnCount()];
            for (int i = 1; i <= resmeta.getColumnCount(); i++) {

                // JDBC columns are 1-based and the array is 0-based, so column 1 named ID of type
                // INTEGER becomes ret[0] = "1 - ID : INTEGER".
                ret[i-1] = i + " - " + resmeta.getColumnName(i) + " : " + resmeta.getColumnTypeName(i);
            }

            return ret;

        }

        return ret;

    }


    public static void printSchema(ResultSet res) throws SQLException {

        String[] strs = desc(res);
        for (int i = 0; strs != null && i < strs.length; i++)
            System.out.println(strs[i]);

    }

}
