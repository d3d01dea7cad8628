/*
 * Declares administration operations over workflows, jobs, document types and users, all addressed
 * by int ids and taking no session argument. List lookups such as wFGetUsers, wFGetWorkFlows and
 * wfGetJobs return void and take a Vector, so their results can reach the caller only through that
 * Vector. The create calls return an int. Each method declares SQLException, RemoteException and
 * DataBaseIsDisconnectedException, so callers must handle database, remote and disconnection
 * failures. The interface does not extend java.rmi.Remote, so it cannot be exported through RMI as
 * it stands.
 */
package com.zendano.workflow;

import com.zendano.server.DataBaseIsDisconnectedException;

import java.rmi.RemoteException;
import java.util.Vector;

public interface WorkFlowAdministrator {
   public int wFCreateJob(String jobName) throws java.sql.SQLException, RemoteException ,DataBaseIsDisconnectedException;

   public void wFDeleteJob(int jobId) throws java.sql.SQLException, RemoteException,DataBaseIsDisconnectedException;

   /**
    * workFlowId, docTypeId and userId are all int, so transposed arguments still compile; keep the
    * declared order.
    */
   public void wFBindUserToJob(int workFlowId,int docTypeId,int userId) throws java.sql.SQLException, RemoteException,DataBaseIsDisconnectedException;

   public void wFUnbindUserFromJob(int workFlowId,int docTypeId,int userId) throws java.sql.SQLException, RemoteException,DataBaseIsDisconnectedException;

   public void wFUnbindDocType(int workFlowId,int docTypeId) throws java.sql.SQLException, RemoteException,DataBaseIsDisconnectedException;

   public void wFGetUsers(int docTypeId,Vector users) throws java.sql.SQLException, RemoteException,DataBaseIsDisconnectedException;

   public void wFSetUserState(int docTypeId,int userId,int state) throws java.sql.SQLException, RemoteException,DataBaseIsDisconnectedException;

   public void wFSetUserSub(int docTypeId,int userId,int subUserId) throws java.sql.SQLException, RemoteException,DataBaseIsDisconnectedException;

   public int wFGetNextActiveUser(int docTypeId) throws java.sql.SQLException, RemoteException,DataBaseIsDisconnectedException;

   public int wFGetNextUser(int docTypeId) throws java.sql.SQLException, RemoteException,DataBaseIsDisconnectedException;

   public void wFGetPendingDocuments(int userId,int jobId,Vector docs) throws java.sql.SQLException, RemoteException,DataBaseIsDisconnectedException;

   public void wFGetWorkFlows(Vector wfNames) throws java.sql.SQLException, RemoteException,DataBaseIsDisconnectedException;

   public int wFCreateWorkFlow(String name) throws java.sql.SQLException, RemoteException,DataBaseIsDisconnectedException;

   /**
    * Besides the three shared exceptions it declares java.lang.Exception, which covers them, so
    * callers must catch or rethrow Exception itself. Its trailing parameters are isAllUser, cytype
    * and date, whereas WorkFlowServer.wFBindDocType takes isActive, step and order.
    */
   public void wFBindDocType(int workFlowId,int docTypeId,boolean isAllUser,int cytype,int date) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException,java.lang.Exception;

   public void wFBindUser(int workFlowId,int docTypeId,int userId) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

   public boolean wfDeleteWorkFlow(int wFlowId) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

   public void wfGetJobs(Vector v) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

   public void wfGetWorkFlowJobs(int wFlowId,Vector v) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

   public void wFBindJobToWorkFlow(int wFlowId,int jobId,int order) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

   public void wFGetDocTypeWorkFlows(int docTypeId,Vector v) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

   public void wfGetAllDoctypes(Vector v) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;
}
