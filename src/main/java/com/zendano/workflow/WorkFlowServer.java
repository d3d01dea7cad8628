/*
 * Declares the RMI-facing workflow service. It extends java.rmi.Remote, so a stub can expose these
 * methods to remote clients, and RMI needs each method to declare RemoteException or a supertype,
 * which each one here does. All methods but saveWFLogProperties take a long session id first. RMI
 * passes arguments as serialized copies, so a server could not fill a caller's Vector; results
 * here come back as returned Vectors, and those Vectors, their elements and Workflow2JobInfo must
 * be serializable to cross the wire. Many names mirror WorkFlowAdministrator and WorkFlowUser with
 * the session id added.
 */
package com.zendano.workflow;

import com.zendano.incommon.Workflow2JobInfo;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;

public interface WorkFlowServer extends java.rmi.Remote {

    public int wFCreateWorkFlow(long sessionId, String name) throws java.sql.SQLException, RemoteException;

    public int wFCreateJob(long sessionId, String name) throws java.sql.SQLException, RemoteException;

    public void wFDeleteJob(long sessionId, int jobId) throws java.sql.SQLException, RemoteException;

    public void wfRegisterTask(long sessionId, int docTypeId, int userId)
            throws java.sql.SQLException, RemoteException;

    /**
     * workFlowId, jobId and userId are all int, so transposed arguments still compile; keep the
     * declared order, here and in wFUnbindUserFromJob.
     */
    public void wFBindUserToJob(long sessionId, int workFlowId, int jobId,
            int userId) throws java.sql.SQLException, RemoteException;

    public void wFUnbindUserFromJob(long sessionId, int workFlowId, int jobId,
            int userId) throws java.sql.SQLException, RemoteException;

    public void wFStepTask(long sessionId, int taskId,
            long documentId, int userId, int nextDocTypeId, int state, String comment)
            throws java.sql.SQLException, RemoteException;

    public Vector wfGetSynchronizingTasks(long sessionId, int docTypeId)
            throws java.sql.SQLException, RemoteException;

    public boolean wfIsJobSynchronizing(long sessionId, int docTypeId)
            throws java.sql.SQLException, RemoteException;

    public void wfPopSynchronizedTasks(long sessionId, int docTypeId)
            throws java.sql.SQLException, RemoteException;

    public int wfGetNextWorkFlow(long sessionId, int wfId)
            throws java.sql.SQLException, RemoteException;

    public void wfRegisterTaskInWorkFlow(long sessionId, int docTypeId, int workFlowId)
            throws java.sql.SQLException, RemoteException;

    public int wfGetTaskState(long sessionId, int pinId)
            throws java.sql.SQLException, RemoteException;

    public Vector wfGetUnusedDocTypes(long sessionId)
            throws java.sql.SQLException, RemoteException;

    public void wFSetTaskState(long sessionId, int docTypeId, int state)
            throws java.sql.SQLException, RemoteException;

    public int wFGetMaxOrder(long sessionId, int workFlowId)
            throws java.sql.SQLException, RemoteException;

    public void wFFinish(long sessionId, int docType)
            throws java.sql.SQLException, RemoteException;

    public Vector wFGetPendingTasks(long sessionId, int userId, int jobId)
            throws java.sql.SQLException, RemoteException;

    public Vector wFGetNewPendingTasks(long sessionId, int userId, int jobId, int lastTask)
            throws java.sql.SQLException, RemoteException;

    /**
     * Declares only RemoteException, so an implementation may not throw SQLException or another
     * checked exception from it; database errors must be handled or wrapped inside the
     * implementation.
     */
    public void notifyRomovingTask(long sessionId, int taskId)
            throws java.rmi.RemoteException;

    public void wFUnPendTask(long sessionId, int pinId)
            throws java.sql.SQLException, RemoteException;

    public boolean wfReportOnLine(long sessionId, int taskId, int taskState, int address)
            throws java.sql.SQLException, RemoteException;

    public boolean sendToUserOnLine(long sessionId, int taskId, int taskState, int address)
            throws java.sql.SQLException, RemoteException;

    public int wFCheckWorkFlowIfUsed(long sessionId, int workFlowId)
            throws java.sql.SQLException, RemoteException;

    public void wFUnbindUser(long sessionId, int docTypeId, int userId)
            throws java.sql.SQLException, RemoteException;

    public void wFUnbindDocType(long sessionId, int workFlowId, int docTypeId)
            throws java.sql.SQLException, RemoteException;

    public boolean wfDeleteWorkFlow(long sessionId, int workFlowId)
            throws java.sql.SQLException, RemoteException;

    public boolean wfReturn(long sessionId, int pinId)
            throws java.sql.SQLException, RemoteException;

    public Vector wFGetUsers(long sessionId, int docTypeId)
            throws java.sql.SQLException, RemoteException;

    public void wFSetUserState(long sessionId, int docTypeId, int userId, int state)
            throws java.sql.SQLException, RemoteException;

    public void wFSetUserSub(long sessionId, int docTypeId, int userId, int subUserId)
            throws java.sql.SQLException, RemoteException;

    public int wFGetNextActiveUser(long sessionId, int docTypeId)
            throws java.sql.SQLException, RemoteException;

    public int wFGetNextUser(long sessionId, int docTypeId)
            throws java.sql.SQLException, RemoteException;

    /**
     * pinId is a long here but an int in wFCheckout, wFUnPendTask, wfReturn and sendToNextJob, so
     * passing the same value there needs an explicit (int) cast, which keeps only the low 32 bits:
     * 4294967297L becomes 1.
     */
    public String wFCheckin(long sessionId, int taskId, long pinId, int userId)
            throws java.sql.SQLException, RemoteException;

    public Vector wFGetPendingDocuments(long sessionId, int userId, int jobId)
            throws java.sql.SQLException, RemoteException;

    public int wFCheckout(long sessionId, int pinId)
            throws java.sql.SQLException, RemoteException;

    public Vector wFGetWorkFlows(long sessionId)
            throws java.sql.SQLException, RemoteException;

    /**
     * Takes no session id and is the one method here that declares IOException, so remote callers
     * must also handle I/O failures.
     */
    public void saveWFLogProperties()
            throws java.sql.SQLException, RemoteException, IOException;

    public Vector wfGetJobs(long sessionId)
            throws java.sql.SQLException, RemoteException;

    public Vector wfGetWorkFlowJobs(long sessionId, int wFlowId)
            throws java.sql.SQLException, RemoteException;

    public void wFBindJobToWorkFlow(long sessionId, int wFlowId, int jobId, int order)
            throws java.sql.SQLException, RemoteException;

    /**
     * Declares java.lang.Exception, so callers must catch Exception itself. Its trailing
     * parameters isActive, step and order differ from the isAllUser, cytype and date of
     * WorkFlowAdministrator.wFBindDocType.
     */
    public void wFBindDocType(long sessionId, int workFlowId, int jobId, boolean isActive, int step, int order)
            throws java.sql.SQLException, RemoteException, java.lang.Exception;

    public void wFBindUser(long sessionId, int workFlowId, int jobId, int userId)
            throws java.sql.SQLException, RemoteException;

    public Vector wFGetDocTypes(long sessionId, int jobId)
            throws java.sql.SQLException, RemoteException;

    /**
     * Also declares java.lang.Exception, so callers must catch Exception itself.
     */
    public boolean sendToNextJob(long sessionId, int pinId)
            throws java.rmi.RemoteException, java.sql.SQLException, java.lang.Exception;

    public Vector wFGetJobUsers(long sessionId, int jobId, int workFlowId)
            throws java.sql.SQLException, RemoteException;

    public Vector wFGetDocTypeWorkFlows(long sessionId, int jobId)
            throws java.sql.SQLException, RemoteException;

    public Vector wfGetAllDoctypes(long sessionId)
            throws java.sql.SQLException, RemoteException;
    /**
     * The one generically typed return in this interface; Workflow2JobInfo must be serializable
     * for RMI to return it.
     */
    public Vector<Workflow2JobInfo> wF2GetWorkFlowJobs(long sessionId, int workFlowId) throws java.rmi.RemoteException,java.sql.SQLException;
}
