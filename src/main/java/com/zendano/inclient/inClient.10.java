package com.zendano.inclient;
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inInteger;
import com.zendano.incommon.inPage;
import com.zendano.security.ACL;
import com.zendano.security.AclEntry;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import com.zendano.security.Privilage;
import com.zendano.security.UnAuthenticatedUserException;
import com.zendano.server.DataBaseIsDisconnectedException;
import com.zendano.server.ServerInterface;
import com.zendano.utilities.Logger;
import com.zendano.workflow.WorkFlowUser;
import com.zendano.workflow2.WorkFlow2User;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.crypto.NoSuchPaddingException;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidSearchFilterException;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import security.fileEncryptor;

/**
 *
 * This is the Server Proxy class which provide an interfaces for client for calling
 * various server related functions such as upload or download a document.
 * 
 *
 */
public class inClient implements  WorkFlowUser , WorkFlow2User
{
    private long sessionID = -1;
    private int dbId = -1;
  
    private int ChunkSize ;    
    protected ServerInterface server;
    private inProgress progress;
    private RemoteClient myRemote;
    private static Registry myRegistry;
    private static int port = -1;
    private String ServerName;
    int ServerPort;
    private String myname;
    private String  UserName; 
    private String  Password;
    private String DomainName;
    private boolean singleOpenDoc;

    JDialog reconnectDlg;    
  
    
    
    /*=====================Upload Thread V_2 Class ========================*/
    
    private class UploadThread_V2 extends Thread
    {
        /**
         * One upload pass over a stream. It sends either storage chunks at byte offsets or file
         * chunks that are appended by name.
         */
        private long documentID;
        int pageCount;
        
        InputStream storage;
        Exception uploadException=null;
        String fileId;
        boolean formDesignerAttached;
        boolean isSaveDB;
        boolean isEncrypted;
        boolean isCompressed;
        String PhysicalPath;
        String fileName;
        int sId;
        int storageId;
        
        
        public UploadThread_V2(long documentID,int pagecount,InputStream storage,String FileName, String fileId,boolean formDesignerAttached, boolean isSaveDB, boolean isEncrypted, boolean isCompressed, String PhysicalPath,int sId)
        {
            this.documentID=documentID;
            this.pageCount=pagecount;
            this.storage=storage;
            this.fileId=fileId;
            this.formDesignerAttached=formDesignerAttached;
            this.isSaveDB=isSaveDB;
            this.isEncrypted=isEncrypted;
            this.isCompressed=isCompressed;
            this.PhysicalPath = PhysicalPath; 
            this.fileName= FileName;
            this.sId=sId;
            this. storageId = sId;
            
        }
        
        public void run()
        {   
            try
            {   
                if(isSaveDB)
                {
                    // Nothing is sent unless the server accepts setUnReachable for this document.
                    // The upload fails quietly in that case, with no exception recorded.
                    if(inClient.this.getServer().setUnReachable(sessionID,documentID))
                    {
                        byte[] data=new byte[ChunkSize];
                        long whole = storage.available();
                        int i = 0;
                        new inInteger();
                        while(storage.available() > 0)
                        {
                            
                            int  len = ChunkSize;
                            len = storage.read(data);
                            // The last, shorter read is copied into an exact-length array so the
                            // server does not receive stale bytes left over from the previous
                            // chunk.
                            if(len < ChunkSize)
                            {
                                byte[] tmp = new byte[len];
                                System.arraycopy(data,0,tmp,0,len);
                                data = tmp;
                            }
                            
                            
                            // Chunk i starts at byte i * ChunkSize. For example, with ChunkSize
                            // 4096 the third chunk (i = 2) goes to offset 8192.
                            long offset = i * ChunkSize;
                            
                            inClient.this.getServer().add(sessionID,sId,offset,data);
                            
                            if(progress!=null)
                            {
                                progress.setProgress(((((i+ChunkSize) * 1.0) / (whole * 1.0)) * progress.getMaximum()));
                            }
                            i++;
                        }   
                        storage.close();
                    }
                }
                else 
                {   
                    
                    if(inClient.this.getServer().setUnReachable(sessionID,documentID))
                    {
                        byte[] data=new byte[ChunkSize];
                        long whole = storage.available();
                        int i = 0;
                        String savePath =inClient.this.getServer().getSavePath();
                        // In file-system mode the target is rebuilt from the server's save path
                        // and PhysicalPath, replacing any fileId passed to the constructor.
                        fileId=savePath+"/"+this.PhysicalPath;
                        new inInteger();
                        while(storage.available() > 0)
                        {
                            
                            int  len = ChunkSize;
                            len = storage.read(data);
                            if(len < ChunkSize)
                            {
                                byte[] tmp = new byte[len];
                                System.arraycopy(data,0,tmp,0,len);
                                data = tmp;
                            }
                            
                            inClient.this.getServer().uploadChunk(fileId,fileName,data);
                            
                            if(progress!=null)
                            {
                                progress.setProgress(((((i+ChunkSize) * 1.0) / (whole * 1.0)) * progress.getMaximum()));

                            }
                            i++;
                        }   
                        storage.close();
                    }
                    // A call with null data follows the chunks and is made even when
                    // setUnReachable returned false.
                    inClient.this.getServer().uploadChunk(fileId,fileName,null); 
                }
                
            }
            catch(Exception ex)
            {
                Logger.log(ex);
                uploadException=ex;
            }
        }
        
        public Exception getException()
        {
            return uploadException;
        }
    }
    
    /*=====================download Thread V_2 Class===================*/
    
    
    public long download_V2(inDocument document,String fileName,int storageID) throws IOException,SQLException,RemoteException,DataBaseIsDisconnectedException,Exception
    {
        
        return download_V2( document,fileName,true,storageID);
    }
    
    
    long  download_V2(inDocument document,String fileName,boolean declareOpened,int storageID) throws IOException,SQLException,RemoteException,DataBaseIsDisconnectedException,Exception
    {
        
        
        
        // Document metadata is copied from the server before the transfer because the call below
        // takes the save method, encryption flag and physical path from the document. The server
        // flags use 1 for true.
        DocInfo docInfo = getDocumentInfo(document.getID()); 
        document.setCreator(docInfo.getCreatorId());
        
        document.setDateCreated(docInfo.getCreationDate());
        document.setDateModefied(docInfo.getModificationDate());
        document.setDescription(docInfo.getDescription());
        document.setDocType(docInfo.getDocTypeId());
        document.getDocType().setName(docInfo.getDocTypeName());
        document.setName(docInfo.getDocName());
        document.setPageCount(docInfo.getPages());   
        document.setRole(docInfo.getRole());
        document.setFolderPath(docInfo.getFolderPath());
        document.setIsCompressed(docInfo.getIsCopresssed()==1);
        document.setIsEncrypted(docInfo.getIsEncrypted() == 1 );
        document.setSaveMethod(docInfo.getSaveMethod());
        document.setPhysicalPath(docInfo.getPhysicalPath());
        
        addToHistory( document.getId());
        
        // A save method above 0 is passed on as isSaveDB.
        long storageId = download_V2(document.getID(),fileName,declareOpened,(document.getSaveMethod()>0), document.isEncrypted(), document.getPhysicalPath(),storageID);
        
        
        // The size is read from the storage after the download, not from the local file.
        long size = getStorageSize(storageId);
        document.setSize(size);
        return storageId;
        
    }
    
    
    long download_V2(long documentID,String fileName,boolean declareOpened,boolean isSaveDB , boolean isEncrypt, String PhysicalPath,int storageId) throws IOException,   RemoteException,SQLException,DataBaseIsDisconnectedException,Exception
    {
        
        long storageID = storageId;        
        // A document marked unreachable by another session is refused before any storage lookup.
        if(getServer().isUnReachable(sessionID,documentID))
        { 
            throw new SQLException("Document is locked for another user");            
        }
        
        // A storageId of 0 or less means "use the document's current storage". If the server also
        // returns 0 or less, nothing is downloaded and that value is returned.
        if(storageID<=0) 
        {
            storageID = getServer().getStorageID(sessionID,documentID); 
        }
        
        if(storageID>0)
        {   
            String fileId=getServer().getFileId(sessionID,storageID);
            
            // Encrypted data is downloaded per page, and fileName is then treated as a folder, not
            // a file.
            if(getServer().isDataEncrypted(fileId))
            {
                downloadDir_V2(documentID, storageID,fileName, declareOpened, isSaveDB, isEncrypt, fileId);  
            }
            else
            {           
                OutputStream out = new FileOutputStream(fileName);  
                downloadThread_V2 th = new downloadThread_V2(documentID, storageID, out, singleOpenDoc, declareOpened, isSaveDB, isEncrypt,fileId);
                // run() is called directly rather than start(), so the transfer happens on this
                // thread and getException() is already final when it returns.
                th.run();
                Exception tmpExp = th.getException();
                if( tmpExp != null ) 
                {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }
        }      
        return storageID;        
    }
    
    
    
    
    /**
     * Downloads an encrypted storage page by page into the folder named by fileName. Each page's
     * server path is PhysicalPath joined directly, with no separator, to the page's own physical
     * path. The first failing page stops the loop: files for earlier pages stay on disk and later
     * pages are not attempted.
     */
    void downloadDir_V2(long documentID,long storageID, String fileName,boolean declareOpened,boolean isSaveDB , boolean isEncrypt, String PhysicalPath) throws IOException, RemoteException,SQLException,DataBaseIsDisconnectedException,Exception
    {
        if(getServer().isUnReachable(sessionID,documentID))
        {   
            throw new SQLException("Document is locked for another user");
        }
        if(storageID>0)
        {   
            Vector<inPage> pages=new Vector<inPage>();
            getStorageDetail(storageID,pages);
            // each page is downloaded into its own file inside the target folder
            for(int i=0;i<pages.size();i++)
            {   
                inPage page =pages.elementAt(i);
                OutputStream out = new FileOutputStream(pageFilePath(fileName, ((inPage)page).getVirtualName()));
                
                downloadThread_V2 th = new downloadThread_V2(documentID, storageID, out, singleOpenDoc, declareOpened, isSaveDB, isEncrypt, PhysicalPath+((inPage)page).getPhysicalPath());
                // Runs synchronously, so a page's failure is known before the next page is opened.
                th.run();
                Exception tmpExp = th.getException();
                if( tmpExp != null ) 
                {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
                
            }             
            
        }
    }
    
    /**
     * Builds folder/pageName and rejects any page name whose canonical path is the folder itself
     * or lies outside it. For example, "a.tif" is accepted, while "..", "../x" or "." throw
     * IOException. Comparing canonical forms means "." and ".." segments and symbolic links are
     * resolved before the check.
     */
    private static String pageFilePath(String folder, String pageName) throws IOException
    {
        String path = folder + "/" + pageName;
        File base = new File(folder + "/").getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        if(target.equals(base) || !target.toPath().startsWith(base.toPath()))
        {
            throw new IOException("Invalid page name: " + pageName);
        }
        return path;
    }
    
    
    
    
    
    /**
     * One download pass into an output stream. Callers here invoke run() directly and then read
     * getException().
     */
    private class downloadThread_V2 extends Thread
    {
        
        long storageID;
        long documentID;
        OutputStream storage;
        Exception downloadException =null;
        private boolean singleOpenDoc;
        private boolean declareOpened;
        boolean isSaveDB;
        boolean isEncrypt ;
        String PhysicalPath;
        
        public downloadThread_V2(long documentID,long storageID,OutputStream storage,boolean singleOpenDoc,boolean declareOpened ,boolean isSaveDB , boolean isEncrypt, String PhysicalPath)
        {
            this.documentID = documentID;
            this.storageID = storageID;
            this.storage = storage;
            this.singleOpenDoc = singleOpenDoc;
            this.declareOpened = declareOpened;
            this.isSaveDB = isSaveDB;
            this.isEncrypt =isEncrypt ;
            this.PhysicalPath = PhysicalPath;
        }
        
        public void run()
        {
            try
            {  
                // The download is logged before any data moves. logDownloadDone is reached only
                // after the stream is closed, so a failed transfer leaves the log without its
                // completion entry.
                int logId = getServer().logDownload(sessionID,documentID + ": " + storageID);
                
                // If either check fails, no data is written, but the empty stream is still closed
                // and the download is still recorded as done.
                if(getServer().hasStorage(sessionID, documentID))
                {
                    if(getServer().setReadOnly(sessionID,documentID))
                    {  
                        if(PhysicalPath != null && !PhysicalPath.equals(""))
                        {
                            byte[] data = null;
                            int i = 0;
                            
                            // Reads from the physical path while the server returns full chunks. A
                            // shorter chunk ends the loop and is written once below. Null ends it
                            // with nothing more to write. With ChunkSize 1000 and 2500 bytes, the
                            // calls return 1000, 1000 and 500 bytes.
                            while((data = getServer().downloadChunk(PhysicalPath,ChunkSize,i * ChunkSize)) != null)
                            {  
                                if(data.length == ChunkSize )
                                {
                                    storage.write(data);
                                    i++;
                                }
                                else
                                    break;
                            }
                            
                            if(data != null)
                                storage.write(data);
                            
                        }
                        else
                        {
                            byte[] data = null;
                            long i = 0 ;
                            
                            // Same full-chunk rule as above, but reading by session and storage
                            // ID. The long counter keeps offsets beyond the int range correct.
                            while((data = getServer().getChunk(sessionID,storageID,i * ChunkSize,ChunkSize)) != null )
                            {
                                if(data != null )
                                    if(data.length == ChunkSize )
                                    {    
                                        storage.write(data);
                                        i++;
                                    }
                                    else
                                        break;
                            }
                            if(data != null )
                            {    
                                storage.write(data);
                            }
                            
                        }
                    }
                }
                
                storage.close();
                
                // update document log
                getServer().logDownloadDone(sessionID, documentID, logId, declareOpened);
            }
            catch(Exception ex)
            {
                downloadException=ex;
                Logger.log(ex);
            }
        }
        
        public Exception getException()
        {
            return downloadException;
        }
        
    }
    
    
    
    
    
    /************************ encryption/decryption methods  **********************************/
    /**
     * Encrypt a particular file  using your own symmetric encryption    
     * @param source address  
     * @param destination address
     * 
     */
    public void  fileEncrypt(String source, String destination) throws InvalidKeySpecException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,InvalidAlgorithmParameterException, IOException
    {  
        fileEncryptor fileEnc=null;
        // using hard coded password for encryption
        fileEnc=new fileEncryptor("<FILE_ENCRYPTION_PASSWORD>");
        fileEnc.encrypt(source, destination);

       
    }
    /**
     * decrypt a particular file  using your own symmetric encryption    
     * @param source address  
     * @param destination address
     * 
     */
    public void  fileDecrypt(String source, String destination) throws InvalidKeySpecException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,InvalidAlgorithmParameterException, IOException
    {
        fileEncryptor fileEnc=new fileEncryptor("<FILE_ENCRYPTION_PASSWORD>");
        fileEnc.decrypt(source, destination);

    }
    
    /*----------------------------- deleted documents methods ----------------------------------*/
    
    
    public Vector getDeletedDocuments( int nodeID) throws SQLException,RemoteException,DataBaseIsDisconnectedException
    {
        
        // Errors are logged and swallowed here, so callers get an empty vector instead of an
        // exception.
        Vector res =new Vector();
        try
        {   
            res =  getServer().getNodedeletedDocuments(getSessionID(),nodeID);
        }
        catch(Exception ex)
        {
            Logger.log(ex);
        }
        return res;
    }
    
       
    public void getDeletedDocuments( int nodeID , Vector v) throws SQLException,RemoteException,DataBaseIsDisconnectedException
    {
        
        try
        {   
            // Unlike the overload above, failures here are wrapped in RuntimeException and thrown.
            v.addAll(getServer().getNodedeletedDocuments(sessionID,nodeID));
            
        }
        catch(Exception ex)
        {
            Logger.log(ex);
            throw( new RuntimeException(ex));
            
        }
        
        
    }
   
    
    /*======================== access control methods ================================*/
    /**
       * getting ACL for the given entity and object
     * @param p
     * @param o
     * @param acl
     * @throws java.rmi.RemoteException
     */
   
     public void getACL(Principle p,DndObject o, ACL acl)   throws RemoteException
    {   
        try
        { 
            ACL a=getServer().getACL(sessionID,p,o);
            acl.load(a);
        }
        catch(Exception ex)
        {
            Logger.log(ex);
           throw( new RuntimeException(ex));
        }            	
    }
    public void getACL( DndObject o, ACL acl)   throws RemoteException
    {  
        // Uses a principle built from dbId with type 1.
        getACL( new Principle(dbId, 1), o , acl);
    }
    public void getACL(ACL acl)   throws RemoteException
    {  
      // Passes a null object to the server.
      getACL(new Principle(dbId, 1), null, acl);
    }
        
    /**
     * fills the given table with the access permissions of a particular principle and object.
     * @param p Principle
     * @param o DndObject
     * @param directpermissions receives the permissions
     * @throws java.rmi.RemoteException
     */
    public void getPrinciplePermissions(Principle p ,  DndObject o ,  Hashtable<Integer,Integer> directpermissions )
    throws RemoteException
    {   
        try
        { 
            // The server's entries are merged into the caller's table. Existing keys are
            // overwritten, and other keys are kept.
            directpermissions.putAll(getServer().getPrinciplePermissions(sessionID,p,o));            
        }
        catch(Exception ex)
        {
            Logger.log(ex);
           throw( new RuntimeException(ex));
        }
    }
    /**
     * fills the given vector with the access permissions of a particular principle and object.
     * @param p Principle
     * @param o DndObject
     * @param res receives the permission entries
     * @throws java.rmi.RemoteException
     */
    public void getPrinciplePermissions(Principle p ,  DndObject o ,  Vector<AclEntry> res )
    throws RemoteException
    {   
        
        try
        {   
                Hashtable<Integer,Integer> entries = getServer().getPrinciplePermissions(sessionID,p,o);
                
                // Slots 0 to 50 hold privilege IDs. A privilege ID above 50 from the server raises
                // an index exception, which is wrapped in RuntimeException below.
                int[] perms_array = new int[51];
                int[] privs_array = new int[51];  
                
                // Only principle types 1 and 2 are accepted. Any other type throws before the
                // server entries are read.
                if(p.getObjecttype() == 1)
                {
                    Arrays.fill(perms_array, 3); 
                }
                else if(p.getObjecttype() == 2)            
                {  
                    Arrays.fill(perms_array, 0);       
                }
                else 
                    throw new IllegalArgumentException("setACL:Illegal Prenciple Type."); 
                Enumeration<Integer> keys = entries.keys();
                while (keys.hasMoreElements()) 
                {
                    Integer elem= (Integer) keys.nextElement();
                    Integer val= (Integer) entries.get(elem);
                    int index =(int) elem;
                    // Marks which IDs the server returned. Only marked IDs become entries, so the
                    // defaults filled above are never emitted.
                    privs_array[index] = index;
                    perms_array[index] = (int) val;
                }      
                // Starts at 1, so ID 0 is never emitted. Entries come out in ascending ID order.
                // For example, a server map {12→2, 5→1} yields (5,1) and then (12,2).
                for(int i=1;i<perms_array.length;i++)
                { 
                    
                    if(privs_array[i] == i)
                    {   
                        res.add(new AclEntry(i,perms_array[i]));
                        
                    } 
                }
                
                
            } 
        
        catch(Exception ex)
        {              
            Logger.log(ex);
            throw( new RuntimeException(ex));
            
        }
        
    }
    
    /**
     * set and apply the specified acl to the server
     * @param acl
     * @param o
     */
   
    public void setACL(ACL acl,DndObject o) throws RemoteException
    {    	   	
        try
        {  
           getServer().setACL(sessionID,acl,o);
        }
        catch(Exception e)
        {   
            Logger.log(e);
            throw (new RuntimeException(e));
        }
    }
    
    
    
 /**
     * getting all privilages defined in server.
     * @param v Vector
     */
   
    public void getPrivilages( Vector<Privilage> v ) throws SQLException ,RemoteException
    {    
        try
        { 
            v.addAll(getServer().getPrivilages(sessionID));
            
        }
        catch(Exception  e)
        {  
            Logger.log(e);
            // SQLException and RemoteException reach the caller unchanged. Any other failure is
            // wrapped in RuntimeException.
            if(e instanceof SQLException)
            {
                SQLException ex = (SQLException)e;
                throw ex;
            }
            else    if(e instanceof RemoteException)
            {
                RemoteException ex = (RemoteException)e;
                throw ex;
            }
            else    
                throw (new RuntimeException(e));
        }
    }
    
    
    private void showReconnectDialog( boolean bShow )
    {    
        // The first request only builds the dialog. It is made visible on a later request while
        // the dialog still exists.
        if( bShow ) 
        {
            if(reconnectDlg==null)
            {
               reconnectDlg= new JDialog( new Frame( ) );
               JPanel mainPanel_1=new JPanel();
               reconnectDlg.setTitle( "DocuNet.DMS" );
               JLabel labelStatus = new JLabel( "Reconnecting to DocuNet.DMS Server." );
               JLabel labelStatus2 = new JLabel( "Please wait ..." );
               labelStatus.setFont( labelStatus.getFont().deriveFont( Font.PLAIN ) );
               mainPanel_1.add( labelStatus );
               mainPanel_1.add( labelStatus2 );
               reconnectDlg.setMinimumSize( new Dimension( 300 , 100) );
               
               reconnectDlg.add( mainPanel_1 );
               reconnectDlg.setLocationRelativeTo( null );
               
            }else
            {  
               reconnectDlg.setLocationRelativeTo( null );
               reconnectDlg.setVisible( true );
            }
        }else if( reconnectDlg != null )
        {
            reconnectDlg.setVisible( false );   
            reconnectDlg = null;            
        }
    }
    
   /**
    * audit function. this function is called by system to log any user function
    * in a named entity.
    * @param opId int
    * @param docId long
    * @param params String
    * @throws java.sql.SQLException
    */
    public void audit(int opId,long docId,String params)throws SQLException,RemoteException
    {
        // The call is skipped silently when the server is not ready.
        if( serverIsReady()) 
        { 
            
            getServer().audit(opId,sessionID,docId,params);
        }
       
    }
    /**
     * Returns a vector holding user activity record filtered by date criteria.
     * @param userId int
     * @param dateFrom String
     * @param dateTo String
     * @throws java.rmi.RemoteException
     * @throws java.sql.SQLException
     * @return Vector
     */
    public Vector getUserActivity(int userId, String dateFrom,String dateTo) 
        throws SQLException, RemoteException
    {    
        
        // Returns null when the server is not ready, so callers must check for null.
        if( serverIsReady())
            return getServer().getUserActivity(userId,dateFrom,dateTo);
         
        return null;
    
    }
      
    /**
     * return a vector holding the user activity record filtered by date criteria 
     * for a specific document.
     * @param sDocumentName String
     * @param dateFrom String
     * @param dateTo String
     * @throws java.sql.SQLException
     * @throws java.rmi.RemoteException
     * @return Vector
     */
    public Vector getDocumentHistory(String sDocumentName, String dateFrom, String dateTo) 
        throws SQLException, RemoteException
    {   
        // Returns null when the server is not ready.
        if( serverIsReady())
            return getServer().getDocumentHistory(sDocumentName,dateFrom,dateTo);
       
        return null;
    }



    /**
     * returns a vector holding the user activity record filtered by datet criteria 
     * and group by user.
     * @param userId int
     * @param dateFrom String
     * @param dateTo String
     * @throws java.sql.SQLException
     * @throws java.rmi.RemoteException
     * @return Vector
     */
    public Vector getUserProductivity(int userId, String dateFrom, String dateTo) 
        throws SQLException, RemoteException
    {
        // Returns null when the server is not ready.
        if( serverIsReady())
            return getServer().getUserProductivity(userId,dateFrom,dateTo);
       
        return null;
    }



    /**
     * Pings the server on every call. On ConnectException it looks the server up again at
     * //ServerName:ServerPort/Server and logs in with the stored credentials. This replaces
     * sessionID, so the session ID can change between any two server calls.
     */
    private ServerInterface getServer()
    {   
        String looked="//"+ServerName+":"+ServerPort+"/Server";
        
        try
        {   
            if( server== null  )
              JOptionPane.showConfirmDialog(null, "server is null;");
            
            server.pingServer( );
            
        } 
        catch (ConnectException e)
        {    
                showReconnectDialog( true );
                
                // look the server up again and open a new session
                try
                {
                	server = (ServerInterface)Naming.lookup(looked);
                	ClientArgument args=server.logIn(UserName, Password,DomainName,InetAddress.getLocalHost(),myname,port, getType(), getUserCode(),true);
                	sessionID=args.getID();
               	
                }
                catch( ConnectException ex)
                {
                   ex.printStackTrace();
                   try
                   {
                   Thread.currentThread();
					Thread.sleep(1000);
                   }
                   catch (InterruptedException exx) 
                   {
                    exx.printStackTrace();
                    }
                    return getServer();
                	
                }
                catch(MalformedURLException ex) 
                {
                    ex.printStackTrace();
                }
                catch(RemoteException ex)
                {
                    ex.printStackTrace();
                }
                catch( NotBoundException ex) 
                {
                   // When the server name is not bound, this rebinds this client's remote object
                   // under myname in the local registry and then retries.
                   try
                   {
                	   System.out.println("Alex NotBoundException ex");
                    	myRegistry.rebind(myname,myRemote);
                   }
                   catch(Exception exxx)
                   {
                	   exxx.printStackTrace();
                   }
                	ex.printStackTrace() ;
                   return getServer();
                   
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }   
                
              
        }
        catch (RemoteException e)
        {       
             e.printStackTrace();
		}
        showReconnectDialog( false );
        if ( server == null )
             JOptionPane.showConfirmDialog(null, "server will be returned null;");   
        return server;
    }
        
    
   
    /*==========================
     * main method which calls
     * special methods for debug
     *==========================*/
    
    public static void main(String[] Args)
    {
    
		// Debug entry point that logs in locally, converts one document and lists versions.
		inClient client = null;
		try
		{
		  client = new inClient("127.0.0.1",1255,"Administrator","","");
		  client.login("localhost",1255,"administrator", "", "");
                  inDocument doc = new inDocument();
                  doc.setId(8069165); 
                  client.convertDocToHtml(doc,"C:\\temp\\test\\vol.html", "F:\\work\\VC_DND\\Build\\UNI_Debug\\htmlImages", "C:\\temp\\test2");
                  System.out.println(doc.getDocVersion());
                  Vector v = new Vector();
                  client.getDocumentVersions(25,v);
                  client.logout(); 
		}
		catch (AuthenticationException e) 
		{
			e.printStackTrace();
		}
		catch (RemoteException e) 
		{
			e.printStackTrace();
		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		} 
		catch (InvalidAttributeValueException e) {
			e.printStackTrace();
		} catch (InvalidSearchFilterException e) {
			e.printStackTrace();
		} catch (InvalidNameException e) {
			e.printStackTrace();
		} catch (CommunicationException e) {
			e.printStackTrace();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} 
                catch(NotBoundException e)
                {
                    e.printStackTrace();
                } 
                catch(AlreadyBoundException e)
                {
                    e.printStackTrace();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
                catch(SQLException e)
                {
                    e.printStackTrace();
                }
                catch(UnAuthenticatedUserException e)
                {
                    e.printStackTrace();
                }
                catch(NamingException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                 	e.printStackTrace();
                }
	} 
}
