/*
 * Offers static calls that wrap one shared inClient and turn failures into numeric status codes
 * instead of exceptions. client_LogIn fills the shared field only on a successful log-in, the node
 * and document calls use it, and client_LogOut clears it. Document creation and index updates look
 * up the document type and load its indices. They then fill those indices from one tab-separated
 * string, after converting it through convertToCp. logMe appends timestamped trace lines to a
 * fixed log file.
 */
package com.zendano.inclient;

import com.zendano.incommon.DocInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inNode;
import com.zendano.security.UnAuthenticatedUserException;
import com.zendano.server.DataBaseIsDisconnectedException;
import com.zendano.utilities.DateTime;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidSearchFilterException;
import javax.swing.JOptionPane;

public class OraFrmClient {
	/**
	 * The one logged-in client for the process. It is null before log-in and after a successful
	 * log-out, and client_LogIn checks it to refuse a second log-in.
	 */
	private static inClient client;

	/**
	 * All failure codes are negative and OP_SUCCESS is 0. Calls that succeed may instead return an
	 * id, a count, a database id or 1.
	 */
	public static final int CLIENT_ALREADY_LOGGED_IN = -99;
	
	public static final int AUTHENTICATION_EXC			= -100;
	public static final int REMOTE_EXC					= -101;
	public static final int MALFORMED_URL_EXC			= -102;
	public static final int INVALID_SEARCH_EXC			= -103;
	public static final int INVALID_ATTR_VAL_EXC		= -104;
	public static final int INVALID_NAME_EXC			= -105;
	public static final int INVALID_COMMUNICATION_EXC	= -106;
	public static final int NAME_NOT_FOUND_EXC			= -107;
	public static final int NOT_BOUND_EXC				= -108;
	public static final int ALREADY_BOUND_EXC			= -109;
	public static final int IO_EXC						= -110;
	public static final int SQL_EXC						= -111;
	public static final int UNAUTH_USER_EXC				= -112;
	public static final int NAMING_EXC					= -113;
	public static final int EXCEPTION					= -114;
	public static final int NO_DOC_TYPES				= -115;
	public static final int DOC_TYPE_NOT_FOUND			= -116;
	public static final int INVALID_INDICES				= -117;
	public static final int DB_IS_DISCONNECTED_EXC		= -118;
	public static final int OP_SUCCESS					= 0;
	public static final int INVALID_USERNAME_PASS		= -120;
	public static final int SERVER_NOT_FOUND			= -121;
	public static final int INVLID_INDICES_COUNT		= -122;
	public static final int NULL_PTR_EXC				= -123;

    /**
     * Opens the file in append mode for each line and closes it again, writing the time, a colon,
     * the text and CRLF. An IOException is swallowed, so tracing never stops the caller.
     */
    public static void logMe( String statment )     
    {
        try
        {
	        String time = DateTime.getDateTimeString("dd-MM-yyyy_HH-mm-ss-SSS");
	        String fileName = "c:/dnd_java_client.log";
	        FileWriter fos = null ;
    		fos = new FileWriter(fileName, true);
	    	fos.append(time + ":" + statment);
	    	fos.append("\r\n");
	        fos.flush();
			fos.close();
			}
        catch( IOException e1)
        {
        }
    }
	
	public static String testing()
	{
		logMe("In Testing ");
		return "OK";
	}

	public static int client_LogIn(String serverName, int port,String userName, String pass, String domain) {
		logMe("Lee OraFrmClient client_LogIn");
		// A client already kept makes this return -99 without contacting the server.
		if( client != null)
			return CLIENT_ALREADY_LOGGED_IN;
    
		try
		{
			// A null password is sent as an empty string, and only a mask is written to the log.
			String tmp_pass = "";
			if(pass != null)
				tmp_pass = pass;
			
			logMe("InitClient");
			logMe("serverName=" + serverName);
			logMe("port=" + port);
			logMe("userName=" + userName);
			logMe("tmp_pass=****");
			logMe("domain=" + domain);
			
			inClient candidate = new inClient(serverName,port,userName,tmp_pass, domain);
			logMe("End InitClient");
			// From login, 0 keeps the candidate, and -2, -1 and -3 map to -120, -121 and -118.
			// Every other result, 0 included, returns the candidate's database id; for example, -2
			// returns -120 with client still null.
			int nRet = candidate.login(serverName, port, userName, tmp_pass, domain);
			// only a log-in that succeeds keeps its client, so a refused one can be tried again
			if(nRet == 0)
				client = candidate;
			if(nRet == -2)
				return INVALID_USERNAME_PASS;
			if(nRet == -1)
				return SERVER_NOT_FOUND;
			if(nRet == -3)
				return DB_IS_DISCONNECTED_EXC;
			return candidate.getDbId();
    	}
		catch( AuthenticationException ae)
		{
			// The javax.naming subclasses are caught before NamingException, and RemoteException
			// and MalformedURLException before IOException, since Java rejects a subclass catch
			// placed after its superclass.
			return AUTHENTICATION_EXC;
		}
    	catch( RemoteException e)
    	{
    		return REMOTE_EXC;
    	}
		catch( MalformedURLException mue)
		{
    		return MALFORMED_URL_EXC;
		}
    	catch( InvalidAttributeValueException iae)
    	{
			return INVALID_ATTR_VAL_EXC;
		}
		catch( InvalidSearchFilterException isfe)
		{
			return INVALID_SEARCH_EXC;
		}
	    catch( InvalidNameException ine)
		{
				return INVALID_NAME_EXC;
		}
	    catch( CommunicationException ce)
	    {
	    		return INVALID_COMMUNICATION_EXC;
		}
	    catch( NameNotFoundException nnfe)
	    {
	    		return NAME_NOT_FOUND_EXC;
		}
	    catch( NotBoundException nbe)
	    {
	    		return NOT_BOUND_EXC;
		}
	    catch( AlreadyBoundException abe)
		{
			return ALREADY_BOUND_EXC;
		}
	    catch( IOException ioe)
	    {
	    		return IO_EXC;
		}
	    catch( SQLException sqle)
	    {
	    		return SQL_EXC;
		}
	    catch( UnAuthenticatedUserException uae)
	    {
	    		return UNAUTH_USER_EXC;
		}
		catch( NamingException ine2)
		{
				return NAMING_EXC;
		}
		catch( Exception e)
		{
			// Any other exception is shown in two modal dialogs, first its message and text, then
			// its stack trace, before -114 is returned. The call blocks until the user closes
			// them.
			JOptionPane.showMessageDialog(null, e.getMessage()+"\n"+e.toString());
			JOptionPane.showMessageDialog(null, java.util.Arrays.toString(e.getStackTrace()));
			return EXCEPTION;
		}

	}
	
	public static int createNode(int parentId, String nodeName, String physicalPath)
	{
		// Needs a prior successful client_LogIn. With client null, the NullPointerException is not
		// among the mapped exceptions and leaves the method.
		try
		{   
			inNode node = new inNode();
			node.setParent(parentId);
			node.setName(nodeName);
			node.setPhysicalPath(physicalPath);
			return client.createNode(node);
		}
		
		catch( RemoteException e) 
		{
			return REMOTE_EXC;
		}
		catch( SQLException sqle)
		{
			return SQL_EXC;
		}
		catch( DataBaseIsDisconnectedException dbe)
		{
			return DB_IS_DISCONNECTED_EXC;
		}
		
	}
	public static int SetDocumentIndicesValues(int docTypeID,long docId,String indicesValues)
	{
		try
		{   
			// Null or blank input returns -117 before any server call.
			if(indicesValues == null || indicesValues.trim().equals(""))
				return INVALID_INDICES;
			indicesValues = convertToCp(indicesValues);

			// get Doc Type and its indices then create a vector of values
			Vector<inDocumentType> v = new Vector<inDocumentType>();

			// Fills v with every document type, and the loop below picks the first whose id equals
			// docTypeID.
			client.getDocumentTypes(v);
			if(v.size() == 0)
				return NO_DOC_TYPES;
			
			inDocumentType doctype =null;

			for(inDocumentType inDocTp : v)
			{
				if (inDocTp.getID() == docTypeID)
				{
					doctype = inDocTp;
					break;
				}
			}		
				
			if(doctype == null)
				return DOC_TYPE_NOT_FOUND;
			else
			{
				client.getDocTypeIndices(doctype);
			}

			Vector<inIndex> indices = doctype.getIndices();

			if(indices == null || indices.size() == 0)
				return INVALID_INDICES;

			// One value per index, in index order. String.split drops trailing empty strings, so
			// "A\tB" gives two values, "A\t" gives one, and "\tB" gives an empty first value and
			// then B.
			String[] indValsArray = indicesValues.split("\t");


			// With two indices, "A\tB\tC" returns -122 and nothing is sent.
			if(indices.size() != indValsArray.length)
					return INVLID_INDICES_COUNT;
			
			
			// set indices Values to Indices
			int i=0;
			// Sets the values in place on the index objects held by doctype, with i following the
			// iterator position.
			for (inIndex name : indices)
			{  
				String newIndiciValue = indValsArray[i];
				name.setValue(newIndiciValue);
				i++;
			}
			
			
			inDocument doc  = new inDocument();
			// Loads the existing document into doc, then replaces its type and index values before
			// sending it back.
			client.getDocument(docId,doc);
			doc.setDocType(doctype);
			doc.setIndicesValues(indices);
			client.setDocumentIndicesValues(doc);
	
			// Success returns 1, not OP_SUCCESS.
			return 1;
			
		}
		catch( RemoteException e) 
		{
			return REMOTE_EXC;
		}
		catch( SQLException sqle)
		{
			return SQL_EXC;
		}
		catch( DataBaseIsDisconnectedException dbe)
		{
			return DB_IS_DISCONNECTED_EXC;
		}
		catch (Exception e)
		{
			// Any other exception, including a NullPointerException when no client is logged in,
			// returns -114.
			return EXCEPTION;
		}
	}
	
	/**
	 * Uses the same index checks as SetDocumentIndicesValues on a fresh document. It returns
	 * client.createDocument's result or a negative status code.
	 */
	public static long createDocument(int docTypeID,int parentID,String docName, String docDesc, String indicesValues, String pages)
	{
		try
		{   
			if(indicesValues == null || indicesValues.trim().equals(""))
				return INVALID_INDICES;
			indicesValues = convertToCp(indicesValues);

			// get Doc Type and its indices then create a vector of values
			Vector<inDocumentType> v = new Vector<inDocumentType>();

			client.getDocumentTypes(v);
			if(v.size() == 0)
				return NO_DOC_TYPES;
			
			inDocumentType doctype =null;

			for(inDocumentType inDocTp : v)
			{
				if (inDocTp.getID() == docTypeID)
				{
					doctype = inDocTp;
					break;
				}
			}		
				
			if(doctype == null)
				return DOC_TYPE_NOT_FOUND;
			else
			{
				client.getDocTypeIndices(doctype);
			}

			Vector<inIndex> indices = doctype.getIndices();

			if(indices == null || indices.size() == 0)
				return INVALID_INDICES;

			String[] indValsArray = indicesValues.split("\t");


			if(indices.size() != indValsArray.length)
					return INVLID_INDICES_COUNT;
			
			
			// set indices Values to Indices
			int i=0;
			for (inIndex name : indices)
			{  
				String newIndiciValue = indValsArray[i];
				name.setValue(newIndiciValue);
				i++;
			}
				
			
			
			inDocument doc  = new inDocument();
			
			doc.setName(docName);
			doc.setParentID(parentID);
			doc.setDescription(docDesc);
			doc.setIsCompressed(false);
			doc.setIsCompressed(false);
			// Save method 1 and no compression are fixed for every document made here.
			doc.setSaveMethod(1);
			doc.setDocType(doctype);
			doc.setIndicesValues(indices);

			return client.createDocument(doc);
			
		}
		catch( RemoteException e) 
		{
			return REMOTE_EXC;
		}
		catch( SQLException sqle)
		{
			return SQL_EXC;
		}
		catch( DataBaseIsDisconnectedException dbe)
		{
			return DB_IS_DISCONNECTED_EXC;
		}
		catch (RuntimeException e)
		{
			// Only unchecked exceptions reach here, so a NullPointerException from a missing
			// client returns -114.
			return EXCEPTION;
		}
	}
	
	public static long getDocumentPagesCount(long docId)
	{
		try
		{
			// A null info returns -1, which lies apart from the status codes running from -99
			// down.
			DocInfo docInfo = client.getDocumentInfo(docId);
			if(docInfo == null)
				return -1;
			
			return docInfo.getPages();
		}
		catch( RemoteException e) 
		{
			return REMOTE_EXC;
		}
		catch( SQLException sqle)
		{
			return SQL_EXC;
		}
		catch( DataBaseIsDisconnectedException dbe)
		{
			return DB_IS_DISCONNECTED_EXC;
		}
	}
	
	public static String getDocumentTechnicalVersion(long docId)
	{
		
		try
		{
			
			// Any exception, including a missing client, yields the literal text EXCEPTION in
			// place of a version string.
			inDocument doc = new inDocument();
			client.getDocument( docId , doc);
				
			return doc.getDocVersion();

		}
		
		catch( Exception e) 
		{
			return "EXCEPTION";
		}
		
	}
	
	public static int client_LogOut( )
	{
		try 
		{
			// client is cleared only after logout returns. If logout throws, client keeps its
			// value and client_LogIn keeps returning -99.
			client.logout();
			client = null;
			return OP_SUCCESS;
		}  
		catch( RemoteException e) 
		{
			return REMOTE_EXC;
		}
		catch( SQLException sqle)
		{
			return SQL_EXC;
		}
		catch ( IOException ioe)
		{
			return IO_EXC;
		}
		catch ( NotBoundException nbe)
		{
			return NOT_BOUND_EXC;
		}
		
		catch( NullPointerException nulle)
		{
			// Reached when no client is logged in, since client.logout then dereferences null. It
			// is caught before Exception, so -123 rather than -114 is returned.
			return NULL_PTR_EXC;
		}
		catch (Exception e)
		{
			return EXCEPTION;
		}
		
		
			
	
	}
	
	public static void main(String[] args)
	{
		// Tries a log-in on localhost port 1255, then a document of type 1 under parent 3 with the
		// single index value 12, ignoring both results.
		OraFrmClient.client_LogIn("localhost", 1255, "administrator", "", "");
		OraFrmClient.createDocument(1, 3, "OraFrmTest", "", "12", "");
		return;
	
	}
	/**
	 * Reads each character that fits in one byte as a Cp1256 byte and drops zeros. A character
	 * beyond one byte, such as an Arabic letter, is already Unicode and is kept as it is.
	 * Example: "1\u00C7" gives "1\u0627", and "\u0627" stays "\u0627".
	 */
	private static String convertToCp( String sText)
	 {
	        try
	        {
	            StringBuilder res=new StringBuilder();
	            for(char c : sText.toCharArray())
	            {
	                // Values 0x80 to 0xFF become negative bytes after the cast, but they keep the
	                // same low eight bits for the Cp1256 decoding.
	                if (c>0xFF)
	                    res.append(c);
	                else if (c!=0)
	                    res.append(new String(new byte[] {(byte) c},"Cp1256"));
	            }
	            return res.toString();
	        }
	        catch ( UnsupportedEncodingException ue)
	        {
	            JOptionPane. showMessageDialog(null, "UnsupportedEncodingException");
	        }
	        // Reached only after the encoding error dialog. A caller then splits the empty string
	        // into one empty value.
	        return "";
	 
	 }
}
