/*
 * Holds a connected client's identity, login details and RMI stub, and hands out unique session
 * IDs from a shared usedIDs list kept in ascending order. Subclass constructors call getFreeID,
 * which draws random IDs and falls back to the freeIDs pool. getOut returns an ID to the pool and
 * drops it from usedIDs. Both take the class lock, so reserving and releasing an ID never
 * interleave.
 */
package com.zendano.server;

import com.zendano.inclient.ClientArgument;
import com.zendano.inclient.RemoteClientInterface;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

public class AbstractClientRepresentation {
	String searchTableName;
	private long lastRefresh;

	public String getSearchTableName() {
		return searchTableName;
	}

	public void setSearchTableName(String searchTableName) {
		this.searchTableName = searchTableName;
	}

	RemoteClientInterface remote;
	boolean connected = true;
	long ID;
	private int dbId;
	private int type = -1;
	private String name;
	private String password;
	private String domain;
	private boolean isAdmin;
	private InetAddress address;
	private  static Random r = new SecureRandom();
	/**
	 * Kept in ascending order by addSorted, which binarySearch relies on; it is shared by all
	 * instances under the class lock.
	 */
	private static Vector<Long> usedIDs = new Vector<Long>();
	private static final long SESSION_MIN_IDS = 1000000000;
	/**
	 * Fallback pool that getFreeID offers from and getOut refills, up to MAX_FREE_IDS entries.
	 */
	private  static Vector<Long> freeIDs = new Vector<Long>();
	private static final int MAX_FREE_IDS = 10;
	static {
		freeIDs.add(new Long(12345678));
		freeIDs.add(new Long(12354678));
		freeIDs.add(new Long(12645378));
		freeIDs.add(new Long(17345628));
		freeIDs.add(new Long(82345671));
		freeIDs.add(new Long(187654321));
		freeIDs.add(new Long(287654321));
		freeIDs.add(new Long(387654321));
		freeIDs.add(new Long(487654321));
		freeIDs.add(new Long(587654321));
	}

	/**
	 * Returns the index of value in usedIDs, or -1 when it is absent, because
	 * Collections.binarySearch gives a negative insertion point for a miss.
	 */
	private static int binarySearch(long value) {

		int i = Collections.binarySearch(usedIDs, new Long(value));
		if ((i >= 0) && (i < usedIDs.size()))
			return i;
		else
			return -1;
	}

	private static boolean addSorted(long newId) {
		Long lng = new Long(newId);
		return addSorted(lng);
	}
	
	/**
	 * Inserts before the first larger element so the list stays sorted, and returns false on a
	 * duplicate. Example: adding 7 to [5, 9] gives [5, 7, 9]; adding 9 again returns false.
	 */
	private static boolean addSorted(Long newId)
	{
		try {
			
			for (int i = 0; i < usedIDs.size(); i++) {
				int retVal = usedIDs.get(i).compareTo(newId);
				if(retVal == 0)
					return false;
				if (retVal > 0) {
					usedIDs.add(i, newId);
					return true;
				}
			}
		usedIDs.add(newId);
		return true;	
			
		} catch (Exception e) {
			return  false;
		}
	}

	/**
	 * Every branch of the loop body returns on its first pass. Example with geq_Than 1000000000: l
	 * = 400 gives 1000000400, and l = -400 also gives 1000000400.
	 */
	private  static long generateNewLong(long geq_Than) {
		// random number shifted so that it is not below geq_Than

		long tmp = (geq_Than > 0) ? geq_Than : 0;
		long l = -1;
		do {
			l = r.nextLong();
			if (l >= geq_Than)
				return l;
			if ((l > 0))
				return l + geq_Than;
			return ((-1) * l) + geq_Than;
		}while (true);
	}

	

	/**
	 * Offers the ID back to freeIDs only while the pool holds fewer than MAX_FREE_IDS entries.
	 * The ID is removed from usedIDs.
	 */
	public synchronized long getOut() throws SQLException {
		synchronized (AbstractClientRepresentation.class) {
			if (freeIDs.size() < MAX_FREE_IDS) {
				freeIDs.add(new Long(ID));
			}

			int t = binarySearch(ID);
			if (t >= 0)
				usedIDs.remove(t);
		}
		return ID;
	}

	/**
	 * Because this method is static synchronized, it holds the same class lock as getOut. After
	 * every third failed draw (attempts 3, 6, ...) it also tries freeIDs.get(0), which stays in
	 * the pool. The loop ends only when some addSorted call succeeds.
	 */
	protected synchronized static long  getFreeID() {
		long tmp = -1;
		int attempts = 1;

		do {

			tmp = generateNewLong(SESSION_MIN_IDS);
			if (addSorted(tmp))
				return tmp;
			if (attempts == 3) {
				attempts = 0;
				if (freeIDs.size() > 0) {
					Long tmplng = (Long) freeIDs.get(0);
				if (addSorted(tmplng))
					
					return tmplng.longValue();
				}
			}
			attempts++;
		} while (true);
	}

	public int getDbId() {
		return dbId;
	}

	public int getType() {
		return type;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String toString() {
		return name + " # " + ID;
	}

	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public long getID() {
		return ID;
	}

	public void setID(long ID) {
		this.ID = ID;
	}

	public void setAddress(InetAddress address) {
		this.address = address;
	}

	public InetAddress getAddress() {
		return address;
	}

	public void setRemote(RemoteClientInterface remote) {
		this.remote = remote;
	}

	/**
	 * Once a call fails, connected stays false, and later calls return false without contacting
	 * the remote client.
	 */
	public boolean ping() {
		if (connected) {
			try {
				remote.areYouThere();
			} catch (Exception ex) {
				connected = false;
			}
		}
		return connected;
	}

	public ClientArgument getArgument() throws Exception {
		ClientArgument cr = new ClientArgument(ID, name, 0, dbId, type,
				address);
		return cr;
	}

	void notifyNewOCR(String String1, String StorageId) throws RemoteException 
	{
		remote.notifyNewOCR(String1,StorageId);
	}

	long getLastRefresh() {
		return lastRefresh;
	}

	void setLastRefresh(long lastRefresh) {
		this.lastRefresh = lastRefresh;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	
}
