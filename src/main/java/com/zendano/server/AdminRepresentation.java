/*
 * Admin client record whose full constructor fills the login fields, reserves a session ID and
 * sets the type to 2.
 */
package com.zendano.server;

import com.zendano.inclient.RemoteClientInterface;

import java.net.InetAddress;
import java.rmi.RemoteException;

	/**
	 * 
	 * Representation of an admin client.
	 * 
	 */
	public class AdminRepresentation extends AbstractClientRepresentation
	{
		public AdminRepresentation()
		{
			
		}
	public AdminRepresentation(String Name, String Password, String domain,
		InetAddress addr, RemoteClientInterface remote)
		throws RemoteException 
	{
		this.setName(Name);
		this.setPassword(Password);
		this.setDomain(domain);
		// getFreeID records the ID in the shared usedIDs list until getOut releases it.
		this.setID(super.getFreeID());
		this.setAddress(addr);
		this.setRemote(remote);
		this.setType(2);
	}
	}
