/*
 * Command-line driver that installs an RMI security manager, creates an inClient, and logs into a
 * fixed local server as administrator. When login returns 0, it builds a sample inDocument,
 * uploads it from one folder, decrypts a PDF, and uploads the same document again from another
 * folder. Each stage catches and prints its own failures, and the variables client and res carry
 * state from stage to stage. If construction or login fails, res stays at -1 and neither upload
 * nor the decrypt is attempted.
 */
package com.zendano.ui;

import com.zendano.inclient.inClient;
import com.zendano.incommon.inDocument;
import com.zendano.security.UnAuthenticatedUserException;
import com.zendano.server.DataBaseIsDisconnectedException;

import java.io.IOException;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLException;

import javax.crypto.NoSuchPaddingException;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidSearchFilterException;

public class clientRunner
{

public clientRunner()
{
}

public static void main(String[] args)
{
	// Connection settings are fixed here, and args is never read.
	inClient           client       = null;
	inDocument         inDoc        = null;
	String             ServerName   = "localhost";
	int                ServerPort   = 1255;
	String             UserName     = "administrator";
	String             UserInitials ="";
	String             password     = "";
	String             imgUpPath    = "";

  // Installed before the client is created, so every RMI call that follows runs under this
  // security manager.
  System.setSecurityManager(new RMISecurityManager());
  // Source folder for the first upload; the second upload reads from a different folder.
  imgUpPath = "c:/";
  try
  {
	  // Any of these four failures is reported and leaves client null.
	  client       = new inClient();
  } 
  catch (SQLException e1)
  {
    e1.printStackTrace();
  } catch (IOException e1)
  {
    e1.printStackTrace();
  }
  catch (AlreadyBoundException e1)
  {
    e1.printStackTrace();
  } catch (NotBoundException e1)
  {
    e1.printStackTrace();
  }

  // res keeps this -1 unless login returns normally, and 0 is the value the block below tests for.
  int res = -1;
  try
  {
	  // Every listed login failure is printed.
	  res = client.login(ServerName,ServerPort,UserName,UserInitials,password);
  } catch (NameNotFoundException e1)
  {
    e1.printStackTrace();
  } catch (CommunicationException e1)
  {
    e1.printStackTrace();
  } catch (InvalidNameException e1)
  {
    e1.printStackTrace();
  } catch (InvalidSearchFilterException e1)
  {
    e1.printStackTrace();
  } catch (AuthenticationException e1)
  {
    e1.printStackTrace();
  } catch (InvalidAttributeValueException e1)
  {
    e1.printStackTrace();
  } catch (NamingException e1)
  
  {
    e1.printStackTrace();
  } catch (DataBaseIsDisconnectedException e1)
  {
    e1.printStackTrace();
  } catch (UnAuthenticatedUserException e1)
  {
    e1.printStackTrace();
  } catch (IOException e1)
  {
    e1.printStackTrace();
  }
  catch (AlreadyBoundException e1)
  {
    e1.printStackTrace();
  } catch (NotBoundException e1)
  {
    e1.printStackTrace();
  } catch (Exception e1)
  {
    e1.printStackTrace();
  }

  if( res == 0 )
  {
    // Sample document with node ID 100, the title "gf" and a storage path as the last argument;
    // both uploads below send this same object.
    inDoc = new inDocument(
                           100L,               //NodeID
                           0,                  //BinderID
                           null,				         //inNodeTamplate
                           0,                  //RealPageNum
                           0,                  //OwnerID
                           "gf",               //Title
                           "",                 //KeyWord
                           0,                  //ClassID
                           "",                 //attachment
                           "",                 //FullTextPath
                           false,               //fullTextAvailable
                           false,                   //Publish
                           0,                  //RealPageNumCounter
                           "",                 //FullTextFolder
                           0,                   //incomingID
                           0L,               //time of indexing
                           1,                  //Annotatable
                           false,               //Locked
                           true,               // AddToIndex
                           "vol/user1"
                          );  
    try
    {
      // Upload failures are printed here and in the second upload.
      client.upload_V2(inDoc,imgUpPath);
    } catch (DataBaseIsDisconnectedException e1)
    {
      e1.printStackTrace();
    } catch (SQLException e1)
    {
      e1.printStackTrace();
    } catch (IOException e1)
    {
      e1.printStackTrace();
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
    
    try
	{
		// Runs between the two uploads; like the uploads, its failures are printed.
		client.fileDecrypt( "c:/net.pdf" , "c:/tre.pdf");
	} 
    catch (IOException exception)
	{
		exception.printStackTrace();
	} 
    catch (InvalidAlgorithmParameterException exception)
	{
		exception.printStackTrace();
	} 
    catch (NoSuchPaddingException exception)
	{
		exception.printStackTrace();
	} 
    catch (NoSuchAlgorithmException exception)
	{
		exception.printStackTrace();
	} catch (InvalidKeyException exception)
	{
		exception.printStackTrace();
	} catch (InvalidKeySpecException exception)
	{
		exception.printStackTrace();
	}
    
    
    
    // The same inDoc is uploaded a second time, from another folder, whether or not the decrypt
    // above succeeded.
    try
    {
      client.upload_V2(inDoc,"c:/test");
    } catch (DataBaseIsDisconnectedException e1)
    {
      e1.printStackTrace();
    } catch (SQLException e1)
    {
      e1.printStackTrace();
    } catch (IOException e1)
    {
      e1.printStackTrace();
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
    
  }


  
}

}
