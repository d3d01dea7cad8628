/*
 * Keeps lists of server connection records in files written with Java object serialization, and
 * adds general file helpers: reading a text file into one string, seeding and loading a table of
 * logging switches, copying files and folder trees, and listing thumbnail file names. A record
 * list is held in parallel Vectors, where index i of the names, domains, ports and, in one layout,
 * connected-flag Vectors together describe one server. The writers emit a count followed by the
 * fields of each record, and the matching reader consumes them in the same order.
 * writeToDiscnctFile chains the five-field reader and writer to append a range of records to a
 * file. copy recurses through folders and hands each plain file to copyFile, and copyDocunet
 * starts the same walk; all methods are static and share no state.
 */
package com.zendano.utilities;

import com.zendano.incommon.inPage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileChannel;
import java.util.Properties;
import java.util.Vector;

/**
 *
 * A class containg write to and read from document and for copying files
 *
 */
public class IOFile
{

	/**
	 * This funciton reads the conncetion parameters
	 * 
	 * @param fileName			The file name
	 * @param srvrsNames		where the read servers names gona store in
	 * @param srvrsDomains		where the read servers domains gona store in
	 * @param srvrsPorts		where the read servers ports gona store in
	 * @return					true if done without exceptions and false otherwise
	 */
 	public static boolean readFromFile(String fileName, Vector srvrsNames, Vector srvrsDomains, Vector srvrsPorts) throws IOException, ClassNotFoundException, IOException
 	{
 		// Reads the four-field layout written by the four-argument writeToFile: an int count, then
 		// per server a name String, a domain String and an int port. Failures are not caught here
 		// but reach the caller as exceptions, so the method returns true whenever it returns at
 		// all. The result Vectors are replaced, not appended to, and index i in each of them
 		// describes the same server.
 		boolean res=true;
 		File f = new File(fileName);
		// The stream is opened before the try, so a missing file throws FileNotFoundException
		// straight to the caller and none of the Vectors are touched.
		FileInputStream fis = new FileInputStream(f);
		try
		{
	 	// Constructing an ObjectInputStream reads and checks the serialization header at once, so
	 	// an empty or non-serialized file fails here with an exception before anything is cleared.
	 	ObjectInputStream servers = new ObjectInputStream(fis);
	 	int srvrsNom=servers.readInt();
	 	// Clearing only happens after the header and count have been read; a failure inside the
	 	// loop below leaves the Vectors holding only the records read so far. A stored count of
	 	// zero leaves all three empty.
	 	srvrsNames.removeAllElements();
	 	srvrsDomains.removeAllElements();
	 	srvrsPorts.removeAllElements();
	 	for(int i=0 ; i<srvrsNom ; i++)
		{
			// Field order must match the writer exactly: name, domain, then port. The stream
			// carries no marker of its layout, so a file made by a five-field writer throws here
			// at the first connected flag, because readObject finds primitive data where it
			// expects an object.
			String serverName=(String) servers.readObject();
			String serverDomain=(String) servers.readObject();
			int serverPort=servers.readInt();
			// Ports are kept as Integer wrappers because a Vector holds objects, and the writers
			// cast each element back with (Integer), so callers that fill srvrsPorts themselves
			// must add Integer values too.
			Integer ServerPort=new Integer(serverPort);
			
			srvrsNames.addElement(serverName);
			srvrsDomains.addElement(serverDomain);			
			srvrsPorts.addElement(ServerPort);
		}
	 	
	 		// On the normal path the file stream is closed here and once more by the finally
	 		// block; on an exception only the finally block closes it, and the exception still
	 		// propagates to the caller.
	 		fis.close();
	 		servers.close();
	 	
	 		return res;	 	
		}
		finally
		{
			fis.close();
		}
 	}
 	
 	
 	
 	/**
	 * This funciton reads the conncetion parameters.
	 * 
	 * @param fileName			The file name
	 * @param srvrsNames		where the read servers names gona store in
	 * @param srvrsDomains		where the read servers domains gona store in
	 * @param srvrsPorts		where the read servers ports gona store in
	 * @param srvrsConnected	where the read servers connected flags gona store in
	 * @return					true if done without exceptions and false otherwise
	 */
 	public static boolean readFromFile(String fileName, Vector srvrsNames, Vector srvrsDomains, Vector srvrsPorts, Vector srvrsConnected)
 	{
 		// Reads the five-field layout written by the five- and seven-argument writeToFile methods:
 		// an int count, then per server a name, a domain, an int port and a boolean connected
 		// flag, filling four parallel Vectors. Unlike the four-argument reader, every failure is
 		// caught and printed, and the method returns false instead of throwing. For example, a
 		// file that does not exist gives a FileNotFoundException, caught as an IOException, so the
 		// method returns false with the four Vectors unchanged; writeToDiscnctFile depends on this
 		// to get empty Vectors rather than an exception for a missing file.
 		boolean res=true;
 		try
 		{
 			File f = new File(fileName);
 			FileInputStream fis = new FileInputStream(f);
 			try
 			{
 			// Creating the object stream reads the serialization header, so a file that is empty
 			// or was not written by ObjectOutputStream fails here and lands in the IOException
 			// handler below.
 			ObjectInputStream servers = new ObjectInputStream(fis);
 			int srvrsNom=servers.readInt();
 			// As in the four-field reader, the Vectors are cleared only after the count is read,
 			// and a failure inside the loop leaves them holding the records already read while the
 			// method returns false.
 			srvrsNames.removeAllElements();
 			srvrsDomains.removeAllElements();
 			srvrsPorts.removeAllElements();
 			srvrsConnected.removeAllElements();
 			for(int i=0 ; i<srvrsNom ; i++)
 			{
				String serverName=(String) servers.readObject();
				String serverDomain=(String) servers.readObject();
				int serverPort=servers.readInt();
				// The flag is read after the port, the same order all five-field writers use. Its
				// Boolean wrapper is stored because writeToFile later casts each element of
				// srvrsConnected to Boolean.
				boolean serverConnected=servers.readBoolean();
				Integer ServerPort=new Integer(serverPort);
				Boolean ServerConnected=new Boolean(serverConnected);
				
				srvrsNames.addElement(serverName);
				srvrsDomains.addElement(serverDomain);			
				srvrsPorts.addElement(ServerPort);
				srvrsConnected.addElement(ServerConnected);
			}
 			
 	 		fis.close();
 	 		servers.close();
 	 	
 	 		return res;	
 			}
 			finally
 			{
 				fis.close();
 			}
 		}
 		catch(IOException ex)
 		{
 			// Covers the missing file, a bad stream header, and an end of file reached before
 			// count records were read; each gives false after the stack trace is printed.
 			res=false;
 			ex.printStackTrace();
 		}
 		catch(ClassNotFoundException ex)
 		{
 			// Raised when the class of a stored name or domain object cannot be found while it is
 			// deserialized.
 			res=false;
 			ex.printStackTrace();
 		}
 		catch(Exception ex)
 		{
 			// Catches anything else thrown while reading, such as a ClassCastException when a
 			// stored name or domain is not a String, so that case also ends in false rather than
 			// an exception.
 			res=false;
 			ex.printStackTrace();
 		}
 		return res;
 	}
 	
 	
 	/**
	 * This funciton writes the conncetion parameters
	 * 
	 * @param fileName			The file name
	 * @param srvrsNames		The vector containing servers names
	 * @param srvrsDomains		The vector containing servers domains
	 * @param srvrsPorts		The vector containing servers ports
	 * @param srvrsConnected	The vector containing servers ports Boolean wrappers if the servers is connected
	 * @return					true if done without exceptions and false otherwise
	 */
 	public static boolean writeToFile(String fileName, Vector srvrsNames, Vector srvrsDomains, Vector srvrsPorts, Vector srvrsConnected)
 	{
 		// Writes the five-field layout read by the five-argument readFromFile: the number of
 		// entries in srvrsNames, then for each index its name and domain as serialized objects,
 		// its port as an int and its connected flag as a boolean. srvrsNames sets the count, so
 		// the other three Vectors must hold at least as many elements, ports as Integer and flags
 		// as Boolean. A shorter Vector or another element type throws inside the try, and the
 		// method prints it and returns false. An empty srvrsNames writes just a count of zero.
 		boolean res=true;
 		try
 		{
 			File f = new File(fileName);
 			// createNewFile only makes an empty file when none exists; the FileOutputStream opened
 			// next truncates the file either way.
 			if(!f.exists()) f.createNewFile();
 			// Opening the output stream truncates any existing file, so the old records are gone
 			// as soon as this runs; if a later step throws, the file keeps only what was written
 			// before that point.
 			FileOutputStream fos = new FileOutputStream(f);
 			ObjectOutputStream servers = new ObjectOutputStream(fos);
 			// The count comes only from srvrsNames, and readers trust it, reading exactly that
 			// many records back.
 			int serversNom=(int) srvrsNames.size();
 			servers.writeInt(serversNom);
 			for(int i=0 ; i<serversNom ; i++)
 			{
				servers.writeObject(srvrsNames.elementAt(i));
				servers.writeObject(srvrsDomains.elementAt(i));
				// Both casts in the loop need the exact wrapper types: an element that is null or
				// of another type throws, and the catch below turns that into false.
				int port = ((Integer) srvrsPorts.elementAt(i)).intValue();
				servers.writeInt(port);
				boolean connected = ((Boolean) srvrsConnected.elementAt(i)).booleanValue();
				servers.writeBoolean(connected);
			}
 			
 			// Closing the object stream flushes its buffered data to the file, so the records are
 			// not certain to be on disk until this runs.
 			servers.close();
 			fos.close();
 			
 			return res;
 		}
 		catch(Exception ex)
 		{
 			res=false;
 			ex.printStackTrace();
 		}
 		return res;
 	}
 	
 	
 	
 	/**
	 * This funciton writes the conncetion parameters
	 * 
	 * @param fileName			The file name
	 * @param srvrsNames		The vector containing servers names
	 * @param srvrsDomains		The vector containing servers domains
	 * @param srvrsPorts		The vector containing servers ports
	 * @return					true if done without exceptions and false otherwise
	 */
 	public static boolean writeToFile(String fileName, Vector srvrsNames, Vector srvrsDomains, Vector srvrsPorts)
 	{
 		// Writes the four-field layout read by the four-argument readFromFile: a count, then name,
 		// domain and int port per server, with no connected flag. Its rules match the
 		// five-argument writer: srvrsNames fixes the count, the domain and port Vectors must be at
 		// least as long, ports must be Integer, and any failure is printed and turns into false. A
 		// file made here cannot be read by the five-field reader, and a five-field file cannot be
 		// read by the four-field one.
 		boolean res=true;
 		try
 		{
 			File f = new File(fileName);
 			if(!f.exists()) f.createNewFile();
 			FileOutputStream fos = new FileOutputStream(f);
 			ObjectOutputStream servers = new ObjectOutputStream(fos);
 			int serversNom=(int) srvrsNames.size();
 			servers.writeInt(serversNom);
 			for(int i=0 ; i<serversNom ; i++)
 			{
				// Names and domains are written with writeObject, so each must be serializable;
				// the readers cast them back to String.
				servers.writeObject(srvrsNames.elementAt(i));
				servers.writeObject(srvrsDomains.elementAt(i));
				int port = ((Integer) srvrsPorts.elementAt(i)).intValue();
				servers.writeInt(port);
			}
 			
 			servers.close();
 			fos.close();
 			
 			return res;
 		}
 		catch(Exception ex)
 		{
 			res=false;
 			ex.printStackTrace();
 		}
 		return res;
 	}
 	
 	
 	
 	/**
	 * This funciton writes the conncetion parameters expect the parmeters found betwen minIndex and maxIndex indices
	 * 
	 * @param fileName			The file name
	 * @param minIndex			The first omitted index
	 * @param maxIndex			The last omitted index
	 * @param srvrsNames		The vector containing servers names
	 * @param srvrsDomains		The vector containing servers domains
	 * @param srvrsPorts		The vector containing servers ports
	 * @param srvrsConnected	The vector containing servers ports Boolean wrappers if the servers is connected
	 * @return					true if done without exceptions and false otherwise
	 */
 	public static boolean writeToFile(String fileName, int minIndex, int maxIndex, Vector srvrsNames, Vector srvrsDomains, Vector srvrsPorts, Vector srvrsConnected)
 	{
 		// Rewrites the file in the five-field layout with every record except those at indices
 		// minIndex through maxIndex inclusive, keeping the order of the rest. The stored count is
 		// worked out up front, so the indices must satisfy 0 <= minIndex <= maxIndex <
 		// srvrsNames.size() for it to equal the number of records written. For example, with five
 		// servers, minIndex 1 and maxIndex 2, the count is 5 - 2 = 3 and the records at indices 0,
 		// 3 and 4 are written. As in the other writers, failures are printed and give false.
 		boolean res=true;
 		try
 		{
 			File f = new File(fileName);
 			if(!f.exists()) f.createNewFile();
 			FileOutputStream fos = new FileOutputStream(f);
 			ObjectOutputStream servers = new ObjectOutputStream(fos);
 			// Number of omitted records, counting both ends of the range; with minIndex equal to
 			// maxIndex exactly one record is dropped.
 			int delSrvrsNom=maxIndex-minIndex+1;
 			int serversNom=srvrsNames.size()-delSrvrsNom;
 			servers.writeInt(serversNom);
 			// Copies the records before the omitted range, in order; with minIndex 0 this loop
 			// writes nothing.
 			for(int i=0 ; i<minIndex ; i++)
 			{
				servers.writeObject(srvrsNames.elementAt(i));
				servers.writeObject(srvrsDomains.elementAt(i));
				int port = ((Integer) srvrsPorts.elementAt(i)).intValue();
				servers.writeInt(port);
				boolean connected = ((Boolean) srvrsConnected.elementAt(i)).booleanValue();
				servers.writeBoolean(connected);
			}
 			// Copies the records after the omitted range up to the end of srvrsNames; with
 			// maxIndex at the last index this loop writes nothing, and when the whole list is
 			// omitted the stored count is 0.
 			for(int i=maxIndex+1 ; i<srvrsNames.size() ; i++)
 			{
				servers.writeObject(srvrsNames.elementAt(i));
				servers.writeObject(srvrsDomains.elementAt(i));
				int port = ((Integer) srvrsPorts.elementAt(i)).intValue();
				servers.writeInt(port);
				boolean connected = ((Boolean) srvrsConnected.elementAt(i)).booleanValue();
				servers.writeBoolean(connected);
			}
 			
 			servers.close();
 			fos.close();
 			
 			return res;
 		}
 		catch(Exception ex)
 		{
 			res=false;
 			ex.printStackTrace();
 		}
 		return res;
 	}
 	
 	
 	
 	/**
 	 * Appends the records at indices minIndex through maxIndex of the given Vectors to the
 	 * five-field list already stored in fileName, then writes the combined list back. Existing
 	 * records are read into fresh Vectors, so the caller's Vectors are not altered, and the new
 	 * records follow the old ones in index order. Nothing checks for duplicates, so appending the
 	 * same range twice stores it twice. For example, if the file holds 2 records and the range is
 	 * 3 to 4, the file ends with 4 records: the 2 old ones, then entries 3 and 4.
 	 */
 	public static boolean writeToDiscnctFile(String fileName, int minIndex, int maxIndex, Vector srvrsNames, Vector srvrsDomains, Vector srvrsPorts, Vector srvrsConnected)
 	{
 		boolean res=true;
 		
 		Vector discnctSrvrsNames = new Vector();
 		Vector discnctSrvrsDomains = new Vector();
 		Vector discnctSrvrsPorts = new Vector();
 		Vector discnctSrvrsConnected = new Vector();
 		
 		// The read result is overwritten below, so a failed read does not stop the append: when
 		// the file does not exist yet, the Vectors stay empty and the file is written holding only
 		// the appended range. The returned value therefore reports only the final write.
 		res=readFromFile(fileName,discnctSrvrsNames,discnctSrvrsDomains,discnctSrvrsPorts,discnctSrvrsConnected);
 		
 		// Indices beyond any of the four Vectors make elementAt throw
 		// ArrayIndexOutOfBoundsException, which is not caught here, so the exception leaves the
 		// method before the file is rewritten. With minIndex greater than maxIndex nothing is
 		// appended and the old records are written back unchanged.
 		for(int i=minIndex ; i<=maxIndex ; i++)
 		{
 			// Elements are copied as they are; the write step casts ports to Integer and flags to
 			// Boolean, so the given range must hold those types.
 			discnctSrvrsNames.addElement(srvrsNames.elementAt(i));
 			discnctSrvrsDomains.addElement(srvrsDomains.elementAt(i));
 			discnctSrvrsPorts.addElement(srvrsPorts.elementAt(i));
 			discnctSrvrsConnected.addElement(srvrsConnected.elementAt(i));
 		}
 		
 		// Given the same indices and Vectors as the range-omitting writeToFile, this adds exactly
 		// the records that one leaves out.
 		res=writeToFile(fileName,discnctSrvrsNames,discnctSrvrsDomains,discnctSrvrsPorts,discnctSrvrsConnected);
 			
 		return res;
 	}
 	
 	
 	/**
 	 * A function returning the contents of the passed file name
 	 * 
 	 * @param fileName		The passed file name
 	 * @return				A stirng containing the contents of the passed file name
 	 * @throws IOException	If the function could note find the required file or faild during read operation
 	 */
	public static String getFileContent(String fileName) throws IOException
	{
		// Returns the whole text file as one String, reading it line by line with the default
		// charset that FileReader uses. readLine strips each line terminator, whether \n, \r\n or
		// \r, and the lines are re-joined with \n, so Windows line endings come back as \n. Errors
		// opening or reading the file propagate as IOException.
		String res = "";
		
		FileReader fileReader = new FileReader(fileName);
		BufferedReader bufferedReader = new BufferedReader(fileReader);
		
		String line=bufferedReader.readLine ();
		
		// A null line means end of file. Every line appended gets a \n, so after the loop res ends
		// with \n unless the file held no lines at all, in which case it stays empty.
		while(line != null)
		{
			res += line+"\n";
			line = bufferedReader.readLine ();
		}
		
		// Only the last \n added by the loop is removed. A file holding "a\nb\n" and one holding
		// "a\nb" both give "a\nb", while an empty final line stays, so "a\n\n" is returned as
		// "a\n".
		if(res.endsWith("\n")) res = res.substring(0,res.length()-1);
		
		fileReader.close ();
		
		return res;
	}
	
 	
 	
 	 
 	
	/**
	 * Loads the log properties into the passed Properties object
	 * 
	 * @param logProperties				The log properties to load into
	 * @param logPropertiesFileName		The log properties file name
	 */
	public static void loadLogProperties(String logPropertiesFileName, Properties logProperties)
	{
		// Fills logProperties with a fixed list of switch names, each set to the String "false",
		// then loads logPropertiesFileName on top, so any key in the file replaces its default and
		// keys found only in the file are added. The defaults are written into the passed object
		// itself, not kept as a separate defaults table, so calling this on an already loaded
		// object first resets every listed key to "false". Properties keeps one value per key, so
		// a name that appears twice in the list still ends as a single entry.
		logProperties.setProperty("checkDb", "false");
		logProperties.setProperty("tellConnected", "false");
		logProperties.setProperty("dealWithDbConnect", "false");
		logProperties.setProperty("dealWithDbDisconnect", "false");
		logProperties.setProperty("logOutAllUsers", "false");
		logProperties.setProperty("nullDBManager", "false");
		logProperties.setProperty("check", "false");
		logProperties.setProperty("Server", "false");
		logProperties.setProperty("createNode", "false");
		logProperties.setProperty("getChunk", "false");
		logProperties.setProperty("getUsers", "false");
		logProperties.setProperty("AuthenticatedUser", "false");
		logProperties.setProperty("getUserGroup", "false");
		logProperties.setProperty("getGroupUsers", "false");
		logProperties.setProperty("getGroups", "false");
		logProperties.setProperty("checkCodeValidity", "false");
		logProperties.setProperty("checkAdminValidity", "false");
		logProperties.setProperty("checkMaxusersValidity", "false");
		logProperties.setProperty("checkAuthentication", "false");
		logProperties.setProperty("checkActiveDirectoryAuthentication", "false");
		logProperties.setProperty("checkLDAPAuthentication", "false");
		logProperties.setProperty("checkUserActivatedValidity", "false");
		logProperties.setProperty("checkUserAllowdValidity", "false");
		logProperties.setProperty("increaseLoggedinClients", "false");
		logProperties.setProperty("decreaseLoggedinClients", "false");
		logProperties.setProperty("logIn", "false");
		logProperties.setProperty("addWorkFlowToClient", "false");
		logProperties.setProperty("removeWorkFlowFromClient", "false");
		logProperties.setProperty("logOut", "false");
		logProperties.setProperty("logOut", "false");
		logProperties.setProperty("getNodeContents", "false");
		logProperties.setProperty("getNodeDocumentsFirstPage", "false");
		logProperties.setProperty("getNodeDocumentsNextPage", "false");
		logProperties.setProperty("getNodeDocumentsPrevPage", "false");
		logProperties.setProperty("getNodeDocumentsLastPage", "false");
		logProperties.setProperty("deleteDocument", "false");
		logProperties.setProperty("getUserName", "false");
		logProperties.setProperty("deleteDocument", "false");
		logProperties.setProperty("purgeDocument", "false");
		logProperties.setProperty("purgeDocument", "false");
		logProperties.setProperty("synchronizeUsers", "false");
		logProperties.setProperty("getUserID", "false");
		logProperties.setProperty("runRmid", "false");
		logProperties.setProperty("GetDomainName", "false");
		logProperties.setProperty("GetDomainAndServer", "false");
		logProperties.setProperty("tellRunningServer", "false");
		logProperties.setProperty("Run", "false");
		logProperties.setProperty("refreshWorkFlows", "false");
		logProperties.setProperty("loadWorkFlows", "false");
		logProperties.setProperty("tellRegester", "false");
		logProperties.setProperty("createDocType", "false");
		logProperties.setProperty("addDocTypeIndex", "false");
		logProperties.setProperty("getDocTypeIndices", "false");
		logProperties.setProperty("getDocTypeIndices", "false");
		logProperties.setProperty("getDocumentIndicesValues", "false");
		logProperties.setProperty("updateDocumentIndexValue", "false");
		logProperties.setProperty("deleteDocType", "false");
		logProperties.setProperty("getDocumentTypes", "false");
		logProperties.setProperty("getDocumentTypes", "false");
		logProperties.setProperty("deleteDocumentTypeIndex", "false");
		logProperties.setProperty("setReadOnly", "false");
		logProperties.setProperty("setUnReachable", "false");
		logProperties.setProperty("setNormal", "false");
		logProperties.setProperty("setStatus", "false");
		logProperties.setProperty("isReadOnly", "false");
		logProperties.setProperty("isUnReachable", "false");
		logProperties.setProperty("isNormal", "false");
		logProperties.setProperty("getStatus", "false");
		logProperties.setProperty("add", "false");
		logProperties.setProperty("sayMe", "false");
		logProperties.setProperty("undelete", "false");
		logProperties.setProperty("getDeletedDocuments", "false");
		logProperties.setProperty("testBlob", "false");
		logProperties.setProperty("getChunkSize", "false");
		logProperties.setProperty("setChunkSize", "false");
		logProperties.setProperty("getClientsIDs", "false");
		logProperties.setProperty("setClientsIDs", "false");
		logProperties.setProperty("setDBPassword", "false");
		logProperties.setProperty("getDBPort", "false");
		logProperties.setProperty("setDBPort", "false");
		logProperties.setProperty("getDBServer", "false");
		logProperties.setProperty("getDBUserName", "false");
		logProperties.setProperty("setDBUserName", "false");
		logProperties.setProperty("setDBServer", "false");
		logProperties.setProperty("getPort", "false");
		logProperties.setProperty("setPort", "false");
		logProperties.setProperty("getTimeOut", "false");
		logProperties.setProperty("setTimeOut", "false");
		logProperties.setProperty("getRegistry", "false");
		logProperties.setProperty("setRegistry", "false");
		logProperties.setProperty("deleteNode", "false");
		logProperties.setProperty("movenode", "false");
		logProperties.setProperty("renameNode", "false");
		logProperties.setProperty("copyNode", "false");
		logProperties.setProperty("setLog", "false");
		logProperties.setProperty("getLogFileNam", "false");
		logProperties.setProperty("getLogContents", "false");
		logProperties.setProperty("renameDocType", "false");
		logProperties.setProperty("getIndicesTypes", "false");
		logProperties.setProperty("getIndicesTypes", "false");
		logProperties.setProperty("getDocumentDocType", "false");
		logProperties.setProperty("checkDongleIfPlugged", "false");
		logProperties.setProperty("chkDongle", "false");
		logProperties.setProperty("pingDB", "false");
		logProperties.setProperty("reconnect", "false");
		logProperties.setProperty("getServerUserName", "false");
		logProperties.setProperty("setServerUserName", "false");
		logProperties.setProperty("setPassword", "false");
		logProperties.setProperty("setDBUrl", "false");
		logProperties.setProperty("getDrivers", "false");
		logProperties.setProperty("setDrivers", "false");
		logProperties.setProperty("getDbmanager", "false");
		logProperties.setProperty("isSaveToDb", "false");
		logProperties.setProperty("getSavePath", "false");
		logProperties.setProperty("setDbmanager", "false");
		logProperties.setProperty("setSaveToDb", "false");
		logProperties.setProperty("setSavePath", "false");
		logProperties.setProperty("dbON", "false");
		logProperties.setProperty("getDBUrl", "false");
		logProperties.setProperty("hasStorage", "false");
		logProperties.setProperty("createSearch", "false");
		logProperties.setProperty("searchwithinhitlist", "false");
		logProperties.setProperty("search", "false");
		logProperties.setProperty("deleteSearch", "false");
		logProperties.setProperty("getSearchResultsFirstPage", "false");
		logProperties.setProperty("getSearchResultsNextPage", "false");
		logProperties.setProperty("getSearchResultsPrevPage", "false");
		logProperties.setProperty("getSearchResultsLastPage", "false");
		logProperties.setProperty("getCreators", "false");
		logProperties.setProperty("checDocTypeIfUsed", "false");
		logProperties.setProperty("updateDocTypeName", "false");
		logProperties.setProperty("updateDocTypeIndex", "false");
		logProperties.setProperty("moveDocument", "false");
		logProperties.setProperty("checkNode", "false");
		logProperties.setProperty("updatedoctypeIndexName", "false");
		logProperties.setProperty("updatedoctypeIndexDefValue", "false");
		logProperties.setProperty("addValidity", "false");
		logProperties.setProperty("removeValidity", "false");
		logProperties.setProperty("removeValidityByQueue", "false");
		logProperties.setProperty("getQueueName", "false");
		logProperties.setProperty("getQueueNameAsSender", "false");
		logProperties.setProperty("getQueueNameAsReciever", "false");
		logProperties.setProperty("validityIsUsed", "false");
		logProperties.setProperty("getSenderQueuesAndReceivers", "false");
		logProperties.setProperty("getSenderQueuesAndReceivers", "false");
		logProperties.setProperty("getReceiverQueuesAndSenders", "false");
		logProperties.setProperty("getReceiverQueuesAndSenders", "false");
		logProperties.setProperty("getStorageInfo", "false");
		logProperties.setProperty("getStorageInfo", "false");
		logProperties.setProperty("getStorageID", "false");
		logProperties.setProperty("getStorageID", "false");
		logProperties.setProperty("getStorageDetail", "false");
		logProperties.setProperty("getNodeRole", "false");
		logProperties.setProperty("getNodeRole", "false");
		logProperties.setProperty("getGroupRole", "false");
		logProperties.setProperty("getUserRole", "false");
		logProperties.setProperty("getUserRole", "false");
		logProperties.setProperty("createRole", "false");
		logProperties.setProperty("deleteRole", "false");
		logProperties.setProperty("bindUserRole", "false");
		logProperties.setProperty("bindUserRole", "false");
		logProperties.setProperty("bindGroupRole", "false");
		logProperties.setProperty("setNodeUserRole", "false");
		logProperties.setProperty("setNodeGroupRole", "false");
		logProperties.setProperty("getDocRole", "false");
		logProperties.setProperty("setDocUserRole", "false");
		logProperties.setProperty("setDocUserRole", "false");
		logProperties.setProperty("setDocGroupRole", "false");
		logProperties.setProperty("addGroup", "false");
		logProperties.setProperty("setGroupLevel", "false");
		logProperties.setProperty("getGroupInfo", "false");
		logProperties.setProperty("getUserInfo", "false");
		logProperties.setProperty("getUserInfo", "false");
		logProperties.setProperty("getUserGroupLevel", "false");
		logProperties.setProperty("getUserGroupLevel", "false");
		logProperties.setProperty("getGroups", "false");
		logProperties.setProperty("getUsers", "false");
		logProperties.setProperty("getUserGroups", "false");
		logProperties.setProperty("getUserGroups", "false");
		logProperties.setProperty("getGroupUsers", "false");
		logProperties.setProperty("getRoles", "false");
		logProperties.setProperty("getFavorites", "false");
		logProperties.setProperty("getFavorites", "false");
		logProperties.setProperty("getHistory", "false");
		logProperties.setProperty("getFileId", "false");
		logProperties.setProperty("getFileId", "false");
		logProperties.setProperty("downloadChunk", "false");
		logProperties.setProperty("uploadChunk", "false");
		logProperties.setProperty("getUserLevel", "false");
		logProperties.setProperty("getUserLevel", "false");
		logProperties.setProperty("getRelativeUserInfo", "false");
		logProperties.setProperty("getRelativeGroupInfo", "false");
		logProperties.setProperty("addDocunetGroup", "false");
		logProperties.setProperty("getGroupLevel", "false");
		logProperties.setProperty("getStorageRole", "false");
		logProperties.setProperty("setStorageUserRole", "false");
		logProperties.setProperty("setStorageGroupRole", "false");
		logProperties.setProperty("getDoctypeAllGroupAllowed", "false");
		logProperties.setProperty("getDoctypeAllUserAllowed", "false");
		logProperties.setProperty("getDoctypeUserAllowed", "false");
		logProperties.setProperty("getDoctypeGroupAllowed", "false");
		logProperties.setProperty("createStorage", "false");
		logProperties.setProperty("addToHistory", "false");
		logProperties.setProperty("addToFavorites", "false");
		logProperties.setProperty("deleteFromFavorites", "false");
		logProperties.setProperty("deleteFromHistory", "false");
		logProperties.setProperty("renameFavorites", "false");
		logProperties.setProperty("getDocumentInfo", "false");
		logProperties.setProperty("getRoleInfo", "false");
		logProperties.setProperty("getNodeSecurityUsersInfo", "false");
		logProperties.setProperty("getPagesCount", "false");
		logProperties.setProperty("removeUserFromGroup", "false");
		logProperties.setProperty("addUserToGroup", "false");
		logProperties.setProperty("deleteGroup", "false");
		logProperties.setProperty("getDocumentSecurityUsersInfo", "false");
		logProperties.setProperty("getStorageSecurityUsersInfo", "false");
		logProperties.setProperty("getStorageSize", "false");
		logProperties.setProperty("deleteStorage", "false");
		logProperties.setProperty("addPageToStorageDetail", "false");
		logProperties.setProperty("updateStorageDetail", "false");
		logProperties.setProperty("deleteStorageDetail", "false");
		logProperties.setProperty("deletePageFromStorageDetail", "false");
		logProperties.setProperty("setUserActivated", "false");
		logProperties.setProperty("bindUserMachine", "false");
		logProperties.setProperty("getNodeDocumentsCount", "false");
		logProperties.setProperty("serverIsReady", "false");
		logProperties.setProperty("searchForUsers", "false");
		logProperties.setProperty("searchForGroups", "false");
		logProperties.setProperty("commonSearch", "false");
		logProperties.setProperty("cutIP", "false");
		logProperties.setProperty("getClientIPs", "false");
		logProperties.setProperty("getClientHostIP", "false");
		logProperties.setProperty("getClientInfo", "false");
		logProperties.setProperty("getResCount", "false");
		logProperties.setProperty("synchronizeGroup", "false");
		logProperties.setProperty("isUserActivated", "false");
		logProperties.setProperty("isUserAllowed", "false");
		logProperties.setProperty("getUserMachines", "false");
		logProperties.setProperty("getUserMachines", "false");
		logProperties.setProperty("getMachineUsers", "false");
		logProperties.setProperty("synchronizeUsers", "false");
		logProperties.setProperty("addUserToGroup", "false");
		logProperties.setProperty("getlogFileAbsolutePathName", "false");
		logProperties.setProperty("getLogFileOld1", "false");
		logProperties.setProperty("getLogFileOld2", "false");
		logProperties.setProperty("getLogFile", "false");
		logProperties.setProperty("getLogFileLines", "false");
		logProperties.setProperty("createLogFile", "false");
		logProperties.setProperty("clearLogFileOld1", "false");
		logProperties.setProperty("clearLogFileOld2", "false");
		logProperties.setProperty("clearLogFile", "false");
		logProperties.setProperty("clearLogFile", "false");
		logProperties.setProperty("getDBName", "false");
		logProperties.setProperty("findUser", "false");
		logProperties.setProperty("findAddress", "false");
		logProperties.setProperty("incrFaildLogins", "false");
		logProperties.setProperty("decrFaildLogins", "false");
		logProperties.setProperty("manipulateExpiredDocument", "false");
		logProperties.setProperty("beginCleaning", "false");
		logProperties.setProperty("endCleaning", "false");
		logProperties.setProperty("getDocument", "false");
		logProperties.setProperty("createLink", "false");
		logProperties.setProperty("romoveFromLink", "false");
		logProperties.setProperty("romoveAllLinkDocs", "false");
		logProperties.setProperty("addDocToLink", "false");
		logProperties.setProperty("getDocLinks", "false");
		logProperties.setProperty("p", "false");
		logProperties.setProperty("updateDocName", "false");
		logProperties.setProperty("updateDocDesc", "false");
		logProperties.setProperty("initProperties", "false");
		logProperties.setProperty("initProperties", "false");
		logProperties.setProperty("loadProperties", "false");
		logProperties.setProperty("loadProperties", "false");
		logProperties.setProperty("isSearchWithinUnautherizedDocuments", "false");
		logProperties.setProperty("isStorageOnHD", "false");
		logProperties.setProperty("isEncryptData", "false");
		logProperties.setProperty("isShowUnreachableNodes", "false");
		logProperties.setProperty("isShowUnreachableDocs", "false");
		logProperties.setProperty("isConnectUsersIfFaildToConnectToDB", "false");
		logProperties.setProperty("isDeleteOnExpiry", "false");
		logProperties.setProperty("isAllowMultipleOpen", "false");
		logProperties.setProperty("isAllowSaveIfMultipleOpen", "false");
		logProperties.setProperty("isGetPendingWFTasksFirstly", "false");
		logProperties.setProperty("getProperties", "false");
		logProperties.setProperty("setSearchWithinUnautherizedDocuments", "false");
		logProperties.setProperty("setStorageOnHD", "false");
		logProperties.setProperty("setEncryptData", "false");
		logProperties.setProperty("setShowUnreachableNodes", "false");
		logProperties.setProperty("setShowUnreachableDocs", "false");
		logProperties.setProperty("setConnectUsersIfFaildToConnectToDB", "false");
		logProperties.setProperty("setDeleteOnExpiry", "false");
		logProperties.setProperty("setPurgeOnExpiry", "false");
		logProperties.setProperty("setAllowMultipleOpen", "false");
		logProperties.setProperty("setAllowSaveIfMultipleOpen", "false");
		logProperties.setProperty("setGetPendingWFTasksFirstly", "false");
		logProperties.setProperty("storeProperties", "false");
		logProperties.setProperty("backup", "false");
		logProperties.setProperty("restore", "false");
		logProperties.setProperty("restore", "false");
		logProperties.setProperty("getPendingWFTasksFirstly", "false");
		logProperties.setProperty("wFGetUsers", "false");
		logProperties.setProperty("wFSetUserState", "false");
		logProperties.setProperty("wFSetUserSub", "false");
		logProperties.setProperty("wFGetNextActiveUser", "false");
		logProperties.setProperty("wFGetNextUser", "false");
		logProperties.setProperty("wFCheckin", "false");
		logProperties.setProperty("wFGetPendingDocuments", "false");
		logProperties.setProperty("wFCheckout", "false");
		logProperties.setProperty("wFGetWorkFlows", "false");
		logProperties.setProperty("wFBindDocType", "false");
		logProperties.setProperty("wFBindUser", "false");
		logProperties.setProperty("wFGetDocTypes", "false");
		logProperties.setProperty("wf", "false");
		logProperties.setProperty("wfIsWorkFlowMember", "false");
		logProperties.setProperty("wfReport", "false");
		logProperties.setProperty("wfReportOnLine", "false");
		logProperties.setProperty("sendToUserOnLine", "false");
		logProperties.setProperty("wfGetUnusedDocTypes", "false");
		logProperties.setProperty("wFSetTaskState", "false");
		logProperties.setProperty("wFGetMaxOrder", "false");
		logProperties.setProperty("sendToNextUser", "false");
		logProperties.setProperty("sendToNextJob", "false");
		logProperties.setProperty("findActiveOnlineUsers", "false");
		logProperties.setProperty("findActiveOnlineUsers2", "false");
		logProperties.setProperty("findActiveOnlineUsers3", "false");
		logProperties.setProperty("addIfOnLine", "false");
		logProperties.setProperty("isUserIsOnline", "false");
		logProperties.setProperty("findUserIsOnline", "false");
		logProperties.setProperty("findUsersIsOnline", "false");
		logProperties.setProperty("findUser", "false");
		logProperties.setProperty("wFGetUserActiveSubs", "false");
		logProperties.setProperty("chooseSuitableUser", "false");
		logProperties.setProperty("wFBindTaskToUser", "false");
		logProperties.setProperty("rand", "false");
		logProperties.setProperty("getUserTasks", "false");
		logProperties.setProperty("getNewTasks", "false");
		logProperties.setProperty("wFFinish", "false");
		logProperties.setProperty("wFPendTask", "false");
		logProperties.setProperty("wFPendAllTasks", "false");
		logProperties.setProperty("wFGetPendingTasks", "false");
		logProperties.setProperty("notifyRomovingTask", "false");
		logProperties.setProperty("wFGetNewPendingTasks", "false");
		logProperties.setProperty("wFUnPendTask", "false");
		logProperties.setProperty("wFCheckWorkFlowIfUsed", "false");
		logProperties.setProperty("wFUnbindUser", "false");
		logProperties.setProperty("wFUnbindDocType", "false");
		logProperties.setProperty("wfDeleteWorkFlow", "false");
		logProperties.setProperty("wFCreateWorkFlow", "false");
		logProperties.setProperty("wFCreateJob", "false");
		logProperties.setProperty("wFDeleteJob", "false");
		logProperties.setProperty("wFBindUserToJob", "false");
		logProperties.setProperty("wFUnbindUserFromJob", "false");
		logProperties.setProperty("wFStepTask", "false");
		logProperties.setProperty("wfRegisterTask", "false");
		logProperties.setProperty("wfGetSynchronizingTasks", "false");
		logProperties.setProperty("wfIsJobSynchronizing", "false");
		logProperties.setProperty("wfPopSynchronizedTasks", "false");
		logProperties.setProperty("wfGetNextWorkFlow", "false");
		logProperties.setProperty("wfRegisterTaskInWorkFlow", "false");
		logProperties.setProperty("wfGetTaskState", "false");
		logProperties.setProperty("wfReturn", "false");
		logProperties.setProperty("wFGetPrevUserId", "false");
		logProperties.setProperty("log", "false");
		logProperties.setProperty("logDone", "false");
		logProperties.setProperty("saveWFLogProperties", "false");
		logProperties.setProperty("wfGetJobs", "false");
		logProperties.setProperty("wfGetWorkFlowJobs", "false");
		logProperties.setProperty("wFBindJobToWorkFlow", "false");
		logProperties.setProperty("getFormDesignerDocTypes", "false");
		logProperties.setProperty("getFormDesignerXML", "false");
		logProperties.setProperty("formDesignerWriteXML", "false");
		logProperties.setProperty("formDesignerReadXML", "false");
		logProperties.setProperty("formDesignerWriteInnerHtml", "false");
		logProperties.setProperty("formDesignerReadInnerHtml", "false");
		logProperties.setProperty("formDesignerReadOuterHtml", "false");
		logProperties.setProperty("formDesignerWriteOuterHtml", "false");
		logProperties.setProperty("isFormDesignerAttached", "false");
		logProperties.setProperty("isFormDesignerAttached2", "false");
		logProperties.setProperty("wFGetJobUsers", "false");
		logProperties.setProperty("wFGetDocTypeWorkFlows", "false");
		logProperties.setProperty("wfGetAllDoctypes", "false");
		logProperties.setProperty("isIndexUnique", "false");
		logProperties.setProperty("getUserCode", "false");
		logProperties.setProperty("getAppCode", "false");
		logProperties.setProperty("getcode", "false");
		logProperties.setProperty("connectToOtherServer", "false");
		logProperties.setProperty("disconnectFromOtherServer", "false");
		logProperties.setProperty("wFGetJobWorkFlows", "false");
		logProperties.setProperty("updateWorkFlowDocType", "false");
		logProperties.setProperty("wFUnbindUsersFromJob", "false");
		logProperties.setProperty("updateRoleName", "false");
		logProperties.setProperty("updateRoleValue", "false");
		logProperties.setProperty("wFUnbindJobFromWorkFlow", "false");
		logProperties.setProperty("wFSetJobOrder", "false");
		logProperties.setProperty("bulkMoveNode", "false");
		logProperties.setProperty("bulkMoveDocument", "false");
		logProperties.setProperty("copyDocument", "false");
		logProperties.setProperty("remoteSayToto", "false");
		logProperties.setProperty("remoteResponceSayToto", "false");
		logProperties.setProperty("remoteCopyNode", "false");
		logProperties.setProperty("remoteResponceCopyNode", "false");
		logProperties.setProperty("remoteGetNodeChildern", "false");
		logProperties.setProperty("getNodeChildern", "false");
		logProperties.setProperty("remoteResponcGetNodeChildern", "false");
		logProperties.setProperty("remoteGetDocumentTypes", "false");
		logProperties.setProperty("remoteResponcGetNodeChildern", "false");
		logProperties.setProperty("remoteCreateDocType", "false");
		logProperties.setProperty("remoteRespondCreateDocType", "false");
		logProperties.setProperty("remoteAddDocTypeIndex", "false");
		logProperties.setProperty("remoteRespondAddDocTypeIndex", "false");
		logProperties.setProperty("remoteCreateDocument", "false");
		logProperties.setProperty("remoteRespondCreateDocument", "false");
		logProperties.setProperty("remoteUpdateDocumentIndexValue", "false");
		logProperties.setProperty("rempteRespondUpdateDocumentIndexValue", "false");
		logProperties.setProperty("remoteAddToHistory", "false");
		logProperties.setProperty("remoteRespondAddToHistory", "false");
		logProperties.setProperty("remoteIsSaveToDb", "false");
		logProperties.setProperty("remoteRespondIsSaveToDb", "false");
		logProperties.setProperty("remoteSetUnReachable", "false");
		logProperties.setProperty("remoteRespondSetUnReachable", "false");
		logProperties.setProperty("remoteCreateStorage", "false");
		logProperties.setProperty("remoteRespondCreateStorage", "false");
		logProperties.setProperty("remoteAdd", "false");
		logProperties.setProperty("remoteRespondAdd", "false");
		logProperties.setProperty("remoteUploadChunk", "false");
		logProperties.setProperty("remoteRespondUploadChunk", "false");
		logProperties.setProperty("remoteSetNormal", "false");
		logProperties.setProperty("remoteRespondSetNormal", "false");
		logProperties.setProperty("remoteGetStorageID", "false");
		logProperties.setProperty("remoteRespondGetStorageID", "false");
		logProperties.setProperty("remoteGetFileId", "false");
		logProperties.setProperty("remoteRespondGetFileId", "false");
		logProperties.setProperty("remoteCreateNode", "false");
		logProperties.setProperty("remoteRespondCreateNode", "false");
		logProperties.setProperty("remoteGetDocTypeIndices", "false");
		logProperties.setProperty("remoteRespondGetDocTypeIndices", "false");
		logProperties.setProperty("remoteAddPageToStorageDetail", "false");
		logProperties.setProperty("remoteRespondAddPageToStorageDetail", "false");
		logProperties.setProperty("remoteCreateStorage", "false");
		logProperties.setProperty("remoteRespondCreateStorage", "false");
		logProperties.setProperty("getDocParentLinks", "false");
		logProperties.setProperty("remoteGetDocumentIndicesValues", "false");
		logProperties.setProperty("remoteRespondGetDocumentIndicesValues", "false");
		logProperties.setProperty("remoteIsFormDesignerAttached", "false");
		logProperties.setProperty("remoteRespondIsFormDesignerAttached", "false");
		logProperties.setProperty("remoteFormDesignerWriteInnerHtml", "false");
		logProperties.setProperty("remoteRespondFormDesignerWriteInnerHtml", "false");
		logProperties.setProperty("remoteFormDesignerWriteOuterHtml", "false");
		logProperties.setProperty("remoteRespondFormDesignerWriteOuterHtml", "false");
		logProperties.setProperty("remoteFormDesignerWriteXML", "false");
		logProperties.setProperty("remoteRespondFormDesignerWriteXML", "false");
		logProperties.setProperty("wfGetUserWorkFlows", "false");
		logProperties.setProperty("LogOutThread", "false");
		logProperties.setProperty("NotifyAdapter", "false");
		logProperties.setProperty("wF2BindDocType", "false");
		logProperties.setProperty("wF2BindUser", "false");
		logProperties.setProperty("wF2GetDocTypes", "false");
		logProperties.setProperty("wF2Report", "false");
		logProperties.setProperty("wF2ReportOnLine", "false");
		logProperties.setProperty("wF2sendToUserOnLine", "false");
		logProperties.setProperty("wF2sendToNextJob", "false");
		logProperties.setProperty("wF2getUserTasks", "false");
		logProperties.setProperty("wF2getNewTasks", "false");
		logProperties.setProperty("wF2PendTask", "false");
		logProperties.setProperty("wF2PendAllTasks", "false");
		logProperties.setProperty("wF2CreateWorkFlow", "false");
		logProperties.setProperty("wF2GetDocTypeWorkFlows", "false");
		logProperties.setProperty("wF2GetAllDoctypes", "false");
		logProperties.setProperty("wF2GetJobWorkFlows", "false");
		logProperties.setProperty("wF2UpdateWorkFlowDocType", "false");
		logProperties.setProperty("wF2IsWorkFlowMember", "false");
		logProperties.setProperty("addCaptureModule", "false");
		logProperties.setProperty("updateCaptureModule", "false");
		logProperties.setProperty("deleteCaptureModule", "false");
		logProperties.setProperty("getCaptureModules", "false");
		logProperties.setProperty("getCaptureModuleDocTypes", "false");
		logProperties.setProperty("addCaptureModuleDocType", "false");
		logProperties.setProperty("deleteCaptureModuleDocType", "false");
		logProperties.setProperty("deleteCaptureModuleDocTypes", "false");
		logProperties.setProperty("updateCaptureModuleDocType", "false");
		logProperties.setProperty("getCaptureModuleIndices", "false");
		logProperties.setProperty("addCaptureModuleIndex", "false");
		logProperties.setProperty("deleteCaptureModuleIndex", "false");
		logProperties.setProperty("updateCaptureModuleIndex", "false");
		logProperties.setProperty("getDBTables", "false");
		logProperties.setProperty("getTableColumns", "false");
		logProperties.setProperty("connectToDb", "false");
		logProperties.setProperty("wF2GetWorkFlows", "false");
		logProperties.setProperty("getLogInfo", "false");
		logProperties.setProperty("deleteLog", "false");
		logProperties.setProperty("getOperations", "false");
		logProperties.setProperty("wf2GetIndexConstraints", "false");
		logProperties.setProperty("wF2CreateWorkFlow", "false");
		logProperties.setProperty("wf2BindUserToConstraint", "false");
		logProperties.setProperty("wf2Createconstraint", "false");
		logProperties.setProperty("wf2UnbindUserFromConstraint", "false");
		logProperties.setProperty("wf2deleteindexconstratint", "false");
		logProperties.setProperty("wf2GetConstraintGroups", "false");
		logProperties.setProperty("wf2GetConstraintUsers", "false");
		logProperties.setProperty("wF2BindIndex", "false");
		logProperties.setProperty("renameUser", "false");
		logProperties.setProperty("deleteUser", "false");
		logProperties.setProperty("synchronizeUser", "false");
		logProperties.setProperty("updatePassword", "false");
		logProperties.setProperty("getPassword", "false");
		logProperties.setProperty("updatePassword", "false");
		
		try
		{
			// Properties.load reads the key=value text format, decoding an InputStream as ISO
			// 8859-1; each value from the file is stored as given, with no check that it is "true"
			// or "false".
			FileInputStream fis = new FileInputStream(logPropertiesFileName);
			logProperties.load(fis);
			fis.close();
		}
		catch(Exception ex)
		{
			// Any failure, including a missing file, ends here: the message is printed and the
			// method returns normally, so callers cannot tell from it whether the file was
			// applied. Keys parsed before a failure partway through the file stay applied, and
			// every other listed key keeps its "false" default.
			ex.printStackTrace();
			System.out.println("Could not load Work Flow properties file. Please make sure that a properties file named \""+logPropertiesFileName+"is exist and in the correct properties format");
		}
	}
	
	
	
	/**
	 * Copy a file from source to dest
	 * 
	 * @param source	The source
	 * @param dest		The disstination
	 * @throws IOException
	 */
	public static void copyFile(File source, File dest) throws IOException
	{
		// Copies the bytes of source into dest, creating dest or truncating it if it already
		// exists, through a FileChannel transfer rather than a read-and-write loop. Both must be
		// plain files and dest's parent folder must exist; otherwise opening a stream throws and
		// the IOException reaches the caller.
		FileChannel in = null, out = null;
		FileInputStream fis = new FileInputStream(source);
		FileOutputStream fos;
		try
		{
			// If dest cannot be opened, the already opened source stream is closed before the
			// exception is rethrown, so it does not stay open.
			fos = new FileOutputStream(dest);
		}
		catch (IOException ex)
		{
			fis.close();
			throw ex;
		}

		try
		{                    
			in = fis.getChannel();
			out = fos.getChannel();
			// The size is taken once, just before the copy; the transfer writes from position 0 of
			// dest and asks for that many bytes, so bytes added to source after this point are not
			// copied.
			long size = in.size();
			out.transferFrom(in, 0, size);
		}
		finally
		{
			// Runs whether or not the transfer throws, closing the channels and then their
			// streams; a channel is closed only if it was obtained, which is why in and out start
			// as null.
			if (in != null) in.close();
			if (out != null) out.close();
			fis.close();
			fos.close();
		}
	}
	
	/**
	 * Copies source to dest: a plain file is copied byte for byte through copyFile, and a folder
	 * is copied with all its contents, recursing into each subfolder. Files under dest with the
	 * same name as a source file are replaced, while other files already in dest are left in
	 * place, so the result is a merge rather than an exact mirror. For example, copying folder A
	 * holding x.txt and sub/y.txt to a missing B creates B, B/x.txt, B/sub and B/sub/y.txt.
	 */
	public static void copy(File source, File dest) throws IOException
	{
		// A missing source throws before anything is created, so a failed call of this kind leaves
		// dest untouched.
		if (!source.exists())
		{
			throw new IOException("Source file: " + source.getCanonicalPath() + " in not a directory");
		}
		
		// Creates dest, and any missing parents, as directories when dest does not exist and
		// source is a directory.
		if (!dest.exists() && source.isDirectory())
		{
			dest.mkdirs();
		}
		
		if (source.isDirectory())
		{
			File files[] = source.listFiles();
			for (int i = 0; i < files.length; i++)
			{
				File file = files[i];
				// Each child's target keeps the child's own name and only changes the parent:
				// dest's absolute path, a "/" separator, then the name.
				String destPath = dest.getAbsolutePath()+"/"+file.getName();
				File destFile = new File(destPath);
				// Each child target is created (a folder for a folder), or deleted and recreated
				// empty, before the recursive call, so the nested call finds dest existing.
				if(file.isDirectory())
					destFile.mkdirs();
				else if(!destFile.exists())
				{
					destFile.createNewFile();
				}
				else
				{
					destFile.delete();
					destFile.createNewFile();
				}
				// The recursive call handles both kinds of child: a folder goes through the
				// directory branch again, and a plain file reaches copyFile in the else branch.
				copy(file, destFile);
			}
		}
		else
		{
			// Reached for a plain-file source, either from the caller or from the loop above; when
			// called directly, dest's parent folder must already exist.
			copyFile(source,dest);
		}
	}
	
	
	
	
	
	
	
	/**
	 * Copies a folder's contents into dest by handing each child to copy, so subfolders are copied
	 * recursively and same-named files already in dest are replaced. It differs from copy only at
	 * the top level: dest is created as a folder whenever it is missing, whatever kind source is.
	 */
	public static void copyDocunet(File source, File dest, Vector pages) throws IOException
	{
		// A missing source throws before dest is created, so nothing is made on that path.
		if (!source.exists())
		{
			throw new IOException("Source file: " + source.getCanonicalPath() + " in not a directory");
		}
		
		if (!dest.exists())
		{
			dest.mkdirs();
		}
		
		if (source.isDirectory())
		{
			File files[] = source.listFiles();
			for (int i = 0; i < files.length; i++)
			{
				File file = files[i];
				String fName = dest.getAbsolutePath();
				String lName = file.getName();
				String destPath = fName+"/"+lName;
				File destFile = new File(destPath);
				// As in copy, each child target is made first, a folder for a folder and an
				// emptied file otherwise, so the recursive copy finds it in place.
				if(file.isDirectory())
					destFile.mkdirs();
				else if(!destFile.exists())
				{
					destFile.createNewFile();
				}
				else
				{
					destFile.delete();
					destFile.createNewFile();
				}
				copy(file, destFile);
			}
			files = null;
		}
		else
		{
			// A plain-file source is copied straight into dest by copyFile, which truncates dest
			// if it already holds data.
			copyFile(source,dest);
		}
	}
	
	
	/**
	 * 
	 * A function that gets the output name of a zipped page using its real name's extension
	 * 
	 * @param zipedName			The zipped file name to look for
	 * @param vecPages			The pages to search in
	 * @return					Edited filename with its extension
	 */
	private static String getOutputName(String zipedName, Vector vecPages)
	{
		// Maps a stored page name to the name to use for it on output, by finding the page whose
		// virtual name equals zipedName and giving zipedName the extension of that page's real
		// name. For example, with a page whose virtual name is "p7" and real name "scan.tif", "p7"
		// becomes "p7.tif"; a real name "a.tar.gz" contributes only ".gz", since the split is at
		// the last dot. Names ending in ".thumb" are returned unchanged without any search, and
		// every element of vecPages must be an inPage or the cast throws.
		if(zipedName.endsWith(".thumb")) return zipedName;
		
		String filename=null;

		for(int i=0; i<vecPages.size();i++)
		{
			inPage tempPage=(inPage)vecPages.elementAt(i);
			// The first matching page decides the result and later pages with the same virtual
			// name are never looked at; the comparison is case-sensitive.
			if(tempPage.getVirtualName().equals(zipedName))
			{
				filename=tempPage.getName();
				int index=filename.lastIndexOf(".");
				// When the real name has no dot, the real name itself is returned, not zipedName.
				if(index==-1) return filename;
				filename=zipedName+filename.substring(index);
				
				return filename;
			}
		}
		// Reached only when no page matches, so the result is null and callers must handle that.
		return filename;
	}
	
	
	

	/**
	 * Adds the bare names, not paths, of the files in folderName that end in ".thb", in name
	 * order. The check is case-insensitive, so "P1.THB" matches. Names are appended, and
	 * thumbsNames is not cleared first.
	 */
	public static void getThumbsNames(String folderName, Vector thumbsNames) throws IOException
	{
		File folder = new File(folderName);
		// listFiles gives only the folder's direct entries, so thumbnails inside subfolders are
		// not included; entries are not checked for being files, so a subfolder whose name ends in
		// ".thb" is added as well.
		File files[] = folder.listFiles();
		// File.compareTo orders by abstract pathname under the platform's rules, case-sensitive on
		// Unix-like systems and case-insensitive on Windows. Every entry shares the same folder,
		// so this is an order by name, character by character: "p10.thb" sorts before "p2.thb"
		// because '1' comes before '2'.
		java.util.Arrays.sort(files);
		for (int i = 0; i < files.length; i++)
		{
			File file = files[i];
			String fileName = file.getName();
			if(fileName.toLowerCase().endsWith(".thb"))
			{
				thumbsNames.addElement(fileName);
			}
		}
	}
}
