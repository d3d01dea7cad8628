package com.zendano.server;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.IndexConstraintPart;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.report.JReportDefinition;
import com.zendano.incommon.report.JReportPageSource;
import com.zendano.security.AccessDeniedException;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class Server extends UnicastRemoteObject implements ServerInterface,
		WorkFlowEngine,WorkFlow2Engine,RemoteServerInterface{
	private static Hashtable clientsIDs = new Hashtable();

	private static InetAddress serverAddress;
	private static Properties properties;
	
	RemoteServerInterface remoteServer;
	
	public void setDocTypeFunctional(long clientId, int doctypeId, boolean functional) 
			throws java.sql.SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int clientDBID = client.getDbId();
		
		if(!client.isAdmin()){
			throw new AccessDeniedException("setDocTypeFunctional");
		}
		getDbmanager().setDocTypeFunctional(doctypeId, functional);
	}
	
	public Vector<inDocumentType> getDocTypeChildren(long clientId, int doctypeId) 
			throws java.sql.SQLException, RemoteException {
		Vector res = getDbmanager().getDocTypeChildren(doctypeId);
		
		return res;
	}

	public void addDocTypeChild(long clientId, int doctypeId, int childDoctypeId) 
			throws java.sql.SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int clientDBID = client.getDbId();
		
		if(!client.isAdmin()){
			throw new AccessDeniedException("addDocTypeChild");
		}
		getDbmanager().addDocTypeChild(doctypeId, childDoctypeId);
	}

	public void removeDocTypeChild(long clientId, int doctypeId, int childDoctypeId) 
			throws java.sql.SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int clientDBID = client.getDbId();
		
		if(!client.isAdmin()){
			throw new AccessDeniedException("removeDocTypeChild");
		}
		getDbmanager().removeDocTypeChild(doctypeId, childDoctypeId);
	}

	public Vector<IndexConstraintPart>  wf2GetIndexConstraintParts(long clientId, long jobIndexId)
	throws java.sql.SQLException, RemoteException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		Vector<IndexConstraintPart> res = getDbmanager().wf2GetIndexConstraintParts(jobIndexId);
		logDone(logId);
		return res;

	}

	public IndexConstraint wf2GetIndexConstraint(long clientId,long jobIndexId)
	   throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		IndexConstraint res = getDbmanager().wf2GetIndexConstraint(jobIndexId);
		logDone(logId);
		return res;

	}
	
	public SPInfo wf2GetSPInfo(long clientId,int wf2JobId)
	   throws SQLException, RemoteException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		SPInfo res = getDbmanager().wf2GetSPInfo(wf2JobId);
		logDone(logId);
		return res;
		
	}
	
	public Vector<SPParamInfo>  wf2GetSPParamInfo(long clientId,int spId)
	   throws SQLException, RemoteException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		Vector<SPParamInfo> res = getDbmanager().wf2GetSPParamInfo(spId);
		
		logDone(logId);
		return res;
	}

	
	//remote masks copying methods
    public Vector<SpecInfo> remoteGetMaskSpecs(long clientId,int maskId) 
	  throws RemoteException,SQLException{
		return remoteServer.remoteRespondGetMaskSpecs(clientId,maskId);
	}
    
    public Vector<SpecInfo> remoteRespondGetMaskSpecs(long clientId,int maskId) 
	  throws RemoteException,SQLException{
		return getDbmanager().getMaskSpecs(maskId);
	}

    public boolean isConsiderMaskInCopyDocType() throws RemoteException{
    	boolean res = 
    		Boolean.valueOf(properties.getProperty("considerMaskInCopyDocType")).booleanValue();
    	return res;
    }
    
    public boolean isDeleteIndexFromUsedDocType() throws RemoteException{
    	boolean res = 
    		Boolean.valueOf(properties.getProperty("deleteIndexFromUsedDocType")).booleanValue();
    	return res;
    }
    
    
	public void setConsiderMaskInCopyDocType(String s) throws RemoteException{
		properties.setProperty("considerMaskInCopyDocType",s);
	}

	public void setDeleteIndexFromUsedDocType(String s) throws RemoteException{
		properties.setProperty("deleteIndexFromUsedDocType",s);
	}
	
	public int isMaskUsed(long clientId,int maskId) 
	  throws SQLException,RemoteException{
		return getDbmanager().isMaskUsed(maskId);
	}
	
	public Vector getNodeDocuments(long clientId, int nodeId) 
		throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		int userId = client.getDbId();
		Vector res = getDbmanager().getNodeDocuments(nodeId, userId);
		return res;
	}


	//Workflow 2 ...
	public void wf2CreateShape(long clientId, int wfId, int wfJobId,
			int x, int y)
		throws SQLException,RemoteException{
		getDbmanager().wf2CreateShape(wfId, wfJobId, x,y);
	}
	
	public void wf2ResetWorkflowShapes(long clientId,int wfId)
		throws SQLException, RemoteException{
		getDbmanager().wf2ResetWorkflowShapes(wfId);
	}
	
	public Vector wf2GetWorkflowShapes(long clientId,int wfId)
		throws SQLException, RemoteException{
		Vector res = getDbmanager().wf2GetWorkflowShapes(wfId);
		return res;
	}
	
	public Vector wf2getAllUserDocTypes(long clientId) 
		throws RemoteException, SQLException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		int userId = client.getDbId();
		return getDbmanager().wf2getAllUserDocTypes(userId);
	}

	
	public Vector wf2GetTheJobOrder(long clientId, int wfId)
		throws SQLException, RemoteException{
		Vector res = getDbmanager().wf2GetTheJobOrder(wfId);
		return res;
	}
	
	public Vector getAppDoctypeChilren(long clientId,int doctypeID)
		throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		int userId = client.getDbId();
		return getDbmanager().getAppDoctypeChilren(userId, doctypeID);
	}
	
	public int wF2BindJob(long clientId,int wFId, int jobId, int jobOrder, int theJobOrder,
			int endJob,int duration, int constraintId)
		throws SQLException,Exception, RemoteException{
		int res = getDbmanager().wF2BindJob(wFId, jobId, jobOrder, theJobOrder,
				endJob, duration, constraintId);
		return res;
	}

	public int wF2BindJob(long clientId, int wFId, int jobId, int jobOrder, 
			int theJobOrder, int endJob, int duration, int amount, int time, int constraintId)
		throws SQLException, Exception, RemoteException{
		int res = getDbmanager().wF2BindJob(wFId, jobId, jobOrder, theJobOrder,
				endJob, duration, amount, time, constraintId);
		return res;
	}
	
	public Vector wf2GetEndJob(long clientId,int wfId)
		throws SQLException, RemoteException{
		return getDbmanager().wf2GetEndJob(wfId);
	}
	
	public boolean wf2IsEndJob(long clientId,int wfId,int wfJobId)
		throws SQLException, RemoteException{
		return getDbmanager().wf2IsEndJob(wfId, wfJobId);	
	}
	
	public int wf2getTaskWFJobId(long clientId,int taskId)
	 throws SQLException, RemoteException{
		return getDbmanager().wf2getTaskWFJobId(taskId);
	}
	
	public int createConstraintPart(long clientId, int costraintId,long jobindexId,int wfId,
			int nextjobId,String value,int type,int relation,int detOrder) 
	throws SQLException, RemoteException {
		
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		int userId = client.getDbId();
		//log
		if (getDbmanager().isLog("createConstraintPart")) {
			int opid = getDbmanager().getOpID("createConstraintPart");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
	        logFieldset.setField("param", costraintId+","+jobindexId+","+wfId+","
	        		+nextjobId+","+value+","+relation+","+detOrder);
	        logFieldset.setField("userID", userId+"");
	        logFieldset.setField("userhosts", client.getAddress().getHostName());
	        logFieldset.setField("serverHost", serverAddress.getHostName());		
			
			logId = getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().createConstraintPart(costraintId,jobindexId,wfId,
				nextjobId,value,type,relation,detOrder);
	}
	
	public int wf2GetIndexOrder(long clientId,int detId) 
	throws SQLException, RemoteException{
		return getDbmanager().wf2GetIndexOrder(detId);
	}
	
	public int wf2GetIndexNextJob(long ciientId,int detId) 
	throws SQLException,RemoteException{
		return getDbmanager().wf2GetIndexNextJob(detId);
	}
	
	public Vector wf2GetConstraintDetRels(long clientId,int wfId)
	throws SQLException, RemoteException{
		return getDbmanager().wf2GetConstraintDetRels(wfId);
	}
	
	public void createConstraintDetRel(long clientId,int wfId,
			int det1Id,int rel, int det2Id, int nextjobId)
    throws SQLException,RemoteException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		int userId = client.getDbId();
		//log
		if (getDbmanager().isLog("createConstraintDetRel")) {
			int opid = getDbmanager().getOpID("createConstraintDetRel");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
	        logFieldset.setField("param", wfId+","+det1Id+","+rel+","
	        		+det2Id+","+nextjobId);
	        logFieldset.setField("userID", userId+"");
	        logFieldset.setField("userhosts", client.getAddress().getHostName());
	        logFieldset.setField("serverHost", serverAddress.getHostName());		
			
			logId = getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		getDbmanager().createConstraintDetRel(wfId,det1Id,rel,det2Id,nextjobId);

	}
	
	public Vector getAdminDescriptor(int userID) 
		throws SQLException,RemoteException{
		return getDbmanager().getAdminDescriptor(userID);
	}

	
	
	public void wf2CreateXmlShape(long clientId, int wfId, int wfJobId,
			String xml, int isJob)
		throws SQLException,RemoteException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		int userId = client.getDbId();
		//log
		if (getDbmanager().isLog("wf2CreateXmlShape")) {
			int opid = getDbmanager().getOpID("wf2CreateXmlShape");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
	        logFieldset.setField("param", wfId+","+wfJobId+","+xml+","
	        		+isJob);
	        logFieldset.setField("userID", userId+"");
	        logFieldset.setField("userhosts", client.getAddress().getHostName());
	        logFieldset.setField("serverHost", serverAddress.getHostName());		
			
			logId = getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		getDbmanager().wf2CreateXmlShape(wfId, wfJobId, xml, isJob);
	}
	
	public void wf2ResetWorkflowXmlShapes(long clientId,int wfId)
	throws SQLException, RemoteException{
	int logId = -1;
	AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
		.get(new Long(clientId));
	int userId = client.getDbId();
	//log
	if (getDbmanager().isLog("wf2ResetWorkflowXmlShapes")) {
		int opid = getDbmanager().getOpID("wf2ResetWorkflowXmlShapess");
		FieldSet logFieldset = new FieldSet();
		logFieldset.setField("opid", opid);
        logFieldset.setField("param", wfId+"");
        logFieldset.setField("userID", userId+"");
        logFieldset.setField("userhosts", client.getAddress().getHostName());
        logFieldset.setField("serverHost", serverAddress.getHostName());		
		logId = getDbmanager().addLog(logFieldset);
	}
	logDone(logId);
	getDbmanager().wf2ResetWorkflowXmlShapes(wfId);
}
	
	public Vector wf2GetWorkflowXmlShapes(long clientId,int wfId)
	throws SQLException, RemoteException{
		Vector res = getDbmanager().wf2GetWorkflowXmlShapes(wfId);
		return res;
	}

	

	public JReportDefinition getReportDefinition(int reportID, String procName, Vector params)
		throws SQLException, RemoteException {
			return getDbmanager().getReportDefinition(reportID, procName, params);
	}
	
	public Vector getAllReports(long clientID)
		throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
		.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getAllReports(userId);
	}

	public Vector getAllNodeReports(long clientID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
		.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getAllNodeReports(userId);
	}

	public Vector getNodeAndNotNodeReports(long clientID, int nodeID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getNodeAndNotNodeReports(userId, nodeID);
	}
	public Vector getNodeReports(long clientID, int nodeID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getNodeReports(userId, nodeID);
	}
	public Hashtable getReportsWithParams(long clientID, int nodeID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getReportsWithParams(userId, nodeID);
	}
	public Hashtable getNodeEmployeeReports(long clientID, int nodeID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getNodeEmployeeReports(userId, nodeID);
	}	
	public void updateNodeReports(long clientID, int nodeID, String selectedReps)
	throws RemoteException, SQLException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientID));
		int userId = client.getDbId();
		/*Log*/
		if (getDbmanager().isLog("updateNodeReports")) {
			int opid = getDbmanager().getOpID("updateNodeReports");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", nodeID+","+selectedReps);
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
	        logFieldset.setField("serverHost", serverAddress.getHostName());		
	
				logId =	getDbmanager().addLog(logFieldset);
		}
		getDbmanager().updateNodeReports(userId, nodeID, selectedReps);
		logDone(logId);
	}

	public Vector getAllNodeEmployeeReports(long clientID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getAllNodeEmployeeReports(userId);
	}

	public Vector getReportAndNotReportEmployees(long clientID, int nodeID, int reportID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getReportAndNotReportEmployees(userId, nodeID, reportID);
	}

	public void updateReportEmployees(long clientID, int nodeID, int reportID, String selectedEmps)
	throws RemoteException, SQLException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientID));
		int userId = client.getDbId();
		/*Log*/
		if (getDbmanager().isLog("updateReportEmployees")) {
			int opid = getDbmanager().getOpID("updateReportEmployees");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", nodeID+","+reportID+","+selectedEmps);
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
		    logFieldset.setField("serverHost", serverAddress.getHostName());		
		    logId =	getDbmanager().addLog(logFieldset);
		}
		getDbmanager().updateReportEmployees(userId, nodeID, reportID, selectedEmps);
		logDone(logId);
	}

	public int addReportPageSource(long clientID, JReportPageSource bean)
	throws RemoteException, SQLException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientID));
		int userId = client.getDbId();
		/*Log*/
		if (getDbmanager().isLog("addReportPageSource")) {
			int opid = getDbmanager().getOpID("addReportPageSource");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", clientID+"");
		    logFieldset.setField("userID", userId + "");
		    logFieldset.setField("userhosts", client.getAddress().getHostName());
		    logFieldset.setField("serverHost", serverAddress.getHostName());		
		
				logId =	getDbmanager().addLog(logFieldset);
		}

		logDone(logId);
		return getDbmanager().addReportPageSource(userId, bean);
	}

	public void updateReportPageSource(long clientID, JReportPageSource bean)
	throws RemoteException, SQLException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		/*Log*/
		if (getDbmanager().isLog("updateReportPageSource")) {
			int opid = getDbmanager().getOpID("updateReportPageSource");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", clientID+"");
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
		    logFieldset.setField("serverHost", serverAddress.getHostName());		
		
				logId =	getDbmanager().addLog(logFieldset);
		}

		getDbmanager().updateReportPageSource(userId, bean);
		logDone(logId);
	}

	public boolean deleteReportPageSource(long clientID, int id)
	throws RemoteException, SQLException{
		int logId = -1;		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		/*Log*/
		if (getDbmanager().isLog("deleteReportPageSource")) {
			int opid = getDbmanager().getOpID("deleteReportPageSources");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", id+"");
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
	        logFieldset.setField("serverHost", serverAddress.getHostName());		
	
				logId =	getDbmanager().addLog(logFieldset);
		}

		logDone(logId);
		return getDbmanager().deleteReportPageSource(userId, id);
	}
	
	public boolean isReportPageSourceUsed(long clientID, int id)
	throws RemoteException, SQLException{		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().isReportPageSourceUsed(userId, id);
	}
	
}
