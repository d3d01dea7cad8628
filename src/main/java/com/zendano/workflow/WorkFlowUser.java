/*
 * Declares client-side workflow task operations over task, pin, doc type and job ids, with no
 * session argument. Like WorkFlowAdministrator, it returns list results by adding to a
 * caller-supplied Vector, and it does not extend java.rmi.Remote. Several methods declare
 * java.lang.Exception, which makes callers handle every checked exception.
 */
package com.zendano.workflow;

import com.zendano.server.DataBaseIsDisconnectedException;

import java.rmi.RemoteException;
import java.util.Vector;

public interface WorkFlowUser {
  /**
   * iPinId is a long here, but wFGetMaxOrder, sendToNextJob and wFReturn take an int pinId.
   * Reusing a value there needs an (int) cast, which keeps only the low 32 bits, so 2147483648L
   * becomes -2147483648.
   */
  public void wFStepTask(int iTaskId,long iPinId,int iUserId,int iJobId,int iStatus,String sComment) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

  public void registerTask(int docTypeId) throws  java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

  public void unregisterTask(int docTypeId) throws  java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

  public void wFSetTaskState(int docTypeId,int state) throws  java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

  public int wFGetMaxOrder(int pinId) throws  java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

  public void wFFinish(int docType) throws   java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

  public void wFGetPendingTasks(int userId,int jobId,Vector pendingTasks) throws   java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

  public void notifyRomovingTask(int taskId)throws RemoteException,DataBaseIsDisconnectedException, java.sql.SQLException;

  public int wFCheckWorkFlowIfUsed(int wFlowId) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

  public void wfGetUnusedDocTypes(java.util.Vector doctypes) throws java.sql.SQLException,RemoteException,java.lang.Exception;

  public void wFGetDocTypes(int workFlowId,Vector docTypes) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

  public void wfIsWorkFlowMember(Vector v) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

  public void wFGetUsers(int wfId,Vector users) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException;

  public void wfSendToUser(int taskId,int targetUserId) throws java.sql.SQLException, RemoteException,java.lang.Exception;

  public boolean wfSendToUserOnLine(int taskId,int targetUserId) throws java.sql.SQLException, RemoteException,java.lang.Exception;

  public void wfReportError(int taskId,int targetUserId) throws java.sql.SQLException, RemoteException,java.lang.Exception;

  public boolean wfReportErrorOnLine(int taskId,int targetUserId) throws java.sql.SQLException, RemoteException,java.lang.Exception;

  public void wfAskManager(int taskId,int targetUserId) throws java.sql.SQLException, RemoteException,java.lang.Exception;

  public boolean wfAskManagerOnLine(int taskId,int targetUserId) throws java.sql.SQLException, RemoteException,java.lang.Exception;

  /**
   * Overloaded with the no-argument form below; this int version returns boolean, while the other
   * is void.
   */
  public boolean sendToNextJob(int pinId) throws java.sql.SQLException, RemoteException,java.lang.Exception;

  public void sendToNextJob() throws java.sql.SQLException, RemoteException,java.lang.Exception;

  /**
   * getSynchronizedTasks takes an int jobId but getSynchronizingTasks takes a long one. An int
   * passes to the long form by widening, but a long needs a cast to reach the int form.
   */
  public void getSynchronizedTasks(int jobId,Vector tasks) throws RemoteException,java.sql.SQLException, java.lang.Exception;

  public void getSynchronizingTasks(long jobId,Vector tasks) throws RemoteException,java.sql.SQLException, java.lang.Exception;

  /**
   * Overloaded by the form that takes a remoteServer String; this one takes no arguments.
   */
  public void wfRefresh() throws RemoteException,java.sql.SQLException, java.lang.Exception;

  public void wfRefresh(String remoteServer) throws RemoteException,java.sql.SQLException, java.lang.Exception;

  /**
   * Unlike its neighbours it declares no java.lang.Exception, so no checked exception beyond the
   * three listed can escape it.
   */
  public boolean wFReturn(int pinId) throws com.zendano.server.DataBaseIsDisconnectedException,RemoteException,java.sql.SQLException;

}
