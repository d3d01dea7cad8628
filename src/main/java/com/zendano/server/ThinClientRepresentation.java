/*
 * Represents a client of type 3 built from login details, a network address and a remote callback.
 * The full constructor fills the inherited fields through setters and takes its ID from getFreeID,
 * while the no-argument constructor leaves every field to the superclass. Equality compares IDs
 * only.
 */
package com.zendano.server;

import com.zendano.inclient.RemoteClientInterface;

import java.net.InetAddress;
import java.rmi.RemoteException;

public class ThinClientRepresentation extends ClientRepresentation
{
  // Constructor
  public 
  ThinClientRepresentation
  ( String name , String password , String domain,
    InetAddress address , RemoteClientInterface remote
  ) throws RemoteException
  {
    super();
    this.setName(name);
    this.setPassword(password);
    this.setDomain(domain);
    this.setID(this.getFreeID());
    this.setAddress(address);
    this.setRemote(remote);
    this.setType(3);   
  }

  public 
  ThinClientRepresentation()
  {
    super();
  }
  
  @Override
  public boolean 
  equals(Object obj)
  {
    if (obj == null)
      return false;
    try
    {
      // Any argument that is not a ThinClientRepresentation fails this cast and lands in the
      // catch, giving false.
      ThinClientRepresentation other = (ThinClientRepresentation)obj;
      // Two instances with the same ID are equal even if their names, domains or addresses differ.
      if( other.getID() == this.ID )return true;
      return false;
    }catch( java.lang.ClassCastException E )
    {
      return false;
    }
  }
}
