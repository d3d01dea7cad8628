/*
 * Declares one operation whose exact signature WorkFlow2Server also declares.
 */
package com.zendano.workflow2;

import java.rmi.RemoteException;

public interface WorkFlow2Engine {

    public void wF2PendAllTasks(long sessionId) throws java.sql.SQLException, RemoteException;
}
