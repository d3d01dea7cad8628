/*
 * Declares the operations on workflows, their bound document types and jobs, tasks and
 * constraints, with no implementation of its own. Every method declares SQLException and
 * RemoteException, and several also declare Exception, so callers must handle database and remote
 * failures at each call. Methods that take a Vector and return void can pass results back only by
 * changing that Vector, so the caller supplies the container. The wF2BindJob overloads differ only
 * in how many int arguments follow priority.
 */
package com.zendano.workflow2;

import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.UserWorkFlow;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Vector;

public interface WorkFlow2User {
	/**
	 * Declares Exception as well as the two checked types, so callers must catch Exception;
	 * addEdit is the only non-int parameter, so the int arguments are checked only by their
	 * position.
	 */
	public int wF2BindDocType (int docTypeId, int workFlowId, boolean addEdit, int modId, int order) throws SQLException, RemoteException, Exception;
	/**
	 * Six-int form of job binding; the overloads near the end of the interface extend this list,
	 * and since every parameter is int the compiler picks among them purely by argument count.
	 */
	public int wF2BindJob (int workFlowKey, int modKey, int userKey, int doctypeKey, int jobOrder, int priority) throws SQLException, RemoteException, Exception;
	public void wF2GetDocTypes(int workFlowId, Vector v) throws SQLException, RemoteException;
	/**
	 * The only Vector parameter with an element type; the other Vector parameters are raw and
	 * accept elements of any type.
	 */
	public void wF2GetUserWorkFlows(Vector<UserWorkFlow> v) throws SQLException, RemoteException;
	public void wF2Report(int modId, int userId, int doctypeKey) throws SQLException, RemoteException;;
	public boolean wF2ReportOnLine  (int modId, int userKey, int wfKey) throws SQLException, RemoteException;

	public boolean wF2sendToUserOnLine(int toUserKey, int wfKey, int fromTaskKey) throws SQLException, RemoteException;
	public void wF2GetUnusedDocTypes(Vector v) throws SQLException, RemoteException ;	
	public void wF2SetTaskState(int taskkey, int state) throws SQLException, RemoteException;
	
	public int wF2GetMaxOrder (int wFKey) throws SQLException, RemoteException;
	/**
	 * Unlike the other task-moving methods, this one also declares Exception, so a caller cannot
	 * handle it with SQLException and RemoteException alone.
	 */
	public boolean wF2sendToNextJob(int fromTaskKey) throws RemoteException, SQLException, Exception;
	public void wF2getNewTasks(int userKey, Vector v) throws  SQLException, RemoteException;
	public void wF2Finish(int fromTaskKey) throws SQLException, RemoteException;
	
	public void wF2PendTask(int taskKey) throws SQLException, RemoteException;
	public void wF2PendAllTasks() throws SQLException, RemoteException;

	public void wF2GetPendingTasks(int wfKey, int modKey, Vector v) throws SQLException, RemoteException;
	public void wF2GetNewPendingTasks(int userKey, int wfKey, int modKey, Vector v) throws SQLException, RemoteException;

	public void wF2UnPendTask(int taskKey) throws SQLException, RemoteException;
	
	public int wF2CheckWorkFlowIfUsed(int wfKey) throws SQLException, RemoteException;
	public void wF2UnbindUser(int wfKey, int userKey) throws SQLException, RemoteException;
	public void wF2UnbindDocType(int wfKey, int docTypeKey) throws SQLException, RemoteException;
	public boolean wf2DeleteWorkFlow (int wfKey) throws SQLException, RemoteException;
	public int wF2CreateWorkFlow(String name) throws SQLException, RemoteException;

	public void wF2RegisterTask(int jobKey, int taskKey) throws SQLException, RemoteException;
	public void wF2GetSynchronizingTasks(int modKey, Vector v) throws SQLException, RemoteException;
	public boolean wF2IsJobSynchronizing(int modKey) throws SQLException, RemoteException;
	public void wF2PopSynchronizedTasks(int modKey) throws SQLException, RemoteException;

	public int wF2GetNextWorkFlow(int taskId) throws SQLException, RemoteException;
	public void wF2RegisterTaskInWorkFlow(int taskkey, int wfkey) throws SQLException, RemoteException;
	
	public int wF2GetTaskState(int taskkey) throws SQLException, RemoteException;
	
	public boolean wF2Return(int fromTaskKey) throws SQLException, RemoteException;
	public int wF2GetPrevUserId(int taskkey) throws SQLException, RemoteException;
	public void wF2GetDocTypeWorkFlows(int doctypeKey, Vector v) throws SQLException, RemoteException;
	public void wF2GetAllDoctypes(Vector v) throws SQLException, RemoteException;

	public void wF2GetJobWorkFlows(int modKey, Vector v) throws SQLException, RemoteException;

	public void wF2UpdateWorkFlowDocType(int doctypeKey, int workFlowKey, int newdoctypeKey, int jobOrder)
		throws SQLException, RemoteException;
	 
	public void wF2GetWorkFlows(Vector v) throws SQLException, RemoteException;

	
/**
 * The constraint methods use the lower-case wf2 prefix, as do wf2DeleteWorkFlow and the last two
 * methods, so a case-sensitive search for wF2 misses them.
 */
public void wf2BindUserToConstraint(int constraintKey, int userKey, boolean check) throws SQLException, RemoteException ;
/**
 * value is the only long parameter in the interface; an int argument widens to it implicitly.
 */
public int wf2CreateConstraint(int modKey, long value, int state, int type)throws SQLException, RemoteException ;
public void wf2UnbindUserFromConstraint(int constraintkey)throws SQLException, RemoteException ;
public void wf2deleteindexconstratint(int constraintkey)throws SQLException, RemoteException ;
/**
 * Unlike the Vector-filling methods, these two return a Vector typed with GroupInfo or UserInfo
 * for the given constraint key.
 */
public Vector<GroupInfo> wf2GetConstraintGroups(int constraintkey)throws SQLException, RemoteException ;
public Vector<UserInfo> wf2GetConstraintUsers(int constraintkey)throws SQLException, RemoteException ;

	/**
	 * Eight ints, with timing before waitingMode; in the seven-int overload below, waitingMode
	 * follows priority directly. Example: wF2BindJob(w, m, u, d, 1, 2, 3) selects the seven-int
	 * form and passes 3 as waitingMode, not as timing.
	 */
	public int wF2BindJob (int workFlowKey, int modKey, int userKey, int doctypeKey, int jobOrder, int priority, int timing, int waitingMode) throws SQLException, RemoteException, Exception;
	public int wF2BindJob (int workFlowKey, int modKey, int userKey, int doctypeKey, int jobOrder, int priority, int waitingMode) throws SQLException, RemoteException, Exception;
	/**
	 * Nine ints, adding waitingQty after waitingMode.
	 */
	public int wF2BindJob (int workFlowKey, int modKey, int userKey, int doctypeKey, int jobOrder, int priority, int timing, int waitingMode, int waitingQty) throws SQLException, RemoteException, Exception;

	/**
	 * Check if Mod can be the last one 
	 * @return true if current workFlow is the last one for the task
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean wf2isEndJob(int modKey, int taskKey) throws SQLException, RemoteException, Exception;

	/**
	 * Gets current wfMod ID for a task
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public int wf2getTaskWFJobId (int taskKey) throws SQLException, RemoteException, Exception;
	
}
