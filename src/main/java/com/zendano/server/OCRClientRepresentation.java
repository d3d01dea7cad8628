package com.zendano.server;

import com.zendano.inclient.RemoteOCRClientInterface;

public class OCRClientRepresentation extends AbstractClientRepresentation {
	/**
	 * Separate from the inherited remote; orderArabicOCR calls only this reference.
	 */
	RemoteOCRClientInterface remote2;

	void orderArabicOCR(long storageId, String dmsURLStr) {
		remote2.orderArabicOCR(storageId, dmsURLStr);
	}
}
