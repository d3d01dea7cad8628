package com.zendano.dbactions;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Logger;

import snaq.db.CacheConnection;

/**
 * Base class for workflow data access. Each concrete method gets its own connection from
 * getConnection(), calls one stored procedure, and closes the statement and connection before
 * returning. Methods that return Vector are left to subclasses.
 */
public abstract class DBManager {

	/**
	 * One logger for the whole package, named after the package rather than the class. Every
	 * subclass logs under the same name.
	 */
	private static final Logger fLogger = Logger.getLogger(DBManager.class
			.getPackage().getName());

	/**
	 * Runs sp_WF2Report with the four ids bound in argument order. Nothing is returned, and any
	 * SQLException is logged and rethrown.
	 */
	public void wF2Report(int nFldId, int nAccId, int nFonReestr, int nUserId)
			throws SQLException {
		final String m = "wF2Report";
		fLogger.entering(getClass().getName(), m);

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			// JDBC call escape. The driver maps {call ...} to the database's own procedure syntax,
			// and each ? is bound by position below.
			String query = "{call sp_WF2Report(?,?,?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nFldId);
			pStat.setInt(2, nAccId);
			pStat.setInt(3, nFonReestr);
			pStat.setInt(4, nUserId);

			// Logged both before and after execute(). If only one of the pair shows up in the log,
			// the call never returned.
			fLogger.info("sp_WF2Report");
			pStat.execute();
			fLogger.info("sp_WF2Report");

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			// Rethrown after logging so the caller still sees the failure. The finally block
			// releases resources before the exception leaves.
			throw ex;
		} finally {
			// The statement is closed before its connection. Each close has its own try, so a
			// failure closing the statement still lets the connection be closed.
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				// This runs even when getConnection() threw. pConnect is then null, the resulting
				// exception is caught and logged here, and the original SQLException still
				// propagates.
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}

		// Reached only on success. An exception leaves through the rethrow, so failed calls log no
		// exiting record.
		fLogger.exiting(getClass().getName(), m);
	}

	public abstract Vector wF2GetNewTasks(int nDCFolderId, int nUserId)
			throws SQLException;

	public abstract Vector wF2GetUnusedDocTypes() throws SQLException;

	/**
	 * Sets the state of job njobId to nDocStatus through sp_WF2SetTaskState. Only these two values
	 * are bound.
	 */
	public void wF2SetTaskState(int njobId, int nDocStatus, int nUserId)
			throws SQLException {
		final String m = "wF2SetTaskState";
		fLogger.entering(getClass().getName(), m);

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			String query = "{call sp_WF2SetTaskState(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, njobId);
			pStat.setInt(2, nDocStatus);

			fLogger.info("sp_WF2SetTaskState");
			pStat.execute();
			fLogger.info("sp_WF2SetTaskState");

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), m);
	}

	/**
	 * Calls the same procedure as wF2SetTaskState, with the state fixed at 3.
	 */
	public void wF2Finish(int njobId, int nUserId) throws SQLException {

		final String m = "wF2Finish";

		fLogger.entering(getClass().getName(), m);

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			// The extra spaces inside the escape are accepted by the driver and have no effect on
			// the call.
			String query = "{ call  sp_WF2SetTaskState(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, njobId);
			pStat.setInt(2, 3);

			fLogger.info("sp_WF2SetTaskState");
			pStat.execute();
			fLogger.info("sp_WF2SetTaskState");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), m);
	}

	public abstract Vector wF2PendTask(int njobId) throws SQLException;

	/**
	 * This and the methods after it print failures to standard error only and write nothing to the
	 * logger, apart from the few that keep the entering and exiting pattern.
	 */
	public void wF2PendAllTasks(int nDcId) throws SQLException {

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			String query = "{ call  sp_WF2PendAllTasks(?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nDcId);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	public abstract Vector wF2GetPendingTasks(int nDCFolderId, int nUserId)
			throws SQLException;

	public abstract Vector wF2GetNewPendingTasks(int nDCFolderId, int nUserId,
			int nWorkflowId) throws SQLException;

	/**
	 * Binds the document id first and the user id second. Both are logged around execute() as in
	 * the other logged methods.
	 */
	public void wF2UnPendTask(int nDocId, int nUserId) throws SQLException {
		final String m = "wF2UnPendTask";
		fLogger.entering(getClass().getName(), m);

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			String query = "{ call  sp_WF2UnPendTask(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nDocId);
			pStat.setInt(2, nUserId);

			fLogger.info("sp_WF2UnPendTask");
			pStat.execute();
			fLogger.info("sp_WF2UnPendTask");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), m);
	}

	/**
	 * Returns the integer the procedure writes to its second parameter. The procedure decides what
	 * the value means, and the method does not check it.
	 */
	public int wF2CheckWorkFlowIfUsed(int nWorkFlowId) throws SQLException {
		final String m = "wF2CheckWorkFlowIfUsed";
		fLogger.entering(getClass().getName(), m);

		CallableStatement pStat = null;
		int nRes = 0;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			String query = "{call sp_WF2CheckWorkFlowIfUsed(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWorkFlowId);
			pStat.registerOutParameter(2, Types.INTEGER);

			fLogger.info("sp_WF2CheckWorkFlowIfUsed");
			pStat.execute();
			fLogger.info("sp_WF2CheckWorkFlowIfUsed");

			// Read only after execute() has completed. If the call fails, the exception
			// propagates, so a returned value always comes from the procedure.
			nRes = pStat.getInt(2);
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), m);

		return nRes;
	}

	/**
	 * The entry record carries nWfId as its single parameter, which makes calls traceable by
	 * workflow id.
	 */
	public void wF2UnbindUser(int nWfId, int nUserId) throws SQLException {
		final String m = "wF2UnbindUser";
		fLogger.entering(getClass().getName(), m, Integer.valueOf(nWfId));

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			String query = "{ call  sp_WF2UnbindUser(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWfId);
			pStat.setInt(2, nUserId);
			fLogger.info("sp_WF2UnbindUser");
			pStat.execute();
			fLogger.info("sp_WF2UnbindUser");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());

			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), m);
	}

	/**
	 * Binds the workflow id first and the document type id second. Failures are printed and
	 * rethrown.
	 */
	public void wF2UnbindDocType(int nWFId, int nDocTypeId) throws SQLException {

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_WF2UnbindDocType(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWFId);
			pStat.setInt(2, nDocTypeId);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Calls sp_wf2deleteworkflow and turns its integer output into a boolean. Failures propagate
	 * as SQLException rather than returning false.
	 */
	public boolean wF2DeleteWorkFlow(int nWFId) throws SQLException {

		CallableStatement pStat = null;
		boolean bRes = false;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_wf2deleteworkflow(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWFId);
			pStat.registerOutParameter(2, Types.INTEGER);
			pStat.execute();
			final int nCount = pStat.getInt(2);
			// Any positive count gives false, and zero or less gives true. For example, a count of
			// 2 returns false and a count of 0 returns true.
			bRes = nCount <= 0;
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return bRes;
	}

	/**
	 * lIndex is bound with setLong, so the procedure's second argument must accept a 64-bit value.
	 * strJob is passed as given, including null.
	 */
	public void wF2CreateJob(String strJob, long lIndex) throws SQLException {

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_WF2CreateJob(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setString(1, strJob);
			pStat.setLong(2, lIndex);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Deletes the job through sp_WF2DeleteJob with a single id argument. Failures are printed and
	 * rethrown.
	 */
	public void wF2DeleteJob(int nJobId) throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_WF2DeleteJob(?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nJobId);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Binds workflow, job and user ids in that order. wF2UnbindUserFromJob uses the same order.
	 */
	public void wF2BindUserToJob(int nWfId, int nJobId, int nUserId)
			throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_WF2BindUserToJob(?,?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWfId);
			pStat.setInt(2, nJobId);
			pStat.setInt(3, nUserId);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	public void wF2UnbindUserFromJob(int nWfId, int nJobId, int nUserId)
			throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_WF2UnBindUserFromJob(?,?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWfId);
			pStat.setInt(2, nJobId);
			pStat.setInt(3, nUserId);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Six arguments are bound in declaration order, with strTaskNumber last. nDocId is the only
	 * one bound as a long.
	 */
	public void wF2StepTask(int nWfId, long nDocId, int nUserId,
			int nPrevUserId, int nJobId, String strTaskNumber)
			throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_WF2StepTask(?,?,?,?,?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWfId);
			pStat.setLong(2, nDocId);
			pStat.setInt(3, nUserId);
			pStat.setInt(4, nPrevUserId);
			pStat.setInt(5, nJobId);
			pStat.setString(6, strTaskNumber);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Returns the integer output of sp_WF2GetNextJob for nTaskID. A failed call throws instead of
	 * returning 0.
	 */
	public int wF2GetNextJob(int nTaskID) throws SQLException {
		int nRes = 0;
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_WF2GetNextJob(?,?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, nTaskID);
			pStat.registerOutParameter(2, Types.INTEGER);

			pStat.execute();
			nRes = pStat.getInt(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return nRes;
	}

	public abstract Vector wF2GetNextUsers(int nSetTaskId) throws SQLException;

	public void wF2RegisterTask(int nTaskId, int nType, int nUserId)
			throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_WF2RegisterTask(?,?,?)}";

			pStat = pConnect.prepareCall(query);

			// The bind order differs from the argument list. nUserId goes to the second
			// placeholder and nType to the third, so the procedure receives task, user, type.
			pStat.setInt(1, nTaskId);
			pStat.setInt(2, nUserId);
			pStat.setInt(3, nType);

			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public abstract Vector wF2GetSynchronizingTasks(int nFatherTaskId)
			throws SQLException;

	public boolean wF2IsJobSynchronizing(int nTaskID) throws SQLException {
		boolean bRes = false;
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_wf2IsJobSynchronizing(?,?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, nTaskID);
			// The output is registered as BIT and read with getBoolean, so this slot must hold a
			// value the driver can convert to boolean.
			pStat.registerOutParameter(2, Types.BIT);

			pStat.execute();
			bRes = pStat.getBoolean(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return bRes;
	}

	public void wF2PopSynchronizedTasks(int nTaskID) throws SQLException {
		boolean bRes = false;
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_wf2IsJobSynchronizing(?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, nTaskID);
			pStat.execute();

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns the integer output of sp_wf2GetNextWorkFlow. As in wF2GetNextJob, the initial 0 is
	 * only overwritten after execute() succeeds.
	 */
	public int wF2GetNextWorkFlow(int nTaskID) throws SQLException {
		int nRes = 0;
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_wf2GetNextWorkFlow(?,?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, nTaskID);
			pStat.registerOutParameter(2, Types.INTEGER);

			pStat.execute();
			nRes = pStat.getInt(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return nRes;
	}

	/**
	 * Binds the task id first and the workflow id second, matching the argument order.
	 */
	public void wF2RegisterTaskInWorkFlow(int TaskID, int nWorkFlowId)
			throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_wf2RegisterTaskInWorkFlow(?,?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, TaskID);
			pStat.setInt(2, nWorkFlowId);

			pStat.execute();

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public int wF2GetTaskState(int nTaskID) throws SQLException {
		int nRes = 0;
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_wf2GetTaskState(?,?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, nTaskID);
			pStat.registerOutParameter(2, Types.INTEGER);

			pStat.execute();

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		nRes = pStat.getInt(2);

		try {
			if (pStat != null) {
				pStat.close();
				pStat = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			pConnect.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return nRes;
	}

	public void wF2Return(int nTaskId) throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_WF2Return(?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, nTaskId);
			try {
				pStat.execute();
			} catch (SQLException ex) {
				ex.printStackTrace();
				ex.printStackTrace();
				throw ex;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns the integer output of sp_wF2GetPrevUserId for the task. Exceptions propagate after
	 * the statement and connection are closed.
	 */
	public int wF2GetPrevUserId(int nTaskId) throws SQLException {
		CallableStatement pStat = null;
		int nRes = 0;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			String query = "{ call sp_wF2GetPrevUserId(?,?) }";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nTaskId);
			pStat.registerOutParameter(2, Types.INTEGER);

			pStat.execute();
			nRes = pStat.getInt(2);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return nRes;
	}

	public abstract Vector wF2GetJobs() throws SQLException;

	public abstract Vector wF2GetWorkFlowJobs(int nWFID) throws SQLException;

	public abstract Vector wF2GetJobUsers(int nJobID, int nWFID)
			throws SQLException;

}
