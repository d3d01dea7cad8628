/*
 * RMI contract for server methods named for nodes, document types, documents, index values,
 * history and storage records. Every method declares RemoteException as Remote requires, and most
 * also declare SQLException. Arguments and results are passed by serialisation, so the incommon
 * types used here must be serialisable.
 */
package com.zendano.server;

import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inInteger;
import com.zendano.incommon.inNode;
import com.zendano.incommon.inPage;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Vector;

public interface RemoteServerInterface extends Remote {
	public String remoteResponceSayToto() throws RemoteException,
			java.net.UnknownHostException;

	public void remoteResponceCopyNode(int fromNode, int toNode)
			throws RemoteException, java.sql.SQLException;

	/**
	 * Also declares a plain Exception, so callers must catch or rethrow Exception. The Vector is
	 * raw, so its element types are not checked at compile time.
	 */
	public Vector remoteResponcGetNodeChildern(int nodeID)
			throws java.rmi.RemoteException, java.sql.SQLException, Exception;

	public int remoteRespondCreateDocType(String description, String name,
			int minRequired, int maxAllowed, int pageCount, String target,
			String wizardURL, String iconBase64Stream) throws SQLException,
			RemoteException;

	public inDocument remoteRespondCreateDocument(inDocument doc,
			int isFinalVersion) throws RemoteException,
			java.sql.SQLException;

	public void rempteRespondUpdateDocumentIndexValue(long docID,
			long TagIndexID, String Value) throws RemoteException,
			java.sql.SQLException;

	public void remoteRespondAddToHistory(long docID, int action)
			throws SQLException, RemoteException;

	public boolean remoteRespondIsSaveToDb() throws RemoteException;

	public boolean remoteRespondSetUnReachable(long storageId)
			throws SQLException, RemoteException;

	/**
	 * The overload below differs only in lacking the inInteger pages argument; Java picks between
	 * the two by argument list at compile time.
	 */
	public int remoteRespondCreateStorage(long docId, int pageCount,
			String storagePath, inInteger pages, int storageType)
			throws SQLException, RemoteException;

	/**
	 * The byte[] argument is serialised into the call, so the whole array travels in one request.
	 */
	public void remoteRespondAdd(long docId, long storageID, byte[] data)
			throws java.io.IOException, 
			java.rmi.RemoteException, java.sql.SQLException;

	/**
	 * Takes only a string key, with no document or storage ID, and cannot report database errors
	 * because it does not declare SQLException.
	 */
	public void remoteRespondUploadChunk(String randomStr, byte[] data)
			throws java.rmi.RemoteException, java.io.IOException;

	public boolean remoteRespondSetNormal(long storageID)
			throws java.sql.SQLException, 
			java.rmi.RemoteException;

	public long remoteRespondGetStorageID(long clientID, int type)
			throws java.sql.SQLException, 
			java.rmi.RemoteException;

	public String remoteRespondGetFileId(long storageID, int extids) throws java.sql.SQLException, java.rmi.RemoteException;

	public int remoteRespondCreateNode(inNode node, int type)
			throws SQLException, RemoteException;

	public Vector remoteRespondGetDocTypeIndices(int docID, int categoryId, boolean append)
			throws SQLException, RemoteException;

	public void remoteRespondAddPageToStorageDetail(long storageId,
			inPage page, int seconds) throws SQLException, RemoteException;

	public int remoteRespondCreateStorage(long docID, int pageCount,
			String storagePath, int storageType) throws SQLException,
			RemoteException;

	public Vector remoteRespondGetDocumentIndicesValues(long docID,
			long docVersion, int version) throws SQLException,
			java.rmi.RemoteException;

	public boolean remoteRespondIsFormDesignerAttached(int docId) throws SQLException, RemoteException;

	public boolean remoteRespondIsEncryptData() throws SQLException, RemoteException;
	
	public String remoteRespondGetSavePath() throws SQLException, RemoteException;

	/**
	 * This is the only Vector result here that has a declared element type.
	 */
	public Vector<SpecInfo> remoteRespondGetMaskSpecs(long docId,
			int type) throws SQLException, RemoteException;

	public Vector remoteRespondGetDocumentTypes(int categoryId)
			throws RemoteException, SQLException, Exception;
	
}
