/*
 * Gives an administrator client the server-side maintenance operations: sessions and clients,
 * document types and indices, users and groups, security bindings, masks, two workflow models,
 * logs, settings, backup and restore. Nearly every method forwards to the inherited `server`
 * reference, usually prefixed with the session ID from getSessionID(), so a successful login or
 * the credentialed constructor must come first. Failures follow one pattern: the exception is
 * logged, only the listed types (mostly RemoteException and SQLException) are rethrown, and
 * anything else is swallowed and a default value is returned. Methods that take a Vector append
 * the server's results to it rather than returning them.
 */
package com.zendano.inclient;

import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.LogInfo;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.OperationInfo;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.security.UnAuthenticatedUserException;
import com.zendano.server.DataBaseIsDisconnectedException;
import com.zendano.utilities.Logger;
import com.zendano.workflow.WorkFlowAdministrator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidSearchFilterException;

/**
 * Administrator-flavoured client that reuses inClient's connection and session handling and adds
 * the workflow-administration contract.
 */
public class inAdministrator extends inClient implements WorkFlowAdministrator {

	/**
	 * Tracks the outcome of the most recent constructor, login or setConnected call. Nothing in
	 * this class consults it before making a server call.
	 */
	private boolean connected;

	/**
	 * Writes the default value for each of the thirteen server-setting keys into p. setProperty
	 * replaces any value already present for these keys and leaves other keys untouched. Eleven
	 * flags default to the string "false" and the two version limits default to "50". These are
	 * the same string forms that the set* methods below send to the server.
	 */
	public static void initProperties(Properties p) {
		p.setProperty("searchWithinUnautherizedDocuments", "false");
		p.setProperty("storageOnHD", "false");
		p.setProperty("encryptData", "false");
		p.setProperty("showUnreachableNodes", "false");
		p.setProperty("showUnreachableDocs", "false");
		p.setProperty("connectUsersIfFaildToConnectToDB", "false");
		p.setProperty("deleteOnExpiry", "false");
		p.setProperty("purgeOnExpiry", "false");
		p.setProperty("allowMultipleOpen", "false");
		p.setProperty("allowSaveIfMultipleOpen", "false");
		p.setProperty("getPendingWFTasksFirstly", "false");
		p.setProperty("totalVersionsPerDocument", "50");
		p.setProperty("totalVersionsPerUser", "50");
	}

	/**
	 * Passes the credentials to inClient's constructor. If that returns without throwing, the
	 * client type is set to 2 and the instance is marked connected. If it throws, the exception
	 * propagates and no object exists, so the flag is never seen in a false state.
	 */
	public inAdministrator(String Server, int Port, String UserName, String Password, String DomainName)
			throws RemoteException, NotBoundException, MalformedURLException, AlreadyBoundException, IOException,
			SQLException, UnAuthenticatedUserException, InvalidAttributeValueException, AuthenticationException,
			InvalidSearchFilterException, InvalidNameException, CommunicationException, NameNotFoundException,
			NamingException, Exception {
		super(Server, Port, UserName, Password, DomainName);
		setType(2);
		setConnected(true);
	}

	/**
	 * Builds a client with no credentials, so connected starts false and stays false until login
	 * returns 0 or setConnected is called.
	 */
	public inAdministrator() throws RemoteException, NotBoundException, MalformedURLException, AlreadyBoundException,
			IOException, SQLException, UnAuthenticatedUserException, InvalidAttributeValueException,
			AuthenticationException, InvalidSearchFilterException, InvalidNameException, CommunicationException,
			NameNotFoundException, NamingException, Exception {

		super();
		setType(2);
		setConnected(false);
	}

	/**
	 * Delegates authentication to inClient and maps its integer result onto the connected flag.
	 * Only 0 sets it true: a result of 3, for example, sets it false and is returned unchanged. If
	 * super.login throws, the flag keeps its previous value, because neither assignment runs.
	 */
	@Override
	public int login(String ServerName, int ServerPort, String UserName, String Password, String DomainName,
			boolean log) throws RemoteException, NotBoundException, MalformedURLException, AlreadyBoundException,
			IOException, UnAuthenticatedUserException, DataBaseIsDisconnectedException, InvalidAttributeValueException,
			AuthenticationException, InvalidSearchFilterException, InvalidNameException, CommunicationException,
			NameNotFoundException, NamingException, Exception {
		System.out.println("BEGIN : inAdministrator.login()");
		int res = super.login(ServerName, ServerPort, UserName, Password, DomainName, log);
		if (res == 0) {
			setConnected(true);
		} else {
			setConnected(false);
		}
		return res;
	}

	/**
	 * Reports the cached flag only and makes no server round trip. Neither logout overload in this
	 * class resets it.
	 */
	public boolean connected() {
		return connected;
	}

	public void setConnected(boolean c) {
		this.connected = c;
	}

	/**
	 * Returns the server's chunk size. A non-remote failure is logged and 0 is returned, so a 0
	 * result cannot by itself be told apart from a swallowed failure.
	 */
	@Override
	public int getChunkSize() throws RemoteException {
		int res = 0;
		try {
			res = server.getChunkSize();
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
		return res;
	}

	/**
	 * The Hashtable is created up front so that a swallowed non-remote failure returns an empty
	 * table instead of null. Although the method declares Exception, only RemoteException escapes.
	 */
	public Hashtable getClientsIDs() throws RemoteException, Exception {
		Hashtable res = new Hashtable();
		try {
			res = server.getClientsIDs();
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;

		}
		return res;
	}

	/**
	 * Falls back to the empty string when the server call fails with anything other than
	 * RemoteException.
	 */
	public String getDataBaseName() throws RemoteException {
		String res = "";
		try {
			res = server.getDBName();
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
		return res;
	}

	@Override
	public String toString() {
		// Builds the label from the locally held connection fields and never contacts the server.
		// For example, host "srv1", domain "CORP" and port 1099 give "srv1 : CORP : 1099".
		String res = this.getServerName() + " : " + this.getDomainName() + " : " + this.getServerPort();
		return res;
	}

	/**
	 * Ends the session identified by clientid rather than this client's own session, passing false
	 * as the second server argument. Of the declared exceptions, only RemoteException and
	 * SQLException are rethrown.
	 */
	public void logout(long clientid) throws RemoteException, SQLException {
		try {
			System.out.println("inAdministrator.logout(long clientId)");
			server.logOut(clientid, false);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Wraps inClient's own logout. RemoteException and SQLException are rethrown. Any other
	 * exception from super.logout, including NotBoundException or an IOException that is not a
	 * RemoteException, is logged and swallowed.
	 */
	@Override
	public void logout(boolean log) throws RemoteException, SQLException, NotBoundException, IOException {
		try {
			System.out.println("inAdministrator.logout(boolean log)");
			super.logout(log);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Hands the log file name to the server unchanged. No session ID is sent, and only
	 * RemoteException is rethrown.
	 */
	public void setLogFileName(String log) throws RemoteException, IOException {
		try {
			server.setLog(log);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;

		}
	}

	/**
	 * Wraps whatever getLogContents returns in a new String. On a swallowed failure the result is
	 * the empty string, not null.
	 */
	public String getLogContent() throws RemoteException, IOException {
		String res = "";
		try {
			res = new String(server.getLogContents());
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
		return res;
	}

	/**
	 * The ID is read from docType inside the try. A null docType therefore raises a
	 * NullPointerException that is logged and swallowed, and the method returns false.
	 */
	public boolean deleteDocType(inDocumentType docType) throws SQLException, RemoteException {
		boolean res = false;
		try {
			res = server.deleteDocType(this.getSessionID(), docType.getID());
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Unlike the other overload, the session ID is fetched before the try. Any exception from
	 * getSessionID reaches the caller directly, without being logged.
	 */
	public boolean deleteDocType(int docTypeId) throws SQLException, RemoteException {
		long SessionID = this.getSessionID();
		boolean res = false;
		try {
			res = server.deleteDocType(SessionID, docTypeId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Returns the server's database URL, or "" after a swallowed non-remote failure.
	 */
	public String getDBUrl() throws RemoteException {
		String res = "";
		try {
			res = server.getDBUrl();
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
		return res;
	}

	/**
	 * Sends this client's own session ID where the overload below sends an explicit client ID. An
	 * empty array, never null, is returned when a non-remote failure is swallowed.
	 */
	public String[] getClientIPs() throws RemoteException, UnknownHostException {
		String res[] = new String[0];
		try {
			res = server.getClientIPs(this.getSessionID());
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof UnknownHostException)
				throw (UnknownHostException) ex;
		}
		return res;
	}

	/**
	 * Looks up the IP addresses of another client by its ID. UnknownHostException from the server
	 * is rethrown along with RemoteException.
	 */
	public String[] getClientIPs(long clientId) throws RemoteException, UnknownHostException {
		String res[] = new String[0];
		try {
			res = server.getClientIPs(clientId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof UnknownHostException)
				throw (UnknownHostException) ex;
		}
		return res;
	}

	/**
	 * Returns "" on a swallowed failure. Both RemoteException and UnknownHostException reach the
	 * caller.
	 */
	public String getClientHostIP(long clientId) throws RemoteException, UnknownHostException {
		String res = "";
		try {
			res = server.getClientHostIP(clientId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof UnknownHostException)
				throw (UnknownHostException) ex;
		}
		return res;
	}

	/**
	 * This is one of the few lookups whose fallback is null rather than an empty object, so
	 * callers must null-check the result.
	 */
	public InetAddress getClientAddress(long clientId) throws RemoteException {
		InetAddress res = null;
		try {
			res = server.getClientAddress(clientId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
		return res;
	}

	/**
	 * Unlike the long overload, only RemoteException is rethrown here. An UnknownHostException
	 * from the server is logged and "" is returned, even though the signature still declares it.
	 */
	public String getClientHostIP() throws RemoteException, UnknownHostException {
		String res = "";
		try {
			res = server.getClientHostIP(this.getSessionID());
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
		return res;
	}

	/**
	 * Returns the server's integer answer for the document type, or 0 when a non-remote, non-SQL
	 * failure is swallowed.
	 */
	public int checDocTypeIfUsed(int docTypeId) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.checDocTypeIfUsed(this.getSessionID(), docTypeId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Renames the document type under this session. Since nothing is returned, success is known
	 * only by the absence of an exception.
	 */
	public void updateDocTypeName(int docTypeId, String docTypeName) throws SQLException, RemoteException {
		try {
			server.updateDocTypeName(this.getSessionID(), docTypeId, docTypeName);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Same wrapping as checDocTypeIfUsed, but keyed by a long node ID. A swallowed failure yields
	 * 0.
	 */
	public int checkNode(long nodeID) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.checkNode(this.getSessionID(), nodeID);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Changes the display name of one document-type index, identified by its long index ID.
	 */
	public void updatedoctypeIndexName(long indexID, String IndexName) throws SQLException, RemoteException {
		try {
			server.updatedoctypeIndexName(this.getSessionID(), indexID, IndexName);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Sends the new default value as a string, whatever the index's type.
	 */
	public void updatedoctypeIndexDefValue(long indexID, String DefValue) throws SQLException, RemoteException {
		try {
			server.updatedoctypeIndexDefValue(this.getSessionID(), indexID, DefValue);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Asks the server for its domain name. This is distinct from the inherited getDomainName used
	 * by toString, which reads the locally stored value.
	 */
	public String GetDomainName() throws RemoteException {
		String res = "";
		try {
			res = server.GetDomainName();
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
		return res;
	}

	/**
	 * Returns the database host reported by the server, or "" on a swallowed failure.
	 */
	public String getDBServer() throws RemoteException {
		String res = "";
		try {
			res = server.getDBServer();
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
		return res;
	}

	/**
	 * The first server call sits outside the try, so an exception it raises reaches the caller
	 * unlogged. If it succeeds, the second call inside the try replaces res.
	 */
	public String getDBUserName() throws RemoteException {
		String res = server.getDBUserName();
		try {
			res = server.getDBUserName();
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
		return res;
	}

	/**
	 * Clears the log under this session. SQLException is rethrown, but an IOException that is not
	 * a RemoteException is logged and swallowed.
	 */
	public void clearLogFile() throws RemoteException, IOException, SQLException {
		try {
			server.clearLogFile(this.getSessionID());
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Returns 0 when a non-remote failure is swallowed.
	 */
	public int getDBPort() throws RemoteException {
		int res = 0;
		try {
			res = server.getDBPort();
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
		return res;
	}

	/**
	 * Registers the sender/receiver pair together with the queue name QName. The pair is what
	 * removeValidity, getQueueName and validityIsUsed later use as the key.
	 */
	public void addValidity(String sender, String receiver, String QName)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.addValidity(this.getSessionID(), sender, receiver, QName);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Removes by the sender/receiver pair. removeValidityByQueue removes by queue name instead.
	 */
	public void removeValidity(String sender, String receiver)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.removeValidity(this.getSessionID(), sender, receiver);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Removes validity entries by queue name alone, without naming a sender or receiver.
	 */
	public void removeValidityByQueue(String QName)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.removeValidityByQueue(this.getSessionID(), QName);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * As in getDBUserName, the first lookup runs outside the try, so its failures propagate
	 * unlogged. A successful first lookup is then repeated inside the try.
	 */
	public String getQueueName(String sender, String receiver)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		String res = server.getQueueName(this.getSessionID(), sender, receiver);
		try {
			res = server.getQueueName(this.getSessionID(), sender, receiver);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Returns false when a non-remote, non-SQL failure is swallowed, which is the same value as a
	 * genuine "not used".
	 */
	public boolean validityIsUsed(String sender, String receiver)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		boolean res = false;
		try {
			res = server.validityIsUsed(this.getSessionID(), sender, receiver);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Appends to V without clearing it, so reusing a Vector accumulates old rows. A null V, or a
	 * null list from the server, makes addAll throw a NullPointerException that is logged and
	 * swallowed, leaving V unchanged.
	 */
	public void getSenderQueuesAndReceivers(String sender, Vector V)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			V.addAll(server.getSenderQueuesAndReceivers(this.getSessionID(), sender));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Mirrors the method above, filling V with the server's receiver-side result for the given
	 * name. The same append and null behaviour applies.
	 */
	public void getReceiverQueuesAndSenders(String sender, Vector V)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			V.addAll(server.getReceiverQueuesAndSenders(this.getSessionID(), sender));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Sends groupInfo to the server's addDocunetGroup under this session. This method writes
	 * nothing back into groupInfo itself and returns nothing.
	 */
	public void getRelativeGroupInfo(GroupInfo groupInfo)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.addDocunetGroup(this.getSessionID(), groupInfo);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Storage rows for the document/user pair are appended to v, following the same append-only
	 * contract as the other Vector-filling methods.
	 */
	public void getStorageInfo(int docId, int userId, Vector v)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {

		try {
			v.addAll(server.getStorageInfo(this.getSessionID(), docId, userId));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Returns 0 after a swallowed failure, so 0 should not be taken as a real storage ID without
	 * checking the logs.
	 */
	public long getStorageId(int docId, int userId) throws SQLException, RemoteException,
			DataBaseIsDisconnectedException {
		long res = 0;
		try {
			res = server.getStorageID(this.getSessionID(), docId, userId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * A default RoleInfo is built first and returned as-is if a non-remote, non-SQL failure is
	 * swallowed.
	 */
	public RoleInfo getRoleInfo(int roleId) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		RoleInfo res = new RoleInfo();
		try {
			res = server.getRoleInfo(this.getSessionID(), roleId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Users and groups are addressed by name here, whereas deleteGroup and setUserActivated use
	 * numeric IDs.
	 */
	public void removeUserFromGroup(String userName, String groupName)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.removeUserFromGroup(this.getSessionID(), userName, groupName);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Name-based counterpart of removeUserFromGroup, sent under this session.
	 */
	public void addUserToGroup(String userName, String groupName)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.addUserToGroup(this.getSessionID(), userName, groupName);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Deletes the group by ID. Nothing is returned, so only an exception signals failure.
	 */
	public void deleteGroup(int groupId) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.deleteGroup(this.getSessionID(), groupId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Sends the activation state as a boolean, so the same call both activates and deactivates a
	 * user.
	 */
	public void setUserActivated(int userId, boolean activated)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setUserActivated(this.getSessionID(), userId, activated);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Shares the server's bindUserMachine with unbindUserMachine below. This method passes true as
	 * the final flag.
	 */
	public void bindUserMachine(int userId, String machine)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.bindUserMachine(this.getSessionID(), userId, machine, true);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Same server call as bindUserMachine, with the final flag set to false.
	 */
	public void unbindUserMachine(int userId, String machine)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.bindUserMachine(this.getSessionID(), userId, machine, false);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}

	}

	/**
	 * Appends the machines bound to userName to v. A null v is swallowed after logging.
	 */
	public void getUserMachines(String userName, Vector v)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			v.addAll(server.getUserMachines(this.getSessionID(), userName));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Implements the workflow-administrator contract. Users of workflow wfID are appended to v.
	 */
	@Override
	public void wFGetUsers(int wfID, Vector v)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {

		try {
			v.addAll(server.wFGetUsers(this.getSessionID(), wfID));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Sends state as a raw integer. Its meaning is defined on the server.
	 */
	public void wFSetUserState(int wfID, int userId, int state)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.wFSetUserState(this.getSessionID(), wfID, userId, state);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Sets the user's subID for workflow wfID. As with the other void workflow setters, failure
	 * shows only as an exception.
	 */
	public void wFSetUserSub(int wfID, int userId, int subID)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.wFSetUserSub(this.getSessionID(), wfID, userId, subID);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Returns the server's next active user for the task, or 0 on a swallowed failure.
	 */
	public int wFGetNextActiveUser(int taskID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		int res = 0;
		try {
			res = server.wFGetNextActiveUser(this.getSessionID(), taskID);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Same fallback as wFGetNextActiveUser. It differs only in the server method called.
	 */
	public int wFGetNextUser(int taskID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		int res = 0;
		try {
			res = server.wFGetNextUser(this.getSessionID(), taskID);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Pending documents for the workflow/user pair are appended to v.
	 */
	public void wFGetPendingDocuments(int wfID, int userId, Vector v)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			v.addAll(server.wFGetPendingDocuments(this.getSessionID(), wfID, userId));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Appends every workflow the server returns for this session.
	 */
	public void wFGetWorkFlows(Vector v) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			v.addAll(server.wFGetWorkFlows(this.getSessionID()));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Returns the server-assigned ID of the new workflow, or 0 when creation fails with a
	 * swallowed exception.
	 */
	public int wFCreateWorkFlow(String name) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		int res = 0;
		try {
			res = server.wFCreateWorkFlow(this.getSessionID(), name);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Despite declaring Exception, only RemoteException and SQLException escape. wfOrder and
	 * startingJobId are forwarded in the same positions as in the server call.
	 */
	public void wFBindDocType(int wFId, int docTypeId, boolean isTimed, int wfOrder, int startingJobId)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException, Exception {
		try {
			server.wFBindDocType(this.getSessionID(), wFId, docTypeId, isTimed, wfOrder, startingJobId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Binds the user to the job within workflow wFId, under this session.
	 */
	public void wFBindUser(int wFId, int jobId, int userId)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.wFBindUser(this.getSessionID(), wFId, jobId, userId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Returns false both when the server refuses the delete and when a non-remote, non-SQL failure
	 * is swallowed.
	 */
	public boolean wfDeleteWorkFlow(int wfid) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		boolean res = false;
		try {
			res = server.wfDeleteWorkFlow(this.getSessionID(), wfid);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Each server-setting setter below forwards its string unchanged and sends no session ID. The
	 * strings use the forms written by initProperties, such as "false" or "50". Only
	 * RemoteException is rethrown.
	 */
	public void setSearchWithinUnautherizedDocuments(String s) throws RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setSearchWithinUnautherizedDocuments(s);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
	}

	/**
	 * Same forwarding pattern as setSearchWithinUnautherizedDocuments, for the encryptData
	 * setting.
	 */
	public void setEncryptData(String s) throws RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setEncryptData(s);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
	}

	/**
	 * Sends the showUnreachableNodes value as a string.
	 */
	public void setShowUnreachableNodes(String s) throws RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setShowUnreachableNodes(s);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
	}

	/**
	 * Sends the showUnreachableDocs value as a string.
	 */
	public void setShowUnreachableDocs(String s) throws RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setShowUnreachableDocs(s);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
	}

	/**
	 * Sends the connectUsersIfFaildToConnectToDB value as a string.
	 */
	public void setConnectUsersIfFaildToConnectToDB(String s) throws RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setConnectUsersIfFaildToConnectToDB(s);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
	}

	/**
	 * Sends deleteOnExpiry. purgeOnExpiry is a separate setting with its own setter below.
	 */
	public void setDeleteOnExpiry(String s) throws RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setDeleteOnExpiry(s);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
	}

	/**
	 * Sends purgeOnExpiry as a string.
	 */
	public void setPurgeOnExpiry(String s) throws RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setPurgeOnExpiry(s);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
	}

	/**
	 * Sends allowMultipleOpen. allowSaveIfMultipleOpen is set independently below.
	 */
	public void setAllowMultipleOpen(String s) throws RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setAllowMultipleOpen(s);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
	}

	/**
	 * Sends allowSaveIfMultipleOpen as a string.
	 */
	public void setAllowSaveIfMultipleOpen(String s) throws RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setAllowSaveIfMultipleOpen(s);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
	}

	/**
	 * Sends totalVersionsPerUser. The value is a numeric string such as "50", the default in
	 * initProperties.
	 */
	public void setTotalVersionsPerUser(String s) throws RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setTotalVersionsPerUser(s);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
	}

	/**
	 * Sends getPendingWFTasksFirstly as a string.
	 */
	public void setGetPendingWFTasksFirstly(String s) throws RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setGetPendingWFTasksFirstly(s);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}
	}

	/**
	 * A separate call from the set* methods. RemoteException and an IOException from the server
	 * are rethrown.
	 */
	public void storeProperties() throws RemoteException, IOException, DataBaseIsDisconnectedException {
		try {
			server.storeProperties();
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof IOException)
				throw (IOException) ex;
		}
	}

	/**
	 * Starts from an empty Properties object, so a swallowed non-remote, non-IO failure returns no
	 * keys rather than null.
	 */
	public Properties getProperties() throws RemoteException, IOException, DataBaseIsDisconnectedException {
		Properties res = new Properties();
		try {
			res = server.getProperties();
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof IOException)
				throw (IOException) ex;
		}
		return res;
	}

	/**
	 * fileName and isTape are forwarded unchanged. The server's RemoteException, SQLException,
	 * IOException and ClassNotFoundException propagate.
	 */
	public void backup(String fileName, boolean isTape)
			throws RemoteException, IOException, ClassNotFoundException, SQLException, DataBaseIsDisconnectedException {
		try {
			// The session ID is prepended before the two caller arguments.
			server.backup(this.getSessionID(), fileName, isTape);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
			if (ex instanceof IOException)
				throw (IOException) ex;
			if (ex instanceof ClassNotFoundException)
				throw (ClassNotFoundException) ex;
		}
	}

	/**
	 * The server expects fileName after the database administrator credentials, so the caller's
	 * argument order is rearranged in the call below. Keep that mapping intact when editing either
	 * signature.
	 */
	public void restore(String fileName, String dbAdminName, String dbAdminPass, String dbName, String serviceName,
			boolean isTape) throws RemoteException, IOException, ClassNotFoundException, SQLException, DataBaseIsDisconnectedException {
		try {
			server.restore(this.getSessionID(), dbAdminName, dbAdminPass, fileName, dbName, serviceName, isTape);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
			if (ex instanceof IOException)
				throw (IOException) ex;
			if (ex instanceof ClassNotFoundException)
				throw (ClassNotFoundException) ex;
		}
	}

	/**
	 * Creates a job for the first workflow model and returns its ID, or 0 after a swallowed
	 * failure.
	 */
	public int wFCreateJob(String name) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		int res = 0;
		try {
			res = server.wFCreateJob(this.getSessionID(), name);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Deletes a first-model job by ID under this session.
	 */
	public void wFDeleteJob(int jobId) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.wFDeleteJob(this.getSessionID(), jobId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Pairs with wFUnbindUserFromJob, which takes the same three IDs.
	 */
	public void wFBindUserToJob(int wfId, int jobId, int userId)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.wFBindUserToJob(this.getSessionID(), wfId, jobId, userId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Removes one user from the job. wFUnbindUsersFromJob removes all of them at once.
	 */
	public void wFUnbindUserFromJob(int wfId, int jobId, int userId)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.wFUnbindUserFromJob(this.getSessionID(), wfId, jobId, userId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Reverses wFBindDocType for the workflow/doc-type pair.
	 */
	public void wFUnbindDocType(int wfId, int docTypeId)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.wFUnbindDocType(this.getSessionID(), wfId, docTypeId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Appends every first-model job to V.
	 */
	public void wfGetJobs(Vector V) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			V.addAll(server.wfGetJobs(this.getSessionID()));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Appends only the jobs bound to workflow wfId.
	 */
	public void wfGetWorkFlowJobs(int wfId, Vector V)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			V.addAll(server.wfGetWorkFlowJobs(this.getSessionID(), wfId));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * jobOrder sets the job's position in the workflow. wFSetJobOrder changes it later.
	 */
	public void wFBindJobToWorkFlow(int wfId, int jobId, int jobOrder)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.wFBindJobToWorkFlow(this.getSessionID(), wfId, jobId, jobOrder);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Users bound to the job in the given workflow are appended to V.
	 */
	public void wFGetJobUsers(int wfid, int jobId, Vector V)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			V.addAll(server.wFGetJobUsers(this.getSessionID(), wfid, jobId));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Workflows bound to the document type are appended to V.
	 */
	public void wFGetDocTypeWorkFlows(int docTypeId, Vector V)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			V.addAll(server.wFGetDocTypeWorkFlows(this.getSessionID(), docTypeId));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Appends the server's full document-type list for workflow use.
	 */
	public void wfGetAllDoctypes(Vector V) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			V.addAll(server.wfGetAllDoctypes(this.getSessionID()));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Reverse lookup: the workflows that contain jobId are appended to v.
	 */
	public void wFGetJobWorkFlows(int jobId, Vector v)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			v.addAll(server.wFGetJobWorkFlows(this.getSessionID(), jobId));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Updates an existing doc-type binding, identified by docTypeWorkFlowId, with a new starting
	 * job and order.
	 */
	public void updateWorkFlowDocType(int wfId, int newStartingJobInfoId, int docTypeWorkFlowId, int newOrder)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.updateWorkFlowDocType(this.getSessionID(), wfId, newStartingJobInfoId, docTypeWorkFlowId, newOrder);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Unlike most wrappers, this call sends no session ID, only the workflow and job IDs. The same
	 * holds for the role, job-order and refresh calls that follow.
	 */
	public void wFUnbindUsersFromJob(int wfId, int jobId)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.wFUnbindUsersFromJob(wfId, jobId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Renames the role without a session ID.
	 */
	public void updateRoleName(int roleID, String newName)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.updateRoleName(roleID, newName);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Sends the role's new integer value without a session ID.
	 */
	public void updateRoleValue(int roleID, int newVal)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.updateRoleValue(roleID, newVal);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Detaches the job from the workflow without a session ID.
	 */
	public void wFUnbindJobFromWorkFlow(int wfId, int jobId)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.wFUnbindJobFromWorkFlow(wfId, jobId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Changes the position set by wFBindJobToWorkFlow, without a session ID.
	 */
	public void wFSetJobOrder(int wfId, int jobId, int jobOrder)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.wFSetJobOrder(wfId, jobId, jobOrder);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Asks the server to refresh its workflows. Neither a session nor arguments are passed.
	 */
	public void refreshWrokFlows() throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.refreshWorkFlows();
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Returns an empty Vector rather than null if a non-remote, non-SQL failure is swallowed.
	 */
	public Vector getHosts() throws RemoteException, SQLException {
		Vector res = new Vector();
		try {
			res = server.getHosts();
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Lists tables of an arbitrary database described by the connection arguments, not the
	 * server's own database. ClassNotFoundException is declared but, like anything other than
	 * RemoteException or SQLException, is swallowed.
	 */
	public void getDBTables(int dbKind, String dbUrl, String dbhost, String dbPort, String userName, String password,
			Vector<String> v) throws SQLException, RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException {

		try {
			v.addAll(server.getDBTables(dbKind, dbUrl, dbhost, dbPort, userName, password));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	public void getTableColumns(int dbKind, String dbUrl, String dbhost, String dbPort, String userName,
			String password, String tableName, Vector<String> v)
					throws SQLException, RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException {
		try {
			v.addAll(server.getTableColumns(dbKind, dbUrl, dbhost, dbPort, userName, password, tableName));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Requests the same table listing as getDBTables and discards it. The caller therefore learns
	 * only whether the connection succeeded, through a rethrown SQLException or RemoteException.
	 */
	public void connectToDb(int dbKind, String dbUrl, String dbhost, String dbPort, String userName, String password)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException {

		try {
			server.getDBTables(dbKind, dbUrl, dbhost, dbPort, userName, password);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * The filter values are forwarded as strings, along with the integer done, and the matching
	 * entries are appended to v.
	 */
	public void getLog(String selectedServers, String selectedUsers, String selectedUserHosts, String timeBefore,
			String timeAfter, String selectedOperations, int done, Vector<LogInfo> v)
					throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			v.addAll(server.getLogInfo(this.getSessionID(), selectedServers, selectedUsers, selectedUserHosts,
					timeBefore, timeAfter, selectedOperations, done));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}

	}

	/**
	 * Deletes the log under this session. clearLogFile is a separate operation.
	 */
	public void deleteLog() throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			server.deleteLog(this.getSessionID());
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Appends the server's operation list. This call sends no session ID.
	 */
	public void getOperations(Vector<OperationInfo> v) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			v.addAll(server.getOperations());
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Creates a second-model workflow from name and oldWfId, returning the new ID or 0.
	 */
	public int wF2CreateWorkFlow(String name, int oldWfId) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.wF2CreateWorkFlow(this.getSessionID(), name, oldWfId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * The server call has an extra order slot, in the same position as wfOrder in wFBindDocType.
	 * This wrapper always fills it with 0 and places maxTime after it.
	 */
	public int wF2BindDocType(int wFId, int docTypeId, boolean isTimed, int maxTime)
			throws SQLException, RemoteException, Exception {
		int res = 0;
		try {
			res = server.wF2BindDocType(this.getSessionID(), wFId, docTypeId, isTimed, 0, maxTime);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Renames the user identified by userId under this session.
	 */
	public void renameUser(int userId, String newName) throws SQLException, RemoteException {
		try {
			server.renameUser(this.getSessionID(), userId, newName);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Returns the server's integer result for the deletion, or 0 after a swallowed failure.
	 */
	public int deleteUser(int userId) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.deleteUser(this.getSessionID(), userId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Users are identified by name here, unlike renameUser and deleteUser, which take IDs.
	 */
	public void synchronizeUser(String userName) throws SQLException, RemoteException {
		try {
			server.synchronizeUser(this.getSessionID(), userName);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * The cryptographic exceptions are declared but never rethrown. Only RemoteException and
	 * SQLException leave the catch.
	 */
	public void updatePassword(int userId, String newPassword) throws SQLException, RemoteException, BadPaddingException,
			IllegalBlockSizeException, UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeySpecException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
		try {
			server.updatePassword(this.getSessionID(), userId, newPassword);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Forwards only the file name to the server's canDelete, with no session ID.
	 */
	public void youCanDelete(String fileName) throws SQLException, RemoteException {
		try {
			server.canDelete(fileName);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}

	}

	/**
	 * Adds no behaviour: all three arguments go straight to inClient.download, and its result and
	 * exceptions are unchanged.
	 */
	@Override
	public long download(inDocument document, String fileName, boolean declareOpened)
			throws IOException, SQLException, RemoteException, DataBaseIsDisconnectedException, Exception {

		return super.download(document, fileName, declareOpened);
	}

	/**
	 * Sets whether the index accepts nulls.
	 */
	public void updateIndexNullable(long indexId, boolean nullable) throws SQLException, RemoteException {
		try {
			server.updateIndexNullable(this.getSessionID(), indexId, nullable);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Sets the index's uniqueness flag, passed in as distinct.
	 */
	public void updateIndexUnique(long indexId, boolean distinct) throws SQLException, RemoteException {
		try {
			server.updateIndexUnique(this.getSessionID(), indexId, distinct);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Attaches the constraint named consName to the index.
	 */
	public void updateIndexConstraints(long indexId, String consName) throws SQLException, RemoteException {
		try {
			server.updateIndexConstraints(this.getSessionID(), indexId, consName);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Appends the stored procedures of the external database described by the connection
	 * arguments. No session ID is sent.
	 */
	public void getDBSPs(int dbKind, String dbUrl, String dbhost, String dbPort, String userName, String password,
			Vector<SPInfo> v) throws SQLException, RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException {
		try {
			v.addAll(server.getDBSPs(dbKind, dbUrl, dbhost, dbPort, userName, password));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Fetches parameters for the routine named by tableName in the external database and appends
	 * them to v.
	 */
	public void getSPParams(int dbKind, String dbUrl, String dbhost, String dbPort, String userName, String password,
			String tableName, Vector<SPParamInfo> v)
					throws SQLException, RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException {
		try {
			v.addAll(server.getSPParams(dbKind, dbUrl, dbhost, dbPort, userName, password, tableName));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Passes null as the final value argument. The five-argument overload further down sends a
	 * caller-supplied value instead.
	 */
	public int wF2BindIndexToJob(int wFId, int jobId, long IndexId, int role) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.wF2BindIndexToJob(this.getSessionID(), wFId, jobId, IndexId, role, null);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Binds a group to the second-model job record wFJobId.
	 */
	public void wF2BindGroup(int wFJobId, int groupId) throws SQLException, RemoteException {
		try {
			server.wF2BindGroup(this.getSessionID(), wFJobId, groupId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Binds a single user to the second-model job record.
	 */
	public void wF2BindUser(int wFJobId, int userId) throws SQLException, RemoteException {
		try {
			server.wF2BindUser(this.getSessionID(), wFJobId, userId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Links the job's index to the procedure parameter parmId.
	 */
	public void wf2bindJobIndexToParam(int wfJobId, long indexId, int parmId) throws SQLException, RemoteException {
		try {
			server.wf2bindJobIndexToParam(this.getSessionID(), wfJobId, indexId, parmId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Returns the server-assigned connection ID. createStoredProcedure takes this ID as
	 * connectionId.
	 */
	public int createConnection(String url, String userName, String passWord) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.createConnection(this.getSessionID(), url, userName, passWord);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Returns the new procedure's ID, which createParameter takes as storedProcedureId and
	 * wf2bindJobToSP takes as spId.
	 */
	public int createStoredProcedure(String name, int connectionId) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.createStoredProcedure(this.getSessionID(), name, connectionId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Every argument is forwarded unchanged after the session ID. The result is the new
	 * parameter's ID, or 0.
	 */
	public int createParameter(String name, int storedProcedureId, int order, int type, String val, boolean bound,
			String pattern) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.createParameter(this.getSessionID(), name, storedProcedureId, order, type, val, bound,
					pattern);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Attaches the procedure spId to the second-model job record wfJobId.
	 */
	public void wf2bindJobToSP(int wfJobId, int spId) throws SQLException, RemoteException {
		try {
			server.wf2bindJobToSP(this.getSessionID(), wfJobId, spId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Appends all second-model jobs, kept separate from wfGetJobs.
	 */
	public void wf2GetJobs(Vector V) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			V.addAll(server.wf2GetJobs(this.getSessionID()));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Second-model counterpart of wFCreateJob. It returns the ID, or 0 after a swallowed failure.
	 */
	public int wF2CreateJob(String name) throws SQLException, RemoteException, DataBaseIsDisconnectedException {

		int res = 0;
		try {
			res = server.wF2CreateJob(this.getSessionID(), name);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Appends masks to v. The no-argument overload below returns them in a new Vector instead.
	 */
	public void getMasks(Vector v) throws RemoteException, SQLException {
		try {
			v.addAll(server.getMasks(this.getSessionID()));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * The document-type and index security calls that follow take the session ID, a target ID and
	 * a group or user ID. The bind variants add an integer allow value.
	 */
	public void deleteDocTypeGroupSecurityInfo(int docTypeId, int groupId) throws RemoteException, SQLException {
		try {
			server.deleteDocTypeGroupSecurityInfo(this.getSessionID(), docTypeId, groupId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}

	}

	/**
	 * Sends allow as a raw integer, whose meaning is defined on the server.
	 */
	public void bindDocTypeGroupSecurityInfo(int docTypeId, int groupId, int allow) throws RemoteException, SQLException {
		try {
			server.bindDocTypeGroupSecurityInfo(this.getSessionID(), docTypeId, groupId, allow);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}

	}

	/**
	 * Index-level counterpart of deleteDocTypeGroupSecurityInfo, keyed by a long index ID.
	 */
	public void deleteIndexGroupSecurityInfo(long indexId, int groupId) throws RemoteException, SQLException {
		try {
			server.deleteIndexGroupSecurityInfo(this.getSessionID(), indexId, groupId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}

	}

	/**
	 * Binds a group's allow value to the index.
	 */
	public void bindIndexGroupSecurityInfo(long indexId, int groupId, int allow) throws RemoteException, SQLException {
		try {
			server.bindIndexGroupSecurityInfo(this.getSessionID(), indexId, groupId, allow);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Sets the single documents node for the doc type. Shortcut nodes are managed with the add and
	 * delete calls below.
	 */
	public void setDocTypeDocumentsPath(int doctypeId, int nodeId) throws RemoteException, SQLException {
		try {
			server.setDocTypeDocumentsPath(this.getSessionID(), doctypeId, nodeId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Adds a shortcut node. deleteDocTypeShortcutsPath removes one by the same pair of IDs.
	 */
	public void addDocTypeShortcutsPath(int doctypeId, int nodeId) throws RemoteException, SQLException {
		try {
			server.addDocTypeShortcutsPath(this.getSessionID(), doctypeId, nodeId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Removes the shortcut entry for the doctype/node pair.
	 */
	public void deleteDocTypeShortcutsPath(int doctypeId, int nodeId) throws RemoteException, SQLException {
		try {
			server.deleteDocTypeShortcutsPath(this.getSessionID(), doctypeId, nodeId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}

	}

	/**
	 * Returns an empty Vector, not null, when a non-remote, non-SQL failure is swallowed.
	 */
	public Vector getMasks() throws RemoteException, SQLException {
		Vector res = new Vector();
		try {
			res = server.getMasks(this.getSessionID());
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Adds nothing: inClient's result and exceptions pass straight through.
	 */
	@Override
	public Vector getMaskSpecs(int maskId) throws RemoteException, SQLException {
		return super.getMaskSpecs(maskId);
	}

	/**
	 * The user-level security calls mirror the group-level ones, with a user ID in place of the
	 * group ID.
	 */
	public void deleteDocTypeUserSecurityInfo(int docTypeId, int userId) throws RemoteException, SQLException {
		try {
			server.deleteDocTypeUserSecurityInfo(this.getSessionID(), docTypeId, userId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Binds the user's allow value to the doc type.
	 */
	public void bindDocTypeUserSecurityInfo(int docTypeId, int userId, int allow) throws RemoteException, SQLException {
		try {
			server.bindDocTypeUserSecurityInfo(this.getSessionID(), docTypeId, userId, allow);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Deletes the user's security entry on the index.
	 */
	public void deleteIndexUserSecurityInfo(long indexId, int userId) throws RemoteException, SQLException {
		try {
			server.deleteIndexUserSecurityInfo(this.getSessionID(), indexId, userId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Binds the user's allow value to the index.
	 */
	public void bindIndexUserSecurityInfo(long indexId, int userId, int allow) throws RemoteException, SQLException {

		try {
			server.bindIndexUserSecurityInfo(this.getSessionID(), indexId, userId, allow);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * ttlInfo is passed as an opaque string and expirationOp as a raw integer, both forwarded
	 * unchanged.
	 */
	public void setDoctypeTTL(int doctypeid, String ttlInfo, int expirationOp) throws RemoteException, SQLException {
		try {
			server.setDoctypeTTL(this.getSessionID(), doctypeid, ttlInfo, expirationOp);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}

	}

	/**
	 * A default MaskInfo is returned if a non-remote, non-SQL failure is swallowed.
	 */
	public MaskInfo getDocTypeMask(int docypeId) throws RemoteException, SQLException {
		MaskInfo res = new MaskInfo();
		try {
			res = server.getDocTypeMask(this.getSessionID(), docypeId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Sets the index's display order within its doc type.
	 */
	public void updatedoctypeIndexOrder(long indexId, int order) throws SQLException, RemoteException {
		try {
			server.updatedoctypeIndexOrder(this.getSessionID(), indexId, order);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Deletes a second-model job.
	 */
	public void wF2DeleteJob(int jobId) throws SQLException, RemoteException, DataBaseIsDisconnectedException {

		try {
			server.wF2DeleteJob(this.getSessionID(), jobId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Renames a second-model workflow.
	 */
	public void wf2UpdateWorkFlowName(int wfID, String wfName) throws SQLException, RemoteException {
		try {
			server.wf2UpdateWorkFlowName(this.getSessionID(), wfID, wfName);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Clears a mask's specifications. deleteMask removes the mask itself.
	 */
	public void removeMaskSpecs(int maskId) throws SQLException, RemoteException {
		try {
			server.removeMaskSpecs(this.getSessionID(), maskId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Deletes the mask. isMaskUsed reports whether it is still referenced.
	 */
	public void deleteMask(int maskId) throws SQLException, RemoteException {
		try {
			server.deleteMask(this.getSessionID(), maskId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Creates an unnamed constraint and returns its ID, or 0. The overload below takes a name.
	 */
	public int createConstraint() throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.createConstraint(this.getSessionID());
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Appends the values of one column in an external table to v.
	 */
	public void getTableColumnData(int dbKind, String dbUrl, String dbhost, String dbPort, String userName,
			String password, String tableName, String columnName, Vector<String> v)
					throws SQLException, RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException {
		try {
			v.addAll(server.getTableColumnData(dbKind, dbUrl, dbhost, dbPort, userName, password, tableName,
					columnName));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * The three subnode strings are forwarded unchanged in prefix, infix and postfix order.
	 */
	public void setDoctypeSubNode(int doctypeid, String subnodePrefix, String subnodeInfix, String subnodePostfix)
			throws SQLException, RemoteException {
		try {
			server.setDoctypeSubNode(this.getSessionID(), doctypeid, subnodePrefix, subnodeInfix, subnodePostfix);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Named variant of createConstraint, with the same 0 fallback.
	 */
	public int createConstraint(String name) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.createConstraint(this.getSessionID(), name);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Creates a part of constraintId and returns its ID. The nine-argument overload further down
	 * adds detRelOrder.
	 */
	public int createConstraintPart(int constraintId, int JobIndexId, int wfId, int nextJobId, String val, int type,
			int relation) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.createConstraintPart(this.getSessionID(), constraintId, JobIndexId, wfId, nextJobId, val,
					type, relation);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Returns "" if the name lookup fails with a swallowed exception.
	 */
	public String wf2GetWfJobName(int jobId) throws SQLException, RemoteException {
		String jobName = "";
		try {
			jobName = server.wf2GetWFJobName(this.getSessionID(), jobId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return jobName;
	}

	/**
	 * Forwards the workflow, constraint and job-index IDs.
	 */
	public void resetWorkFlow2(int wfId, int constraintId, int JobIndexId) throws SQLException, RemoteException {
		try {
			server.resetWorkFlow2(this.getSessionID(), wfId, constraintId, JobIndexId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * The expiry date is passed as a string and is not parsed by this client.
	 */
	public void setDocTypeExpiryDate(int doctypeId, String date) throws SQLException, RemoteException {
		try {
			server.setDocTypeExpiryDate(this.getSessionID(), doctypeId, date);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Sets the doc type's functional flag.
	 */
	public void setDocTypeFunctional(int doctypeId, boolean functional) throws SQLException, RemoteException {
		try {
			server.setDocTypeFunctional(this.getSessionID(), doctypeId, functional);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Links childDoctypeId under doctypeId. removeDocTypeChild undoes the link.
	 */
	public void addDocTypeChild(int doctypeId, int childDoctypeId) throws SQLException, RemoteException {
		try {
			server.addDocTypeChild(this.getSessionID(), doctypeId, childDoctypeId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}

	}

	/**
	 * Removes the parent/child link.
	 */
	public void removeDocTypeChild(int doctypeId, int childDoctypeId) throws SQLException, RemoteException {
		try {
			server.removeDocTypeChild(this.getSessionID(), doctypeId, childDoctypeId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Returns a default SPInfo if a non-remote, non-SQL failure is swallowed.
	 */
	public SPInfo wf2GetSPInfo(int WF2JobId) throws SQLException, RemoteException {
		SPInfo res = new SPInfo();
		try {
			res = server.wf2GetSPInfo(this.getSessionID(), WF2JobId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Appends the parameters of procedure spId to v.
	 */
	public void wf2GetSPParamInfo(int spId, Vector<SPParamInfo> v) throws SQLException, RemoteException {
		try {
			v.addAll(server.wf2GetSPParamInfo(this.getSessionID(), spId));
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Pins the extra inClient argument to true for every administrator call.
	 */
	@Override
	public void getDocTypeIndices(int DocType, Vector V) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		getDocTypeIndices(DocType, V, true);
	}

	/**
	 * Unlike the server-setting setters above, this one is not among the keys that initProperties
	 * fills. It is forwarded the same way.
	 */
	public void setConsiderMaskInCopyDocType(String s) throws RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setConsiderMaskInCopyDocType(s);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}

	}

	/**
	 * Forwarded string setting, handled like setConsiderMaskInCopyDocType.
	 */
	public void setDeleteIndexFromUsedDocType(String s) throws RemoteException, DataBaseIsDisconnectedException {
		try {
			server.setDeleteIndexFromUsedDocType(s);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
		}

	}

	/**
	 * Returns the server's integer answer, or 0 after a swallowed failure.
	 */
	public int isMaskUsed(int maskId) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.isMaskUsed(this.getSessionID(), maskId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Records a shape for the job at coordinates x and y in workflow wfId.
	 */
	public void wf2CreateShape(int wfId, int jobId, int x, int y) throws SQLException, RemoteException {
		try {
			server.wf2CreateShape(this.getSessionID(), wfId, jobId, x, y);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Clears the stored shapes for the workflow.
	 */
	public void wf2ResetWorkflowShapes(int wfId) throws SQLException, RemoteException {
		try {
			server.wf2ResetWorkflowShapes(this.getSessionID(), wfId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Returns an empty Vector after a swallowed non-remote, non-SQL failure.
	 */
	public Vector wf2GetWorkflowShapes(int wfId) throws SQLException, RemoteException {
		Vector V = new Vector();
		try {
			V = server.wf2GetWorkflowShapes(this.getSessionID(), wfId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return V;
	}

	/**
	 * Five-argument form: val is forwarded where the four-argument overload sends null.
	 */
	public int wF2BindIndexToJob(int wFId, int jobId, long IndexId, int role, String val)
			throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.wF2BindIndexToJob(this.getSessionID(), wFId, jobId, IndexId, role, val);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Returns "" when the lookup fails with a swallowed exception.
	 */
	public String wf2getJobIndexVal(int wf2JobIndexId) throws SQLException, RemoteException {
		String val = "";
		try {
			val = server.wf2getJobIndexVal(this.getSessionID(), wf2JobIndexId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return val;
	}

	/**
	 * Declares no exceptions and catches everything, RemoteException included. A lost connection
	 * therefore yields an empty Vector instead of an error.
	 */
	public Vector wf2GetTheJobOrder(int wfid) {
		Vector V = new Vector();
		try {
			V = server.wf2GetTheJobOrder(this.getSessionID(), wfid);
		} catch (Exception ex) {
			Logger.log(ex);
		}
		return V;
	}

	/**
	 * Same catch-all handling as wf2GetTheJobOrder: any failure, remote ones included, returns an
	 * empty Vector.
	 */
	public Vector wf2GetEndJob(int wfid) {
		Vector V = new Vector();
		try {
			V = server.wf2GetEndJob(this.getSessionID(), wfid);
		} catch (Exception ex) {
			Logger.log(ex);
		}
		return V;
	}

	/**
	 * Forwards detRelOrder as the extra final server argument.
	 */
	public int createConstraintPart(int constraintId, int JobIndexId, int wfId, int nextJobId, String val, int type,
			int relation, int detRelOrder) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.createConstraintPart(this.getSessionID(), constraintId, JobIndexId, wfId, nextJobId, val,
					type, relation, detRelOrder);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Returns 0 after a swallowed failure.
	 */
	public int wf2GetIndexOrder(int wfIndexId) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.wf2GetIndexOrder(this.getSessionID(), wfIndexId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Returns the next-job ID for the index, or 0 after a swallowed failure.
	 */
	public int wf2GetIndexNextJob(int wfIndexId) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = server.wf2GetIndexNextJob(this.getSessionID(), wfIndexId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return res;
	}

	/**
	 * Returns an empty Vector after a swallowed failure.
	 */
	public Vector wf2GetConstraintDetRels(int wfId) throws SQLException, RemoteException {
		Vector V = new Vector();
		try {
			V = server.wf2GetConstraintDetRels(this.getSessionID(), wfId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return V;

	}

	/**
	 * Relates two constraint parts, det1Id and det2Id, through relation and routes to nextJobId.
	 */
	public void createConstraintDetRel(int wfId, int det1Id, int relation, int det2Id, int nextJobId)
			throws SQLException, RemoteException {
		try {
			server.createConstraintDetRel(this.getSessionID(), wfId, det1Id, relation, det2Id, nextJobId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}

	}

	/**
	 * The XML is forwarded as an unparsed string. isJob is passed as an integer.
	 */
	public void wf2CreateXmlShape(int wfId, int jobId, String xml, int isJob) throws SQLException, RemoteException {
		try {
			server.wf2CreateXmlShape(this.getSessionID(), wfId, jobId, xml, isJob);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Clears the workflow's XML shapes, kept separately from those cleared by
	 * wf2ResetWorkflowShapes.
	 */
	public void wf2ResetWorkflowXmlShapes(int wfId) throws SQLException, RemoteException {
		try {
			server.wf2ResetWorkflowXmlShapes(this.getSessionID(), wfId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
	}

	/**
	 * Same empty-Vector fallback as wf2GetWorkflowShapes.
	 */
	public Vector wf2GetWorkflowXmlShapes(int wfId) throws SQLException, RemoteException {
		Vector V = new Vector();
		try {
			V = server.wf2GetWorkflowXmlShapes(this.getSessionID(), wfId);
		} catch (Exception ex) {
			Logger.log(ex);
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof SQLException)
				throw (SQLException) ex;
		}
		return V;
	}

}
