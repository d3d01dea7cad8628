package com.zendano.dbactions;
import com.zendano.incommon.FieldSet;
import java.io.IOException;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.sql.CLOB;
import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

// Oracle-backed DBManager: adds and updates users, reads document types with their indexes and
// security lists, and writes form designer content through stored procedures.
public class OracleDBManager extends DBManager{
    private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());
    
    /**
     * Inserts a user through the sp_addUser function and returns the new user id it reports, or -1
     * if the call does not finish. For userType 0, it then writes that user's 20 admin descriptor
     * slots.
     */
    @Override
    public int addUser_V4(long clientId, FieldSet item) throws SQLException {      
        fLogger.entering(getClass().getName(), "addUser_V4");
      
        CallableStatement call = null;
        CallableStatement descriptorCall = null;
        CacheConnection conn = null;
        int res = -1;
        try{
            int i = 0;
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // The function result is bound as parameter 1, so the five inputs start at position 2.
            call = oracleCon.prepareCall("{call ?:= sp_addUser(?,?,?,?,?)}");
            call.registerOutParameter(1, java.sql.Types.INTEGER);            
            call.setString(2, item.getString("userName"));
            // A missing or zero roleID is sent as SQL NULL, never as 0.
            int roleID = item.getInteger("roleID", 0);
            if( roleID != 0 ){
                call.setInt(3, roleID);
            } else {
                call.setNull(3, java.sql.Types.INTEGER);
            }
            // active is read with no default, unlike the other numeric fields.
            call.setInt(4, item.getInteger("active"));
            call.setInt(5, item.getInteger("userType", 0));
            call.setInt(6, item.getInteger("userMode", 0));
            fLogger.info("sp_addUser");
            call.execute();
            fLogger.info("end sp_addUser");
            // This id from the function result is the key the descriptor rows are written under.
            res = call.getInt(1);
            
            // A missing userType counts as 0, so descriptors are written by default.
            if( item.getInteger("userType", 0) == 0 ){
                // Slots 1 to 20 are read and slot 0 is ignored, so the array needs at least 21
                // entries. A null entry fails when it is unboxed to int.
                Integer[] descriptor = (Integer[])item.get("descriptor");
                
                for (int j = 1; j <= 20; j++) {
                    int descriptorValue = descriptor[j];
                    // A new statement is prepared for each slot. The variable keeps only the last
                    // one, and that is the one closed below.
                    descriptorCall = oracleCon.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
                    descriptorCall.setInt(1, j);
                    descriptorCall.setInt(2, res);
                    descriptorCall.setInt(3, descriptorValue);
                    descriptorCall.execute();
                }
                
            }
            if (descriptorCall != null) {
                descriptorCall.close();
            }
        }catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            // The exception is logged and then rethrown, so the caller still sees the failure
            // after the finally block closes the call and the connection.
            throw ex;
        }
        finally
        {
            try{if (call != null) 
                {
                    call.close();
                    call = null;
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            if(conn!=null){
                try{conn.close();}
                catch (Exception ex){ex.printStackTrace();fLogger.log(Level.SEVERE, ex.getMessage(), ex);fLogger.severe(ex.getMessage());}
            }
        }
        fLogger.exiting(getClass().getName(), "addUser_V4", res);
        return res;
    }
    
    /**
     * Updates an existing user by id and rewrites the 20 admin descriptor slots unless userType is
     * 1.
     */
    @Override
    public void updateUser_V4(long clientId, FieldSet item) throws SQLException {        
        fLogger.entering(getClass().getName(), "updateUser_V4");
      
        CallableStatement call = null;
        CallableStatement descriptorCall = null;
        CacheConnection conn = null;
        int res = -1;
        try{
            int i = 0;
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // The ++i counter binds the parameters in this order: userID, userName, roleID,
            // active, userType, userMode. Keep it in step with the procedure.
            call = oracleCon.prepareCall("{call sp_updateUser(?,?,?,?,?,?)}");            
            call.setInt(++i, item.getInteger("userID"));
            call.setString(++i, item.getString("userName"));
            int roleID = item.getInteger("roleID", 0);
            if( roleID != 0 ){
                call.setInt(++i, roleID);
            } else {
                call.setNull(++i, java.sql.Types.INTEGER);
            }
            call.setInt(++i, item.getInteger("active", 0));
            call.setInt(++i, item.getInteger("userType", 0));
            call.setInt(++i, item.getInteger("userMode", 0));
            fLogger.info("sp_updateUser");
            call.execute();
            fLogger.info("sp_updateUser");
            // Here a missing userType counts as 1, so descriptors are skipped by default. This is
            // the opposite of addUser_V4, which writes them when userType is 0.
            if (item.getInteger("userType", 1) != 1) {
                Integer[] descriptor = (Integer[])item.get("descriptor");

                for (int j = 1; j <= 20; j++) {
                    // As in addUser_V4, entries 1 to 20 are used, so the array must have at least
                    // 21 slots.
                    int descriptorValue = descriptor[j];
                    descriptorCall = oracleCon.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");                    
                    descriptorCall.setInt(1, j);
                    // The descriptor rows are keyed by the userID passed in, not by a value
                    // returned from the database.
                    descriptorCall.setInt(2, item.getInteger("userID"));
                    descriptorCall.setInt(3, descriptorValue);
                    fLogger.info("sp_updateAdminDescriptor");
                    descriptorCall.execute();
                    fLogger.info("sp_updateAdminDescriptor");
                }
                descriptorCall.close();
            } 
        }catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try{if (call != null) 
                {
                    call.close();
                    call = null;
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            if(conn!=null){
                try{conn.close();}
                catch (Exception ex){ex.printStackTrace();fLogger.log(Level.SEVERE, ex.getMessage(), ex);fLogger.severe(ex.getMessage());}
            }
        }
        fLogger.exiting(getClass().getName(), "updateUser_V4");
    }
    
    /**
     * Builds a map from doctype id to a FieldSet that also carries its user security, group
     * security and index maps. Any exception is only printed. The caller then gets whatever was
     * collected so far, possibly an empty map.
     */
    @Override
    public Hashtable getDocumentTypes_V4(int userID) throws SQLException {
        Hashtable hash = new Hashtable();            
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            
            call = oracleCon.prepareCall("{call ? := sp_getDocTypes_v4(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);            
            call.setInt(2, userID);

            call.execute();

            // The function's result is a ref cursor, read back as a ResultSet from parameter 1.
            res = (ResultSet)call.getObject(1);
            while( res.next() ){
                FieldSet doctype = new FieldSet();
                doctype.setField("id", res.getInt("doctype_id"));
                doctype.setField("folderID", res.getInt("folderId"));
                doctype.setField("ttl", res.getString("dttl"));
                doctype.setField("ttlAction", res.getInt("dttlAction"));
                doctype.setField("role", res.getInt("role"));
                doctype.setField("maskID", res.getInt("maskId"));
                doctype.setField("name", res.getString("doctype_name"));
                doctype.setField("folderPath", res.getString("path"));
                doctype.setField("subNodePrefix", res.getString("subnodeprefix"));
                doctype.setField("subNodeInfix", res.getString("subnodeinfix"));
                doctype.setField("subNodePostfix", res.getString("subnodepostfix"));
                doctype.setField("expiryDate", res.getString("expire_date"));
                doctype.setField("isFormDesignerAttached", res.getBoolean("isFormDesignerAttached"));
                doctype.setField("isFunctional", res.getBoolean("isfunctional"));
                
                // Each nested lookup opens its own pooled connection while this one is still held.
                // The pool must therefore allow at least two connections at once.
                doctype.put("usersSecurity", getDocTypeUsersSecurity_V4(userID, doctype.getInteger("id")));
                doctype.put("groupsSecurity", getDocTypeGroupsSecurity_V4(userID, doctype.getInteger("id")));
                doctype.put("indexes", getDocTypeIndices_V4(userID, doctype.getInteger("id")));
                
                // Keyed by id, so a repeated doctype_id replaces the earlier entry.
                hash.put(doctype.getInteger("id"), doctype);
            }
            
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if(res!=null){
                try{res.close();}
                catch(Exception ex){}
            }
            try
            {
                if (call != null) 
                {
                    call.close();
                    call = null;
                }
            }
            catch (Exception ex){ex.printStackTrace();}
            if(conn!=null){try{conn.close();}catch(Exception ex){ex.printStackTrace();}}
        }

        return hash;        
    }

    /**
     * Returns a map from index id to a FieldSet built from the 11 attributes of the object in
     * column 1. Each entry carries its own security maps.
     */
    public Hashtable getDocTypeIndices_V4(int userID, int doctypeID) throws SQLException {
        Hashtable hash = new Hashtable();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            
            call = oracleCon.prepareCall("{ call ? := sp_getDocTypeIndices(?,?,?) }");

            // Parameter 1 => Out Cursor
            // Parameter 2 => doctype ID
            // Parameter 3 => user ID
            call.registerOutParameter(1, OracleTypes.CURSOR);
            // The procedure takes a fourth argument, passed as true, which the parameter list
            // above leaves out.
            call.setInt(2, doctypeID);
            // The user id is bound as a long even though the method takes an int.
            call.setLong(3, userID);
            call.setBoolean(4, true);
            
            call.execute();

            res = (ResultSet) call.getObject(1);
              
            while (res.next()) {
                FieldSet index = new FieldSet();

                // The attribute positions 0 to 10 must match the field order of the database
                // object type. Numbers arrive as BigDecimal.
                STRUCT struct = (STRUCT) res.getObject(1);
                Object[] attrs = struct.getAttributes();
                
                long index_id = ((java.math.BigDecimal)attrs[0]).longValue();                
                index.setField("indexID", index_id);
                String index_name = (String)attrs[1];
                index.setField("indexName", index_name);                
                int index_type = ((java.math.BigDecimal)attrs[2]).intValue();
                index.setField("indexType", index_type);                
                
                String def_value;
                try{
                    // This reads as many characters as the CLOB buffer size. Any failure,
                    // including a null CLOB, leaves the default value as an empty string.
                    def_value = ((CLOB)attrs[3]).getSubString(1, (int) ((CLOB)attrs[3]).getBufferSize());
                }
                catch(Exception ex)
                {
                    def_value = "";
                }                
                
                index.setField("indexDefaultValue", def_value);                
                // Any positive number means true. A null in this attribute, or in nullable or
                // searchable, throws and is not caught here.
                boolean unique =  ((java.math.BigDecimal)attrs[4]).intValue() > 0 ? true : false;
                index.setField("isUnique", unique);
                                
                boolean nullable =  ((java.math.BigDecimal)attrs[5]).intValue() > 0 ? true : false;
                index.setField("isNullable", nullable);
                String constraints = (String)attrs[6];
                index.setField("constraints", constraints);
                // A missing or non-numeric order falls back to 0.
                int index_order = 0;
                try{
                    index_order = ((java.math.BigDecimal)attrs[7]).intValue();
                }catch(Exception ex){}
                index.setField("indexOrder", index_order);
                
                // A missing role or parent id falls back to -1.
                int roleVal;
                try {
                    roleVal = ((java.math.BigDecimal)attrs[8]).intValue();
                } catch(Exception ex){
                    roleVal = -1;
                }
                index.setField("indexRole", roleVal);
                int parentID;
                try{
                    parentID = ((java.math.BigDecimal)attrs[9]).intValue();
                }catch(Exception ex){
                    parentID = -1;
                }
                index.setField("parentID", parentID);
                boolean isSearchable =  ((java.math.BigDecimal)attrs[10]).intValue() > 0 ? true : false;
                index.setField("isSearchable", isSearchable);

                index.setField("doctypeID", doctypeID);
                
                index.put("groupsSecurity", getIndexUsersSecurity_V4(index.getInteger("indexID")));
                index.put("usersSecurity", getIndexGroupsSecurity_V4(index.getInteger("indexID")));
                
                // A repeated index id replaces the earlier entry.
                hash.put(index.getInteger("indexID"), index);
            }
            
            return hash;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Returns a map from user id to that user's role on the doctype. Only the doctype id is sent
     * to the procedure.
     */
    public Hashtable getDocTypeUsersSecurity_V4(int userID, int doctypeID) throws SQLException {
        Hashtable hash = new Hashtable();
        
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            
            call = oracleCon.prepareCall("{call ?:= sp_getDocTypeUsersSecurity(?)}");            
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, doctypeID);
            call.execute();
            res = (ResultSet)call.getObject(1);
            
            while (res.next()) {
                FieldSet user = new FieldSet();
                user.setField("doctypeID", doctypeID);               
                user.setField("userID", res.getInt("user_id"));                
                user.setField("userType", res.getInt("user_type"));                
                user.setField("userName", res.getString("user_name"));                
                user.setField("roleValue", res.getInt("role"));
                
                hash.put(user.getInteger("userID"), user);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
            }

            // If getConnection failed, conn is null here. The resulting exception is caught and
            // printed.
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return hash;
    }
    
    /**
     * Returns a map from group id to that group's role on the doctype, read from the procedure's
     * ref cursor.
     */
    public Hashtable getDocTypeGroupsSecurity_V4(int clientId, int doctypeID) throws SQLException {
        Hashtable hash = new Hashtable();
        
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            
            call = oracleCon.prepareCall("{call ?:= sp_getDocTypeGroupsSecurity(?)}");           
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, doctypeID);
            call.execute();
            res = (ResultSet)call.getObject(1);
            
            while (res.next()) {
                FieldSet user = new FieldSet();
                user.setField("doctypeID", doctypeID);
                user.setField("groupID", res.getInt("group_id"));
                user.setField("groupName", res.getString("group_name"));
                user.setField("roleValue", res.getInt("role"));
                
                // A repeated group id replaces the earlier entry.
                hash.put(user.getInteger("groupID"), user);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return hash;
    }
    
    /**
     * Returns the user security for a single index as a map keyed by user id.
     */
    public Hashtable getIndexUsersSecurity_V4(long indexID) throws SQLException {
        Hashtable hash = new Hashtable();
        
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
                        
            call = oracleCon.prepareCall("{call ?:= sp_getIndexUsersSecurity(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setLong(2, indexID);
            call.execute();
            res = (ResultSet)call.getObject(1);
            
            // Only the first cursor row is read, so the map holds at most one entry.
            if (res.next()) {
                FieldSet user = new FieldSet();
                
                user.setField("indexID", indexID);
               
                user.setField("userID", res.getInt("user_id"));              
                
                user.setField("userName", res.getString("user_name"));
                
                user.setField("roleValue", res.getInt("role"));
                
                hash.put(user.getInteger("userID"), user);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return hash;
    }
    
    /**
     * Returns the group security for a single index as a map keyed by group id.
     */
    public Hashtable getIndexGroupsSecurity_V4(long indexID) throws SQLException {
        Hashtable hash = new Hashtable();
            
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            
            call = oracleCon.prepareCall("{call ?:= sp_getIndexGroupsSecurity(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setLong(2, indexID);
            call.execute();
            res = (ResultSet)call.getObject(1);
            
            // Only the first cursor row is read, so the map holds at most one entry.
            if (res.next()) {
                FieldSet user = new FieldSet();
                
                user.setField("indexID", indexID);
               
                user.setField("groupID", res.getInt("group_id"));                
                
                user.setField("groupName", res.getString("group_name"));               
                
                user.setField("roleValue", res.getInt("role"));
                
                hash.put(user.getInteger("groupID"), user);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return hash;
    }
    
    
    /**
     * Sends the inner, outer and xml form designer texts for a doctype to sp_formDesignerWrite,
     * each wrapped in a temporary CLOB.
     */
    @Override
    public void formDesignerWrite(int docType, String inner, String outer, String xml) throws SQLException, IOException {
        com.zendano.utilities.Logger.log("OracleDBManager::formDesignerWrite");
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {            
            conn = getConnection();
            call = (OracleCallableStatement)conn.getRawOracleConnection().prepareCall("{ call sp_formDesignerWrite(?,?,?,?) }");
                        
            call.setInt(1, docType);

            // Each text gets its own temporary CLOB, which is filled through a Writer before it is
            // bound.
            CLOB LobInner = CLOB.createTemporary(conn.getRawOracleConnection(), true, 2);
            LobInner.open(CLOB.MODE_READWRITE);
            Writer writerInner = LobInner.getCharacterOutputStream();
            writerInner.write(inner);
            writerInner.flush();
            // The writer is closed before the CLOB is bound, so all characters are in the LOB when
            // the procedure reads it.
            writerInner.close();
                    
            call.setClob(2, LobInner);
            
            CLOB LobOuter = CLOB.createTemporary(conn.getRawOracleConnection(), true, 2);
            LobOuter.open(CLOB.MODE_READWRITE);
            Writer writerOuter = LobOuter.getCharacterOutputStream();
            writerOuter.write(outer);
            writerOuter.flush();
            writerOuter.close();
                    
            call.setClob(3, LobOuter);

            CLOB LobXml = CLOB.createTemporary(conn.getRawOracleConnection(), true, 2);
            LobXml.open(CLOB.MODE_READWRITE);
            Writer writerXml = LobXml.getCharacterOutputStream();
            writerXml.write(xml);
            writerXml.flush();
            writerXml.close();
                    
            call.setClob(4, LobXml);
            call.execute();
            // The temporary LOBs are closed only after execute, because the procedure reads them
            // during the call.
            LobInner.close();
            LobOuter.close();
            LobXml.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (IOException ex) {
            // A failure while writing a CLOB rolls back the connection before rethrowing. A
            // SQLException is rethrown without a rollback.
            if(conn!= null)
                conn.rollback();
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        com.zendano.utilities.Logger.log("OracleDBManager::formDesignerWriteInnerHtml END");
    }
}
