/*
 * Loads the announcer native library at class load and declares announce as native.
 */
package com.zendano.inclient;

class Announcer {
	static
	{
		System.loadLibrary("announcer");
	}	
	public native void announce(String s);	
}
