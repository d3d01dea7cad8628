package com.zendano.inclient;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The OCR client's callback, which the server orders OCR through.
 */
public interface RemoteOCRClientInterface extends Remote {
	void orderArabicOCR(long lClientId, String strFileName) throws RemoteException;
}
