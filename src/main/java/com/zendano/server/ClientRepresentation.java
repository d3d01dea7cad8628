/*
 * Extends the client record with workflow membership, logout listeners and throttled pending-task
 * notices. getOut releases the session ID before it tells the listeners.
 */
package com.zendano.server;

import com.zendano.incommon.WorkFlow;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ClientRepresentation extends AbstractClientRepresentation {
	List listeners = new ArrayList();
	int notifyGap = 60000;

	/**
	 * Maps a workflow ID (Integer) to its WorkFlow; addWF replaces any entry that has the same ID.
	 */
	Hashtable memberInWFs = new Hashtable();

	void addWF(WorkFlow workFlow) {
		Integer Id = new Integer(workFlow.getId());
		memberInWFs.put(Id, workFlow);
		return;
	}

	void removeWF(int workFlowId) {
		Integer Id = new Integer(workFlowId);
		memberInWFs.remove(Id);
		return;
	}

	void clearWF() {
		memberInWFs.clear();
		return;
	}

	/**
	 * Hashtable.contains tests values, so this is true when any WorkFlow in wfs equals one this
	 * client holds; an empty wfs gives false.
	 */
	boolean hasWfs(Hashtable wfs) {
		for (Enumeration enum1 = wfs.elements(); enum1.hasMoreElements();)
			if (memberInWFs.contains(enum1.nextElement()))
				return true;

		return false;
	}

	/**
	 * Remote failures are printed and swallowed, so callers never see them.
	 */
	void removePendingTask(int taskId) {
		try {
			remote.removePendingTask(taskId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void wf2RemovePendingTask(int taskId) {
		try {
			remote.wf2RemovePendingTask(taskId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void addNotifyListener(NotifyListener listener) {
		listeners.add(listener);
	}

	public final void removeNotifyListener(NotifyListener listener) {
		listeners.remove(listener);
	}

	public synchronized long getOut() throws SQLException {
		long id = super.getOut();
		fireRefreshTasksEvent();
		return id;
	}

	/**
	 * Each listener receives the same CLIENT_LOGGED_OUT event, in registration order.
	 */
	private final void fireRefreshTasksEvent() {
		NotifyEvent poolEvent = new NotifyEvent(this,
				NotifyEvent.CLIENT_LOGGED_OUT);
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			((NotifyListener) iter.next()).notifyRefreshTasks(poolEvent);
		}
	}

	long lastNotify = System.currentTimeMillis();

	void notifyNewPendingTasks(String tasksQuery, boolean notifyByForce)
			throws java.rmi.RemoteException, SQLException, Exception {
		
		long currentTime = System.currentTimeMillis();
		// Sends when forced, or when more than notifyGap ms have passed since the last send;
		// lastNotify starts at construction time and moves only when a send succeeds. Example:
		// with lastNotify 0, a call at time 60001 sends and a call at 60000 does not.
		if (notifyByForce || (lastNotify + notifyGap < currentTime)) {
			remote.notifyNewPendingTasks(tasksQuery);
			lastNotify = currentTime;
			System.err.println(this + " notified");
		}
	}

	public Hashtable getMemberInWFs() {
		return memberInWFs;
	}

	public void setMemberInWFs(Hashtable memberInWFs) {
		this.memberInWFs = memberInWFs;
	}
}
