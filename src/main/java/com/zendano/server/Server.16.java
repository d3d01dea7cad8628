package com.zendano.server;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Hashtable;

public class Server extends UnicastRemoteObject implements ServerInterface, WorkFlowEngine, WorkFlow2Engine, RemoteServerInterface {
	private static Hashtable clientsIDs=new Hashtable();
	private static InetAddress serverAddress;

//*****************************************************
// All Reporting-specific stuff   ***************
//****************************************************
	public int addReportHeaderFooterMaster(long clientID,JReportHeaderFooterMaster bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("addReportHeaderFooterMaster")) 
		{
			int opid=getDbmanager().getOpID("addReportHeaderFooterMaster");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().addReportHeaderFooterMaster(userId,bean);
	}

	public void updateReportHeaderFooterMaster(long clientID,JReportHeaderFooterMaster bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("updateReportHeaderFooterMaster")) 
		{
			int opid=getDbmanager().getOpID("updateReportHeaderFooterMaster");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		getDbmanager().updateReportHeaderFooterMaster(userId,bean);
		logDone(logId);
	}

	public boolean deleteReportHeaderFooterMaster(long clientID,int id) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("deleteReportHeaderFooterMaster")) 
		{
			int opid=getDbmanager().getOpID("deleteReportHeaderFooterMaster");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+id);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().deleteReportHeaderFooterMaster(userId,id);
	}

	public boolean isReportHeaderMasterUsed(long clientID, int id) throws java.rmi.RemoteException, java.sql.SQLException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().isReportHeaderMasterUsed(userId, id);
	}

	public boolean isReportFooterMasterUsed(long clientID, int id) throws java.rmi.RemoteException, java.sql.SQLException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().isReportFooterMasterUsed(userId,id);
	}

	public int addReportHeaderFooterDetail(long clientID,JReportHeaderFooterDetail bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("addReportHeaderFooterDetail")) 
		{
			int opid=getDbmanager().getOpID("addReportHeaderFooterDetail");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().addReportHeaderFooterDetail(userId,bean);
	}

	public void updateReportHeaderFooterDetail(long clientID,JReportHeaderFooterDetail bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("updateReportHeaderFooterDetail")) 
		{
			int opid=getDbmanager().getOpID("updateReportHeaderFooterDetail");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		getDbmanager().updateReportHeaderFooterDetail(userId,bean);
		logDone(logId);
	}

	public boolean deleteReportHeaderFooterDetail(long clientID,int id) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("deleteReportHeaderFooterDetail")) 
		{
			int opid=getDbmanager().getOpID("deleteReportHeaderFooterDetail");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+id);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().deleteReportHeaderFooterDetail(userId,id);
	}

	public int addReport(long clientID,JReport bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("addReport")) 
		{
			int opid=getDbmanager().getOpID("addReport");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().addReport(userId,bean);
	}

	public void updateReport(long clientID,JReport bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("updateReport")) 
		{
			int opid=getDbmanager().getOpID("updateReport");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}

		logDone(logId);
		getDbmanager().updateReport(userId,bean);
	}

	public boolean deleteReport(long clientID,int id) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("deleteReport")) 
		{
			int opid=getDbmanager().getOpID("deleteReport");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+id);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().deleteReport(userId,id);
	}

	public int addReportDetail(long clientID,JReportDetail bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("addReportDetail")) 
		{
			int opid=getDbmanager().getOpID("addReportDetail");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().addReportDetail(userId,bean);
	}

	public boolean updateReportDetail(long clientID,JReportDetail bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("updateReportDetail")) 
		{
			int opid=getDbmanager().getOpID("updateReportDetail");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().updateReportDetail(userId,bean);
	}

	public boolean updateReportParams(long clientID,JRepProcParam bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("updateReportParams")) 
		{
			int opid=getDbmanager().getOpID("updateReportParams");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().updateReportParams(userId,bean);
	}

	public boolean deleteReportDetail(long clientID,int id) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("deleteReportDetail")) 
		{
			int opid=getDbmanager().getOpID("deleteReportDetail");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+id);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().deleteReportDetail(userId,id);
	}

	public Hashtable getReports(long clientID) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getReports(userId);
	}

	public int getReportsCount(long clientID) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getReportsCount(userId);
	}

	public Hashtable getReportsFirstPage(long clientID,String repName) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getReportsFirstPage(userId,repName);
	}

	public Hashtable getReportsNextPage(long clientID,int lastID,String repName) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getReportsNextPage(userId,lastID,repName);
	}

	public Hashtable getReportsPrevPage(long clientID,int firstID,String repName) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getReportsPrevPage(userId,firstID,repName);
	}

	public Hashtable getReportsLastPage(long clientID,String repName) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getReportsLastPage(userId,repName);
	}

	public Hashtable getHeadersFooters(long clientID) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getHeadersFooters(userId);
	}

	public Hashtable getStoredProcedures(long clientID) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getStoredProcedures(userId);
	}

	public Hashtable getPageSources(long clientID) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getPageSources(userId);
	}

	public String saveReportProcText(long clientID,String procText,String procName) throws java.sql.SQLException, java.rmi.RemoteException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("saveReportProcText")) 
		{
			int opid=getDbmanager().getOpID("saveReportProcText");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",procName);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().saveReportProcText(userId,procText,procName);
	}

	public boolean deleteReportProcParams(long clientID,String procName) throws java.sql.SQLException, java.rmi.RemoteException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("deleteReportProcParams")) 
		{
			int opid=getDbmanager().getOpID("deleteReportProcParams");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",procName);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().deleteReportProcParams(userId,procName);

	}

	public boolean deleteProcedure(long clientID,String procName) throws java.sql.SQLException, java.rmi.RemoteException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("deleteProcedure")) 
		{
			int opid=getDbmanager().getOpID("deleteProcedure");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+procName);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().deleteProcedure(userId,procName);

	}

	public Hashtable getAllUsers(long clientID)throws java.rmi.RemoteException, java.sql.SQLException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		if(!client.isAdmin()) throw new com.zendano.security.AccessDeniedException("getAllUsers");
		return getDbmanager().getAllUsers(userId);
	}

	public int addUser(long clientID,FieldSet item)throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		if(!client.isAdmin()) throw new com.zendano.security.AccessDeniedException("addUser");
		return getDbmanager().addUser(userId,item);
	}

	public void updateUser(long clientID,FieldSet item)throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		if(!client.isAdmin()) throw new com.zendano.security.AccessDeniedException("updateUser");
		getDbmanager().updateUser(userId,item);
	}
	
	public void setUserType(int userId,int userType) throws SQLException, RemoteException
	{		
		getDbmanager().setUserType(userId,userType);
	}

	public void setUserMode(int userId,int userMode) throws SQLException, RemoteException
	{		
		getDbmanager().setUserMode(userId,userMode);
	}
	
	public void updateAdminDescriptor(int uid, FieldSet descriptor) throws SQLException
	{
		getDbmanager().updateAdminDescriptor(uid, descriptor);
	}
	
	public Hashtable getUsers_V4(long clientID) throws java.rmi.RemoteException, java.sql.SQLException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		if(!client.isAdmin()) throw new com.zendano.security.AccessDeniedException("getUsers_V4");
		return getDbmanager().getUsers_V4(clientID);
	}
	
	public int addUser_V4(long clientID,FieldSet item)throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		if(!client.isAdmin()) throw new com.zendano.security.AccessDeniedException("addUser_V4");
		return getDbmanager().addUser_V4(clientID,item);
	}
}
