package com.zendano.server;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.inPage;
import com.zendano.incommon.report.JReport;
import com.zendano.security.ACL;
import com.zendano.security.AccessDeniedException;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import com.zendano.security.Privilage;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class Server extends UnicastRemoteObject implements ServerInterface,
WorkFlowEngine, WorkFlow2Engine, RemoteServerInterface
{
    private static Hashtable clientsIDs = new Hashtable();
    private static InetAddress serverAddress;

    public void updateUser_V4(long clientID, FieldSet item)throws RemoteException, SQLException 
    {
        int logId=-1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("updateUser_V4");
        
        getDbmanager().updateUser_V4(clientID,item);
    }



    public Hashtable getDocumentTypes_V4(long clientID)throws RemoteException, SQLException 
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
        int userId = client.getDbId();
        return getDbmanager().getDocumentTypes_V4(userId);
    }



    public int addLog(FieldSet item)throws SQLException, RemoteException 
    {
        return getDbmanager().addLog(item);
    }
    public boolean isLog(String opName)throws SQLException, RemoteException
    {
        return getDbmanager().isLog(opName);
    }

    public int getOpID(String opName)throws SQLException, RemoteException
    {
        return getDbmanager().getOpID(opName);
    }

    public int getLogPageCount()throws SQLException, RemoteException 
    {
        return getDbmanager().getLogPageCount();
    }

    public Hashtable getLog(FieldSet searchItem,String searchType)throws SQLException, RemoteException 
    {
        return getDbmanager().getLog(searchItem,searchType);
    }

    public void deleteLog(int id)throws RemoteException, SQLException 
    {
    }

    public void initParamaters()throws RemoteException, SQLException 
    {
    }


    public int updateParamaters(FieldSet item)throws SQLException, RemoteException 
    {
        return getDbmanager().updateParamaters(item);

    }

    public int restoreDefaultParamaters()throws SQLException, RemoteException 
    {
        return getDbmanager().restoreDefaultParamaters();

    }
    public int saveAsDefaultParamaters(FieldSet item)throws SQLException, RemoteException 
    {
        return getDbmanager().saveAsDefaultParamaters(item);

    }


    public Hashtable getParamaters(String paramaterType)throws SQLException, RemoteException 
    {
        return getDbmanager().getParamaters(paramaterType);
    }

    public Hashtable getFreeSpaceWithinDataFiles()throws SQLException, RemoteException
    {
        return getDbmanager().getFreeSpaceWithinDataFiles();
    }
    public Hashtable getTablespaceBeforItFull()throws SQLException, RemoteException
    {
        return getDbmanager().getTablespaceBeforItFull();
    }
    public Hashtable getEXTWARNING()throws SQLException, RemoteException
    {
        return getDbmanager().getEXTWARNING();
    }

    public Hashtable getExtError()throws SQLException, RemoteException
    {
        return getDbmanager().getExtError();
    }

    public Hashtable getHighWaterMark(FieldSet searchItem)throws SQLException, RemoteException
    {
        return getDbmanager().getHighWaterMark(searchItem);
    }
    public Hashtable getCheckingStorage()throws SQLException, RemoteException
    {
        return getDbmanager().getCheckingStorage();
    }
    public Hashtable getFreeSpaceWithinTableSpaces()throws SQLException, RemoteException
    {
        return getDbmanager().getFreeSpaceWithinTableSpaces();
    }

    public Hashtable getDBGrowthPerMonth()throws SQLException, RemoteException
    {
        return getDbmanager().getDBGrowthPerMonth();
    }

    public Hashtable getInvalidObjects()throws SQLException, RemoteException
    {
        return getDbmanager().getInvalidObjects();
    }


    public JReport getReport(long clientID,int repID)throws SQLException, RemoteException 
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
        int userId = client.getDbId();

        return getDbmanager().getReport(userId,repID);
    }

    public Hashtable getReportsWithSecurity(long clientID)throws SQLException, RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
        int userId = client.getDbId();
        return getDbmanager().getReportsWithSecurity(userId);

    }


    public Hashtable getUnallocatedReports(long clientID)throws SQLException, RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
        int userId = client.getDbId();
        return getDbmanager().getUnallocatedReports(userId);

    }

    public FieldSet getAllocatedReport(long clientID,int reportID)throws SQLException, RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
        int userId = client.getDbId();
        return getDbmanager().getAllocatedReport(userId,reportID);
    }

    public int getSelfLevel(long clientId) throws SQLException,RemoteException
    {
       int res=0;
       AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
       res=getDbmanager().getUserLevel(client.getDbId());
       return res;
    }


    /**
     * Grants the role on every report in the comma-separated reportID list to the
     * comma-separated users and groups; an entry prefixed with '!' gets role 0.
     */
    public void addReportRoles(long clientID, String reportID,String users,String groups,int role)throws RemoteException, SQLException
    {
        int logId=-1;
        AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientID));

        int userId=client.getDbId();

        if(getDbmanager().isLog("addReportRoles"))
        {
            int opid=getDbmanager().getOpID("addReportRoles");
            FieldSet logFieldset = new FieldSet();
            logFieldset.setField("opid", opid);
            logFieldset.setField("param", reportID+"");
            logFieldset.setField("userID", userId+"");
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost", serverAddress.getHostName());
            logId = getDbmanager().addLog(logFieldset);

        }

        logDone(logId);
        
        String xuser[]=users.split(",");
        String xgroup[]=groups.split(",");
        String repIDs[]=reportID.split(",");
        for (int i = 0; i < xuser.length; i++)
        {
            if(xuser[i].startsWith("!"))
            {
                String userID=xuser[i].substring(1, xuser[i].length());
                for (int k = 0; k < repIDs.length; k++) {
                    int repID=Integer.parseInt(repIDs[k]);
                    getDbmanager().addReportUserRole(userId, repID, Integer.parseInt(userID), 0);
                }
            }
            else
            for (int k = 0; k < repIDs.length; k++) 
            {
                int repID=Integer.parseInt(repIDs[k]);
                getDbmanager().addReportUserRole(userId, repID, Integer.parseInt(xuser[i]), role);
            }
        }

        for (int i = 0; i < xgroup.length; i++)
        {
           if(xgroup[i].startsWith("!"))
           {
               String groupID=xgroup[i].substring(1,xgroup[i].length());
               for (int k = 0; k < repIDs.length; k++)
               {
                    int repID=Integer.parseInt(repIDs[k]);
                    getDbmanager().addReportGroupRole(userId, repID, Integer.parseInt(groupID), 0);
               }

           }
            else
           for (int k = 0; k < repIDs.length; k++)
           {
                int repID=Integer.parseInt(repIDs[k]);
                getDbmanager().addReportGroupRole(userId, repID, Integer.parseInt(xgroup[i]), role);
           }
        }

    }
    
    public String addChart(long clientId, FieldSet item, byte[] input)throws SQLException, RemoteException 
    {
        AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId=client.getDbId();
        if(!client.isAdmin())
            throw new AccessDeniedException("addChart");
        return getDbmanager().addChart(userId,item,input);
    }
    public Hashtable getCharts() throws SQLException,RemoteException
    {
        return getDbmanager().getCharts();
    }

    public FieldSet openChart(String chartName,Vector params)throws SQLException, RemoteException
    {
        
        return getDbmanager().openChart(chartName,params);
    }
    public void deleteChart(long clientId,String chartName) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId=client.getDbId();
        if(!client.isAdmin())
            throw new AccessDeniedException("deleteChart");
        getDbmanager().deleteChart(userId,chartName);
    }
    public int getUserType(int userId)throws SQLException, RemoteException
    {
        return getDbmanager().getUserType(userId);
    }


    public int getAdminRole(long clientId,int nodeId)throws SQLException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        int res = getDbmanager().getAdminRole(userId,nodeId);

        return res;
    }
  
    public int getIndexSecurity(long clientId,long indexId)throws SQLException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        int res = getDbmanager().getIndexSecurity(indexId,userId);

        return res;
    }

    /**
     * Sets the save method and path of a node.
     */
    public void setNodeProperty(long clientId,int nodeID,long saveMethod,String path) throws SQLException,RemoteException
    {
        int logID=-1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId=client.getDbId();

        if(getDbmanager().isLog("setNodeProperty"))
        {
            int opid=getDbmanager().getOpID("setNodeProperty");
            FieldSet logFieldset = new FieldSet();

            logFieldset.setField("opid", opid);
            logFieldset.setField("param", nodeID+","+saveMethod+","+path);
            logFieldset.setField("userID", userId+"");
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost", serverAddress.getHostName());
            logID = getDbmanager().addLog(logFieldset);

        }

        getDbmanager().setNodeProperty(nodeID, saveMethod, path);
        logDone(logID);
    }

    public void saveBytesToFile(byte[] bytes,String filePath, String fileId)throws RemoteException, IOException
    {
         File dir=new File(filePath);
          if(!dir.exists())
              dir.mkdirs();
          
          File file=new File(filePath+"/"+fileId);
          OutputStream outStream;
          if(file.exists())
              outStream = new FileOutputStream(file,true);
          else
              outStream = new FileOutputStream(file);


            synchronized(outStream)
            {
                    outStream.write(bytes);
            }
            outStream.close();

    }

    public void uploadChunk(String destination,String fileName,byte[] buff ) throws RemoteException, IOException
    {
        String sFileName=destination+"/"+fileName;
        
        com.zendano.utilities.Logger.log("uploadChunk "+sFileName);

        if(buff==null)
            return;



        File dir=new File(destination);
          if(!dir.exists())
              dir.mkdirs();

          File file=new File(sFileName);
          
          OutputStream outStream;
          if(file.exists())
              outStream = new FileOutputStream(file,true);
          else
              outStream = new FileOutputStream(file);



            synchronized(outStream)
            {
                outStream.write(buff);
            }
            outStream.flush();
            outStream.close();

            com.zendano.utilities.Logger.log("uploadChunk End");
    }
    

    private int getNodeLevel(int NodeID)throws SQLException
    {
        return getDbmanager().getNodeLevel(NodeID);
    }
    // level 0 -> type 1, level 1 -> type 2, deeper levels -> type 3
    private int getNodeType(int nodeLevel)
    {
        return (nodeLevel>=2)?3:nodeLevel==1?2:1;
    }
    
    private Hashtable<String, Boolean> getPagesVectorStatus(Vector<  inPage> pages)
    {
        try {
            if(pages.size() > 0) 
            {
                Hashtable<String, Boolean> status = new Hashtable<String, Boolean>();
                status.put("NEW_PAGE", new Boolean(false));
                status.put("PAGE_CHANGED", new Boolean(false));
                status.put("PAGE_ANNOTATETD", new Boolean(false));
                status.put("PAGE_REORDERD", new Boolean(false));
                status.put("PAGE_DELETED", new Boolean(false));

                Iterator pages_itr = pages.iterator();
                while (pages_itr.hasNext()) {
                    inPage page = (inPage) pages_itr.next();
                    if(!status.get("NEW_PAGE")) 
                        status.put("NEW_PAGE", new Boolean(page.isPageNew()));
                    if(!status.get("PAGE_CHANGED")) 
                        status.put("PAGE_CHANGED", new Boolean(page.isPageChanged()));
                    if(!status.get("PAGE_ANNOTATETD")) 
                        status.put("PAGE_ANNOTATETD", new Boolean(page.isPageAnnotated()));
                    if(!status.get("PAGE_REORDERD")) 
                        status.put("PAGE_REORDERD", new Boolean(page.isPageReordered()));
                    if(!status.get("PAGE_DELETED")) 
                        status.put("PAGE_DELETED", new Boolean(page.isPageDeleted()));
                }
                return status;
            }
        } catch (Exception e) {
        }
            return null;
    }
    
    private boolean isAdminUser(int userID){
        try {
            return getDbmanager().isAdminUser(userID);
        } catch (Exception e) {
        }
        return false;
    }
    
    public boolean isAdmin(long clientId)throws RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        return client.isAdmin();
    }

    public Vector getNodedeletedDocuments(long clientId ,int parentID)throws RemoteException, SQLException {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin())
            throw new AccessDeniedException("getNodedeletedDocuments");

        int userId=client.getDbId();
        try
        {
            return getDbmanager().getNodedeletedDocuments(userId,parentID);
        }
        catch(SQLException e)
        {
            throw e;
        }
    }

    public Vector getLibraries(long clientId)throws SQLException, IOException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
       if(!client.isAdmin())
            throw new AccessDeniedException("getLibraries");

        try
        {
            return getDbmanager().getLibraries();
        }
        catch (SQLException ex)
        {
            throw ex;
        }
    }

    public void updateNodePath(long clientId,int nodeId ,String path)throws SQLException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin())
            throw new AccessDeniedException("UpadateNodePath");
        getDbmanager().updateNodePath(nodeId, path);
    }

    private long getUserID(String UserName)throws SQLException, RemoteException
    {
        int res = getDbmanager().getUserId(UserName);
        return res;
    }

    public ACL getACL(long clientId,Principle p,DndObject o)throws RemoteException,SQLException
    {
         return getDbmanager().getACL(p, o);
    }

    private boolean hasPermission(int perm)
    {
        if(perm==1)
            return true;
        return false;
    }

    private int hasPermission(ACL acl,int privid)
    {
        try
        {
            return acl.getPermission(privid);
        }
        catch(NullPointerException ex)
        {
            return 0;
        }
        
    }

    private ACL getNodeACL(int userId,long nodeId)throws SQLException 
    {
        return getACL(userId,1, nodeId,1);

    }
    private ACL getDocACL(int userId,long docId)throws SQLException 
    {
        return getACL(userId,1,docId,2);
    }

    private int getDocumentPermission(long docId,int userId,int privid)
    {
        try {
            return getDbmanager().getObjectPermission(docId,2, userId,1, privid);
        } catch (SQLException e) {
            return 0;
        }

    }

    private int getNodePermission(long nodeId,int userId,int privid)
    {
        try {
            return getDbmanager().getObjectPermission(nodeId,1, userId,1, privid);
        } catch (SQLException e) {
            return 0;
        }

    }
    private int getObjectPermission(long objid,int objtype,int princid,int princtype,int privid)
    {
        try {
            
            return getDbmanager().getObjectPermission(objid, objtype, princid, princtype, privid);
        } catch (SQLException e) {
            return 0;
        }

    }

   private int getPrinciplePermission(int princid,int princtype,int privid)
    {
        try {

            return getDbmanager().getPrinciplePermission(princid, princtype, privid);
        } catch (Exception e) {
            return 0;
        }

    }

    private ACL getACL(int princid,int princtype)throws SQLException 
    {
        return getDbmanager().getACL(new Principle(princid,princtype), null);
    }

    private ACL getACL(int princid,int princtype,long objid,int objtype)throws SQLException
    {
        return getDbmanager().getACL(new Principle(princid,princtype), new DndObject(objid,objtype));
    }

    public Hashtable<Integer,Integer> getPrinciplePermissions(long clientId,Principle p,DndObject o)throws RemoteException, SQLException
    {
        return getDbmanager().getPrinciplePermissions(p, o);
    }
    public void setACL(long clientId, ACL acl,DndObject o) throws RemoteException, SQLException
    {

        try
        {

            AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
            int userId = client.getDbId();

            // non-admins need privilege 11 on the object, or on the principal when no object is given
            if(!client.isAdmin())
            {

                Principle p=acl.getPrinciple();
                
                if(o!=null)
                {
                    int perm=getObjectPermission(o.getObjectid(), o.getObjecttype(), p.getObjectId(), p.getObjecttype(), 11);
                    if(!hasPermission(perm))
                        throw new AccessDeniedException("setACL");
                }
                else
                {
                    int perm=getPrinciplePermission(p.getObjectId(), p.getObjecttype(), 11);
                    if(!hasPermission(perm))
                        throw new AccessDeniedException("setACL");
                }
            }

            getDbmanager().setACL(acl,o);
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    public Vector<Privilage> getPrivilages(long clientId) throws RemoteException,SQLException
    {
        return getDbmanager().getPrivilages();

    }
    
    public int remoteRespondCreateStorage(long destdocumentID,int pageCount,String fileId,int userId)throws SQLException, RemoteException {
      return 0;
    }

    public boolean pingServer() throws RemoteException {
        return true;
    }

    public Vector getUserActivity(int userId, String dateFrom, String dateTo) throws SQLException,RemoteException
    {
        return getDbmanager().getUserActivity(userId, dateFrom, dateTo);
    }
    
    public Vector getDocumentHistory(String sDocName,String dateFrom, String dateTo) throws SQLException,RemoteException
    {
        return getDbmanager().getDocumentHistory(sDocName, dateFrom, dateTo);
    }
    
    public Vector getUserProductivity(int userId,String dateFrom, String dateTo) throws SQLException,RemoteException
    {
        return getDbmanager().getUserProductivity(userId, dateFrom, dateTo);
    }

    public void audit(int opId,long clientId,long docId,String params) throws SQLException,RemoteException
    {
        com.zendano.utilities.Logger.log("audit");
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        getDbmanager().audit(opId, docId, clientId, client.getAddress().getHostName(),serverAddress.getHostName(),params,userId);
    }
    

}
