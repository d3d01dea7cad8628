package com.zendano.inclient;

/**
 * Does not extend Remote, and its method declares no RemoteException.
 */
public interface RemoteOCRClientInterface {
	void orderArabicOCR(long lClientId, String strFileName);
}
