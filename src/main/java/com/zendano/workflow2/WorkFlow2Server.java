/*
 * Declares the second workflow service as an RMI remote interface over workflows, jobs, doc types,
 * tasks, index constraints and stored-procedure bindings. It extends java.rmi.Remote, every method
 * declares RemoteException, and several also declare java.lang.Exception. Any argument or result
 * that crosses the wire must be serializable, including the Vectors and the com.zendano.incommon
 * types such as IndexConstraint and SPInfo. All methods but wF2GetPrevUserId take a long session
 * id first. Several names are overloaded, and because their extra parameters are all int, the
 * compiler picks an overload only by argument count.
 */
package com.zendano.workflow2;

import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.IndexConstraintPart;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.WorkFlow2Task;

import java.rmi.RemoteException;
import java.util.Vector;

public interface WorkFlow2Server extends java.rmi.Remote {

    /**
     * Returns an int where WorkFlowServer.wFBindDocType is void, and declares java.lang.Exception,
     * so callers must catch Exception itself.
     */
    public int wF2BindDocType(long sessionId, int workFlowId, int jobId, boolean isAllUser, int cytype, int date) throws java.sql.SQLException, RemoteException, java.lang.Exception;

    public void wF2BindUser(long sessionId, int workFlowId, int userId) throws java.sql.SQLException, RemoteException;

    public Vector wF2GetDocTypes(long sessionId, int workFlowId) throws java.sql.SQLException, RemoteException;

    public void wF2Report(long sessionId, int taskId, int taskState, int address)
            throws java.sql.SQLException, RemoteException;

    public boolean wF2ReportOnLine(long sessionId, int taskId, int taskState, int address)
            throws java.sql.SQLException, RemoteException;

    public boolean wF2sendToUserOnLine(long sessionId, int taskId, int taskState, int address)
            throws java.sql.SQLException, RemoteException;

    public Vector wF2GetUnusedDocTypes(long sessionId)
            throws java.sql.SQLException, RemoteException;

    public void wF2SetTaskState(long sessionId, int docTypeId, int state)
            throws java.sql.SQLException, RemoteException;

    public int wF2GetMaxOrder(long sessionId, int workFlowId)
            throws java.sql.SQLException, RemoteException;

    /**
     * Declares java.lang.Exception, as WorkFlowServer.sendToNextJob does.
     */
    public boolean wF2sendToNextJob(long sessionId, int pinId)
            throws java.rmi.RemoteException, java.sql.SQLException, java.lang.Exception;

    public Vector wF2getNewTasks(long sessionId, int userId)
            throws java.sql.SQLException, RemoteException;

    public void wF2Finish(long sessionId, int docType) throws java.sql.SQLException, RemoteException;

    public void wF2PendTask(long sessionId, int sPinId) throws java.sql.SQLException, RemoteException;

    /**
     * Has the same signature as WorkFlow2Engine.wF2PendAllTasks, so one method in a class
     * implementing both interfaces satisfies both.
     */
    public void wF2PendAllTasks(long sessionId)
            throws java.sql.SQLException, RemoteException;

    public Vector wF2GetPendingTasks(long sessionId, int sPinId, int order) throws java.sql.SQLException, RemoteException;

    public Vector wF2GetNewPendingTasks(long sessionId, int userId, int jobId, int sPin) throws java.sql.SQLException, RemoteException;

    public void wF2UnPendTask(long sessionId, int pinId) throws java.sql.SQLException, RemoteException;

    public int wF2CheckWorkFlowIfUsed(long sessionId, int workFlowId) throws java.sql.SQLException, RemoteException;

    public void wF2UnbindUser(long sessionId, int workFlowId, int userId) throws java.sql.SQLException, RemoteException;

    public void wF2UnbindDocType(long sessionId, int docTypeId, int recursive)
            throws java.sql.SQLException, RemoteException;

    public boolean wf2DeleteWorkFlow(long sessionId, int workFlowId)
            throws java.sql.SQLException, RemoteException;

    /**
     * Unlike WorkFlowServer.wFCreateWorkFlow, it also takes a jobId.
     */
    public int wF2CreateWorkFlow(long sessionId, String name, int jobId) throws java.sql.SQLException, RemoteException;

    /**
     * Takes the job id before the doc type id, both int, so a swap still compiles.
     */
    public void wF2RegisterTask(long sessionId, int iJobId, int idDocType) throws java.sql.SQLException, RemoteException;

    public Vector wF2GetSynchronizingTasks(long sessionId, int idDocType)
            throws java.sql.SQLException, RemoteException;

    public boolean wF2IsJobSynchronizing(long sessionId, int wfId)
            throws java.sql.SQLException, RemoteException;

    public void wF2PopSynchronizedTasks(long sessionId, int docTypeId)
            throws java.sql.SQLException, RemoteException;

    public int wF2GetNextWorkFlow(long sessionId, int wfId)
            throws java.sql.SQLException, RemoteException;

    public void wF2RegisterTaskInWorkFlow(long sessionId, int pinId, int workFlowId)
            throws java.sql.SQLException, RemoteException;

    public int wF2GetTaskState(long sessionId, int sPinId) throws java.sql.SQLException, RemoteException;

    public boolean wF2Return(long sessionId, int pinId) throws java.sql.SQLException, RemoteException;

    /**
     * The one method here with no session id, so a remote caller invokes it without one.
     */
    public int wF2GetPrevUserId(int sPinId) throws java.sql.SQLException, RemoteException;

    public Vector wF2GetDocTypeWorkFlows(long sessionId, int docId)
            throws java.sql.SQLException, RemoteException;

    public Vector wF2GetAllDoctypes(long sessionId) throws java.sql.SQLException, RemoteException;

    public Vector wF2GetJobWorkFlows(long sessionId, int jobId)
            throws java.sql.SQLException, RemoteException;

    public void wF2UpdateWorkFlowDocType(long sessionId, int workFlowId, int jobId, int order, int state)
            throws java.sql.SQLException, RemoteException;

    public Vector wF2GetWorkFlows(long sessionId) throws java.sql.SQLException, RemoteException;

    public void wf2BindUserToConstraint(long sessionId, int constraintId, int userId, boolean isAllowed)
            throws java.sql.SQLException, RemoteException;

    public int wf2Createconstraint(long sessionId, int parentId, long indexId, int value, int type)
            throws java.sql.SQLException, RemoteException;

    /**
     * Takes only a constraintId and no userId, unlike wf2BindUserToConstraint.
     */
    public void wf2UnbindUserFromConstraint(long sessionId, int constraintId)
            throws java.sql.SQLException, RemoteException;

    /**
     * indexId is an int here but a long in wf2Createconstraint, wf2GetIndexConstraint and
     * wf2GetIndexConstraintParts. Passing one of those ids here needs an (int) cast that keeps
     * only the low 32 bits, so 4294967296L becomes 0.
     */
    public void wf2deleteindexconstratint(long sessionId, int indexId)
            throws java.sql.SQLException, RemoteException;

    public Vector<GroupInfo> wf2GetConstraintGroups(long sessionId, int constraintId) throws java.sql.SQLException, RemoteException;

    public Vector<UserInfo> wf2GetConstraintUsers(long sessionId, int constraintId) throws java.sql.SQLException, RemoteException;

    /**
     * First of four wF2BindJob overloads. Counting the session id as the first argument, this
     * 7-argument form and the 9-argument one read positions 3, 4 and 7 as step, nextStep and
     * jobType. The 8- and 10-argument forms read those positions as jobId, jobType and status. All
     * are int, so adding or dropping a trailing argument switches overload and meaning without a
     * compile error. Declares java.lang.Exception, which callers must catch.
     */
    public int wF2BindJob(long sessionId, int workFlowId, int step, int nextStep, int posX, int posY, int jobType) throws java.sql.SQLException, java.lang.Exception, java.rmi.RemoteException;

    public void wF2BindGroup(long sessionId, int constraintId, int groupId) throws java.sql.SQLException, RemoteException;

    public void wf2bindJobIndexToParam(long sessionId, int jobId, long indexId, int paramId) throws java.sql.SQLException, RemoteException;

    /**
     * The int that createConnection returns has the type that createStoredProcedure takes as
     * connectionId. createStoredProcedure in turn returns an int of the type that createParameter,
     * wf2bindJobToSP, wf2GetSPInfo and wf2GetSPParamInfo take as spId.
     */
    public int createConnection(long sessionId, String name, String server,String databaseName) throws java.sql.SQLException, java.rmi.RemoteException;

    public int createStoredProcedure(long sessionId, String spName, int connectionId) throws java.sql.SQLException, java.rmi.RemoteException;
    public int createParameter(long sessionId, String name, int spId, int type, int length, String defaultValue, boolean isOutput, String direction) throws java.sql.SQLException, java.rmi.RemoteException;
    public void wf2bindJobToSP(long sessionId, int jobId, int spId) throws java.sql.SQLException, java.rmi.RemoteException;
    /**
     * Overloaded by the form that takes only a session id and returns a raw Vector; passing a
     * userId selects this typed Vector<WorkFlow2Task> version.
     */
    public Vector<WorkFlow2Task> wf2GetUserTasks(long sessionId, int userId) throws java.sql.SQLException, java.rmi.RemoteException;
    public Vector wf2GetUserWorkFlows(long sessionId)throws java.sql.SQLException, java.rmi.RemoteException;
    public Vector wf2GetJobs(long sessionId) throws java.sql.SQLException, java.rmi.RemoteException;

    public int wF2CreateJob(long sessionId, String name) throws java.sql.SQLException, java.rmi.RemoteException;

    public Vector wf2getSeenDocTypes(long sessionId) throws java.sql.SQLException, java.rmi.RemoteException;

    public Vector wf2getAppDocTypes(long sessionId) throws java.sql.SQLException, java.rmi.RemoteException;
    public String wF2Checkin(long sessionId, int taskId, long pinId, int userId) throws java.sql.SQLException, java.rmi.RemoteException;
    public java.util.Vector wf2GetUserTasks(long sessionId) throws java.sql.SQLException, java.rmi.RemoteException;
 public Vector wF2GetUsers(long sessionId, int wfId) throws java.rmi.RemoteException,java.sql.SQLException; 
 public void wF2RejectTask(long sessionId, int docTypeId) throws java.rmi.RemoteException,java.sql.SQLException; 
 /**
  * fromDate and toDate are Strings, so the compiler does not check their format; the three int
  * filters go in the order workflowId, doctypeId, statusId.
  */
 public Vector<WorkFlow2Task> wF2SearchTask(long sessionId, int workflowId, int doctypeId, int statusId, String fromDate, String toDate) throws java.rmi.RemoteException,java.sql.SQLException;
   public void wF2DeleteJob(long sessionId, int jobId) throws java.sql.SQLException, java.rmi.RemoteException;
      public void wf2UpdateWorkFlowName(long sessionId, int workFlowId, String newName) throws java.sql.SQLException, java.rmi.RemoteException;
    public int createConstraint(long sessionId, String name) throws java.sql.SQLException, java.rmi.RemoteException;
    /**
     * index1Id is a long but index2Id is an int. The overload below adds a trailing int type, so
     * nine arguments select it and eight select this one.
     */
    public int createConstraintPart(long sessionId, int spId, long index1Id, int operation, int index2Id, String value, int isfunction, int functionId) throws java.sql.SQLException, java.rmi.RemoteException;
     public String wf2GetWFJobName(long sessionId, int jobId)  throws java.sql.SQLException, java.rmi.RemoteException;
     public void resetWorkFlow2(long sessionId,int newId,int jobId,long indexId) throws java.sql.SQLException, java.rmi.RemoteException;
   /**
    * Extends the 7-argument form with jobOption1 and jobOption2, keeping the same leading order.
    */
   public int wF2BindJob(long sessionId,int workFlowId,int step,int nextStep,int posX,int posY,int jobType,int jobOption1,int jobOption2)throws java.sql.SQLException,java.lang.Exception,java.rmi.RemoteException;
   public IndexConstraint wf2GetIndexConstraint(long sessionId, long indexId) throws java.sql.SQLException, java.rmi.RemoteException;
    public java.util.Vector<IndexConstraintPart> wf2GetIndexConstraintParts(long sessionId, long indexId) throws java.sql.SQLException, java.rmi.RemoteException;
    public SPInfo wf2GetSPInfo(long sessionId, int spId) throws java.sql.SQLException, java.rmi.RemoteException ;
    public Vector<SPParamInfo> wf2GetSPParamInfo(long sessionId, int spId) throws java.sql.SQLException, java.rmi.RemoteException;
    public void wf2CreateShape(long sessionId,int workflowId,int type,int posX,int posY) throws java.sql.SQLException, java.rmi.RemoteException;
    public void wf2ResetWorkflowShapes(long sessionId, int workFlowId) throws java.sql.SQLException, java.rmi.RemoteException;
    public java.util.Vector wf2GetWorkflowShapes(long sessionId, int workFlowId) throws java.sql.SQLException, java.rmi.RemoteException;
    public Vector wf2getAllUserDocTypes(long sessionId) throws java.sql.SQLException, java.rmi.RemoteException;
    
     /**
      * Follows the long index1Id, int index2Id and String value pattern of createConstraintPart.
      */
     public int wF2BindIndexToJob(long sessionId, int sJobId,int workFlowId,long index1Id,int index2Id,String value) throws java.sql.SQLException, java.rmi.RemoteException;
    public String wf2getJobIndexVal(long sessionId,long indexId) throws java.rmi.RemoteException,java.sql.SQLException;
    /**
     * 8-argument form whose third, fourth and seventh parameters are jobId, jobType and status,
     * not step, nextStep and jobType.
     */
    public int wF2BindJob(long sessionId, int workFlowId, int jobId, int jobType, int posX, int posY,int status, int jobOption1) throws java.sql.SQLException,java.lang.Exception,java.rmi.RemoteException;
/**
 * Adds jobOption2 and jobOption3 to the 8-argument form.
 */
public int wF2BindJob(long sessionId, int workFlowId, int jobId, int jobType, int posX, int posY,int status, int jobOption1, int jobOption2,int jobOption3) throws java.sql.SQLException,java.lang.Exception,java.rmi.RemoteException;
public int createConstraintPart(long sessionId, int spId, long index1Id, int operation, int index2Id, String value, int isfunction, int functionId, int type) throws java.sql.SQLException, java.rmi.RemoteException;

}
