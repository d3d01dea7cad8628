/*
 * Loads the ArabicOCR native library when the class initializes, then exposes two static native
 * entry points.
 */
package com.zendano.ocr;

public abstract class ArabicOCR
{
     static 
     {
     	 String libName = "ArabicOCR";    
		 System.loadLibrary(libName);
     }

     // declaring native methods.
     public static native void initArOCR();

     public static native String  readArOCR(String scan_file_name);
}
