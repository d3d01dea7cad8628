/*
 * Loads the clientnotifier native library at class load for the static native notifyNewOCR.
 */
package com.zendano.inclient;

public class ClientNotifier {
	static
	{
		System.loadLibrary("clientnotifier");
	}	
	public static native void notifyNewOCR(String authInfo, String docName);	
}
