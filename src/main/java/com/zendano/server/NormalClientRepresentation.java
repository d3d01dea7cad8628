/*
 * Normal client record with type 1, whose full constructor reserves a session ID; equality is
 * decided by session ID alone.
 */
package com.zendano.server;

import com.zendano.inclient.RemoteClientInterface;

import java.net.InetAddress;
import java.rmi.RemoteException;

public class NormalClientRepresentation extends ClientRepresentation {
	public NormalClientRepresentation(String Name, String Password,
			String domain, InetAddress addr, RemoteClientInterface remote)
			throws RemoteException 
			{
				this.setName(Name);
				this.setPassword(Password);
				this.setDomain(domain);
				this.setID(super.getFreeID());
				this.setAddress(addr);
				this.setRemote(remote);
				this.setType(1);
			}

	public NormalClientRepresentation() {
	}

	/**
	 * Null, or any object that is not a NormalClientRepresentation, gives false; name, address and
	 * type are ignored.
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		try {
			NormalClientRepresentation tmp = (NormalClientRepresentation) obj;
			if (tmp.getID() == this.ID)
				return true;
			else
				return false;
		} catch (ClassCastException e) {
			return false;
		}
	}
}
