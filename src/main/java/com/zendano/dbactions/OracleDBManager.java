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
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.STRUCT;
import snaq.db.CacheConnection;
import com.zendano.incommon.inNode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import oracle.jdbc.OracleTypes;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.inUsers;
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.StorageInfo;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.WFDocType;
import com.zendano.incommon.WorkFlow;
import com.zendano.incommon.WorkFlowTask;
import com.zendano.incommon.DocTypeWorkFlow;
import com.zendano.incommon.JobInfo;
import com.zendano.incommon.NodeCouple;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.Module;
import com.zendano.incommon.ModuleDocType;
import com.zendano.incommon.ModuleIndex;
import com.zendano.incommon.NodeUser;
import com.zendano.incommon.WorkFlow2;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.LogInfo;
import com.zendano.incommon.OperationInfo;
import com.zendano.incommon.inPage;
import com.zendano.incommon.inSearchCriteria;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import com.zendano.incommon.DocTypeGroupSecurityInfo;
import com.zendano.incommon.DocTypeUserSecurityInfo;
import com.zendano.incommon.IndexGroupSecurityInfo;
import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.ConnectionInfo;
import com.zendano.incommon.IndexUserSecurityInfo;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.WF2JobIndex;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.IndexConstraintPart;
import com.zendano.incommon.SPParamInfo;
import com.zendano.incommon.Workflow2JobInfo;
import com.zendano.incommon.report.JReport;
import java.util.Hashtable;
import com.zendano.incommon.report.JNodeEmployeeReport;
import com.zendano.incommon.report.JNodeReport;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import java.sql.PreparedStatement;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import java.util.Enumeration;
import com.zendano.incommon.report.JReportDefinition;
import java.io.Writer;
import com.zendano.utilities.DateTime;
import com.zendano.incommon.inFavDocument;
import com.zendano.incommon.inHistoryDocument;
import java.io.OutputStream;
import com.zendano.incommon.inInteger;
import java.io.FileInputStream;
import oracle.jdbc.OracleResultSet;
import com.zendano.security.ACL;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import com.zendano.security.Privilage;
import java.util.Arrays;
import java.sql.Date;

/**
 * Oracle implementation of DBManager. Each query borrows a pooled connection, calls a stored
 * function that returns a ref cursor or a BLOB, maps the results to objects, and releases every
 * resource in finally. SQLExceptions are printed or logged and then rethrown.
 */
public class OracleDBManager extends DBManager
{

  /**
   * The logger is named after the package, so it is shared with any other class that asks for the
   * same name.
   */
  private static final Logger fLogger = Logger.getLogger( OracleDBManager.class.getPackage().getName() );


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
           OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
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
            OracleConnection con = (OracleConnection) conn.getDelegateConnection();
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
            OracleConnection con = (OracleConnection) conn.getDelegateConnection();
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
            OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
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
            OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
            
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
            OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
      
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

    /**
     * Reads a node's children from sp_getNodeContents, where each row is one object-typed column.
     * The sp_getrdn statement is set up but never executed. secondConn is never assigned.
     */
    public Vector getNodeContents2copy(int nodeID, int userId) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getNodeContents2copy",
                nodeID);
        CallableStatement prepared = null;
        CacheConnection secondConn = null;

        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // prepared but never executed; only closed below
            prepared = conn.prepareCall("{call sp_getrdn(?,?,?,?,?)}");
            prepared.setInt(1, userId);
            prepared.setInt(2, 1);
            prepared.registerOutParameter(3, java.sql.Types.INTEGER);
            prepared.registerOutParameter(4, java.sql.Types.INTEGER);
            prepared.registerOutParameter(5, java.sql.Types.INTEGER);

            // The Oracle cursor type and the cast to OracleCallableStatement need the driver's own
            // connection, not the pool wrapper. Only the wrapper conn is closed later; the raw
            // connection's lifetime stays with it.
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall(
                    "{ call ? := sp_getNodeContents(?,?,?,?) }");
            // Index 1 is the function's return value, so the input binds start at 2 and must stay
            // in the function's parameter order.
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, nodeID);
            call.setInt(3, userId);
            call.setInt(4, 1);
            call.setInt(5, 2);
            fLogger.info("getNodeContents2copy");
            call.execute();
            fLogger.info("end getNodeContents2copy");

            res = (java.sql.ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                // Each row holds one Oracle object. Its attribute positions 0 to 4 are read below
                // as id, name, parent, type and role, so reordering the object type's attributes
                // breaks this mapping.
                oracle.sql.STRUCT struct = (oracle.sql.STRUCT) res.getObject(1);
                Object[] attrs = struct.getAttributes();
                // Oracle NUMBER attributes arrive as BigDecimal. A null id, type or role makes the
                // cast or the unboxing fail, which ends the whole loop.
                int nodeId = ((BigDecimal) attrs[0]).intValue();
                String nodName = (String) attrs[1];
                int parentNodId = 0;
                // A null parent attribute fails only this inner block, so that node keeps parent 0
                // and the loop goes on.
                try {
                    parentNodId = ((BigDecimal) attrs[2]).intValue();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                int nodType = ((BigDecimal) attrs[3]).intValue();
                int role = ((BigDecimal) attrs[4]).intValue();
                // The constructor takes the parent id first, then the node id. The fourth argument
                // is always 0 here.
                inNode node = new inNode(parentNodId, nodeId, nodName, 0L, nodType, role);
                v.add(node);
            }
        } catch (Exception ex) {
            // Any failure ends the row loop early. The method then returns the nodes collected so
            // far instead of throwing, despite the throws clause.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            // Close order is cursor, then statement, then connection. The cursor belongs to the
            // statement, which belongs to the connection.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }

            try {
                prepared.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                secondConn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getNodeContents2copy",
                v.size());
        return v;
    }

    /**
     * Lists a node's children, reading columns by name. The flag decides whether nodes the user
     * cannot reach are included.
     */
    @Override
    public Vector getNodeContents2(int nodeID, int userId,
            boolean showUnreachableNodes) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getNodeContents2", nodeID);
        // v is set before the try so that the exit log and the return see an empty Vector, never
        // null, when the query fails.
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {

            conn = getConnection();


            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call
                    = (OracleCallableStatement) oracleCon.prepareCall(
                            "{ call ? := sp_getnodecontents(?,?,?) }");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, nodeID);
            call.setInt(3, userId);
            call.setBoolean(4, showUnreachableNodes);
            fLogger.info("sp_getnodecontents");
            call.execute();
            fLogger.info("sp_getnodecontents");
            res = (java.sql.ResultSet) call.getObject(1);
            v = new Vector();

            while (res.next()) {
                fLogger.finest("new record");
                int node_id = res.getInt("NODE_ID");
                String nodename = res.getString("NODENAME");
                int parent_id = 0;
                // getInt returns 0 for SQL NULL, so a missing parent or type becomes 0.
                parent_id = res.getInt("PARENT_ID");
                int node_type = 0;
                node_type = res.getInt("NODE_TYPE");
                String physical_path = res.getString("PHYSICAL_PATH");
                // The initial 1 is always overwritten. A NULL SAVE_METHOD yields 0 from getInt.
                int save_method = 1;
                save_method = res.getInt("SAVE_METHOD");
                inNode node = new inNode();
                node.setId(node_id);
                node.setParent(parent_id);
                node.setName(nodename);
                node.setSaveMethod(save_method);
                node.setType(node_type);
                node.setPhysicalPath(physical_path);
                v.add(node);
            }
        } catch (SQLException ex) {
            // Only SQLException is caught here. A runtime exception still closes the resources in
            // finally and then reaches the caller.
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }


            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }

        }
        fLogger.exiting(this.getClass().getName(), "getNodeContents2", v.size());
        return v;
    }

    @Override
    public String toString() {
        fLogger.entering(this.getClass().getName(), "toString");
        // The password is always written as asterisks, giving " DBManager :
        // <url>\<user>\********", with a single backslash between parts.
        return new StringBuilder(" DBManager : ").append(this.url).append("\\").append(this.UserName).append("\\").append("********").toString();
    }

    /**
     * Returns every stored version of one document. Each entry carries only the columns read
     * below; the other inDocument fields come out empty, zero or false.
     */
    @Override
    public Vector getDocumentVersions(long docid) throws SQLException {
        CallableStatement prepared = null;
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call
                    = (OracleCallableStatement) oracleCon.prepareCall(
                            "{call ? := sp_getDocumentVersions(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setLong(2, docid);
            call.executeQuery();
            res = (java.sql.ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                long document_id = res.getLong("document_id");
                String description = res.getString("description");
                int doctype_id = res.getInt("doctype_id");
                int creator_id = res.getInt("creator_id");
                // Day first, 24-hour clock, in the JVM's default locale. A NULL create_date makes
                // format throw and ends the loop.
                String create_date
                        = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(res.
                                        getTimestamp("create_date"));
                int parent_id = res.getInt("parent_id");
                String document_name = res.getString("document_name");
                int pages = res.getInt("pages");
                int saveMethod = res.getInt("save_method");
                String physicalPath = res.getString("physical_path");
                int iscomp = res.getInt("is_compressed");
                int isenc = res.getInt("is_encrypted");
                long versionid = res.getLong("version_id");
                int version = res.getInt("user_version");
                int revision = res.getInt("user_revision");
                String docVersion = res.getString("docVersion");
                inDocument doc
                        = new inDocument(document_id,
                                versionid,
                                parent_id,
                                new inDocumentType(doctype_id, "", false),
                                0,
                                pages,
                                document_name,
                                description,
                                creator_id,
                                create_date,
                                "",
                                false,
                                false,
                                0,
                                "",
                                0,
                                0L,
                                version, revision, docVersion);
                // Only exactly 1 counts as true. Any other value, including NULL read as 0, is
                // false.
                doc.setIsCompressed(iscomp == 1);
                doc.setIsEncrypted(isenc == 1);
                doc.setSaveMethod(saveMethod);
                doc.setPhysicalPath(physicalPath);

                v.add(doc);
            }
        } catch (Exception ex) {
            // Failures here only print a stack trace and are not logged. Close failures below are
            // ignored.
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }

        return v;
    }

    /**
     * Lists the documents of one node in the order chosen by sortColumn. The flag decides whether
     * documents the user cannot reach are included.
     */
    @Override
    public Vector getNodeDocuments(int userId,
            int nodeID,
            int sortColumn,
            boolean showUnreachableDocs) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getNodeDocuments", nodeID);
        CallableStatement prepared = null;
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
   
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call
                    = (OracleCallableStatement) oracleCon.prepareCall(
                            "{call ? := fn_getnodedocuments(?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            // The Java parameter order (userId, nodeID, sortColumn) differs from the function's
            // (node, sort column, user, flag). Keep each bind index matched to the function, not
            // to the method signature.
            call.setInt(2, nodeID);
            call.setInt(3, sortColumn);
            call.setInt(4, userId);
            call.setBoolean(5, showUnreachableDocs);
            fLogger.info("fn_getNodeDocuments");
            call.executeQuery();
            fLogger.info("end fn_getNodeDocuments");
            res = (java.sql.ResultSet) call.getObject(1);
            v = new Vector();

            while (res.next()) {
                long document_id = res.getLong("DOCUMENT_ID");
                String description = res.getString("DESCRIPTION");
                int doctype_id = res.getInt("DOCTYPE_ID");
                String doctype_name = res.getString("DOCTYPE_NAME");
                int creator_id = res.getInt("CREATOR_ID");
                // CREATE_DATE is taken in whatever string form the driver gives. Only
                // MODIFICATION_DATE goes through the fixed pattern below.
                String create_date = res.getString("CREATE_DATE");
                // Locale.US fixes the formatting locale whatever the JVM default is. A NULL
                // modification date makes format throw and ends the loop.
                String modification_date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(res.
                                getTimestamp("MODIFICATION_DATE"));
                // getInt gives 0 for SQL NULL, so parentId is 0 both for a NULL and for a stored
                // 0.
                int parentId = 0;
                try {
                    parentId = res.getInt("PARENT_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                // Any positive value counts as deleted or opened, whereas the compressed and
                // encrypted flags below need exactly 1.
                boolean isdeleted = res.getInt("ISDELETED") > 0;
                boolean isopened = res.getInt("ISOPENED") > 0;
                int openedby = 0;
                try {
                    openedby = res.getInt("OPENEDBY");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String document_name = res.getString("DOCUMENT_NAME");
                int pages = res.getInt("PAGES");
                int role = res.getInt("USER_ROLE");
                String TTL = res.getString("TTL");
                int TTLAction_id = 0;
                try {
                    TTLAction_id = res.getInt("TTLACTION_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                long size1 = 0;
                try {
                    size1 = res.getLong("SIZE1");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }


                // As with the other numeric columns, a NULL SAVE_METHOD reads as 0, not the
                // initial 1.
                int saveMethod = 1;
                try {
                    saveMethod = res.getInt("SAVE_METHOD");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String pp = res.getString("PHYSICAL_PATH");
                int iscomp = res.getInt("IS_COMPRESSED");
                int isenc = res.getInt("IS_ENCRYPTED");
                long versionid = res.getLong("VERSIONID");
                int version = res.getInt("VERSION");
                int revision = res.getInt("REVISION");
                // JDBC column lookup ignores case, so this lower-case label matches the same
                // column as the upper-case ones.
                String docVersion = res.getString("docVersion");
                inDocument doc
                        = new inDocument(document_id, versionid, parentId,
                                new inDocumentType(doctype_id, doctype_name, false), openedby,
                                pages, document_name, description, creator_id,
                                create_date, modification_date, isdeleted, isopened, role, TTL,
                                TTLAction_id, size1, version, revision, docVersion);
                doc.setIsCompressed(iscomp == 1);
                doc.setIsEncrypted(isenc == 1);
                doc.setSaveMethod(saveMethod);
                doc.setPhysicalPath(pp);
                v.add(doc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getNodeDocuments");
        return v;
    }

    /**
     * Fetches the first pageSize documents of a node. The rows map exactly as in getNodeDocuments,
     * except that both dates are taken as strings.
     */
    @Override
    public Vector getNodeDocumentsFirstPage2(int nodeID,
            int pageSize, int userId, boolean showUnreachableDocs) throws SQLException {
        fLogger.entering(this.getClass().getName(),
                "getNodeDocumentsFirstPage2", nodeID);
        CallableStatement prepared = null;
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call
                    = (OracleCallableStatement) oracleCon.prepareCall(
                            "{call ? := sp_getNodeDocumentsFirstPage(?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            // The function's order is node, page size, user, flag, which differs from the Java
            // parameter order only by the position of userId.
            call.setInt(2, nodeID);
            call.setInt(3, pageSize);
            call.setInt(4, userId);
            call.setBoolean(5, showUnreachableDocs);
            fLogger.info("sp_getNodeDocumentsFirstPage");
            call.executeQuery();
            fLogger.info("end sp_getNodeDocumentsFirstPage");
            res = (java.sql.ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                long document_id = res.getLong("DOCUMENT_ID");
                String description = res.getString("DESCRIPTION");
                int doctype_id = res.getInt("DOCTYPE_ID");
                String doctype_name = res.getString("DOCTYPE_NAME");
                int creator_id = res.getInt("CREATOR_ID");
                String create_date = res.getString("CREATE_DATE");
                // Unlike getNodeDocuments, the modification date is not reformatted, so its text
                // form may differ between the two calls.
                String modification_date = res.getString("MODIFICATION_DATE");
                int parentId = 0;
                try {
                    parentId = res.getInt("PARENT_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                boolean isdeleted = res.getInt("ISDELETED") > 0;
                boolean isopened = res.getInt("ISOPENED") > 0;
                int openedby = 0;
                try {
                    openedby = res.getInt("OPENEDBY");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String document_name = res.getString("DOCUMENT_NAME");
                int pages = res.getInt("PAGES");
                int role = res.getInt("USER_ROLE");
                String TTL = res.getString("TTL");
                int TTLAction_id = 0;
                try {
                    TTLAction_id = res.getInt("TTLACTION_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                long size1 = 0;
                try {
                    size1 = res.getLong("SIZE1");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                int saveMethod = 1;
                try {
                    saveMethod = res.getInt("SAVE_METHOD");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String pp = res.getString("PHYSICAL_PATH");
                int iscomp = res.getInt("IS_COMPRESSED");
                int isenc = res.getInt("IS_ENCRYPTED");
                long versionid = res.getLong("VERSIONID");
                int version = res.getInt("VERSION");
                int revision = res.getInt("REVISION");
                String docVersion = res.getString("docVersion");
                inDocument doc
                        = new inDocument(document_id, versionid, parentId,
                                new inDocumentType(doctype_id, doctype_name, false), openedby,
                                pages, document_name, description, creator_id,
                                create_date, modification_date, isdeleted, isopened, role, TTL,
                                TTLAction_id, size1, version, revision, docVersion);
                doc.setIsCompressed(iscomp == 1);
                doc.setIsEncrypted(isenc == 1);
                doc.setSaveMethod(saveMethod);
                doc.setPhysicalPath(pp);
                v.add(doc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }

            }
        }
        fLogger.exiting(this.getClass().getName(),
                "getNodeDocumentsFirstPage2");
        return v;
    }

    /**
     * Returns the node's documents for the page selected by sp_getNodeDocumentsNextPage, with
     * nodeID, documentID, userId and showUnreachableDocs passed in that order. An empty cursor
     * yields an empty vector. A SQLException is logged and rethrown, unlike the sibling page
     * methods. The finally block closes resources either way.
     */
    @Override
    public Vector getNodeDocumentsNextPage2(int nodeID, int pageSize, long documentID, int userId, boolean showUnreachableDocs) throws SQLException {
        fLogger.entering(getClass().getName(), "getNodeDocumentsNextPage2", nodeID);
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // The cast to OracleCallableStatement and the OracleTypes.CURSOR out parameter need
            // the driver's own connection, so the call is prepared on the raw Oracle connection
            // rather than on the pooled wrapper.
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getNodeDocumentsNextPage(?,?,?,?)}");
            // Index 1 is the function's return value, a cursor, so the procedure's own arguments
            // start at index 2. Adding an argument shifts every later index.
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, nodeID);
            call.setLong(3, documentID);
            call.setInt(4, userId);
            call.setBoolean(5, showUnreachableDocs);

            fLogger.info("sp_getNodeDocumentsNextPage");
            call.execute();
            fLogger.info("end sp_getNodeDocumentsNextPage");
            // For a CURSOR out parameter, getObject returns a ResultSet. It belongs to the
            // statement, so it must be fully read before the call is closed.
            res = (ResultSet) call.getObject(1);

            v = new Vector();

            while (res.next()) {
                long document_id = res.getLong("DOCUMENT_ID");
                String description = res.getString("DESCRIPTION");
                int doctype_id = res.getInt("DOCTYPE_ID");
                String doctype_name = res.getString("DOCTYPE_NAME");
                int creator_id = res.getInt("CREATOR_ID");
                String create_date = res.getString("CREATE_DATE");
                String modification_date = res.getString("MODIFICATION_DATE");
                // By JDBC, getInt returns 0 for SQL NULL, so a NULL PARENT_ID gives the same 0 as
                // this default. The catch only logs a NullPointerException thrown by the read and
                // keeps the row with the default.
                int parentId = 0;  //parent node id
                try {
                    parentId = res.getInt("PARENT_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }

                // Any positive value counts as true. NULL reads as 0 and so gives false.
                boolean isdeleted = res.getInt("ISDELETED") > 0;
                boolean isopened = res.getInt("ISOPENED") > 0;
                int openedby = 0;
                try {
                    openedby = res.getInt("OPENEDBY");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String document_name = res.getString("DOCUMENT_NAME");
                int pages = res.getInt("PAGES");
                int role = res.getInt("USER_ROLE");
                String TTL = res.getString("TTL");
                int TTLAction_id = 0;
                try {
                    TTLAction_id = res.getInt("TTLACTION_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                // SIZE1 is read as int here, while the other page methods read it as long, so the
                // size must fit in an int in this method.
                int size1 = 0;
                try {
                    size1 = res.getInt("SIZE1");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                // The default of 1 survives only if the read throws. A NULL SAVE_METHOD reads as
                // 0, not 1.
                int saveMethod = 1;
                try {
                    saveMethod = res.getInt("SAVE_METHOD");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String pp = res.getString("PHYSICAL_PATH");
                int iscomp = res.getInt("IS_COMPRESSED");
                int isenc = res.getInt("IS_ENCRYPTED");
                long versionid = res.getLong("VERSIONID");
                int version = res.getInt("VERSION");
                int revision = res.getInt("REVISION");
                // Column lookup by label is case-insensitive in JDBC, so this mixed-case name must
                // still match a label in the cursor.
                String docVersion = res.getString("docVersion");
                // The arguments are positional and several share a type, such as the ints and the
                // date strings. Reordering them compiles but silently swaps fields.
                inDocument doc = new inDocument(document_id, versionid, parentId,
                        new inDocumentType(
                        doctype_id,
                        doctype_name,
                        false),
                        openedby,
                        pages,
                        document_name,
                        description,
                        creator_id,
                        create_date,
                        modification_date,
                        isdeleted,
                        isopened,
                        role,
                        TTL,
                        TTLAction_id,
                        size1,
                        version,
                        revision,
                        docVersion);
                // Only exactly 1 sets these flags. Any other value, including 2 or NULL, leaves
                // them false. The search methods instead treat any positive value as true.
                doc.setIsCompressed(iscomp == 1);
                doc.setIsEncrypted(isenc == 1);
                doc.setSaveMethod(saveMethod);
                doc.setPhysicalPath(pp);
                v.add(doc);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            // Closing runs in reverse order of opening: cursor, statement, then connection. Each
            // close has its own try, so a failure in one still lets the later ones run and the
            // connection is released.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getNodeDocumentsNextPage2");
        return v;

    }

    /**
     * Same mapping as the next-page method but through sp_getNodeDocumentsPrevPage. Any exception
     * is logged and not thrown, despite the throws clause. The caller then gets the rows read
     * before the failure, or an empty vector, and cannot tell that from a short page.
     */
    @Override
    public Vector getNodeDocumentsPrevPage2(int nodeID, int pageSize, long documentID, int userId, boolean showUnreachableDocs) throws SQLException {
        fLogger.entering(getClass().getName(), "getNodeDocumentsPrevPage2", nodeID);
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getNodeDocumentsPrevPage(?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, nodeID);
            call.setLong(3, documentID);
            call.setInt(4, userId);
            call.setBoolean(5, showUnreachableDocs);

            fLogger.info("sp_getNodeDocumentsPrevPage");
            call.execute();
            fLogger.info("end sp_getNodeDocumentsPrevPage");
            res = (ResultSet) call.getObject(1);

            v = new Vector();

            while (res.next()) {
                long document_id = res.getLong("DOCUMENT_ID");
                String description = res.getString("DESCRIPTION");
                int doctype_id = res.getInt("DOCTYPE_ID");
                String doctype_name = res.getString("DOCTYPE_NAME");
                int creator_id = res.getInt("CREATOR_ID");
                String create_date = res.getString("CREATE_DATE");
                String modification_date = res.getString("MODIFICATION_DATE");
                int parentId = 0;  //parent node id
                try {
                    parentId = res.getInt("PARENT_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }

                boolean isdeleted = res.getInt("ISDELETED") > 0;
                boolean isopened = res.getInt("ISOPENED") > 0;
                int openedby = 0;
                try {
                    openedby = res.getInt("OPENEDBY");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String document_name = res.getString("DOCUMENT_NAME");
                int pages = res.getInt("PAGES");
                int role = res.getInt("USER_ROLE");
                String TTL = res.getString("TTL");
                int TTLAction_id = 0;
                try {
                    TTLAction_id = res.getInt("TTLACTION_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                // Here SIZE1 is read as long, matching the last-page and search methods.
                long size1 = 0;
                try {
                    size1 = res.getLong("SIZE1");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                int saveMethod = 1;
                try {
                    saveMethod = res.getInt("SAVE_METHOD");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String pp = res.getString("PHYSICAL_PATH");
                int iscomp = res.getInt("IS_COMPRESSED");
                int isenc = res.getInt("IS_ENCRYPTED");

                long versionid = res.getLong("VERSIONID");
                int version = res.getInt("VERSION");
                int revision = res.getInt("REVISION");
                String docVersion = res.getString("docVersion");

                inDocument doc = new inDocument(document_id, versionid, parentId,
                        new inDocumentType(
                        doctype_id,
                        doctype_name,
                        false),
                        openedby,
                        pages,
                        document_name,
                        description,
                        creator_id,
                        create_date,
                        modification_date,
                        isdeleted,
                        isopened,
                        role,
                        TTL,
                        TTLAction_id,
                        size1,
                        version,
                        revision,
                        docVersion);
                doc.setIsCompressed(iscomp == 1);
                doc.setIsEncrypted(isenc == 1);
                doc.setSaveMethod(saveMethod);
                doc.setPhysicalPath(pp);
                v.add(doc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getNodeDocumentsPrevPage2");
        return v;

    }

    /**
     * Fetches the node's last page through sp_getNodeDocumentsLastPage. No document anchor is
     * passed, so the arguments are nodeID, userId and showUnreachableDocs at indexes 2 to 4.
     * Errors are logged and a possibly partial vector is returned. The exiting log records the row
     * count.
     */
    @Override
    public Vector getNodeDocumentsLastPage2(int nodeID, int pageSize, int userId, boolean showUnreachableDocs) throws SQLException {
        fLogger.entering(getClass().getName(), "getNodeDocumentsLastPage2", nodeID);
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getNodeDocumentsLastPage(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, nodeID);
            call.setInt(3, userId);
            call.setBoolean(4, showUnreachableDocs);

            fLogger.info("sp_getNodeDocumentsLastPage");
            call.execute();
            fLogger.info("end sp_getNodeDocumentsLastPage");
            res = (ResultSet) call.getObject(1);

            v = new Vector();

            while (res.next()) {
                long document_id = res.getLong("DOCUMENT_ID");
                String description = res.getString("DESCRIPTION");
                int doctype_id = res.getInt("DOCTYPE_ID");
                String doctype_name = res.getString("DOCTYPE_NAME");
                int creator_id = res.getInt("CREATOR_ID");
                String create_date = res.getString("CREATE_DATE");
                String modification_date = res.getString("MODIFICATION_DATE");
                int parentId = 0;  //parent node id
                try {
                    parentId = res.getInt("PARENT_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }

                boolean isdeleted = res.getInt("ISDELETED") > 0;
                boolean isopened = res.getInt("ISOPENED") > 0;
                int openedby = 0;
                try {
                    openedby = res.getInt("OPENEDBY");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String document_name = res.getString("DOCUMENT_NAME");
                int pages = res.getInt("PAGES");
                int role = res.getInt("USER_ROLE");
                String TTL = res.getString("TTL");
                int TTLAction_id = 0;
                try {
                    TTLAction_id = res.getInt("TTLACTION_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                long size1 = 0;
                try {
                    size1 = res.getLong("SIZE1");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                int saveMethod = 1;
                try {
                    saveMethod = res.getInt("SAVE_METHOD");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String pp = res.getString("PHYSICAL_PATH");
                int iscomp = res.getInt("IS_COMPRESSED");
                int isenc = res.getInt("IS_ENCRYPTED");

                long versionid = res.getLong("VERSIONID");
                int version = res.getInt("VERSION");
                int revision = res.getInt("REVISION");
                String docVersion = res.getString("docVersion");

                inDocument doc = new inDocument(document_id, versionid, parentId,
                        new inDocumentType(
                        doctype_id,
                        doctype_name,
                        false),
                        openedby,
                        pages,
                        document_name,
                        description,
                        creator_id,
                        create_date,
                        modification_date,
                        isdeleted,
                        isopened,
                        role,
                        TTL,
                        TTLAction_id,
                        size1,
                        version,
                        revision,
                        docVersion);
                doc.setIsCompressed(iscomp == 1);
                doc.setIsEncrypted(isenc == 1);
                doc.setSaveMethod(saveMethod);
                doc.setPhysicalPath(pp);
                v.add(doc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        // The returned count is logged, so an empty or truncated result shows up in the trace.
        fLogger.exiting(this.getClass().getName(), "getNodeDocumentsLastPage2", v.size());
        return v;

    }

    /**
     * Returns the first page of results stored in the named search table, read through
     * sp_getsearchFirstPage. This cursor has a different column set from the node-page procedures,
     * for example "ttlaction" rather than "TTLACTION_ID", plus "folder_path" and "full_version".
     * Errors are logged and not thrown.
     */
    @Override
    public Vector getSearchResultsFirstPage2(int userId, String searchTableName, boolean searcWithinUnreachableDocs) throws SQLException, IOException {
        fLogger.entering(getClass().getName(), "getSearchResultsFirstPage2");
        Vector v = new Vector();


        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getsearchFirstPage(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            // The name reaches the procedure as a table name, and unquoted Oracle identifiers may
            // not contain '-'. For example, "srch-12" becomes "srch_12". replaceAll takes a regex,
            // but '-' is literal there. A null name throws inside the try, which is logged, and
            // the method returns an empty vector.
            searchTableName = searchTableName.replaceAll("-", "_"); // replace the '-' with '_' in the table name
            call.setString(2, searchTableName);
            call.setInt(3, userId);
            call.setBoolean(4, searcWithinUnreachableDocs);

            fLogger.info("getSearchResultsFirstPage2");
            call.execute();
            fLogger.info("getSearchResultsFirstPage2");
            res = (ResultSet) call.getObject(1);
            //iterate through  the result set and return vector of "inDocument" items.
            while (res.next()) {
                long version_id = res.getLong("version_id");
                long document_id = res.getLong("DOCUMENT_ID");
                String document_name = res.getString("document_name");
                int doctype_id = res.getInt("doctype_id");
                String description = res.getString("description");
                int creator_id = res.getInt("creator_id");
                String create_date = res.getString("create_date");
                String modification_date = res.getString("modification_date");
                // Unlike the node-page methods, any positive flag value counts as true here, and
                // that includes is_compressed and is_encrypted below.
                boolean isdeleted = res.getInt("isdeleted") > 0;
                int pages = res.getInt("pages");
                int parent_id = res.getInt("parent_id");
                String folder_path = res.getString("folder_path");
                int save_method = res.getInt("save_method");
                String physical_path = res.getString("physical_path");
                boolean is_compressed = res.getInt("is_compressed") > 0;
                boolean is_encrypted = res.getInt("is_encrypted") > 0;
                String ttl = res.getString("ttl");
                int ttlaction = res.getInt("ttlaction");
                int version = res.getInt("VERSION");
                String full_version = res.getString("full_version");
                int role = res.getInt("USER_ROLE");
                long size = res.getLong("size1");
                // This constructor overload takes no version id. Version id, version and full
                // version are set through setters after construction instead. The doc type name is
                // left empty, openedby is 0 and isopened is fixed to false, because this cursor
                // does not carry those values.
                inDocument doc = new inDocument(document_id, parent_id,
                        new inDocumentType(doctype_id, "", false),
                        0,
                        pages,
                        document_name,
                        description,
                        creator_id, create_date, modification_date,
                        isdeleted, false, //isopened is false
                        role,
                        ttl,
                        ttlaction, size);

                // Folder path is set only for search results, since the node-page cursors do not
                // return it.
                doc.setFolderPath(folder_path);
                doc.setSaveMethod(save_method);
                doc.setPhysicalPath(physical_path);
                doc.setIsCompressed(is_compressed);
                doc.setIsEncrypted(is_encrypted);
                doc.setVersionId(version_id);
                doc.setVersion(version);
                doc.setDocVersion(full_version);


                v.add(doc); //add the result document to vector

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getSearchResultsFirstPage2");
        return v;

    }

    /**
     * Next page of a stored search through sp_getsearchNextPage. documentID is passed at index 3,
     * between the table name and userId. Row mapping, table-name rewriting and error handling are
     * the same as for the first page.
     */
    @Override
    public Vector getSearchResultsNextPage2(int userId, String searchTableName, long documentID, boolean searcWithinUnreachableDocs) throws SQLException, IOException {
        fLogger.entering(getClass().getName(), "getSearchResultsNextPage2");
        Vector v = new Vector();


        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getsearchNextPage(?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            // Hyphens are rewritten the same way as on the first page, so both calls name the same
            // table. For example, "srch-12" becomes "srch_12" in both.
            searchTableName = searchTableName.replaceAll("-", "_"); // replace the '-' with '_' in the table name
            call.setString(2, searchTableName);
            call.setLong(3, documentID);
            call.setInt(4, userId);
            call.setBoolean(5, searcWithinUnreachableDocs);

            fLogger.info("sp_getsearchNextPage");
            call.execute();
            fLogger.info("sp_getsearchNextPage");
            res = (ResultSet) call.getObject(1);
            //iterate through  the result set and return vector of "inDocument" items.
            while (res.next()) {
                long version_id = res.getLong("version_id");
                long document_id = res.getLong("DOCUMENT_ID");
                String document_name = res.getString("document_name");
                int doctype_id = res.getInt("doctype_id");
                String description = res.getString("description");
                int creator_id = res.getInt("creator_id");
                String create_date = res.getString("create_date");
                String modification_date = res.getString("modification_date");
                boolean isdeleted = res.getInt("isdeleted") > 0;
                int pages = res.getInt("pages");
                int parent_id = res.getInt("parent_id");
                String folder_path = res.getString("folder_path");
                int save_method = res.getInt("save_method");
                String physical_path = res.getString("physical_path");
                boolean is_compressed = res.getInt("is_compressed") > 0;
                boolean is_encrypted = res.getInt("is_encrypted") > 0;
                String ttl = res.getString("ttl");
                int ttlaction = res.getInt("ttlaction");
                int version = res.getInt("VERSION");
                String full_version = res.getString("full_version");
                int role = res.getInt("USER_ROLE");
                long size = res.getLong("size1");
                inDocument doc = new inDocument(document_id, parent_id,
                        new inDocumentType(doctype_id, "", false),
                        0,
                        pages,
                        document_name,
                        description,
                        creator_id, create_date, modification_date,
                        isdeleted, false, //isopened is false
                        role,
                        ttl,
                        ttlaction, size);

                doc.setFolderPath(folder_path);
                doc.setSaveMethod(save_method);
                doc.setPhysicalPath(physical_path);
                doc.setIsCompressed(is_compressed);
                doc.setIsEncrypted(is_encrypted);

                // The version fields go in through setters because the constructor used here has
                // no version parameters.
                doc.setVersionId(version_id);
                doc.setVersion(version);
                doc.setDocVersion(full_version);

                v.add(doc); //add the result document to vector

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getSearchResultsNextPage2");
        return v;

    }

    /**
     * вернет вектор результирующих документов ищем файл таблицу из БД, считываем
     * пейджами. Возващаемые параметры:
     * вектор результирующих документов от предыдущей страыцы document Id -
     * последний документ searcWithinUnreachableDocs - искать или нет с ограниченной видимостью
     * (см инфо по group_level)
     */
    @Override
    public Vector getSearchResultsPrevPage2(String searchTableName, int userId, long documentID,
        boolean searcWithinUnreachableDocs) throws SQLException, IOException
    {
        fLogger.entering(this.getClass().getName(), "getSearchResultsPrevPage2");
        java.util.Vector v = new java.util.Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = this.getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // In the "? := fn(...)" form, placeholder 1 is the function's return cursor. Inputs
            // therefore start at index 2: table name 2, document id 3, user id 4, flag 5.
            call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := sp_getsearchPrevPage(?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            // Hyphens become underscores before the name is sent, so "a-b" is passed as "a_b".
            // Unquoted Oracle identifiers cannot contain a hyphen. The rewritten value is what the
            // procedure receives.
            searchTableName = searchTableName.replaceAll("-", "_");
            call.setString(2, searchTableName);
            call.setLong(3, documentID);
            call.setInt(4, userId);
            call.setBoolean(5, searcWithinUnreachableDocs);
            fLogger.info("sp_getsearchPrevPage");
            call.execute();
            fLogger.info("sp_getsearchPrevPage");
            res = (ResultSet)call.getObject(1);

            // Columns are read by name, so the cursor returned by the procedure must expose every
            // name used below, including size1 for the size.
            while (res.next())
            {
                long version_id = res.getLong("version_id");
                long document_id = res.getLong("DOCUMENT_ID");
                String document_name = res.getString("document_name");
                int doctype_id = res.getInt("doctype_id");
                String description = res.getString("description");
                int creator_id = res.getInt("creator_id");
                String create_date = res.getString("create_date");
                String modification_date = res.getString("modification_date");
                // These flags are stored as numbers. Any value above zero reads as true, and zero
                // or a negative value reads as false.
                boolean isdeleted = res.getInt("isdeleted") > 0;
                int pages = res.getInt("pages");
                int parent_id = res.getInt("parent_id");
                String folder_path = res.getString("folder_path");
                int save_method = res.getInt("save_method");
                String physical_path = res.getString("physical_path");
                boolean is_compressed = res.getInt("is_compressed") > 0;
                boolean is_encrypted = res.getInt("is_encrypted") > 0;
                String ttl = res.getString("ttl");
                int ttlaction = res.getInt("ttlaction");
                int version = res.getInt("VERSION");
                String full_version = res.getString("full_version");
                int role = res.getInt("USER_ROLE");
                long size = res.getLong("size1");
                // The document type carries only its id, with an empty name. The version, path and
                // storage fields are set afterwards through setters.
                inDocument doc = new inDocument(document_id, parent_id, new inDocumentType(doctype_id, "", false), 0,
                    pages, document_name, description, creator_id, create_date, modification_date, isdeleted, false,
                    role, ttl, ttlaction, size);
                doc.setFolderPath(folder_path);
                doc.setSaveMethod(save_method);
                doc.setPhysicalPath(physical_path);
                doc.setIsCompressed(is_compressed);
                doc.setIsEncrypted(is_encrypted);
                doc.setVersionId(version_id);
                doc.setVersion(version);
                doc.setDocVersion(full_version);
                v.add(doc);
            }
        }
        catch (Exception ex)
        {
            // Every failure in the try block is caught here, including a failed connection or a
            // missing column. The method then returns the documents read so far, possibly none,
            // and never throws SQLException or IOException itself.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        }
        finally
        {
            // Each close is wrapped separately, so a failure on one still lets the others run. The
            // order is cursor, then statement, then connection, so nothing is closed before what
            // depends on it.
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
        fLogger.exiting(this.getClass().getName(), "getSearchResultsPrevPage2");
        return v;
    }

    /**
     * Returns the documents of the last page of the named search table for this user. Failures are
     * logged and swallowed, so an empty vector may mean either no rows or an error.
     */
    @Override
    public Vector getSearchResultsLastPage2(String searchTableName, int userId, boolean searcWithinUnreachableDocs)
        throws SQLException, IOException
    {
        fLogger.entering(this.getClass().getName(), "getSearchResultsLastPage2");
        java.util.Vector v = new java.util.Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = this.getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // The return cursor is placeholder 1 and three inputs follow: table name 2, user id 3,
            // flag 4.
            call = (OracleCallableStatement)oracleCon.prepareCall("{call  ? := sp_getsearchLastPage(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            searchTableName = searchTableName.replaceAll("-", "_");
            call.setString(2, searchTableName);
            call.setInt(3, userId);
            call.setBoolean(4, searcWithinUnreachableDocs);
            fLogger.info("getSearchResultsLastPage2");
            call.execute();
            fLogger.info("getSearchResultsLastPage2");
            res = (ResultSet)call.getObject(1);
            while (res.next())
            {
                long version_id = res.getLong("version_id");
                long document_id = res.getLong("DOCUMENT_ID");
                String document_name = res.getString("document_name");
                int doctype_id = res.getInt("doctype_id");
                String description = res.getString("description");
                int creator_id = res.getInt("creator_id");
                String create_date = res.getString("create_date");
                String modification_date = res.getString("modification_date");
                boolean isdeleted = res.getInt("isdeleted") > 0;
                int pages = res.getInt("pages");
                int parent_id = res.getInt("parent_id");
                String folder_path = res.getString("folder_path");
                int save_method = res.getInt("save_method");
                String physical_path = res.getString("physical_path");
                boolean is_compressed = res.getInt("is_compressed") > 0;
                boolean is_encrypted = res.getInt("is_encrypted") > 0;
                String ttl = res.getString("ttl");
                int ttlaction = res.getInt("ttlaction");
                int version = res.getInt("VERSION");
                String full_version = res.getString("full_version");
                int role = res.getInt("USER_ROLE");
                long size = res.getLong("size1");
                inDocument doc = new inDocument(document_id, parent_id, new inDocumentType(doctype_id, "", false), 0,
                    pages, document_name, description, creator_id, create_date, modification_date, isdeleted, false,
                    role, ttl, ttlaction, size);
                doc.setFolderPath(folder_path);
                doc.setSaveMethod(save_method);
                doc.setPhysicalPath(physical_path);
                doc.setIsCompressed(is_compressed);
                doc.setIsEncrypted(is_encrypted);
                doc.setVersionId(version_id);
                doc.setVersion(version);
                doc.setDocVersion(full_version);
                v.add(doc);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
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
        fLogger.exiting(this.getClass().getName(), "getSearchResultsLastPage2");
        return v;
    }

    /**
     * Returns an inUsers entry for each row of sp_getCreators. On any failure the stack trace is
     * printed and an empty or partial vector is returned.
     */
    @Override
    public Vector getCreators2() throws SQLException, IOException
    {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = this.getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := sp_getCreators()}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet)call.getObject(1);

            v = new Vector();
            while (res.next())
            {
                // Columns are read by position: the first is taken as the string argument, the
                // second as the int.
                inUsers doc = new inUsers(res.getString(1), res.getInt(2));
                v.add(doc);
            }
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
                }
                catch (Exception ignore)
                {
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                }
                catch (Exception ignore)
                {
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (Exception ignore)
                {
                }
            }
        }
        return v;
    }

    /**
     * Returns two-element string arrays built from the first and second columns of the cursor for
     * this sender. On failure the rows read so far are returned.
     */
    @Override
    public Vector getSenderQueuesAndReceivers(String Sender) throws SQLException
    {
        fLogger.entering(this.getClass().getName(), "getSenderQueuesAndReceivers");
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = this.getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := Sp_getSenderQueuesAndReceivers(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setString(2, Sender);
            fLogger.info("Sp_getSenderQueuesAndReceivers");
            call.execute();
            fLogger.info("Sp_getSenderQueuesAndReceivers");
            res = (ResultSet)call.getObject(1);

            while (res.next())
            {
                // A fresh array is built for each row so the entries in the vector do not share
                // storage.
                String[] element = new String[2];
                element[0] = res.getString(1);
                element[1] = res.getString(2);
                v.add(element);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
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
            // conn is null when getConnection failed. The resulting NullPointerException is caught
            // and logged by the block below.
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getSenderQueuesAndReceivers");
        return v;
    }

    /**
     * Returns two-element string arrays from the first and second columns of the cursor for this
     * receiver. On failure the rows read so far are returned.
     */
    @Override
    public Vector getReceiverQueuesAndSenders(String receiver) throws SQLException
    {
        fLogger.entering(this.getClass().getName(), "getReceiverQueuesAndSenders");
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = this.getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := Sp_getReceiverQueuesAndSenders(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setString(2, receiver);
            fLogger.info("Sp_getReceiverQueuesAndSenders");
            call.execute();
            fLogger.info("end Sp_getReceiverQueuesAndSenders");
            res = (ResultSet)call.getObject(1);
            v = new Vector();
            while (res.next())
            {
                String[] element = new String[2];
                element[0] = res.getString(1);
                element[1] = res.getString(2);
                v.add(element);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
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
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        // The exit record includes the number of rows returned.
        fLogger.exiting(this.getClass().getName(), "getReceiverQueuesAndSenders", Integer.valueOf(v.size()));
        return v;
    }

    /**
     * Returns the single group row for groupID, or null when no row exists or any error occurs.
     * Only the first row of the cursor is used.
     */
    @Override
    public GroupInfo getGroupInfo(int groupID) throws SQLException
    {
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        CacheConnection conn = null;
        GroupInfo groupInfo = null;
        try
        {
            conn = this.getConnection();
            call = conn.prepareCall("{call ? := sp_getGroupInfo(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, groupID);
            call.execute();
            res = (ResultSet)call.getObject(1);
            // The result of next() is not checked. When the cursor returns no row, the column read
            // below throws, the exception is caught, and the method returns null. A caller cannot
            // tell a missing group from a database failure.
            res.next();
            String groupName = res.getString("group_name");
            int roleID = res.getInt("role_id");
            int groupLevel = res.getInt("group_level");
            groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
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
                }
                catch (Exception ignore)
                {
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                }
                catch (Exception ignore)
                {
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (Exception ignore)
                {
                }
            }
        }
        return groupInfo;
    }

    /**
     * Returns the user row for userID, or null when no row exists or any error occurs. The id
     * stored in UserInfo is read back from the user_id column, not copied from the argument.
     */
    @Override
    public UserInfo getUserInfo(long userID) throws SQLException
    {
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        CacheConnection conn = null;
        UserInfo userInfo = null;
        try
        {
            conn = this.getConnection();
            call = conn.prepareCall("{call ? := sp_getUserInfo(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setLong(2, userID);
            call.execute();
            res = (ResultSet)call.getObject(1);
            // The result of next() is not checked. When no user row exists, the read below throws,
            // the exception is caught, and null is returned.
            res.next();
            String userName = res.getString("user_name");
            // A null user_name becomes an empty string, so the UserInfo built here never carries a
            // null name.
            if (userName == null)
            {
                userName = "";
            }
            int roleId = res.getInt("role_id");
            int userDbId = res.getInt("user_id");
            userInfo = new UserInfo(userName, userDbId, roleId);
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
                }
                catch (Exception ignore)
                {
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                }
                catch (Exception ignore)
                {
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (Exception ignore)
                {
                }
            }
        }
        return userInfo;
    }


    /**
     * Returns a GroupInfo for each row of sp_getGroups. On failure the stack trace is printed and
     * the groups read so far are returned.
     */
    @Override
    public Vector getGroups() throws SQLException
    {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = this.getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := sp_getGroups()}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet)call.getObject(1);
            v = new Vector();
            while (res.next())
            {
                int groupID = res.getInt("group_id");
                String groupName = res.getString("group_name");
                int roleID = res.getInt("role_id");
                int groupLevel = res.getInt("group_level");
                GroupInfo groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
                v.add(groupInfo);
            }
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
                }
                catch (Exception ignore)
                {
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                }
                catch (Exception ignore)
                {
                }
            }
            // conn is null when getConnection failed. The resulting exception is caught and
            // printed below.
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return v;
    }
	
	/**
	 * Returns one GroupInfo per group row for the user. Any exception is printed and swallowed, so
	 * on failure the caller gets an empty or partly filled Vector that looks the same as a user
	 * with fewer groups.
	 */
	@Override
	public Vector getUserGroups(int userID) throws SQLException {

    	fLogger.entering(getClass().getName(), "getUserGroups");

    	CacheConnection conn = null;
    	ResultSet res = null; 
    	
    	Vector v = new Vector();
    	GroupInfo groupInfo = null;
    	
    	OracleConnection oracleCon = null;
    	OracleCallableStatement call = null;	
    	try
    	{ 
       		conn = getConnection();
       			    			       			
       		// The call is prepared on the raw Oracle connection so the statement can be cast to
       		// OracleCallableStatement and use the Oracle cursor type.
       		oracleCon = (OracleConnection) conn.getDelegateConnection();

            // JDBC escape for a function call: parameter 1 is the return value, and the later ones
            // are the function's arguments.
            String storedProcedure = "{call ? := sp_getUserGroups(?)}";

    		call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
			
    		// The function returns a ref cursor. It must be registered as an out parameter before
    		// execute, and getObject(1) then yields it as a ResultSet.
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		
    		call.setInt(2, userID);
    		   		
    		call.execute();

    		res = (ResultSet)call.getObject(1);
    		
    		v = new Vector();

    		while(res.next())
    		{
    			// getInt gives 0 when the column is SQL NULL, so a missing id, role or level reads
    			// as 0.
    			int groupID = res.getInt("group_id");
    			String groupName = res.getString("group_name");
    			int roleID = res.getInt("role_id");
    			int groupLevel = res.getInt("group_level");
    			
    			groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
    			
    			v.add(groupInfo);
    		}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	finally
    	{
            // Each close is tried on its own so that a failure closing the result set still lets
            // the statement and connection be closed.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }    		
    	}
    	
    	fLogger.exiting(getClass().getName(), "getUserGroups");
    	
    	return v;
	}

	/**
	 * Returns one UserInfo per member of the group. Failures are printed and swallowed, giving an
	 * empty or partial Vector.
	 */
	@Override
	public Vector getGroupUsers(int groupID) throws SQLException {

    	int userID;
    	String userName;
    	
    	CacheConnection conn = null;
    	ResultSet res = null;
    	
    	Vector v = new Vector();
    	UserInfo userInfo=null;
    	
    	OracleConnection oracleCon = null;
    	OracleCallableStatement call = null;
    	try
    	{
       		conn = getConnection();
       		oracleCon = (OracleConnection) conn.getDelegateConnection();

           	String storedProcedure = "{call ? := sp_getGroupUsers(?)}";

        	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		
    		call.setInt(2, groupID);
    		
    		call.execute();

    		res = (ResultSet)call.getObject(1);
    		
    		v = new Vector();
    		  		

    		while(res.next())
    		{
    			userID = res.getInt("user_id");
    			userName = res.getString("user_name");
    			// A null user name becomes an empty string, so UserInfo never receives null from
    			// this method.
    			if( userName==null ) userName="";
    					
    			userInfo = new UserInfo(userName, userID);
    			
    			v.add(userInfo);
    		}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	finally
    	{
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }    		
    	}

		return v;
	}

	/**
	 * Lists all roles. Failures are logged and an empty or partial Vector is returned.
	 */
	@Override
	public Vector getRoles() throws SQLException {
    	fLogger.entering(getClass().getName(), "getRoles");
    	
    	int roleID;
    	int role;
    	
    	String roleName;
    	
    	CacheConnection conn = null;
    	ResultSet res = null;
    	
    	Vector v = new Vector();
    	RoleInfo roleInfo = null;
    	
    	OracleConnection oracleCon = null;
    	OracleCallableStatement call = null;
    	try
    	{
       		conn = getConnection();
       		
       		oracleCon = (OracleConnection) conn.getDelegateConnection();

           	String storedProcedure = "{call ? := sp_getRoles()}";

	    	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
			
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		
    		// execute and retrieve the result set
        	fLogger.info("sp_getReportByID");
    		call.execute();
        	fLogger.info("sp_getReportByID");
    		
    		res = (ResultSet)call.getObject(1);
    		
    		v = new Vector();
    		                                                        
    		// показать результат запроса
    		while (res.next()) 
    		{
    			roleID       = res.getInt("role_id");
    			role         = res.getInt("role");
    			
    			roleName = res.getString("roleName");
    			// Null role names become empty strings before RoleInfo is built.
    			if(roleName == null) { roleName=""; }
    			
    			roleInfo = new RoleInfo(roleID, role, roleName);
    			
    			v.add(roleInfo);
    		}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
    	}
    	finally
    	{    		    		
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());                                    	
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
                conn = null;
            }
    	}
    	
    	fLogger.exiting(getClass().getName(), "getRoles");
		return v;
	}


	/**
	 * Returns storage entries for a document as seen by the given user. Failures are printed and
	 * swallowed, giving an empty or partial Vector.
	 */
	@Override
	public Vector getStorageInfo(long docID, int userID) throws SQLException {

    	CacheConnection conn = null;
    	
    	Vector v = new Vector();
    	StorageInfo storageInfo = null;
    	ResultSet res = null;
    	
    	OracleConnection oracleCon = null;
    	OracleCallableStatement call = null;
    	try
    	{    		
       		conn = getConnection();

       		oracleCon = (OracleConnection) conn.getDelegateConnection();

           	String storedProcedure = "{call ?:= sp_getStorageInfo(?,?)}";

            v = new Vector();
            
	    	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		call.setLong(2, docID);
    		call.setInt(3, userID);
    		
    		call.execute();
    		res = (ResultSet)call.getObject(1);    		

            STRUCT struct;
            Object[] attrs;
                        	            
            while(res.next())
            {
            	// each row holds one storage object whose attributes are read by position
            	struct = (STRUCT)res.getObject(1);   
            	attrs = struct.getAttributes(); 
            	
            	// Oracle NUMBER attributes arrive as BigDecimal. intValue drops any fraction and
            	// keeps only the low 32 bits of larger values. Positions 0 to 6 must follow the
            	// attribute order of the database object type, because reordering that type shifts
            	// every field read here. A null NUMBER attribute makes intValue throw
            	// NullPointerException, which the catch below turns into a shortened result.
            	int storage_id        = ((BigDecimal)attrs[0]).intValue();
            	// modify_date is cast to String, so the object type must deliver it as text rather
            	// than as a date value.
            	String modify_date        = (String)attrs[1];
            	int modifier_id       = ((BigDecimal)attrs[2]).intValue();
            	int pages              = ((BigDecimal)attrs[3]).intValue();
            	String file_id            = (String)attrs[4];
            	int role        = ((BigDecimal)attrs[5]).intValue();
            	int sz = ((BigDecimal)attrs[6]).intValue();  
            	
            	storageInfo = new StorageInfo(storage_id, modify_date,
                        modifier_id, pages, file_id, role, sz);

                v.addElement(storageInfo);    
            }
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	finally
    	{
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }    		
    	}    	    	
		return v;
	}

	
	/**
	 * Returns users related to userId, each with a role id. Unlike getGroupUsers, a null user_name
	 * is passed to UserInfo unchanged. Failures are logged and give an empty or partial Vector.
	 */
	@Override
	public Vector getRelativeUserInfo(int userId) throws SQLException {
    	fLogger.entering(getClass().getName(), "getRelativeUserInfo", userId);
    	CacheConnection conn = null;
    	
    	Vector v = new Vector();
    	UserInfo userInfo = null;
    	ResultSet res = null;
    	
    	OracleConnection oracleCon = null;
    	OracleCallableStatement call = null;
    	try
    	{    		
       		conn = getConnection();

       		oracleCon = (OracleConnection) conn.getDelegateConnection();

           	String storedProcedure = "{call ?:= sp_getRelativeUserInfo(?)}";

            v = new Vector();
            
	    	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		call.setInt(2, userId);

    		// execute and retrieve the result set
        	fLogger.info("sp_getRelativeUserInfo");
    		call.execute();
        	fLogger.info("sp_getRelativeUserInfo");

    		res = (ResultSet)call.getObject(1);    		
            
            while (res.next()) {
            	userInfo = new UserInfo(res.getString("user_name"), res.getInt("user_id"), res.getInt("role_id"));
                v.addElement(userInfo);
            }
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
    	}
    	finally
    	{
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                    call = null;                   
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
                conn = null;
            }    		
    	}    	    	
    	
    	fLogger.exiting(getClass().getName(), "getRelativeUserInfo", v.size());    	
    	return v;
	}

	/**
	 * Returns groups related to userId. SQLException is logged and rethrown, and other exceptions
	 * propagate unlogged. In both cases the finally block still closes the result set, statement
	 * and connection.
	 */
	@Override
	public Vector getRelativeGroupsInfo(int userId) throws SQLException {
    	fLogger.entering(getClass().getName(), "getRelativeGroupsInfo");    	
    	CacheConnection conn = null;
    	
    	Vector v = new Vector();
    	GroupInfo groupInfo = null;
    	ResultSet res = null;
    	
    	OracleConnection oracleCon = null;
    	OracleCallableStatement call = null;
    	try
    	{    		
       		conn = getConnection();

       		oracleCon = (OracleConnection) conn.getDelegateConnection();

           	String storedProcedure = "{call ?:= sp_getRelativeGroupsInfo(?)}";

            v = new Vector();
            
	    	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		call.setInt(2, userId);
    		

    		// execute and retrieve the result set
        	fLogger.info("sp_getRelativeGroupsInfo");
    		call.execute();
        	fLogger.info("end sp_getRelativeGroupsInfo");
    		res = (ResultSet)call.getObject(1);    		
            
            while (res.next())
            {
            	groupInfo = new GroupInfo(res.getInt("group_id"), res.getString("group_name"), res.getInt("role_id"), res.getInt("level"));
            	
                v.addElement(groupInfo);
            }
    	}
    	catch(SQLException ex)
    	{
    		ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());    		
    		throw ex;
    	}
    	finally
    	{
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
                conn = null;
            }    		
    	}
    	
    	fLogger.exiting(getClass().getName(), "getRelativeGroupsInfo", v.size());    	
		return v;
	}
	
	/**
	 * Returns groups allowed for the document type. SQLException is printed and rethrown after
	 * cleanup, so callers see database failures rather than an empty list.
	 */
	@Override
	public Vector getDoctypeAllGroupAllowed(int doctypeId) throws SQLException {
    	int groupID;
    	int roleID;
    	String groupName;
    	int groupLevel;
         	
    	CacheConnection conn = null;
    	ResultSet res = null;

    	Vector v = new Vector();
    	GroupInfo groupInfo = null;
    	
       	OracleConnection oracleCon = null;    	
    	OracleCallableStatement call = null;
    	try
    	{
       		conn = getConnection();
       			    		       			
       		oracleCon = (OracleConnection) conn.getDelegateConnection();

           	String storedProcedure = "{call ?:= sp_getDoctypeAllGroupAllowed(?)}";

            v = new Vector();
            
	    	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		call.setInt(2, doctypeId);   		
    		call.execute();
    		res = (ResultSet)call.getObject(1);    		

    		v = new Vector();

    		while(res.next())
    		{
    			groupID = res.getInt("group_id");
    			groupName = res.getString("group_name");
    			roleID = res.getInt("role_id");
    			groupLevel = res.getInt("group_level");
    			
    			groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
    			
    			v.add(groupInfo);
    		} 		    		    		
    	}
    	catch(SQLException ex)
    	{
    		ex.printStackTrace();
    		throw ex;
    	}
    	finally
    	{
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }    		
    	}

		return v;
	}

	/**
	 * Returns users allowed for the document type. SQLException is printed and rethrown after
	 * cleanup, while other exceptions propagate without printing.
	 */
	@Override
	public Vector getDoctypeAllUserAllowed(int doctypeId) throws SQLException {
    	int userID;
    	String userName;
    	int roleID;
         	
    	CacheConnection conn = null;
    	ResultSet res = null;

    	Vector v = new Vector();
    	UserInfo userInfo = null;
    	
       	OracleConnection oracleCon = null;    	
    	OracleCallableStatement call = null;
    	try
    	{
       		conn = getConnection();
       			    		       			
       		oracleCon = (OracleConnection) conn.getDelegateConnection();

           	String storedProcedure = "{call ?:= sp_getDoctypeAllUserAllowed(?)}";

            v = new Vector();
            
	    	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		call.setInt(2, doctypeId);   		
    		call.execute();
    		res = (ResultSet)call.getObject(1);    		

    		v = new Vector();

    		while(res.next())
    		{
    			userID = res.getInt("user_id");
    			userName = res.getString("user_name");
    			// Null user names become empty strings here, as in getGroupUsers.
    			if( userName==null ) userName="";
    			roleID = res.getInt("role_id");    			
    			userInfo = new UserInfo(userName, userID, roleID);
    			
    			v.add(userInfo);
    		} 		    		    		
    	}
    	catch(SQLException ex)
    	{
    		ex.printStackTrace();
    		throw ex;
    	}
    	finally
    	{    	
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }    		
    	}

		return v;
	}

	/**
	 * Функция возвращает информацию о документе
	 *
	 * @param docId
	 * @param userId
	 * @return Информация о документе
	 */
	
	public DocInfo getDocumentInfo(long docId, int userId) throws SQLException
	{
		// Delegates to the three-argument overload with 0L fixed as the middle argument.
		return getDocumentInfo(docId, 0L, userId);
	}

	@Override
	public DocInfo getDocumentInfo(long docId, long versionId, int userId) throws SQLException {		
		DocInfo docInfo = null;
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	        conn = getConnection();	    	
	    	// The pooled wrapper is unwrapped to reach the Oracle driver connection, which the
	    	// casts to OracleCallableStatement and the cursor type rely on. Only the wrapper conn
	    	// is closed in finally, never oracleCon.
	    	OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();       
			// The call uses function-call syntax. Parameter 1 receives the returned cursor, 2 to 4
			// are inputs, and 5 is an OUT VARCHAR holding the folder path. Both OUT parameters
			// must be registered before execute().
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getdocumentInfo(?,?,?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, docId);
			call.setLong(3, versionId);
			call.setInt(4, userId);
			call.registerOutParameter(5, OracleTypes.VARCHAR);
			call.execute();
			// The cursor is valid only while call is open, which is why the result set is closed
			// before the statement in finally.
			res = (java.sql.ResultSet) call.getObject(1);				
			// Only the first row is used and any further rows are ignored.
			res.next();			
			// The OUT parameter can be read only after execute(). Its value comes from the call
			// itself, not from the cursor row.
			String folderPath = call.getString(5);
			String docName = res.getString("document_name");			
			String description = res.getString("description");
			String docTypeName = res.getString("doctype_name");
			String userName  = res.getString("user_name");
			// A NULL user name becomes "" so DocInfo never receives null for it. The same rule is
			// applied in every method that reads user_name.
			if (userName == null) userName = "";
			// getInt returns 0 for a SQL NULL, so a NULL creator_id, pagecount, role or flag
			// column arrives here as 0.
			int creatorId = res.getInt("creator_id");
			String creationDate = res.getString("create_date");
			String modificationDate = res.getString("modification_date");
			int docyypeId = res.getInt("doctype_id");
			int pages = res.getInt("pagecount");
			int role = res.getInt("role");
			int isCompressed = res.getInt("is_compressed");
			int isEncrypted = res.getInt("is_encrypted");
			int saveMethod = res.getInt("save_method");
			String physicalPath = res.getString("physical_path");
			
			docInfo = new DocInfo(docName,description,docTypeName,userName,creatorId,
					creationDate,modificationDate,docyypeId,pages,role);
			docInfo.setFolderPath(folderPath);
			docInfo.setIsCopresssed(isCompressed);
			docInfo.setIsEncrypted(isEncrypted);
			docInfo.setSaveMethod(saveMethod);
			docInfo.setPhysicalPath(physicalPath);
			
		} catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	        // Closing runs in the order result set, statement, connection. Each close has its own
	        // try, so one failing close does not skip the ones after it.
	        if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        // If getConnection() threw, conn is still null, and the exception from this close is
	        // caught and printed here.
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	    // Reached only when the call succeeded, since every SQLException is rethrown. docInfo is
	    // then always set.
	    return docInfo;
	}


	/**
	 * Loads one role row by id. Every step, error and close failure is also written to fLogger,
	 * unlike the other methods here.
	 */
	@Override
	public RoleInfo getRoleInfo(int roleId) throws SQLException {		
		fLogger.entering(getClass().getName(), "getRoleInfo");
		RoleInfo roleInfo = null;
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;				
        
	    try {
	        conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getRole(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, roleId);
			fLogger.info("sp_getRole");
			call.execute();
			fLogger.info("sp_getRole");
			res = (java.sql.ResultSet) call.getObject(1);				
			res.next();
			// Column Role becomes the second RoleInfo argument and RoleName the third. The local
			// names do not match the columns.
			int creatorId = res.getInt("Role");
			String creationDate = res.getString("RoleName");			
			roleInfo = new RoleInfo(roleId,creatorId,creationDate);
			
		} catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(),ex);
			 fLogger.severe(ex.getMessage());
			 throw ex;
	    } finally {			 
			 
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) {
		    		fLogger.log(java.util.logging.Level.SEVERE, ex2.getMessage(),ex2);
		    		fLogger.severe(ex2.getMessage());
		    	}
		    }
		    	
		        
		    if (call != null) {
		    	try {
		    		call.close();
		    	} catch (Exception ex1) {		    	
		    		fLogger.log(java.util.logging.Level.SEVERE, ex1.getMessage(),ex1);
		    		fLogger.severe(ex1.getMessage());
		    	}		    	
		    }
		    	
		        try {  			    		
		  			   conn.close();
		  	    } catch(Exception ex) {
		  	    	 ex.printStackTrace();  	
		  	    	fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(),ex);
		  	    }
	    }
	    fLogger.exiting(getClass().getName(), "getRoleInfo");
	    return roleInfo;
	}

	


	@Override
	public Vector getUserMachines(String userName) throws SQLException {
		// The Vector is created again after prepareCall. The caller receives only machine_name
		// values, in cursor order.
		Vector v = new Vector();	
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
        
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getUserMachines(?)}");
			v = new Vector();			
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setString(2, userName);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			while (res.next()) {
				String machine = res.getString("machine_name");
				v.addElement(machine);
			}
			// Returning from inside try still runs finally before the Vector reaches the caller.
			// An empty cursor yields an empty Vector, never null.
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        try {  			    		
	  			// The connection is closed only when not already closed. The exception from a null
	  			// conn is caught below.
	  			if (!conn.isClosed())
	  				conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}


	@Override
	public Vector getMachineUsers(String machineName) throws SQLException {
		Vector v = new Vector();		
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();       
	    	call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getMachineUsers(?)}");
			v = new Vector();
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setString(2, machineName);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			while (res.next()) {
				String userName = res.getString("user_name");
				// NULL names are kept as "" so every entry is a non-null String, and the Vector
				// size equals the row count.
				if (userName == null) userName = "";
				v.addElement(userName);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}

	
	@Override
	public Vector wFGetUsers(int wFId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetUsers(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, wFId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				int userID = res.getInt("user_id");
				String userName = res.getString("user_name");
				if (userName == null) userName = "";
				int userOrder = res.getInt("user_order");
				// Workflow members are built with role 0 and the last flag false. Their position
				// in the workflow comes only from user_order.
				UserInfo userInfo = new UserInfo(userName, userID, 0, false);
				userInfo.setOrder(userOrder);				
				v.add(userInfo);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}




	@Override
	public Vector wFGetPendingDocuments(int wFId, int userId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetPendingDocuments(?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, wFId);
			call.setInt(3, userId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				// WorkFlowTask reads its fields from the current row, so it must not advance the
				// cursor itself. Each next() yields exactly one task.
				WorkFlowTask workFlowTask = new WorkFlowTask(res);
				v.add(workFlowTask);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}


	@Override
	public Vector wFGetWorkFlows() throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetWorkFlows()}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				// One WorkFlow per cursor row, read from the current row. No workflows gives an
				// empty Vector.
				WorkFlow workFlow = new WorkFlow(res);
				v.add(workFlow);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}



	@Override
	public Vector wFGetDocTypes(int wFId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetDocTypes(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, wFId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();			
			while (res.next()) {
				// Each row holds a single Oracle object in column 1, so fields are read by
				// position, not by name. The order of attrs must match the attribute order of the
				// database type. NUMBER attributes arrive as BigDecimal and flags count as true
				// when above zero, e.g. attrs[3] = 2 gives isTimed true and 0 gives false.
				STRUCT struct = (STRUCT) res.getObject(1);
				Object[] attrs = struct.getAttributes();
				String wf_description = (String) attrs[0];
				int wf_id = ((BigDecimal) attrs[1]).intValue();
				int doctype_id = ((BigDecimal) attrs[2]).intValue();			
	            boolean isTimed = ((BigDecimal) attrs[3]).intValue() > 0;
	            String doctypeName = (String) attrs[4];
	            boolean isFormDesignerAttached = ((BigDecimal) attrs[5]).intValue() > 0;
	            inDocumentType dt = new WFDocType(doctype_id, doctypeName, isTimed, isFormDesignerAttached);	          					
	            dt.setWfId(wf_id); 
	            dt.setTimed(isTimed);
	            dt.setWfName(wf_description);
	            dt.setIsFormDesignerAttached(isFormDesignerAttached);
				v.add(dt);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}



	

	@Override
	public Vector wFGetUserActiveSubs(int wfID, int userId) throws SQLException {		
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetUserActiveSubs(?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, wfID);
			call.setInt(3, userId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				int userID = res.getInt("user_id");
				String userName = res.getString("user_name");
				if (userName == null) userName = "";
				int roleId = res.getInt("role_id");
				res.getBoolean("active");								
				
				// Each entry is built with the row's role_id and the last flag true.
				UserInfo userInfo = new UserInfo(userName,userID,roleId,true);
				v.add(userInfo);					
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
		    if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}	 
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}




	@Override
	public inDocument getDocument(long docId, long versionId, int userid) throws SQLException {
		inDocument doc = null;
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();	    	
			// The call is prepared on the pooled wrapper itself, not on the raw Oracle connection.
			// The cursor is still fetched through getObject(1).
			call = conn.prepareCall("{call ? := sp_getDocument(?,?,?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2,docId);
			call.setLong(3,versionId);
			call.setInt(4,userid);
			call.registerOutParameter(5,OracleTypes.VARCHAR);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);				
			res.next();
			// Read after execute(). This is the folder path returned as OUT parameter 5.
			String path = call.getString(5);
			// The inDocument constructor reads from the current row, so it must follow next(). The
			// setters below then overwrite or add fields from the same row.
			doc = new inDocument(res, 0, 0L);
			doc.setFolderPath(path);				
			doc.setPhysicalPath(res.getString("physical_path"));
			// Only exactly 1 counts as true here, so a stored 2 gives false. The struct-based
			// readers treat any value above zero as true.
			doc.setIsCompressed(res.getInt("is_compressed") == 1);
			doc.setIsEncrypted(res.getInt("is_encrypted") == 1);
			doc.setSaveMethod(res.getInt("save_method"));
			doc.setVersionId(res.getLong("version_id"));
			doc.setVersion(res.getInt("user_version"));
			doc.setRevision(res.getInt("user_revision"));
			// JDBC column labels are case-insensitive, so "docVersion" and "ROLE" match however
			// the procedure spells them.
			doc.setDocVersion(res.getString("docVersion"));
			doc.setPageCount(res.getInt("pages"));
			doc.setSize(res.getLong("verSize"));
			doc.setRole(res.getInt("ROLE"));
			
		} catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
		} finally {
			if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
		    	
		        
		    if (call != null) {
		    	try {
		    		call.close();
		    	} catch (Exception ex1) { }
		    }
		    	
		    if (conn != null) {
		    	try {
		    		res.close();
		    		res = null;
		    	} catch(Exception ex) { }
		    }
            try {  			    		
			conn.close();
	    	} catch(Exception ex) {
	    		 ex.printStackTrace();  
	    	}
		}
		return doc;
	}


	@Override
	public Vector wfIsWorkFlowMember(int userID) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFIsuser(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, userID);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				int wfID = res.getInt("wf_id");
				int jobId = res.getInt("job_Id");			
				int jobOrder = res.getInt("wfj_order");
				// Each row is one job of the user within a workflow. A user in no workflow gets an
				// empty Vector, not null.
				UserWorkFlow uw = new UserWorkFlow(wfID, jobId, jobOrder);			
				v.add(uw);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}


	
	@Override
	public Vector getUserTasks(int userId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_wfgetUserTasks(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				WorkFlowTask workFlowTask = new WorkFlowTask(res);
				v.add(workFlowTask);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}




	@Override
	public Vector getNewTasks(int taskId, int userId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_wfgetNewTAsks(?,?)}");
			
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.setInt(3, taskId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				WorkFlowTask workFlowTask = new WorkFlowTask(res);
				v.add(workFlowTask);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }

	}



	
	@Override
	public Vector getDocLinks(long docId,int userId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getDocLinks(?,?)}");
			
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, docId);
			call.setInt(3, userId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();			
			while (res.next()) {				
				// Attributes are positional and must follow the order of the returned object type.
				// Index 4 is never read, so adding or moving an attribute shifts every later
				// index. Numbers arrive as BigDecimal, and flags are true only when above zero.
				STRUCT struct = (STRUCT) res.getObject(1);
				Object[] attrs = struct.getAttributes();
				long document_id = ((BigDecimal) attrs[0]).longValue();
				String description = (String) attrs[1]; 
				int doctype_id = ((BigDecimal) attrs[2]).intValue();
				String doctype_name = (String) attrs[3];
				int creator_id = ((BigDecimal) attrs[5]).intValue();
				String create_date = (String) attrs[6];						
				String modification_date = (String) attrs[7];
				int parent_id = ((BigDecimal) attrs[8]).intValue(); 
				boolean isdeleted = ((BigDecimal) attrs[9]).intValue() > 0;
				boolean isopened = ((BigDecimal) attrs[10]).intValue() > 0;
	            int openedby = ((BigDecimal) attrs[11]).intValue();
	            String document_name = (String) attrs[12];
	            int pages = ((BigDecimal) attrs[13]).intValue();
	            int role = ((BigDecimal) attrs[14]).intValue();
	            String TTL = (String) attrs[15]; 
	            int TTLAction_id = ((BigDecimal) attrs[16]).intValue();
	            long size = ((BigDecimal) attrs[17]).longValue();
	            
	            // Link types are built with the third inDocumentType argument false. Only id and
	            // name come from the row.
	            inDocument doc = new inDocument(document_id,parent_id,new inDocumentType(doctype_id, doctype_name, false),openedby,pages,
	            							   document_name, description, creator_id, create_date, modification_date, isdeleted,
	            							   isopened, role, TTL,TTLAction_id,size);	            				
	           v.add(doc);				
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}

    /**
     * Returns one inDocumentType per cursor row, with TTL, TTL action, mask id, folder and role
     * copied from the row's object attributes.
     */
    @Override
    public Vector wfGetUnusedDocTypes(int userId) throws SQLException {
        // Replaced by a fresh Vector once the cursor is open. An empty cursor returns an empty
        // Vector, never null.
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            // The raw Oracle connection is unwrapped so the call can be cast to
            // OracleCallableStatement and can return Oracle types such as CURSOR and CLOB. The
            // pooled wrapper conn, not oracleCon, is the one closed in finally.
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

            // In the "?:=" function-call escape, parameter 1 is the function's return value, so
            // the procedure's own arguments start at index 2.
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_wfgetUnUsedDocTypes(?)}");

            // The REF CURSOR must be registered before execute. After the call it is read back as
            // a ResultSet through getObject(1).
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, userId);
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {

                // Each row carries one Oracle object in column 1. Its attributes are read by
                // position, so the object type's attribute order must stay in step with indexes 0
                // to 7 here. NUMBER attributes arrive as BigDecimal.
                STRUCT struct = (STRUCT) res.getObject(1);

                Object[] attrs = struct.getAttributes();
                // intValue drops any fraction and keeps only the low 32 bits, so 3.9 becomes 3.
                // Attributes 0, 2 and 4 to 7 are dereferenced without a null check, so the object
                // type must never leave them NULL.
                int doctype_id = ((BigDecimal) attrs[0]).intValue();
                String doctype_name = (String) attrs[1];

                int tmpFD = ((BigDecimal) attrs[2]).intValue();
                // Any positive count means a form designer is attached. Zero or a negative value
                // means none.
                boolean isFormDesignerAttached = tmpFD > 0;


                String doctype_ttl = (String) attrs[3];
                int doctype_ttlaction = ((BigDecimal) attrs[4]).intValue();
                int doctype_mask = ((BigDecimal) attrs[5]).intValue();
                int folder_id = ((BigDecimal) attrs[6]).intValue();
                int roleVal = ((BigDecimal) attrs[7]).intValue();

                inDocumentType dt = new inDocumentType(doctype_id, doctype_name, isFormDesignerAttached);
                dt.setTtl(doctype_ttl);
                dt.setTtlAction(doctype_ttlaction);
                // The mask id is set on the object that getMask returns, not passed through a
                // setter on dt.
                dt.getMask().setMaskId(doctype_mask);
                dt.setFolderId(folder_id);
                dt.setRole(roleVal);

                v.add(dt);
            }
            return v;
        } catch (SQLException ex) {
            // The stack trace is printed and the same exception is rethrown, so callers still see
            // the failure. The finally block still runs its cleanup.
            ex.printStackTrace();
            throw ex;
        } finally {
            // Cleanup runs in order: result set, statement, connection. A failure closing one of
            // them is swallowed so the later closes still run.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    res = null;
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            // conn is not null-checked. If getConnection failed, the exception thrown here is
            // caught and printed, and the original SQLException keeps propagating.
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    /**
     * Returns one WorkFlowTask per pending-task row.
     */
    @Override
    public Vector wFGetPendingTasks(int wfId, int jobId) throws SQLException {

        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();


            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetPendingTasks(?,?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            // The procedure takes jobId before wfId, the reverse of this method's parameter order.
            // Keep these two bindings matched to the procedure's declaration, not to the Java
            // signature.
            call.setInt(2, jobId);
            call.setInt(3, wfId);

            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                // WorkFlowTask reads from the cursor's current row, so it must be built before the
                // next call to next() moves the cursor on.
                WorkFlowTask workFlowTask = new WorkFlowTask(res);
                v.add(workFlowTask);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    res = null;
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    /**
     * Returns one WorkFlowTask per row for the given workflow, pending order and task.
     */
    @Override
    public Vector wFGetNewPendingTasks(int wfId, int pendingOrder, int taskId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();


            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetNewPendingTasks(?,?,?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            // Binding order is pendingOrder, wfId, taskId, which differs from the signature's
            // wfId, pendingOrder, taskId. The procedure's argument order decides which value goes
            // in which slot.
            call.setInt(2, pendingOrder);
            call.setInt(3, wfId);
            call.setInt(4, taskId);

            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {

                WorkFlowTask workFlowTask = new WorkFlowTask(res);
                v.add(workFlowTask);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    res = null;
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    /**
     * Returns the user ids, boxed as Integer, that the cursor lists for the task.
     */
    @Override
    public Vector wFGetNextUsers(int taskId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) this.getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();


            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetNextJobUsers(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, taskId);
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                // The column is looked up by name, so the cursor must expose user_id. A SQL NULL
                // comes back as 0.
                int userId = res.getInt("user_id");
                Integer UserId = new Integer(userId);
                v.add(UserId);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    res = null;
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    /**
     * Returns the task ids, boxed as Integer, that the cursor lists for the job.
     */
    @Override
    public Vector wfGetSynchronizingTasks(int jobId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();


            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_wfGetSynchronizingTasks(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, jobId);
            call.execute();

            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                // The cursor must expose a task_id column. A SQL NULL is added as 0.
                int tId = res.getInt("task_id");
                Integer TId = new Integer(tId);
                v.add(TId);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    res = null;
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    /**
     * The function takes no arguments, so only the return slot is bound.
     */
    @Override
    public Vector wfGetJobs() throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:=sp_wfgetJobs()}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);

            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                JobInfo jobInfo = new JobInfo(res);
                v.add(jobInfo);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    res = null;
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    /**
     * Returns the workflow's jobs, each carrying its position from wfj_order.
     */
    @Override
    public Vector wfGetWorkFlowJobs(int wfId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:=sp_wfGetWorkFlowJobs(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, wfId);
            call.execute();

            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                JobInfo jobInfo = new JobInfo(res);
                // Unlike wfGetJobs, this cursor must also expose wfj_order on top of the columns
                // JobInfo reads.
                jobInfo.setOrder(res.getInt("wfj_order"));
                v.add(jobInfo);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    res = null;
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    /**
     * Returns the function's result as text, or null when it is SQL NULL.
     */
    @Override
    public String getFormDesignerXML(int docType) throws SQLException {
        String res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{ call ? := sp_GetFormDesignerXML(?) }");
            call.registerOutParameter(1, java.sql.Types.VARCHAR);
            call.setInt(2, docType);
            call.execute();

            res = call.getString(1);
            return res;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

    /**
     * Reads the whole CLOB returned for the document type into one String.
     */
    @Override
    public String formDesignerReadXML(int doctypeID) throws SQLException, IOException {
        // res starts empty, so an empty CLOB yields "" rather than null.
        String res = "";
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_formDesignerReadXML(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CLOB);
            call.setInt(2, doctypeID);

            call.execute();

            // The function must return a non-NULL CLOB, because b is dereferenced without a check.
            CLOB b = (CLOB) call.getCLOB(1);
            // The CLOB is opened read-only for the read. Closing the reader before closing the
            // CLOB keeps that open and close paired.
            b.open(b.MODE_READONLY);

            java.io.Reader readerXml = b.getCharacterStream();
            int c;
            // read() returns one UTF-16 unit as 0 to 65535, or -1 at the end, so any value above
            // -1 is a character to append.
            while ((c = readerXml.read()) > -1)
                res += (char) c;
            readerXml.close();
            b.close();

            return res;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

    @Override
    public String formDesignerReadInnerHtml(int doctypeID) throws SQLException, IOException {
        // Starts empty, so an empty CLOB gives "".
        String res = "";
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_formdesignerreadinnerhtml(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CLOB);
            call.setInt(2, doctypeID);

            call.execute();

            CLOB b = (CLOB) call.getCLOB(1);
            // Same read-only open, read and close sequence as formDesignerReadXML. The function
            // must return a non-NULL CLOB.
            b.open(b.MODE_READONLY);

            java.io.Reader readerXml = b.getCharacterStream();
            int c;
            while ((c = readerXml.read()) > -1)
                res += (char) c;
            readerXml.close();
            b.close();
            return res;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

    @Override
    public String formDesignerReadOuterHtml(int doctypeID) throws SQLException, IOException {
        // Starts empty, so an empty CLOB gives "".
        String res = "";
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_formdesignerreadouterhtml(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CLOB);
            call.setInt(2, doctypeID);
            call.execute();

            CLOB b = (CLOB) call.getCLOB(1);
            // Same read-only open, read and close sequence as formDesignerReadXML. The function
            // must return a non-NULL CLOB.
            b.open(b.MODE_READONLY);

            java.io.Reader readerXml = b.getCharacterStream();
            int c;
            while ((c = readerXml.read()) > -1)
                res += (char) c;
            readerXml.close();
            b.close();

            return res;

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

    /**
     * Returns id, name and attachment flag only. TTL, mask, folder and role are left at their
     * inDocumentType defaults.
     */
    @Override
    public Vector getFormDesignerDocTypes() throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // The function is called without parentheses because it takes no arguments.
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getFormDesignerDocTypes}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet) call.getObject(1);

            v = new Vector();
            int docTypeId;
            String docTypeName;
            int isFormDesignerAttachedInt;
            boolean isFormDesignerAttached;
            while (res.next()) {
                // Same positional layout as wfGetUnusedDocTypes for attributes 0 to 2: id, name,
                // then attachment count.
                STRUCT struct = (STRUCT) res.getObject(1);
                Object[] attrs = struct.getAttributes();
                docTypeId = ((BigDecimal) attrs[0]).intValue();
                docTypeName = (String) attrs[1];
                isFormDesignerAttachedInt = ((BigDecimal) attrs[2]).intValue();
                // Any positive value counts as attached.
                isFormDesignerAttached = (isFormDesignerAttachedInt > 0);

                v.add(new inDocumentType(docTypeId, docTypeName, isFormDesignerAttached));
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    res = null;
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

    @Override
    public Vector wFGetJobUsers(int wFId, int JobId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

            // Here the binding order, wFId then JobId, matches the method signature.
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? :=  sp_WFAdminGetJobUsers(?,?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, wFId);
            call.setInt(3, JobId);

            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                int userID = res.getInt("user_id");
                String userName = res.getString("user_name");
                // A NULL name is replaced by "", so UserInfo never receives a null name.
                if (userName == null)
                    userName = "";
                // Only the id and name come from the cursor. The last two constructor arguments
                // are the same constants for every row.
                UserInfo userInfo = new UserInfo(userName, userID, 0, false);
                v.add(userInfo);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    res = null;
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

    /**
     * Returns the user ids, boxed as Integer, from the cursor's user_id column.
     */
    @Override
    public Vector wFPendTask(int taskId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{ call ?:= sp_WFPendTask(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, taskId);

            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                int userID = res.getInt("user_id");
                v.add(new Integer(userID));
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    res = null;
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

    /**
     * One DocTypeWorkFlow per row, built from the current cursor row. addElement behaves the same
     * as add.
     */
    @Override
    public Vector wFGetDocTypeWorkFlows(int docTypeId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{ call ?:= sp_WFGetDocTypeWorkFlows(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, docTypeId);
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                DocTypeWorkFlow wf = new DocTypeWorkFlow(res);
                v.addElement(wf);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    res = null;
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

    /**
     * Uses the same DocTypeWorkFlow row mapping as wFGetDocTypeWorkFlows.
     */
    @Override
    public Vector wfGetAllDoctypes() throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{ call ?:= sp_WFGetAllDoctypes()}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.execute();

            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                DocTypeWorkFlow dw = new DocTypeWorkFlow(res);
                v.addElement(dw);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    res = null;
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

    /**
     * Always returns 1. Entry and exit are logged at FINER, so they appear only when that level is
     * enabled.
     */
    public static int getcode() {
        fLogger.entering("OracleDBManager", "getcode");

        fLogger.exiting("OracleDBManager", "getcode", 1);
        return 1;
    }

// Overriden inherited Methods

    @Override
    public Vector getNodeChildern(int nodeId) throws java.sql.SQLException {

        // Only this method logs entry and exit. No exiting record is written when an SQLException
        // is rethrown.
        fLogger.entering(this.getClass().getName(), "getNodeChildern", nodeId);

        Vector v = new Vector();
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;
        ResultSet receivedResultSet = null;

        try {
            conn = getConnection();
            // The raw Oracle connection is used so the prepared call can be cast to
            // OracleCallableStatement. The pooled wrapper still owns the connection and is the one
            // closed below.
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // In the "? := function(...)" form, placeholder 1 is the function's return value and
            // the function's own arguments start at index 2.
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getNodeChildern(?)}");
            // The function returns a REF CURSOR. The driver hands it back from getObject(1) as a
            // ResultSet, which is why line 54 casts it.
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setInt(2, nodeId);

            fLogger.info("sp_getNodeChildern");

            call1.execute();

            fLogger.info("end sp_getNodeChildern");

            receivedResultSet = (ResultSet) call1.getObject(1);
            
            v = new Vector();

            while (receivedResultSet.next()) {

// read STRUCT representing NodeCouple in Oracle
                STRUCT struct = (STRUCT) receivedResultSet.getObject(1);
                // recreate NodeCouple Java object from Oracle STRUCT data
                Object attrs[] = struct.getAttributes();
                // A null NUMBER attribute makes this cast-and-unbox throw NullPointerException, so
                // every numeric attribute read this way must be non-null. intValue drops any
                // fraction, so 2.9 becomes 2.
                int childNodeId = ((BigDecimal) attrs[0]).intValue();
                String childNodeName = (String) attrs[1];
                int parentNodeId = ((BigDecimal) attrs[2]).intValue();
                String parentNodeName = (String) attrs[3];
                NodeCouple nc = new NodeCouple(childNodeId, childNodeName, parentNodeId, parentNodeName);

                v.addElement(nc);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {

            // The result set is closed first and the statement before the connection, because the
            // cursor depends on both. Close failures are only logged, so they never replace an
            // exception already in flight.
            if (receivedResultSet != null) {

                try {
                    receivedResultSet.close();
                } catch (Exception ex) {

                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }

            if (call1 != null) {

                try {
                    call1.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                    call1 = null;
                }

            }

            try {

                // If getConnection threw, conn is null here. The resulting NullPointerException is
                // caught just below, so the original SQLException still propagates.
                if (!conn.isClosed()) {
                    conn.close();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
                conn = null;
            }
        }

        fLogger.exiting(this.getClass().getName(), "getNodeChildern");
        return v;
    }

    @Override
    public Vector wFGetJobWorkFlows(int jobId) throws java.sql.SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{ call ?:= sp_WFGetJobWorkFlows(?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setInt(2, jobId);

            call1.execute();
            res = (ResultSet) call1.getObject(1);
            v = new Vector();

            while (res.next()) {
                // WorkFlow reads its fields from the current row itself, so the cursor's columns
                // must match what that constructor expects.
                WorkFlow dw = new WorkFlow(res);
                v.addElement(dw);
            }

            // The finally block runs after this return value is computed, so the caller receives
            // the filled Vector once all resources are closed.
            return v;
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

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                // When conn is null because getConnection failed, the NullPointerException is
                // swallowed here and the original SQLException still reaches the caller.
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

    @Override
    public Vector getDocumentTypes() throws java.sql.SQLException {
        Vector v = new Vector();
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;
        ResultSet receivedResultSet = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getDocTypes}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);

            call1.execute();
            receivedResultSet = (ResultSet) call1.getObject(1);
            v = new Vector();

            while (receivedResultSet.next()) {

// read STRUCT representing inDocumentType in Oracle
                STRUCT struct = (STRUCT) receivedResultSet.getObject(1);
                // recreate inDocumentType Java object from Oracle STRUCT data
                Object attrs[] = struct.getAttributes();
                int doctype_id = ((BigDecimal) attrs[0]).intValue();
                String doctype_name = (String) attrs[1];
                // A NUMBER flag counts as true only when greater than zero, so 1 and 2 give true
                // while 0 and -1 give false.
                boolean isFormDesignerAttached = ((BigDecimal) attrs[2]).intValue() > 0;
                String doctype_ttl = (String) attrs[3];
                int doctype_ttlaction = ((BigDecimal) attrs[4]).intValue();
                String doctype_mask = (String) attrs[5];
                int folder_id = ((BigDecimal) attrs[6]).intValue();
                int roleVal = ((BigDecimal) attrs[7]).intValue();

                inDocumentType dt = new inDocumentType(doctype_id, doctype_name, isFormDesignerAttached);
                dt.setTtl(doctype_ttl);
                dt.setTtlAction(doctype_ttlaction);
                // The document type's mask is set from its mask text here. wF2GetDocTypes sets
                // only the mask id instead.
                dt.getMask().setMask(doctype_mask);
                dt.setFolderId(folder_id);
                dt.setRole(roleVal);
                v.add(dt);
            }

            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (receivedResultSet != null) {
                try {
                    receivedResultSet.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                }

            }

            // The connection is closed here and then checked again below. The second close runs
            // only if isClosed still reports it open.
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }

            try {
                if (!conn.isClosed()) {
                    conn.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    @Override
    public Vector getDocParentLinks(long docId, int userId) throws java.sql.SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getDocParentLinks(?,?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setLong(2, docId);
            call1.setInt(3, userId);

            call1.execute();
            res = (ResultSet) call1.getObject(1);
            v = new Vector();
            while (res.next()) {

// read STRUCT representing inDocument in Oracle
                STRUCT struct = (STRUCT) res.getObject(1);
                // recreate inDocument Java object from Oracle STRUCT data
                Object attrs[] = struct.getAttributes();

                // Document id and size are read as long. Parent id and the other ids are read with
                // intValue, which keeps only the low 32 bits of larger values.
                long document_id = ((BigDecimal) attrs[0]).longValue();
                String description = (String) attrs[1];
                //inDocumentType
                int doctype_id = ((BigDecimal) attrs[2]).intValue();
                String doctype_name = (String) attrs[3];

                //USERS creator
                int creator_id = ((BigDecimal) attrs[5]).intValue();

                // Creation and modification dates arrive as character attributes and are passed on
                // as strings without parsing.
                String create_date = ((String) attrs[6]);

                String modification_date = ((String) attrs[7]);

                int parent_id = ((BigDecimal) attrs[8]).intValue();

                boolean isdeleted = ((BigDecimal) attrs[9]).intValue() > 0;
                boolean isopened = ((BigDecimal) attrs[10]).intValue() > 0;
                int openedby = ((BigDecimal) attrs[11]).intValue();
                String document_name = (String) attrs[12];
                int pages = ((BigDecimal) attrs[13]).intValue();
                int role = ((BigDecimal) attrs[14]).intValue();
                String TTL = (String) attrs[15];
                int TTLAction_id = ((BigDecimal) attrs[16]).intValue();
                long size = ((BigDecimal) attrs[17]).longValue();

                // The embedded document type is built with only id and name. Its form-designer
                // flag is always false here.
                inDocument doc = new inDocument(document_id, parent_id,
                        new inDocumentType(doctype_id, doctype_name, false),
                        openedby, pages, document_name, description, creator_id, create_date,
                        modification_date, isdeleted, isopened, role, TTL, TTLAction_id, size);
                v.add(doc);
            }
            return v;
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

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }

    }

    @Override
    public Vector wfGetUserWorkFlows(int userId) throws java.sql.SQLException {

        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_WFIsuser(?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setInt(2, userId);

            call1.execute();
            res = (ResultSet) call1.getObject(1);
            v = new Vector();

            while (res.next()) {
                // Columns are looked up by name, so the cursor must project wf_id, job_Id and
                // wfj_order. JDBC name lookup ignores case.
                int wfID = res.getInt("wf_id");
                int jobId = res.getInt("job_Id");
                int jobOrder = res.getInt("wfj_order");
                UserWorkFlow uw = new UserWorkFlow(wfID, jobId, jobOrder);
                v.add(uw);
            }
            return v;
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

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }

    }

    @Override
    public Vector getHosts() throws java.sql.SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getMachines()}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);

            call1.execute();
            res = (ResultSet) call1.getObject(1);
            v = new Vector();

            while (res.next()) {
                // Each host is returned as a plain String from the machine_name column.
                String h = res.getString("machine_name");
                v.add(h);
            }

            return v;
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

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    @Override
    public Vector wF2GetDocTypes(
            int wFId,
            int userId
    ) throws java.sql.SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WF2GetDocTypes(?,?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setInt(2, wFId);
            call1.setInt(3, userId);

            call1.execute();
            res = (ResultSet) call1.getObject(1);

            while (res.next()) {

                // read STRUCT representing inDocumentType in Oracle
                STRUCT struct = (STRUCT) res.getObject(1);
                // recreate WFDocType Java object from Oracle STRUCT data
                Object attrs[] = struct.getAttributes();

                String wf_description = (String) attrs[0];
                int wf_id = ((BigDecimal) attrs[1]).intValue();
                int doctype_id = ((BigDecimal) attrs[2]).intValue();
                boolean isTimed = ((BigDecimal) attrs[3]).intValue() > 0;
                int maxtime = ((BigDecimal) attrs[4]).intValue();
                String doctypeName = (String) attrs[5];
                // Attribute 6 is not read. Every type returned by this method has its
                // form-designer flag set to true.
                boolean isFormDesignerAttached = true;
                int folder_Id = ((BigDecimal) attrs[7]).intValue();
                String folder_path = (String) attrs[8];
                String doctype_ttl = (String) attrs[9];
                int doctype_ttlAction = ((BigDecimal) attrs[10]).intValue();
                int mask_id = ((BigDecimal) attrs[11]).intValue();
                int roleVal = ((BigDecimal) attrs[12]).intValue();

                inDocumentType dt = new WFDocType(doctype_id, doctypeName, isTimed, isFormDesignerAttached);
                dt.setWfId(wf_id);
                dt.setTimed(isTimed);
                dt.setWfName(wf_description);
                dt.setMaxTime(maxtime);
                dt.setFolderId(folder_Id);
                dt.setFolderPath(folder_path);
                dt.setTtl(doctype_ttl);
                dt.setTtlAction(doctype_ttlAction);
                // Only the mask id is stored here, not the mask text.
                dt.getMask().setMaskId(mask_id);
                dt.setRole(roleVal);

                v.add(dt);
            }

            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
        // Reached only through the non-SQL catch branch, because the normal path returns inside
        // the try.
        return v;
    }

    @Override
    public Vector wF2GetNewTasks(int taskId, int userId) throws SQLException {

        Vector v = new Vector();
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;
        ResultSet receivedResultSet = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_wf2getNewTasks(?,?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setInt(2, userId);
            call1.setInt(3, taskId);

            call1.execute();
            receivedResultSet = (ResultSet) call1.getObject(1);

            while (receivedResultSet.next()) {
                // WorkFlow2Task reads the current row of the cursor, so the procedure must return
                // the columns that constructor uses.
                WorkFlow2Task workFlow2Task = new WorkFlow2Task(receivedResultSet);
                v.add(workFlow2Task);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (receivedResultSet != null) {
                try {
                    receivedResultSet.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    @Override
    public Vector wF2GetUnusedDocTypes() throws SQLException {
        Vector v = new Vector();
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;
        ResultSet receivedResultSet = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_wf2getUnUsedDocTypes()}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);

            call1.execute();
            receivedResultSet = (ResultSet) call1.getObject(1);
            while (receivedResultSet.next()) {

                // read STRUCT representing inDocumentType in Oracle
                STRUCT struct = (STRUCT) receivedResultSet.getObject(1);
                // recreate inDocumentType Java object from Oracle STRUCT data
                Object attrs[] = struct.getAttributes();
                // Only the first three attributes are read. TTL, folder, mask and role are left at
                // the type's defaults.
                int doctype_id = ((BigDecimal) attrs[0]).intValue();
                String doctypeName = (String) attrs[1];
                boolean isFormDesignerAttached = ((BigDecimal) attrs[2]).intValue() > 0;

                inDocumentType dt = new inDocumentType(doctype_id, doctypeName, isFormDesignerAttached);
                dt.setIsFormDesignerAttached(isFormDesignerAttached);

                v.add(dt);

            }

            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (receivedResultSet != null) {
                try {
                    receivedResultSet.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }

    }

    @Override
    public Vector wF2PendTask(int taskId) throws SQLException {

        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{ call ?:= sp_WF2PendTask(?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);

            call1.setInt(2, taskId);

            call1.execute();
            res = (ResultSet) call1.getObject(1);

            while (res.next()) {
                int userID = res.getInt("user_id");
                // The result holds boxed Integer user ids, one per cursor row, with duplicates
                // kept as returned.
                v.add(new Integer(userID));
            }
            return v;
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

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    @Override
    public Vector wF2GetPendingTasks(
            int wfId, int jobId) throws java.sql.SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WF2GetPendingTasks(?,?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            // The procedure takes the job id first and the workflow id second, the reverse of this
            // method's parameter order.
            call1.setInt(2, jobId);
            call1.setInt(3, wfId);

            call1.execute();
            res = (ResultSet) call1.getObject(1);
            v = new Vector();
            while (res.next()) {
                // Rows are passed to WorkFlow2Task one at a time while the cursor is open. The
                // object must copy what it needs before the result set is closed in finally.
                WorkFlow2Task workFlow2Task = new WorkFlow2Task(res);
                v.add(workFlow2Task);
            }
            return v;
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

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    @Override
    public Vector wF2GetNewPendingTasks(int wfId, int pendingOrder, int taskId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("{call ?:= sp_WF2GetNewPendingTasks(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            // Binding order is pendingOrder, wfId, taskId, which differs from the method
            // signature. The procedure's argument positions depend on this order.
            call.setInt(2, pendingOrder);
            call.setInt(3, wfId);
            call.setInt(4, taskId);
            call.execute();

            res = (ResultSet) call.getObject(1);
            v = new Vector();

            while (res.next()) {
                WorkFlow2Task workFlow2Task = new WorkFlow2Task(res);
                v.add(workFlow2Task);
            }

            return v;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    @Override
    public Vector wF2GetNextUsers(int taskId) throws SQLException {

        Vector v = new Vector();
        CallableStatement call1 = null;
        CacheConnection conn = null;
        ResultSet receivedResultSet = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call1 = oracleCon.prepareCall("{call ?:= sp_WF2GetNextJobUsers(?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setInt(2, taskId);

            call1.execute();
            receivedResultSet = (ResultSet) call1.getObject(1);
            v = new Vector();

            while (receivedResultSet.next()) {

// read STRUCT holding the user id in Oracle

                STRUCT struct = (STRUCT) receivedResultSet.getObject(1);
                Object attrs[] = struct.getAttributes();
                int userId = ((BigDecimal) attrs[0]).intValue();
                // The int is autoboxed, so the Vector holds Integer user ids in cursor order.
                v.add(userId);
            }

            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (receivedResultSet != null) {
                try {
                    receivedResultSet.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }

    }
	
	@Override
	public Vector wF2GetSynchronizingTasks(int jobId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try {
			
			conn = this.getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			// With the "?:=" form the function result takes index 1, so jobId goes to index 2.
			call = oracleCon.prepareCall("{call ?:= sp_wf2GetSynchronizingTasks(?)}");
			// The out parameter must be registered before execute, or the cursor cannot be read
			// with getObject(1).
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, jobId);
			call.execute();
			
			// The cursor comes back as a ResultSet that lives only as long as the statement, so it
			// is fully read here before finally closes the statement.
			res = (ResultSet) call.getObject(1);
			v = new Vector();
			while(res.next()) {
				int tId = res.getInt("task_id");
				// Vector holds objects, so each task id is boxed. An empty cursor gives an empty
				// Vector, never null.
				Integer TId = new Integer(tId);
				v.add(TId);
			}
			// The Vector is already filled when return runs; finally then closes the cursor,
			// statement and connection.
			return v;
		} catch(SQLException ex) {
			// The trace is printed and the same exception is rethrown, so callers still see the
			// failure.
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}
	
	
	@Override
	public Vector wF2GetJobs()throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ?:=sp_wf2getJobs()}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.execute();
			res = (ResultSet)call.getObject(1);
			
			while(res.next()) {
				int jobId = res.getInt("job_id");
				String desc = res.getString("description");
				JobInfo jobInfo = new JobInfo(jobId,desc);
				v.add(jobInfo);
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	@Override
	public Vector wF2GetJobUsers(int wFId, int JobId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ? :=  sp_WF2AdminGetJobUsers(?,?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, wFId);
			call.setInt(3, JobId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			while(res.next()) {
				int userID = res.getInt("user_id");
				String userName = res.getString("user_name");
				// A null user name becomes "", so UserInfo is never built with a null name.
				if(userName == null) {
					userName = "";
				}
				// Role is fixed at 0 with false, unlike wF2GetUserActiveSubs, which passes the
				// row's role and true.
				UserInfo userInfo = new UserInfo(userName, userID, 0, false);
				v.add(userInfo);
				
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}



	
	@Override
	public Vector wF2GetDocTypeWorkFlows(int docTypeId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall( "{ call ?:= sp_WF2GetDocTypeWorkFlows(?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, docTypeId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			v = new Vector();
			while(res.next()) {
				// The loop advances the cursor, and each row is handed to the constructor while
				// the cursor is on it.
				DocTypeWorkFlow wf = new DocTypeWorkFlow(res);
				v.addElement(wf);
				
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}
	@Override
	public Vector wF2GetAllDoctypes() throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			
			
			// Every doc type is mapped to DocTypeWorkFlow, the same type that
			// wF2GetDocTypeWorkFlows returns.
			call = oracleCon.prepareCall( "{ call ?:= sp_WF2GetAllDoctypes()}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			while(res.next()) {
				DocTypeWorkFlow dw = new DocTypeWorkFlow(res);
				v.addElement(dw);
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
			
		}
	}
	
	@Override
	public Vector wF2GetJobWorkFlows(int jobId) throws SQLException {
		
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall( "{ call ?:= sp_WF2GetJobWorkFlows(?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, jobId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			
			while(res.next()) {
				WorkFlow dw = new WorkFlow(res);
				v.addElement(dw);
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
		
	}
	
	
	@Override
	public Vector wF2GetUserWorkFlows(int userId) throws SQLException {
		
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			
			// sp_WF2Isuser returns the workflows of the given user.
			call = oracleCon.prepareCall( "{call ? := sp_WF2Isuser(?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			
			v = new Vector();
			while(res.next()) {
				
				
				
				int wfID = res.getInt("wf_id");
				// The cast needs a character column. A SQL NULL stays null, so wfName and
				// doctypeName may be null.
				String wfName = (String)res.getObject("wf_description");
				// Job id and job order are not read from the cursor. Every UserWorkFlow built here
				// gets 1 for both.
				int jobId = 1;
				int jobOrder = 1;
				int doctypeId = res.getInt("docType_id");
				String doctypeName = (String)res.getObject("docType_name");
				// getBoolean reads SQL NULL as false, so a missing istimed flag means not timed.
				boolean timed = res.getBoolean("istimed");
				
				
				UserWorkFlow uw = new UserWorkFlow(wfID, jobId, jobOrder);
				uw.setWfName(wfName);
				uw.getDocType().setId(doctypeId);
				uw.getDocType().setName(doctypeName);
				uw.getDocType().setTimed(timed);
				v.add(uw);
				
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				
				ex.printStackTrace();
				ex = null;
			}
		}
		
	}
	
	@Override
	public Vector wF2GetUsers(int wFId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall( "{call ?:= sp_WF2GetUsers(?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, wFId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			while(res.next()) {
				
				int userID = res.getInt("user_id");
				String userName = res.getString("user_name");
				if(userName == null) {
					userName = "";
				}
				UserInfo userInfo = new UserInfo(userName, userID, 0, false);
				v.add(userInfo);
				
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}

	
	@Override
	public Vector wF2GetUserActiveSubs(int wfID, int userId) throws SQLException {
		
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall( "{call ?:= sp_WF2GetUserActiveSubs(?,?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			
			call.setInt(2, wfID);
			call.setInt(3, userId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			while(res.next()) {
				int userID = res.getInt("user_id");
				String userName = res.getString("user_name");
				if(userName == null) {
					userName = "";
				}
				int roleId = res.getInt("role_id");
				// Here the row's role id is kept, and the flag is true, unlike wF2GetUsers.
				UserInfo userInfo = new UserInfo(userName, userID, roleId, true);
				v.add(userInfo);
				
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}

	
	
	@Override
	public Vector wF2GetWorkFlows() throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			
			call = oracleCon.prepareCall( "{call ?:= sp_WF2GetWorkFlows()}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			
			while(res.next()) {
				WorkFlow2 workFlow = new WorkFlow2(res);
				v.add(workFlow);
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
		
	}
	
	@Override
	public void initDB(String dbName) throws SQLException, IOException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			call = conn.prepareCall("{call sp_initDB1}");
			
		}catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			
			try{ call.close(); }catch(Exception ex) { ex.printStackTrace();}
			try{ conn.close(); }catch(Exception ex) { ex.printStackTrace();}
			
		}
	}

	@Override
	public Vector getCaptureModules() throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			
			call = oracleCon.prepareCall( "{call ?:= sp_getCaptureWizzard(?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			// This method takes no id, so the fixed argument -1 is always sent.
			call.setInt(2, -1);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			
			while(res.next()) {
				Module workFlow = new Module(res);
				v.add(workFlow);
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}

	@Override
	public Vector getCaptureModuleDocTypes(int captureId) throws SQLException {
		// entering is always logged, but exiting only on a normal return, because the SQLException
		// is rethrown.
		fLogger.entering(this.getClass().getName(), "getCaptureModuleDocTypes");
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			
			call = oracleCon.prepareCall( "{call ?:= sp_GetCaptureWizzardDocTypes(?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, captureId);
			fLogger.info("sp_GetCaptureWizzardDocTypes");
			
			call.execute();
			
			fLogger.info("end sp_GetCaptureWizzardDocTypes");
			res = (ResultSet)call.getObject(1);
			
			v = new Vector();
			
			while(res.next()) {
				// On SQL NULL, getInt yields 0, so a null pages or doctype_order becomes 0.
				inDocumentType dt = new ModuleDocType(res.getInt("doctype_id"), res.getString("doctype_name"), res.getInt("pages"), res.getInt("doctype_order"));
				v.add(dt);
			}
		} catch(SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { 
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
					ex = null;
				}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
				ex = null;
			}
		}
		fLogger.exiting(this.getClass().getName(), "getCaptureModuleDocTypes");
		// Unlike the methods above, the return comes after finally, so the Vector is handed back
		// once the resources are closed.
		return v;
	}

	@Override
	public Vector getCaptureModuleIndices(int docTypeID, int captureID) throws SQLException {
		fLogger.entering(this.getClass().getName(), "getCaptureModuleIndices", docTypeID );
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			
			call = oracleCon.prepareCall("{call ?:= sp_GetCaptureWizzardIndexes(?,?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, docTypeID);
			call.setInt(3, captureID);
			fLogger.info("sp_GetCaptureWizzardIndexes");
			call.execute();
			fLogger.info("end sp_GetCaptureWizzardIndexes");
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			
			while(res.next()) {
				// The arguments are positional and each column name must match the cursor.
				// Index_Id is read as a long. NULL numeric columns become 0 and NULL boolean
				// columns become false.
				inIndex workFlow = new ModuleIndex(
						res.getString("def_Value"), 
						res.getLong("Index_Id"), 
						res.getInt("Index_type"), 
						res.getString("index_name"), 
						res.getBoolean("unique1"), 
						res.getBoolean("nullable"),
						res.getString("constraints"),
						res.getInt("index_order"),
						res.getInt("wdi_id"),
						res.getInt("capture_id"),
				        res.getInt("incremental"));
				v.add(workFlow);
			}
		} catch(SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { 
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
					ex = null;
				}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
				ex = null;
			}
		}
		// The exit log carries the row count, for example 3 for a cursor of three index rows.
		fLogger.exiting(this.getClass().getName(), "getCaptureModuleIndices", v.size());
		return v;
	}

	@Override
	public Vector getNodeSecurityUsersInfo(int nodeId, int userID) throws SQLException {
		fLogger.entering(this.getClass().getName(), "getNodeSecurityUsersInfo", nodeId);
		NodeUser nodeUser = null;
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			
			call = oracleCon.prepareCall( "{call ?:= sp_getNodeSecurityUsersInfo(?,?)}");
			// The Vector is replaced before execute, so a failed call leaves nothing half filled
			// to return.
			v=new Vector();
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, nodeId);
			call.setInt(3, userID);
			fLogger.info("sp_getNodeSecurityUsersInfo");
			call.execute();
			fLogger.info("end sp_getNodeSecurityUsersInfo");
			res = (ResultSet)call.getObject(1);
			while(res.next()) {
				// each row holds one object: (user id, user name, groups, role)
				STRUCT struct = (STRUCT)res.getObject(1);
                // Attribute positions follow the declared order of the database object type.
                // Reordering that type shifts every cast below.
                Object[] attrs = struct.getAttributes();
				// Oracle NUMBER attributes arrive as BigDecimal. intValue drops any fraction, so
				// 12.7 becomes 12, and values outside the int range lose their high bits. The id
				// and role attributes must not be null, because intValue is called on them.
				int userId = ((BigDecimal) attrs[0]).intValue();
                String userName = (String)attrs[1];
				String groups = (String)attrs[2];
				int role = ((BigDecimal) attrs[3]).intValue();
				// A new NodeUser is built for each row, so the Vector holds one entry per cursor
				// row.
				nodeUser = new NodeUser(userId, userName, groups, role);
				v.addElement(nodeUser);
			}
		} catch(SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { 
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(this.getClass().getName(), "getNodeSecurityUsersInfo", v.size());
		return v;
	}

	@Override
	public Vector getDocumentSecurityUsersInfo(long docId, int userID) throws SQLException
	{
		NodeUser nodeUser = null;
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection();
			// The statement is prepared on the underlying Oracle connection, but only conn is
			// closed in finally. oracleCon must not be closed separately.
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

			call = oracleCon
					.prepareCall("{call ?:= sp_getDocSecurityUsersInfo(?,?)}");
			v = new Vector();

			// Placeholder 1 is the function's return value, a REF CURSOR. It must be registered
			// before execute and is read back through getObject(1) as a ResultSet.
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, docId);
			call.setInt(3, userID);

			call.execute();
			res = (ResultSet)call.getObject(1);
			while( res.next()){

				// Each cursor row holds a single object-type column. Its attributes are
				// positional: 0 user id, 1 name, 2 groups, 3 role. Numeric attributes arrive as
				// BigDecimal and are narrowed with intValue.
				STRUCT struct = (STRUCT)res.getObject(1);
				Object[] attrs = struct.getAttributes();

				int userId = ((BigDecimal)attrs[0]).intValue();
				String userName = (String)attrs[1];
				String groups = (String)attrs[2];
				int role = ((BigDecimal)attrs[3]).intValue();

				nodeUser = new NodeUser(userId, userName, groups, role);
				v.addElement(nodeUser);
			}
			// The Vector holds objects built from copied column values, so it stays usable after
			// finally closes the cursor.
			return v;

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		finally
		{
			// The result set, statement and connection are closed in that order, each in its own
			// try, so a failing close does not skip the others.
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
			// If getConnection failed, conn is null here. The resulting exception is caught and
			// logged, so the original SQLException still propagates.
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
	}

	@Override
	public Vector getStorageSecurityUsersInfo(long storageID, int userID) throws SQLException
	{
		NodeUser nodeUser = null;
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

			call = oracleCon.prepareCall("{call ?:= sp_getStorageSecurityUsersInfo(?,?)}");
			v = new Vector();

			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, storageID);
			call.setInt(3, userID);

			call.execute();
			res = (ResultSet)call.getObject(1);
			while( res.next()){

				STRUCT struct = (STRUCT)res.getObject(1);
				Object[] attrs = struct.getAttributes();

				int userId = ((BigDecimal)attrs[0]).intValue();
				String userName = (String)attrs[1];
				String groups = (String)attrs[2];
				int role = ((BigDecimal)attrs[3]).intValue();

				nodeUser = new NodeUser(userId, userName, groups, role);
				v.addElement(nodeUser);
			}
			return v;
		} catch (SQLException ex) {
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
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
	}

	@Override
	public Vector<LogInfo> getLog(String selectedServers, String selectedUsers,	String selectedUserHosts, String timeBefore, String timeAfter, String selectedOperations, int done) throws SQLException
	{

		Vector<LogInfo> v = new Vector<LogInfo>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{

			conn = getConnection();

			call = conn.prepareCall("{call ?:= sp_getlog(?,?,?,?,?,?,?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setString(2, selectedServers);
			call.setString(3, selectedUsers);
			call.setString(4, selectedUserHosts);
			call.setString(5, timeBefore);
			call.setString(6, timeAfter);
			call.setString(7, selectedOperations);
			call.setInt(8, done);
			// Placeholder 9 is an OUT INTEGER and has to be registered for the nine-placeholder
			// call to bind.
			call.registerOutParameter(9, Types.INTEGER);

			call.execute();
			res = (ResultSet)call.getObject(1);
			while( res.next()){

				// Columns are read by name. LOG_DATE arrives as a string and DONE through
				// getBoolean, so any nonzero value means done.
				LogInfo logInfo = new LogInfo(
						res.getInt("LOG_ID"),
						res.getString("LOG_DATE"),
						res.getInt("OP_ID"),
						res.getString("Op_Name"),
						res.getString("PARAMETERS"),
						res.getString("USERHOST"),
						res.getString("SERVERMACHINE"),
						res.getInt("USER_ID"),
						res.getString("User_Name"),
						res.getBoolean("DONE"),
						res.getString("OLDVERSION"),
						res.getString("NEWVERSION"),
						res.getString("DOCUMENT_NAME"));

				v.add(logInfo);
			}
			call.getInt(9);
			return v;
		} catch (SQLException ex) {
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
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
	}

	@Override
	public void updateNodePath(int nodeID, String path) throws SQLException
	{
		fLogger.entering(this.getClass().getName(), "updateNodePath");
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();

			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

			call = oracleCon.prepareCall("{call sp_updatenodepath (?, ?) }");
			call.setInt(1, nodeID);
			call.setString(2, path);
			fLogger.info("updateNodePath");
			call.execute();
			fLogger.info("end updateNodePath");
		} catch (SQLException ex) {
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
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
				} catch (Exception ex)
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
		}
		// The exit is logged only on success, because a thrown SQLException skips this line.
		fLogger.exiting(this.getClass().getName(), "updateNodePath");
	}

	@Override
	public Vector<OperationInfo> getOperations() throws SQLException
	{
		fLogger.entering(this.getClass().getName(), "getOperations");
		Vector<OperationInfo> v = new Vector<OperationInfo>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();

			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

			call = oracleCon.prepareCall("{call ?:= sp_GetOperations}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			fLogger.info("sp_GetOperations");
			call.execute();
			fLogger.info("end sp_GetOperations");
			res = (ResultSet)call.getObject(1);
			while( res.next()){

				// A missing or unreadable "log" column is not an error. The operation is built
				// with log false and the remaining rows are still read.
				boolean b;
				try {
					b = res.getBoolean("log");
				} catch (SQLException ex) {
					b = false;
				}
				OperationInfo operationInfo = new OperationInfo(
						res.getInt("op_id"),
						res.getString("op_name"),
						res.getString("parameters"),
						b);
				v.add(operationInfo);

			}
		} catch (SQLException ex) {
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
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		// v is returned after finally has closed all resources. On failure the SQLException is
		// rethrown instead.
		fLogger.exiting(this.getClass().getName(), "getOperations");
		return v;
	}

	@Override
	public Vector<IndexConstraint> wf2GetIndexConstraints(long indexId, int wfId) throws SQLException
	{
		Vector<IndexConstraint> v = new Vector<IndexConstraint>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

			call = oracleCon.prepareCall("{call ?:= Sp_Wf2GetIdxCons(?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, indexId);
			call.setInt(3, wfId);
			call.execute();
			res = (ResultSet)call.getObject(1);

			while (res.next())
			{
				IndexConstraint indexConstraint = new IndexConstraint();
				v.add(indexConstraint);
			}
			return v;
		} catch (SQLException ex) {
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
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}

	}

	@Override
	public Vector<GroupInfo> wf2GetConstraintGroups(int constraintId) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

			call = oracleCon.prepareCall("{call ? := Sp_Wf2GetIdxConsAllGroups(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, constraintId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			while( res.next()){

				int groupID = res.getInt("group_id");
				String groupName = res.getString("group_name");
				int roleID = res.getInt("role_id");
				int groupLevel = res.getInt("group_level");

				GroupInfo groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
				v.add(groupInfo);
			}
			return v;

		} catch (SQLException ex) {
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
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}

	}

	@Override
	public Vector<UserInfo> wf2GetConstraintUsers(int constraintId) throws SQLException
	{
		Vector<UserInfo> v = new Vector<UserInfo>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

			call = oracleCon.prepareCall("{call ? := Sp_Wf2GetIdxConsAllUsr(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, constraintId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector<UserInfo>();
			while( res.next()){

				res.getLong("user_id");
				String userName = res.getString("user_name");

				// A null user name is replaced with an empty string, so UserInfo never receives
				// null.
				if (userName == null){
					userName = "";
				}
				int roleId = res.getInt("role_id");
				int userDbId = res.getInt("user_id");
				boolean active = res.getBoolean("active");

				UserInfo userInfo = new UserInfo(userName, userDbId, roleId, active);
				v.add(userInfo);

			}
			return v;
		} catch (SQLException ex) {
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
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}

	}

	@Override
	public void backup(String userName, String password, String hostName, int port, String dbname, String DBUrl, String driver, boolean isTape, String fileName) throws ClassNotFoundException, IOException
	{
		fLogger.entering(this.getClass().getName(), "backup");
		try
		{
			String sql;
			String[] cmd;

			if (!isTape)
			{
				Vector<String> tablesNames = getTablesNames();
				// Joins the table names into a parenthesised list: A, B, C gives "(A,B,C)" and an
				// empty list gives "()".
				String tablesNamesStr = "(";
				for (int i = 0; i < tablesNames.size(); i++)
				{
					if (i<tablesNames.size()-1){
						tablesNamesStr += tablesNames.elementAt(i)+",";
					}
					else {
						tablesNamesStr += tablesNames.elementAt(i);
					}
				}
				tablesNamesStr += ")";

				File dir = new File(fileName);
				// fileName is used as a directory. It is created with its parents if missing, and
				// an existing path that is not a directory fails with IOException.
				if (!(dir.exists()))
				{
					boolean dirCreated = dir.mkdirs();
					if (!(dirCreated))
					{
						throw new IOException("Directory Not Created");
					}
				}
				else {
					if (!(dir.isDirectory()))
					{
						throw new IOException("Not Directory");
					}
				}

				// Derives the log name from fileName. "bk/db.dmp" gives "bk/db_log.log" and "bk"
				// gives "bk_log.log". A leading dot, as in ".bk", counts as no extension and gives
				// ".bk_log.log".
				int split = fileName.lastIndexOf(".");
				String logName = null;
				if(split<=0){
					logName = fileName+"_log.log";
				}
				else{
					logName = fileName.substring(0,split)+"_log.log";
				}

				// 34 is the double quote character
				int slash = 34;
				char c = (char)slash;
				char[] cc = new char[1];
				cc[0] = c;
				String s = new String(cc);
				s.concat(fileName).concat(s);
				// l1 is the log name between double quotes, so "bk_log.log" becomes
				// "\"bk_log.log\"".
				String l1 = s.concat(logName).concat(s);

				String files = "";
				int NoOfFiles = 2;
				String fileSize = "1000k";
				// Builds one quoted canonical path per dump file, named 0 and 1 inside the target
				// directory. For fileName "bk" this gives "/abs/bk/0","/abs/bk/1". FILESIZE caps
				// each file at 1000k.
				for (int i=0;i<NoOfFiles;i++){
					File f = new File(fileName+"/"+i);
					String fName = f.getCanonicalPath();
					if (i<NoOfFiles-1){
						files += "\""+fName+"\""+",";
					}
					else {
						files += "\""+fName+"\"";
					}
				}
				sql = "exp "+userName+"/"+password+"@"+dbname+" file="+files;
				sql += " FILESIZE="+fileSize;
				sql += " tables="+tablesNamesStr;
				sql +=  " log="+l1;
				// The command goes to exec as an array, so no shell parses it and each element
				// reaches exp as one argument. The quotes inside files and l1 are passed through
				// literally. The sql string only feeds the console line.
				cmd = new String[] {
						"exp",
						userName+"/"+password+"@"+dbname,
						"file="+files,
						"FILESIZE="+fileSize,
						"tables="+tablesNamesStr,
						"log="+l1 };
				System.out.println(sql.replace("/"+password+"@", "/****@"));
			}
			else {
				// Prefixes the Windows device namespace, so "TAPE0" becomes "\\.\TAPE0".
				String fName = "\\\\.\\"+fileName;
				cmd = new String[] {
						"exp",
						userName+"/"+password+"@"+dbname+"to",
						"tape",
						"=",
						"'"+fName+"'" };
			}
			// Runtime.exec starts exp and returns at once. The exit status and output of the
			// process are never read, so backup returns before the export finishes and does not
			// report whether it succeeded.
			Runtime rt = Runtime.getRuntime();
			rt.exec(cmd);
		} catch(IOException ex){
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
		}
		fLogger.exiting(this.getClass().getName(), "backup");
	}

	/**
	 * Add a new detail for a storage which is a copy for a page
	 * @param storageID storage ID which the detail will link to it
	 * @param page page to copy; its ID is set to the ID of the inserted detail
	 * @throws java.sql.SQLException
	 */
	@Override
	public void addPageToStorageDetail(long storageID, inPage page) throws SQLException
	{
		fLogger.entering(this.getClass().getName(), "addPageToStorageDetail", Long.valueOf(storageID));
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();

			call = conn.prepareCall("{call sp_addPageToStorageDetail(?,?,?,?,?,?,?)}");

			String name = page.getName();
			long size = page.getSize();
			String description = page.getDescription();
			String virtualName = page.getVirtualName();
			byte[] b;

			call.setLong(1, storageID);
			call.setString(2, name);

			// A null or empty description is sent as SQL NULL. Otherwise its bytes go in the
			// platform default charset, so "abc" is sent as 3 bytes.
			if (description == null || description == "" || description.length() == 0)
			{
				b = null;
				call.setBytes(3, b);
			} else
			{
				call.setBytes(3, description.getBytes());
			}

			call.setLong(4, size);
			call.setString(5, virtualName);
			// Placeholder 6 returns the id of the inserted detail row. It is copied into page
			// after execute, so the caller's page is modified.
			call.registerOutParameter(6, Types.BIGINT);
			call.setString(7, page.getPhysicalPath());
			fLogger.info("call sp_addPageToStorageDetail");
			call.execute();
			fLogger.info("end call sp_addPageToStorageDetail");
			page.setId(call.getLong(6));

		} catch (SQLException ex)
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		finally
		{
			// If the connection or prepareCall failed, call is null here. That exception is caught
			// and logged, and the connection is still closed.
			try
			{
				call.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(this.getClass().getName(), "addPageToStorageDetail");
	}

	@Override
	public Vector getStorageDetail(long storageID) throws SQLException {
		fLogger.entering(getClass().getName(), "getStorageDetail");
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		OracleCallableStatement call2 = null;
		OracleConnection conn2 = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getStorageDetail(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, storageID);
			fLogger.info("sp_getStorageDetail");
			call.execute();
			fLogger.info("sp_getStorageDetail");
			res = (ResultSet) call.getObject(1);
			call2 = null;
			conn2 = (OracleConnection) conn.getDelegateConnection();
			call2 = (OracleCallableStatement) conn2.prepareCall("{call ?:= sp_getPageDescription(?)}"); //getPageDescription
			call2.registerOutParameter(1, OracleTypes.BLOB);
			while (res.next()) {
				String desc = null;
				try {
					long pid = res.getLong("page_id");
					call2.setLong(2, pid);
					call2.execute();
					oracle.sql.BLOB b = (BLOB) call2.getBLOB(1);
					if (!b.isEmptyLob()) {
						b.open(BLOB.MODE_READWRITE);
						byte bb[] = b.getBytes(1, (int) b.length());
						desc = new String(bb);
						b.close();
					}
				} catch (SQLException ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}

				inPage page = new inPage(res.getLong("page_id"), res.getString("page_name"), desc, res.getLong("page_size"), res.getLong("storage_id"), res.getString("virtual_Name"));
				page.setPhysicalPath(res.getString("physical_path"));

				v.addElement(page);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
					ex = null;
				}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				call2.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "getStorageDetail");
		return v;
	}

	@Override
	public void restore(String userName, String password, String hostName, int port, String dbname, String newDBPassl, String serviceName, boolean isTape, String fileName) throws SQLException, ClassNotFoundException, IOException {

		fLogger.entering(getClass().getName(), "restore");

		String driver = "oracle.jdbc.driver.OracleDriver";
		String dBUrl = "jdbc:oracle:thin:@";
		dBUrl = dBUrl + hostName;
		dBUrl = dBUrl + ":";
		dBUrl = dBUrl + port;
		dBUrl = dBUrl + ":";
		dBUrl = dBUrl + serviceName;

		Connection connection = null;
		Statement stmt = null;

		try {
			Class.forName(driver);
			connection = DriverManager.getConnection(dBUrl, userName, password);
			stmt = connection.createStatement();
			String sql = "";
			File dir = new File(fileName);
			String command;

			if (!dir.exists()) {
				throw new IOException("Backup file not found");
			}

			String userIdArg = dbname + "/" + newDBPassl + "@" + serviceName;
			Vector<String> args = new Vector<String>();
			args.add("imp");
			args.add(userIdArg);

			if (dir.isDirectory()) {

				String fileList = "";
				File[] files = dir.listFiles();

				for (int i = 0; i < files.length; i++) {
					File f = files[i];
					String fName = f.getCanonicalPath();
					if (i < files.length - 1) {
						fileList += "\"" + fName + "\"" + ",";
					} else {
						fileList += "\"" + fName + "\"";
					}
				}
				args.add("FILE=" + fileList);
				args.add("LOG=c:\\toto.log");
				args.add("COMMIT=Y");
				command = "imp " + userIdArg + " FILE=" + fileList;
				command = command + " LOG=c:\\toto.log";
				command = command + " COMMIT=Y";

			} else {
				args.add("FILE=");
				args.add("\"" + fileName + "\"");
				args.add("FULL");
				args.add("=");
				args.add("Y");
				command = "imp " + userIdArg + " FILE= \"" + fileName + "\"" + " FULL = Y";
			}
			// the printed command must not reveal the database password
			System.out.println(newDBPassl == null || newDBPassl.isEmpty() ? command : command.replace(newDBPassl, "****"));
			Runtime runTime = Runtime.getRuntime();
			runTime.exec(args.toArray(new String[args.size()]));
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				stmt.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				connection.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}

		fLogger.exiting(getClass().getName(), "restore");
	}

	public Vector<String> getTablesNames()
			throws SQLException {
		Vector<String> v = new Vector<String>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ? := sp_getTablesNames()}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.execute();
			res = (ResultSet) call.getObject(1);
			v = new Vector<String>();
			while (res.next()) {
				String tableName = res.getString("table_name");
				v.addElement(tableName);
			}
			return v;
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
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					ex = null;
				}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}

	@Override
	public Vector wf2GetUserTasks(int userId, int wfId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = (CacheConnection) getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ?:= sp_wf2getUserTasks(?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.setInt(3, wfId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			v = new Vector();
			int taskId, wfd, doId, status, prevUserId, pending_order,
					job_id, userOrder;
			boolean isLast;

			while (res.next()) {
				STRUCT struct = (STRUCT) res.getObject(1);
				Object attrs[] = struct.getAttributes();
				taskId = ((BigDecimal) attrs[0]).intValue();
				wfd = ((BigDecimal) attrs[1]).intValue();
				doId = ((BigDecimal) attrs[2]).intValue();
				userId = ((BigDecimal) attrs[3]).intValue();
				status = ((BigDecimal) attrs[4]).intValue();
				String startdate = (String) attrs[5];
				String enddate = (String) attrs[6];
				try {
					prevUserId = ((BigDecimal) attrs[7]).intValue();
				} catch (Exception ex) {
					prevUserId = -1;
				}
				try {
					pending_order = ((BigDecimal) attrs[8]).intValue();
				} catch (Exception ex) {
					pending_order = -1;
				}
				job_id = ((BigDecimal) attrs[9]).intValue();
				String task_number = (String) attrs[10];
				String wfDescription = (String) attrs[11];
				String userName = (String) attrs[12];
				String documentName = (String) attrs[13];
				String prevUserName;
				try {
					prevUserName = (String) attrs[14];
				} catch (Exception exz) {
					prevUserName = "";
				}
				userOrder = ((BigDecimal) attrs[15]).intValue();
				isLast = ((BigDecimal) attrs[16]).intValue() > 0;
				String jobDescription = (String) attrs[17];

				WorkFlow2Task workFlowTask = new WorkFlow2Task(taskId, wfd, doId, userId, status, startdate, enddate,
																prevUserId,
																wfDescription, userName, documentName, prevUserName,
																userOrder, isLast, jobDescription, pending_order,
																job_id,
																task_number);
				v.add(workFlowTask);
			}
			return v;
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
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					ex = null;
				}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}

	@Override
	public void search(int userId, inSearchCriteria scr, String searchTableName)
			throws SQLException, IOException {
		fLogger.entering(getClass().getName(), "search");
		CallableStatement call2 = null;
		int nodeID = scr.getNodeID();
		String docTypeID = scr.getDocTypeID();
		String creatorID = scr.getCreatorID();
		String creationDateFrom = scr.getCreationDateFrom();
		String creationDateTo = scr.getCreationDateTo();
		String modifiedDateFrom = scr.getModifiedDateFrom();
		String modifiedDateTo = scr.getModifiedDateTo();
		String description = scr.getDescription();
		String docName = scr.getDocName();
		String index = scr.getIndex();
		boolean deleted = scr.isDeleted();
		String doctypeIndex = scr.getDoctypeIndex();
		String taskNumber = scr.getTaskNumber();
		String pageDesc = scr.getPageDescription();

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			// prepared and registered only; this statement is never executed
			call2 = conn.prepareCall("{call sp_getrdn(?,?,?,?,?)}");
			call2.setInt(1, userId);
			call2.setInt(2, 3);
			call2.registerOutParameter(3, java.sql.Types.INTEGER);
			call2.registerOutParameter(4, java.sql.Types.INTEGER);
			call2.registerOutParameter(5, java.sql.Types.INTEGER);

			call = conn.prepareCall("{call sp_search(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

			call.setInt(1, nodeID);
			call.setString(2, docTypeID);
			call.setString(3, creatorID);
			call.setString(4, creationDateFrom);
			call.setString(5, creationDateTo);
			call.setString(6, modifiedDateFrom);
			call.setString(7, modifiedDateTo);

			if (description != null) {
				description = description.replaceAll("description like", "");
				description = description.replaceAll("%", "*");
				description = " regexp_like(description, " + description + ")";
			}
			call.setString(8, description);

			if (docName != null) {
				docName = docName.replaceAll("document_name like", "");
				docName = docName.replaceAll("%", "*");
				docName = " regexp_like(document_name, " + docName + ")";
			}
			call.setString(9, docName);

			if (index != null) {
				index = index.replaceAll("index_value like", "");
				index = index.replaceAll("%", "*");
				index = " regexp_like(index_value, " + index + ")";
			}
			call.setString(10, index);

			call.setBoolean(11, deleted);
			call.setString(12, doctypeIndex);
			call.setString(13, taskNumber);
			searchTableName = searchTableName.replaceAll("-", "_");
			call.setString(14, searchTableName);

			call.registerOutParameter(15, java.sql.Types.BIT);

			call.setInt(16, userId);

			if (pageDesc != null) {
				pageDesc = pageDesc.replaceAll("like", "");
				pageDesc = pageDesc.replaceAll("%", "*");
				pageDesc = "regexp_like(utl_raw.cast_to_varchar2(page_description), " + pageDesc + ")";
			}
			call.setString(17, pageDesc);

			call.setInt(18, 1);
			call.setInt(19, 2);

			fLogger.info("sp_getReportByID");
			call.execute();
			fLogger.info("sp_getReportByID");

			call.getBoolean(15);
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				call2.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "getReport");
	}

	@Override
	public void searchV4(int userId, int nodeId, String where, String searchTableName, int isdeleted, int lastVersionsOnly)
			throws SQLException, IOException {
		fLogger.entering(getClass().getName(), "searchV4");
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = (CacheConnection) getConnection();
			call = conn.prepareCall("{call ?:= sp_searchV5(?,?,?,?,?,?)}");
			call.registerOutParameter(1, java.sql.Types.BIT);

			call.setInt(2, userId);
			call.setInt(3, nodeId);
			searchTableName = searchTableName.replaceAll("-", "_");
			call.setString(4, searchTableName);
			where = where.replace("\"", "'");
			call.setString(5, where);
			call.setInt(6, isdeleted);
			call.setInt(7, lastVersionsOnly);

			fLogger.info("sp_searchV5");
			call.execute();
			fLogger.info("sp_searchV5");

			System.out.println("WHERE : " + where);
			System.out.println("USER : " + userId);
			System.out.println("NODE : " + nodeId);
			System.out.println("Search Table : " + searchTableName);

			call.getBoolean(1);
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "searchV4");
	}

	@Override
	public void searchwithinhitlist(inSearchCriteria scr, String searchTableName) throws SQLException, IOException {
		fLogger.entering(getClass().getName(), "searchwithinhitlist");
		int nodeID = scr.getNodeID();
		String docTypeID = scr.getDocTypeID();
		String creatorID = scr.getCreatorID();
		String creationDateFrom = scr.getCreationDateFrom();
		String creationDateTo = scr.getCreationDateTo();
		String modifiedDateFrom = scr.getModifiedDateFrom();
		String modifiedDateTo = scr.getModifiedDateTo();
		String description = scr.getDescription();
		String docName = scr.getDocName();
		String index = scr.getIndex();
		boolean deleted = scr.isDeleted();
		String doctypeIndex = scr.getDoctypeIndex();
		String taskNumber = scr.getTaskNumber();
		String pageDesc = scr.getPageDescription();

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			String sql = "{call sp_searchwithinhitlist(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
			call = conn.prepareCall(sql);
			call.setInt(1, nodeID);
			call.setString(2, docTypeID);
			call.setString(3, creatorID);
			call.setString(4, creationDateFrom);
			call.setString(5, creationDateTo);
			call.setString(6, modifiedDateFrom);
			call.setString(7, modifiedDateTo);

			if (description != null) {
				description = description.replaceAll("description like", "");
				description = description.replaceAll("%", "*");
				description = " regexp_like(description, " + description + ")";
			}
			call.setString(8, description);

			if (docName != null) {
				docName = docName.replaceAll("document_name like", "");
				docName = docName.replaceAll("%", "*");
				docName = " regexp_like(document_name, " + docName + ")";
			}
			call.setString(9, docName);

			if (index != null) {
				index = index.replaceAll("index_value like", "");
				index = index.replaceAll("%", "*");
				index = " regexp_like(index_value, " + index + ")";
			}
			call.setString(10, index);

			call.setBoolean(11, deleted);
			call.setString(12, doctypeIndex);
			call.setString(13, taskNumber);

			if (pageDesc != null) {
				pageDesc = pageDesc.replaceAll("like", "");
				pageDesc = pageDesc.replaceAll("%", "*");
				pageDesc = "regexp_like(utl_raw.cast_to_varchar2(page_description), " + pageDesc + ")";
			}
			call.setString(14, pageDesc);

			searchTableName = searchTableName.replaceAll("-", "_");
			call.setString(15, searchTableName);
			fLogger.info("sp_searchwithinhitlist");
			call.execute();
			fLogger.info("sp_searchwithinhitlist");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}

			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "searchwithinhitlist");
	}

	@Override
	public int getDocTypeSecurity(int doctypeId, int userId) throws SQLException {
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getDoctypeSecurity(?,?)}");
			call.registerOutParameter(1, java.sql.Types.INTEGER);
			call.setInt(2, doctypeId);
			call.setInt(3, userId);

			call.execute();
			res = call.getInt(1);

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}

			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		return res;
	}

	@Override
	public int getIndexSecurity(long indexId, int userId) throws SQLException {
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn = null;
		try {
			conn = (CacheConnection) getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getIndexSecurity(?,?)}");
			call.registerOutParameter(1, java.sql.Types.INTEGER);
			call.setLong(2, indexId);
			call.setInt(3, userId);

			call.execute();
			res = call.getInt(1);


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}

			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		return res;
	}

	@Override
	public Vector getDocTypeGroupSecurityInfo(int docType) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			// The function's return value takes parameter 1, so inputs start at 2. The raw Oracle
			// connection supplies the CURSOR out type and the Oracle row types.
			call = oracleCon.prepareCall("{call ?:= sp_getDocTypeGroupsSecurity(?)}");
			// The cursor must be registered before execute so that getObject(1) yields it as a
			// ResultSet.
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, docType);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				int group_id = res.getInt("group_id");
				String group_name = res.getString("group_name");
				// getInt returns 0 when the role is SQL NULL.
				int role = res.getInt("role");
				DocTypeGroupSecurityInfo sec = new DocTypeGroupSecurityInfo(docType, group_id, group_name, role);
				v.add(sec);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			// Close failures are swallowed so they never replace the rethrown SQLException or the
			// vector being returned. The connection is closed last, after the cursor and statement
			// that use it.
			if (res != null)
			{
				try
				{
					res.close();
				}
				catch (Exception ex1)
				{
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
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}

	@Override
	public Vector getAbsoluteDocTypeGroupSecurityInfo(int docType) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getDocTypeAbsGrpsSecurity(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, docType);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				int group_id = res.getInt("group_id");
				String group_name = res.getString("group_name");
				// The absolute variant's cursor names the role column roleVal, not role.
				int role = res.getInt("roleVal");
				DocTypeGroupSecurityInfo sec = new DocTypeGroupSecurityInfo(docType, group_id, group_name, role);
				v.add(sec);
			}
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
				}
				catch (Exception ex1)
				{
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
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}

	@Override
	public Vector getIndexGroupSecurityInfo(long indexId) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getIndexGroupsSecurity(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setLong(2, indexId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				int group_id = res.getInt("group_id");
				String group_name = res.getString("group_name");
				int role = res.getInt("role");
				IndexGroupSecurityInfo sec = new IndexGroupSecurityInfo(indexId, group_id, group_name, role);
				v.add(sec);
			}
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
				}
				catch (Exception ex1)
				{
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
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}

	@Override
	public Vector getAbsoluteIndexGroupSecurityInfo(long indexId) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getIndexAbsGrpsSecurity(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setLong(2, indexId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				int group_id = res.getInt("group_id");
				String group_name = res.getString("group_name");
				// Role column is roleVal here, as in the other absolute lookups.
				int role = res.getInt("roleVal");
				IndexGroupSecurityInfo sec = new IndexGroupSecurityInfo(indexId, group_id, group_name, role);
				v.add(sec);
			}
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
				}
				catch (Exception ex1)
				{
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
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}

	@Override
	public Vector wf2getSeenDocTypes(int userId) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getUserDoctypes(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				// Each row is a single object with attributes 0 to 12 in a fixed order. The three
				// flags treat any positive number as true.
				STRUCT struct = (STRUCT) res.getObject(1);
				Object[] attrs = struct.getAttributes();
				String wfDescription = (String) attrs[0];
				int wfId = ((BigDecimal) attrs[1]).intValue();
				int doctype_id = ((BigDecimal) attrs[2]).intValue();
				boolean isTimed = ((BigDecimal) attrs[3]).intValue() > 0;
				int maxTime = ((BigDecimal) attrs[4]).intValue();
				String doctype_name = (String) attrs[5];
				boolean isFDAttached = ((BigDecimal) attrs[6]).intValue() > 0;
				int folderId = ((BigDecimal) attrs[7]).intValue();
				String folderPath = (String) attrs[8];
				// TTL comes back as text and is stored without parsing.
				String TTL = (String) attrs[9];
				int TTLAction = ((BigDecimal) attrs[10]).intValue();
				int maskId = ((BigDecimal) attrs[11]).intValue();
				int role = ((BigDecimal) attrs[12]).intValue();
				inDocumentType doctype = new inDocumentType(doctype_id, doctype_name, isFDAttached);
				doctype.setWfId(wfId);
				doctype.setWfName(wfDescription);
				doctype.setTimed(isTimed);
				doctype.setMaxTime(maxTime);
				doctype.setFolderId(folderId);
				doctype.setFolderPath(folderPath);
				doctype.setTtl(TTL);
				doctype.setTtlAction(TTLAction);
				// Relies on getMask() returning an existing mask object; only its id is set here.
				doctype.getMask().setMaskId(maskId);
				doctype.setRole(role);
				v.add(doctype);
			}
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
				}
				catch (Exception ex1)
				{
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
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}

	@Override
	public Vector wf2GetUserTasks(int userId) throws SQLException
	{
        Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ?:= sp_wf2getUserTasks(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, userId);
            call.execute();
			res = (ResultSet) call.getObject(1);
			
			WorkFlow2Task workFlowTask;
			v = new Vector();
			
			while (res.next())
			{
					// Each row holds one Oracle object whose attributes are read by position, so
					// these indices must follow the attribute order of that object type. NUMBER
					// attributes arrive as BigDecimal, and intValue drops any fraction, so 3.9
					// becomes 3.
					STRUCT struct = (STRUCT) res.getObject(1);
					Object[] attrs = struct.getAttributes();
					int taskId = ((BigDecimal) attrs[0]).intValue();
					int wfd = ((BigDecimal) attrs[1]).intValue();
					int doId = ((BigDecimal) attrs[2]).intValue();
					int user_Id;
					// A null attribute makes intValue throw. The task then gets user 0 instead of
					// the whole list failing.
					try
					{
						user_Id = ((BigDecimal) attrs[3]).intValue();
					}
					catch (Exception ex)
					{
						user_Id = 0;
					}
					int status = ((BigDecimal) attrs[4]).intValue();
					String startdate = (String) attrs[5];
					String enddate = (String) attrs[6];
					int prevUserId;
					// A null previous user becomes -1, which keeps it apart from the 0 used for a
					// missing current user.
					try
					{
						prevUserId = ((BigDecimal) attrs[7]).intValue();
					}
					catch (Exception ex)
					{
						prevUserId = -1;
					}
					int pending_order;
					// A null pending order also becomes -1.
					try
					{
						pending_order = ((BigDecimal) attrs[8]).intValue();
					}
					catch (Exception ex)
					{
						pending_order = -1;
					}
					int job_id = ((BigDecimal) attrs[9]).intValue();
					String task_number = (String) attrs[10];
					String wfDescription = (String) attrs[11];
					String userName = (String) attrs[12];
					String documentName = (String) attrs[13];
					String prevUserName;
					// Casting null does not throw, so a null name stays null. Only a non-String
					// value falls back to the empty string.
					try
					{
						prevUserName = (String) attrs[14];
					}
					catch (Exception exz)
					{
						prevUserName = "";
					}
					int userOrder = ((BigDecimal) attrs[15]).intValue();
					// Any positive number counts as true; 0 or a negative value is false.
					boolean isLast = ((BigDecimal) attrs[16]).intValue() > 0;
					String jobDescription = (String) attrs[17];
					workFlowTask = new WorkFlow2Task(taskId, wfd, doId, user_Id, status, startdate, enddate, prevUserId, wfDescription, userName, documentName, prevUserName, userOrder, isLast, jobDescription, pending_order, job_id, task_number);
					v.add(workFlowTask);
				
			}
			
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
				}
				catch (Exception ex1)
				{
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
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
    }

	@Override
	public Vector<inNode> getDocTypeShortcutsPaths(int doctypeId, int userId) throws SQLException
	{
		Vector<inNode> v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{ call ? := sp_getDocTypeShortcutsPaths(?,?) }");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, doctypeId);
			call.setInt(3, userId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			v = new Vector<>();
			while (res.next())
			{
				STRUCT struct = (STRUCT) res.getObject(1);
				Object[] attrs = struct.getAttributes();
				int nodeId = ((BigDecimal) attrs[0]).intValue();
				String nodName = (String) attrs[1];

				int parentNodId = 0;
				// A null parent is printed and left at 0, so such a node looks like one whose
				// parent id is 0.
				try
				{
					parentNodId = ((BigDecimal) attrs[2]).intValue();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				int nodType = ((BigDecimal) attrs[3]).intValue();
				int role = ((BigDecimal) attrs[4]).intValue();
				inNode node = new inNode(parentNodId, nodeId, nodName, 0l, nodType, role);
				v.add(node);
			}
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
				}
				catch (Exception ex)
				{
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
				}
			}
		}
		return v;
	}

	@Override
	public Vector<WorkFlow2Task> wF2SearchTask(int userId, int wfId, int status, int today, String fDate, String tDate) throws SQLException
	{
        Vector<WorkFlow2Task> v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			// Six inputs follow the return slot and are bound in the order the stored function
			// declares them. The dates are passed as strings and not parsed here.
			call = oracleCon.prepareCall("{ call ?:= sp_wF2SearchTask(?,?,?,?,?,?) }");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.setInt(3, wfId);
			call.setInt(4, status);
			call.setInt(5, today);
			call.setString(6, fDate);
			call.setString(7, tDate);
			call.execute();
			res = (ResultSet) call.getObject(1);
			WorkFlow2Task workFlowTask;
			v = new Vector();
			while (res.next())
			{
				STRUCT struct = (STRUCT) res.getObject(1);
				Object[] attrs = struct.getAttributes();
				// Same attribute layout as the user task query, but positions 3 and 4 are not
				// read. Every task carries the userId and status arguments as passed in.
				int taskId = ((BigDecimal) attrs[0]).intValue();
				int wfd = ((BigDecimal) attrs[1]).intValue();
				int doId = ((BigDecimal) attrs[2]).intValue();
				String startdate = (String) attrs[5];
				String enddate = (String) attrs[6];
				int prevUserId;
				try
				{
					prevUserId = ((BigDecimal) attrs[7]).intValue();
				}
				catch (Exception ex)
				{
					prevUserId = -1;
				}
				int pending_order;
				try
				{
					pending_order = ((BigDecimal) attrs[8]).intValue();
				}
				catch (Exception ex)
				{
					pending_order = -1;
				}
				int job_id = ((BigDecimal) attrs[9]).intValue();
				String task_number = (String) attrs[10];
				String wfDescription = (String) attrs[11];
				String userName = (String) attrs[12];
				String documentName = (String) attrs[13];
				String prevUserName;
				try
				{
					prevUserName = (String) attrs[14];
				}
				catch (Exception exz)
				{
					prevUserName = "";
				}
				int userOrder = ((BigDecimal) attrs[15]).intValue();
				boolean isLast = ((BigDecimal) attrs[16]).intValue() > 0;
				String jobDescription = (String) attrs[17];
				workFlowTask = new WorkFlow2Task(taskId, wfd, doId, userId, status, startdate, enddate, prevUserId, wfDescription, userName, documentName, prevUserName, userOrder, isLast, jobDescription, pending_order, job_id, task_number);
				v.add(workFlowTask);
			}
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
				}
				catch (Exception ex1)
				{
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
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
    }
	
	@Override
		public Vector getMasks() throws SQLException
		{
			Vector v = new Vector();
			ResultSet res = null;
			CallableStatement call = null;
			CacheConnection conn = null;
			try
			{
				conn = getConnection();
				oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
				call = oracleCon.prepareCall("{call ?:= sp_getMasks()}");
				call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
				call.execute();
				res = (ResultSet) call.getObject(1);
				while (res.next())
				{
					int mask_id = res.getInt("mask_id");
					// The id is read by name but the mask text by position 2, so the cursor must
					// keep the mask text as its second column.
					String mask = res.getString(2);
					MaskInfo maskInfo = new MaskInfo(mask_id, mask);
					v.add(maskInfo);
				}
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
					}
					catch (Exception ex1)
					{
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
						ex = null;
					}
				}
				try
				{
					conn.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					ex = null;
				}
			}
			return v;
		}

		@Override
		public Vector getMaskSpecs(int maskId) throws SQLException
		{
			Vector v = new Vector();
			ResultSet res = null;
			CallableStatement call = null;
			CacheConnection conn = null;
			try
			{
				conn = getConnection();
				oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
				call = oracleCon.prepareCall("{call ?:= sp_getMaskSpecs(?)}");
				call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
				call.setInt(2, maskId);
				call.execute();
				res = (ResultSet) call.getObject(1);
				while (res.next())
				{
					int spec_order = res.getInt("spec_order");
					int spec_type = res.getInt("spec_type");
					int min_len = res.getInt("min_len");
					String separator = res.getString("separator");
					String start_val = res.getString("start_val");
					String max_val = res.getString("end_val");
					String end_val = res.getString("end_val");
					// getBoolean maps SQL NULL to false. The int columns here read 0 when NULL.
					boolean incremental = res.getBoolean("incremental");
					int linkedto = res.getInt("linkedto");
					
					SpecInfo specInfo = new SpecInfo(maskId, incremental, start_val, max_val, separator, min_len, spec_type, spec_order, end_val, linkedto);
					v.add(specInfo);
					
				}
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
					}
					catch (Exception ex1)
					{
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
						ex = null;
					}
				}
				try
				{
					conn.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					ex = null;
				}
			}
			return v;
		}

	@Override
	public Vector getDocTypeUserSecurityInfo(int docType) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getDocTypeUsersSecurity(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, docType);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				int user_id = res.getInt("user_id");
				String user_name = res.getString("user_name");
				int role = res.getInt("role");
				DocTypeUserSecurityInfo sec = new DocTypeUserSecurityInfo(docType, user_id, user_name, role);
				v.add(sec);
			}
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
				}
				catch (Exception ex1)
				{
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
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}

	@Override
	public Vector getAbsoluteDocTypeUserSecurityInfo(int docType) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getDocTypeAbsUsrsSecurity(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, docType);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				int user_id = res.getInt("user_id");
				String user_name = res.getString("user_name");
				// Role column is roleVal here, as in the other absolute lookups.
				int role = res.getInt("roleVal");
				DocTypeUserSecurityInfo sec = new DocTypeUserSecurityInfo(docType, user_id, user_name, role);
				v.add(sec);
			}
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
				}
				catch (Exception ex1)
				{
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
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}
	/**
	 * Every entry carries the indexId passed in, not a value from the cursor. The cursor supplies
	 * only user_id, user_name and role. An unknown index yields an empty vector.
	 */
	@Override
	public Vector getIndexUserSecurityInfo(long indexId) throws SQLException {
		// long index_id , int user_id ,String user_name, int role
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			// The statement is prepared on the raw Oracle connection. The pooled CacheConnection
			// is still the one closed in finally.
			OracleConnection oracleCon = (OracleConnection)(conn.getDelegateConnection());
			// The function-call escape makes parameter 1 the function's return value, so the real
			// arguments start at index 2. For sp_getIndexUsersSecurity(indexId), that is index 1
			// for the cursor and index 2 for indexId.
			call = oracleCon.prepareCall("{call ?:= sp_getIndexUsersSecurity(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, indexId);
			call.execute();
			// With OracleTypes.CURSOR registered, the returned REF CURSOR comes back as a
			// ResultSet through getObject.
			res = (ResultSet) call.getObject(1);
			while (res.next()) {
				int user_id = res.getInt("user_id");
				String user_name = res.getString("user_name");
				int role = res.getInt("role");
				IndexUserSecurityInfo sec = new IndexUserSecurityInfo(indexId,user_id,user_name,role);
				v.add(sec);
			}
		} catch (SQLException ex) {
			// The stack trace is printed and the same SQLException is rethrown, so callers still
			// see the failure.
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					ex =null;
				}
			}
			// The connection is closed last, after the result set and statement that depend on it.
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}
	
	/**
	 * Same mapping as getIndexUserSecurityInfo, but fed by sp_getIndexAbsUsrsSecurity.
	 */
	@Override
	public Vector getAbsoluteIndexUserSecurityInfo(long indexId) throws SQLException {
		// long index_id , int user_id ,String user_name, int role
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection)(conn.getDelegateConnection());
			call = oracleCon.prepareCall("{call ?:= sp_getIndexAbsUsrsSecurity(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, indexId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next()) {
				int user_id = res.getInt("user_id");
				String user_name = res.getString("user_name");
				int role = res.getInt("role");
				IndexUserSecurityInfo sec = new IndexUserSecurityInfo(indexId,user_id,user_name,role);
				v.add(sec);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					ex =null;
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}
	
	
	
	/**
	 * Columns are read by position, so the procedure's cursor must return the mask id first and
	 * the mask text second.
	 */
	@Override
	public MaskInfo getDocTypeMask(int docypeId) throws SQLException {
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection)(conn.getDelegateConnection());
			call = oracleCon.prepareCall("{call ?:= sp_getDocTypeMask(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, docypeId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			MaskInfo maskInfo = null;
			res.next();
			int mask_id = res.getInt(1);
			String mask = res.getString(2);
			maskInfo = new MaskInfo(mask_id,mask);
			return maskInfo;
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					ex =null;
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				ex = null;
			}
		}
	}
	
	@Override
	public String getDocTypeDocumentsPath(int docypeId) throws SQLException {
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection)(conn.getDelegateConnection());
			call = oracleCon.prepareCall("{call ?:= sp_getDocTypeDocumentPath(?)}");
			// The function returns a plain VARCHAR rather than a cursor, so res stays null and its
			// close in finally is skipped.
			call.registerOutParameter(1, java.sql.Types.VARCHAR);
			call.setInt(2, docypeId);
			call.execute();
			
			String path = call.getString(1);
			return path;
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					ex =null;
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				ex = null;
			}
		}
	}
	
	//Get node path from node id
	@Override
	public String getNodePath(int nodeId) throws SQLException {
		// Entry and exit are logged at FINER through the package logger. Failures are logged at
		// SEVERE before being rethrown.
		fLogger.entering(getClass().getName(), "getNodePath", nodeId);
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection)(conn.getDelegateConnection());
			// Five placeholders: 1 is the returned path, 2 to 4 are inputs, and 5 is an extra
			// VARCHAR out parameter. Only the value at 1 is read back.
			call = oracleCon.prepareCall("{call ?:= sp_getFolderPath(?,?,?,?)}");
			call.registerOutParameter(1, java.sql.Types.VARCHAR);
			// "localhost" and "/" are fixed arguments on every call. Only nodeId varies.
			call.setString(2, "localhost");
			call.setInt(3, nodeId);
			call.setString(4, "/");
			call.registerOutParameter(5, java.sql.Types.VARCHAR);
			fLogger.info("sp_getFolderPath");
			call.execute();
			fLogger.info("end sp_getFolderPath");
			String path = call.getString(1);
			fLogger.exiting(getClass().getName(), "getNodePath", path);
			return path;
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,ex.getMessage() , ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception ex){
					fLogger.log(Level.SEVERE,ex.getMessage() , ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					fLogger.log(Level.SEVERE,ex.getMessage() , ex);
					fLogger.severe(ex.getMessage());
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage() , ex);
				fLogger.severe(ex.getMessage());
				ex = null;
			}
		}
	}
	
	//Get node path from node id
	@Override
	public String getNodePath2(int nodeId) throws SQLException {
		fLogger.entering(getClass().getName(), "getNodePath2", nodeId);
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection)(conn.getDelegateConnection());
			// Same as getNodePath, but this function takes three inputs and has no extra out
			// parameter, so the indices run 1 to 4.
			call = oracleCon.prepareCall("{call ?:= sp_getfolderpath2(?,?,?)}");
			call.registerOutParameter(1, java.sql.Types.VARCHAR);
			call.setString(2, "localhost");
			call.setInt(3, nodeId);
			call.setString(4, "/");
			fLogger.info("sp_getfolderpath2");
			call.execute();
			fLogger.info("end sp_getfolderpath2");
			String path = call.getString(1);
			fLogger.exiting(getClass().getName(), "getNodePath2", path);
			return path;
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,ex.getMessage() , ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception ex){
					fLogger.log(Level.SEVERE,ex.getMessage() , ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					fLogger.log(Level.SEVERE,ex.getMessage() , ex);
					fLogger.severe(ex.getMessage());
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage() , ex);
				fLogger.severe(ex.getMessage());
				ex = null;
			}
		}
	}
		
/* WF2 Security */	
	@Override
	public Vector wf2GetWfJobUsers(int wfId, int jobId) throws SQLException {
	
	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try {
		conn = getConnection();
		OracleConnection oracleCon = (OracleConnection)(conn.getDelegateConnection());
		call = oracleCon.prepareCall("{call ?:= sp_wf2getwfjobusers(?,?)}");
		call.registerOutParameter(1, OracleTypes.CURSOR);
		call.setInt(2, wfId);
		call.setInt(3, jobId);
		call.execute();
		res = (ResultSet) call.getObject(1);
		
		v = new Vector();
		while(res.next()) {
			int userID = res.getInt("user_id");
			String userName = res.getString("user_name");
			// A null user name becomes "", so UserInfo never receives null. The remaining UserInfo
			// fields are fixed at 0 and false for every row.
			if(userName == null ){
				userName="";
			}
			UserInfo userInfo = new UserInfo(userName,userID,0,false);
			v.add(userInfo);
		} // *** end while	
	} catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;    
	} finally {
		if (res != null){
			try{
				res.close();
			}
			catch(Exception e){}
		}
		if (call != null){
			try{
				call.close();
			}
			catch(Exception ex){
				ex =null;
			}
		}
		try{
			conn.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
			ex = null;		
		}
	}
	return v;
}
	
	/**
	 * Unlike the user lookups, a non-SQL exception here is printed and swallowed, and the groups
	 * collected before it are still returned. Only SQLException reaches the caller.
	 */
	@Override
	public Vector wf2GetWfJobGroups(int wfId, int jobId) throws SQLException {
		
	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try {
		conn = getConnection();
		OracleConnection oracleCon = (OracleConnection)(conn.getDelegateConnection());
		call = oracleCon.prepareCall("{call ?:= sp_wf2getwfjobgroups(?,?)}");
		call.registerOutParameter(1, OracleTypes.CURSOR);
		call.setInt(2, wfId);
		call.setInt(3, jobId);
		call.execute();
		res = (ResultSet) call.getObject(1);
		
		v = new Vector();
		while(res.next()) {
			int groupID = res.getInt("group_id");
			String groupName = res.getString("group_name");
			// The last two GroupInfo arguments are always 0 here. Only id and name come from the
			// cursor.
			GroupInfo groupInfo = new GroupInfo(groupID,groupName,0,0);
			v.add(groupInfo);
		} 
	} 
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}			
	catch (Exception ex) {
		ex.printStackTrace();
	} 			
	finally {
		if (res != null){
			try{
				res.close();
			}
			catch(Exception e){}
		}
		if (call != null){
			try{
				call.close();
			}
			catch(Exception ex){
				ex =null;
			}
		}
		try{
			conn.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
			ex = null;		
		}
	}
	return v;
}
	
	@Override
	public Vector wf2GetWfJobAllUsers(int wfId, int jobId) throws SQLException {
		
	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try {
		conn = getConnection();
		OracleConnection oracleCon = (OracleConnection)(conn.getDelegateConnection());
		call = oracleCon.prepareCall("{call ?:= sp_wf2getwfjoballusers(?,?)}");
		call.registerOutParameter(1, OracleTypes.CURSOR);
		call.setInt(2, wfId);
		call.setInt(3, jobId);
		call.execute();
		res = (ResultSet) call.getObject(1);
		
		v = new Vector();
		while(res.next()) {
			int userID = res.getInt("user_id");
			String userName = res.getString("user_name");
			// Same null-name rule as wf2GetWfJobUsers: a missing name becomes "".
			if(userName == null ){
				userName="";
			}
			UserInfo userInfo = new UserInfo(userName,userID,0,false);
			v.add(userInfo);
		} // *** end while	
	} catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;    
	} finally {
		if (res != null){
			try{
				res.close();
			}
			catch(Exception e){}
		}
		if (call != null){
			try{
				call.close();
			}
			catch(Exception ex){
				ex =null;
			}
		}
		try{
			conn.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
			ex = null;		
		}
	}
	return v;
}
			
	@Override
	public Vector<WF2JobIndex> wf2GetWfJobIndices(int wfId, int jobId) throws SQLException {
		Vector<WF2JobIndex> v = new Vector<WF2JobIndex>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection)(conn.getDelegateConnection());
			call = oracleCon.prepareCall("{call ?:= sp_wf2getwfjobindices(?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, wfId);
			call.setInt(3, jobId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next()) {
				int jobindex_id = res.getInt("jobindex_id");
				int wf_doctype_id = res.getInt("wf_doctype_id");
				int wf_job_id = res.getInt("wf_job_id");
				int index_id = res.getInt("index_id");
				int index_role = res.getInt("index_role");
				int DURATION = res.getInt("DURATION");
				String index_name = res.getString("index_name");
				int index_type = res.getInt("index_type");
				// getBoolean maps a numeric 0 to false and any other number to true.
				boolean unique1 = res.getBoolean("unique1");
				boolean nullable = res.getBoolean("nullable");
				String constraints1 = res.getString("constraints1");
				// Six values go to the constructor. Name, type, uniqueness, nullability and
				// constraints are set afterwards. Rows are added in cursor order.
				WF2JobIndex index = new WF2JobIndex(jobindex_id, wf_doctype_id, wf_job_id, index_id, index_role,DURATION);
				
				index.setName(index_name);
				index.setType(index_type);
				index.setUnique(unique1);
				index.setNullable(nullable);
				index.setConstraints(constraints1);
				v.addElement(index);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();   
			throw ex;    
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					ex =null;
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				ex = null;		
			}
		}
		return v;
	}			
	
	/**
	 * Any exception, SQL or not, is printed and swallowed, so callers get the documents read so
	 * far, or an empty vector, and never an exception. The cursor yields only ids, so each
	 * inDocument carries nothing but its id.
	 */
	@Override
	public Vector<inDocument> getDocsIdsByName(String docName, int userId) {
	Vector<inDocument> v = new Vector<inDocument>();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try {
	  conn = getConnection();
	  OracleConnection oracleCon = (OracleConnection)(conn.getDelegateConnection());
	  call = oracleCon.prepareCall("{call ?:= sp_getdocsIdsByName(?,?)}");
	  call.registerOutParameter(1, OracleTypes.CURSOR);
	  call.setString(2,docName);
	  call.setInt(3,userId);
	  call.execute();
	  res = (ResultSet) call.getObject(1);
	  while (res.next()) {
		  long docId = res.getLong("document_id");
		  inDocument doc = new inDocument();
		  doc.setId(docId);
		  v.add(doc);
      }
             } catch (Exception ex) {
		          ex.printStackTrace();
		        }
            
		       finally {
		          if (res != null) {
		            try
		            {
		              res.close(); } catch (Exception localException) {
		          }
		         }
		          if (call != null)
		            try {
		              call.close(); } catch (Exception ex) { Exception localException1 = null;
		          }
		          try {
		            conn.close();
		          } catch (Exception ex) {
		            ex.printStackTrace();
		            Exception localException2 = null;
		          }
	       }
	      return v;
        }
	
	/**
	 * Children are always built with isFormDesignerAttached false, because the cursor carries no
	 * column for it.
	 */
	@Override
	public Vector<inDocumentType> getDocTypeChildren(int doctypeId) throws SQLException{

	Vector<inDocumentType> v = new Vector<inDocumentType>();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try {
		conn = getConnection();
		OracleConnection oracleCon = (OracleConnection)(conn.getDelegateConnection());
		call = oracleCon.prepareCall("{call ? := sp_getDocTypeChildren(?)}");
		call.registerOutParameter(1, OracleTypes.CURSOR);
		call.setInt(2,doctypeId);
		call.execute();
		res = (ResultSet) call.getObject(1);
		v = new Vector<inDocumentType>();
		while(res.next()) {		
			boolean isFormDesignerAttached = false;
			int doctype_id = res.getInt("DOCTYPE_ID");
			String doctype_name = res.getString("DOCTYPE_NAME");	
			String doctype_ttl = res.getString("DOCTYPE_TTL");
			int doctype_ttlaction = res.getInt("DOCTYPE_TTLACTION");
			// JDBC column labels are case-insensitive, so "Doctype_mask" matches the DOCTYPE_MASK
			// column.
			String doctype_mask = res.getString("Doctype_mask");
			inDocumentType dt = new inDocumentType(doctype_id,doctype_name,isFormDesignerAttached);		
			dt.setTtl(doctype_ttl);
			dt.setTtlAction(doctype_ttlaction);
			// The mask text is stored on the mask object that the document type already holds, not
			// on a new MaskInfo.
			dt.getMask().setMask(doctype_mask);
			v.add(dt);
		}
	} catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	} finally {
		if (res != null){
			try{
				res.close();
			}
			catch(Exception e){}
		}
		if (call != null){
			try{
				call.close();
			}			
			catch(Exception e){}
		}

		if (conn != null){
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		} // *** end - finally
	}	
	return v;
}				
	
	/**
	 * The cursor is read to the end and each row replaces the previous result, so only the last
	 * row survives. With no rows, the default-constructed IndexConstraint is returned rather than
	 * null.
	 */
	@Override
	public IndexConstraint wf2GetIndexConstraint(long jobIndexId) throws SQLException{

		IndexConstraint doc = new IndexConstraint();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			// This call prepares the statement on the pooled connection itself. The CURSOR out
			// parameter is still read as a ResultSet.
			call = conn.prepareCall("{call ? := sp_wf2GetIndexConstraint(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, jobIndexId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next()) {
			int constraint_id = res.getInt("constraint_id");
			String constraint_name = res.getString("constraint_name");
			doc = new IndexConstraint(constraint_id,constraint_name);
			doc.setJobIndexId(jobIndexId);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					
				}
				}
				if (conn != null){
				try{
				res.close();
				res = null;
				}
				catch(Exception ex){
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
	}
	return doc;
	}		

	/**
	 * Only the first cursor row is used and any others are ignored. With no rows the method
	 * returns null, so callers must check for it. The fourth ConnectionInfo argument is always an
	 * empty string here.
	 */
	@Override
	public SPInfo wf2GetSPInfo(int wf2JobId) throws SQLException{
		SPInfo doc = null;
		ResultSet res = null;
		CallableStatement call = null;
			CacheConnection conn = null;
			try {
			conn = getConnection();
			call = conn.prepareCall("{call ? := sp_wf2GetSPInfo(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, wf2JobId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			if(res.next()) {
				int sp_id = res.getInt("sp_id");
				int cId = res.getInt("cid");
				String proc_name = res.getString("proc_name");
				String usrName = res.getString("usr");
				String connection = res.getString("conn");
				ConnectionInfo connectionInfo = new ConnectionInfo(cId,connection, usrName, "");
				doc = new SPInfo(sp_id,proc_name);
				doc.setConnectionInfo(connectionInfo);
		} 
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null){
				try{
				res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
				call.close();
				}
				catch(Exception e){}
			}
					
			if (conn != null){
				try{
					res.close();
					res = null;
				}
				catch(Exception ex){
					
				}
				}
				try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();		
			}
			}		
	return doc;
	}
    

    /**
     * Loads the parameters of stored procedure spId; each SPParamInfo also carries spId. An empty
     * cursor yields an empty Vector.
     */
    @Override
    public Vector<SPParamInfo> wf2GetSPParamInfo(int spId) throws SQLException {
        int param_id;
        String param_name;
        int param_order;
        int param_type;
        String param_default_value;
        Boolean isbound;
        String bound_value;

        Vector<SPParamInfo> v = new Vector<SPParamInfo>();

        ResultSet res = null;
        CallableStatement call = null;
        
        CacheConnection conn = null;

        try {
            conn = getConnection();                        
            // The cursor out-parameter type and the STRUCT rows are Oracle-specific, so the call
            // is prepared on the raw Oracle connection under the pooled one.
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // This is JDBC function-call syntax: parameter 1 receives the function's return value
            // (a REF CURSOR), and parameter 2 is the input.
            call = oracleCon.prepareCall("{call ? := sp_wf2GetSPParamInfo(?)}");            
            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setInt(2, spId);
            call.execute();

            // The cursor is only available after execute, and it comes back as a ResultSet through
            // getObject.
            res = (ResultSet)call.getObject(1);
            v = new Vector<SPParamInfo>();

            while (res.next()) {
                param_id = res.getInt("param_id");
                param_name = res.getString("param_name");
                param_order = res.getInt("param_order");
                param_type = res.getInt("param_type");
                param_default_value = res.getString("param_default_value");
                // getBoolean maps a numeric 0 to false and any other number to true. SQL NULL
                // gives false, so the boxed value is never null here.
                isbound = res.getBoolean("isbound");
                bound_value = res.getString("bound_value");

                // Construct SPParamInfo object and put it in Vector v
                SPParamInfo dt = new SPParamInfo(param_id, param_name, spId, 
                        param_type, param_order, param_default_value, 
                        isbound.booleanValue(), bound_value, 1);

                v.add(dt);
            }
            return v;
        }
        catch(SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally { // Close all
            // Close in reverse order of acquisition: result set, then statement, then connection.
            // Close failures are swallowed so the SQLException from the try block is the one that
            // propagates.
            if (res!=null) try { res.close(); } catch(Exception e) {};
            if (call!=null) try { call.close(); } catch(Exception e) {};
            if (conn != null)
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }

    /**
     * Lists the document types available to userId as inDocumentType objects with folder, TTL and
     * mask set. SQLExceptions are printed and rethrown.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Vector wf2getAllUserDocTypes(int userId) throws SQLException {
        int doctype_id;
        int TTLAction;
        int maskId;
        
        String doctype_name;
        String TTL;

        Vector v = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("{call ?:= sp_getalluserdoctypes(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            
            //set input parameters
            call.setInt(2, userId);
            call.execute();

            res = (ResultSet)call.getObject(1);

            while (res.next()) {
                // Columns are read by position, so the cursor's column order in the stored
                // function must stay doctype id, name, TTL, TTL action, mask id, folder id.
                doctype_id = res.getInt(1);
                doctype_name = res.getString(2);
                TTL = res.getString(3);
                TTLAction = res.getInt(4);
                maskId = res.getInt(5);
                int folderId = res.getInt(6);

                // The third constructor argument is passed as false rather than read from this
                // cursor.
                inDocumentType doctype = new inDocumentType(doctype_id, 
                        doctype_name, false);
                doctype.setFolderId(folderId);
                doctype.setTtl(TTL);
                doctype.setTtlAction(TTLAction);
                doctype.getMask().setMaskId(maskId);

                v.add(doctype);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all

            if (res != null)
                try {
                    res.close();
                } catch (Exception e) {
                };
            if (call != null)
                try {
                    call.close();
                } catch (Exception ex) {
                    Exception ex1 = ex;
                }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                Exception ex1 = ex;
            }
        }
    }

    /**
     * Lists the document types userId can work with, including workflow, timing, folder path and
     * role, read from one object column per row.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Vector wf2getAppDocTypes(int userId) throws SQLException {
        int TTLAction;
        int role;
        int maskId;

        boolean isFDAttached;
        boolean isTimed;

        String wfDescription;
        String doctype_name;
        String folderPath;
        String TTL;

        Vector v = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("{call ?:= sp_getAppUserDoctypes(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            
            //set input parameters
            call.setInt(2, userId);
            // execute statement
            call.execute();

            res = (ResultSet)call.getObject(1);

            // fetch data
            while (res.next()) {
                Object[] attrs = null;

                // Each row has a single column holding an Oracle object, and its attributes come
                // back in the object type's declared order. Numbers arrive as BigDecimal and text
                // as String, so indexes 0 to 12 must match the type's 13 attributes exactly.
                STRUCT struct = (STRUCT)res.getObject(1);
                attrs = struct.getAttributes();

                wfDescription = (String)attrs[0];
                // Every numeric attribute must be non-null, because intValue is called on the
                // element directly. Any fraction is dropped, so 7.9 becomes 7.
                int wfId = ((BigDecimal)attrs[1]).intValue();
                int doctype_id = ((BigDecimal)attrs[2]).intValue();
                // Any positive value means true; 0 or a negative value means false. For example, 1
                // gives true and 0 gives false.
                isTimed = (((BigDecimal)attrs[3]).intValue()) > 0;
                int maxTime = ((BigDecimal)attrs[4]).intValue();
                doctype_name = (String)attrs[5];
                isFDAttached = (((BigDecimal)attrs[6]).intValue()) > 0;
                int folderId = ((BigDecimal)attrs[7]).intValue();
                folderPath = (String)attrs[8];
                TTL = (String)attrs[9];
                TTLAction = ((BigDecimal)attrs[10]).intValue();
                maskId = ((BigDecimal)attrs[11]).intValue();
                role = ((BigDecimal)attrs[12]).intValue();

                inDocumentType doctype =
                    new inDocumentType(doctype_id, doctype_name, isFDAttached);

                doctype.setWfId(wfId);
                doctype.setWfName(wfDescription);
                doctype.setTimed(isTimed);
                doctype.setMaxTime(maxTime);
                doctype.setFolderId(folderId);
                doctype.setFolderPath(folderPath);
                doctype.setTtl(TTL);
                doctype.setTtlAction(TTLAction);
                doctype.getMask().setMaskId(maskId);
                doctype.setRole(role);

                v.add(doctype);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all

            if (res != null)
                try {
                    res.close();
                } catch (Exception e) {
                };
            if (call != null)
                try {
                    call.close();
                } catch (Exception ex) {
                    Exception ex1 = ex;
                }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                Exception ex1 = ex;
            }
        }
    }

    /**
     * Same row mapping as wf2getAppDocTypes, limited to the children of doctypeID for userId.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Vector getAppDoctypeChilren(int userId, int doctypeID) throws SQLException {  
        fLogger.entering(this.getClass().getName(), "getAppDoctypeChilren", 
                doctypeID);
        
        Vector v = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall(
                    "{call ?:= sp_getAppDoctypeChildren(?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            
            call.setInt(2, userId);
            call.setInt(3, doctypeID);
            // These two log lines bracket execute, so the time spent in the stored function shows
            // in the log.
            fLogger.info("sp_getAppDoctypeChildren");
            call.execute();
            fLogger.info("end sp_getAppDoctypeChildren");
            
            res = ((ResultSet)call.getObject(1));
            String wfDescription, doctype_name, folderPath, TTL;

            inDocumentType doctype;
            boolean isFDAttached, isTimed;

            while (res.next()) {
                Object[] attrs = null;

                // Same 13-attribute object layout as in wf2getAppDocTypes; both readers must
                // change together if the type changes.
                STRUCT struct = (STRUCT)res.getObject(1);
                attrs = struct.getAttributes();

                wfDescription = (String)attrs[0];
                int wfId = ((BigDecimal)attrs[1]).intValue();
                int doctype_id = ((BigDecimal)attrs[2]).intValue();
                isTimed = (((BigDecimal)attrs[3]).intValue()) > 0;
                int maxTime = ((BigDecimal)attrs[4]).intValue();
                doctype_name = (String)attrs[5];
                isFDAttached = (((BigDecimal)attrs[6]).intValue()) > 0;
                int folderId = ((BigDecimal)attrs[7]).intValue();
                folderPath = (String)attrs[8];
                TTL = (String)attrs[9];
                int TTLAction = ((BigDecimal)attrs[10]).intValue();
                int maskId = ((BigDecimal)attrs[11]).intValue();
                
                int role = ((BigDecimal)attrs[12]).intValue();

                doctype = new inDocumentType(doctype_id, doctype_name, 
                        isFDAttached);

                doctype.setWfId(wfId);
                doctype.setWfName(wfDescription);
                doctype.setTimed(isTimed);
                doctype.setMaxTime(maxTime);
                doctype.setFolderId(folderId);
                doctype.setFolderPath(folderPath);
                doctype.setTtl(TTL);
                doctype.setTtlAction(TTLAction);
                doctype.getMask().setMaskId(maskId);
                doctype.setRole(role);

                v.add(doctype);
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally { // Close all

            if (res != null)
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                };
            if (call != null)
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        
        // The exit entry records how many document types were read.
        fLogger.exiting(this.getClass().getName(), "getAppDoctypeChilren", 
                v.size());
        
        return v;
    }

    /**
     * Loads the jobs of workflow wfId as Workflow2JobInfo objects, in the order the cursor returns
     * them.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Vector wF2GetWorkFlowJobs(int wfId) throws SQLException {
        int wf_job_id;
        int job_id;
        int DURATION;
        int job_amount;
        int job_time;
        int job_order;
        int the_job_order;
        int end_job;
        int sp_id;

        String wf_description;
        String jobDesc;

        Vector v = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("{call ?:=sp_wf2GetWorkFlowJobs(?)}");

            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setInt(2, wfId);
            call.execute();

            res = (ResultSet)call.getObject(1);

            v = new Vector();

            while (res.next()) {
                wf_job_id = res.getInt("wf_job_id");
                // The wfId parameter is overwritten from each row's wf_id column, so every job
                // carries the value its own row reports.
                wfId = res.getInt("wf_id");
                job_id = res.getInt("job_id");
                DURATION = res.getInt("DURATION");
                // The cursor columns accum_amount and accum_time feed job_amount and job_time.
                job_amount = res.getInt("accum_amount");
                job_time = res.getInt("accum_time");
                job_order = res.getInt("job_order");
                the_job_order = res.getInt("the_job_order");
                end_job = res.getInt("end_job");
                sp_id = res.getInt("sp_id");
                wf_description = res.getString("wf_description");
                jobDesc = res.getString("description");

                Workflow2JobInfo jobInfo =
                    new Workflow2JobInfo(wf_job_id, job_id, jobDesc, job_order, the_job_order,
                                         end_job, wfId, wf_description, DURATION,
                                         job_amount, job_time, sp_id, 0);

                v.add(jobInfo);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all

            if (res != null)
                try {
                    res.close();
                } catch (Exception e) {
                };
            if (call != null)
                try {
                    call.close();
                } catch (Exception ex) {
                    Exception ex1 = ex;
                }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                Exception ex1 = ex;
            }
        }
    }

    /**
     * Loads the constraint parts of one job index; jobIndexId is bound as a long, matching its
     * type.
     */
    @Override
    public Vector<IndexConstraintPart> wf2GetIndexConstraintParts(
            long jobIndexId) throws SQLException {
        int constraintdet_id;
        int type;
        int relation;
        int nextwf_job_id;
        int index_id;
        int order;

        String index_name;
        String nextwf_job;

        String VALUE;

        Vector<IndexConstraintPart> v = new Vector<IndexConstraintPart>();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();            
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall(
                    "{call ? := sp_wf2GetIndexConstraintParts(?)}");            

            //register output parameter
            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setLong(2, jobIndexId);
            call.execute();

            res = (ResultSet)call.getObject(1);
            v = new Vector<IndexConstraintPart>();

            while (res.next()) {
                constraintdet_id = res.getInt("constraintdet_id");
                type = res.getInt("type");
                VALUE = res.getString("VALUE");
                relation = res.getInt("relation");
                nextwf_job_id = res.getInt("nextwf_job_id");
                nextwf_job = res.getString("nextwf_job");
                index_name = res.getString("index_name");
                index_id = res.getInt("index_id");
                order = res.getInt("det_order");

                // Construct IndexConstraintPart object and put it in Vector v
                IndexConstraintPart dt =
                    new IndexConstraintPart(constraintdet_id, VALUE, type, relation,
                                            jobIndexId, 0, nextwf_job_id, order);
                dt.setNextJobName(nextwf_job);
                dt.setIndexName(index_name);
                v.add(dt);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all
            if (res != null)
                try {
                    res.close();
                } catch (Exception e) {
                };
            if (call != null)
                try {
                    call.close();
                } catch (Exception e) {
                };
            if (conn != null)
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }

    /**
     * Returns one [job_id, end_job] pair per row for workflow wfId.
     */
    @Override
    public Vector wf2GetEndJob(int wfId) throws SQLException {
        Vector v = new Vector();
        Vector v1 = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("{ call ? := SP_WF2GETENDJOB(?) }");

            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setInt(2, wfId);
            call.execute();

            res = (ResultSet)call.getObject(1);

            // Each row becomes a two-element Vector of Integer, [job_id, end_job], for example
            // [12, 1].
            while (res.next()) {
                v1 = new Vector();
                int jobId = res.getInt("job_id");
                int endJob = res.getInt("end_job");
                v1.addElement(new Integer(jobId));
                v1.addElement(new Integer(endJob));
                v.addElement(v1);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns one [job_id, the_job_order] pair per row for workflow wfId.
     */
    @Override
    public Vector wf2GetTheJobOrder(int wfId) throws SQLException {
        Vector v = new Vector();
        Vector v1 = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("{ call ? := SP_WF2GETTHEJOBORDER(?) }");
            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setInt(2, wfId);
            call.execute();

            res = (ResultSet)call.getObject(1);

            // Each row becomes [job_id, the_job_order] as Integers, for example [12, 3].
            while (res.next()) {
                v1 = new Vector();
                int jobId = res.getInt("job_id");
                int the_order = res.getInt("the_job_order");

                v1.addElement(new Integer(jobId));
                v1.addElement(new Integer(the_order));

                v.addElement(v1);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns one [wf_job_id, x, y] triple per row, the stored position of each workflow job.
     */
    @Override
    public Vector wf2GetWorkflowShapes(int wfId) throws SQLException {
        Vector v = new Vector();
        Vector v1 = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("{ call ? := sp_getWorkflowShapes(?) }");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            //set input parameters
            call.setInt(2, wfId);
            call.execute();
            res = (ResultSet)call.getObject(1);
            // Each row becomes [wf_job_id, x, y] as Integers, for example [5, 120, 40].
            while (res.next()) {
                v1 = new Vector();
                int wfJobId = res.getInt("wf_job_id");
                int xpos = res.getInt("x");
                int ypos = res.getInt("y");
                v1.addElement(new Integer(wfJobId));
                v1.addElement(new Integer(xpos));
                v1.addElement(new Integer(ypos));
                v.addElement(v1);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Moves task taskId on for userId and returns the stored function's text result. SQLExceptions
     * are printed and rethrown.
     */
    @Override
    public String wF2SendToNextJob(int taskId, int userId) throws SQLException {
        String res;
        CallableStatement call = null;
        
        CacheConnection conn = null;

        try {
            conn = getConnection();
            // Only a VARCHAR comes back, with no Oracle-specific type, so the call is prepared on
            // the pooled connection directly.
            call = conn.prepareCall("{ call ?:= sp_WF2SendToNextJob(?,?)}");
            call.registerOutParameter(1, java.sql.Types.VARCHAR);

            //set input parameters
            call.setInt(2, taskId);
            call.setInt(3, userId);
            call.execute();
            // This is the string the stored function returns; it is null when the function returns
            // SQL NULL.
            res = call.getString(1);
            return res;
        } catch (SQLException ex) {
            ex.printStackTrace();

            throw ex;
            
        } finally { // Close all
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns one four-element entry per constraint-detail relation of workflow wfId.
     */
    @Override
    public Vector wf2GetConstraintDetRels(int wfId) throws SQLException {
        Vector v = new Vector();
        Vector v1 = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();            
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall(
                    "{ call ? := sp_getWf2ConstraintDetRels(?) }");
            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setInt(2, wfId);
            call.execute();

            res = (ResultSet)call.getObject(1);

            // The pair is stored in a different order from the one it is read in: [det1, relation,
            // det2, nextwf_job_id], so a row with det1 4, det2 9, relation 2 and next 30 becomes
            // [4, 2, 9, 30]. Consumers index these positions, so the order is part of the
            // contract.
            while (res.next()) {
                v1 = new Vector();
                int det1 = res.getInt("det1_id");
                int det2 = res.getInt("det2_id");
                int rel = res.getInt("relation");
                int next = res.getInt("nextwf_job_id");

                v1.addElement(new Integer(det1));
                v1.addElement(new Integer(rel));
                v1.addElement(new Integer(det2));
                v1.addElement(new Integer(next));

                v.addElement(v1);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;

        } finally { // Close all
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Vector getAllReports(int clientID) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getAllReports");
        
        // Any Exception is logged and swallowed, not rethrown. A failure before the cursor is read
        // returns null, while a failure during the loop returns the rows read so far.
        Vector v = null;

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // The packaged function takes no arguments, so the only bind is the returned cursor.
            // clientID is not passed to it.
            call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getAllReports}");
            call.registerOutParameter(1, OracleTypes.CURSOR);

            fLogger.info("getAllReports");
            call.execute();
            fLogger.info("end getAllReports");
           
            res = (ResultSet)call.getObject(1);
            v = new Vector();

            while (res.next()) {
                JReport bean = new JReport();
                bean.setID(res.getInt("REPORT_ID"));
                bean.setName(res.getString("REPORT_NAME"));
                bean.setStoredProcedureName(res.getString("PROCNAME"));
                v.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally { // Close all

            if (res != null)
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            if (call != null)
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            if (conn != null)
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
        }
        
        // v stays null when the query failed
        fLogger.exiting(this.getClass().getName(), "getAllReports", 
                v == null ? 0 : v.size());
        
        return v;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Hashtable getNodeEmployeeReports(int clientID, int nodeID) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getNodeEmployeeReports", 
                nodeID);
        
        // Errors are logged and not rethrown. On failure the caller gets an empty or partly filled
        // table, never null.
        Hashtable htItems = new Hashtable();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall(
                    "{call ? := ECMS_REPORTS.sp_getNodeEmployeeReports(?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setInt(2, nodeID);
            call.setInt(3, clientID);
            fLogger.info("sp_getNodeEmployeeReports");
            call.execute();
            fLogger.info("end sp_getNodeEmployeeReports");
            res = (ResultSet)call.getObject(1);

            while (res.next()) {
                FieldSet item = new FieldSet();
                int id = res.getInt("REPORT_ID");
                item.setField("reportID", id);
                item.setField("reportName", res.getString("REPORT_NAME"));
                item.setField("procName", res.getString("PROCNAME"));
                
                // Rows are keyed by REPORT_ID, so a repeated id replaces the earlier entry and the
                // last row wins.
                htItems.put(id, item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally { // Close all
            if (res != null)
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            if (call != null)
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            if (conn != null)
                try {
                    conn.close();
                } catch (Exception ex) {
                     fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
        }
        
        fLogger.exiting(this.getClass().getName(), "sp_getNodeEmployeeReports");
        return htItems;
    }



    @Override
    public Vector getNodeAndNotNodeReports(int clientID , int nodeID) throws SQLException {
		// The result holds two vectors: index 0 has the reports on the node and index 1 has those
		// not on it. Any exception leaves it empty rather than half filled, because both are added
		// only after both reads succeed.
		Vector v = new Vector() ;
		ResultSet res = null ;
		CallableStatement call = null ;	
		CacheConnection conn = null ;
		try {

			conn = getConnection() ; 
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection(); 

			// This runs on its own pooled connection before the cursor call here. It logs and
			// swallows its own errors, so a failure there yields an empty first list, not an
			// exception.
			Vector vecNodeReports = getNodeReports(clientID, nodeID);

            // The out parameter type -10 is the Oracle ref cursor type, which is why the result is
            // read back with getObject(1) and cast to ResultSet.
            call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getNotNodeReports(?)}") ;
            call.registerOutParameter(1, -10) ;
            call.setInt(2 , nodeID) ;
            call.execute() ;
            res = (ResultSet)call.getObject(1) ;

			Vector vecNotNodeReports = new Vector();

            while (res.next()) {

                // Reports not on the node carry node ID 0 and a null node name.
                JNodeReport bean = new JNodeReport(0,null,res.getInt("REPORT_ID"),
                    res.getString("REPORT_NAME"));

                vecNotNodeReports.add(bean);
            }

			// These are closed on success and again in finally. The second close is wrapped and
			// ignored.
			res.close() ;
			call.close() ;

			v.add(vecNodeReports);
			v.add(vecNotNodeReports);

		} catch(Exception ex) {
			ex.printStackTrace() ;
		} finally {
			try {
				if (res != null)
					res.close() ;
			} catch (Exception ex) {}
			try {
				if (call != null)
					call.close() ;
			} catch (Exception ex) {}
			try {
				if (conn != null)
					conn.close() ;
			} catch (Exception ex) {}
		}
        return v ;
    }

	@Override
	public Vector getAllNodeReports(int clientID) throws SQLException {
		fLogger.entering(getClass().getName(), "getAllNodeReports");
		Vector v = null;
		ResultSet res = null ;
		CallableStatement call = null ;
		CacheConnection conn = null ;
		try {
			conn = getConnection() ;
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

			call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getAllNodeReports}") ;
			call.registerOutParameter(1, -10) ;

			fLogger.info("getAllNodeReports");
			call.execute() ;
			fLogger.info("end getAllNodeReports");


			res = (ResultSet)call.getObject(1) ;
			// The vector is created only after the call has executed. An exception thrown earlier
			// leaves it null when the exit trace reads its size.
			v = new Vector() ;

			JNodeReport bean = null;

			while(res.next()){
				bean = new JNodeReport(res.getInt("NODE_ID") ,
					res.getString("NODE_NAME"),
					res.getInt("REPORT_ID"),
					res.getString("REPORT_NAME"));
				v.add(bean);
			}
		} catch(Exception ex) {
			ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;
		} finally {
			try {
				if (res != null)
					res.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (call != null)
					call.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (conn != null)
					conn.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
		}
		// The exit trace records the number of rows read.
		fLogger.exiting(getClass().getName(), "getAllNodeReports",v.size());

		return v ;
	}

    @Override
    public Vector getNodeReports(int clientID , int nodeID) throws SQLException {
	    fLogger.entering(getClass().getName() , "getNodeReports",(nodeID));

		Vector	vecNodeReports = new Vector();
        ResultSet res = null ;
        CallableStatement call = null ;
        CacheConnection conn = null ;
        try {

            conn = getConnection() ;
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

			call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getNodeReports(?)}");
            call.registerOutParameter(1, -10) ;
			call.setInt(2 , nodeID);

			fLogger.info("sp_getNodeReports");
		    call.execute() ;
			fLogger.info("end sp_getNodeReports");

			res = (ResultSet)call.getObject(1);

            while (res.next()) {

                JNodeReport bean = new JNodeReport(res.getInt("NODE_ID"),
                        res.getString("NODE_NAME"),
                        res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"));

				vecNodeReports.add(bean);
            }

		}
		catch(Exception ex) {
			ex.printStackTrace() ;
		}
		finally {
			try {
				if (res != null)
					res.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (call != null)
					call.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (conn != null)
					conn.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
		}
        fLogger.exiting(getClass().getName(),"getNodeReports",vecNodeReports.size());

        return vecNodeReports ;
    }

	@Override
	public void updateNodeReports(int clientID , int nodeID ,
	 String selectedReps) throws SQLException {
		fLogger.entering(getClass().getName() , "updateNodeReports");

		CallableStatement call = null ;
		CacheConnection conn = null ;
			try {

				conn = getConnection() ;
				OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();


				call = oracleCon.prepareCall ("{ call ECMS_REPORTS.sp_updateNodeReports(?,?)}") ;

				call.setInt(1 , nodeID) ;
				// The selected reports go to the procedure as one string. Its format is whatever
				// sp_updateNodeReports parses.
				call.setString(2,selectedReps);

				fLogger.info("updateNodeReports");
				call.execute() ;
				fLogger.info("updateNodeReports");

			}catch (SQLException ex) {
				ex.printStackTrace() ;
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
				throw ex ;
			} finally {
				try {
					call.close() ;
				} catch (Exception ex) {
					ex.printStackTrace() ;
					fLogger.log(Level.SEVERE,ex.getMessage(),ex);
					fLogger.severe(ex.getMessage()) ;
				}
				try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
			}
			fLogger.exiting(getClass().getName() , "updateNodeReports");
	}

    @Override
    public Vector getAllNodeEmployeeReports(int clientID) throws SQLException {
	    fLogger.entering(getClass().getName() , "getAllNodeEmployeeReports");
		Vector v = null;
		ResultSet res = null ;
		CallableStatement call = null ;
		CacheConnection conn = null ;

		try {
			conn = getConnection() ;
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

			call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getAllNodeEmployeeReports}") ;
			call.registerOutParameter(1, -10) ;

			fLogger.info("getAllNodeEmployeeReports");
			call.execute() ;
			fLogger.info("end getAllNodeEmployeeReports");


			res = (ResultSet)call.getObject(1) ;
			v = new Vector() ;

            JNodeEmployeeReport bean = null;

			while(res.next()){
				bean = new JNodeEmployeeReport(
			      res.getInt("NODE_ID"),
				  res.getString("NODE_NAME"),
				  res.getInt("EMPLOYEE_ID"),
                  res.getString("EMPLOYEE_NAME"),
				  res.getInt("REPORT_ID"),
				  res.getString("REPORT_NAME") ,
				  0);
				v.add(bean);
			}
		} catch(Exception ex) {
			ex.printStackTrace() ;
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage()) ;
		} finally {
			try {
				if (res != null)
					res.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (call != null)
					call.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (conn != null)
					conn.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
		}
		fLogger.exiting(getClass().getName() , "getAllNodeEmployeeReports",v.size());
		return v ;
	}

    @Override
    public Vector getReportAndNotReportEmployees(int clientID , int nodeID , int reportID) throws SQLException {
		fLogger.entering(getClass().getName() , "getReportAndNotReportEmployees");

		// The result holds two vectors. Index 0 has the employees on the report, with role 0.
		// Index 1 has the employees not on it, with report ID 0, a null report name and their
		// ROLE_VALUE.
		Vector v = new Vector() ;
		ResultSet res = null ;
		CallableStatement call = null ;	
		CacheConnection conn = null ;
		try {

			conn = getConnection() ; 
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection(); 

            call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getNodeReportEmployees(?,?)}") ;

            call.registerOutParameter(1, -10) ;
            call.setInt(2 , nodeID) ;
			call.setInt(3 , reportID) ;

			fLogger.info("sp_getNodeReportEmployees");
            call.execute() ;
			fLogger.info("sp_getNodeReportEmployees");

			res = (ResultSet)call.getObject(1) ;

			Vector vecReportEmployees = new Vector();

            while (res.next()) {

				JNodeEmployeeReport bean = new JNodeEmployeeReport(
					0,null,
					res.getInt("EMPLOYEE_ID"),
					res.getString("EMPLOYEE_NAME"),
					res.getInt("REPORT_ID"),
					res.getString("REPORT_NAME") ,
					0);

				vecReportEmployees.add(bean);
			}
			// The first cursor and statement are closed here because the variables are reused for
			// the second call. After that, finally can only reach the second pair.
			res.close();
			call.close();

			// The second procedure takes the same node and report IDs in the same order as the
			// first.
			call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getNodeNotReportEmployees(?,?)}") ;

            call.registerOutParameter(1, -10) ;
            call.setInt(2 , nodeID) ;
			call.setInt(3 , reportID) ;

			fLogger.info("sp_getNodeNotReportEmployees");
            call.execute() ;
			fLogger.info("sp_getNodeNotReportEmployees");

			res = (ResultSet)call.getObject(1) ;

			Vector vecNotReportEmployees = new Vector();

			 while (res.next()) {

				JNodeEmployeeReport bean = new JNodeEmployeeReport(
					0,null,
					res.getInt("EMPLOYEE_ID"),
					res.getString("EMPLOYEE_NAME"),
					0,null,
					res.getInt("ROLE_VALUE"));

				 vecNotReportEmployees.add(bean);
			}
			res.close() ;
			call.close() ;

			// As with the node reports, both lists are added only after both cursors were read, so
			// any failure returns an empty vector.
			v.add(vecReportEmployees);
			v.add(vecNotReportEmployees);

		} catch(Exception ex) {
			ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;
		} finally {
			try {
				if (res != null)
					res.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (call != null)
					call.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {
				if (conn != null)
					conn.close() ;
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
		}
		fLogger.exiting(getClass().getName() , "getReportAndNotReportEmployees");

        return v ;
    }

	@Override
	public void updateReportEmployees(int clientID , int nodeID , int reportID ,
	 String selectedReps) throws SQLException {
		fLogger.entering(getClass().getName() , "updateReportEmployees");

		CallableStatement call = null ;
		CacheConnection conn = null ;
			try {

				conn = getConnection() ;
				OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();


				// The parameter order must match the procedure: node ID, report ID, then the
				// selected employees string.
				call = oracleCon.prepareCall ("{ call ECMS_REPORTS.sp_updateReportEmployees(?,?,?)}") ;

				call.setInt(1 , nodeID) ;
				call.setInt(2 , reportID) ;
				call.setString(3,selectedReps);

				fLogger.info("sp_updateReportEmployees");
				call.execute() ;
				fLogger.info("sp_updateReportEmployees");

			}catch (SQLException ex) {
				ex.printStackTrace() ;
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
				throw ex ;
			} finally {
				try {
					call.close() ;
				} catch (Exception ex) {
					ex.printStackTrace() ;
					fLogger.log(Level.SEVERE,ex.getMessage(),ex);
					fLogger.severe(ex.getMessage()) ;
				}
				try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
			}
			fLogger.exiting(getClass().getName() , "updateReportEmployees");
	}

	@Override
	public int addReportPageSource(int clientID , JReportPageSource bean) throws SQLException {
	    fLogger.entering(getClass().getName() , "addReportPageSource");

		CallableStatement call = null ;
		CacheConnection conn = null ;
		int ID = -1 ;
        try  {

            conn = getConnection() ;
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();


            // This is a function call whose integer return is the new page source ID. The -1
            // default is never returned, because a failure rethrows.
            call = oracleCon.prepareCall ("{ ? = call ecms_reports.sp_addReportPageSource(?,?,?,?)}") ;
            call.registerOutParameter(1 , Types.INTEGER) ;
            call.setString( 2, bean.getName());
            // Width and height are passed as strings, not numbers.
            call.setString( 3, bean.getWidth());
            call.setString( 4, bean.getHeight());
            call.setInt(    5, bean.getOrientation() );

			fLogger.info("sp_addReportPageSource");
            call.execute() ;
			fLogger.info("end sp_addReportPageSource");

			ID = call.getInt(1);
        } catch (SQLException ex) {
            ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;
            throw ex ;
        } finally {
            try {
                call.close() ;
            } catch (Exception ex) {
                ex.printStackTrace() ;
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
		fLogger.exiting(getClass().getName() , "addReportPageSource",ID);

		return ID ;
	}

    /**
     * The connection and statement are prepared before the try. Failures there propagate directly
     * to the caller, and only errors during execution or reading are caught.
     */
    public Vector   getProcParams( java.lang.String procName ) throws SQLException {
		fLogger.entering(getClass().getName() , "getProcParams",(procName));

		CallableStatement call = null ;
		CacheConnection conn = null ;
		ResultSet res = null ;
		conn = getConnection();

	    Vector v = new Vector();
	    OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
	    call = oracleCon.prepareCall ("{call ? := ecms_reports.sp_getProcedureParams(?)}");
	    call.registerOutParameter(1 , -10 ) ;
		call.setString(2 , procName);

	    try {
			fLogger.info("sp_getProcedureParams");
	      call.execute() ;
			fLogger.info("end sp_getProcedureParams");


	      res = (ResultSet)call.getObject(1)  ;

	      while (res.next()) {
	        JRepProcParam param = new JRepProcParam() ;

	        // Column labels are looked up without regard to case under JDBC, so the mixed case
	        // here does not matter.
	        param.setId(res.getInt("param_id"));
			param.setName(res.getString("param_name"));
	        param.setVirtualName(res.getString("PARAM_VIRTUALNAME"));
	        param.setDefValue(res.getString("PARAM_DEFAULTVALUE"));
	        param.setDataType(res.getInt("param_type")) ;
			param.setStatus(res.getInt("param_status")) ;
			// The parameter position from the database becomes the order used by JRepProcParam.
			param.setOrder(res.getInt("param_position")) ;
	        param.setNullable(res.getInt("PARAM_NULLABLE")) ;

	        v.add(param) ;
	      }

	    } catch (SQLException ex) {
	      ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;


	      ex.getErrorCode() ;

	    } finally {
	      try { if (res != null) res.close(); } catch (Exception ex) { ex.printStackTrace(); }
	      try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
	      try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
	    }
	    fLogger.exiting(getClass().getName() , "getProcParams",v.size());

		return v ;

	}

    @Override
    public boolean updateReportParams(int clientID , JRepProcParam param) throws SQLException {
	    fLogger.entering(getClass().getName() , "updateReportParams");

		CallableStatement call = null ;
		CacheConnection conn = null ;
		conn = getConnection();

		try {

	        OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

	        // The seven placeholders are bound in this order: parameter ID, report ID, virtual
	        // name, default value, status, nullable flag, data type.
	        call = oracleCon.prepareCall ("{call ecms_reports.sp_updateReportParam(?,?,?,?,?,?,?)}") ;

	        call.setInt(1 , param.getId()) ;
	        call.setInt(2 , param.getReportID()) ;
	        call.setString(3 , param.getVirtualName()) ;
	        call.setString(4 , param.getDefValue()) ;
	        call.setInt(5 , param.getStatus()) ;
	        call.setInt(6 , param.getNullable()) ;
	        call.setInt(7 , param.getDataType()) ;

			fLogger.info("sp_updateReportParam");
	        call.execute() ;
			fLogger.info("sp_updateReportParam");

	        // The update is committed on the raw Oracle connection right after the call.
	        oracleCon.commit() ;

	    } catch (SQLException ex) {
	      ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;
	      throw ex ;
	    } finally {
	        try {
	            call.close() ;
	        } catch (Exception ex) {
	            ex.printStackTrace() ;
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
	        }
	        try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
	    }
	    fLogger.exiting(getClass().getName() , "updateReportParams");

	    // The method returns true whenever no exception was raised, whether or not a row changed.
	    return true ;
	}

	@Override
	public void    updateReportPageSource(int clientID , com.zendano.incommon.report.JReportPageSource bean) throws SQLException {
	    fLogger.entering(getClass().getName() , "updateReportPageSource");
		CallableStatement call = null ;
		CacheConnection conn = null ;
		try {

			conn = getConnection() ;
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();


			// The first placeholder is the existing page source ID. The rest follow the same order
			// as addReportPageSource.
			call = oracleCon.prepareCall ("{ call ecms_reports.sp_updateReportPageSource(?,?,?,?,?)}") ;
			call.setInt(1 , bean.getID()) ;
			call.setString( 2, bean.getName());
			call.setString( 3, bean.getWidth());
			call.setString( 4, bean.getHeight());
			call.setInt(    5, bean.getOrientation() );

			fLogger.info("sp_updateReportPageSource");
			call.execute() ;
			fLogger.info("sp_updateReportPageSource");

		} catch (SQLException ex) {
			ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;
			throw ex ;
		} finally {
			try {
				call.close() ;
			} catch (Exception ex) {
				ex.printStackTrace() ;
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
			}
			try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
		}
	    fLogger.exiting(getClass().getName() , "updateReportPageSource");

	}

	@Override
	public boolean deleteReportPageSource(int clientID ,  int id) throws SQLException {
		CallableStatement call = null ;
		CacheConnection conn = null ;
        boolean res = false ;
        try {

            conn = getConnection() ;
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

			// The ID is an int, so the concatenated text holds only digits and an optional minus
			// sign.
			PreparedStatement pStatment  =
	        oracleCon.prepareStatement("DELETE FROM PAGESOURCE WHERE PAGESOURCE_ID = "+id);

            int deletedRows = pStatment.executeUpdate();

            // The result is true when at least one row was deleted. An unknown ID gives false, not
            // an exception.
            res = ( deletedRows != 0);
            // The delete is committed before the method returns.
            oracleCon.commit() ;

         } catch (SQLException ex) {
            ex.printStackTrace() ;
            throw ex ;
        } finally {
            try {
                if (call != null)
                    call.close() ;
            } catch (Exception ex) {

            }

			try {
				if (conn != null)
					conn.close();
			} catch (Exception ex) {

			}
        }

        return res ;
	}

	@Override
	public boolean isReportPageSourceUsed(int clientID , int id) throws SQLException {
		CallableStatement call = null ;
		CacheConnection conn = null ;
        boolean res = false ;
        try {

            conn = getConnection() ;
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();


			// This counts report rows that refer to the page source. A non-zero count means the
			// page source is in use.
			PreparedStatement pStatment  =
	        oracleCon.prepareStatement("SELECT COUNT(*)  FROM REPORT WHERE PAGESOURCE_ID = "+id);

            ResultSet rs            = pStatment.executeQuery() ;
            // An empty result set is treated as a count of 0.
            int	count  				= rs.next() ? rs.getInt(1) : 0 ;

            res = ( count != 0);



         } catch (SQLException ex) {
            ex.printStackTrace() ;
            throw ex ;
        } finally {
            try {
	            call.close() ;
            } catch (Exception ex) {
	            ex.printStackTrace() ;
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

        return res ;

	}

	@Override
	public int addReportHeaderFooterMaster(int clientID , JReportHeaderFooterMaster bean) throws SQLException {
		fLogger.entering(getClass().getName(),"addReportHeaderFooterMaster");
		CallableStatement call = null ;
		CacheConnection conn = null ;
		int masterID = -1 ;
        try  {

            conn = getConnection() ;
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();


            // The procedure's integer return is the new master ID. Parameters follow this order:
            // kind, name, background color, border.
            call = oracleCon.prepareCall ("{ ? = call ecms_reports.sp_addReportHFMaster(?,?,?,?)}") ;
            call.registerOutParameter(1 , Types.INTEGER) ;
            call.setInt(2, bean.getKind());
			call.setString(3,bean.getName());
            call.setString( 4, bean.getBackgroundColor());
            call.setString(    5, bean.getBorder()) ;


			fLogger.info("sp_addReportHFMaster");
            call.execute() ;
			fLogger.info("end sp_addReportHFMaster");


            // Any failure rethrows, so the returned ID always comes from the procedure and never
            // from the -1 default.
            masterID = call.getInt(1);
        } catch (SQLException ex) {
            ex.printStackTrace() ;
			fLogger.log(Level.SEVERE,ex.getMessage(),ex);
			fLogger.severe(ex.getMessage()) ;
            throw ex ;
        } finally {
            try {
                call.close() ;
            } catch (Exception ex) {
	            ex.printStackTrace() ;
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage()) ;
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
		fLogger.exiting(getClass().getName(),"addReportHeaderFooterMaster",masterID);

		return masterID ;
	}

    @Override
    public void updateReportHeaderFooterMaster(int clientID, JReportHeaderFooterMaster bean)
            throws SQLException {
        fLogger.entering(getClass().getName(), "updateReportHeaderFooterMaster");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            int i = 0;
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // Parameters are bound by position, so the order of the setters must match the
            // procedure's parameter list. After the last setter, i equals 4, one per placeholder.
            call = oracleCon.prepareCall("{ call ecms_reports.sp_updateReportHFMaster(?,?,?,?)}");
            i++;
            call.setInt(i, bean.getID());
            i++;
            call.setString(i, bean.getName());
            i++;
            call.setString(i, bean.getBackgroundColor());
            i++;
            call.setString(i, bean.getBorder());
            fLogger.info("sp_updateReportHFMaster");
            call.execute();
            fLogger.info("sp_updateReportHFMaster");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            // Each failure is logged and then the same exception is rethrown to the caller.
            // Because of the throw, the exiting entry below is not logged on that path.
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        fLogger.exiting(getClass().getName(), "updateReportHeaderFooterMaster");
    }

    @Override
    public boolean deleteReportHeaderFooterMaster(int clientID, int id)
            throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res = false;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            PreparedStatement pStatment = oracleCon.prepareStatement("DELETE FROM REPORT_HEADERFOOTER_MASTER "
                     + " WHERE RHFM_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            // True when at least one row was removed. An ID that does not exist gives false, not
            // an exception.
            res = (deletedRows != 0);
            oracleCon.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    @Override
    public boolean isReportHeaderMasterUsed(int clientID, int id)
            throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res = false;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // COUNT(*) always returns exactly one row, so next() is called once without a check.
            // The result is true when any report uses this ID as its header.
            PreparedStatement pStatment = oracleCon.prepareStatement("SELECT COUNT(*) FROM REPORT WHERE REPORTHEADER_ID = " + id);
            ResultSet rs = pStatment.executeQuery();
            rs.next();
            int count = rs.getInt(1);
            res = (count != 0);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    @Override
    public boolean isReportFooterMasterUsed(int clientID, int id)
            throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res = false;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // Same check as isReportHeaderMasterUsed, against the footer column.
            PreparedStatement pStatment = oracleCon.prepareStatement("SELECT COUNT(*) FROM REPORT WHERE REPORTFOOTER_ID = " + id);
            ResultSet rs = pStatment.executeQuery();
            rs.next();
            int count = rs.getInt(1);
            res = (count != 0);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    @Override
    public int addReportHeaderFooterDetail(int clientID, JReportHeaderFooterDetail bean)
            throws SQLException {
        fLogger.entering(getClass().getName(), "addReportHeaderFooterDetail");
        CallableStatement call = null;
        CacheConnection conn = null;
        int detailID = -1;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // The JDBC escape "? = call" is another form of the function-call syntax in addReport.
            // Index 1 is the returned detail ID and the seven inputs are bound at 2 to 8.
            call = oracleCon.prepareCall("{ ? = call ecms_reports.sp_addReportHFDetail(?,?,?,?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.INTEGER);
            call.setInt(2, bean.getMasterID());
            call.setInt(3, bean.getLocation());
            call.setString(4, bean.getFont());
            call.setString(5, bean.getDescription());
            call.setString(6, bean.getUrl());
            call.setInt(7, bean.getPostID());
            call.setString(8, bean.getAlign());
            fLogger.info("sp_addReportHFDetail");
            call.execute();
            fLogger.info("end sp_addReportHFDetail");
            detailID = call.getInt(1);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        // The returned detail ID is passed to exiting so it is recorded with the trace entry.
        fLogger.exiting(getClass().getName(), "addReportHeaderFooterDetail", detailID);
        return detailID;
    }

    @Override
    public void updateReportHeaderFooterDetail(int clientID, JReportHeaderFooterDetail bean)
            throws SQLException {
        fLogger.entering(getClass().getName(), "updateReportHeaderFooterDetail");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            int i = 0;
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // Same positional binding as the master update. The seven setters end with i at 7,
            // matching the seven placeholders.
            call = oracleCon.prepareCall("{ call ecms_reports.sp_updateReportHFDetail(?,?,?,?,?,?,?)}");
            i++;
            call.setInt(i, bean.getID());
            i++;
            call.setInt(i, bean.getLocation());
            i++;
            call.setString(i, bean.getFont());
            i++;
            call.setString(i, bean.getDescription());
            i++;
            call.setString(i, bean.getUrl());
            i++;
            call.setInt(i, bean.getPostID());  
            i++;
            call.setString(i, bean.getAlign());  
            fLogger.info("sp_updateReportHFDetail");
            call.execute();
            fLogger.info("sp_updateReportHFDetail");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        fLogger.exiting(getClass().getName(), "updateReportHeaderFooterDetail");
    }

    @Override
    public boolean deleteReportHeaderFooterDetail(int clientID, int id)
            throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res = false;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            PreparedStatement pStatment = oracleCon.prepareStatement("DELETE FROM REPORT_HEADERFOOTER_DETAIL "
                     + " WHERE RHFD_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            res = (deletedRows != 0);
            oracleCon.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    // Returns the concatenated source text of the named stored procedure.
    public String getReportProcBody(String procName)
            throws SQLException {
        fLogger.entering(getClass().getName(), "getReportProcBody");
        String s = "";
        ResultSet res = null;
        PreparedStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("select text from user_source where upper(name) like upper(?)");
            call.setString(1, procName);
            fLogger.info("select text from user_source where upper(name) like");
            res = call.executeQuery();
            fLogger.info("select text from user_source where upper(name) like");
            // Each source row adds one line of text. With no match the result stays "".
            while (res.next()) {
                s += res.getString(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getReportProcBody");
        return s;
    }

    @Override
    public int addReport(int clientID, JReport report)
            throws SQLException {
        fLogger.entering(getClass().getName(), "addReport");
        CallableStatement call = null;
        CacheConnection conn = null;
        int reportID = -1;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // The PL/SQL form "? := function(...)" makes placeholder 1 the function's return
            // value, so inputs start at index 2. The 12 placeholders are the new report ID, 10
            // report fields, and clientID last at index 12.
            call = oracleCon.prepareCall("{ call ? := ecms_reports.sp_addReport(?,?,?,?,?,?,?,?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.INTEGER);
            call.setString(2, report.getName());
            call.setString(3, report.getStoredProcedureName());
            call.setInt(4, report.getHeader().getID());
            call.setInt(5, report.getFooter().getID());
            call.setInt(6, report.getPageSource().getID());
            // Flags are sent as 1 or 0. getReports reads them back with "== 1", so any other
            // stored value is read as false.
            call.setInt(7, report.isRepeatHeader() ? 1 : 0);
            call.setInt(8, report.isRepeatFooter() ? 1 : 0);
            call.setInt(9, report.isRepeatFields() ? 1 : 0);
            call.setString(10, report.getDir());
            call.setInt(11, report.getReportType());
            call.setInt(12, clientID);
            fLogger.info("ecms_reports.sp_addReport");
            call.execute();
            fLogger.info("end ecms_reports.sp_addReport");
            // getInt yields 0 if the function returns SQL NULL, so 0 as well as a real ID can come
            // back from a call that succeeded.
            reportID = call.getInt(1);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        fLogger.exiting(getClass().getName(), "addReport", reportID);
        return reportID;
    }

    @Override
    public void updateReport(int clientID, JReport report)
            throws SQLException {
        fLogger.entering(getClass().getName(), "updateReport");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // Unlike sp_addReport, this call takes the report ID first and no clientID. That gives
            // 11 inputs and no return placeholder.
            call = oracleCon.prepareCall("{ call ecms_reports.sp_updateReport(?,?,?,?,?,?,?,?,?,?,?)}");
            call.setInt(1, report.getID());
            call.setString(2, report.getName());
            call.setString(3, report.getStoredProcedureName());
            call.setInt(4, report.getHeader().getID());
            call.setInt(5, report.getFooter().getID());
            call.setInt(6, report.getPageSource().getID());
            call.setInt(7, report.isRepeatHeader() ? 1 : 0);
            call.setInt(8, report.isRepeatFooter() ? 1 : 0);
            call.setInt(9, report.isRepeatFields() ? 1 : 0);
            call.setString(10, report.getDir());
            call.setInt(11, report.getReportType());
            fLogger.info("sp_updateReport");
            call.execute();
            fLogger.info("sp_updateReport");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        fLogger.exiting(getClass().getName(), "updateReport");
    }

    @Override
    public boolean deleteReport(int clientID, int id)
            throws SQLException {
        CacheConnection conn = null;
        boolean res = false;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // Returns true when the report row existed and was removed, then commits.
            PreparedStatement pStatment = oracleCon.prepareStatement("DELETE FROM REPORT WHERE REPORT_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            res = (deletedRows != 0);
            oracleCon.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return res;
    }

    @Override
    public int addReportDetail(int clientID, JReportDetail bean)
            throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        int ID = -1;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // Function call with the new detail ID at index 1 and 14 inputs at 2 to 15. The order
            // of the inputs matches sp_updateReportDetail from index 2 on.
            call = oracleCon.prepareCall("{ call ? := ecms_reports.sp_addReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.INTEGER);
            call.setInt(2, bean.getReportID());
            call.setString(3, bean.getDisplayName());
            int visible = 0;
            // Visibility is stored as 1 or 0. getReports maps only 1 back to true.
            if (bean.isIsVisible()) {
                visible = 1;
            }
            call.setInt(4, visible);
            call.setString(5, bean.getGroupName());
            call.setInt(6, bean.getWidth());
            call.setString(7, bean.getBackgroundColor());
            call.setString(8, bean.getDataBackgroundColor());
            call.setString(9, bean.getFont());
            call.setString(10, bean.getDataFont());
            call.setString(11, bean.getBorder());
            call.setString(12, bean.getDataBorder());
            call.setString(13, bean.getAlign());
            call.setString(14, bean.getDataAlign());
            call.setInt(15, bean.getAddSum());
            call.execute();
            ID = call.getInt(1);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        return ID;
    }

    @Override
    public boolean updateReportDetail(int clientID, JReportDetail bean)
            throws SQLException {
        fLogger.entering(getClass().getName(), "updateReportDetail");
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res = false;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // Fifteen inputs and no return value. The detail ID comes first, followed by the same
            // fields in the same order as sp_addReportDetail.
            call = oracleCon.prepareCall("{ call ecms_reports.sp_updateReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            call.setInt(1, bean.getID());
            call.setInt(2, bean.getReportID());
            call.setString(3, bean.getDisplayName());
            int visible = 0;
            if (bean.isIsVisible()) {
                visible = 1;
            }
            call.setInt(4, visible);
            call.setString(5, bean.getGroupName());
            call.setInt(6, bean.getWidth());
            call.setString(7, bean.getBackgroundColor());
            call.setString(8, bean.getDataBackgroundColor());
            call.setString(9, bean.getFont());
            call.setString(10, bean.getDataFont());
            call.setString(11, bean.getBorder());
            call.setString(12, bean.getDataBorder());
            call.setString(13, bean.getAlign());
            call.setString(14, bean.getDataAlign());
            call.setInt(15, bean.getAddSum());
            fLogger.info("sp_updateReportDetail");
            call.execute();
            fLogger.info("sp_updateReportDetail");
            // Only reached after execute succeeds. A failure is rethrown, so this method never
            // returns false.
            res = true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        fLogger.exiting(getClass().getName(), "updateReportDetail");
        return res;
    }

    @Override
    public boolean deleteReportDetail(int clientID, int id)
            throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res = false;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            PreparedStatement pStatment = oracleCon.prepareStatement("DELETE FROM REPORT_DETAIL "
                     + "WHERE REPORTDETAIL_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            res = (deletedRows != 0);
            oracleCon.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    /**
     * Builds a table of all reports keyed by report ID, each with its details, its header, footer
     * and page-source IDs, and its procedure parameters. Any exception is logged and swallowed, so
     * the caller gets whatever reports were added before the failure, possibly an empty table,
     * instead of an exception.
     */
    @Override
    public Hashtable getReports(int clientID)
            throws SQLException {
        fLogger.entering(getClass().getName(), "getReports");
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // The function returns a ref cursor. It is bound as OracleTypes.CURSOR and read back
            // as a ResultSet through getObject.
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReports}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet) call.getObject(1);
            JReport report;
            JReportPageSource page;
            JReportHeaderFooterMaster h, f;
            JReportDetail detail;
            Vector vecDetails;
            while (res.next()) {
                report = new JReport(res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"),
                        res.getString("REPORT_STOREDPROCEDURE"),
                        res.getInt("REPEAT_HEADER") == 1,
                        res.getInt("REPEAT_FOOTER") == 1,
                        res.getInt("REPEAT_FIELDS") == 1,
                        res.getString("DIR"));
                // For each report row, a second cursor call fetches that report's details on the
                // same connection while the outer cursor stays open.
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");
                vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, report.getID());
                fLogger.info("sp_getReportDetails");
                call.execute();
                fLogger.info("sp_getReportDetails");
                res1 = (ResultSet) call.getObject(1);
                while (res1.next()) {
                    detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
                            res1.getInt("REPORT_ID"),
                            res1.getString("REPORTDETAIL_DISPLAYNAME"),
                            res1.getInt("REPORTDETAIL_ISVISIBLE") == 1,
                            res1.getString("REPORTDETAIL_GROUPNAME"),
                            res1.getInt("REPORTDETAIL_WIDTH"),
                            res1.getString("REPORTDETAIL_BGCOLOR"),
                            res1.getString("REPORTDETAIL_DATABGCOLOR"),
                            res1.getString("REPORTDETAIL_FONT"),
                            res1.getString("REPORTDETAIL_DATAFONT"),
                            res1.getString("REPORTDETAIL_BORDER"),
                            res1.getString("REPORTDETAIL_DATABORDER"),
                            res1.getString("REPORTDETAIL_ALIGN"),
                            res1.getString("REPORTDETAIL_DATAALIGN"));
                    // ADD_SUM is not a constructor argument, so it is set after the detail is
                    // built.
                    detail.setAddSum(res1.getInt("ADD_SUM"));
                    vecDetails.add(detail);
                }
                report.setVecDetails(vecDetails);
                page = new JReportPageSource();
                // These columns come from the current outer report row, not the detail cursor,
                // which has already been read through. Only the IDs are filled in, and the other
                // fields of these objects keep their defaults.
                page.setID(res.getInt("pagesource_id"));
                h = new JReportHeaderFooterMaster();
                h.setID(res.getInt("REPORTHEADER_ID"));
                f = new JReportHeaderFooterMaster();
                f.setID(res.getInt("REPORTFOOTER_ID"));
                report.setHeader(h);
                report.setFooter(f);
                report.setPageSource(page);
                // Parameter metadata is looked up from the report's stored procedure name, once
                // per report row.
                report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
                // The ID is boxed as the key. If two rows share an ID, the later one replaces the
                // earlier one.
                reports.put(report.getID(), report);
            }
            call.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getReports");
        return reports;
    }
   
      
    /**
     * Returns the number of rows in REPORT, or 0 if the query fails.
     */
    @Override
    public int getReportsCount(int clientID) throws SQLException{
         fLogger.entering(getClass().getName(),
                         "getReportsCount");
        CallableStatement call = null;
        CacheConnection conn = null;
        int res = 0;
        try {

            conn = this.getConnection();

           
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
              // The count covers the whole REPORT table.
              PreparedStatement pStatment=oracleCon.prepareStatement("SELECT COUNT(*) AS CNT FROM REPORT");
            fLogger.info("SELECT COUNT(*) AS CNT FROM REPORT");
            ResultSet result=pStatment.executeQuery();
            fLogger.info("SELECT COUNT(*) AS CNT FROM REPORT");

            // COUNT(*) returns one row, so the loop assigns once. On SQLException the error is
            // logged and 0 is returned instead of thrown, so a failure looks the same as an empty
            // table.
            while (result.next()) {
                res = result.getInt("CNT");
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            res = 0;
        } finally {
            // Closing in finally releases the connection even when the query fails.
            if (conn != null) {
                conn.close();
            }
        }
        fLogger.exiting(getClass().getName(),
                         "getReportsCount");
        return res;
    }
        
    
    /**
     * Loads the first page of reports for repName and clientID. Each report comes with its detail
     * columns and procedure parameters, and the table is keyed by report ID. Errors are logged and
     * give an empty or partial table rather than an exception, despite the throws clause.
     */
    @Override
    public Hashtable getReportsFirstPage(int clientID,String repName) throws SQLException{
    fLogger.entering(getClass().getName(),
                         "getReportsFirstPage");
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            conn = this.getConnection();
            
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportsFirstPage(?,?)}");
            // Index 1 is the function's return value, a ref cursor. The inputs start at index 2
            // and must follow the order the package function declares: report name, then client
            // ID.
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setString(2, repName);
            call.setInt(3, clientID);
            fLogger.info("sp_getReportsFirstPage");
            call.execute();
            fLogger.info("sp_getReportsFirstPage");
            res = (ResultSet) call.getObject(1);

            while (res.next()) {
                // getInt returns 0 for SQL NULL, so a NULL flag column reads as false. Only the
                // value 1 counts as true.
                JReport report = new JReport(res.getInt("REPORT_ID"),
                            res.getString("REPORT_NAME"), res.getString("REPORT_STOREDPROCEDURE"),
                            res.getInt("REPEAT_HEADER") == 1, res.getInt("REPEAT_FOOTER") == 1, res.getInt("REPEAT_FIELDS") == 1, res.getString("DIR"));
                    //Reading ReportType Field
                report.setReportType(res.getInt("GENERATE_PDF"));
                // The role column is read from the same outer row as the other report fields, so
                // it must appear in each paging function's cursor.
                report.setVolatileRole(res.getInt("role"));
                // Reassigning call here gives each report its own details statement. After the
                // loop, call refers only to the last of these, and that is the statement the close
                // below and the finally block act on.
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");
                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, report.getID());
                call.execute();
                res1 = (ResultSet) call.getObject(1);

                while (res1.next()) {
                    JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
                                res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
                                res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"),
                                res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"),
                                res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"),
                                res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"),
                                res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"),
                                res1.getString("REPORTDETAIL_DATAALIGN"));
                        detail.setAddSum(res1.getInt("ADD_SUM"));    
                    vecDetails.add(detail);

                }

                report.setVecDetails(vecDetails);

                JReportPageSource page = new JReportPageSource();
                // These IDs are read from the outer report row, not the detail cursor. The page
                // source, header and footer objects carry only the ID and none of their content.
                page.setID(res.getInt("PAGESOURCE_ID"));

                JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
                h.setID(res.getInt("REPORTHEADER_ID"));

                JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
                f.setID(res.getInt("REPORTFOOTER_ID"));

                report.setHeader(h);
                report.setFooter(f);
                report.setPageSource(page);
                
                // A null or empty procedure name skips getProcParams and sets an empty vector, so
                // the parameter list is not left unset.
                if (report.getStoredProcedureName() != null && !"".equals(report.getStoredProcedureName())) {
                    report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
                } else {
                    report.setVecReportParams(new Vector());
                }
                // Reports are keyed by their ID, so a repeated REPORT_ID replaces the earlier
                // entry. The Hashtable does not keep the order in which the cursor returned the
                // rows.
                reports.put(report.getID(), report);
            }
            //Close the statement
            call.close();
            
        } catch (Exception ex) {
            // Any exception, including one thrown partway through the loop, is logged and not
            // rethrown. The caller receives whatever reports were added before the failure, or an
            // empty table.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
        } finally {
            //Close the result set
            if (res != null) {
                // Each close has its own try, so a failure on one still lets the later ones run.
                // The order is cursor, then statement, then connection.
                try {
                    res.close();
                } catch (Exception ex) {
                    
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            //Close the connection
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                   
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(),
                         "getReportsFirstPage");
        return reports;
    }
        
     /**
      * Same shape as the first-page method, with lastID passed to the next-page function. Errors
      * are logged and give an empty or partial table.
      */
     @Override
    public Hashtable getReportsNextPage(int clientID,int lastID,String repName) throws SQLException{
fLogger.entering(getClass().getName(),
                         "getReportsNextPage");
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        
         CacheConnection conn = null;
        try {

            conn = this.getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // Here the inputs are last ID, report name, client ID, in that order.
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportsNextPage(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, lastID);
            call.setString(3, repName);
            call.setInt(4, clientID);
            fLogger.info("sp_getReportsNextPage");
            call.execute();
            fLogger.info("sp_getReportsNextPage");
            res = (ResultSet) call.getObject(1);

            while (res.next()) {
                JReport report = new JReport(res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"), res.getString("REPORT_STOREDPROCEDURE"),
                        res.getInt("REPEAT_HEADER") == 1, res.getInt("REPEAT_FOOTER") == 1, res.getInt("REPEAT_FIELDS") == 1, res.getString("DIR"));
                //Reading ReportType Field
                report.setReportType(res.getInt("GENERATE_PDF"));
                report.setVolatileRole(res.getInt("role"));
                // A new details statement is prepared for every report row, the same as in the
                // first-page method.
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");
                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, report.getID());
                fLogger.info("sp_getReportDetails");
                call.execute();
                fLogger.info("sp_getReportDetails");
                res1 = (ResultSet) call.getObject(1);

                while (res1.next()) {
                    JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
                            res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
                            res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"),
                            res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"),
                            res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"),
                            res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"),
                            res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"),
                            res1.getString("REPORTDETAIL_DATAALIGN"));
                    detail.setAddSum(res1.getInt("ADD_SUM"));
                    vecDetails.add(detail);

                }

                report.setVecDetails(vecDetails);

                JReportPageSource page = new JReportPageSource();
                page.setID(res.getInt("PAGESOURCE_ID"));

                JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
                h.setID(res.getInt("REPORTHEADER_ID"));

                JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
                f.setID(res.getInt("REPORTFOOTER_ID"));

                report.setHeader(h);
                report.setFooter(f);
                report.setPageSource(page);

            
               // A null or empty procedure name sets an empty parameter vector instead of calling
               // getProcParams.
               if(report.getStoredProcedureName()!=null && !"".equals(report.getStoredProcedureName())) {
                    report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
               }else{
                    report.setVecReportParams(new Vector());
               }
                // A repeated REPORT_ID replaces the earlier entry, and row order from the cursor
                // is not kept.
                reports.put(report.getID(), report);
            }
            
            //close the statement
            call.close();

        } catch (Exception ex) {
            // Any exception is logged and not rethrown, so the caller gets a partial or empty
            // table.
            ex.printStackTrace();
             fLogger.log(Level.SEVERE, ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
        } finally {
             //Close the result set
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            //Close the connection
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                  
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(),
                         "getReportsNextPage");
        return reports;
    }
     
     
    /**
     * Same shape as the next-page method, with firstID passed to the previous-page function. This
     * method does no entry or exit logging and discards exceptions without logging them.
     */
    @Override
     public Hashtable getReportsPrevPage(int clientID,int firstID,String repName) throws SQLException{
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        
         CacheConnection conn = null;
        try {

            conn = this.getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // Same input order as the next-page call, with firstID in the first input position.
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportsPrevPage(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, firstID);
            call.setString(3, repName);
            call.setInt(4, clientID);
            call.execute();
            res = (ResultSet) call.getObject(1);

            while (res.next()) {
                JReport report = new JReport(res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"), res.getString("REPORT_STOREDPROCEDURE"),
                        res.getInt("REPEAT_HEADER") == 1, res.getInt("REPEAT_FOOTER") == 1, res.getInt("REPEAT_FIELDS") == 1, res.getString("DIR"));
                
              //Reading ReportType Field
                report.setReportType(res.getInt("GENERATE_PDF"));
                report.setVolatileRole(res.getInt("role"));
                // A new details statement is prepared for every report row, the same as in the
                // first-page method.
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");
                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, report.getID());
                call.execute();
                res1 = (ResultSet) call.getObject(1);

                while (res1.next()) {
                    JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
                            res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
                            res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"),
                            res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"),
                            res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"),
                            res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"),
                            res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"),
                            res1.getString("REPORTDETAIL_DATAALIGN"));
                    detail.setAddSum(res1.getInt("ADD_SUM"));
                    vecDetails.add(detail);

                }

                report.setVecDetails(vecDetails);

                JReportPageSource page = new JReportPageSource();
                page.setID(res.getInt("PAGESOURCE_ID"));

                JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
                h.setID(res.getInt("REPORTHEADER_ID"));

                JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
                f.setID(res.getInt("REPORTFOOTER_ID"));

                report.setHeader(h);
                report.setFooter(f);
                report.setPageSource(page);

                // A null or empty procedure name sets an empty parameter vector instead of calling
                // getProcParams.
                if(report.getStoredProcedureName()!=null && !"".equals(report.getStoredProcedureName())) {
                    report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
                }else{
                    report.setVecReportParams(new Vector());
               }
                // A repeated REPORT_ID replaces the earlier entry, and row order from the cursor
                // is not kept.
                reports.put(report.getID(), report);
            }
            
            //close the statement
            call.close();
        } catch (Exception ex) {
             // Exceptions here are only printed, not logged or rethrown. The caller gets the
             // reports read so far, or an empty table.
             ex.printStackTrace();
        } finally {
            
             //Close the result set
            if (res != null) {
                // Close failures are ignored without logging, and each close still runs.
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                }
            }
            //Close the connection
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
        
        return reports;
     }
     
      /**
       * Loads the last page for repName and clientID. Exceptions in the main block are only
       * printed, while failures while closing are logged.
       */
      @Override
     public Hashtable getReportsLastPage(int clientID,String repName) throws SQLException{
        fLogger.entering(getClass().getName(),
                         "getReportsLastPage");
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        
         CacheConnection conn = null;
        try {

            conn = this.getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportsLastPage(?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setString(2, repName);
            call.setInt(3, clientID);
            fLogger.info("sp_getReportsLastPage");
            call.execute();
            fLogger.info("sp_getReportsLastPage");
            res = (ResultSet) call.getObject(1);

            while (res.next()) {
                JReport report = new JReport(res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"), res.getString("REPORT_STOREDPROCEDURE"),
                        res.getInt("REPEAT_HEADER") == 1, res.getInt("REPEAT_FOOTER") == 1, res.getInt("REPEAT_FIELDS") == 1, res.getString("DIR"));
                //Reading ReportType Field
                report.setReportType(res.getInt("GENERATE_PDF"));
                report.setVolatileRole(res.getInt("role"));
                // A new details statement is prepared for every report row, the same as in the
                // first-page method.
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");
                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, report.getID());
                call.execute();
                res1 = (ResultSet) call.getObject(1);

                while (res1.next()) {
                    JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
                            res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
                            res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"),
                            res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"),
                            res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"),
                            res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"),
                            res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"),
                            res1.getString("REPORTDETAIL_DATAALIGN"));
                    detail.setAddSum(res1.getInt("ADD_SUM"));
                    vecDetails.add(detail);

                }

                report.setVecDetails(vecDetails);

                JReportPageSource page = new JReportPageSource();
                page.setID(res.getInt("PAGESOURCE_ID"));

                JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
                h.setID(res.getInt("REPORTHEADER_ID"));

                JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
                f.setID(res.getInt("REPORTFOOTER_ID"));

                report.setHeader(h);
                report.setFooter(f);
                report.setPageSource(page);

               // A null or empty procedure name sets an empty parameter vector instead of calling
               // getProcParams.
               if(report.getStoredProcedureName()!=null && !"".equals(report.getStoredProcedureName())) {
                    report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
               }else{
                    report.setVecReportParams(new Vector());
               }
                // A repeated REPORT_ID replaces the earlier entry, and row order from the cursor
                // is not kept.
                reports.put(report.getID(), report);
            }
            //Close the statement
            call.close();
        } catch (Exception ex) {
            // Exceptions here are only printed. The caller gets the reports read so far, or an
            // empty table.
            ex.printStackTrace();
        } finally {
             //Close the result set
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                   
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                  
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            //Close the connection
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(),
                         "getReportsLastPage");
        return reports;
     }

   
    /**
     * Loads every header/footer master with its detail rows, keyed by master ID. A SQLException
     * propagates to the caller.
     */
    @Override
    public Hashtable getHeadersFooters(int clientID) throws SQLException{
        Hashtable reporthf = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        CallableStatement call1 = null;
        
         CacheConnection conn = null;
        try {

            conn = this.getConnection();
            
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getAllHeaderFooter}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet) call.getObject(1);

            while (res.next()) {
                // A CANDELETE value of 1 means deletable. NULL or any other value reads as false.
                JReportHeaderFooterMaster hf = new JReportHeaderFooterMaster(res.getInt("RHFM_ID"),
                        res.getString("RHFM_NAME"), res.getString("RHFM_BGCOLOR"),
                        res.getInt("RHFM_KIND"), res.getString("RHFM_BORDER"),
                        res.getInt("CANDELETE") == 1);
                    
                // Details are fetched with one call per master row, so the number of database
                // round trips grows with the number of headers and footers.
                call1 = oracleCon.prepareCall("{call ? := ecms_reports.getReportHFDetail(?)}");
                Vector vecDetails = new Vector();
                call1.registerOutParameter(1, OracleTypes.CURSOR);
                call1.setInt(2, hf.getID());
                call1.execute();
                res1 = (ResultSet) call1.getObject(1);
                while (res1.next()) {
                    JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                            res1.getInt("RHFM_ID"), res1.getInt("RHFD_LOCATION"),
                            res1.getString("RHFD_FONT"), res1.getString("RHFD_DESCRIPTION"),
                            res1.getString("RHFD_URL"), res1.getInt("POST_ID"),
                            res1.getString("RHFD_ALIGN"));
                    vecDetails.add(detail);
                }
                hf.setVecDetail(vecDetails);
                // The detail cursor and its statement are closed on every pass, so at most one
                // detail statement is open beside the outer cursor.
                res1.close();
                call1.close();
                // A repeated RHFM_ID replaces the earlier master in the table.
                reporthf.put(hf.getID(), hf);
            }
           
            
        } catch (SQLException ex) {
            ex.printStackTrace();
            // Unlike the paging methods, a database error reaches the caller. The finally block
            // still closes the outer cursor, statement and connection first.
            throw ex;
        } finally {
            if (res != null) {
                // Close failures are ignored, and the later closes still run.
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        
        return reporthf;
    }

	@Override
	public Hashtable getStoredProcedures(int clientID) throws SQLException {
		Hashtable prcedures = new Hashtable();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			call = oracleCon
					.prepareCall("{call ? := ecms_reports.sp_getReportStoredProcedures}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next()) {
				String name=res.getString("object_name");
				prcedures.put(name,getReportProcBody(name));
			}
			call.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return prcedures;
	
	}

    @Override
    public Hashtable getPageSources(int clientID) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getPageSources");
        Hashtable pageSources = new Hashtable();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

		    OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();		    
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getPageSource}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            fLogger.info("sp_getPageSource");
            call.execute();
            fLogger.info("end sp_getPageSource");
            res = (ResultSet) call.getObject(1);
            JReportPageSource page;
            while (res.next()) {
                page = new JReportPageSource(res.getInt("PAGESOURCE_ID"), res.
                                             getString("PAGESOURCE_NAME"),
                                             res.getString("PAGESOURCE_WIDTH"),
                                             res.getString("PAGESOURCE_HEIGHT"),
                                             res.getInt("PAGESOURCE_ORIENTATION"), res.getInt("CANDELETE") == 1);
                pageSources.put(page.getID(), page);
            }
            call.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getPageSources",
                        pageSources.size());
        return pageSources;
    }

	@Override
	public String saveReportProcText(int clientID, String procText,
			String procName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "saveReportProcText");
	    CallableStatement call = null;
		CacheConnection conn = null;
		String res="Function Created !!";
		  try {
	            conn = getConnection();
			    OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
		    procText=procText.replaceAll("\r", "");
			PreparedStatement pStatment=oracleCon.prepareStatement(procText);
			pStatment.execute();
			pStatment.close();
		  }
		   catch (SQLException ex) {
	            ex.printStackTrace();
	            res=ex.getMessage();
	        }  finally {
	            if (conn != null) {
	               
					conn.close();
				
	            }
	        }
		fLogger.exiting(this.getClass().getName(), "saveReportProcText");
		return  res;
	}

	@Override
	public boolean deleteReportProcParams(int clientID, String procName)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean  res= true;
		  try {
	            conn = getConnection();
		    OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			PreparedStatement pStatment=oracleCon.prepareStatement("DELETE FROM report_params WHERE upper(STOREDPROCEDURE) like upper(?)");
			pStatment.setString(1, procName);
			pStatment.execute();
			oracleCon.commit();
			pStatment.close();
		  }
		   catch (SQLException ex) {
	            ex.printStackTrace();
	            throw ex;
	        }  finally {
	            if (call != null) {
	                try {
	                    call.close();
	                } catch (Exception e) {}
	               
	            }
	            if (conn != null) {
	                try {
	                    conn.close();
	                } catch (Exception e) {}
	               
	            }
	        }
		
		return  res;
	}

	@Override
	public boolean deleteProcedure(int clientID, String procName)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean  res= true;
		  try {
	            conn = getConnection();
		    OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
			PreparedStatement pStatment=oracleCon.prepareStatement("BEGIN EXECUTE IMMEDIATE 'DROP FUNCTION ' || DBMS_ASSERT.QUALIFIED_SQL_NAME(?); END;");
			pStatment.setString(1, procName);
			pStatment.execute();
			oracleCon.commit();
			pStatment.close();
		  }
		   catch (SQLException ex) {
	            ex.printStackTrace();
	            throw ex;
	        }  finally {
	            if (call != null) {
	                try {
	                    call.close();
	                } catch (Exception e) {}
	               
	            }
	            if (conn != null) {
	                try {
	                    conn.close();
	                } catch (Exception e) {}
	               
	            }
	        }
		
		return  res;
	}

	@Override
	public Hashtable getReportsWithParams(int clientID, int nodeID)
			throws SQLException {	
		fLogger.entering(this.getClass().getName(), "getReportsWithParams");
		Vector v= null;
		ResultSet res = null;	
		CallableStatement call = null;
		CacheConnection conn = null;
		Hashtable htReports=null;
		try {
			htReports=getNodeEmployeeReports(clientID, nodeID);
			conn = getConnection();
		    OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
		    call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportParams(?)}");
		    JRepProcParam bean;
		    Enumeration<FieldSet> e=htReports.elements(); 
		    while( e.hasMoreElements()) {
		    	// get params
		    	FieldSet  report = e.nextElement(); 
		        call.registerOutParameter(1, OracleTypes.CURSOR);
	            call.setInt(2,report.getInteger("reportID"));
	            fLogger.info("sp_getReportParams");
	            call.execute();
	            fLogger.info("sp_getReportParams");
	            res = (ResultSet) call.getObject(1);	           
		        v= new Vector();
		        while (res.next()) {	
		        	bean= new JRepProcParam(res.getInt("PARAM_TYPE"),0, res.getString("PARAM_NAME"),res.getString("PARAM_VIRTUALNAME"),
							res.getInt("PARAM_POSITION"),res.getString("PARAM_DEFAULTVALUE"),
							res.getString("PROCNAME"),res.getInt("PARAM_STATUS"),res.getInt("PARAM_NULLABLE"));
		            v.add(bean);
		        }
		        report.put("params", v);		        
		        
		    }
		   		   
		} catch (Exception ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			
		} finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
		}
		fLogger.exiting(this.getClass().getName(), "getReportsWithParams");		
		return htReports;
	}
	public String saveProcParams(Vector vecParams) throws SQLException {
		fLogger.entering(this.getClass().getName(), "saveProcParams");

		CallableStatement call = null;
		CacheConnection conn = null;
		conn = getConnection();
		OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();		
		String xmlDoc = "<?xml version=\"1.0\" encoding=\"windows-1256\"?>\n";
	
		call = oracleCon
				.prepareCall("{call ecms_reports.sp_updateReportParam(?,?,?,?,?,?)}");
		JRepProcParam param;
		String procName ="";
		for (int i = 0; i < vecParams.size(); i++) {
			param = (JRepProcParam) vecParams.elementAt(i);
			procName=param.getProcName();
			call.setInt(1, param.getId());
			call.setString(2, param.getVirtualName());
			call.setString(3, param.getDefValue());	
			call.setInt(4, param.getStatus());	
			call.setInt(5, param.getNullable());	
			call.setInt(6, param.getDataType());	
			call.execute();
		}
		oracleCon.commit();
		xmlDoc += "<report-params><proc-name>" +procName+ "</proc-name></report-params>";
		
		fLogger.exiting(this.getClass().getName(), "saveProcParams");

		return xmlDoc;
	}
	public String buildReport(int clientID, Hashtable data) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		conn = getConnection();
		OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();			
		
		StringBuilder sbXMLMappingIDs=new StringBuilder();
		sbXMLMappingIDs.append("<?xml version=\"1.0\" encoding=\"windows-1256\"?>\n");
		JReport report=(JReport)data.get("report");
		Vector vecPageSrc=(Vector) data.get("vecPageSrc");
		Vector vecHeaders=(Vector) data.get("vecHeaders");		
  	    Vector vecFooters=(Vector) data.get("vecFooters");
		String deletedItems=(String)data.get("deletedPapers");
		//  delete papers & header&footers		
		if(!"".equals(deletedItems)){
			int deletedRows=deleteByIDs(oracleCon, "delete from PAGESOURCE where PAGESOURCE_ID in (", deletedItems);
			System.out.println(deletedRows+" papers deleted...");
			oracleCon.commit();
		}
		deletedItems=(String)data.get("deletedHeaders")+((String)data.get("deletedFooters"));
		int reportID=-1;
		if(!"".equals(deletedItems)){
			deleteByIDs(oracleCon, "delete from REPORT_HEADERFOOTER_MASTER where RHFM_ID in (", deletedItems);
			oracleCon.commit();
		}
		// save report
		sbXMLMappingIDs.append("<report-spec>");
		addReportHeaderFooterMaster(vecHeaders,sbXMLMappingIDs,report,"header");
		addReportHeaderFooterMaster(vecFooters,sbXMLMappingIDs,report,"footer");
		
		try {
			call = oracleCon.prepareCall("{ ? = call ecms_reports.sp_addReport(?,?,?,?,?,?,?,?,?,?,?)}");
			call.clearParameters();
			call.registerOutParameter(1, Types.INTEGER);
			call.setString(2, report.getName());
			call.setString(3, report.getStoredProcedureName());
			call.setInt(4, report.getHeader().getID());
			call.setInt(5, report.getFooter().getID());
			call.setInt(6, report.getPageSource().getID());		
			call.setInt(7, report.isRepeatHeader()?1:0);
			call.setInt(8, report.isRepeatFooter()?1:0);
			call.setInt(9, report.isRepeatFields()?1:0);
			call.setString(10, report.getDir());
			call.setInt(11, report.getReportType());
			call.setInt(12, clientID);
			
			call.execute();		
			reportID = call.getInt(1);
			sbXMLMappingIDs.append("<new-report id=\""+reportID+"\"></new-report>");
			call.close();
		    // add report details		
		    Vector vecDetails = report.getVecDetails();
		    int size = vecDetails.size();
		    sbXMLMappingIDs.append("<rep-details>");
		    int ID;
		    for (int j = 0; j < size; j++) {		
			   call= oracleCon.prepareCall("{ ? = call ecms_reports.sp_addReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");	
			   JReportDetail bean = (JReportDetail) vecDetails.elementAt(j);		
			   call.clearParameters();			
			   call.registerOutParameter(1, Types.INTEGER);									  
			   call.setInt(2, reportID);		  
			   call.setString(3, bean.getDisplayName());	
			   call.setInt(4, bean.isIsVisible()?1:0);
			   call.setString(5, bean.getGroupName());
			   call.setInt(6, bean.getWidth());
			   call.setString(7, bean.getBackgroundColor());
			   call.setString(8, bean.getDataBackgroundColor());
			   call.setString(9, bean.getFont());
			   call.setString(10, bean.getDataFont());
			   call.setString(11, bean.getBorder());
			   call.setString(12, bean.getDataBorder());
			   call.setString(13, bean.getAlign());
			   call.setString(14, bean.getDataAlign());
			   call.setInt(15, bean.getAddSum());
			   call.execute();		
			   ID = call.getInt(1);
			   sbXMLMappingIDs.append("<rep-detail oldID=\""+bean.getID()+"\" newID=\""+ID+"\"/>");
			   call.close();
		    }	
		    sbXMLMappingIDs.append("</rep-details></report-spec>");
		    PreparedStatement pStatment=oracleCon.prepareStatement("UPDATE REPORT_PARAMS SET REPORT_ID = "
		    		+reportID+" WHERE UPPER(STOREDPROCEDURE)=UPPER(?)");
		    pStatment.setString(1, report.getStoredProcedureName());
			pStatment.executeUpdate();
			oracleCon.commit();
		    
		} catch (SQLException ex) {
            ex.printStackTrace();            
            throw ex;
        }		
		return sbXMLMappingIDs.substring(0);
	
	}

	private static int deleteByIDs(OracleConnection con, String sqlPrefix, String ids) throws SQLException {
		Vector<Integer> values = new Vector<Integer>();
		for (String token : ids.split(",")) {
			token = token.trim();
			if (token.length() == 0) {
				continue;
			}
			try {
				values.add(Integer.valueOf(token));
			} catch (NumberFormatException e) {
				throw new SQLException("Invalid ID: " + token);
			}
		}
		if (values.isEmpty()) {
			return 0;
		}
		StringBuilder sql = new StringBuilder(sqlPrefix);
		for (int i = 0; i < values.size(); i++) {
			sql.append(i == 0 ? "?" : ",?");
		}
		sql.append(")");
		PreparedStatement pStatment = con.prepareStatement(sql.toString());
		try {
			for (int i = 0; i < values.size(); i++) {
				pStatment.setInt(i + 1, values.elementAt(i));
			}
			return pStatment.executeUpdate();
		} finally {
			pStatment.close();
		}
	}

    public int addReportHeaderFooterMaster(Vector vecHeaders,StringBuilder xmlMappingIDs
    		                              ,JReport report,String kind) throws SQLException {
		fLogger.entering(this.getClass().getName(), "addReportHeaderFooterMaster");
		CallableStatement call = null;
		CacheConnection conn = null;
		int masterID = -1;

		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();	  
			call = oracleCon.prepareCall("{ ? = call ecms_reports.sp_addReportHFMaster(?,?,?,?)}");
			boolean isHeader=kind.equals("header");
			int selectedHeaderFooterID=isHeader?report.getHeader().getID():report.getFooter().getID();		
			xmlMappingIDs.append("<rep-"+kind+"s>");
			for (int z = 0, size = vecHeaders.size(); z < size; z++) {		
				call = oracleCon.prepareCall("{ ? = call ecms_reports.sp_addReportHFMaster(?,?,?,?)}");			   
				JReportHeaderFooterMaster bean = (JReportHeaderFooterMaster) vecHeaders.elementAt(z);
				call.registerOutParameter(1, Types.INTEGER);
				call.setInt(2, bean.getKind());
				call.setString(3, bean.getName());
				call.setString(4, bean.getBackgroundColor());
				call.setString(5, bean.getBorder());
				call.execute();


				masterID = call.getInt(1);
				xmlMappingIDs.append("<"+kind+" oldID=\""+bean.getID()+"\" newID=\""+masterID+"\">");
				call = oracleCon.prepareCall("{ ? = call ecms_reports.sp_addReportHFDetail(?,?,?,?,?,?,?)}");
				xmlMappingIDs.append("<details>");
				Vector vecDetails = bean.getVecDetail();
				JReportHeaderFooterDetail det;
				int size1 = vecDetails.size();
				int detailID;
				for (int j = 0; j < size1; j++) {
					det = (JReportHeaderFooterDetail) vecDetails.elementAt(j);
					call.registerOutParameter(1, Types.INTEGER);
					call.setInt(2, masterID);
					call.setInt(3, det.getLocation());
					call.setString(4, det.getFont());
					call.setString(5, det.getDescription());
					call.setString(6, det.getUrl());
					call.setInt(7, det.getPostID());
					call.setString(8, det.getAlign());
					call.execute();
					detailID = call.getInt(1);
					xmlMappingIDs.append("<detail oldID=\""+det.getID()+"\" newID=\""+detailID+"\"/>");
				}
				xmlMappingIDs.append("</details></"+kind+">");
			}
			xmlMappingIDs.append("</rep-"+kind+"s>");

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {

			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
		}
		fLogger.exiting(this.getClass().getName(), "addReportHeaderFooterMaster", masterID);
		return masterID;
	}

    // For Reports...

    @Override
    public JReportDefinition getReportDefinition(int reportID, String procName, Vector params) throws SQLException {

        fLogger.entering(getClass().getName(), "getReportDefinition");

        JReportDefinition reportDef = new JReportDefinition();

        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            Vector vecReportData = execReportProcedure(procName, params);

            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

            PreparedStatement pStatment = oracleCon.prepareStatement("select * from report where report_id = " + reportID);
            fLogger.info("select * from report where report_id =" + reportID);
            res = pStatment.executeQuery();
            fLogger.info("select * from report where report_id =" + reportID);

            if (res.next()) {

                JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"),
                        res.getString("REPORT_STOREDPROCEDURE"), res.getInt("REPEAT_HEADER") == 1, res.getInt("REPEAT_FOOTER") == 1, res.getInt("REPEAT_FIELDS") == 1, res.getString("DIR"));
                report.setReportType(res.getInt("GENERATE_PDF"));
                reportDef.setReport(report);
                reportDef.setParams(params); //We are sending the same instance as that of Client
                reportDef.setVecReportData(vecReportData);
                
                int headerID = res.getInt("REPORTHEADER_ID");
                int footerID = res.getInt("REPORTFOOTER_ID");
                int pageSrcID = res.getInt("PAGESOURCE_ID");

                res.close();
                pStatment.close();

                // get header of this report
                pStatment = oracleCon.prepareStatement("select * from REPORT_HEADERFOOTER_MASTER where RHFM_ID = " + headerID);
                res1 = pStatment.executeQuery();

                if (res1.next()) {
                    JReportHeaderFooterMaster header = new JReportHeaderFooterMaster(res1.getInt("RHFM_ID"),
                            res1.getString("RHFM_NAME"), res1.getString("RHFM_BGCOLOR"), res1.getInt("RHFM_KIND"),
                            res1.getString("RHFM_BORDER"), false);

                    res1.close();
                    pStatment.close();

                    // get details of this header
                    call = oracleCon.prepareCall("{call ? := ecms_reports.getReportHFDetail(?)}");

                    Vector vecDetails = new Vector();
                    call.registerOutParameter(1, OracleTypes.CURSOR);
                    call.setInt(2, header.getID());
                    call.execute();
                    res1 = (ResultSet) call.getObject(1);
                    while (res1.next()) {
                        JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                                res1.getInt("RHFM_ID"), res1.getInt("RHFD_LOCATION"), res1.getString("RHFD_FONT"),
                                res1.getString("RHFD_DESCRIPTION"), res1.getString("RHFD_URL"), res1.getInt("POST_ID"),
                                res1.getString("RHFD_ALIGN"));
                        vecDetails.add(detail);
                    }
                    header.setVecDetail(vecDetails);

                    res1.close();
                    call.close();
                    call = null;
                    reportDef.setHeader(header);
                }

                res1.close();
                pStatment.close();

                // get footer of this report
                pStatment = oracleCon.prepareStatement("select * from REPORT_HEADERFOOTER_MASTER where RHFM_ID = " + footerID);
                res1 = pStatment.executeQuery();

                if (res1.next()) {
                    JReportHeaderFooterMaster footer = new JReportHeaderFooterMaster(res1.getInt("RHFM_ID"),
                            res1.getString("RHFM_NAME"), res1.getString("RHFM_BGCOLOR"), res1.getInt("RHFM_KIND"),
                            res1.getString("RHFM_BORDER"), false);

                    res1.close();
                    pStatment.close();

                    call = oracleCon.prepareCall("{call ? := ecms_reports.getReportHFDetail(?)}");

                    Vector vecDetails = new Vector();
                    call.registerOutParameter(1, OracleTypes.CURSOR);
                    call.setInt(2, footer.getID());
                    call.execute();

                    res1 = (ResultSet) call.getObject(1);
                    while (res1.next()) {
                        JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                                res1.getInt("RHFM_ID"), res1.getInt("RHFD_LOCATION"), res1.getString("RHFD_FONT"),
                                res1.getString("RHFD_DESCRIPTION"), res1.getString("RHFD_URL"), res1.getInt("POST_ID"),
                                res1.getString("RHFD_ALIGN"));
                        detail.setPostName(res1.getString("post_name"));
                        vecDetails.add(detail);
                    }
                    footer.setVecDetail(vecDetails);
                    res1.close();
                    call.close();
                    call = null;

                    reportDef.setFooter(footer);
                }

                // get page source of this report
                pStatment = oracleCon.prepareStatement("select * from PAGESOURCE where PAGESOURCE_ID = " + pageSrcID);
                res1 = pStatment.executeQuery();
                if (res1.next()) {
                    JReportPageSource page = new JReportPageSource(res1.getInt("PAGESOURCE_ID"),
                            res1.getString("PAGESOURCE_NAME"), res1.getString("PAGESOURCE_WIDTH"),
                            res1.getString("PAGESOURCE_HEIGHT"), res1.getInt("PAGESOURCE_ORIENTATION"), false);
                    reportDef.setPageSrc(page);
                }

                res1.close();
                pStatment.close();

                // get details of fields in this report
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportFields(?)}");

                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, reportDef.getReport().getID());
                call.execute();
                res1 = (ResultSet) call.getObject(1);
                
                while (res1.next()) {
                    STRUCT struct = (STRUCT) res1.getObject(1);
                    Object[] attrs = struct.getAttributes();
                    String all = (String) attrs[0];
                    String[] x = all.split(",");
                    JReportDetail detail = new JReportDetail(Integer.parseInt(x[0]), Integer.parseInt(x[1]), x[2],
                            Integer.parseInt(x[3]) == 1, x[4], Integer.parseInt(x[5]), x[6], x[7], x[8],
                            x[9], x[10], x[11], x[12], x[13]);
                    detail.setAddSum(Integer.parseInt(x[14]));
                    vecDetails.add(detail);
                }
                reportDef.setVecDetails(vecDetails);

                res1.close();
                call.close();
                call = null;

                
                res.close();
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        fLogger.exiting(getClass().getName(), "getReportDefinition");
        return reportDef;
    }

    private Vector execReportProcedure(String procName, Vector params) {
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            int paramCount = params.size();

            call = oracleCon.prepareCall("{call ? := " + qualifiedProcName(oracleCon, procName) + getParamsString(paramCount) + "}");

            call.registerOutParameter(1, OracleTypes.CURSOR);
            // each at its order + 1, shifted by one for the returned cursor at position 1
            bindReportParams(call, params);

            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                STRUCT struct = (STRUCT) res.getObject(1);
                Object[] attrs = struct.getAttributes();
                String all = (String) attrs[0];

                v.add(all);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }

        }
        return v;
    }

    public Hashtable getReportTemplateData() throws SQLException {

        fLogger.entering(getClass().getName(), "getReportTemplateData");

        Hashtable htData = new Hashtable();

        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

            // first get the reports data
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReports}");

            call.registerOutParameter(1, OracleTypes.CURSOR);
            fLogger.info("sp_getReports");
            call.execute();
            fLogger.info("sp_getReports");
            res = (ResultSet) call.getObject(1);

            Vector vecReport = new Vector();
            while (res.next()) {
                JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"),
                        res.getString("REPORT_STOREDPROCEDURE"), res.getInt("REPEAT_HEADER") == 1, res.getInt("REPEAT_FOOTER") == 1, res.getInt("REPEAT_FIELDS") == 1,res.getString("DIR"));

                // get details of fields in this report
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");

                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, report.getID());
                fLogger.info("sp_getReportDetails");
                call.execute();
                fLogger.info("sp_getReportDetails");
                res1 = (ResultSet) call.getObject(1);
                while (res1.next()) {
                    JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"), res1.getInt("REPORT_ID"),
                            res1.getString("REPORTDETAIL_DISPLAYNAME"), res1.getInt("REPORTDETAIL_ISVISIBLE") == 1,
                            res1.getString("REPORTDETAIL_GROUPNAME"), res1.getInt("REPORTDETAIL_WIDTH"),
                            res1.getString("REPORTDETAIL_BGCOLOR"), res1.getString("REPORTDETAIL_DATABGCOLOR"),
                            res1.getString("REPORTDETAIL_FONT"), res1.getString("REPORTDETAIL_DATAFONT"),
                            res1.getString("REPORTDETAIL_BORDER"), res1.getString("REPORTDETAIL_DATABORDER"),
                            res1.getString("REPORTDETAIL_ALIGN"), res1.getString("REPORTDETAIL_DATAALIGN"));
                    detail.setAddSum(res1.getInt("ADD_SUM"));
                    vecDetails.add(detail);
                }
                report.setVecDetails(vecDetails);

                vecReport.add(report);
            }
            call.close();
            call = null;
            htData.put("reports", vecReport);

            //  then get reports stored procedures
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportStoredProcedures}");

            call.registerOutParameter(1, OracleTypes.CURSOR);
            fLogger.info("sp_getReportStoredProcedures");
            call.execute();
            fLogger.info("sp_getReportStoredProcedures");
            res = (ResultSet) call.getObject(1);

            Vector vecProc = new Vector();
            while (res.next()) {
                vecProc.add(res.getString("object_name"));
            }
            call.close();
            call = null;
            htData.put("procedures", vecProc);

            // then get the page sources for reports
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getPageSource}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            fLogger.info("sp_getPageSource");
            call.execute();
            fLogger.info("sp_getPageSource");
            res = (ResultSet) call.getObject(1);

            Vector vecPageSource = new Vector();
            while (res.next()) {
                JReportPageSource page = new JReportPageSource(res.getInt("PAGESOURCE_ID"),
                        res.getString("PAGESOURCE_NAME"), res.getString("PAGESOURCE_WIDTH"),
                        res.getString("PAGESOURCE_HEIGHT"), res.getInt("PAGESOURCE_ORIENTATION"),
                        res.getInt("CANDELETE") == 1);
                vecPageSource.add(page);
            }
            call.close();
            call = null;
            htData.put("pages", vecPageSource);

            // finally get all footers and headers
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getAllHeaderFooter}");

            call.registerOutParameter(1, OracleTypes.CURSOR);
            fLogger.info("sp_getAllHeaderFooter");
            call.execute();
            fLogger.info("sp_getAllHeaderFooter");
            res = (ResultSet) call.getObject(1);

            Vector vecHeaderFooter = new Vector();
            while (res.next()) {
                JReportHeaderFooterMaster hf = new JReportHeaderFooterMaster(res.getInt("RHFM_ID"),
                        res.getString("RHFM_NAME"), res.getString("RHFM_BGCOLOR"), res.getInt("RHFM_KIND"),
                        res.getString("RHFM_BORDER"), res.getInt("CANDELETE") == 1);

                // get details of this header/footer
                call = oracleCon.prepareCall("{call ? := ecms_reports.getReportHFDetail(?)}");

                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, hf.getID());
                fLogger.info("getReportHFDetail");
                call.execute();
                fLogger.info("getReportHFDetail");
                res1 = (ResultSet) call.getObject(1);
                while (res1.next()) {
                    JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                            res1.getInt("RHFM_ID"), res1.getInt("RHFD_LOCATION"), res1.getString("RHFD_FONT"),
                            res1.getString("RHFD_DESCRIPTION"), res1.getString("RHFD_URL"), res1.getInt("POST_ID"),
                            res1.getString("RHFD_ALIGN"));
                    vecDetails.add(detail);
                }
                hf.setVecDetail(vecDetails);

                vecHeaderFooter.add(hf);
            }

            htData.put("headerfooters", vecHeaderFooter);
            call.close();
            call = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());

        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        fLogger.exiting(getClass().getName(), "getReportTemplateData");

        return htData;
    }

    private String qualifiedProcName(OracleConnection oracleCon, String procName) throws SQLException {
        PreparedStatement check = oracleCon.prepareStatement("select sys.dbms_assert.qualified_sql_name(?) from dual");
        try {
            check.setString(1, procName);
            ResultSet rs = check.executeQuery();
            rs.next();
            rs.close();
            return procName;
        } finally {
            check.close();
        }
    }

    private String getParamsString(int count) {
        fLogger.entering(getClass().getName(), "getParamsString");
        if (count <= 0) {
            return "";
        }
        String str = "(";
        for (int i = 0; i < count; i++) {
            str += "?,";
        }
        fLogger.exiting(getClass().getName(), "getParamsString");
        return str.substring(0, str.length() - 1) + ")";
    }

    public String saveReportProcText(long clientId, String procText, String procName) throws SQLException {
        fLogger.entering(getClass().getName(), "saveReportProcText");
        CallableStatement call = null;
        CacheConnection conn = null;
        String res = "Function Created !!";
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

            String text = procText.replace("\r", "");
            PreparedStatement pStatment = oracleCon.prepareStatement(text);
            fLogger.info(text);
            pStatment.execute();
            fLogger.info(text);
            pStatment.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            res = ex.getMessage();
        } finally {
            if (conn != null) {
                conn.close();

            }
        }

        fLogger.exiting(getClass().getName(), "saveReportProcText", res);
        return res;
    }

    @Override
    public Hashtable getAllUsers(long clientId) throws SQLException {
        fLogger.entering(getClass().getName(), "getAllUsers", clientId);
        Hashtable users = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        CallableStatement call1 = null;  
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

            call = oracleCon.prepareCall("{call ? := sp_getUsers()}");

            call.registerOutParameter(1, OracleTypes.CURSOR);


            
            fLogger.info("sp_getUsers");
            call.execute();
            fLogger.info("end sp_getUsers");
               
            res = (ResultSet) call.getObject(1);
            while (res.next()) {            	
                FieldSet user = new FieldSet();
                int userID = res.getInt("user_id");
                user.setField("userID", userID);
                user.setField("userName", res.getString("user_name"));
                user.setField("password", res.getString("password"));
                user.setField("roleID", res.getInt("role_id"));
                user.setField("active", res.getInt("active"));
                user.setField("userType", res.getInt("user_type"));
                user.setField("userMode", res.getInt("user_mode"));
                
                // now get the descriptor for this user
                call1 = oracleCon.prepareCall("{call ? := sp_getAdminDescriptor(?)}");
                call1.registerOutParameter(1, OracleTypes.CURSOR);
                call1.setInt(2, userID);
                fLogger.info("sp_getAdminDescriptor");
                call1.execute();
                fLogger.info("sp_getAdminDescriptor");
                res1 = (ResultSet) call1.getObject(1);
                Vector vec = new Vector();
                while (res1.next()) {
                     FieldSet desc = new FieldSet();
                     desc.setField("nodeID", res1.getInt("node_id"));
                     desc.setField("roleValue", res1.getInt("role_value"));
                     vec.add(desc);
                }
                res1.close();
                call1.close();
                user.put("descriptor", vec);
                users.put(userID, user);
            }
        } finally {
            
                if (res != null) {
                     try {
                         res.close();                         
                       } catch (Exception ex) {
                           fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                             fLogger.severe(ex.getMessage());
                         }
                }
                if (call != null) {
                    try {
                         call.close();
                        } 
                    catch (Exception ex) 
                    {
                            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                            fLogger.severe(ex.getMessage());
                        }
                }
                try {
                    conn.close();
                }
                catch (Exception ex) 
                {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            
        }
        fLogger.exiting(getClass().getName(), "getAllUsers", users.size());
        return users;
    }

    @Override
    public int addUser(long clientId, FieldSet item) throws SQLException {
        fLogger.entering(getClass().getName(), "addUser");
        java.sql.CallableStatement call = null;
        java.sql.CallableStatement descCall = null;
        snaq.db.CacheConnection conn = null;
        int res = -1;
        try {
            int i = 0;
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // Function-call syntax: parameter 1 is the returned new user ID, and parameters 2 to 6
            // are the inputs in the order set below.
            call = oracleCon.prepareCall("{call ?:= sp_addUser(?,?,?,?,?)}");
            call.registerOutParameter(1, java.sql.Types.INTEGER);
            call.setString(2,item.getString("userName"));
            int roleID = item.getInteger("roleID", 0);
            // A roleID of 0 or an absent roleID is sent as SQL NULL rather than as 0.
            if (roleID != 0)
              call.setInt(3,roleID);
            else
              call.setNull(3,java.sql.Types.INTEGER);
            call.setInt(4,item.getInteger("active"));
            call.setInt(5, item.getInteger("userType", 0));
            call.setInt(6, item.getInteger("userMode", 0));                                             
            fLogger.info("sp_addUser");
            call.execute();
            fLogger.info("end sp_addUser");
            res = call.getInt(1);
            // Descriptors are written only for userType 0, and a missing userType also counts as
            // 0. The new row's ID returned by sp_addUser becomes the user key for each descriptor
            // entry.
            if (item.getInteger("userType", 0) == 0) {
              Integer[] descriptor = (Integer[])item.get("descriptor");
              // The descriptor array is read from index 1 to 21, so it needs at least 22 elements
              // and its element 0 is never written. A null element fails on unboxing with a
              // NullPointerException, which the SQLException handler below does not log, though
              // the finally block still closes the statement and connection.
              for (int j=1; j<=21; j++) {
                int val = descriptor[j];
                descCall = oracleCon.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
                descCall.setInt(1,j);
                descCall.setInt(2,res);
                descCall.setInt(3,val);
                fLogger.info("sp_updateAdminDescriptor");
                descCall.execute();
                fLogger.info("end sp_updateAdminDescriptor");
              }
            }
            if (descCall != null)
              descCall.close();
        } catch(SQLException ex) {
            ex.printStackTrace();
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            if (call != null) 
                try {call.close(); } catch (Exception ex) {ex.printStackTrace(); fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                                fLogger.severe(ex.getMessage());}
            if (conn != null)
                try {conn.close();} catch (Exception ex) {ex.printStackTrace(); fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                                fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(getClass().getName(), "addUser", res);
        return(res);                
    }

    @Override
    public void updateUser(long clientId, FieldSet item) throws SQLException {
        fLogger.entering(getClass().getName(), "updateUser");
        java.sql.CallableStatement call = null;
        java.sql.CallableStatement descCall = null;
        snaq.db.CacheConnection conn = null;
        int res = -1;
        try {            
            int i = 0;
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("{call sp_updateUser(?,?,?,?,?,?)}");
            // The counter advances before each setter, so the parameters fill positions 1 to 6 in
            // the order sp_updateUser declares them.
            i++;
            call.setInt(i,item.getInteger("userID"));
            i++;
            call.setString(i,item.getString("userName"));
            int roleID = item.getInteger("roleID", 0);
            if (roleID != 0) {
              i++;
              call.setInt(i,roleID);
            } else {
              i++;
              call.setNull(i,java.sql.Types.INTEGER);
            }
            i++;
            // Here a missing "active" defaults to 0, whereas addUser has no default for it.
            call.setInt(i,item.getInteger("active",0));
            i++;
            call.setInt(i,item.getInteger("userType",0));                        
            i++;
            call.setInt(i,item.getInteger("userMode",0));                                    
            fLogger.info("sp_updateUser");
            call.execute();
            fLogger.info("sp_updateUser");
            // The default here is 1, so a FieldSet without userType skips the descriptor update.
            // In addUser a missing userType defaults to 0, which writes descriptors.
            if (item.getInteger("userType", 1) != 1) {
              Integer[] descriptor = (Integer[])item.get("descriptor");
              for (int j=1; j<=21; j++) {
                int val = descriptor[j];
                descCall = oracleCon.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
                descCall.setInt(1,j);
                descCall.setInt(2,item.getInteger("userID"));
                descCall.setInt(3,val);
                fLogger.info("sp_updateAdminDescriptor");
                descCall.execute();
                fLogger.info("sp_updateAdminDescriptor");
              }
            }
        } catch(SQLException ex) {
            ex.printStackTrace();
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            if (call != null) 
                try {call.close(); } catch (Exception ex) {ex.printStackTrace();fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                                fLogger.severe(ex.getMessage());
            }
            if (conn != null)
                try {conn.close();} catch (Exception ex) {ex.printStackTrace();fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "updateUser");
    }

    @Override
    public java.util.Vector getAdminDescriptor(int userID) throws SQLException {
        java.util.Vector vec = new java.util.Vector();
        java.sql.ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("{call ? := sp_getAdminDescriptor(?)}");
            // The function returns a cursor, which requires the raw Oracle connection and the
            // Oracle CURSOR type. getObject then yields it as a ResultSet.
            call.registerOutParameter(1,oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2,userID);
            call.execute();
            res = (java.sql.ResultSet)call.getObject(1);
            while(res.next()) {
                // Each row becomes a FieldSet with nodeID and roleValue, in the order the cursor
                // returns them.
                FieldSet desc = new FieldSet();
                desc.setField("nodeID",res.getInt("node_id"));
                desc.setField("roleValue",res.getInt("role_value"));
                vec.add(desc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ex) {}
            if (call != null)
                try {call.close();} catch (Exception ex) {}
            // If getConnection failed, conn is still null, and the resulting exception is caught
            // here.
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

        return vec;
    }

    @Override
    public void wf2CreateXmlShape(int wfId, int wfJobId, String xml, int isJob) throws SQLException{
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;
        
        try {			 
            conn = getConnection();
            // No Oracle-specific types are needed, so the pooled connection's own prepareCall is
            // used.
            call = conn.prepareCall("{call sp_createWorkflowXmlShape(?,?,?,?)}");
            call.setInt(1,wfId);
            call.setInt(2,wfJobId);
            call.setString(3,xml);
            call.setInt(4,isJob);                        
            call.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {ex.printStackTrace();}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
    }

    @Override
    public java.util.Vector wf2GetWorkflowXmlShapes(int wfId) throws SQLException {
        java.util.Vector result = new java.util.Vector();
        java.util.Vector row = new java.util.Vector();
        java.sql.ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = oracleCon.prepareCall("{ call ? := sp_getWorkflowXmlShapes(?) }");
            call.registerOutParameter(1,oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2,wfId);
            call.execute();
            res = (java.sql.ResultSet)call.getObject(1);
            while(res.next()) {
                // Each row is a three-element Vector of strings: job ID, XML text, and the type
                // column that wf2CreateXmlShape stores as isJob.
                row = new java.util.Vector();				
                int wfJobId = res.getInt("wf_job_id");                                
                String xml = res.getString("xmlString");                                
                int isJob = res.getInt("type");                                
                row.addElement(String.valueOf(wfJobId));
                row.addElement(xml);
                row.addElement(String.valueOf(isJob));
                result.addElement(row);
            }
        } catch(SQLException ex) { 
            ex.printStackTrace();
            throw ex;
        } catch (Exception ex) {
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {ex.printStackTrace();}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        
        return(result);        
    }    

    @Override
    public void deleteNode(int nodeID, int ParentID) throws SQLException {
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;
        
        try {			 
            conn = getConnection();
            call = conn.prepareCall("{call sp_deleteNode(?,?)}");
            call.setInt(1,nodeID);
            // The parent is passed along with the node so the procedure knows which link to
            // remove.
            call.setInt(2,ParentID);                        
            call.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {ex.printStackTrace();}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
    }

    @Override
    public void copyNode(inNode node, int to) throws SQLException {
        fLogger.entering(getClass().getName(), "copyNode");
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;
        
        try {			 
            conn = getConnection();
            call = conn.prepareCall("{call sp_copyNode(?,?,?)}");
            // The node's current parent and the target are both passed, so the node must already
            // carry its parent ID.
            call.setInt(1,node.getID());
            call.setInt(2,node.getParent());                        
            call.setInt(3,to);                        
            fLogger.info("sp_copyNode");
            call.execute();
            fLogger.info("end sp_copyNode");
        } catch(SQLException ex) {          
            ex.printStackTrace();
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                          fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                          fLogger.severe(ex.getMessage());}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                          fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                          fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(getClass().getName(), "copyNode");
    }
    @Override
    public void createSearch(String searchTableName) throws SQLException,SQLException,IOException {
        fLogger.entering(getClass().getName(), "createSearch");
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;
        
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_createsearchtable(?)}");
            // The table name is passed on with every hyphen turned into an underscore, for example
            // "acct-2-x" becomes "acct_2_x". A null name throws a NullPointerException after the
            // connection is taken, and the finally block still releases it.
            searchTableName = searchTableName.replaceAll("-","_");
            call.setString(1,searchTableName);
            fLogger.info("createSearch");
            call.execute();
            fLogger.info("end createSearch");
        } catch(SQLException ex) {          
            ex.printStackTrace();
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                          fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                          fLogger.severe(ex.getMessage());}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                          fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                          fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(getClass().getName(), "createSearch");
    }
    
    @Override
    public void setUserType(int userId, int userType) throws SQLException {
        fLogger.entering(getClass().getName(), "setUserType");
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;
        
        try {			 
            conn = getConnection();
            call = conn.prepareCall("{call sp_setUserType(?,?)}");
            call.setInt(1,userId);
            call.setInt(2,userType);                        
            fLogger.info("sp_setUserType");
            call.execute();
            fLogger.info("sp_setUserType");
        } catch(SQLException ex) {
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {
                fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());ex.printStackTrace();}
            try {conn.close();} catch (Exception ex) {
                fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());ex.printStackTrace();}
        }
        fLogger.exiting(getClass().getName(), "setUserType");
    }    

    @Override
    public void setUserMode(int userId, int userMode) throws SQLException {
        fLogger.entering(getClass().getName(), "setUserMode");
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;
        
        try {			 
            conn = getConnection();
            call = conn.prepareCall("{call sp_setUserMode(?,?)}");
            call.setInt(1,userId);
            call.setInt(2,userMode);                        
            fLogger.info("sp_setUserMode");
            call.execute();
            fLogger.info("sp_setUserMode");
        } catch(SQLException ex) {
            ex.printStackTrace();
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);            
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                         fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                         fLogger.severe(ex.getMessage());}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                         fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                         fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(getClass().getName(), "setUserMode");
    }
    
    @Override
    public void updateAdminDescriptor(int userId, FieldSet item) throws SQLException {
        fLogger.entering(getClass().getName(), "updateAdminDescriptor");
        java.sql.ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // This method casts to int[], while addUser and updateUser cast the same "descriptor"
            // field to Integer[]. A FieldSet built for one of them fails the cast in the other
            // with a ClassCastException.
            int[] descriptor = (int[])item.get("descriptor");
            for (int j=1; j<=21; j++) {
                int val = descriptor[j];
                call = oracleCon.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
                call.setInt(1,j);
                call.setInt(2,userId);
                call.setInt(3,val);
                fLogger.info("sp_updateAdminDescriptor");
                call.execute();
                fLogger.info("sp_updateAdminDescriptor");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);            
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ex) {
                    fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);            
                    fLogger.severe(ex.getMessage());
                }                
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {
                fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);            
                fLogger.severe(ex.getMessage());
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                        fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);            
                                                                                                                                        fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(getClass().getName(), "updateAdminDescriptor");
        return;
    }    

    @Override
    public Hashtable getUsers_V4(long clientId) throws SQLException {
        java.util.Hashtable users = new java.util.Hashtable();
        java.sql.ResultSet res = null;
        java.sql.ResultSet descRes = null;
        int userID = 0;
        int userLevel = 1000;
        java.sql.CallableStatement call = null;
        java.sql.CallableStatement descCall = null;
        java.sql.CallableStatement levelCall = null;
        snaq.db.CacheConnection conn = null;
        try {
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // Function returning a cursor over all users. The clientId argument is not passed to
            // it.
            call = oracleCon.prepareCall("{call ? := sp_getUsers()}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.execute();
            res = (java.sql.ResultSet) call.getObject(1);
            while(res.next()) {
                FieldSet user = new FieldSet();
                userID = res.getInt("user_id");
                user.setField("userID",userID);
                user.setField("userName",res.getString("user_name"));
                // The stored password column is copied into each user's FieldSet.
                user.setField("password",res.getString("password"));
                user.setField("roleID",res.getInt("role_id"));
                user.setField("active",res.getInt("active"));
		user.setField("userType",res.getInt("user_type"));
		user.setField("userMode",res.getInt("user_mode"));
                
                // A new descriptor statement is prepared and closed for every user row, all on the
                // same connection.
                descCall = oracleCon.prepareCall("{call ? := sp_getAdminDescriptor(?)}");
                 descCall.registerOutParameter(1,oracle.jdbc.OracleTypes.CURSOR);
                descCall.setInt(2,userID);
                 descCall.execute();
                 descRes = (java.sql.ResultSet)descCall.getObject(1);
                 Vector vec = new Vector();
                // user 2 gets full rights on nodes 1..20; others without a stored descriptor get none
                if (userID != 2) {
                int h = 0;
                 while(descRes.next()) {
                    h++;
                     FieldSet desc = new FieldSet();
                     desc.setField("nodeID",descRes.getInt("node_id"));
                     desc.setField("roleValue",descRes.getInt("role_value"));
                     vec.add(desc);
                }
                // A stored descriptor with at least one row is used as is. The 20 zero entries are
                // added only when the cursor is empty.
                if( h == 0) {
                for(int i=1; i<=20; i++) {
                     FieldSet desc = new FieldSet();
                     desc.setField("nodeID",i);
                     desc.setField("roleValue",0);
                     vec.add(desc);
                    }
                }
               } else {
                   for(int i=1; i<=20; i++) {
                     FieldSet desc = new FieldSet();
                     desc.setField("nodeID",i);
                     desc.setField("roleValue",31);
                     vec.add(desc);
                    }
               }
                 // The descriptor cursor and statement are closed before the level lookup reuses
                 // the connection.
                 descRes.close();
                 descCall.close();

                levelCall = oracleCon.prepareCall("{call sp_getUserLevel(?,?)}");
                levelCall.setInt(1,userID);
                levelCall.registerOutParameter(2,java.sql.Types.INTEGER);
                levelCall.execute();
                // The value comes from the out parameter of sp_getUserLevel, so the initial 1000
                // is always overwritten. A SQL NULL level arrives as 0 under the JDBC getInt rule.
                userLevel = levelCall.getInt(2);
                levelCall.close();

                user.setField("userLevel",userLevel);
                // The descriptor is stored as a Vector of FieldSets holding nodeID and roleValue,
                // the same shape getAdminDescriptor returns.
                user.put("descriptor",vec);
                // Users are keyed by user_id, so a repeated ID in the cursor replaces the earlier
                // entry.
                users.put(userID, user);
            }
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ex) {}
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {}
            try{conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        return(users);
    }
    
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
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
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
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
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
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            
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
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            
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
                
                index.put("usersSecurity", getIndexUsersSecurity_V4(index.getInteger("indexID")));
                index.put("groupsSecurity", getIndexGroupsSecurity_V4(index.getInteger("indexID")));
                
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
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            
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
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            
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
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
                        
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
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            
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
            call = (OracleCallableStatement)conn.getDelegateConnection().prepareCall("{ call sp_formDesignerWrite(?,?,?,?) }");
                        
            call.setInt(1, docType);

            // Each text gets its own temporary CLOB, which is filled through a Writer before it is
            // bound.
            CLOB LobInner = CLOB.createTemporary(conn.getDelegateConnection(), true, 2);
            LobInner.open(CLOB.MODE_READWRITE);
            Writer writerInner = LobInner.getCharacterOutputStream();
            writerInner.write(inner);
            writerInner.flush();
            // The writer is closed before the CLOB is bound, so all characters are in the LOB when
            // the procedure reads it.
            writerInner.close();
                    
            call.setClob(2, LobInner);
            
            CLOB LobOuter = CLOB.createTemporary(conn.getDelegateConnection(), true, 2);
            LobOuter.open(CLOB.MODE_READWRITE);
            Writer writerOuter = LobOuter.getCharacterOutputStream();
            writerOuter.write(outer);
            writerOuter.flush();
            writerOuter.close();
                    
            call.setClob(3, LobOuter);

            CLOB LobXml = CLOB.createTemporary(conn.getDelegateConnection(), true, 2);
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
            OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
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

            OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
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
            OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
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
            OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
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
            OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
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

            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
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

            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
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

            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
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


            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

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


            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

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


            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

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


            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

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


            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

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


            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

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


            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();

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

    /**
     * Returns one FieldSet per row of sp_GetDBGrowthPerMonth, keyed by a 1-based row counter. Any
     * exception is printed and swallowed, so the caller gets null if the failure came before the
     * table was created, or the rows read so far if it came during the loop.
     */
    @Override
    public Hashtable getDBGrowthPerMonth()
            throws SQLException {
        Hashtable htItems = null;

        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            int paramIndex = 0;
            conn = getConnection();
            // The pool's wrapper is unwrapped because the OracleCallableStatement cast and the
            // OracleTypes.CURSOR out parameter need the driver's own connection.
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_GetDBGrowthPerMonth}");


            //1 return value
            call.registerOutParameter(++paramIndex, OracleTypes.CURSOR);

            //execute and retrieve the result set
            call.execute();

            // Index 1 is the "? :=" return slot that was registered as a CURSOR, so getObject
            // yields a ResultSet that stays readable only while call is open.
            res = (ResultSet) call.getObject(1);

            FieldSet item = null;
            int itemID = 0;

            htItems = new Hashtable();

            // Keys follow cursor order: the first row is 1, the second is 2, and so on. Hashtable
            // does not keep order, so a caller that needs the procedure's order must sort by
            // itemID.
            while (res.next()) {
                itemID++;
                item = new FieldSet();
                item.setField("itemID", itemID);
                item.setField("perMonth", res.getString("perMonth"));
                item.setField("growthInMeg", res.getString("growthInMeg"));

                htItems.put(itemID, item);
            }
        } catch (Exception ex) {
            // Only the stack trace is printed. Nothing is logged or rethrown, despite the throws
            // clause.
            ex.printStackTrace();

        } finally {
            // Resources are closed in reverse order of acquisition. Each close has its own try, so
            // a failure in one still lets the later ones run.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                }
            }
            // Closing the CacheConnection releases the pooled connection. It must come last
            // because res and call depend on it.
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
        // This is null only when an exception happened before htItems was assigned.
        return htItems;

    }

    /**
     * Same contract as getDBGrowthPerMonth: rows of sp_GetInvalidObjects keyed from 1, exceptions
     * swallowed, and null or partial results on failure.
     */
    @Override
    public Hashtable getInvalidObjects()
            throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            int paramIndex = 0;
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_GetInvalidObjects}");


            //1 return value
            call.registerOutParameter(++paramIndex, OracleTypes.CURSOR);

            //execute and retrieve the result set
            call.execute();

            res = (ResultSet) call.getObject(1);

            FieldSet item = null;
            int itemID = 0;

            htItems = new Hashtable();

            while (res.next()) {
                itemID++;
                item = new FieldSet();
                item.setField("itemID", itemID);
                item.setField("OWNER", res.getString("OWNER"));
                item.setField("objectName", res.getString("OBJECT_NAME"));
                item.setField("subObjectName", res.getString("SUBOBJECT_NAME"));
                // getInt maps SQL NULL to 0, so a missing OBJECT_ID or DATA_OBJECT_ID reads as 0.
                item.setField("ObjectID", res.getInt("OBJECT_ID"));
                item.setField("dataObjectID", res.getInt("DATA_OBJECT_ID"));
                item.setField("objectType", res.getString("OBJECT_TYPE"));
                item.setField("created", res.getString("CREATED"));
                item.setField("lastDdlTime", res.getString("LAST_DDL_TIME"));
                item.setField("timeStamp", res.getString("TIMESTAMP"));
                item.setField("status", res.getString("STATUS"));
                item.setField("temporary", res.getString("TEMPORARY"));
                item.setField("generated", res.getString("GENERATED"));
                item.setField("secondary", res.getString("SECONDARY"));

                htItems.put(itemID, item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
        return htItems;

    }

    /**
     * Loads the report header by repID, then its detail rows. A SQLException is logged and
     * rethrown, so the returned report is only reached on success.
     */
    @Override
    public JReport getReport(int clientId, int repID) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getReport");
        ResultSet res = null;
        ResultSet res1 = null;
        JReport report = new JReport();
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportByID(?)}");

            call.registerOutParameter(1, OracleTypes.CURSOR);

            call.setInt(2, repID);

            fLogger.info("sp_getReportByID");
            call.execute();
            fLogger.info("end sp_getReportByID");
            res = (ResultSet) call.getObject(1);
            // Only the first row of sp_getReportByID is used. Any further rows are ignored.
            res.next();
            // The three REPEAT_ flags are true only for the value 1; every other value, including
            // NULL read as 0, gives false.
            report = new JReport(
                    res.getInt("REPORT_ID"),
                    res.getString("REPORT_NAME"),
                    res.getString("REPORT_STOREDPROCEDURE"),
                    res.getInt("REPEAT_HEADER") == 1,
                    res.getInt("REPEAT_FOOTER") == 1,
                    res.getInt("REPEAT_FIELDS") == 1,
                    res.getString("DIR"));

            // The first statement is closed before call is reused for the detail query, and nulled
            // so the finally block never closes it a second time.
            call.close();
            call = null;
            res.close();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");

            JReportDetail detail = null;
            Vector vecDetails = new Vector<JReportDetail>();

            call.registerOutParameter(1, OracleTypes.CURSOR);

            // The details are looked up with the REPORT_ID read from the row, not with the repID
            // argument.
            call.setInt(2, report.getID());


            fLogger.info("sp_getReportDetails");
            call.execute();
            fLogger.info("end sp_getReportDetails");
            res = (ResultSet) call.getObject(1);
            while (res.next()) {
                detail = new JReportDetail(res.getInt("REPORTDETAIL_ID"),
                        res.getInt("REPORT_ID"),
                        res.getString("REPORTDETAIL_DISPLAYNAME"),
                        res.getInt("REPORTDETAIL_ISVISIBLE") == 1,
                        res.getString("REPORTDETAIL_GROUPNAME"),
                        res.getInt("REPORTDETAIL_WIDTH"),
                        res.getString("REPORTDETAIL_BGCOLOR"),
                        res.getString("REPORTDETAIL_DATABGCOLOR"),
                        res.getString("REPORTDETAIL_FONT"),
                        res.getString("REPORTDETAIL_DATAFONT"),
                        res.getString("REPORTDETAIL_BORDER"),
                        res.getString("REPORTDETAIL_DATABORDER"),
                        res.getString("REPORTDETAIL_ALIGN"),
                        res.getString("REPORTDETAIL_DATAALIGN"));
                // ADD_SUM is set separately because the JReportDetail constructor has no parameter
                // for it.
                detail.setAddSum(res.getInt("ADD_SUM"));
                vecDetails.add(detail);
            }
            report.setVecDetails(vecDetails);
        } catch (SQLException ex) {
            // The exception is printed and logged twice, then rethrown. The finally block still
            // runs first.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            try {
                if (call != null) {
                    if (call != null) {
                        call.close();
                        call = null;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getReport");
        return report;

    }

    /**
     * For each report visible to userID, attaches the per-user roles under "userRole" and the
     * per-group roles under "groupRole". No catch is present, so a SQLException reaches the caller
     * after cleanup.
     */
    @Override
    public Hashtable getReportsWithSecurity(int userID) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getReportsWithSecurity");
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        ResultSet res2 = null;
        OracleCallableStatement call = null;
        OracleCallableStatement call1 = null;
        OracleCallableStatement call2 = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getSecurityReports(?)}");

            call.registerOutParameter(1, OracleTypes.CURSOR);

            call.setInt(2, userID);

            call.execute();

            res = (ResultSet) call.getObject(1);

            FieldSet report = null;
            FieldSet userRole = null;
            Vector vecUsers = null;
            Vector vecGroups = null;

            // For every outer row, two more calls run on the same connection while the outer
            // cursor is still open. A list of N reports costs 2N + 1 database round trips.
            while (res.next()) {
                report = new FieldSet();

                report.setField("reportID", res.getInt("REPORT_ID"));
                report.setField("reportName", res.getString("REPORT_NAME"));
                report.setField("reportCreator", res.getString("creator_name"));


                call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportRolePerUsers(?)}");

                call1.registerOutParameter(1, OracleTypes.CURSOR);

                // REPORT_ID is read again from the outer cursor, which is still positioned on the
                // current row.
                call1.setInt(2, res.getInt("REPORT_ID"));


                fLogger.info("sp_getReportRolePerUsers");
                call1.execute();
                fLogger.info("sp_getReportRolePerUsers");
                res1 = (ResultSet) call1.getObject(1);
                vecUsers = new Vector<FieldSet>();
                while (res1.next()) {
                    userRole = new FieldSet();
                    userRole.setField("userID", res1.getInt("user_id"));
                    userRole.setField("userName", res1.getString("user_name"));
                    userRole.setField("roleValue", res1.getInt("role"));
                    userRole.setField("level", res1.getInt("userLevel"));
                    vecUsers.add(userRole);
                }
                // The inner cursor and statement are closed on every iteration, so each report's
                // lookups do not pile up open cursors.
                res1.close();
                call1.close();
                report.put("userRole", vecUsers);

                call2 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportRolePerGroups(?)}");

                call2.registerOutParameter(1, OracleTypes.CURSOR);

                call2.setInt(2, res.getInt("REPORT_ID"));


                fLogger.info("sp_getReportRolePerGroups");
                call2.execute();
                fLogger.info("sp_getReportRolePerGroups");
                res2 = (ResultSet) call2.getObject(1);
                vecGroups = new Vector<FieldSet>();
                while (res2.next()) {
                    userRole = new FieldSet();
                    userRole.setField("groupID", res2.getInt("group_id"));
                    userRole.setField("groupName", res2.getString("group_name"));
                    userRole.setField("roleValue", res2.getInt("role"));
                    userRole.setField("level", res2.getInt("GROUP_Level"));
                    vecGroups.add(userRole);
                }
                res2.close();
                call2.close();
                report.put("groupRole", vecGroups);


                // Reports are keyed by REPORT_ID. If the cursor returns the same ID twice, the
                // later row replaces the earlier one.
                reports.put(res.getInt("REPORT_ID"), report);
            }
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            try {
                if (call != null) {
                    if (call != null) {
                        call.close();
                        call = null;
                    }
                }
            } catch (Exception ex) {
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getReportsWithSecurity");
        return reports;
    }

    /**
     * Returns the reports from sp_getUnallocatedReports for userID, keyed by REPORT_ID. Here
     * "userRole" holds a single int, whereas in getReportsWithSecurity it holds a Vector.
     */
    @Override
    public Hashtable getUnallocatedReports(int userID) throws SQLException {
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getUnallocatedReports(?)}");

            call.registerOutParameter(1, OracleTypes.CURSOR);

            call.setInt(2, userID);

            call.execute();

            res = (ResultSet) call.getObject(1);

            FieldSet report = null;

            while (res.next()) {
                report = new FieldSet();

                report.setField("reportID", res.getInt("REPORT_ID"));
                report.setField("reportName", res.getString("REPORT_NAME"));
                report.setField("userRole", res.getInt("role"));
                report.setField("reportCreator", res.getString("user_name"));
                // A duplicate REPORT_ID overwrites the earlier entry.
                reports.put(res.getInt("REPORT_ID"), report);
            }
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        return reports;
    }

    /**
     * Returns one report for userID and reportID with its user and group role lists. When the
     * procedure returns no row, the result is an empty FieldSet, not null.
     */
    @Override
    public FieldSet getAllocatedReport(int userID, int reportID) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getAllocatedReport");
        FieldSet report = new FieldSet();
        ResultSet res = null;
        ResultSet res1 = null;
        ResultSet res2 = null;
        OracleCallableStatement call = null;
        OracleCallableStatement call1 = null;
        OracleCallableStatement call2 = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getAllocatedReport(?,?)}");

            call.registerOutParameter(1, OracleTypes.CURSOR);

            call.setInt(2, userID);
            call.setInt(3, reportID);

            fLogger.info("getAllocatedReport");
            call.execute();
            fLogger.info("end getAllocatedReport");
            res = (ResultSet) call.getObject(1);

            FieldSet userRole = null;
            Vector vecUsers = null;
            Vector vecGroups = null;

            // Only the first row is read. The role lookups run only when a row exists.
            if (res.next()) {
                report.setField("reportID", res.getInt("REPORT_ID"));
                report.setField("reportName", res.getString("REPORT_NAME"));
                report.setField("userRole", res.getInt("role"));
                report.setField("reportCreator", res.getString("user_name"));
                call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportRolePerUsers(?)}");

                call1.registerOutParameter(1, OracleTypes.CURSOR);

                // The role lookups use the REPORT_ID from the row, not the reportID argument.
                call1.setInt(2, res.getInt("REPORT_ID"));


                call1.execute();

                res1 = (ResultSet) call1.getObject(1);
                vecUsers = new Vector<FieldSet>();
                while (res1.next()) {
                    userRole = new FieldSet();
                    userRole.setField("userID", res1.getInt("user_id"));
                    userRole.setField("userName", res1.getString("user_name"));
                    userRole.setField("roleValue", res1.getInt("role"));
                    userRole.setField("level", res1.getInt("userLevel"));
                    vecUsers.add(userRole);
                }
                res1.close();
                call1.close();
                report.put("userRole", vecUsers);

                call2 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportRolePerGroups(?)}");

                call2.registerOutParameter(1, OracleTypes.CURSOR);

                call2.setInt(2, res.getInt("REPORT_ID"));


                call2.execute();

                res2 = (ResultSet) call2.getObject(1);
                vecGroups = new Vector<FieldSet>();
                while (res2.next()) {
                    userRole = new FieldSet();
                    userRole.setField("groupID", res2.getInt("group_id"));
                    userRole.setField("groupName", res2.getString("group_name"));
                    userRole.setField("roleValue", res2.getInt("role"));
                    userRole.setField("level", res2.getInt("GROUP_Level"));
                    vecGroups.add(userRole);
                }
                res2.close();
                call2.close();
                report.put("groupRole", vecGroups);

            }
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        // The FieldSet size is logged on exit; 0 means no row was found.
        fLogger.exiting(this.getClass().getName(), "getAllocatedReport", report.size());
        return report;
    }

    /**
     * Runs sp_AddReportUserRole with reportID, userID and role in that order. A SQLException is
     * logged and rethrown.
     */
    @Override
    public void addReportUserRole(int clientID, int reportID, int userID, int role)
            throws SQLException {
        fLogger.entering(this.getClass().getName(), "addReportUserRole");
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // This is a plain procedure call with no "? :=" return slot, so every placeholder is
            // an IN parameter numbered from 1.
            call = (OracleCallableStatement) oracleCon.prepareCall("{ call ecms_reports.sp_AddReportUserRole(?,?,?)}");
            call.setInt(1, reportID);
            call.setInt(2, userID);
            call.setInt(3, role);
            fLogger.info("sp_AddReportUserRole");
            call.execute();
            fLogger.info("end sp_AddReportUserRole");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    if (call != null) {
                        call.close();
                        call = null;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "addReportUserRole");
    }

    /**
     * Same pattern as addReportUserRole, but with groupID passed to sp_AddReportGroupRole.
     */
    @Override
    public void addReportGroupRole(int clientID, int reportID, int groupID, int role)
            throws SQLException {
        // Only reportID is recorded as the entry parameter.
        fLogger.entering(this.getClass().getName(), "addReportGroupRole", reportID);
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{ call ecms_reports.sp_AddReportGroupRole(?,?,?)}");
            call.setInt(1, reportID);
            call.setInt(2, groupID);
            call.setInt(3, role);
            call.execute();

        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    if (call != null) {
                        call.close();
                        call = null;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "addReportGroupRole");
    }

    /**
     * Returns the role from the stored function sp_GetAdminRole. On an SQLException it returns 0,
     * so callers cannot tell a failed lookup from a role value of 0.
     */
    @Override
    public int getAdminRole(int userId, int nodeId) throws SQLException {
        fLogger.entering(getClass().getName(), "getAdminRole");
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        int res = 0;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // The raw Oracle connection is used so that the function result can be bound as OUT
            // parameter 1 before the two IN parameters.
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_GetAdminRole(?,?)}");
            call.registerOutParameter(1, Types.INTEGER);
            call.setInt(2, userId);
            call.setInt(3, nodeId);
            fLogger.info("getAdminRole");
            call.execute();
            fLogger.info("end getAdminRole");
            res = call.getInt(1);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            return 0;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "getAdminRole", res);
        return res;
    }

    /**
     * Reads all users from the ref cursor returned by sp_getUsers. Any exception is printed and
     * swallowed, so the method returns the users read so far, possibly none, and never throws.
     */
    @Override
    public Vector getUsers() throws SQLException {
        Vector v = new Vector();
        UserInfo userInfo = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getUsers()}");
            // The function returns a ref cursor, which the driver exposes as a ResultSet through
            // getObject(1).
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                long userID = res.getLong("user_id");
                String userName = res.getString("user_name");
                // A NULL user name is stored as an empty string, so UserInfo always receives a
                // non-null name.
                if (userName == null) {
                    userName = "";
                }
                int roleId = res.getInt("role_id");
                int userDbId = res.getInt("user_id");
                boolean active = res.getBoolean("active");
                int usrType = res.getInt("user_type");
                int usrMode = res.getInt("user_mode");
                userInfo = new UserInfo(userName, userDbId, roleId, active, usrType, usrMode);
                v.add(userInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Builds history entries for one user from the ref cursor of sp_getHistory. As in getUsers,
     * errors are swallowed and the rows read so far are returned.
     */
    @Override
    public Vector getHistory(int userID) throws SQLException {
        Vector v = new Vector();
        inHistoryDocument histDoc = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getHistory(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, userID);
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                long document_id = res.getLong("document_id");
                String description = res.getString("description");
                int doctype_id = res.getInt("doctype_id");
                int creator_id = res.getInt("creator_id");
                String create_date = res.getString("create_date");
                // Unlike getFavorites, this list formats modification_date itself as two-digit
                // day, two-digit month, four-digit year and 24-hour time, separated as "dd-MM-yyyy
                // HH:mm:ss". The two document lists therefore carry different date text.
                String modification_date =
                        new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(res.getTimestamp("modification_date"));
                int parent_id = res.getInt("parent_id");
                // Any positive isdeleted value marks the document deleted; 0 and negative values
                // do not.
                boolean isdeleted = res.getInt("isdeleted") > 0;
                String document_name = res.getString("document_name");
                int pages = 0;
                // JDBC getInt returns 0 for SQL NULL, so a NULL pages column gives 0 here.
                try {
                    pages = res.getInt("pages");
                } catch (NullPointerException ex) {
                }
                String TTL = res.getString("ttl");
                int TTLAction_id = 0;
                try {
                    TTLAction_id = res.getInt("ttlaction");
                } catch (NullPointerException ex) {
                }
                String history_date = res.getString("history_date");
                // Every history entry is built with role 2, whatever the row holds.
                int role = 2;
                String doctype_name = res.getString("doctype_name");
                long size = res.getLong("docsize");
                histDoc = new inHistoryDocument(document_id, parent_id, new inDocumentType(doctype_id, doctype_name, false), 0,
                        pages, document_name, description, creator_id, create_date,
                        modification_date, isdeleted, false, history_date, role,
                        TTL, TTLAction_id, size);
                v.add(histDoc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Same shape as getHistory, but the display_name column takes the place of the history date,
     * and modification_date is passed through as the database string.
     */
    @Override
    public Vector getFavorites(int userID) throws SQLException {
        Vector v = new Vector();
        inFavDocument favDoc = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getFavorites(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, userID);
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                long document_id = res.getLong("document_id");
                String description = res.getString("description");
                int doctype_id = res.getInt("doctype_id");
                int creator_id = res.getInt("creator_id");
                String create_date = res.getString("create_date");
                String modification_date = res.getString("modification_date");
                int parent_id = res.getInt("parent_id");
                boolean isdeleted = res.getInt("isdeleted") > 0;
                String document_name = res.getString("document_name");
                int pages = 0;
                try {
                    pages = res.getInt("pages");
                } catch (NullPointerException ex) {
                }
                String TTL = res.getString("ttl");
                int TTLAction_id = 0;
                try {
                    TTLAction_id = res.getInt("ttlaction");
                } catch (NullPointerException ex) {
                }
                String dispName = res.getString("display_name");
                int role = 2;
                String doctype_name = res.getString("doctype_name");
                long size = res.getLong("docsize");
                favDoc = new inFavDocument(document_id, parent_id, new inDocumentType(doctype_id, doctype_name, false), 0,
                        pages, document_name, description, creator_id, create_date,
                        modification_date, isdeleted, false, dispName, role,
                        TTL, TTLAction_id, size);
                v.add(favDoc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Adds specified chart to the database
     *
     * @param userId Identifier of the user
     * @param item FieldSet object, that describes the chart
     * @param chart byte array, that representts chart's image
     * @return Identifier of the new chart record
     * @throws SQLException
     */
    @Override
    public String addChart(int userId, FieldSet item, byte[] chart) throws SQLException {
        // The chart name is both the lookup key used to re-select the new row and the returned
        // identifier.
        fLogger.entering(getClass().getName(), "addChart");
        String chartName = item.getString("chartName");

        int rows = 0;
        OutputStream out = null;

        ResultSet rslt = null;
        PreparedStatement stmt = null;
        BLOB chart_file = null;
        oracle.jdbc.OracleConnection conn = null;

        CacheConnection conn1 = null;
        try {
            conn1 = getConnection();
            conn = (OracleConnection) conn1.getDelegateConnection();
            // The row is inserted with an empty BLOB first, because the image bytes are written
            // afterwards through the BLOB locator. Only an existing, initialized BLOB can be
            // written that way.
            String sqlStr =
                    "insert into chart "
                    + "( chart_name, title, sub_title, chart_file, procedure_name,description, "
                    + "creator_id ) values "
                    + "( ?, ?, ?, empty_blob( ), ?, ?, ? )";
            stmt = conn.prepareStatement(sqlStr);
            stmt.setString(1, chartName);
            stmt.setString(2, item.getString("title"));
            stmt.setString(3, item.getString("subTitle"));
            stmt.setString(4, item.getString("procedureName"));
            stmt.setString(5, item.getString("description"));
            stmt.setInt(6, userId);
            fLogger.info("executeUpdate");
            rows = stmt.executeUpdate();
            fLogger.info("end executeUpdate");

            rows = 0;

            stmt.close();
            // Re-selecting the row with FOR UPDATE locks it while the locator is written. NOWAIT
            // makes a row already locked by another session fail at once with an SQLException
            // instead of blocking.
            sqlStr = "select chart_file from chart where chart_name = ? "
                    + "for update nowait";
            stmt = conn.prepareStatement(sqlStr);
            stmt.setString(1, chartName);
            rslt = stmt.executeQuery();
            rslt.next();
            chart_file = ((oracle.jdbc.OracleResultSet) rslt).getBLOB(1);
            rslt.close();
            rslt = null;
            stmt.close();
            stmt = null;

            // The whole array is written in one call. A zero-length chart leaves the BLOB empty,
            // and a null chart throws a NullPointerException, which neither catch clause handles.
            out = chart_file.getBinaryOutputStream();
            out.write(chart, 0, chart.length);
            out.close();
            out = null;

            // The commit covers both the insert and the BLOB content, so they become visible
            // together.
            conn.commit();
        } catch (IOException ex) {
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            // I/O failures while streaming the BLOB reach callers as an SQLException carrying only
            // the message, so the method's single checked exception type is kept.
            throw new SQLException(ex.getMessage());
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            if (rslt != null) {
                try {
                    rslt.close();
                } catch (SQLException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn1 != null) {
                try {
                    conn1.close();
                } catch (SQLException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "addChart", chartName);
        return chartName;
    }

    /**
     * Deletes chart identified by the name from the database
     *
     * @param userId Identifier of the user
     * @param chartName Name of the chart to be deleted
     * @throws SQLException
     */
    @Override
    public void deleteChart(int userId, String chartName) throws SQLException {
        fLogger.entering(getClass().getName(), "deleteChart");

        CallableStatement st = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // Deletion is delegated to charts_pkg.sp_deleteChart and keyed by chart name alone.
            st = conn.prepareCall("{call charts_pkg.sp_deleteChart(?)}");
            st.setString(1, chartName);
            fLogger.info("deleteChart");
            st.execute();
            fLogger.info("end deleteChart");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            // Unlike the read methods, failures here are rethrown to the caller after logging.
            throw ex;
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "deleteChart");
    }

    /**
     * Returns all charts from the database
     *
     * @return Hashtable object, containing all charts
     * @throws SQLException
     */
    @Override
    public Hashtable getCharts() throws SQLException {
        Hashtable htItems = new Hashtable();

        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := charts_pkg.sp_getCharts}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet) call.getObject(1);
            while (res.next()) {
                FieldSet item = new FieldSet();
                String chartName = res.getString("chart_name");
                item.setField("chartName", chartName);
                item.setField("title", res.getString("title"));
                item.setField("subTitle", res.getString("sub_title"));
                item.setField("description", res.getString("description"));
                item.setField("procedureName", res.getString("procedure_name"));
                // Charts are keyed by name, so a later row with the same name replaces the earlier
                // one. A NULL name makes Hashtable.put throw, which the catch below absorbs,
                // leaving only the charts read before it.
                htItems.put(chartName, item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
        return htItems;

    }

    /**
     * Retuns a particular chart identified by the name from the database The
     * chart is represented by byte array and chart data values
     *
     * @param chartName Name of the chart to be open
     * @param params Chart parameters Please note that parameters parameter is
     * NOT used in this DBMS implementation
     * @return FieldSet object, describing open chart
     * @throws SQLException
     */
    @Override
    public FieldSet openChart(String chartName, Vector params) throws SQLException {
        BLOB chart_file = null;
        InputStream in = null;

        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        FieldSet chartData = new FieldSet();
        try {
            String procName = null;
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            String sqlStat = "select title, sub_title, procedure_name,description from chart "
                    + "where chart_name= ?";
            PreparedStatement pStat = conn.prepareStatement(sqlStat);
            pStat.setString(1, chartName);
            res = pStat.executeQuery();
            // When no row matches the name, title, subTitle and description stay unset rather than
            // being set to null.
            if (res.next()) {
                chartData.setField("title", res.getString("title"));
                chartData.setField("subTitle", res.getString("sub_title"));
                procName = res.getString("procedure_name");
                chartData.setField("description", res.getString("description"));
            }
            res.close();
            pStat.clearParameters();
            pStat.close();
            sqlStat = "select chart_file from chart where chart_name = ?";
            pStat = conn.prepareStatement(sqlStat);
            pStat.setString(1, chartName);
            res = pStat.executeQuery();
            res.next();
            chart_file = ((oracle.jdbc.OracleResultSet) res).getBLOB(1);
            res.close();
            res = null;
            pStat.close();
            pStat = null;
            byte[] buff = new byte[1024];
            in = chart_file.getBinaryStream();
            int count = -1;
            java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
            // The BLOB is copied in 1024-byte chunks, so a 2500-byte image is read as 1024, 1024
            // and 452 bytes.
            while ((count = in.read(buff)) != -1) {
                baos.write(buff, 0, count);
            }
            buff = null;
            in.close();
            chartData.put("chartFile", baos.toByteArray());
            chartData.put("chartData", chartRows(conn, procName, params));

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } catch (IOException ex) {
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
        return chartData;
    }
	
	
	/**
	 * Lists the documents returned by sp_getDeletedDocuments for userId. Every document is built
	 * with role 2 and the true flag. A document counts as deleted when its isdeleted column is
	 * greater than 0.
	 */
	@Override
	public Vector getDeletedDocuments2(int userId) throws SQLException {

		Vector v = new Vector();

		ResultSet res = null; 
		OracleCallableStatement call = null; 
		CacheConnection conn = null;

		try {
			conn = getConnection();
			OracleConnection oracleCon        = (OracleConnection) conn.getDelegateConnection();
			call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := sp_getDeletedDocuments(?)}");
			call.registerOutParameter(1,  OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.execute();
			res = ((ResultSet)call.getObject(1));

			while (res.next()) { 

				long document_id = res.getLong("document_id"); 
				String description = res.getString("description"); 
				int doctype_id = res.getInt("doctype_id"); 
				int creator_id = res.getInt("creator_id"); 

				String create_date = res.getString("create_date"); 
				// Modification dates are formatted as day-month-year with seconds, for example
				// "05-03-2024 14:07:09". The create date is passed through as the database string.
				String modification_date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format( res.getTimestamp("modificationdate" ) );

				int parent_id = res.getInt("parent_id"); 
				boolean isdeleted = res.getInt("isdeleted")>0; 
				String document_name = res.getString("document_name"); 


				int pages = 0; 
				try {pages = res.getInt("pages"); }catch (NullPointerException npe) {} 
				String ttl = res.getString("ttl"); 
				int ttlAction_id = 0; 
				try {ttlAction_id = res.getInt("ttlaction"); }catch (NullPointerException npe){}
				int role = 2;
				String doctype_name =  res.getString("doctype_name"); 
				long size = res.getLong("docsize"); 

				inDocument doc = new inDocument(document_id, parent_id, 
						new inDocumentType(doctype_id,doctype_name, false), 0, pages, document_name, description, creator_id, create_date, modification_date , isdeleted, true, role, ttl, ttlAction_id, size);
				v.add(doc);
			}
			return v;
		}
		catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}
		finally{
			try{if (res != null) {res.close();	  } }  catch (Exception e) {}
			try{if (call != null) {call.close();  } }  catch (Exception e) {}
			try{if (conn != null) {conn.close();  } }  catch (Exception e) {}
		}   	
	}

	/**
	 * Stores one chunk through sp_uploadChunck2. The statement is closed here, but conn belongs to
	 * the caller and stays open for the next chunk.
	 */
	private void uploadChunk(CacheConnection conn, long storageID, int typeId, long offset, byte[] data)
			throws SQLException {
		CallableStatement call = null ;
		fLogger.entering(this.getClass().getName(), "uploadChunk", storageID);

		try{
			call=conn.prepareCall("{call sp_uploadChunck2(?,?,?,?)}");
			call.setLong(1, storageID);
			call.setInt(2, typeId);
			call.setLong(3,offset);
			call.setBytes(4, data);
			fLogger.info("sp_uploadChunck2");
			call.execute();
			fLogger.info("sp_uploadChunck2");
		}
		catch(SQLException ex){
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		finally{
			try{if (call != null) {call.close();call = null;} }
			catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(this.getClass().getName(), "uploadChunk");
	}


	/**
	 * Reads fileName in ChunkSize pieces and stores each one with uploadChunk at its byte offset.
	 * With ChunkSize 4096 a 10000-byte file goes up as 4096, 4096 and 1808 bytes at offsets 0,
	 * 4096 and 8192. An empty file uploads no chunk. The caller owns conn, so the chunks run in
	 * the caller's transaction.
	 */
	private void uploadFileToDB(CacheConnection conn, long storageID, int typeId, String fileName, int ChunkSize)
			throws SQLException, java.io.IOException{

		fLogger.entering(this.getClass().getName(), "uploadFileToDB", fileName);

		InputStream storage = new FileInputStream(fileName); 
		byte[] data =  new byte[ChunkSize];
		int i=0;
		new inInteger();
		// Upload the file chunk by chunk; the last chunk is trimmed to the bytes read
		while(storage.available()>0){
			fLogger.finest("new chunk");
			int len = ChunkSize;
			// A short read replaces data with a trimmed copy, so uploadChunk gets only the bytes
			// actually read and never stale bytes from the previous chunk.
			if((len = storage.read(data))<ChunkSize){
				byte[] tmp = new byte[len];
				System.arraycopy(data, 0, tmp, 0, len);
				data = tmp;					
			}
			long offset = i*ChunkSize;
			fLogger.info("call uploadChunk");
			uploadChunk(conn, storageID,typeId, offset, data);
			fLogger.info("end call uploadChunk");
			i++;
		}//end while

		storage.close();
		storage = null;
		fLogger.exiting(this.getClass().getName(), "uploadFileToDB");
	}



	@Override
	public boolean pageHasThumb(long pagestorageID) throws SQLException {
		fLogger.entering(this.getClass().getName(), "pageHasThumb", pagestorageID);

		ResultSet                                      res = null; 
		OracleCallableStatement                        call = null;
		CacheConnection	                                     conn = null;
		try
		{
			conn = getConnection();
			OracleConnection oracleCon        = (OracleConnection) conn.getDelegateConnection();
			call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := SP_PAGEHASTHUMB(?)}");
			call.registerOutParameter(1,  OracleTypes.INTEGER);
			call.setLong(2, pagestorageID);

			call.execute();

			if((call.getInt(1))!=1) return false;
		} 
		catch( SQLException e) 
		{
			e.printStackTrace();
			throw e;
		} 
		finally 
		{
			try{if (res != null) {res.close();  } } catch (Exception e) {}
			try{if (call != null) {call.close();  } } catch (Exception e) {}
			try{if (conn != null) {conn.close(); } } catch (Exception e) {}
		}
		return true;
	}


	/**
	 * Returns true only when SP_PAGEHASANN yields exactly 1. Any other value gives false.
	 */
	@Override
	public boolean pageHasAnn(long pagestorageID) throws SQLException {

		ResultSet                                      res = null; 
		OracleCallableStatement                        call = null;
		CacheConnection                                     conn = null;
		try
		{
			conn = getConnection();
			OracleConnection oracleCon        = (OracleConnection) conn.getDelegateConnection();
			call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := SP_PAGEHASANN(?)}");
			call.registerOutParameter(1,  OracleTypes.INTEGER);
			call.setLong(2, pagestorageID);

			call.execute();

			if((call.getInt(1))!=1) return false;
		} 
		catch( SQLException e) 
		{
			e.printStackTrace();
			throw e;
		} 
		finally 
		{
			try{if (res != null) {res.close();  } } catch (Exception e) {}
			try{if (call != null) {call.close();  } } catch (Exception e) {}
			try{if (conn != null) {conn.close(); } } catch (Exception e) {}
		}
		return true;
	}

	/**
	 * Reads the page rows from the SP_GETDOCUMENTPAGES cursor in cursor order.
	 */
	@Override
	public Vector<inPage> getDocumentPages(long docId, long versionId, String userhost, String serverMachine, int userID, String params) throws SQLException { 

		Vector<inPage> v = new Vector<inPage>();

		OracleResultSet res = null;
		OracleCallableStatement call    = null;
		CacheConnection     conn      = null;

		try {
			conn = getConnection();
			OracleConnection oracleCon        = (OracleConnection) conn.getDelegateConnection();
			call = (OracleCallableStatement)oracleCon.prepareCall("{ call ? := SP_GETDOCUMENTPAGES(?,?,?,?,?,?) }");
			call.registerOutParameter(1, OracleTypes.CURSOR);

			call.setLong(2, docId);
			call.setLong(3, versionId);

			call.setString(4, userhost);
			call.setString(5, serverMachine);
			call.setInt(6, userID);
			call.setString(7, params);

			call.execute();

			res = (OracleResultSet)call.getObject(1);

			while(res.next())
			{
				long page_id                = res.getLong("page_id");
				long page_storage_id        = res.getLong("page_storage_id");
				String name                    = res.getString("page_original_filename");

				// Obtiene campo description
				String description = "";
				// A NULL page_description leaves the description as "" rather than null.
				CLOB lob2  = res.getCLOB("page_description");

				if (lob2 != null) {

					lob2.open(CLOB.MODE_READONLY);  

					java.io.Reader reader = lob2.getCharacterStream();
					char[] cbuf = new char[(int)lob2.getLength()];        

					reader.read(cbuf);
					description = new String(cbuf);

					reader.close();
					lob2.close();
				}

				long page_size = res.getLong("page_size");
				String sExt  = res.getString("page_extension");
				int page_order                     = res.getInt("page_order");

				inPage page = new inPage();
				page.setId(page_id);
				page.setStorageId(page_storage_id);
				page.setName(name);
				page.setDescription(description);
				page.setSize(page_size);
				page.setExtension(sExt);
				page.setOrder(page_order);
				// The virtual name is the page order as text, so order 3 gives "3".
				page.setVirtualName(page_order+"");

				v.add(page);
			}

			return v;

		}
		catch(SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} 
		catch (IOException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
		}
		catch (Exception ex) {
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
		}
		finally {
			try{
				if(res!=null)
				{
					res.close();
					res=null;
				}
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
			catch(Exception ex){
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		return v;
	}



	/**
	 * Stages every touched page as a row in tempPages under clientId. It then calls
	 * SP_SETDOCUMENTPAGES, which returns the new version id, and commits everything on the one
	 * connection. Pages with none of the new, changed, annotated, reordered or deleted flags are
	 * skipped entirely.
	 */
	@Override
	public void setDocumentPages(long docId, boolean saveToDB, long clientId, String clientName, Vector<inPage> pages, String sSourcePath, String sTargetPath,int ChunkSize
			, String userhost, String serverMachine, int clientID, String params) throws SQLException, IOException {
		fLogger.entering(this.getClass().getName(), "setDocumentPages", docId);

		CacheConnection conn = null;
		OracleCallableStatement call    = null;
		String sPages = "";

		long versionId = 0;

		try {
			//Borramos los posibles datos de la tabla temporal
			conn = getConnection();
			// This clears leftover staging rows for this client. It runs before autocommit is
			// switched off, so it is not part of the transaction that follows.
			call = (OracleCallableStatement) conn.getDelegateConnection().prepareCall("delete from tempPages where clientid='"+clientId+"'");
			fLogger.info("call delete from tempPages");
			call.execute();
			fLogger.info("end delete from tempPages");
			call.close();
			call = null;

			//Deshabilitamos el AutoCommit
			conn.setAutoCommit(false);

			//Creamos la cadena de paginas nuevas o modificadas
			fLogger.info("Loop into pages");
			PreparedStatement s = conn.getDelegateConnection().prepareStatement(
					"insert into tempPages values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			for (int i=0;i<pages.size();i++)
			{
				// This stays 0 for rows that are only reordered or deleted. That 0 is what gets
				// written to column 13 for them.
				int pagestorageID = 0;
				// Si las paginas son nuevas, modificadas o tienen anotaciones y no han sido borradas, las subimos a la DB
				if ((pages.get(i).isPageNew() || pages.get(i).isPageChanged() || pages.get(i).isPageAnnotated()) && !pages.get(i).isPageDeleted())
				{     

					fLogger.info("page must be processed");					
					fLogger.info("create page storage");
					call = (OracleCallableStatement) conn.getDelegateConnection().prepareCall("{ call ? := sp_createPageStorage() }");
					call.registerOutParameter(1,  OracleTypes.INTEGER);					
					fLogger.info("call sp_createPageStorage");
					call.execute();
					fLogger.info("end sp_createPageStorage");

					pagestorageID = call.getInt(1);
					call.close();
					call = null;

					// Local files follow the pattern clientId_docId_order. For example, clientId
					// 7, docId 42, order 3 and extension tif give "7_42_3.tif".
					String sPageSourcePath = sSourcePath + clientId + "_" + docId + "_" + pages.get(i).getOrder();

					//Subimos la pagina a DB por trozos
					if (saveToDB)
					{
						fLogger.info("upload page to DB");
						// Storage type ids are 1 for the page, 2 for the .thb thumbnail and 3 for
						// the .ann annotations. The page file is uploaded only when saveToDB is
						// set. The thumbnail and annotations are uploaded whenever they exist.
						uploadFileToDB(conn, pagestorageID, 1, sPageSourcePath+"."+pages.get(i).getExtension(),ChunkSize);
						File pageFile = new File(sPageSourcePath+"."+pages.get(i).getExtension());
						fLogger.info("delete after upload page to DB");
						while (pageFile.delete()==false)
						{
						}
						fLogger.info("end upload page to DB");
					}

					//Subimos el thumbnail a la DB y borramos el thumbnail despues de subido
					fLogger.info("upload page thumb to DB");
					File thumbFile = new File(sPageSourcePath+".thb");
					if (thumbFile.exists())
					{
						uploadFileToDB(conn, pagestorageID, 2, sPageSourcePath+".thb",ChunkSize);

						fLogger.info("delete page thumb after upload");
						while (thumbFile.delete()==false)
						{
						}
						fLogger.info("end delete page thumb after upload");
					}

					//SubirANotationes
					fLogger.info("upload page annotations");
					File annFile = new File(sPageSourcePath+".ann");
					if (annFile.exists())
					{
						uploadFileToDB(conn, pagestorageID, 3, sPageSourcePath+".ann",ChunkSize);
						fLogger.info("delete uploaded page annotations");
						while (annFile.delete()==false)
						{
						}
						fLogger.info("end delete uploaded page annotations");
					}
				}


				// Si las paginas son nuevas, modificadas, tienen anotaciones o han sido reordenadas o borradas, las procesamos en la DB
				if (pages.get(i).isPageNew() || pages.get(i).isPageChanged() || pages.get(i).isPageAnnotated() || pages.get(i).isPageReordered() || pages.get(i).isPageDeleted())
				{
					s.setString(1, String.valueOf(clientId));
					s.setLong(2, pages.get(i).getId());
					s.setInt(3, (pages.get(i).isPageNew())?1:0);
					s.setInt(4, (pages.get(i).isPageDeleted())?1:0);
					s.setInt(5, (pages.get(i).isPageChanged())?1:0);
					s.setInt(6, (pages.get(i).isPageAnnotated())?1:0);
					s.setInt(7, (pages.get(i).isPageReordered())?1:0);
					s.setInt(8, pages.get(i).getOrder());
					s.setLong(9, pages.get(i).getSize());
					s.setString(10, pages.get(i).getExtension());
					s.setString(11, pages.get(i).getName());
					s.setString(12, pages.get(i).getDescription());
					s.setInt(13, pagestorageID);

					s.addBatch();
				}
			}
			//Ejecutamos las sentencias del batch
			s.executeBatch();
			s.close();

			//Ejecutamos el SP
			fLogger.info("calling SP");
			// This must run after executeBatch, on the same connection and inside the same
			// transaction, so that the staged tempPages rows are present when the procedure is
			// called.
			call = (OracleCallableStatement) conn.getDelegateConnection().
					prepareCall("{ call SP_SETDOCUMENTPAGES(?, ?, ?, ? , ? , ? , ? ,?) }");

			call.setLong(1,  docId);
			call.setString(2, clientName);
			call.setLong(3,  clientId);

			call.setString(4, userhost);
			call.setString(5, serverMachine);
			call.setInt(6, clientID);
			call.setString(7, "Set Document Pages");

			call.registerOutParameter(8, Types.INTEGER);

			fLogger.info("call SP_SETDOCUMENTPAGES");
			call.execute();
			fLogger.info("end SP_SETDOCUMENTPAGES");

			// The version id is only known after the procedure returns, which is why the file
			// moves come in a second loop.
			versionId = call.getInt(8);
			call.close();
			call = null;

			fLogger.info("end call SP");

			//Movemos los ficheros segun el nuevo document_id y version
			fLogger.info("Loop into pages");
			for (int i=0;i<pages.size();i++)
			{
				// Cogemos la extension y el orden de la pagina para no tener que pedirlo al objeto todo el rato
				String sPageExt = pages.get(i).getExtension();
				int nPageOrder = pages.get(i).getOrder();

				// This uses the same condition as the upload step. Only when saveToDB is false
				// does the page file still exist on disk; otherwise it was deleted after upload.
				if ((pages.get(i).isPageNew() || pages.get(i).isPageChanged() || pages.get(i).isPageAnnotated()) && !pages.get(i).isPageDeleted())
				{     
					if (!saveToDB)
					{
						String sPageSourcePath = sSourcePath + clientId + "_" + docId + "_" + nPageOrder;
						// Target names follow docId_versionId_order.ext. For example, docId 42,
						// version 5, order 3 and tif give "42_5_3.tif".
						String sNewPageFileName = sTargetPath + docId + "_" + versionId + "_" + nPageOrder + "." +sPageExt;

						File pageFile = new File(sPageSourcePath+"."+sPageExt);
						if (pageFile.exists())
						{
							fLogger.info("Move page");
							while (pageFile.renameTo(new File(sNewPageFileName))==false)
							{
								fLogger.info("Move page try");
							}
							fLogger.info("End Move page");
						}
						else
							fLogger.warning("File Not Found: " +sPageSourcePath+"."+sPageExt);
					}
				}
			}
			// The staging rows for this client are removed before commit, so a successful call
			// leaves no tempPages rows behind.
			call = (OracleCallableStatement) conn.getDelegateConnection().prepareCall("delete from tempPages where clientid='"+clientId+"'");
			fLogger.info("call delete from tempPages");
			call.execute();
			fLogger.info("end delete from tempPages");
			call.close();
			call = null;

			fLogger.info("commit");
			conn.commit();
			conn.commit();
			conn.setAutoCommit(true);
			conn.close(); 
			conn = null;
			fLogger.info("End commit and close connection");
		}
		catch(SQLException ex){
			// Rollback undoes the chunk uploads, the staged rows and the procedure's work. It does
			// not undo file deletions or renames already made on disk.
			if(conn!=null)
				conn.rollback();
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		catch (IOException exc)
		{
			if(conn!=null)
				conn.rollback();
			exc.printStackTrace();
			fLogger.log(Level.SEVERE, exc.getMessage(), exc);
			fLogger.severe(exc.getMessage());
			throw exc;
		}
		finally{
			if(call!=null)
			{
				call.close();
				call=null;
			}
			if(conn!=null){conn.close();}
		}
		fLogger.exiting(this.getClass().getName(), "setDocumentPages");
	}


	/**
	 * Returns the file name that the database reports for a storage.
	 * @param storageID : ID of the storage
	 * @throws java.sql.SQLException
	 * @return the file name of the storage
	 */
	@Override
	public String getStorageFileName(long storageID) throws java.sql.SQLException{

		CacheConnection conn = null;
		OracleCallableStatement call = null;
		String sRet = "";

		try {
			conn = getConnection();
			call = (OracleCallableStatement) conn.getDelegateConnection().
					prepareCall("{ call ? := SP_GetStorageFileName(?) }");

			call.registerOutParameter(1, OracleTypes.VARCHAR);
			call.setLong(2, storageID);

			call.execute();

			sRet = call.getString(1);
		} catch (SQLException exc) {
			exc.printStackTrace();
			throw exc;
		} finally {
			if ( call != null ) {
				call.close();
				call = null;
			}
			if (conn != null) {
				conn.close();
			}
		}
		return sRet;
	}

	
	
	@Override
	public int getNodeLevel(int NodeID) throws SQLException
	{
		fLogger.entering(this.getClass().getName(), "getNodeLevel");

		int level=0;
		OracleCallableStatement                                                  call = null; 
		CacheConnection                                         conn = null;
		conn = getConnection();

	    	call = (OracleCallableStatement)conn.getDelegateConnection().prepareCall("{ call ? := FN_GETNODELEVEL(?) }");
            call.registerOutParameter(1, OracleTypes.INTEGER);
            call.setInt(2, NodeID);
                        
            fLogger.info("FN_GETNODELEVEL");
            call.execute();
            fLogger.info("end FN_GETNODELEVEL");
                        
			level = call.getInt(1);
			call.close();
			call = null;
         	
	    conn.close();
	    fLogger.exiting(this.getClass().getName(), "getNodeLevel", level);
	    return level;
	}

	
	/**
	 * Returns the role from fn_getdocuserrole. A NULL result reads as 0, since getInt maps NULL to
	 * 0.
	 */
	@Override
	public int getDocRole(long docID, long userID) throws SQLException{
		int res=0;
		OracleCallableStatement                            call = null;
		CacheConnection                           conn = null;

		try {
			conn = getConnection();
			call = (OracleCallableStatement)conn.getDelegateConnection().prepareCall("{ call ? := fn_getdocuserrole (?,?) }");
			call.registerOutParameter(1,OracleTypes.INTEGER);
			call.setLong(2, docID);
			call.setLong(3, userID);
			call.execute();
			res = call.getInt(1);
		}catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally{
			try{
				if(call!=null)
				{
					call.close();
					call=null;
				}
			}
			catch(Exception exc)
			{
				exc.printStackTrace();
			}
			try{
				conn.close();
			}
			catch(Exception exc){
				exc.printStackTrace();
			}

		}
		return res;
	}
  
   /**
    * Return true if the provided user is an administrator.
    * In case of error false is returned.
    */

   @Override
   public boolean isAdminUser(int userID){
    boolean res = false;
    int isAdmin = 0;
    CacheConnection conn = null;
    OracleCallableStatement call = null;
    // Every exception in the call is swallowed, so a failed lookup reads as not admin.
    try{
      
      conn = getConnection();
      OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
      call =   (OracleCallableStatement) oracleCon.prepareCall("{ call ? := FN_ISADMIN(?) }");
      call.registerOutParameter(1,Types.INTEGER );
      call.setInt(2,userID);
      call.execute();
      isAdmin = call.getInt(1);
      // Any positive result counts as admin; zero, a negative value, or a SQL NULL (which getInt
      // reads as 0) gives false.
      res = (isAdmin>0)?true:false;

    }catch(Exception e){
    }
    finally{
      // Each close has its own try so a failing statement close still lets the connection go back.
      try{
        if (call != null ){
          call.close();
          call = null;
        }
      }catch(Exception ex){ ex.printStackTrace(); }

      try{conn.close();}catch(Exception ex){ ex.printStackTrace(); }
    }
    return res;
  }


  
  /**
   * getNodedeletedDocuments
   *
   * @param user_id int
   * @param node_id int
   * @return Vector
   */
  @Override
  public Vector getNodedeletedDocuments(int user_id, int node_id) throws SQLException {

    fLogger.entering( getClass().getName(), "getNodedeletedDocuments"  );


    Vector v = new Vector();

    java.sql.ResultSet res = null;
    OracleCallableStatement call = null;
    CacheConnection conn = null;

    try{

       conn = getConnection();
       OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
       call =   (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getNodeDeletedDocuments(?,?)}");
       call.registerOutParameter(1, OracleTypes.CURSOR );
       call.setInt(2, user_id);
       call.setInt(3, node_id);

       fLogger.info( "sp_getNodeDeletedDocuments" );

       call.execute();

      fLogger.info( "end sp_getNodeDeletedDocuments" );


      // The function's return value is a ref cursor, so the first parameter is registered as
      // CURSOR and read back as a ResultSet.
      res = (java.sql.ResultSet)call.getObject(1);
      long document_id =-1;
      String description="";
      int doctype_id =-1;
      int creator_id=-1;
      String create_date="";
      String modification_date="";
      int parentID=-1;
      boolean isdeleted=false;
      String documentname="";
      int pages=0;
      String ref_uri = "";
      int ref_action = 0;
      int principal_role;
      String doctype_name;
      long document_size = 0;

      // An empty cursor returns an empty Vector.
      while( res.next() ){
        System.out.println("LOOP :");
        // Each cursor row holds a single object-type column whose attributes are read by position
        // 0 to 14, so this order must match the type definition. Only parent (6) and pages (9)
        // tolerate NULL. A NULL in any other numeric attribute throws NullPointerException, which
        // the SQLException handler does not catch, though finally still closes everything.
        STRUCT struct = ((STRUCT)res.getObject(1));
        Object[] attrs = struct.getAttributes();
        document_id = ((java.math.BigDecimal)attrs[0]).longValue();
        description = (String) attrs[1];
        doctype_id = ((java.math.BigDecimal)attrs[2]).intValue();
        creator_id = ((java.math.BigDecimal)attrs[3]).intValue();
        create_date = (String)attrs[4];
        modification_date = (String)attrs[5];

        //PARENT_ID
        try
        {
          // A NULL parent arrives as a null BigDecimal, and the resulting exception is caught so
          // the row gets -1.
          parentID = ((java.math.BigDecimal)attrs[6]).intValue();

        }
        catch ( Exception ex )
        {
          parentID = -1;
        }

        isdeleted = (((java.math.BigDecimal)attrs[7]).intValue()>0);
        documentname = (String) attrs[8];
        // Reset before the guarded read so a NULL page count yields 0 rather than the previous
        // row's value.
        pages=0;

        try
        {
           pages = ( (java.math.BigDecimal) attrs[9]).intValue();
        }
        catch ( Exception e )
        {
           
        }

        ref_uri         = (String) attrs[10];
        ref_action       = ( (java.math.BigDecimal) attrs[11]  ).intValue();
        principal_role  = ((java.math.BigDecimal)attrs[12]).intValue();
        doctype_name    = (String) attrs[13];
        document_size   = ( (java.math.BigDecimal) attrs[14]  ).longValue();

        inDocument doc = new inDocument(document_id,parentID,new inDocumentType(doctype_id,doctype_name,false),0,pages,documentname,description,creator_id,create_date,modification_date,isdeleted,true,principal_role,ref_uri,ref_action, document_size);
        v.add(doc);
      }
    }
    catch(SQLException ex)
    {
      ex.printStackTrace();
      fLogger.log( Level.SEVERE, ex.getMessage(), ex );
      fLogger.severe(ex.getMessage());
      throw ex;
    }
    finally
    {
    // Each resource is closed in its own try, result set first, then statement, then connection,
    // so a failing close is logged and the rest are still released.
    if(res!=null){try{res.close();}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex ); fLogger.severe(ex.getMessage());}}
    if(call!=null){try{call.close();}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex ); fLogger.severe(ex.getMessage());}}
    if(conn!=null){try{conn.close();}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex ); fLogger.severe(ex.getMessage());}}
    }

    fLogger.exiting( getClass().getName(), "getNodedeletedDocuments", v.size() );

    return v;

  }

  /**
   * Get host libraries
   */
  @Override
  public Vector getLibraries() throws SQLException, IOException {
    Vector libs = new Vector();
    java.sql.ResultSet res = null;
    OracleCallableStatement call = null;
    CacheConnection conn = null;

    try {
      conn = getConnection();
      OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
      call =   (OracleCallableStatement) oracleCon.prepareCall("{call ? := fn_getlibraries()}");
      call.registerOutParameter(1, OracleTypes.CURSOR );
      call.execute();
      res = (java.sql.ResultSet)call.getObject(1);

      while( res.next() ){
        int nodeID = res.getInt("NODE_ID");
        String nodeName = res.getString("NODENAME");
        res.getInt("NODE_TYPE");
        int creatorID = res.getInt("CREATOR_ID");
        String physicalPath = res.getString("PHYSICAL_PATH");
        int saveMethod = res.getInt( "SAVE_METHOD" );
        inNode library = new inNode();
        library.setID( nodeID );
        library.setName( nodeName );
        library.setCreatorID( creatorID );
        library.setPhysicalPath( physicalPath );
        library.setSaveMethod( saveMethod );

        libs.add(library);
      }

      // Returning inside try still runs finally, which closes the cursor, statement and
      // connection. An empty cursor gives an empty Vector.
      return libs;
    }
    catch(SQLException ex) {
      throw ex;
    }
    finally {
      // Close failures are ignored so they cannot replace the exception or the result coming out
      // of the try block.
      if(res!=null) try{res.close();}catch(Exception ex){}
      if(call!=null) try{call.close();}catch(Exception ex){}
      if(conn!=null) try{conn.close();}catch(Exception ex){}
    }
  }

  /**
   * getNodeSavePath
   *
   * @param nodeId int
   * @return String
   */

  public String getNodeSavePath(int nodeId) throws SQLException{

    String res = "";
    OracleCallableStatement call = null;
    CacheConnection conn = null;

    try{
    conn = getConnection();
    OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
    call =   (OracleCallableStatement) oracleCon.prepareCall("{ call ? := fn_getNodePhyPath (?) }");
    call.registerOutParameter(1,Types.VARCHAR );
    call.setLong(2,nodeId);
    call.execute();
    res = call.getString(1);
    res = res.trim();

    }

    catch(SQLException ex)
    {
       ex.printStackTrace();
       throw ex;
    }

    finally
    {
       try
       {
         if (call!=null) call.close();
       }
       catch(Exception ex){ ex.printStackTrace();}

       //Returns the connection to connection pool.

       try{if(conn!=null){conn.close();}}
       catch(Exception ex){ex.printStackTrace();}
       
    }
    
    return res;

  }

  @Override
  public String getNodeSavePath(long nodeId) throws SQLException{

    String res = "";
    OracleCallableStatement call = null;
    CacheConnection conn = null;

    try{
      conn = getConnection();
      OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
      call =   (OracleCallableStatement) oracleCon.prepareCall("{ call ? := fn_getNodePhyPath (?) }");
      call.registerOutParameter(1,Types.VARCHAR );
      call.setLong(2,nodeId);
      call.execute();
      res = call.getString(1);
      // A NULL path from the function makes trim throw NullPointerException, which the
      // SQLException handler does not catch; finally still releases the statement and the
      // connection.
      res = res.trim();

    }

    catch(SQLException ex)
    {
      ex.printStackTrace();
      throw ex;
    }

    finally
    {
      try
      {
        if (call!=null) call.close();
      }
      catch(Exception ex){ ex.printStackTrace();}

      //Returns the connection to connection pool.

      try{if(conn!=null){conn.close();}}
      catch(Exception ex){ex.printStackTrace();}

    }

    return res;

  }

  @Override
  public String getDocumentSavePath(long docId) throws SQLException{
  
    String res = "";
    OracleCallableStatement call = null;
    CacheConnection conn = null;
    
    try{
    conn = getConnection();
    OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
    call =   (OracleCallableStatement) oracleCon.prepareCall("{ call ? := fn_getdocumentphypath (?) }");
    call.registerOutParameter(1,Types.VARCHAR );
    call.setLong(2,docId);
    call.execute();
    res = call.getString(1);
    // Same NULL rule as getNodeSavePath: a NULL path throws at trim, and finally still releases
    // the resources.
    res = res.trim();

    }
    
    catch(SQLException ex)
    {
       ex.printStackTrace();
       throw ex;
    }
    
    finally
    {
       try
       {
         if (call!=null) call.close();
       }
       catch(Exception ex){ ex.printStackTrace();}
       
       try{if(conn!=null){conn.close();}}
       catch(Exception ex){ex.printStackTrace();}

    }

    return res;

  }

  /**
   * Get a principle Access Control List
   */
  @Override
  public ACL getACL( Principle p, DndObject o ) throws SQLException {
    ACL acl = null;
    // A null principle returns null without any database access.
    if( p != null ) {
      java.sql.ResultSet res = null;
      OracleCallableStatement call = null;
      CacheConnection conn = null;

      try{
        Hashtable<Integer,Integer> permissions = new Hashtable<Integer, Integer>();
        conn = getConnection();
        OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
        // Without an object, the principle's overall calculated permissions are fetched; with one,
        // only those on that object.
        if( o == null ) {
          call =   (OracleCallableStatement) oracleCon.prepareCall("{call ? := fn_getPrincipleCalcPerms(?,?)}");
          call.registerOutParameter(1, OracleTypes.CURSOR );
          call.setInt(2,p.getObjectId());
          call.setInt(3,p.getObjecttype());
        }
        else {

          call =   (OracleCallableStatement) oracleCon.prepareCall("{call ? := fn_getcalcprincipleobjperms(?,?,?,?)}");
          call.registerOutParameter(1, OracleTypes.CURSOR );
          call.setLong(2,o.getObjectid());
          call.setInt(3,o.getObjecttype());
          call.setInt(4,p.getObjectId());
          call.setInt(5,p.getObjecttype());
        }

        call.execute();
        res = (java.sql.ResultSet)call.getObject(1);
        while( res.next() ){
          STRUCT struct = ((STRUCT)res.getObject(1));
          Object[] attrs = struct.getAttributes();
          // Attribute 0 is the privilege id and attribute 2 the permission value; attribute 1 is
          // not read. If a privilege id repeats, the later row overwrites the earlier one.
          Integer priv_id = new Integer(((java.math.BigDecimal)attrs[0]).intValue());
          Integer permission = new Integer(((java.math.BigDecimal)attrs[2]).intValue());
          permissions.put(priv_id,permission);
        }
        acl = new ACL(p,permissions);
      }
      catch(SQLException e){
        e.printStackTrace();
        throw e;
      }
      finally{
        if(res!=null) try{res.close();}catch(Exception e){}
        if(call!=null) try{call.close();}catch(Exception e){}
        if(conn!=null) try{conn.close();}catch(Exception e){}
      }
    }
    return acl;
  }

  /**
   * returns the direct Permissions Table
   */

  @Override
  public Hashtable<Integer,Integer> getPrinciplePermissions( Principle p, DndObject o ) throws SQLException {

    fLogger.entering( getClass().getName(), "getPrinciplePermissions" );

    if( p != null ) {
      Hashtable<Integer, Integer> directPermissinos = new Hashtable<Integer, Integer>();
      java.sql.ResultSet res = null;
      OracleCallableStatement call = null;
      CacheConnection conn = null;

      try{
        conn = getConnection();
        OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
        if( o == null ) {
          call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := fn_getPrincipleDirectPerms(?,?)}");
          call.registerOutParameter(1, OracleTypes.CURSOR );
          call.setInt(2,p.getObjectId());
          call.setInt(3,p.getObjecttype());
        }
        else {
          call =   (OracleCallableStatement) oracleCon.prepareCall("{call ? := fn_getdirectprencipleobjtperms(?,?,?,?)}");
          call.registerOutParameter(1, OracleTypes.CURSOR );
          call.setLong(2,o.getObjectid());
          call.setInt(3,o.getObjecttype());
          call.setInt(4,p.getObjectId());
          call.setInt(5,p.getObjecttype());
        }
        fLogger.info( "fn_getdirectprencipleobjtperms" );
        call.execute();
        fLogger.info( "end fn_getdirectprencipleobjtperms" );
        res = (java.sql.ResultSet)call.getObject(1);
        Integer priv_id;
        Integer permission;

        while( res.next() ){
          STRUCT struct = ((STRUCT)res.getObject(1));
          Object[] attrs = struct.getAttributes();
          // Same attribute layout and overwrite rule as in getACL.
          priv_id = new Integer(((java.math.BigDecimal)attrs[0]).intValue());
          permission = new Integer(((java.math.BigDecimal)attrs[2]).intValue());
          directPermissinos.put(priv_id,permission);
        }

      }
      catch(SQLException ex)
      {
        ex.printStackTrace();
        fLogger.log( Level.SEVERE, ex.getMessage(), ex );
        fLogger.severe(ex.getMessage());
        throw ex;
      }
      finally
      {
        if(res!=null){try{res.close();}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex ); fLogger.severe(ex.getMessage());}}
        if(call!=null){try{call.close();}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex ); fLogger.severe(ex.getMessage());}}
        if(conn!=null){try{conn.close();}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex ); fLogger.severe(ex.getMessage());}}
      }

      fLogger.exiting( getClass().getName(), "getPrinciplePermissions", directPermissinos );

      return directPermissinos;
    }
    // A null principle returns null, while a principle with no rows returns an empty table, so
    // callers can tell the two cases apart.
    return null;
  }

  /**
   * Set a principle Access Control List
   */
  @Override
  public void setACL( ACL acl, DndObject o ) throws SQLException {

    fLogger.entering( getClass().getName(), "setACL"  );

    // A null ACL, or an ACL without a principle, throws NullPointerException("setACL") with no
    // database access.
    if( acl != null && acl.getPrinciple() != null ) {
      OracleCallableStatement call = null;
      CacheConnection conn = null;

      try{

       Hashtable<Integer,Integer> perms = acl.getPermissions();
       Principle p = acl.getPrinciple();
       // Indexed by privilege id, so 51 slots cover ids 0 to 50.
       int[] perms_array = new int[51];
       // principle type 1 defaults every privilege to 3, type 2 defaults to 0
       if(p.getObjecttype() == 1){
         Arrays.fill(perms_array,3);
       }
       else
        if(p.getObjecttype() == 2){
          Arrays.fill(perms_array,0);
        }
        else{
          throw new IllegalArgumentException("setACL:Illegal Prenciple Type.");
        }

        // The principle type is checked before a connection is taken, so an unknown type throws
        // without touching the pool. The IllegalArgumentException is not a SQLException and
        // bypasses the catch below.
        conn = getConnection();
        OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
        Enumeration keys =  perms.keys();
        StringBuffer buffer = new StringBuffer("");
        while(keys.hasMoreElements()){
          Integer elem = (Integer)keys.nextElement();
          Integer val = (Integer)perms.get(elem);
          int  index = elem.intValue();
          // Each key is used directly as an array index, so keys must lie in 0 to 50. A key of 51
          // or more, or a negative one, throws ArrayIndexOutOfBoundsException after the connection
          // is taken, and finally still returns it.
          perms_array[index] = val.intValue();
        }

        // Slot 0 is never sent, so the string carries privileges 1 to 50 in order, each followed
        // by a space. For a type 2 principle with perms {2=1} it reads "0 1 0 0 ..." with 50
        // values in all and a trailing space.
        for(int i = 1;i<perms_array.length;i++){
          int  elem = perms_array[i];
          buffer.append(""+elem+" ");
        }

        System.out.println(acl.toString());
        System.out.println("BUFFER : " + buffer.toString());

        // With no object the permissions are stored for the principle itself; otherwise they apply
        // only to that object, identified by its id and type.
        if( o == null ) {
          call =   (OracleCallableStatement) oracleCon.prepareCall("{call sp_setprinceperms(?,?,?) }");
          call.setInt(1,p.getObjectId());
          call.setInt(2,p.getObjecttype());
          call.setString(3,buffer.toString());

        }
        else{
          call =   (OracleCallableStatement) oracleCon.prepareCall("{call sp_setobjectpermissions (?,?,?,?,?) }");
          call.setLong(1,o.getObjectid());
          call.setInt(2,o.getObjecttype());
          call.setInt(3,p.getObjectId());
          call.setInt(4,p.getObjecttype());
          call.setString(5,buffer.toString());
        }

        fLogger.info( "sp_setobjectpermissions" );

        call.execute();

        fLogger.info( "sp_setobjectpermissions" );

      }
      catch(SQLException ex)
      {
        System.err.println(  ex.getMessage() );

        fLogger.log( Level.SEVERE, ex.getMessage(), ex );
        fLogger.severe(ex.getMessage());

        throw ex;
      }
      finally
      {
        if(call!=null){try{call.close();}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex ); fLogger.severe(ex.getMessage());}}
        if(conn!=null){try{conn.close();}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex ); fLogger.severe(ex.getMessage());}}
      }

      fLogger.exiting( getClass().getName(), "setACL" );
    }
    else
      throw new NullPointerException( "setACL" );
  }



  /**
   * Returns a list of available privilages
   */

  @Override
  public Vector<Privilage> getPrivilages() throws SQLException {

    fLogger.entering( getClass().getName(), "getPrivilages" );

    Vector<Privilage> v = new Vector<Privilage>();
    java.sql.ResultSet res = null;
    OracleCallableStatement call = null;
    CacheConnection conn = null;
    try{

      // An empty cursor returns an empty Vector; rows are added in cursor order.
      conn = getConnection();
      OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
      call =   (OracleCallableStatement) oracleCon.prepareCall("{call ? := fn_getprivilages()}");
      call.registerOutParameter(1, OracleTypes.CURSOR );

      fLogger.info( "fn_getprivilages" );

      call.execute();

      fLogger.info( "end fn_getprivilages" );

      res = (java.sql.ResultSet)call.getObject(1);
      int privid = -1;
      String privname = "";
      while( res.next() ){
        privid = res.getInt("PRIV_ID");
        privname = res.getString("PRIV_NAME");
        Privilage p = new Privilage(privid,privname);
        v.add(p);
      }
    }
    catch(SQLException ex)
    {
      ex.printStackTrace();
      fLogger.log( Level.SEVERE, ex.getMessage(), ex );
      fLogger.severe(ex.getMessage());
      throw ex;
    }
    finally
    {
      if(res!=null){try{res.close();}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex );  fLogger.severe(ex.getMessage());}}
      if(call!=null){try{call.close();}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex );  fLogger.severe(ex.getMessage());}}
      if(conn!=null){try{conn.close();}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex );  fLogger.severe(ex.getMessage());}}
    }

    fLogger.exiting( getClass().getName(), "copyDocument", v.size() );

    return v;
  }

  /**
   * getObjectPermission
   *
   * @param objid long
   * @param objtype int
   * @param princid int
   * @param princtype int
   * @param privid int
   * @return int
   */

  @Override
  public int getObjectPermission(long objid, int objtype, int princid, int princtype, int privid) throws SQLException {

    fLogger.entering( getClass().getName(), "getObjectPermission", objid );

    OracleCallableStatement call = null;
    CacheConnection conn = null;

    try{

      conn = getConnection();
      OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();

      call =   (OracleCallableStatement) oracleCon.prepareCall("{call ? := fn_getObjectPermission(?,?,?,?,?)}");
      call.registerOutParameter(1, OracleTypes.INTEGER );
      call.setLong(2,objid);
      call.setInt(3,objtype);

      call.setInt(4,princid);
      call.setInt(5,princtype);
      call.setInt(6,privid);

      fLogger.info( "fn_getObjectPermission" );
      call.execute();

      fLogger.info( "end fn_getObjectPermission" );

      // Logged before the value is read, so an exit entry can appear even when getInt then throws.
      fLogger.exiting( getClass().getName(), "getObjectPermission" );

      // The value is read before finally closes the statement, because it cannot be read from a
      // closed statement.
      return call.getInt(1);
    }
    catch(SQLException ex)
    {
      ex.printStackTrace();
      fLogger.log( Level.SEVERE, ex.getMessage(), ex );
      fLogger.severe(ex.getMessage());

      throw ex;
    }
    finally
    {
      // The statement is set to null after closing so a later close attempt in this method is
      // skipped.
      try{if(call!=null){if(call!=null){call.close();call=null;}}}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex ); fLogger.severe(ex.getMessage());}
      if(conn!=null){try{conn.close();}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex );  fLogger.severe(ex.getMessage());}}
    }
  }

  /**
   * getPrinciplePermission
   *
   * @param princid int
   * @param princtype int
   * @param privid int
   * @return int
   */

  @Override
  public int getPrinciplePermission(int princid, int princtype, int privid) throws SQLException {

    fLogger.entering( getClass().getName(), "getPrinciplePermission" );

    OracleCallableStatement call = null;
    CacheConnection conn = null;

    int retVal = 0;

    try{

       conn = getConnection();
       OracleConnection oracleCon = (OracleConnection)conn.getDelegateConnection();
       call =   (OracleCallableStatement) oracleCon.prepareCall("{call ? := fn_getPrinciplePermission(?,?,?)}");

       call.registerOutParameter(1, OracleTypes.INTEGER );
       call.setInt(2,princid);
       call.setInt(3,princtype);
       call.setInt(4,privid);

       fLogger.info( "fn_getPrinciplePermission" );

       call.execute();

       fLogger.info( "end fn_getPrinciplePermission" );

       fLogger.exiting( getClass().getName(), "getPrinciplePermission" );

       // Read before the statement is closed just below.
       retVal = call.getInt(1);

       // Closed here and set to null so the finally block does not close it a second time.
       call.close();
       call = null;

       return retVal;

    }
    catch(SQLException ex)
    {
      ex.printStackTrace();
      fLogger.log( Level.SEVERE, ex.getMessage(), ex );
      fLogger.severe(ex.getMessage());

      throw ex;
    }
    finally
    {
      try{if(call!=null){call.close();call=null;}}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex ); fLogger.severe(ex.getMessage());}
      if(conn!=null){try{conn.close();}catch(Exception ex){ fLogger.log( Level.SEVERE, ex.getMessage(), ex ); fLogger.severe(ex.getMessage());}}
    }
 }
	
	@Override
	public void purgeDocument(long documentID, String sDocSavePath, String userhost, String serverMachine, int userID, String params) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;
		ResultSet res = null;
		Vector<String> vPages = new Vector<String>();

		try 
		{
			conn = getConnection();
			
			//get pages to delete from FS
			call = conn.prepareCall("{call ? := fn_getdocuallphyslfiles(?)}");
			// The function result is a cursor, so it is registered as OracleTypes.CURSOR and read
			// back through getObject(1) as a ResultSet.
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, documentID);
			call.execute();
			res = (ResultSet)call.getObject(1);
			while (res.next()) 
			{
				// Paths are joined by plain concatenation with no separator added. sDocSavePath
				// must end with one unless FILE_SOURCE starts with one: "/data/" + "a/p1.tif"
				// gives "/data/a/p1.tif".
				vPages.add(sDocSavePath + res.getString("FILE_SOURCE"));
			}
			
			// Closed here so the variable can be reused for the purge call, leaving finally to
			// close only the second statement.
			res.close(); res = null;
			call.close(); call = null;
					
			//delete document from database
			call = conn.prepareCall("{call sp_purgeDocument(?,?,?,?,?)}");
			// The file list is fully read before the purge runs. If sp_purgeDocument throws, the
			// delete loop below is skipped and the files stay on disk.
			call.setLong(1, documentID);
			call.setString(2, userhost);
			call.setString(3, serverMachine);
			call.setInt(4, userID);
			call.setString(5, params);
			call.execute();
			
			//delete pages from FS
			for(int i = 0; i < vPages.size(); i++)
			{
				// Files that do not exist are skipped, and a failed delete neither stops the loop
				// nor raises.
				System.out.println("Deleting Page: " + vPages.get(i));
				File fPage = new File(vPages.get(i));
				if (fPage.exists()) 
				{
					fPage.delete();
				}
			}
		} 
		catch (SQLException ex)
		{
			// Only SQLException is caught here, and it is rethrown after logging, so callers still
			// see purge failures.
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			ex.printStackTrace();
			throw ex;
		}
		finally 
		{
			if (call != null)
			{
				try {call.close(); call = null;}
				catch (Exception ex) {ex.printStackTrace(); fLogger.log(Level.SEVERE, ex.getMessage(), ex); fLogger.severe(ex.getMessage());}
			}
			// With no null check, a failed getConnection leaves conn null. The resulting exception
			// is caught and logged by this catch.
			try {	conn.close();} 
			catch (Exception ex) 
			{ex.printStackTrace();fLogger.log(Level.SEVERE, ex.getMessage(), ex); fLogger.severe(ex.getMessage());}
		}
	}
	
    @Override
    public Vector getUserActivity(int userId, String dateFrom, String dateTo) throws SQLException
    {
        // Failures in this method are logged, not thrown. The caller gets the rows read before the
        // failure, or an empty Vector.
        fLogger.entering(getClass().getName(), "getUserActivity", userId);


        Vector retVal = new Vector();

        CallableStatement callStatement = null;
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = getConnection();
            //call to report
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            // The statement is prepared on the raw Oracle connection so it can be cast to
            // OracleCallableStatement.
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := rpt_getuseractivity(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, userId);
            // An empty string binds SQL NULL for this bound. A null string fails here and ends in
            // the catch with an empty result.
            if(dateFrom.length()<=0)
            call.setNull(3, Types.DATE);
            else
            {
                // A non-empty bound must match dd-MM-yyyy HH:mm:ss: day first, month, four-digit
                // year, 24-hour time. Any other form throws ParseException and is swallowed by the
                // catch.
                call.setDate(3, new Date((new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).parse(dateFrom).getTime()));
            }
            if(dateTo.length()<=0)
            call.setNull(4, Types.DATE);
            else
            {
                call.setDate(4, new Date((new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).parse(dateTo).getTime()));
            }
            fLogger.info("rpt_getuseractivity");
            call.executeQuery();
            fLogger.info("end rpt_getuseractivity");
            res = (ResultSet) call.getObject(1);

            v = new Vector();
            while (res.next())
            {
                String OP_DATE = res.getString("OP_DATE");
                String DOCUMENT_NAME = res.getString("DOCUMENT_NAME");
                String OPERATION = res.getString("OPERATION");
                String USER_HOST= res.getString("USER_HOST");
                String OLD_VERSION = res.getString("OLD_VERSION");
                String NEW_VERSION = res.getString("NEW_VERSION");

                // Each row is a Vector of six strings in fixed order: OP_DATE, DOCUMENT_NAME,
                // OPERATION, USER_HOST, OLD_VERSION, NEW_VERSION. Position is the only key, so
                // reordering changes what readers of the result see.
                Vector item = new Vector();
                item.add(OP_DATE);
                item.add(DOCUMENT_NAME);
                item.add(OPERATION);
                item.add(USER_HOST);
                item.add(OLD_VERSION);
                item.add(NEW_VERSION);

                retVal.add(item);
            }

        }
        catch (Exception ex)
        {
            // Catches everything, including ParseException, so the declared SQLException is never
            // thrown from the body.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally
        {
            // Closes in reverse order of opening: result set, statement, then connection. Each
            // close has its own try so one failure does not skip the rest.
            if (res != null)
            {
                try
                {
                    res.close();
                    res = null;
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
                    call = null;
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
                    conn = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getUserActivity");
        return retVal;
    }

	
    @Override
    public Vector getDocumentHistory(String sDocumentName, String dateFrom, String dateTo) throws SQLException
    {
        // Same contract as getUserActivity: empty bounds bind NULL, bad dates or SQL errors are
        // logged and give a partial or empty result.
        fLogger.entering(getClass().getName(), "getDocumentHistory", sDocumentName);


        Vector retVal = new Vector();

        CallableStatement callStatement = null;
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = getConnection();
            //call to report
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := rpt_getDocumentHistory(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setString(2, sDocumentName);
            if(dateFrom.length()<=0)
            call.setNull(3, Types.DATE);
            else
            {
                call.setDate(3, new Date((new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).parse(dateFrom).getTime()));
            }
            if(dateTo.length()<=0)
            call.setNull(4, Types.DATE);
            else
              call.setDate(4, new Date((new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).parse(dateTo).getTime()));

            fLogger.info("rpt_getDocumentHistory");
            call.executeQuery();
            fLogger.info("end rpt_getDocumentHistory");
            res = (ResultSet) call.getObject(1);

            v = new Vector();
            while (res.next())
            {
                String OP_DATE = res.getString("OP_DATE");
                String DOCUMENT_NAME = res.getString("DOCUMENT_NAME");
                String USER_NAME = res.getString("USER_NAME");
                String OPERATION = res.getString("OPERATION");
                String USER_HOST= res.getString("USER_HOST");
                String OLD_VERSION = res.getString("OLD_VERSION");
                String NEW_VERSION = res.getString("NEW_VERSION");

                // Rows hold seven strings, with USER_NAME third: OP_DATE, DOCUMENT_NAME,
                // USER_NAME, OPERATION, USER_HOST, OLD_VERSION, NEW_VERSION.
                Vector item = new Vector();
                item.add(OP_DATE);
                item.add(DOCUMENT_NAME);
                item.add(USER_NAME);
                item.add(OPERATION);
                item.add(USER_HOST);
                item.add(OLD_VERSION);
                item.add(NEW_VERSION);

                retVal.add(item);
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                    res = null;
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
                    call = null;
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
                    conn = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getDocumentHistory");
        return retVal;
    }	
	
	
    @Override
    public Vector getUserProductivity(int userId, String dateFrom, String dateTo) throws SQLException
    {
        // Same date rules and error handling as getUserActivity.
        fLogger.entering(getClass().getName(), "getUserProductivity", userId);


        Vector retVal = new Vector();

        CallableStatement callStatement = null;
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = getConnection();
            //call to report
            OracleConnection oracleCon = (OracleConnection) conn.getDelegateConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := rpt_getUserProductivity(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, userId);
            if(dateFrom.length()<=0)
            call.setNull(3, Types.DATE);
            else
            {
                call.setDate(3, new Date((new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).parse(dateFrom).getTime()));
            }
            if(dateTo.length()<=0)
            call.setNull(4, Types.DATE);
            else
            {
                call.setDate(4, new Date((new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).parse(dateTo).getTime()));
            }
            fLogger.info("rpt_getUserProductivity");
            call.executeQuery();
            fLogger.info("end rpt_getUserProductivity");
            res = (ResultSet) call.getObject(1);

            v = new Vector();
            while (res.next())
            {
                String user_name = res.getString("user_name");
                String PAGESCOUNT = res.getString("PAGESCOUNT");

                // Rows hold two strings: the user name, then PAGESCOUNT read as text rather than a
                // number.
                Vector item = new Vector();
                item.add(user_name);
                item.add(PAGESCOUNT);

                retVal.add(item);
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                    res = null;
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
                    call = null;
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
                    conn = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getUserProductivity");
        return retVal;
    }	

    @Override
    public void audit(int opId, long docId, long clientId, String userhost, String serverMachine, String params, long userid) throws SQLException
    {
        // Audit failures are logged and swallowed, so a failed audit never interrupts the caller's
        // operation.
        fLogger.entering(getClass().getName(), "audit");
        CacheConnection conn = null;
        OracleCallableStatement call = null;
        try
        {
            conn = getConnection();
            call = (OracleCallableStatement) conn.getDelegateConnection().prepareCall("{ call sp_audit(?, ?, ?, ? , ? , ?) }");
            // The bind order differs from the Java argument order. sp_audit takes opId, userid,
            // docId, userhost, serverMachine, params, in that order.
            call.setInt(1, opId);
            call.setLong(2, userid);
            call.setLong(3, docId);
            call.setString(4, userhost);
            call.setString(5, serverMachine);
            call.setString(6, params);
            fLogger.info("call sp_audit");
            call.execute();
            fLogger.info("end sp_audit");
            // Closed and nulled on success so finally does not close it a second time.
            call.close();
            call = null;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        }
        finally
        {
            if (call != null)
            {
                try
                {
                    call.close();
                    call = null;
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
                    conn = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }

        fLogger.exiting(getClass().getName(), "audit");
    }
}
