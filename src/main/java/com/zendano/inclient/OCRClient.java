/*
 * Specializes inClient for OCR work. newRemote makes a RemoteOCRClient tied to this client, so a
 * server call to its orderArabicOCR comes back to this orderArabicOCR and is passed on to the
 * OCRNotifier. The notifier field is the state linking logIn to those orders. getArabicOCR fetches
 * a result through the inherited server reference.
 */
package com.zendano.inclient;

import com.zendano.ocr.OCRNotifier;
import com.zendano.security.UnAuthenticatedUserException;
import com.zendano.server.DataBaseIsDisconnectedException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidSearchFilterException;

public class OCRClient extends inClient {

	private RemoteOCRClient myOCRRemote;
	private OCRNotifier oCRNotifier;

	/**
	 * Both constructors only forward to inClient, and no notifier exists until logIn runs.
	 */
	public OCRClient()	throws RemoteException,NotBoundException,MalformedURLException,AlreadyBoundException,IOException,SQLException,UnAuthenticatedUserException,InvalidAttributeValueException,AuthenticationException,InvalidSearchFilterException,InvalidNameException,CommunicationException,NameNotFoundException,NamingException,Exception 
	{
		super();
	}

	public OCRClient(String Server,int serverPort,String UserName,String Password,String DomainName) throws RemoteException,NotBoundException,MalformedURLException,AlreadyBoundException,IOException,SQLException,UnAuthenticatedUserException,InvalidAttributeValueException,AuthenticationException,InvalidSearchFilterException,InvalidNameException,CommunicationException,NameNotFoundException,NamingException,Exception
	 {
		super(Server, serverPort, UserName, Password, DomainName);
	 }

	/**
	 * The server gets the OCR remote object as this client's callback, which it orders OCR
	 * through.
	 */
	@Override
	RemoteClient newRemote() throws RemoteException
	{
		this.myOCRRemote = new RemoteOCRClient();
		// OCRClient matches the more specific setOwner overload in RemoteOCRClient, which sets
		// RemoteClient's own owner field too.
		this.myOCRRemote.setOwner(this);
		return this.myOCRRemote;
	}

	/**
	 * Call this before orderArabicOCR; the notifier is created only after super.login returns
	 * without throwing. The login result code is passed back unchanged.
	 */
	public int logIn(String serverName, int serverPort, String userName,String password, String domainName) throws NameNotFoundException,CommunicationException,InvalidNameException,InvalidSearchFilterException,AuthenticationException,InvalidAttributeValueException,NamingException,DataBaseIsDisconnectedException,UnAuthenticatedUserException,IOException,AlreadyBoundException,MalformedURLException,NotBoundException,RemoteException, Exception 
	{
		// If super.login throws, the exception leaves this method and oCRNotifier keeps its
		// earlier value.
		int res = super.login(serverName, serverPort, userName, password, domainName, false);
		this.oCRNotifier = new OCRNotifier();
		return res;
	}
	
	/**
	 * Reached from RemoteOCRClient.orderArabicOCR when the server orders OCR. It throws
	 * NullPointerException while oCRNotifier is still null.
	 */
	public void orderArabicOCR(long lClientId, String strFileName)
	{
		this.oCRNotifier.notifyArabicOCR(lClientId, strFileName);	
	}
	
	/**
	 * Asks the server for the OCR result of the given client id and file name through the server
	 * field inherited from inClient. Remote and SQL failures propagate to the caller.
	 */
	public String getArabicOCR(long lClientId, String strFileName) throws RemoteException, SQLException
	{
		return this.server.getArabicOCR(lClientId, strFileName);	
	 
	}
}
