package com.zendano.server;

import com.zendano.incommon.DocInfo;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.inInteger;
import com.zendano.security.AccessDeniedException;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class Server extends UnicastRemoteObject implements ServerInterface,WorkFlowEngine,WorkFlow2Engine,RemoteServerInterface
{
    private static Hashtable clientsIDs = new Hashtable();
    private static InetAddress serverAddress;

    public GroupInfo getGroupInfo(long clientId,int groupID)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getGroupInfo");

        GroupInfo  res = new GroupInfo();
                                                               
        res = getDbmanager().getGroupInfo(groupID);                
        return res;
    }

    
    public UserInfo getUserInfo(long clientId,long userID)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getUserInfo");

                                                               
        return getDbmanager().getUserInfo(userID);                
    }

    public UserInfo getUserInfo(long clientId)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getUserInfo");

                                                               
        return getDbmanager().getUserInfo(userId);                
    }

    public int getUserGroupLevel(long clientId,long userID)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getUserGroupLevel");

                                                               
        return getDbmanager().getUserGroupLevel(userID);                
    }

    public int getUserGroupLevel(long clientId)throws SQLException,RemoteException
    {
        int res = 0;

        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getUserGroupLevel");

                                                               
        res = getDbmanager().getUserGroupLevel(userId);                
        return res;
    }

    public Vector getGroups(long clientId)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getGroups");

        Vector res = getDbmanager().getGroups();                
        return res;
    }

    public Vector getUsers(long clientId)throws SQLException,RemoteException
    {
        Vector res = getDbmanager().getUsers(); 
        return res;
    }

    public Vector getUserGroups(long clientId,int userID)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));

        Vector res = getDbmanager().getUserGroups(userID);          
        
        return res;
    }

    public Vector getUserGroups(long clientId)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        Vector res = getDbmanager().getUserGroups(userId);          
        
        return res;
    }

    public Vector getGroupUsers(long clientId,int groupID)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        Vector res = getDbmanager().getGroupUsers(groupID);           
        return res;
    }

    public Vector getRoles(long clientId)throws RemoteException, SQLException
    {
        Vector res = getDbmanager().getRoles();                 
        return res;
    }

    public Vector getFavorites(long clientId,int userid) throws SQLException,RemoteException {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        Vector res = getDbmanager().getFavorites(userid); 
        return res;
    }

    public Vector getFavorites(long clientId) throws SQLException,RemoteException {         
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        Vector res = getDbmanager().getFavorites(client.getDbId()); 
        return res;
    }

    public Vector getHistory(long clientId) throws SQLException,RemoteException {         
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        Vector res = getDbmanager().getHistory(client.getDbId());
        return res;
    }

    public String getFileId(long clientId,long docId,int userId)throws SQLException,RemoteException
    {
        String res = getDbmanager().getFileId(docId,userId); 
        
        return res;
    }

    public String getFileId(long clientId,long storageId) throws SQLException,RemoteException {         
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        String res = getDbmanager().getFileId(storageId,client.getDbId());                           
                                                               
        return res;
    }
    
    public byte[] downloadChunk(long documentID,long storageId,int chunksize,long offset) throws RemoteException,SQLException,IOException {
        String sFileName = getDocumentSavePath(documentID)+getDbmanager().getStorageFileName(storageId);
        InputStream inStream = new FileInputStream(sFileName);
        
        byte[] buff = new byte[chunksize];
        int i=-1;
        synchronized(inStream)
        {
            inStream.skip(offset);
            i = inStream.read(buff);
            if(i < chunksize)
            {
                if(i>0)
                {
                    byte[] tmp = new byte[i];
                    System.arraycopy(buff,0,tmp,0,i);
                    inStream.close();
                    buff = tmp;
                }else 
                    buff = null;
            }
        }
        inStream.close();
        return buff;
        
    }
    
    public byte[] downloadChunk(String source,int chunksize,long offset) throws RemoteException,IOException {
        InputStream inStream = new FileInputStream(source);
        
        byte[] buff = new byte[chunksize];
        int i=-1;
        synchronized(inStream)
        {
            inStream.skip(offset);
            i = inStream.read(buff);
            if(i < chunksize)
            {
                if(i>0)
                {
                    byte[] tmp = new byte[i];
                    System.arraycopy(buff,0,tmp,0,i);
                    inStream.close();
                    buff = tmp;
                }else 
                    buff = null;
            }
        }
        inStream.close();
        return buff;
        
    }

    public void uploadChunk(String destination,byte[] buff) throws RemoteException,IOException {
        OutputStream outStream = null;
        File file = new File(destination);
        if(file.exists())
            outStream = new FileOutputStream(file,true);
        else
            outStream = new FileOutputStream(file);
            
        synchronized(outStream)
        {
            outStream.write(buff);
        }
        outStream.close();
        
    }
    
    public int getUserLevel(int userId) throws SQLException,RemoteException {         
        int res = 0;
        res = getDbmanager().getUserLevel(userId);                      
        return res;
    }

    public int getUserLevel(long clientId,int userId) throws SQLException,RemoteException
    {
        int res = 0;
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int cuserId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getUserLevel");

        res = getDbmanager().getUserLevel(userId);                      
        return res;
    }

    public Vector getRelativeUserInfo(long clientId) throws SQLException,RemoteException {         
        Vector res = new Vector();

        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        res = getDbmanager().getRelativeUserInfo(client.getDbId());     
        return res;
    }

    public Vector getRelativeGroupInfo(long clientId) throws SQLException,RemoteException {         
        Vector res = new Vector();

        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        res = getDbmanager().getRelativeGroupsInfo(client.getDbId());     
        return res;
    }

    public void addDocunetGroup(long clientId,GroupInfo groupInfo)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("addDocunetGroup");

        getDbmanager().addDocunetGroup(groupInfo);
    }

    public int getGroupLevel(long clientId,int groupId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getGroupLevel");
                                                               
        int res = 0;
        res = getDbmanager().getGroupLevel(groupId);                      
        return res;
    }

    public int getStorageRole(long clientId,long storageId) throws SQLException,RemoteException
    {
        int res = 0;
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
                                                              
                                                               
        res = getDbmanager().getStorageRole(storageId,client.getDbId());                      
        return res;
    }

    public void setStorageUserRole(long clientId,long storageId,int userId,int roleId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
                                                              
                                                               
        getDbmanager().setStorageUserRole(storageId,userId,roleId);                      
    }

    public void setStorageGroupRole(long clientId,long storageId,int groupId,int roleId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        getDbmanager().setStorageGroupRole(storageId,groupId,roleId);                      
    }

    public Vector getDoctypeAllGroupAllowed(long clientId,int doctypeId) throws SQLException,RemoteException {         
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getDoctypeAllGroupAllowed");

        Vector res = new Vector();
        res = getDbmanager().getDoctypeAllGroupAllowed(doctypeId);                      
        return res;
    }

    public Vector getDoctypeAllUserAllowed(long clientId,int doctypeId) throws SQLException,RemoteException {         
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getDoctypeAllUserAllowed");

        Vector res = new Vector();
        res = getDbmanager().getDoctypeAllUserAllowed(doctypeId);                      
        return res;
    }

    public boolean getDoctypeUserAllowed(long clientId,int doctypeId,int userId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId2 = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getDoctypeUserAllowed");

        boolean res = false;
        res = getDbmanager().getDoctypeUserAllowed(doctypeId,userId);                      
        return res;
    }

    public boolean getDoctypeGroupAllowed(long clientId,int doctypeId,int groupId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getDoctypeGroupAllowed");

        boolean res = false;
        res = getDbmanager().getDoctypeGroupAllowed(doctypeId,groupId);                      
        return res;
    }

    public int createStorage(long clientId,long docId, int pageCount, String filePath, boolean isEncrypted, boolean isCompressed,inInteger Int ) throws SQLException,RemoteException {         
        int res = 0;
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                              
        StringBuffer pathBuff = new StringBuffer("");
        res = getDbmanager().createStorage(docId,pageCount,filePath,isEncrypted,isCompressed,client.getDbId(),0,getTotalVersionsPerUser(),pathBuff);   
        String path = pathBuff.toString();   
        Int.setValue(res);
        canDelete(path);
        return res;
    }
    
    public void addToHistory(long clientId,long docId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        getDbmanager().addToHistory(docId,client.getDbId());
    }
    
    public void addToFavorites(long clientId,long docId,String displayName) throws SQLException,RemoteException
    {
        int opid = 0,logId = -1;
        FieldSet logFieldset;        
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        if(getDbmanager().isLog("addToFavorites"))
        {
            opid = getDbmanager().getOpID("addToFavorites");

            logFieldset = new FieldSet();

            logFieldset.setField("opid",opid);
            logFieldset.setField("param",new StringBuilder(String.valueOf(docId)).append(",").append(displayName).toString());
            logFieldset.setField("userID",new StringBuilder(String.valueOf(userId)).toString());
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost",serverAddress.getHostName());

            logId = getDbmanager().addLog(logFieldset);
        }

        getDbmanager().addToFavorites(docId,displayName,client.getDbId());
        logDone(logId);
    }

    boolean isLogDeleteFromFavorites = true;
    private static String[] groups;
    private static String[] users;

    public void deleteFromFavorites(long clientId,long docId,String displayName) throws SQLException,RemoteException
    {
        int opid = 0, logId = -1;
        FieldSet logFieldset;        
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        if(getDbmanager().isLog("deleteFromFavorites"))
        {
            opid = getDbmanager().getOpID("deleteFromFavorites");

            logFieldset = new FieldSet();

            logFieldset.setField("opid",opid);
            logFieldset.setField("param",new StringBuilder(String.valueOf(docId)).append(",").append(displayName).toString());
            logFieldset.setField("userID",new StringBuilder(String.valueOf(userId)).toString());
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost",serverAddress.getHostName());

            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().deleteFromFavorites(docId,displayName,client.getDbId());
        logDone(logId);
    }

    public void deleteFromHistory(long clientId,long docId,String date) throws SQLException,RemoteException
    {
        int opid = 0, logId = -1;
        FieldSet logFieldset;        
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        if(getDbmanager().isLog("deleteFromHistory"))
        {
            opid = getDbmanager().getOpID("deleteFromHistory");

            logFieldset = new FieldSet();

            logFieldset.setField("opid",opid);
            logFieldset.setField("param",new StringBuilder(String.valueOf(docId)).append(",").append(date).toString());
            logFieldset.setField("userID",new StringBuilder(String.valueOf(userId)).toString());
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost",serverAddress.getHostName());

            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().deleteFromHistory(docId,date,client.getDbId());
        logDone(logId);
    }

    public void renameFavorites(long clientId,long docId, String name) throws SQLException,RemoteException
    {
        int opid = 0, logId = -1;
        FieldSet logFieldset;        
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        if(getDbmanager().isLog("renameFavorites"))
        {
            opid = getDbmanager().getOpID("renameFavorites");

            logFieldset = new FieldSet();

            logFieldset.setField("opid",opid);
            logFieldset.setField("param",new StringBuilder(String.valueOf(docId)).append(",").append(name).toString());
            logFieldset.setField("userID",new StringBuilder(String.valueOf(userId)).toString());
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost",serverAddress.getHostName());

            logId = getDbmanager().addLog(logFieldset);
        }

        getDbmanager().renameFavorites(docId,name,client.getDbId());    
        logDone(logId);
    }

    public DocInfo getDocumentInfo(long clientId, long docId, long versionID)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
        {
            int perm = getDocumentPermission(docId,userId,1);
            if(!hasPermission(perm))
                throw new AccessDeniedException("getDocumentInfo");
        }

        return getDbmanager().getDocumentInfo(docId,versionID,client.getDbId());  
    }

    public RoleInfo getRoleInfo(long clientId,int roleId) throws SQLException,RemoteException
    {
        return getDbmanager().getRoleInfo(roleId);                      
    }

    public Vector getNodeSecurityUsersInfo(long clientId,int nodeId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
        {
            int perm = getNodePermission(nodeId,userId,1);
            if(!hasPermission(perm))
                throw new AccessDeniedException("getNodeSecurityUsersInfo");
        }
                                                              
        Vector res = new Vector();
        res = getDbmanager().getNodeSecurityUsersInfo(nodeId,client.getDbId());    
        return res;
    }

    public int getPagesCount(long clientId,long storageId) throws SQLException,RemoteException
    {
        int res = 0;
        res = getDbmanager().getPagesCount(storageId);                      
        return res;
    }
    
    public void removeUserFromGroup(long clientId,String userName,String groupName) throws SQLException,RemoteException
    {
        int opid = 0, logId = -1;
        FieldSet logFieldset;        
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        if(!client.isAdmin())
            throw new AccessDeniedException("removeUserFromGroup");
        
        if(getDbmanager().isLog("removeUserFromGroup"))
        {
            opid = getDbmanager().getOpID("removeUserFromGroup");

            logFieldset = new FieldSet();

            logFieldset.setField("opid",opid);
            logFieldset.setField("param",new StringBuilder(String.valueOf(userName)).append(",").append(groupName).toString());
            logFieldset.setField("userID",new StringBuilder(String.valueOf(userId)).toString());
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost",serverAddress.getHostName());

            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().removeUserFromGroup(userName,groupName);
        logDone(logId);
    }
    
    public void addUserToGroup(long clientId,String userName,String groupName) throws SQLException,RemoteException
    {
        int opid = 0, logId = -1;
        FieldSet logFieldset;        
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        if(!client.isAdmin())
            throw new AccessDeniedException("addUserToGroup");
        
        if(getDbmanager().isLog("addUserToGroup"))
        {
            opid = getDbmanager().getOpID("addUserToGroup");

            logFieldset = new FieldSet();

            logFieldset.setField("opid",opid);
            logFieldset.setField("param",new StringBuilder(String.valueOf(userName)).append(",").append(groupName).toString());
            logFieldset.setField("userID",new StringBuilder(String.valueOf(userId)).toString());
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost",serverAddress.getHostName());

            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().addUserToGroup(userName,groupName);
        logDone(logId);
    }

    public void deleteGroup(long clientId,int groupId)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("deleteGroup");

        if(groupId == 2)
            throw new AccessDeniedException("deleteGroup : attempts to delete administrators group");

        getDbmanager().deleteGroup(groupId);
    }   

}
