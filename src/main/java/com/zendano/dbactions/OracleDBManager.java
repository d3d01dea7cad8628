package com.zendano.dbactions;

import com.zendano.dongle.Reader;
import com.zendano.dongle.ReaderImpl;
import com.zendano.incommon.LookupItem;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.TreeLookupItem;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of DBManager. Each query borrows a pooled connection, calls a stored
 * function that returns a ref cursor or a BLOB, maps the results to objects, and releases every
 * resource in finally. SQLExceptions are printed or logged and then rethrown.
 */
public class OracleDBManager extends DBManager
{
    private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());


    public OracleDBManager(String url, String Drivers, String UserName, String Password, int maxPool, int maxConn, int expiry, boolean debug, boolean cache)
            throws SQLException, IOException
    {
        fLogger.entering(getClass().getName(), "OracleDBManager");


        // The pool is looked up only after init has run with the connection settings.
        init(url, Drivers, UserName, Password, maxPool, maxConn, expiry, debug, cache);
        connectionPool = poolManager.getPool(local);

        Reader r = new ReaderImpl();
        try
        {
            // The relative path is resolved against the process working directory.
            dongle = r.readDongleInfo(new File("d.dat"), null);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        }

        fLogger.exiting(getClass().getName(), "OracleDBManager");
    }

    @Override
    public Vector<LookupItem> getLookupData(int index_id) throws SQLException
    {
        Vector<LookupItem> ret = new Vector<LookupItem>();
        fLogger.entering(getClass().getName(), "getLookupDate", index_id);
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();
            call = conn.prepareCall("{ call ? := sp_getLookupItems(?) }");

            // The function's return value is a cursor, bound as parameter 1. The inputs start at
            // 2.
            call.registerOutParameter(1, -10); //OracleTypes.CURSOR=-10
            call.setInt(2, index_id);
            // Logged before and after execute, so the log timestamps bracket how long the stored
            // function ran.
            fLogger.info("sp_getLookupItems");
            call.execute();
            fLogger.info("sp_getLookupItems");
            // The returned cursor must be closed by this method. It is closed in the finally block
            // along with the statement.
            res = (ResultSet) call.getObject(1);
            while (res.next())
            {
                long id = res.getLong("id");
                String value = res.getString("value");
                ret.add(new LookupItem(id, value));
            }
        } catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            // The exception is logged and then rethrown, so callers see the failure rather than an
            // empty list.
            throw ex;
        } finally
        {
            // Resources are closed in reverse order of opening: cursor, then statement, then
            // connection. Each close has its own try, so one failure does not leave the others
            // open, and close errors are only logged.
            if (res != null)
            {
                try
                {
                    res.close();
                } 
                catch (Exception ex) { fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());}
            }
            if (call != null)
            {
                try
                {
                    call.close();
                } 
                catch (Exception ex) {fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());}
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getLookupDate");
        return ret;
    }

    @Override
    public Vector<TreeLookupItem> getTreeLookupData(int index_id, long pid) throws SQLException
    {
        Vector<TreeLookupItem> ret = new Vector<TreeLookupItem>();
        fLogger.entering(getClass().getName(), "getTreeLookupData", index_id);
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();
            call = conn.prepareCall("{ call ? := sp_getTreeLookupItems(?,?) }");

            call.registerOutParameter(1, -10); //OracleTypes.CURSOR=-10
            call.setInt(2, index_id);
            call.setLong(3, pid);
            fLogger.info("sp_getTreeLookupItems");
            call.execute();
            fLogger.info("sp_getTreeLookupItems");
            res = (ResultSet) call.getObject(1);
            while (res.next())
            {
                long id = res.getLong("id");
                // getLong returns 0 for a SQL NULL, so a row with no parent comes back with parent
                // id 0.
                long parent_id = res.getLong("pid");
                String value = res.getString("value");
                ret.add(new TreeLookupItem(id, parent_id, value));
            }
        } catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getTreeLookupData");
        return ret;
    }
   
    @Override
    public Vector getNodeDocuments(int nodeID,int userId) throws SQLException
    {
        fLogger.entering(getClass().getName(), "getNodeDocuments", nodeID);
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();
            call = conn.prepareCall("{ call ? := sp_getNodeDocuments(?,?) }");

            call.registerOutParameter(1, -10); //OracleTypes.CURSOR=-10
            call.setInt(2, nodeID);
            call.setInt(3, userId);
            fLogger.info("sp_getNodeDocuments");
            call.execute();
            fLogger.info("sp_getNodeDocuments");
            
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next())
            {
                long document_id = res.getLong("document_id");
                String description = res.getString("description");
                int doctype_id = res.getInt("doctype_id");
                int creator_id = res.getInt("creator_id");
                // Dates are kept as the strings the database returns, with no parsing here.
                String create_date = res.getString("create_date");
                String modification_date = res.getString("modification_date");
                String document_name = res.getString("document_name");
                // getInt returns 0 for a SQL NULL, so missing pages or ttl action ids arrive as 0,
                // not as an error.
                int pages = res.getInt("pages");
                
                 String ttl = res.getString("ttl");               
                int ttlaction_id = res.getInt("ttlaction_id");               
                
                inDocument doc = new inDocument();
                doc.setId(document_id);
                doc.setDescription(description);
                doc.setDocTypeId(doctype_id);
                doc.setCreator(creator_id);
                doc.setDateCreated(create_date);
                doc.setDateModefied(modification_date);
                // The parent is taken from the nodeID argument, not from the row, so every
                // document in the result gets the node that was asked for.
                doc.setParentID(nodeID);
                doc.setName(document_name);
                doc.setPageCount(pages);
                doc.setTimeToLive(ttl);
                doc.setTimeToLiveAction_id(ttlaction_id);                
                
                v.add(doc);
            }
        } 
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } 
        finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                } 
                catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                } 
                catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                } 
                catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getNodeDocuments");
        return v;
    }
      
    @Override
    public Vector getDocTypeIndices2(int docType, int userId, boolean isAdminTool) throws SQLException
    {
        Vector<inIndex> v = new Vector<inIndex>();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();
           // The statement is prepared on the raw Oracle connection rather than the pooled
           // wrapper, which is what the cast to OracleCallableStatement relies on. Only the
           // wrapper is closed in the finally block.
           OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
            call = (OracleCallableStatement)oracleCon.
                    prepareCall("{ call ? := SP_GETDOCTYPEINDICES_V4(?,?,?) }");

            call.registerOutParameter(1, -10);
            call.setInt(2, docType);
            call.setInt(3, userId);
            call.setBoolean(4, isAdminTool);
            call.execute();

            res = (ResultSet) call.getObject(1);

            v = new Vector<inIndex>();

            while (res.next())
            {
                // Each cursor row carries one object in column 1, and its attributes are read by
                // position.
                STRUCT struct = (STRUCT) res.getObject(1);
                Object[] attrs = struct.getAttributes();

                // Attribute positions are fixed by the STRUCT the cursor returns. Attributes read
                // without a try (id, name, type, unique, nullable, constraints, searchable, range)
                // must be non-null, or the NullPointerException escapes uncaught by the
                // SQLException handler.
                long index_id = ((BigDecimal) attrs[0]).longValue();
                String index_name = (String) attrs[1];
                int index_type = ((BigDecimal) attrs[2]).intValue();
                String def_value;
                try
                {
                    // CLOB positions start at 1. A null attribute, or a failed read, leaves the
                    // default value as the empty string rather than null.
                    def_value = ((CLOB)attrs[3]).getSubString(1, (int)(((CLOB)attrs[3]).getBufferSize()));
                }
                catch (Exception ex)
                {
                    def_value = "";
                }
                // Any positive number counts as true, and zero or a negative number counts as
                // false.
                boolean unique = ((BigDecimal) attrs[4]).intValue() > 0;
                boolean nullable = ((BigDecimal) attrs[5]).intValue() > 0;

                String constraints = (String) attrs[6];


                // The order, role and parent attributes are optional. A null causes a
                // NullPointerException on intValue(), which is swallowed, so the row keeps 0 for
                // order and -1 for role and parent.
                int index_order = 0;
                try
                {
                    index_order = ((BigDecimal) attrs[7]).intValue();
                }
                catch (Exception e)
                {  }

                int roleVal = -1;
                try
                {
                    roleVal = ((BigDecimal) attrs[8]).intValue();
                }
                catch (Exception ex)
                {
                   
                }             

                 int parentID = -1;
                try
                {
                    parentID = ((BigDecimal) attrs[9]).intValue();
                }
                catch (Exception ex)
                {
                   
                }
                int searchable = ((BigDecimal) attrs[10]).intValue();
                int range = ((BigDecimal) attrs[11]).intValue();
                inIndex index = new inIndex(def_value, index_id, index_type, index_name, unique, nullable, constraints, index_order,searchable, range);          
                index.setRole(roleVal);
                index.setParentId(parentID);
                v.add(index);
                
            }
            // Returning inside try still runs the finally block, so the cursor, statement and
            // connection are closed after the vector is built.
            return v;

        } catch (SQLException ex)
        {
            ex.printStackTrace();
            throw ex;
        } finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

       @Override
    public byte[] getChunk(long storageID, long offset, int ChunkSize) throws SQLException, IOException
    {
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        BLOB b = null;
        InputStream inputStream = null;
        byte[] tmp = null;

        try
        {
            conn = (CacheConnection) getConnection();
            OracleConnection con = (OracleConnection) conn.getRawOracleConnection();
            call = (OracleCallableStatement) con.prepareCall("{call ? := " + "sp_downloadChunck(?,?)}");

            call.registerOutParameter(1, Types.BLOB);
            call.setLong(2, storageID);
            call.setLong(3, offset);
            call.execute();

            // The BLOB comes back as the function result, parameter 1. The storage id and offset
            // select which part of the stored content is returned.
            b = call.getBLOB(1);
            b.open(1); // read-write mode

            inputStream = b.getBinaryStream();

            // define buffer
            tmp = new byte[32500];
            // A single read fills at most the 32500-byte buffer and may return fewer bytes. Only
            // this first read is returned, and the stream is not read again.
            int asize = inputStream.read(tmp);

            // When fewer bytes than ChunkSize arrive, the array is cut to the count actually read.
            // For example, 1200 bytes read with ChunkSize 32500 gives a 1200-byte array.
            if (asize < ChunkSize)
            {
                // fix the real size of array
                byte[] actual = new byte[asize];
                System.arraycopy(tmp, 0, actual, 0, asize);
                tmp = actual;
            }
        } catch (SQLException ex)
        {
            ex.printStackTrace();
            throw ex;
        } finally
        {
            // These closes are not null-checked, so a failure before the stream or BLOB exists
            // still runs them. The resulting exception is swallowed by the empty catch.
            try
            {
                inputStream.close();
            } catch (Exception e)
            {
            }
            try
            {
                b.close();
            } catch (Exception e)
            {
            }

            try
            {
                call.close();
            } catch (Exception e)
            {
            }

            if (conn != null)
            {
                try
                {
                    conn.close();
                } catch (Exception e)
                {
                }
            }

        }
        return tmp;
    }

      @Override
    public byte[] getChunk(long storageID, int nType, long offset, int ChunkSize) throws SQLException, IOException
    {
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        BLOB b = null;
        InputStream inputStream = null;
        byte[] tmp = null;

        try
        {
            conn = (CacheConnection) getConnection();
            OracleConnection con = (OracleConnection) conn.getRawOracleConnection();
            // The extra nType argument is passed between the storage id and the offset, matching
            // the function's parameter order.
            call = (OracleCallableStatement) con.prepareCall("{call ? := " + "sp_downloadChunck2(?,?,?)}");

            call.registerOutParameter(1, Types.BLOB);
            call.setLong(2, storageID);
            call.setInt(3, nType);
            call.setLong(4, offset);
            call.execute();

            b = call.getBLOB(1);
            b.open(1); // read-write mode

            inputStream = b.getBinaryStream();

            // define buffer
            tmp = new byte[32500];
            // Same single read as the three-argument getChunk, which also caps one chunk at 32500
            // bytes.
            int asize = inputStream.read(tmp);

            // Cut to the bytes read only when the read came up short of ChunkSize. Otherwise the
            // 32500-byte buffer is returned as it is.
            if (asize < ChunkSize)
            {
                // fix the real size of array
                byte[] actual = new byte[asize];
                System.arraycopy(tmp, 0, actual, 0, asize);
                tmp = actual;
            }
        } catch (SQLException ex)
        {
            ex.printStackTrace();
            throw ex;
        } finally
        {
            try
            {
                inputStream.close();
            } catch (Exception e)
            {
            }
            try
            {
                b.close();
            } catch (Exception e)
            {
            }

            try
            {
                call.close();
            } catch (Exception e)
            {
            }

            if (conn != null)
            {
                try
                {
                    conn.close();
                } catch (Exception e)
                {
                }
            }

        }
        return tmp;
    }


          @Override
     public Vector getDocumentIndicesValues2(long documentID, long versionID, int docType, String userhost, 
             String serverMachine, int userID, String params) throws SQLException
    {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
            call = (OracleCallableStatement)oracleCon.
                    prepareCall("{ call ? := sp_getdocumentIndicesValues(?,?,?,?,?,?,?) }");

            call.registerOutParameter(1, -10);
            call.setLong(2, documentID);
            call.setLong(3, versionID);
            call.setInt(4, docType);
            call.setString(5, userhost);
            call.setString(6, serverMachine);
            call.setInt(7, userID);
            // The params string is passed through to the stored function unchanged, as is each of
            // the other inputs.
            call.setString(8, params);
            call.execute();

            res = (ResultSet) call.getObject(1);
            // The metadata is read once, because the column layout is the same for every row of
            // the cursor.
            ResultSetMetaData rsmd = res.getMetaData();
            int colCount = rsmd.getColumnCount();
            v = new Vector();


            int indexType = 0;
            while (res.next())
            {
                // columns come in pairs: index value, then its value id
                for (int j = 1; j < colCount + 1; j=j+2)
                {
                    String indexName = rsmd.getColumnName(j);
                    if (indexName.equals("DOCUMENT_ID") || indexName.equals("VERSION_ID"))
                        continue;
                    
                    // The column name minus its first character must parse as the index id, so a
                    // one-letter prefix followed by 42 gives id 42. A name that is not numeric
                    // after the first character throws NumberFormatException, which is not caught
                    // here and skips the SQLException logging.
                    long indexID = Long.parseLong(indexName.substring(1));
                    String indexVal = res.getString(j);
                    long index_value_id = res.getLong(j + 1);
                    
                    inIndex inx = new inIndex(
                                indexID, 0, index_value_id, indexVal, indexName, false, false, "not returned");
                    v.add(inx);
                }
            }
            return v;

        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {

            if (res != null)
            {
                try
                {
                    res.close();
                } catch (Exception e)
                {
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                } catch (Exception e)
                {
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                } catch (Exception e)
                {
                }
            }
        }
    }

    @Override
    public Vector getDocumentTypes2(int userId) throws SQLException
    {
        Vector v = new Vector();   
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
            
            call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := sp_getDocTypes(?)}");
            call.registerOutParameter(1, -10);
            call.setInt(2, userId);
           
            call.execute();           
            
            res = (ResultSet) call.getObject(1);   
                      

            String doctypeName,doctype_ttl, prefix, infix, postfix,mask, path,expiry;
            int role, folderId,maskId;
            boolean isFormDesignerAttached;
            int doctype_id,doctype_ttlaction;
            v = new Vector();
            while (res.next()) 
            {
                
                STRUCT struct = (STRUCT) res.getObject(1);
                Object[] attrs = struct.getAttributes();
                
                doctype_id = ((BigDecimal) attrs[0]).intValue();
                
                doctypeName = (String) attrs[1]; 
              
                // Any positive number marks the form designer as attached.
                isFormDesignerAttached = ((BigDecimal)attrs[2]).intValue()>0;
              
                
                try
                {
                    // Casting null to String does not throw, so a null ttl stays null here. The
                    // empty string is used only when the attribute is not a String.
                    doctype_ttl =  (String) attrs[3];
                }
                    catch (Exception ex)
                {
                      doctype_ttl ="";
                }
                
                try
                {
                    doctype_ttlaction =  ((BigDecimal) attrs[4]).intValue();
                }
                    catch (Exception ex)
                {
                    // A null or non-numeric ttl action falls back to the delete action rather than
                    // failing the whole list.
                    doctype_ttlaction = inDocumentType.DeLETE_ACTION;
                }
                    // maskId, folderId and role keep -1 when their attribute is null, so -1 means
                    // "not set" to callers.
                    maskId=-1;
                try
                {   
                    
                    maskId = ((BigDecimal) attrs[5]).intValue();
                }
                    catch (Exception e)
                {
                    
                }
                folderId = -1;
                try
                {
                   folderId = ((BigDecimal) attrs[6]).intValue();
                }
                    catch (Exception e)
                {
                    
                }
                role = -1;
                try
                {                    
                    role =  ((BigDecimal) attrs[7]).intValue();
                }
                    catch (Exception e)
                {
                    
                }
                
                try{
                prefix =  (String) attrs[8];
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    prefix= "";
                }
                
                try{
                                             
               infix =  (String) attrs[9];
                }
                catch (Exception ex){
              
                          
                    infix= "";
                }
                
                 try{
               postfix =  (String) attrs[10];
                }
                catch (Exception ex){
              
                           
                    postfix= "";
                }
                // Mask, path and expiry are plain casts with no fallback, so a null passes through
                // as null.
                mask = (String)attrs[11];
                path = (String)attrs[12];
                expiry =  (String)attrs[13];      
                // The -1 default means only an attribute of exactly 1 marks the type as
                // functional. Null, 0 or any other number gives false.
                int isFunc = -1;
                try
                {
                 isFunc = ((BigDecimal)attrs[14]).intValue();
                }
                catch(Exception ex){
                    
                }
                inDocumentType dt = new inDocumentType(doctype_id, doctypeName, isFormDesignerAttached);
                dt.setIsFormDesignerAttached(isFormDesignerAttached);
                dt.setTtl(doctype_ttl);
                dt.setTtlAction(doctype_ttlaction);
                dt.setFolderId(folderId);
                dt.setRole(role);
                dt.setExpiryDate(expiry);
                // The MaskInfo is built even when maskId is still -1, so callers always get a mask
                // object, never null.
                MaskInfo ms = new MaskInfo(maskId, mask);
                dt.setMask(ms);
                dt.setSubNodePrefix(prefix);
                dt.setSubNodeInfix(infix);
                dt.setFolderPath(path);
                dt.setSubNodePostfix(postfix);
                dt.setFunctional(isFunc == 1);
                
                v.add(dt);               
            }
              return v;            
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            throw ex;
        
        }
        finally{
          
             if(res != null) 
             {
                  try{
                       res.close();
                  }
                  catch (Exception e) {}
             }
             if(call != null) 
             {
                  try{
                       call.close();
                  }
                  catch (Exception e) {}
             }
             if(conn != null)
             {
                  try{
                       conn.close();
                  }
                  catch (Exception e) {}
             } 
            
        }
    }

    @Override
   public Vector getIndicesTypes2() throws SQLException
    {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
      
            call = (OracleCallableStatement )oracleCon.prepareCall("{call ? := sp_getIndicesTypes}");
            call.registerOutParameter(1, -10);
            v = new Vector();
        } 
        catch (Exception ex)
        {
            ex.printStackTrace();

        }
        finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                } catch (Exception e)
                {
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                } catch (Exception e)
                {
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                } catch (Exception e)
                {
                }
            }
        }
        return v;
    }
}
