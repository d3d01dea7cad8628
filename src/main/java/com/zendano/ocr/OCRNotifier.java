/*
 * Loads the ocrnotifier native library on class initialization and declares two native notify
 * methods: an instance one taking a long value, and a static one taking two file names.
 */
package com.zendano.ocr;

public class OCRNotifier
{

     static 
     {
     	 String libName = "ocrnotifier";    
		 System.loadLibrary(libName);
     }

     // declaring native methods.
     public  native void notifyArabicOCR(long monitor, String xml_file_name);

     public static native void  notifyArabicOCR(String xml_file_name, String image_file_name);
}
