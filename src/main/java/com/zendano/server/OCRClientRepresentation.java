/*
 * Client record that forwards OCR orders through its own remote2 stub, not through the inherited
 * remote stub.
 */
package com.zendano.server;

import com.zendano.inclient.RemoteOCRClientInterface;
import java.rmi.RemoteException;

public class OCRClientRepresentation extends AbstractClientRepresentation {
	RemoteOCRClientInterface remote2;

	void orderArabicOCR(long storageId, String dmsURLStr) throws RemoteException {
		remote2.orderArabicOCR(storageId, dmsURLStr);
	}
}
