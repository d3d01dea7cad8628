/*
 * Client representation of type 4, filled like the thin client through inherited setters with an
 * ID from getFreeID. It extends AbstractClientRepresentation directly and adds no equality of its
 * own.
 */
package com.zendano.server;

import com.zendano.inclient.RemoteClientInterface;

import java.net.InetAddress;
import java.rmi.RemoteException;

public class
WebAdminRepresentation extends AbstractClientRepresentation
{

  public 
  WebAdminRepresentation()
  {
    super();
  }
  
  public WebAdminRepresentation(String name, String password, String domain, InetAddress address, RemoteClientInterface remote)
      throws RemoteException
{
  super();
  this.setName(name);
  this.setPassword(password);
  this.setDomain(domain);
  this.setID(this.getFreeID());
  this.setAddress(address);
  this.setRemote(remote);
  this.setType(4);
}

}
