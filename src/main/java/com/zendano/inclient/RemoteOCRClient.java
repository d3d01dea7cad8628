package com.zendano.inclient;

import java.rmi.RemoteException;

public class RemoteOCRClient extends RemoteClient implements RemoteOCRClientInterface{
	private OCRClient owner;
	
	public RemoteOCRClient()throws RemoteException 
	{
		// Type -1 is not one of the ClientArgument type constants.
		super(-1);
	}
	/**
	 * Package-private. It sets this subclass's owner and the one in RemoteClient, which answers
	 * the server's calls.
	 */
	void setOwner(OCRClient oCRClient) {
		super.setOwner(oCRClient);
		this.owner = oCRClient;
	}
	@Override
	public void orderArabicOCR(long lClientId, String strFileName)
	{
		this.owner.orderArabicOCR(lClientId, strFileName);
	}
}
