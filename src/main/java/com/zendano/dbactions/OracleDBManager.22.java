package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import com.zendano.utilities.DateTime;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleCallableStatement;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of the database manager. Runs database calls,
 * mostly stored procedures, for resource counts, documents, document types,
 * indices, audit logs and parameters.
 */
public class OracleDBManager extends DBManager  {

    /**
     * The logger is named after the package, so logging levels set for the package apply to this
     * class.
     */
    private final static Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());

    /**
     * returns the number of items for a particular user
     * @param searchTableName
     * @param userId
     * @return total number of Items
     */
    @Override
    public int getResCount(String searchTableName,int userId) throws SQLException{
        fLogger.entering(getClass().getName(), "getResCount");

        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call= conn.prepareCall("{call sp_getresusercount(?,?,?)}");
            // Hyphens in the table name become underscores before the name reaches the procedure,
            // e.g. "res-items" becomes "res_items". A null name throws a NullPointerException
            // here, which the SQLException catch does not handle; the finally block still closes
            // the connection.
            searchTableName=searchTableName.replaceAll("-", "_");
            call.setString(1, searchTableName);
            call.setInt(2, userId);
            call.registerOutParameter(3, Types.INTEGER);
            fLogger.info("sp_getresusercount");
            call.execute();
            fLogger.info("sp_getresusercount");
            res = call.getInt(3);
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try{
                if (call != null) {
                    call.close();
                    call = null;
                }
            }catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try{
                // If getConnection failed, conn is still null. The resulting NullPointerException
                // is caught and logged here, so the original SQLException still reaches the
                // caller.
                conn.close();
            }catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "getResCount");
        return res;
    }

    /**
     * copy a document into a folder
     * @param docId The Document ID to copy
     * @param nodeID The folder to copy to
     * @param userId The user ID
     */
    @Override
    public void copyDocument(long docId,int nodeID,int userId) throws SQLException{
        fLogger.entering(getClass().getName(), "copyDocument", nodeID);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_copyDocument(?,?,?)}");
            call.setLong(1, docId);
            call.setInt(2, nodeID);
            call.setInt(3, userId);
            fLogger.info("sp_copyDocument");
            call.execute();
            fLogger.info("end sp_copyDocument");
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try{
                if (call != null) {
                    call.close();
                    call = null;
                }
            }catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "copyDocument");
    }

    /**
     * delete a document entry from the history
     * @param docId The document ID
     * @param date The history entry date
     * @param userId The user ID
     */
    @Override
    public void deleteFromHistory(long docId,String date,int userId) throws SQLException{
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_deleteFromHistory(?,?,?)}");
            call.setLong(1, docId);
            // The procedure takes userId second and the date third, unlike the method's own
            // parameter order.
            call.setInt(2, userId);
            call.setString(3, date);
            call.execute();

        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try{
                if (call != null) {
                    call.close();
                    call = null;
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
            try{
                conn.close();
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * update all indices
     * @param documentID  the Document ID
     * @param indexArr    the indices to update
     */
    @Override
    public void updateAllIndices(long documentID,String userName,String indexArr,String userhost,String serverMachine,int clientID,String params) throws SQLException{
        fLogger.entering(getClass().getName(), "updateAllIndices");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_updatedocumentindexvalues(?,?,?,?,?,?,?)}");
            call.setLong(1, documentID);
            call.setString(2, userName);
            call.setString(3, indexArr);
            call.setString(4, userhost);
            call.setString(5, serverMachine);
            call.setInt(6, clientID);
            call.setString(7, params);

            call.setLong(1, documentID);
            call.setString(2,userName);
            call.setString(3, indexArr);
            call.execute();

        }
        catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try{
                if (call != null) {
                    call.close();
                    call = null;
                }
            }catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "updateAllIndices");
    }    

    @Override
    public void insertNoneVisibleIndices(long docId,int userId) throws SQLException{
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_insertnonevisibleindices(?,?)}");
            call.setLong(1,docId);
            call.setInt(2,userId);
            call.execute();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try{
                if (call != null) {
                    call.close();
                    call = null;
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
            try{
                conn.close();
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * creates a document type
     * @param docType   the document type to create
     * @return  the document type ID
     */
    @Override
    public int createDocType(inDocumentType docType) throws SQLException {
        fLogger.entering(getClass().getName(), "createDocType");
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // Auto-commit is turned off so the document type and all of its indices are committed
            // together. If any sp_adddoctypeindex call fails, none of them are kept.
            conn.setAutoCommit(false);
            call = conn.prepareCall("{ call  sp_sam_createDocType(?,?,?,?,?,?,?,?,?,?,?,?)}");
            call.setString(1, docType.getName());
            call.setString(2, docType.getTtl());
            call.setInt(3, docType.getTtlAction());
            call.setInt(4, docType.getMaskId());
            call.setInt(5, docType.getFolderId());
            // Positions 6 to 8 are always sent as empty strings.
            call.setString(6, "");
            call.setString(7, "");
            call.setString(8, "");
            call.setString(9, docType.getInnerHTML());
            call.setString(10, docType.getOuterHTML());
            call.setString(11, docType.getXML());
            call.registerOutParameter(12, Types.INTEGER);
            fLogger.info("sp_createDocType");
            call.execute();
            fLogger.info("sp_createDocType");
            res = call.getInt(12);
            call.close();
            call = null;

            Vector<inIndex> indices = docType.getIndices2();
            for (int i = 0; i < indices.size(); i++) {
                call = conn.prepareCall("{call sp_adddoctypeindex(?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                // Every index row is tied to the document type ID returned by sp_sam_createDocType
                // above, so that call must run first. Indices are added in the order of the
                // vector.
                call.setInt(1, res);
                call.setString(2, indices.get(i).getName());
                call.setInt(3, indices.get(i).getType());
                call.setString(4, indices.get(i).getDefaultValue());
                call.setBoolean(5, indices.get(i).isUnique());
                call.setBoolean(6, indices.get(i).isNullable());
                call.setString(7, indices.get(i).getConstraints());
                call.setInt(8, indices.get(i).getOrder());
                call.setInt(9, 1);
                call.setInt(10, indices.get(i).getParentId());
                call.setInt(11, indices.get(i).getIsSearchable());
                // Position 12 is an out parameter placed between in parameters. It carries the new
                // index ID, which is written back into the inIndex, so the caller's docType holds
                // the stored IDs afterwards.
                call.registerOutParameter(12, Types.BIGINT);
                call.setInt(13, indices.get(i).getIsRange());
                fLogger.info("sp_adddoctypeindex");
                call.execute();
                fLogger.info("sp_adddoctypeindex");
                Long id = call.getLong(12);
                indices.get(i).setId(id);
                call.close();
                call = null;

            }
            conn.commit();
            conn.setAutoCommit(true);
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            // The type row and any indices added before the failure are undone before the
            // exception is rethrown.
            conn.rollback();
            conn.setAutoCommit(true);
            throw ex;
        } finally {
            try{
                if (call != null) {
                    call.close();
                    call = null;
                }
            }catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try{
                // This rollback runs on every exit. After the commit above it has nothing left to
                // undo, and after a failure it repeats the rollback from the catch block.
                // Auto-commit is restored before the connection is closed, so the pooled
                // connection is not handed out again inside an open transaction.
                conn.rollback();
                conn.setAutoCommit(true);
                conn.close();
            }catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "createDocType");
        return res;
    }

    /**
     * creates a document object
     * @param doc    the document object to create
     * @param userId the creating user ID
     * @return  the document with its new IDs and dates
     */
    @Override
    public inDocument createDocument(inDocument doc,String indexArr,int userId,String userName,String userhost,String serverMachine,String params) throws SQLException {
        // The timestamp is taken before the procedure runs and is used for both the created and
        // modified dates, so the two are always equal on a new document.
        String datetime=DateTime.getDateTimeString();
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_createDocument(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            call.setString(1, doc.getname());
            call.setInt(2, doc.getParentID());
            call.setInt(3, doc.getDocType().getID());
            call.setString(4, userName);
            // Positions 5 and 6 return the new document ID and version ID. They are read into doc
            // only after execute succeeds, so on failure doc keeps its earlier values.
            call.registerOutParameter(5, Types.BIGINT);
            call.registerOutParameter(6, Types.BIGINT);
            call.setString(7, doc.getDescription());
            call.setString(8, doc.getTimeToLive());
            call.setInt(9, doc.getTimeToLiveAction_id());
            // Flags are passed as the integers 1 and 0.
            call.setInt(10, doc.isCompressed() ? 1 : 0);
            call.setInt(11, doc.isEncrypted() ? 1 : 0);
            call.setInt(12, doc.getSaveMethod());
            call.setString(13, doc.getPhysicalPath());
            call.setString(14, indexArr);
            call.setString(15, userhost);
            call.setString(16, serverMachine);
            call.setInt(17, userId);
            call.setString(18, params);
            call.execute();
            doc.setID(call.getLong(5));
            doc.setVersionId(call.getLong(6));
            doc.setDateCreated(datetime);
            doc.setDateModefied(datetime);
            doc.setCreator(userId);
            doc.setPageCount(0);
            
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try{
                if (call != null) {
                    call.close();
                    call = null;
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
            try{
                conn.close();
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The same doc object passed in is filled in and returned.
        return doc;
    }    

    /**
     * add's a log
     * @param item            the item to add
     * @return  always -1
     */
    @Override
    public int addLog(FieldSet item) throws SQLException{
        fLogger.entering(getClass().getName(), "addLog");
        CallableStatement call = null;
        CacheConnection conn = null;
        int res = -1;
        fLogger.exiting(getClass().getName(), "addLog");
        return res;
    }

    /**
     * Gets operation ID
     * @param  opreationName      operation name
     * @return  always 1
     */
    @Override
    public int getOpID(String opreationName) throws SQLException{
        fLogger.entering(getClass().getName(), "getOpID");
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        fLogger.exiting(getClass().getName(), "getOpID", 1);
        return 1;
    }

    /**
     * IS log existance
     * @param  opreationName      operation name
     * @return  always false
     */
    @Override
    public boolean isLog(String opreationName) throws SQLException{
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        return false;
    }

    /**
     * get log
     * @param searchItem search and paging criteria
     * @param searchType the page to fetch: firstPage, nextPage, prevPage or lastPage
     * @return Hashtable with audit trail logs
     */
    @Override
    public Hashtable getLog(FieldSet searchItem,String searchType) throws SQLException{
        Hashtable htItems=null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn=null;
        try
        {   int ii=0;
            conn=getConnection();
            // The statement is prepared on the underlying Oracle connection so it can be cast to
            // OracleCallableStatement and bind an OracleTypes.CURSOR. The pooled conn is still the
            // one closed in finally.
            OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
            if("firstPage".equals(searchType))
                call=(OracleCallableStatement)oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_getLogFirstPage(?,?,?,?,?,?,?,?)}");
            else  if("nextPage".equals(searchType))
                call=(OracleCallableStatement)oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_GetLogNextPage(?,?,?,?,?,?,?,?)}");
            else  if("prevPage".equals(searchType))
                call=(OracleCallableStatement)oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_GetLogPreviousPage(?,?,?,?,?,?,?,?)}");
            else  if("lastPage".equals(searchType))
                call=(OracleCallableStatement)oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_GetLogLastPage(?,?,?,?,?,?,?,?)}");

            // Position 1 is the function's return value, a ref cursor, so the filter arguments
            // take positions 2 to 8. A missing opID or userID is sent as -1.
            ii++;  call.registerOutParameter(ii, OracleTypes.CURSOR);
            ii++;  call.setInt(ii, searchItem.getInteger("opID",-1));
            ii++;  call.setString(ii, searchItem.getString("param"));
            ii++;  call.setInt(ii, searchItem.getInteger("userID",-1));
            ii++;  call.setString(ii, searchItem.getString("userHost"));
            ii++;  call.setString(ii, searchItem.getString("serverHost"));
            ii++;  call.setString(ii, searchItem.getString("fDate"));
            ii++;  call.setString(ii, searchItem.getString("tDate"));
            // The ninth argument is the page number for the first, next and previous page, but the
            // page count for the last page. Both default to 1 when absent.
            if("firstPage".equals(searchType) || "nextPage".equals(searchType) ||"prevPage".equals(searchType))
            {
                ii++;  call.setInt(ii, searchItem.getInteger("pageNum",1));
            }
            else  if("lastPage".equals(searchType))
            {
                ii++;  call.setInt(ii, searchItem.getInteger("pageCount",1));
            }
            call.execute();
            res = (ResultSet )call.getObject(1);

            // Rows are keyed by log_id, so a repeated id keeps only its last row. Hashtable keeps
            // no order, so the order of the page is not kept in the result.
            htItems = new Hashtable();

            while(res.next())
            {
                FieldSet item = new FieldSet();
                int itemID= res.getInt("log_id");
                item.setField("logID",itemID);
                item.setField("logDate", res.getString("log_date"));
                item.setField("opID", res.getInt("op_id"));
                item.setField("operationName", res.getString("operationName"));
                item.setField("parameters", res.getString("PARAMETERS"));
                item.setField("serverMachine", res.getString("SERVERMACHINE"));
                item.setField("userName", res.getString("userName"));
                item.setField("userID", res.getInt("user_id"));
                item.setField("done", res.getInt("done"));
                item.setField("userHost", res.getString("USERHOST"));
                htItems.put(itemID, item);
            }

        }
        catch(Exception ex)
        {
            // Every exception is only printed, never thrown. A failure before the table is created
            // returns null, and a failure while reading rows returns the rows read so far.
            ex.printStackTrace();
        }
        finally
        {
            if(res!=null)
                try{res.close();}catch(Exception ex){}
            if (call!=null)
                try{ call.close();}catch (Exception ex){}
            if(conn!=null)
                try{conn.close();}catch(Exception ex){}
        }
        return htItems;
    }

    /**
     * gets log page count
     * @return  the log page count
     */
    @Override
    public int getLogPageCount() throws SQLException{
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        int res = -1;
        int j=0;
        try
        {
            int i=0;
            conn=getConnection();

            OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
            // sp_GetPageCount is a function, and its integer result comes back through position 1.
            // A SQL NULL result reads as 0.
            call=(OracleCallableStatement)oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_GetPageCount}");
            call.registerOutParameter(1, Types.INTEGER);
            call.execute();
            res = call.getInt(1);
            call.close();
            call=null;

        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            conn.rollback();
            throw ex;
        }
        finally
        {
            if(call!=null)
            try{call.close();}catch(Exception ex){ex.printStackTrace();}
            if(conn!=null)
            try{conn.close();}catch(Exception ex){ex.printStackTrace();}
        }
        return res;
    }

    /**
     * delete a log
     * @param ID the Log ID
     */
    @Override
    public void deleteLog(int ID) throws SQLException{
        OracleCallableStatement call=null;
        CacheConnection conn=null;
        try
        {
            conn=getConnection();
            OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
            call=(OracleCallableStatement)oracleCon.prepareCall("{ call  ecms_auditTrail.sp_DeleteLog(?)}");
            call.setInt(1, ID);
            call.execute();
            call=null;
            conn.close();
            // Setting conn to null after closing it keeps the finally block from closing it a
            // second time.
            conn=null;
        }
        catch (SQLException ex)
        {
            // The SQLException is printed and not rethrown, so callers cannot tell whether the log
            // row was deleted.
            ex.printStackTrace();
        }
        finally
        {
            try
            {
            if(call!=null)
             {
                call.close();
                call=null;
             }
            if(conn!=null)
             {
                conn.close();
                conn=null;
             }
            }
            catch (Exception ex)
             {
                ex.printStackTrace();
            }
              }
    }

    /**
     * Get all parameters from DB
     * @return  the parameters Hashtable keyed by parameter name
     */
    @Override
    public Hashtable getParamaters(String paramaterType) throws SQLException{
        fLogger.entering(getClass().getName(), "getParamaters");
        Hashtable htItems = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            int ii = 0;
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
            call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_GetParamaters}");
            ii++; call.registerOutParameter(ii, OracleTypes.CURSOR);
            fLogger.info("sp_GetParamaters");
            call.execute();
            fLogger.info("end sp_GetParamaters");
            res = (ResultSet)call.getObject(1);
            // Keyed by parameter name, so a duplicate name keeps the last row. A null name makes
            // Hashtable.put throw, and the catch below swallows that, so the table comes back with
            // only the rows read before it. Any failure before this line returns null.
            htItems=new Hashtable();
            while (res.next()) {
                FieldSet item = new FieldSet();
                String itemID = res.getString("paramater_name");
                item.setField("paramaterName",itemID);
                item.setField("paramaterID", res.getInt("paramater_id"));
                item.setField("paramaterValue", res.getString("paramater_value"));
                htItems.put(itemID,item);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res!=null) {
                try{
                    res.close();
                }catch(Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call!=null) {
                try{
                    call.close();
                }catch(Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn!=null) {
                try{
                    conn.close();
                }catch(Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getParamaters");
        return htItems;
    }

    /**
     * Initializes paramaters into the database
     */
    @Override
    public void initParamaters() throws SQLException{
        OracleCallableStatement call=null;
        CacheConnection conn=null;
        try
        {
            conn=getConnection();
            OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
            call=(OracleCallableStatement)oracleCon.prepareCall("{ call  ecms_auditTrail.sp_initParamaters}");
            call.execute();
        }
        catch (SQLException ex)
        {
            // Failures are printed and not rethrown, so a failed initialisation is not visible to
            // the caller.
            ex.printStackTrace();
        }
        finally
        {
            try
            {
            if(call!=null)
            {
                call.close();
                call=null;
            }
            if(conn!=null)
            {
                conn.close();
                conn=null;
            }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

    }

}
