/*
 * Reads the port name and phone number from Com.properties, then opens a modem, dials, sends a
 * short test and waits for a reply before hanging up; it stops at the first failed step but still
 * closes the port once it was opened.
 */
package com.zendano.comm.client;

import com.zendano.comm.media.Modem;

import java.io.FileInputStream;
import java.util.Properties;

public class Client {

	private static Properties settingCom;
	
	public Client()
	{
		settingCom = new Properties();
	}
	public static void main(String[] args) {

		settingCom = new Properties();
		// A missing or unreadable file is ignored, so the properties stay empty and every
		// getProperty here returns null.
		try (FileInputStream in = new FileInputStream("Com.properties"))
		{
			settingCom.load(in);
		}
		catch(Exception ex){}
		
		Modem modem = new Modem();
		modem.setPortName(settingCom.getProperty("port"));
		modem.dataBits = 8;
		if (modem.openPort())
		{
		    if (modem.initializeModem())
		    {
		        if (modem.dial(settingCom.getProperty("here put the phone number")))
		        {
		            // Only the first 5 bytes, "this ", are sent. With an empty delimiter,
		            // receiveData returns after one byte.
		            modem.transmitBytes("this is test".getBytes(),5);
		            modem.receiveData("", 1000);
		            modem.hangup();
		        }
		    }
		    modem.closePort();
		}
		
	}

}
