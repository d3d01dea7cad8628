/*
 * Listener that prints the logged-out client and the event type to standard output; its stream
 * methods only call the default field serialisation.
 */
package com.zendano.server;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class NotifyAdapter1 implements NotifyListener {
	public void notifyRefreshTasks(NotifyEvent e) {
		System.out.println("client = " + e.getClient());
		System.out.println("type = " + e.getType());
	}

	public void readObject(ObjectInputStream ois) throws IOException,
			ClassNotFoundException {
		ois.defaultReadObject();
	}

	public void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();
	}
}
