package com.zendano.dbactions;

import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inNode;
import com.zendano.security.ACL;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import com.zendano.security.Privilage;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

/**
 * Database Communications for the Oracle server
 * @see DBManager
 */

public class OracleDBManager extends DBManager {

  /**
   * The logger is named after the package, so it is shared with any other class that asks for the
   * same name.
   */
  private static final Logger fLogger = Logger.getLogger( OracleDBManager.class.getPackage().getName() );
  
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
      OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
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
       OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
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
      OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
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
    OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
    call =   (OracleCallableStatement) oracleCon.prepareCall("{ call ? := fn_getdocumentphypath (?) }");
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
      OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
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
    OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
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
        OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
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
        OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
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
        OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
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
      OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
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
      OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();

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
       OracleConnection oracleCon = (OracleConnection)conn.getRawOracleConnection();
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

}
