package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleCallableStatement;

import snaq.db.CacheConnection;

// Oracle database calls that update and restore audit trail parameters and
// that read storage, tablespace, extent and high water mark information.
public class OracleDBManager extends DBManager {
    /**
     * The logger is named after the package, so logging levels set for the package also apply
     * here.
     */
    private final static Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());

  
  /**
   * Sends three name/value pairs through one prepared statement, executed once per pair in the
   * order logFileDir, maxLogRecord, expiredLogRecord. Only the status of the last call is
   * returned. If a later call fails, the rollback in the catch undoes the earlier calls only when
   * the connection is not in auto-commit mode.
   */
  @Override
  public int updateParamaters(FieldSet item) throws SQLException {
    fLogger.entering(getClass().getName(), "updateParamaters");

    OracleCallableStatement call = null;
    CacheConnection conn = null;
    int res=-1;
    int j=0;
        try {
            int i=0;
            conn = getConnection();

            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_UpdateParamaters(?,?)}");

                       // Index 1 is the function's return value, index 2 is the parameter name and
                       // index 3 is its value. The out parameter is registered again before each
                       // execute.
                       call.registerOutParameter(1, OracleTypes.INTEGER);
                        call.setString(2, "logFileDir");
                        call.setString(3, item.getString("logFileDir"));
                        call.execute();
  
     
                        call.registerOutParameter(1, OracleTypes.INTEGER);
                        call.setString(2, "maxLogRecord");
                        call.setString(3, item.getString("maxLogRecord"));
                        call.execute();


                        call.registerOutParameter(1, OracleTypes.INTEGER);
                        call.setString(2, "expiredLogRecord");
                        call.setString(3, item.getString("expiredLogRecord"));
                        fLogger.info("sp_UpdateParamaters");
                        call.execute();
                        fLogger.info("sp_UpdateParamaters");
                        // Results of the logFileDir and maxLogRecord calls are never read; the
                        // caller sees only the expiredLogRecord status.
                        res=call.getInt(1);
     
           // The statement is set to null after closing so the finally block does not close it a
           // second time.
           call.close();
           call = null;
         
                

        }
        catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
          
            // Rolls back, then rethrows the original exception so the caller still sees the
            // failure.
            conn.rollback();            
            throw ex;

        }
        finally {
            // Each resource is closed in its own try, so a failure closing the statement still
            // lets the connection be closed.
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }

   fLogger.exiting(getClass().getName(), "updateParamaters");
    return res;

  }
  /**
   * Takes no input and returns the integer status of the restore function. Failures are logged,
   * rolled back and rethrown.
   */
  @Override
  public int restoreDefaultParamaters() throws SQLException {
    fLogger.entering(getClass().getName(), "restoreDefaultParamaters");

    OracleCallableStatement call = null;
    CacheConnection conn = null;
    int res=-1;
  
        try {
            int i=0;
            conn = getConnection();

            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_RestoreDefaultParamaters}");
            // i becomes 1, which matches the single return-value placeholder.
            i++;
            call.registerOutParameter(i, OracleTypes.INTEGER);
            fLogger.info("sp_RestoreDefaultParamaters");
            call.execute();
            fLogger.info("sp_RestoreDefaultParamaters");
            // getInt returns 0 when the function returns SQL NULL.
            res=call.getInt(1);
     
         

        }
        catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
          
            conn.rollback();            
            throw ex;

        }
        finally {
            // A failure closing the statement is logged only and does not stop the connection from
            // being closed.
            try {
               if (call != null) {
                    call.close();
                    call = null;
                }

            }
            catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }

        }

   fLogger.exiting(getClass().getName(), "restoreDefaultParamaters");
    return res;

  }

  /**
   * Uses the same three pairs in the same order as updateParamaters, but calls the save-as-default
   * function. Only the status of the expiredLogRecord call is returned.
   */
  @Override
  public int saveAsDefaultParamaters(FieldSet item) throws SQLException {
    fLogger.entering(getClass().getName(), "saveAsDefaultParamaters");

    OracleCallableStatement call = null;
    CacheConnection conn = null;
    int res=-1;
    int j=0;
        try {
            int i=0;
            conn = getConnection();

            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_saveAsDefaultParamaters(?,?)}");

                       call.registerOutParameter(1, OracleTypes.INTEGER);
                        call.setString(2, "logFileDir");
                        call.setString(3, item.getString("logFileDir"));
                        fLogger.info("sp_saveAsDefaultParamaters");
                        call.execute();
                        fLogger.info("sp_saveAsDefaultParamaters");
   
                        call.registerOutParameter(1, OracleTypes.INTEGER);
                        call.setString(2, "maxLogRecord");
                        call.setString(3, item.getString("maxLogRecord"));
                        call.execute();
  
                        call.registerOutParameter(1, OracleTypes.INTEGER);
                        call.setString(2, "expiredLogRecord");
                        call.setString(3, item.getString("expiredLogRecord"));
                        call.execute();
                        res=call.getInt(1);
     
           call.close();
           call = null;
         
                

        }
        catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
          
            conn.rollback();            
            throw ex;

        }
        finally {
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }

   fLogger.exiting(getClass().getName(), "saveAsDefaultParamaters");
    return res;

  }
    /**
     * Exceptions are printed and swallowed, never thrown. A failure before the table is created
     * returns null, and a failure partway through the rows returns the rows read so far. A cursor
     * with no rows gives an empty table, not null.
     */
    @Override
    public Hashtable getFreeSpaceWithinDataFiles() throws SQLException {

        Hashtable htItems = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            int ii=0;
            conn = getConnection();


            OracleConnection oracleCon = conn.getRawOracleConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_FreeSpaceWithinDataFiles}");
            ii++;
            // The function's cursor is the only bind, at index 1.
            call.registerOutParameter(ii, OracleTypes.CURSOR);
            call.execute();

            res = (ResultSet) call.getObject(1);

            int itemID;

            // Keys are the Integers 1..n in cursor order. Hashtable iteration does not follow
            // insertion order, so callers that need row order must read the entries by key.
            itemID = 0;
            htItems = new Hashtable();
            while (res.next()) {

               itemID++;


               FieldSet item = new FieldSet();
               item.setField("itemID",itemID);
               // The FieldSet keys, such as "fielName", must match exactly what readers of these
               // items use. String columns that are SQL NULL are stored as null.
               item.setField("fielName", res.getString("FILE_NAME"));
               item.setField("allocatedMb", res.getString("ALLOCATED_MB"));
               item.setField("usedMb", res.getString("USED_MB"));
               item.setField("freeSpaceMb",   res.getString("FREE_SPACE_MB"));

               htItems.put(itemID, item);


            }


        }

        catch (Exception ex) {
            ex.printStackTrace();

        }

        finally {

            // The result set, statement and connection are closed in reverse order of opening.
            // Each is in its own try, so a failure in one does not skip the others.
            try {
                if (res != null) {
                    res.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }
            try {
                if (call != null) {
                    call.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }

            try {
                if (conn != null)
                    conn.close();
            }
            catch (Exception d) {
                //  do nothing
            }
        }


        return htItems;
    }
      /**
       * Follows the same error contract as getFreeSpaceWithinDataFiles: it returns null, a partial
       * table or an empty table, and never throws.
       */
      @Override
      public Hashtable getFreeSpaceWithinTableSpaces() throws SQLException {

        Hashtable htItems = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            int ii=0;
            conn = getConnection();


            OracleConnection oracleCon = conn.getRawOracleConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_FreeSpaceWithinTableSpaces}");
            ii++;
            call.registerOutParameter(ii, OracleTypes.CURSOR);
            call.execute();

            res = (ResultSet) call.getObject(1);

            int itemID;

            itemID = 0;
            htItems = new Hashtable();
            while (res.next()) {

               itemID++;


               FieldSet item = new FieldSet();
               item.setField("itemID",itemID);
               // JDBC column labels are matched case-insensitively, so "tablespace_name" finds the
               // column whatever its case.
               item.setField("tablespaceName", res.getString("tablespace_name"));
               item.setField("fielName", res.getString("FILE_NAME"));
               item.setField("mByte", res.getString("MBYTE"));
               item.setField("mbFree",   res.getString("MBFREE"));
                 item.setField("mBmax", res.getString("MB_MAX"));

               htItems.put(itemID, item);


            }


        }

        catch (Exception ex) {
            ex.printStackTrace();

        }

        finally {

            try {
                if (res != null) {
                    res.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }
            try {
                if (call != null) {
                    call.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }

            try {
                if (conn != null)
                    conn.close();
            }
            catch (Exception d) {
                //  do nothing
            }
        }


        return htItems;
    }
          /**
           * Follows the same error contract as the other cursor readers: it returns null or a
           * partial table on failure and never throws.
           */
          @Override
          public Hashtable getTablespaceBeforItFull() throws SQLException {

        Hashtable htItems = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            int ii=0;
            conn = getConnection();


            OracleConnection oracleCon = conn.getRawOracleConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_tablespaceBeforItFull }");
            ii++;
            call.registerOutParameter(ii, OracleTypes.CURSOR);
            call.execute();

            res = (ResultSet) call.getObject(1);

            int itemID;

            itemID = 0;
            htItems = new Hashtable();
            while (res.next()) {

               itemID++;


               FieldSet item = new FieldSet();
               item.setField("itemID",itemID);
               item.setField("tablespaceName", res.getString("tablespace_name"));
               // getInt returns 0 for SQL NULL, so missing sizes here become 0, while the string
               // fields become null.
               item.setField("largestFreeeSpace", res.getInt("Largest_freespace"));
               item.setField("maximumNextExtent", res.getInt("Maximum_next_extent"));
               item.setField("extentsBeforFull", res.getInt("Extents_Befor_full"));


               htItems.put(itemID, item);


            }


        }

        catch (Exception ex) {
            ex.printStackTrace();

        }

        finally {

            try {
                if (res != null) {
                    res.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }
            try {
                if (call != null) {
                    call.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }

            try {
                if (conn != null)
                    conn.close();
            }
            catch (Exception d) {
                //  do nothing
            }
        }


        return htItems;
    }
              /**
               * Follows the same error contract as the other cursor readers. Its items mix string
               * fields with int fields.
               */
              @Override
              public Hashtable getEXTWARNING() throws SQLException {

        Hashtable htItems = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            int ii=0;
            conn = getConnection();


            OracleConnection oracleCon = conn.getRawOracleConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_getEXTWARNING }");
            ii++;
            call.registerOutParameter(ii, OracleTypes.CURSOR);
            call.execute();

            res = (ResultSet) call.getObject(1);

            int itemID;

            itemID = 0;
            htItems = new Hashtable();
            while (res.next()) {

               itemID++;


               FieldSet item = new FieldSet();
               item.setField("itemID",itemID);
               item.setField("tablespaceName", res.getString("tablespace_name"));
               // The Largest_Free column is stored under the key "largestFreeeSpace", the same key
               // that getTablespaceBeforItFull uses.
               item.setField("largestFreeeSpace", res.getInt("Largest_Free"));
                 item.setField("owner", res.getString("owner"));
               item.setField("segmentType", res.getString("segment_type"));
               item.setField("segmentName", res.getString("segment_name"));
               item.setField("nextExtent", res.getInt("next_extent"));


               htItems.put(itemID, item);


            }


        }

        catch (Exception ex) {
            ex.printStackTrace();

        }

        finally {

            try {
                if (res != null) {
                    res.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }
            try {
                if (call != null) {
                    call.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }

            try {
                if (conn != null)
                    conn.close();
            }
            catch (Exception d) {
                //  do nothing
            }
        }


        return htItems;
    }
                 /**
                  * Follows the same error contract as the other cursor readers: it returns null or
                  * a partial table on failure and never throws.
                  */
                 @Override
                 public Hashtable getExtError() throws SQLException {

        Hashtable htItems = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            int ii=0;
            conn = getConnection();


            OracleConnection oracleCon = conn.getRawOracleConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_getExtError }");
            ii++;
            call.registerOutParameter(ii, OracleTypes.CURSOR);
            call.execute();

            res = (ResultSet) call.getObject(1);

            int itemID;

            itemID = 0;
            htItems = new Hashtable();
            while (res.next()) {

               itemID++;


               FieldSet item = new FieldSet();
               item.setField("itemID",itemID);
               item.setField("segmentName", res.getString("Sname"));
               item.setField("segmentType", res.getString("Stype"));
               // "Size" and "Next" are read as ints, so SQL NULL becomes 0.
               item.setField("size", res.getInt("Size"));
               item.setField("next", res.getInt("Next"));
               // This key is spelled "tableSpaceName", which differs in case from the
               // "tablespaceName" key set by the other methods.
               item.setField("tableSpaceName", res.getString("TName"));


               htItems.put(itemID, item);


            }


        }

        catch (Exception ex) {
            ex.printStackTrace();

        }

        finally {

            try {
                if (res != null) {
                    res.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }
            try {
                if (call != null) {
                    call.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }

            try {
                if (conn != null)
                    conn.close();
            }
            catch (Exception d) {
                //  do nothing
            }
        }


        return htItems;
    }
     /**
      * searchItem must carry a "tableName" field, which is passed to the function as its only
      * argument. Follows the same error contract as the other cursor readers.
      */
     @Override
     public Hashtable getHighWaterMark(FieldSet searchItem) throws SQLException {

        Hashtable htItems = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            int ii=0;
            conn = getConnection();


            OracleConnection oracleCon = conn.getRawOracleConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_getHighWaterMark(?) }");
            ii++;
            // The cursor is at index 1 and the table name at index 2, matching the order of the
            // placeholders in the call string.
            call.registerOutParameter(ii, OracleTypes.CURSOR);
              ii++;
            call.setString(ii, searchItem.getString("tableName"));
            call.execute();

            res = (ResultSet) call.getObject(1);

            int itemID;

            itemID = 0;
            htItems = new Hashtable();
            while (res.next()) {

               itemID++;


               FieldSet item = new FieldSet();
               item.setField("itemID",itemID);
               item.setField("owner", res.getString("owner"));
               item.setField("tableName", res.getString("table_name"));
                 // num_rows and the block counts are kept as strings, while the two average
                 // columns are read as ints, which turns SQL NULL into 0.
                 item.setField("numRows", res.getString("num_rows"));
               item.setField("avgSpace", res.getInt("avg_space"));
               item.setField("avgRowLen", res.getInt("avg_row_len"));
               item.setField("allocateBlocks", res.getString("alcblks"));
               item.setField("emptyBlocks", res.getString("empty_blocks"));
               item.setField("highWaaterMark", res.getString("hgwtr"));


               htItems.put(itemID, item);


            }


        }

        catch (Exception ex) {
            ex.printStackTrace();

        }

        finally {

            try {
                if (res != null) {
                    res.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }
            try {
                if (call != null) {
                    call.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }

            try {
                if (conn != null)
                    conn.close();
            }
            catch (Exception d) {
                //  do nothing
            }
        }


        return htItems;
    }
    /**
     * Follows the same error contract as the other cursor readers: it returns null or a partial
     * table on failure and never throws.
     */
    @Override
    public Hashtable getCheckingStorage() throws SQLException {

        Hashtable htItems = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            int ii=0;
            conn = getConnection();


            OracleConnection oracleCon = conn.getRawOracleConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_getCheckingStorage }");
            ii++;
            call.registerOutParameter(ii, OracleTypes.CURSOR);
            call.execute();

            res = (ResultSet) call.getObject(1);

            int itemID;

            itemID = 0;
            htItems = new Hashtable();
            while (res.next()) {

               itemID++;


               FieldSet item = new FieldSet();
               item.setField("itemID",itemID);
               item.setField("segmentType", res.getString("segment_type"));
               item.setField("averageSegmSize", res.getInt("averageSegmSize"));
                 item.setField("nextExtent", res.getString("nextExtent"));
               item.setField("pctIncrease", res.getString("pct_increase"));
               item.setField("currentExtents", res.getString("currentExtents"));
               item.setField("maximumExtents", res.getString("maximumExtents"));
               // The column label includes the '#' character, so it must be written as "total#".
               item.setField("total", res.getInt("total#"));


               htItems.put(itemID, item);


            }


        }

        catch (Exception ex) {
            ex.printStackTrace();

        }

        finally {

            try {
                if (res != null) {
                    res.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }
            try {
                if (call != null) {
                    call.close();
                }
            }
            catch (Exception d) {
                //  do nothing
            }

            try {
                if (conn != null)
                    conn.close();
            }
            catch (Exception d) {
                //  do nothing
            }
        }


        return htItems;
    }

}
