/*
 * Application client record. The full constructor fills the login fields, reserves a session ID
 * through getFreeID and sets type 5, while the empty constructor leaves the type at -1 and the ID
 * at 0.
 */
package com.zendano.server;

import com.zendano.inclient.RemoteClientInterface;

import java.net.InetAddress;
import java.rmi.RemoteException;

	public class ApplicationClientRepresentation extends
	AbstractClientRepresentation {
		public ApplicationClientRepresentation() {
		}
		public ApplicationClientRepresentation(String Name, String Password,
				String domain, InetAddress addr, RemoteClientInterface remote)
				throws RemoteException 
				{
					this.setName(Name);
					this.setPassword(Password);
					this.setDomain(domain);
					this.setID(super.getFreeID());
					this.setAddress(addr);
					this.setRemote(remote);
					this.setType(5);
				}
}
