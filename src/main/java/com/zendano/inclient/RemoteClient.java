/*
 * Serves as the RMI object that the server calls back on, and extending UnicastRemoteObject
 * exports it when constructed. Each callback apart from areYouThere and getType is forwarded to
 * the owning inClient. setOwner must therefore run before the server calls in, or owner is null.
 */
package com.zendano.inclient;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;

public class RemoteClient extends UnicastRemoteObject implements RemoteClientInterface{
	private int type;
	private inClient owner;
	public RemoteClient(int type) throws RemoteException
	{
		super();
		this.setType(type);
	}
	
	@Override
	public boolean areYouThere() throws RemoteException {
		// Always answers true, so a call that returns shows the object is still reachable.
		return true;
	}

	@Override
	public void removePendingTask(int pendingTaskID) throws RemoteException {
		this.owner.removePendingTask(pendingTaskID);	
	}
	
	@Override
	public void wf2RemovePendingTask(int pendingTaskID) throws RemoteException {
		this.owner.wf2RemovePendingTask(pendingTaskID);		
	}


	/**
	 * Plain pending-task notices go to wfRefresh, while wF2NotifyNewPendingTasks below goes to
	 * announce4java.
	 */
	@Override
	public void notifyNewPendingTasks(String authenticationInfo) throws RemoteException, SQLException, Exception{
		this.owner.wfRefresh(authenticationInfo);	
	}
	

	@Override
	public int getType() {
		return this.type;
	}
	public inClient getOwner() {
		return owner;
	}
	public void setType(int type) {
		this.type= type;
	}

	public void setOwner(inClient client) {
		this.owner = client;
	}

	@Override
	public void wF2NotifyNewPendingTasks(String authenticationInfo) throws SQLException, Exception,RemoteException
	{
		this.owner.announce4java(authenticationInfo);
	}
	
	@Override
	public void notifyNewOCR(String arg1, String arg2) throws RemoteException {
		this.owner.notifyNewOCR(arg1, arg2);
	}
}
