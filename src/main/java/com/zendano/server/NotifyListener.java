/*
 * Callback contract for client events, such as the logout event that ClientRepresentation fires
 * from getOut; implementations must also be serialisable.
 */
package com.zendano.server;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;

public interface NotifyListener extends EventListener,Serializable {
  void notifyRefreshTasks(NotifyEvent e);

  void readObject(ObjectInputStream ois) throws IOException,
      ClassNotFoundException;

  void writeObject(ObjectOutputStream oos) throws IOException;
}
