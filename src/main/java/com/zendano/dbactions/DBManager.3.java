package com.zendano.dbactions;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

import snaq.db.CacheConnection;

/**
 * Base for the stored-procedure calls. Every method opens its own connection through
 * getConnection(), runs one call (moveDocument runs two) and closes both the statement and the
 * connection in finally, so no connection outlives a method call.
 */
public abstract class DBManager  {
	/**
	 * Named after the package, so one logger configuration covers every class in this package.
	 */
	private final static Logger fLogger = 
		Logger.getLogger(
					DBManager.class.getPackage().getName() 
				);

	/**
	 * Runs sp_synchronizeGroup for one group and returns nothing; any SQLException reaches the
	 * caller after it is logged.
	 */
	public void synchronizeGroup(String groupName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "synchronizeGroup",groupName);

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_synchronizeGroup(?)}");

			call.setString(1, groupName);

			// The same message before and after execute brackets the database round trip in the
			// log.
			fLogger.info("sp_synchronizeGroup");
			call.execute();
			fLogger.info("sp_synchronizeGroup");

		} catch (SQLException ex) {
			// The failure is printed to stderr and logged twice, then rethrown unchanged, so
			// callers still see the driver's exception.
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			// Close failures are logged and swallowed, so they never replace an exception already
			// leaving the try block.
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				// conn is still null if getConnection threw; the resulting exception is caught
				// below and only logged, and the original SQLException still propagates.
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "synchronizeGroup");

	}	

	/**
	 * Asks sp_isUserActivated through a BIT output parameter in position 2.
	 */
	public boolean isUserActivated(String userName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "isUserActivated",userName);

		CallableStatement call = null;
		boolean res = false;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_isUserActivated(?,?)}");

			call.setString(1, userName);
			call.registerOutParameter(2, Types.BIT);

			fLogger.info("sp_isUserActivated");
			call.execute();
			fLogger.info("sp_isUserActivated");

			// A SQL NULL output reads as false here, the same as "not activated".
			res = call.getBoolean(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "isUserActivated");

		return res;
	}	

	/**
	 * Passes the user first and the group second, in the order sp_addUserToGroup declares them.
	 */
	public void addUserToGroup(String userName,String groupName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "addUserToGroup");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_addUserToGroup(?,?)}");

			call.setString(1, userName);
			call.setString(2, groupName);

			fLogger.info("sp_addUserToGroup");
			call.execute();
			fLogger.info("sp_addUserToGroup");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "addUserToGroup");

	}		

	/**
	 * Returns the INTEGER output of sp_checkdoctype as is; callers decide what a given count or
	 * code means.
	 */
	public int checDocTypeIfUsed(int docTypeId) throws SQLException {
		fLogger.entering(this.getClass().getName(), "checDocTypeIfUsed", docTypeId);

		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_checkdoctype(?,?)}");

			call.setInt(1, docTypeId);
			call.registerOutParameter(2, Types.INTEGER);

			fLogger.info("sp_checkdoctype");
			call.execute();
			fLogger.info("sp_checkdoctype");

			// getInt yields 0 when the output is SQL NULL, which cannot be told apart from a real
			// 0.
			res = call.getInt(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "checDocTypeIfUsed");

		return res;

	}		

	/**
	 * Renames a document type by id through sp_updatedoctypeName.
	 */
	public void updateDocTypeName(int docTypeId,String docTypeName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updateDocTypeName", docTypeId);

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_updatedoctypeName(?,?)}");

			call.setInt(1, docTypeId);
			call.setString(2, docTypeName);

			fLogger.info("updateDocTypeName");
			call.execute();
			fLogger.info("updateDocTypeName");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "updateDocTypeName");

	}	

	/**
	 * docTypeId and indexID are bound as int and long, matching the setter calls, and the value is
	 * sent as a string whatever the index type.
	 */
	public void updateDocTypeIndex(int docTypeId,long indexID,String IndexValue) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updateDocTypeIndex", docTypeId);

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_updatedocumentIndexValue(?,?,?)}");

			call.setInt(1, docTypeId);
			call.setLong(2, indexID);
			call.setString(3, IndexValue);

			fLogger.info("sp_updatedocumentIndexValue");
			call.execute();
			fLogger.info("sp_updatedocumentIndexValue");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "updateDocTypeIndex");

	}	

	/**
	 * Moves every physical file of a document from oldPhyPath to newPhyPath, then records the new
	 * node in the database. The files are moved first, so if sp_movedocument fails they already
	 * sit under newPhyPath while the database still points to the old node.
	 */
	public void moveDocument(long docId,int nodeID, String oldPhyPath, String newPhyPath) throws SQLException {
		fLogger.entering(this.getClass().getName(), "moveDocument", nodeID);

		CallableStatement call = null;
		CacheConnection conn = null;
		ResultSet res = null;
		try {
			conn = getConnection();

			// The function returns a cursor over the document's files in the first parameter, so
			// the result is read with getObject, not a result set from execute.
			call = conn.prepareCall("{call ? := fn_getdocuallphyslfiles(?)}");

			// -10: driver-specific cursor type
			call.registerOutParameter(1, -10);
			call.setLong(2, docId);

			call.execute();

			// Each row carries a FILE_SOURCE relative name, read twice per row.
			res = (ResultSet) call.getObject(1);
			while (res.next()) {
				// No separator is inserted between the base path and the name. With oldPhyPath
				// "/store/a/" and FILE_SOURCE "p1.tif" the file is "/store/a/p1.tif", but
				// "/store/a" would give "/store/ap1.tif".
				File srcPageFile = new File(oldPhyPath+res.getString("FILE_SOURCE"));
				File destPageFile = new File(newPhyPath+res.getString("FILE_SOURCE"));
				// Rows whose source file does not exist are skipped without a log entry, so a
				// partly moved document can be moved again.
				if(srcPageFile.exists()) { 
					boolean successPage = srcPageFile.renameTo(destPageFile);
					// The loop ends only when renameTo returns true, so this thread keeps retrying
					// until the rename succeeds.
					while(!successPage) {
						successPage = srcPageFile.renameTo(destPageFile);
						fLogger.info("Move page try");
					}
				}
				srcPageFile= null;
				destPageFile = null;
			}
			// The cursor and its statement are closed and call is nulled before call is reused, so
			// finally closes only the second statement.
			res.close();
			call.close();
			call = null;
			res = null;

			// The row is updated on the same connection after all files were handled.
			call = conn.prepareCall("{call sp_movedocument(?,?)}");

			call.setLong(1, docId);
			call.setInt(2, nodeID);

			fLogger.info("sp_movedocument");
			call.execute();
			fLogger.info("sp_movedocument");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "moveDocument");

	}

	/**
	 * Returns the INTEGER output of sp_checkNode, 0 if it is SQL NULL.
	 */
	public int checkNode(long nodeID) throws SQLException {
		fLogger.entering(this.getClass().getName(), "checkNode", nodeID);

		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_checkNode(?,?)}");

			call.setLong(1, nodeID);
			call.registerOutParameter(2, Types.INTEGER);

			fLogger.info("sp_checkNode");
			call.execute();
			fLogger.info("sp_checkNode");

			res = call.getInt(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "checkNode");
		return res;
	}

	/**
	 * Renames one index definition by index id through sp_updatedoctypeIndexName.
	 */
	public void updatedoctypeIndexName(long indexID,String IndexName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updatedoctypeIndexName");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_updatedoctypeIndexName(?,?)}");

			call.setLong(1,indexID);
			call.setString(2,IndexName);

			fLogger.info("sp_updatedoctypeIndexName");
			call.execute();
			fLogger.info("sp_updatedoctypeIndexName");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "updatedoctypeIndexName");

	}	

	/**
	 * Sets the default value of one index definition; the value is passed as a string.
	 */
	public void updatedoctypeIndexDefValue(long indexID,String DefValue) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updatedoctypeIndexDefValue");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_updatedoctypeIndexDefValue(?,?)}");

			call.setLong(1,indexID);
			call.setString(2, DefValue);

			fLogger.info("sp_updatedoctypeIndexDefValue");
			call.execute();
			fLogger.info("sp_updatedoctypeIndexDefValue");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "updatedoctypeIndexDefValue");

	}	

	/**
	 * Stores the sender, receiver and queue name triple through Sp_AddValidity, in that parameter
	 * order.
	 */
	public void addValidity(String sender,String reciever,String QName) throws SQLException {
		fLogger.entering(this.getClass().getName(),"addValidity");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call Sp_AddValidity(?,?,?)}");

			call.setString(1,sender);
			call.setString(2,reciever);
			call.setString(3,QName);

			fLogger.info("Sp_AddValidity");
			call.execute();
			fLogger.info("Sp_AddValidity");

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(),"addValidity");

	}	
	/**
	 * Looks up the queue for a sender and receiver pair through a VARCHAR output parameter.
	 */
	public String getQueueName(String sender,String reciever) throws SQLException {
		fLogger.entering(this.getClass().getName(),"getQueueName");

		String res = "";
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call Sp_GetQueueName(?,?,?)}");

			call.setString(1,sender);
			call.setString(2,reciever);
			call.registerOutParameter(3, Types.VARCHAR);

			fLogger.info("Sp_GetQueueName");
			call.execute();
			fLogger.info("Sp_GetQueueName");

			// res starts as "" but is always overwritten here on success. getString returns null
			// when the output is SQL NULL, so callers can get null rather than "".
			res = call.getString(3);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(),"getQueueName");

		return res;

	}	


	/**
	 * Removes validity by sender and receiver; removeValidityByQueue does the same by queue name.
	 */
	public void removeValidity(String sender,String reciever) throws SQLException {
		fLogger.entering(this.getClass().getName(),"removeValidity");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call Sp_RemoveValidity(?,?)}");

			call.setString(1,sender);
			call.setString(2,reciever);

			fLogger.info("Sp_RemoveValidity");
			call.execute();
			fLogger.info("Sp_RemoveValidity");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(),"removeValidity");

	}	


	public void removeValidityByQueue(String Qname) throws SQLException {
		fLogger.entering(this.getClass().getName(),"removeValidityByQueue");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call Sp_RemoveValidityByQueue(?)}");

			call.setString(1,Qname);

			fLogger.info("Sp_RemoveValidityByQueue");
			call.execute();
			fLogger.info("Sp_RemoveValidityByQueue");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(),"removeValidityByQueue");

	}	
	/**
	 * Returns the INTEGER output of Sp_validityIsUsed for the pair, 0 if it is SQL NULL.
	 */
	public int validityIsUsed(String sender,String reciever) throws SQLException {
		fLogger.entering(this.getClass().getName(),"validityIsUsed");

		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call Sp_validityIsUsed(?,?,?)}");

			call.setString(1,sender);
			call.setString(2,reciever);	
			call.registerOutParameter(3, Types.INTEGER);

			fLogger.info("Sp_validityIsUsed");
			call.execute();
			fLogger.info("Sp_validityIsUsed");

			res = call.getInt(3);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(),"validityIsUsed");

		return res;

	}	


	/**
	 * Same as validityIsUsed, but keyed by queue name with the output in position 2.
	 */
	public int validityIsUsedByQueue(String QName) throws SQLException {
		fLogger.entering(this.getClass().getName(),"validityIsUsedByQueue");

		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call Sp_ValidityIsUsedByQueue(?,?)}");

			call.setString(1,QName);	
			call.registerOutParameter(2, Types.INTEGER);

			fLogger.info("Sp_ValidityIsUsedByQueue");
			call.execute();
			fLogger.info("Sp_ValidityIsUsedByQueue");

			res = call.getInt(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(),"validityIsUsedByQueue");

		return res;

	}	
}
