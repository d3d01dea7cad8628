/*
 * Event whose source is the client it concerns. getClient casts the source back, and the
 * one-argument constructor sets the type to CLIENT_LOGGED_OUT.
 */
package com.zendano.server;

import java.util.EventObject;

public class NotifyEvent extends EventObject {
  public static final int CLIENT_LOGGED_OUT = 1;
  private int type;
  public NotifyEvent(AbstractClientRepresentation source) {
    super(source);
    type = CLIENT_LOGGED_OUT;
  }

  public NotifyEvent(AbstractClientRepresentation source, int type) {
    super(source);
    this.type = type;
  }

  public AbstractClientRepresentation getClient() {
    return (AbstractClientRepresentation) getSource();
  }

  public int getType() {
    return type;
  }
}
