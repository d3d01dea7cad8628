/*
 * Declares one session-scoped operation; SQL and RMI failures reach its caller.
 */
package com.zendano.workflow;

import java.rmi.RemoteException;

public interface WorkFlowEngine {
	public void wFPendAllTasks(long sessionId) throws java.sql.SQLException, RemoteException;
}
