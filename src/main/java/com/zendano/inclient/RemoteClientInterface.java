/*
 * Declares the calls a server can make on a client's exported callback object. Each declares
 * RemoteException, as java.rmi.Remote methods must, and RemoteClient implements all of them.
 */
package com.zendano.inclient;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;

public interface RemoteClientInterface extends Remote {
	boolean areYouThere() throws RemoteException;
	int getType() throws RemoteException;
	void setType(int clientType) throws RemoteException;
	void removePendingTask(int pendingTaskID) throws RemoteException;
	
	void notifyNewPendingTasks(String authenticationInfo) throws RemoteException,SQLException,Exception;
	void wF2NotifyNewPendingTasks(String authenticationInfo) throws RemoteException,SQLException,Exception;

	void notifyNewOCR(String arg1, String arg2) throws RemoteException;
	
	void wf2RemovePendingTask(int pendingTaskID) throws RemoteException;

	
	
}
