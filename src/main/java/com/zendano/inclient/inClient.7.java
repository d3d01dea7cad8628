package com.zendano.inclient;
import com.zendano.incommon.WF2JobIndex;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.Workflow2JobInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inNode;
import com.zendano.server.DataBaseIsDisconnectedException;
import com.zendano.server.ServerInterface;
import com.zendano.utilities.Logger;
import com.zendano.workflow.WorkFlowUser;
import com.zendano.workflow2.WorkFlow2User;
import com.zendano.xml.saver.DocumentSaver;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Vector;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.transform.TransformerException;

/**
 * Client side of the server calls. Nearly every method passes sessionID to the server, logs any
 * failure and rethrows it wrapped in a RuntimeException, so callers get unchecked exceptions even
 * where the signature declares checked ones. Methods that take a Vector append the server's
 * results to it and never clear it first.
 */
public class inClient implements WorkFlowUser, WorkFlow2User
{
	/**
	 * Starts at -1 and is sent unchanged with every server call.
	 */
	private long sessionID = -1;
	private int ChunkSize;
	protected ServerInterface server;
	private inProgress progress;
    private int type; 
    private Vector vecWorkFlow = new Vector();
    private Vector vecPendingTasks = new Vector();
    private boolean singleOpenDoc;
	private int authenticationType;
	
    /**
     * Streams a local file to the server in ChunkSize pieces under a new file id. Callers invoke
     * run() directly, so it works on the caller's thread. fileId and uploadException are read as
     * soon as run() returns, and would not be set yet if this were started as a separate thread
     * without waiting for it.
     */
    private class UploadThreadOCR extends Thread
    {
      InputStream storage;
      Exception uploadException = null;
      String fileId;
      public UploadThreadOCR(InputStream storage)
      {
        this.storage = storage;
      }

      public void run()
      {
        try
        {
          byte[] data = new byte[ChunkSize];
          long whole = storage.available();
          int i = 0;
          String savePath = getServer().getOcrPath();

          // The id joins the server's OCR path with the current time in milliseconds. Every chunk
          // of one upload is sent under this id.
          fileId = savePath  + "/" + System.currentTimeMillis();
          while (storage.available() > 0)
          {
            int len = ChunkSize;

            len = storage.read(data);

            // Only the last read can be short. Copying it into an array of exactly len bytes keeps
            // the unused tail of the buffer from being sent. For example, with ChunkSize 4096 and
            // a 10000-byte file, two full chunks go first and the third is 1808 bytes.
            if (len < ChunkSize)
            {
              byte[] Tmp = new byte[len];
              System.arraycopy(data, 0, Tmp, 0, len);
              data = Tmp;
            }
            getServer().uploadChunk(fileId, data);
            if (progress != null)
              progress.setProgress((i + ChunkSize) * 1.0 / (whole * 1.0) *
                                   progress.getMaximum());
              
            i++;
          }
          storage.close();
        }
       catch (Exception ex)
       {
         // The failure is stored rather than thrown, so uploadOcr can rethrow it after run()
         // returns.
         uploadException = ex;
         Logger.log(ex);
       }
      }

      public Exception getException()
      {
        return uploadException;
      }
    }


	/**
	 * Uploads the file, then asks the server for its OCR text. Any failure, including a failed
	 * upload, reaches the caller as a RuntimeException.
	 */
	public String getOcr(String fileName) throws DataBaseIsDisconnectedException, SQLException, RemoteException, IOException, Exception
	{
		String res = "";
		try
		{
			String fileId = uploadOcr(fileName);
			res = getServer().readArOCR(sessionID, fileId);
		}
		catch (Exception ex)
		{
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

    public void getOcr2(String fileName) throws DataBaseIsDisconnectedException,SQLException, RemoteException, IOException, Exception
    {
        try
        {
            String fileId =  uploadOcr(fileName);
            getServer().getOCR2(sessionID, fileId);
        }
        catch (Exception ex)
        {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getOcr3(String fileName) throws DataBaseIsDisconnectedException,SQLException, RemoteException, IOException, Exception
    {
        try
        {
            String fileId = uploadOcr(fileName);
            getServer().getOCR3(sessionID, fileId);
        }
        catch (Exception ex)
        {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void notifyNewOCR(String args, String fileName)
    {
        ClientNotifier.notifyNewOCR(args,fileName);
    }

    /**
     * Downloads the server file fileName to destFileName, then tells the server it may delete it.
     * A failed download is only logged, so canDelete is called whether or not the local copy was
     * written.
     */
    public void responceNewOCR(String fileName,String destFileName) throws DataBaseIsDisconnectedException,SQLException, RemoteException, IOException, Exception
      {
          downloadThreadOCR d = new downloadThreadOCR(fileName,destFileName);
          try
          {
              // run() is called directly, so the download has finished before canDelete is sent.
              d.run();
          }
          catch (Exception ex)
          {
        	  Logger.log(ex);
          }
          
          try
          {
              getServer().canDelete(fileName);
          }
          catch (Exception ex)
          {
        	  Logger.log(ex);
              throw new RuntimeException(ex);
          }
      }

    /**
     * Pulls a server file in ChunkSize pieces and writes it to a local file. Unlike the upload, it
     * records a failure and also throws it.
     */
    private class downloadThreadOCR extends Thread
  {
    String fileID, ocrFileName;
    Exception downloadException = null;

    public downloadThreadOCR(String fileID,String ocrFileName)
    {
      this.fileID = fileID;
      this.ocrFileName = ocrFileName;
    }

    public void run()
    {
      try
      {
        FileOutputStream storage = new FileOutputStream(ocrFileName);
        byte[] data;

        int i = 0;
        // Chunk i is requested at offset i * ChunkSize. The loop stops at the first null or short
        // chunk, and a short final chunk is written after the loop. With ChunkSize 4096 and a
        // 10000-byte file, the chunks at 0 and 4096 are full, and the 1808 bytes at 8192 end the
        // loop.
        while ( (data = getServer().downloadChunk(fileID, ChunkSize,
            i * ChunkSize)) != null &&
               data.length == ChunkSize)
        {
          storage.write(data);
          i++;
        }
        // A null result means there is nothing more to write.
        if (data != null)
          storage.write(data);
        storage.close();
        storage.close();
      }
      catch (Exception ex)
      {
        downloadException = ex;
        Logger.log(ex);
        throw new RuntimeException(ex);
      }
    }

    public Exception getException()
    {
      return downloadException;
    }
  }

    public boolean isSingleOpenDoc()
	{
		return singleOpenDoc;
	}

	public int getAuthenticationType()
	{
		return authenticationType;
	}

  public String LockDocument(long documentID) throws RemoteException,SQLException
  {
      try
      {
          return getServer().LockDocument(sessionID, documentID);
      }catch (Exception e)
      {
    	  Logger.log(e);
          throw new RuntimeException(e);
      }
  }

  public void UnlockDocument(long docId) throws SQLException, RemoteException
  {
	 
  	try
	{
		getServer().UnlockDocument(sessionID, docId);
	}
	 catch (Exception ex)
	  {
		Logger.log(ex);
		throw new RuntimeException(ex);
	  }
  }

  public void sayIamHere() throws RemoteException
  {
      try
        {
            getServer().sayIamHere(sessionID);
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
  }

   
  
 
  public int getWFType() throws RemoteException
  {
    int res = 0;
      try
      {
          res = getServer().getWFType(sessionID);
      }
      catch(Exception ex)
      {
    	  Logger.log(ex);
          throw new RuntimeException(ex);
      }
      return res;
  }
       
  /**
   * Runs the upload on the calling thread and returns the server file id. A failure recorded by
   * the upload is rethrown as is, not wrapped.
   */
  String uploadOcr(String fileName) throws RemoteException, IOException, SQLException, DataBaseIsDisconnectedException,Exception
  {
    InputStream storage = new FileInputStream(fileName);
    UploadThreadOCR th = new UploadThreadOCR(storage);
    th.run();
    String fileId = th.fileId;

    Exception tmpExp = th.getException();
    if (tmpExp != null){
        Logger.log(tmpExp);
        throw tmpExp;
    }
    return fileId;
  }

    /**
     * Same as the three-argument form with storageId 0, so the storage id is taken from download.
     */
    public void convertDocToXML(inDocument doc, String fileName) throws  TransformerException, DataBaseIsDisconnectedException, RemoteException, SQLException,Exception, FactoryConfigurationError
    {
        convertDocToXML(doc,fileName, 0);
    }

    /**
     * Writes doc, with its index values and page storage, to fileName as XML. The document, its
     * index values and its type's index definitions are loaded first because the loop below copies
     * each index's type, name, default, uniqueness, nullability and constraints from the matching
     * type index.
     */
    public void convertDocToXML(inDocument doc, String fileName,long storageId) throws  TransformerException, DataBaseIsDisconnectedException, RemoteException, SQLException,Exception, FactoryConfigurationError
    {
        try
        {
            // Built before fileName is rewritten below, so the XML goes to the name the caller
            // gave.
            File f = new File(fileName);

            // Load document information ...
            getDocument(doc.getId(), doc);
            getDocumentIndicesValues(doc);
            getDocTypeIndices(doc.getDocType());
            for (int j = 0; j < doc.indices.size(); j++)
            {
                inIndex index = (inIndex) doc.indices.elementAt(j);
                // Matching uses indexOf, which relies on the index's equals. An index with no
                // match gives -1, elementAt then throws, and the conversion ends with a
                // RuntimeException.
                int dtIndexOrder = doc.getDocType().indices.indexOf(index);
                inIndex dtIndex = (inIndex) doc.getDocType().indices.elementAt(dtIndexOrder);
                index.setType(dtIndex.getType());
                index.setName(dtIndex.getName());
                index.setDefaultValue(dtIndex.getDefaultValue());
                index.setUnique(dtIndex.isUnique());
                index.setNullable(dtIndex.isNullable());
                index.setConstraints(dtIndex.getConstraints());
            }
            // Load document storage information
            Vector pages = new Vector();

            // The storage file name drops the last extension and adds "_Storage", so
            // "out/report.xml" becomes "out/report_Storage". A dot at position 0 is kept, so
            // ".xml" becomes ".xml_Storage".
            int lastIndexOfDot = fileName.lastIndexOf('.');
            if(lastIndexOfDot > 0)
                fileName = fileName.substring(0, lastIndexOfDot);
            
            fileName += "_Storage";
            // A positive storageId downloads that storage. Otherwise download returns the id it
            // used, which getStorageDetail needs.
            if (storageId > 0)
                download(doc, fileName,storageId,false);
            else
                storageId = download(doc, fileName,false);

            getStorageDetail(storageId, pages);

            DocumentSaver ds = new DocumentSaver();
            ds.convertDocument(doc,pages,f);

        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }


    }

    public void wf2GetUserTasks(int wfId, Vector v) throws SQLException, RemoteException, DataBaseIsDisconnectedException
  {
    try
    {
      v.addAll(getServer().wf2GetUserTasks(sessionID, wfId));
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  /**
   * Sends report code 6, the same code wF2ReportErrorOnLine sends.
   */
  public void wF2ReportError(int taskId, int userId) throws SQLException, RemoteException, Exception
  {
      try
      {
        getServer().wF2Report(sessionID,taskId, userId, 6);
      }
      catch (Exception ex)
      {
    	  Logger.log(ex);
        throw new RuntimeException(ex);
      }
    }

    public boolean wF2ReportErrorOnLine(int taskId, int userId) throws SQLException, RemoteException, Exception
  {
    boolean res = false;
      try
      {
        // Same report code as wF2ReportError, sent through wF2ReportOnLine, whose result is
        // returned.
        res = getServer().wF2ReportOnLine(sessionID,taskId,userId,6);
      }
      catch (Exception ex)
      {
    	  Logger.log(ex);
        throw new RuntimeException(ex);
      }
    return res;
  }

    public int getDocTypeSecurity(int doctypeId) throws SQLException, RemoteException
  {
    int res = 0;
    try
    {
      res = getServer().getDocTypeSecurity(sessionID, doctypeId);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void setDoctypeUserSecurity(int doctypeId,int userId,int role) throws SQLException, RemoteException
  {
    try
    {
      getServer().setDoctypeUserSecurity(sessionID, doctypeId, userId, role);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void setDoctypeGroupSecurity(int doctypeId, int groupId, int role) throws SQLException, RemoteException
  {
    try
    {
      getServer().setDoctypeGroupSecurity(sessionID, doctypeId, groupId, role);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void deleteDoctypeUserSecurity(int doctypeId,int userId) throws SQLException, RemoteException
  {
    try
    {
      getServer().deleteDoctypeUserSecurity(sessionID, doctypeId, userId);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void deleteDoctypeGroupSecurity(int doctypeId,int groupId) throws SQLException, RemoteException
  {
    try
    {
      getServer().deleteDoctypeGroupSecurity(sessionID, doctypeId, groupId);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }

  }
  public void getDocTypeGroupSecurityInfo(int docType,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
        try
        {
          V.addAll( getServer().getDocTypeGroupSecurityInfo(sessionID, docType));
        }catch(Exception ex)
        {
        	Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getAbsoluteDocTypeGroupSecurityInfo(int docType,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
          try
          {
            V.addAll( getServer().getAbsoluteDocTypeGroupSecurityInfo(sessionID, docType));
          }catch(Exception ex)
          {
        	  Logger.log(ex);
              throw new RuntimeException(ex);
          }
    }

    public void getIndexGroupSecurityInfo(long indexId,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
        try
        {
          V.addAll( getServer().getIndexGroupSecurityInfo(sessionID, indexId));
        }catch(Exception ex)
        {
        	Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getAbsoluteIndexGroupSecurityInfo(long indexId,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
          try
          {
            V.addAll( getServer().getAbsoluteIndexGroupSecurityInfo(sessionID, indexId));
          }catch(Exception ex)
          {
        	  Logger.log(ex);
              throw new RuntimeException(ex);
          }
    }

    public void wf2getSeenDocTypes(Vector v) throws SQLException, RemoteException, Exception
  {
    try
    {
      v.addAll(getServer().wf2getSeenDocTypes(sessionID));
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public String wF2Checkin(int status, int wfID,long docID) throws SQLException, RemoteException,DataBaseIsDisconnectedException
  {
      // Stays empty only if the server returns no task name; a failure throws instead of returning
      // it.
      String taskNom = "";
    try
    {
        taskNom = getServer().wF2Checkin(sessionID,wfID,docID,status);
        // After check-in the cached task list is rebuilt from the server. Unlike wF2Refresh,
        // pending tasks are not added.
        vecWorkFlow.removeAllElements();
        wf2GetUserTasks(vecWorkFlow);

    }
    catch (Exception ex)
    {
    	Logger.log(ex);
     throw new RuntimeException(ex);
    }
      return taskNom;
  }
  public void wf2GetUserTasks(Vector v) throws SQLException, RemoteException, DataBaseIsDisconnectedException
  {
    try
    {
      v.addAll(getServer().wf2GetUserTasks(sessionID));
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }


    public String getDocTypeDocumentsPath(int doctypeId) throws RemoteException, SQLException
    {
        String res = "";
        try
        {
          res = getServer().getDocTypeDocumentsPath(sessionID, doctypeId);
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
        return res;
    }

    public void getDocTypeShortcutsPaths(int doctypeId,Vector<inNode> v) throws RemoteException, SQLException
    {
        try
        {
          v.addAll( getServer().getDocTypeShortcutsPaths(sessionID, doctypeId));
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }

    }



    public void wF2GetUsers(int wfID, Vector v)throws RemoteException, SQLException
  {
    try
    {
      v.addAll( getServer().wF2GetUsers(sessionID, wfID));
    }
    catch(Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
   }

    public void wF2RejectTask(int taskId) throws RemoteException, SQLException
  {
      try
      {
        getServer().wF2RejectTask(sessionID, taskId);
      }
      catch(Exception ex)
      {
    	  Logger.log(ex);
        throw new RuntimeException(ex);
      }
    }


    /**
     * Rebuilds vecWorkFlow with the user's tasks first, followed by the pending tasks.
     */
    public void wF2Refresh() throws RemoteException, SQLException,Exception
  {
    try
    {
        vecWorkFlow.removeAllElements();
        vecWorkFlow.addAll(getServer().wf2GetUserTasks(sessionID));
        // Called before vecPendingTasks is appended, so the list appended is the one this call
        // leaves.
        wF2GetPendingTasks();
        vecWorkFlow.addAll(vecPendingTasks);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }

  }

    /**
     * Same rebuild as wF2Refresh(), then announces args according to type.
     */
    public void wF2Refresh(String args) throws RemoteException, SQLException,Exception
  {
    try
    {
        vecWorkFlow.removeAllElements();
        vecWorkFlow.addAll(getServer().wf2GetUserTasks(sessionID));
        wF2GetPendingTasks();
        vecWorkFlow.addAll(vecPendingTasks);
        // Type 1 calls announce and type 3 calls announce4java. Any other type refreshes without
        // announcing.
        if(type == 1)
        announce(args);
        else if(type == 3)
          announce4java(args);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }

  }
    public void wF2SearchTask(int wfId, int status, int today,String fDate,String tDate, Vector<WorkFlow2Task> v) throws RemoteException, SQLException
    {
         try
         {
                    v.addAll(getServer().wF2SearchTask(sessionID, wfId,status,today,fDate,tDate));
         }
         catch(Exception ex)
         {
        	 Logger.log(ex);
             throw new RuntimeException(ex);
         }
    }
     public void getDocTypeUserSecurityInfo(int docType,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
     try
     {
       V.addAll( getServer().getDocTypeUserSecurityInfo(sessionID, docType));
     }catch(Exception ex)
     {
    	 Logger.log(ex);
         throw new RuntimeException(ex);
     }
    }

    public void getAbsoluteDocTypeUserSecurityInfo(int docType,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
           try
           {
             V.addAll( getServer().getAbsoluteDocTypeUserSecurityInfo(sessionID, docType));
           }catch(Exception ex)
           {
        	   Logger.log(ex);
               throw new RuntimeException(ex);
           }
    }

    public void getIndexUserSecurityInfo(long indexId,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
          try
          {
            V.addAll( getServer().getIndexUserSecurityInfo(sessionID, indexId));
          }catch(Exception ex)
          {
        	  Logger.log(ex);
              throw new RuntimeException(ex);
          }
    }
 
    public void getAbsoluteIndexUserSecurityInfo(long indexId,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
          try
          {
            V.addAll( server.getAbsoluteIndexUserSecurityInfo(sessionID, indexId));
          }catch(Exception ex)
          {
        	  Logger.log(ex);
              throw new RuntimeException(ex);
          }

    }

    public String getNodePath(int nodeId) throws RemoteException, SQLException
    {
        String res = "";
        try
        {
            res = getServer().getNodePath(sessionID,nodeId);
        }catch(Exception ex)
        {
        	Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public String getNodePath2(int nodeId) throws RemoteException, SQLException
    {
        String res = "";
        try
        {
            res = getServer().getNodePath2(sessionID,nodeId);
        }catch(Exception ex)
        {
        	Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

   public void insertNoneVisibleIndices(long docId) throws SQLException, RemoteException
   {
     try
     {
       getServer().insertNoneVisibleIndices(sessionID, docId);
     }
     catch (Exception ex)
     {
    	 Logger.log(ex);
       throw new RuntimeException(ex);
     }
   }

    public void wF2GetWorkFlowJobs(int wfId,Vector<Workflow2JobInfo> v) throws RemoteException, SQLException
    {
        try
        {
          v.addAll( getServer().wF2GetWorkFlowJobs(sessionID, wfId));
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
    }

    public void wf2GetWfJobUsers(int wfId,int jobId, Vector v) throws RemoteException, SQLException
    {
        try
        {
          v.addAll( getServer().wf2GetWfJobUsers(sessionID, wfId,jobId));
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
    }

    public void wf2GetWfJobGroups(int wfId,int jobId, Vector v) throws RemoteException, SQLException
    {
        try
        {
          v.addAll( getServer().wf2GetWfJobGroups(sessionID, wfId,jobId));
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
    }

    public void wf2GetWfJobAllUsers(int wfId,int jobId, Vector v) throws RemoteException, SQLException
    {
        try
        {
          v.addAll( getServer().wf2GetWfJobAllUsers(sessionID, wfId,jobId));
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
    }

    public void wf2GetWfJobIndices(int wfId,int jobId, Vector<WF2JobIndex> v) throws RemoteException, SQLException
    {
        try
        {
          v.addAll( getServer().wf2GetWfJobIndices(sessionID, wfId,jobId));
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
    }

    public void getDocsIdsByName(String docName, Vector<inDocument> v)  throws SQLException, RemoteException
    {
         try
         {
          v.addAll( getServer().getDocsIdsByName(sessionID, docName));
          
         }
         catch(Exception ex)
         {
        	 Logger.log(ex);
           throw new RuntimeException(ex);
         }
    }

    public int wF2BindJob(int wFId, int jobId, int jobOrder, int theJobOrder, int duration, int amount, int time, int constraintId) throws SQLException, Exception, RemoteException
    {
        int res = 0;
        try
        {
            res = getServer().wF2BindJob(sessionID,wFId,jobId,jobOrder,theJobOrder,duration,amount,time,constraintId);
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public void getDocTypeChildren(int doctypeId, Vector<inDocumentType> v) throws SQLException, RemoteException
    {
        try
        {
          v.addAll( getServer().getDocTypeChildren(sessionID, doctypeId));

        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
    }

    public void wf2GetIndexConstraintParts(long jobIndexId, Vector v) throws SQLException, RemoteException
    {
        try
        {
          v.addAll(getServer().wf2GetIndexConstraintParts(sessionID, jobIndexId));
        }
        catch (Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }

    }



}
