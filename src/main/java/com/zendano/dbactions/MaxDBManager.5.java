package com.zendano.dbactions;

import com.zendano.incommon.ConnectionInfo;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.IndexConstraintPart;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import com.zendano.incommon.Workflow2JobInfo;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Implements DBManager by calling one stored procedure per method; each method takes its own
 * connection from getConnection and closes it in finally, so no connection is held between calls.
 */
public class MaxDBManager extends DBManager {

	/**
	 * Pads on the right by repeating stringtoadd, cutting the result to exactly length; for
	 * example rpad("ab", 5, "xy") gives "abxyx". Input already at or over length is cut, so
	 * rpad("abcdef", 3, "x") gives "abc". A null instring throws NullPointerException.
	 */
	private static String rpad(String instring, int length, String stringtoadd) {
		String retstr = instring;
		if (instring.length() < length) {
			for (int i = instring.length(); i < length; i++) {
				retstr += stringtoadd;
				if (retstr.length() >= length) {
					retstr = retstr.substring(0, length);
					return retstr;
				}
			}
		} else {
			retstr = instring.substring(0, length);
		}
		return retstr;
	}

	/**
	 * Pads on the left so the result is exactly length; for example lpad("7", 3, "0") gives "007".
	 * Longer input keeps its leading characters, so lpad("12345", 3, "0") gives "123", not "345".
	 */
	private static String lpad(String instring, int length, String stringtoadd) {
		String retstr = instring;
		String padding = "";
		if (instring.length() < length) {
			for (int i = instring.length(); i < length; i++) {
				padding += stringtoadd;
				// The padding is trimmed to the gap still left, length minus the input length, so
				// a multi-character stringtoadd never overshoots.
				if (padding.length() >= length - instring.length()) {
					padding = padding.substring(0, length - instring.length());
					break;
				}
			}
			retstr = padding + instring;
		} else {
			retstr = instring.substring(0, length);
		}
		return retstr;
	}

	/*-----------------------------------workflow2
	 * ------------------------------*/
	@Override
	public SPInfo wf2GetSPInfo(int wf2JobId) throws SQLException {
		SPInfo doc = null;
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_wf2GetSPInfo(?)}");
			call.setInt(1, wf2JobId);
			res = call.executeQuery();
			// Only the first row is used; with no rows the method returns null.
			if (res.next()) {
				int sp_id = res.getInt("sp_id");
				int cId = res.getInt("cid");
				String proc_name = res.getString("proc_name");
				String usrName = res.getString("usr");
				String connection = res.getString("conn");
				// The password is passed as an empty string because the procedure returns no
				// password column.
				ConnectionInfo connectionInfo = new ConnectionInfo(cId,
						connection, usrName, "");
				doc = new SPInfo(sp_id, proc_name);
				doc.setConnectionInfo(connectionInfo);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			// The stack trace is printed and the same exception is rethrown, so callers still see
			// the failure.
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
				}
			}

			if (conn != null) {
				try {
					res.close();
					res = null;
				} catch (Exception ex) {
					;
				}
			}

			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}
		return doc;
	}

	@Override
	public Vector<SPParamInfo> wf2GetSPParamInfo(int spId) throws SQLException {

		Vector<SPParamInfo> params = new Vector<SPParamInfo>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_wf2GetSPParamInfo(?)}");
			call.setInt(1, spId);
			res = call.executeQuery();
			params = new Vector<SPParamInfo>();
			// With no rows the method returns an empty Vector, never null.
			while (res.next()) {
				int param_id = res.getInt("param_id");
				String param_name = res.getString("param_name");
				int param_order = res.getInt("param_order");
				int param_type = res.getInt("param_type");
				String param_default_value = res
						.getString("param_default_value");
				// getBoolean yields false for a SQL NULL isbound, so unbound is the default.
				Boolean isbound = res.getBoolean("isbound");
				String bound_value = res.getString("bound_value");
				SPParamInfo paramInfo = new SPParamInfo(param_id, param_name,
						spId, param_type, param_order, param_default_value,
						isbound.booleanValue(), bound_value, 1);
				params.add(paramInfo);
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					conn = null;
				}
			}
		}

		return params;
	}

	@Override
	public Vector wf2getAllUserDocTypes(int userId) throws SQLException {

		Vector types = new Vector();
		types = Sp_GetAllUserDoctypes(userId);
		return types;
	}

	@Override
	public Vector wf2getAppDocTypes(int userId) throws SQLException {
		Vector types = new Vector();
		types = Sp_GetAppUserDoctypes(userId);
		return types;
	}

	@Override
	public Vector getAppDoctypeChilren(int userId, int doctypeID)
			throws SQLException {
		Vector children = new Vector();
		children = Sp_GetAppDoctypeChildren(userId, doctypeID);
		return children;
	}

	@Override
	public Vector wF2GetWorkFlowJobs(int wfId) throws SQLException {
		Vector jobs = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_wf2GetWorkFlowJobs(?)}");
			call.setInt(1, wfId);
			res = call.executeQuery();
			jobs = new Vector();
			while (res.next()) {
				int wf_job_id = res.getInt("wf_job_id");
				int wf_id = res.getInt("wf_id");
				int job_id = res.getInt("job_id");
				int DURATION = res.getInt("DURATION");
				// The accum_amount and accum_time columns feed the job amount and time arguments.
				int job_amount = res.getInt("accum_amount");
				int job_time = res.getInt("accum_time");
				int job_order = res.getInt("job_order");
				int the_job_order = res.getInt("the_job_order");
				int end_job = res.getInt("end_job");
				int sp_id = res.getInt("sp_id");
				String wf_description = res.getString("wf_description");
				String jobDesc = res.getString("description");
				Workflow2JobInfo jobInfo = new Workflow2JobInfo(wf_job_id,
						job_id, jobDesc, job_order, the_job_order, end_job,
						wf_id, wf_description, DURATION, job_amount, job_time,
						sp_id, 0);
				jobs.add(jobInfo);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
				}
			}

			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}

		return jobs;
	}

	@Override
	public Vector<IndexConstraintPart> wf2GetIndexConstraintParts(
			long jobIndexId) throws SQLException {
		Vector<IndexConstraintPart> parts = new Vector<IndexConstraintPart>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try {
			conn = getConnection();
			call = conn
					.prepareCall("{call sp_wf2GetIndexConstraintParts(?)}");
			call.setLong(1, jobIndexId);
			res = call.executeQuery();
			parts = new Vector<IndexConstraintPart>();
			while (res.next()) {
				int constraintdet_id = res.getInt("constraintdet_id");
				int type = res.getInt("type");
				String VALUE = res.getString("VALUE");
				int relation = res.getInt("relation");
				int nextwf_job_id = res.getInt("nextwf_job_id");
				String nextwf_job = res.getString("nextwf_job");
				String index_name = res.getString("index_name");
				res.getInt("index_id");
				int order = res.getInt("det_order");
				// jobIndexId is passed through as the owning index id of each part, since the rows
				// themselves carry no such column.
				IndexConstraintPart dt = new IndexConstraintPart(
						constraintdet_id, VALUE, type, relation, jobIndexId, 0,
						nextwf_job_id, order);
				dt.setNextJobName(nextwf_job);
				dt.setIndexName(index_name);
				parts.add(dt);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					conn = null;
				}
			}
		}

		return parts;
	}

	@Override
	public Vector wf2GetEndJob(int wfId) throws SQLException {

		Vector result = new Vector();
		Vector row = new Vector();

		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{ call SP_WF2GETENDJOB(?) }");
			call.setInt(1, wfId);
			res = call.executeQuery();
			while (res.next()) {
				row = new Vector();
				int jobId = res.getInt("job_id");
				int endJob = res.getInt("end_job");
				// Each row is a two-element Vector of Integer: job_id, then end_job.
				row.addElement(new Integer(jobId));
				row.addElement(new Integer(endJob));
				result.addElement(row);

			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				call = null;
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}
		return result;
	}

	@Override
	public Vector wf2GetTheJobOrder(int wfId) throws SQLException {
		Vector result = new Vector();
		Vector row = new Vector();

		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{ call SP_WF2GETTHEJOBORDER(?) }");
			call.setInt(1, wfId);
			res = call.executeQuery();
			while (res.next()) {
				row = new Vector();
				int jobId = res.getInt("job_id");
				int the_order = res.getInt("the_job_order");
				// Each row is a two-element Vector of Integer: job_id, then the_job_order.
				row.addElement(new Integer(jobId));
				row.addElement(new Integer(the_order));
				result.addElement(row);

			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				call = null;
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}
		return result;
	}

	@Override
	public Vector wf2GetWorkflowShapes(int wfId) throws SQLException {
		return null;
	}

	@Override
	public String wF2SendToNextJob(int taskId, int userId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		String res;
		try {
			conn = getConnection();
			// The function result is registered as parameter 1, so taskId and userId occupy
			// positions 2 and 3.
			call = conn.prepareCall("{? = call sp_WF2SendToNextJob("
					+ taskId + "," + userId + ")}");
			call.registerOutParameter(1, java.sql.Types.VARCHAR);
			call.setInt(2, taskId);
			call.setInt(3, userId);
			call.execute();
			res = call.getString(1);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				call = null;
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}
		return res;
	}

	@Override
	public Vector wf2GetConstraintDetRels(int wfId) throws SQLException {
		Vector result = new Vector();
		Vector row = new Vector();

		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_getWf2ConstraintDetRels(?) }");
			call.setInt(1, wfId);
			res = call.executeQuery();
			while (res.next()) {
				row = new Vector();
				int det1 = res.getInt("det1_id");
				int det2 = res.getInt("det2_id");
				int rel = res.getInt("relation");
				int next = res.getInt("nextwf_job_id");
				// Row layout is [det1_id, relation, det2_id, nextwf_job_id], which differs from
				// the order the columns are read.
				row.addElement(new Integer(det1));
				row.addElement(new Integer(rel));
				row.addElement(new Integer(det2));
				row.addElement(new Integer(next));
				result.addElement(row);

			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				call = null;
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}
		return result;
		
	}
	
	@Override
	public Hashtable getAllUsers(long clientId) throws SQLException {
		Hashtable users = new Hashtable();
		ResultSet res = null;
		ResultSet adminRes = null;
		CallableStatement call = null;
		CallableStatement adminCall = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_getUsers}");
			res = call.executeQuery();
			while (res.next()) {
				FieldSet user = new FieldSet();
				int userID = res.getInt("user_id");
				user.setField("userID", userID);
				user.setField("userName", res.getString("user_name"));
				user.setField("password", res.getString("password"));
				user.setField("roleID", res.getInt("role_id"));
				user.setField("active", res.getInt("active"));
				user.setField("userType", res.getInt("user_type"));
				user.setField("userMode", res.getInt("user_mode"));
				// A second procedure runs per user on the same connection, so its result set is
				// closed before the next user row is read.
				adminCall = conn.prepareCall("{call sp_getAdminDescriptor(?)}");
				adminCall.setInt(1, userID);
				adminRes = adminCall.executeQuery();
				Vector vec = new Vector();
				while (adminRes.next()) {
					FieldSet desc = new FieldSet();
					desc.setField("nodeID", adminRes.getInt("node_id"));
					desc.setField("roleValue", adminRes.getInt("role_value"));
					vec.add(desc);
				}
				adminRes.close();
				adminCall.close();
				// The descriptor list goes in with put rather than setField; users are keyed by
				// the boxed userID.
				user.put("descriptor", vec);
				users.put(userID, user);
			}
		}

		finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
				}
			}

			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}

		}
		return users;
	}

	@Override
	public int addUser(long clientId, FieldSet item) throws SQLException {
		CallableStatement call = null;
		CallableStatement updateCall = null;
		CacheConnection conn = null;
		int res = -1;
		try {
			int i = 0;
			conn = getConnection();
			int roleID = item.getInteger("roleID",0);
			call = conn.prepareCall("{? = call sp_addUser(?,?,?,?,?)}");
			call.registerOutParameter(1, java.sql.Types.INTEGER);
			call.setString(2, item.getString("userName"));
			// A roleID of 0, including a missing roleID, is stored as SQL NULL rather than as role
			// 0.
			if (roleID != 0) {
				call.setInt(3, roleID);
			} else {
				call.setNull(3, Types.INTEGER);
			}
			// A missing active field is sent as SQL NULL, whereas updateUser sends 0 for the same
			// case.
			Integer active = item.getInteger("active");
			if (active != null) {
				call.setInt(4, active);
			} else {
				call.setNull(4, Types.INTEGER);
			}
			call.setInt(5, item.getInteger("userType",0));
			call.setInt(6, item.getInteger("userMode",0));
			call.execute();
			res = call.getInt(1);
			// Only userType 0 carries an admin descriptor; other user types skip the per-node
			// updates.
			if (item.getInteger("userType",0) == 0) {
				// The descriptor must be an Integer array of at least 22 entries; index 0 is never
				// read, entries 1 to 21 become node ids 1 to 21, and a null entry throws when
				// unboxed into val.
				Integer[] descriptor = (Integer[])item.get("descriptor");
				for (int j = 1; j<=21; j++) {
					int val = descriptor[j];
					updateCall = conn.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
					updateCall.setInt(1, j);
					// res is the id the sp_addUser function returned, so descriptor rows go to the
					// user just created.
					updateCall.setInt(2, res);
					updateCall.setInt(3, val);
					updateCall.execute();					
				}				
			}	
			if (updateCall != null) {
				updateCall.close();
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (call != null) {
				try {
					call.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	@Override
	public void updateUser(long clientId, FieldSet item) throws SQLException {
		CallableStatement call = null;
		CallableStatement updateCall = null;
		CacheConnection conn = null;
		int res = -1;
		try {
			int i = 0;
			conn = getConnection();
			call = conn.prepareCall("{call sp_updateUser(?,?,?,?,?,?)}");
			// i advances before every set call so the six parameters land in positions 1 to 6 in
			// this order; adding a parameter means keeping that order in step with the procedure.
			i++;call.setInt(i, item.getInteger("userID"));
			i++; call.setString(i, item.getString("userName"));     
			int roleID = item.getInteger("roleID",0);
			if (roleID != 0) {
				i++; call.setInt(i, roleID);
			} else {
				i++;call.setNull(i, Types.INTEGER);
			}
			i++;call.setInt(i, item.getInteger("active",0));
			i++;call.setInt(i, item.getInteger("userType",0));
			i++;call.setInt(i, item.getInteger("userMode",0));
			call.execute();
			if (item.getInteger("userType",0) == 0) {
				// Same descriptor layout as in addUser: entries 1 to 21 are read, index 0 is not
				// used.
				Integer[] descriptor = (Integer[])item.get("descriptor");
				for (int j=1; j<=21; j++) {
				  int val = descriptor[j];
				  updateCall = conn.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
				  updateCall.setInt(1, j);
				  updateCall.setInt(2, item.getInteger("userID"));
				  updateCall.setInt(3, val);
				  updateCall.execute();					
			    }	
			}		
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (call != null) {
				try {
					call.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}	
	}

	@Override
	public Vector getAdminDescriptor(int userID) throws SQLException {
		Vector<FieldSet> vec = new Vector<FieldSet>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_getAdminDescriptor(?)}");
			call.setInt(1, userID);
			res = call.executeQuery();
			while(res.next()) {
				FieldSet desc = new FieldSet();
				desc.setField("nodeID", res.getInt("node_id"));
				desc.setField("roleValue", res.getInt("role_value"));
				vec.add(desc);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception e) {
				}
			}
			
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
				}
			}

			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return vec;
		
	}

	@Override
	public void wf2CreateXmlShape(int wfId, int wfJobId, String xml, int isJob)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;

		try {
			conn = getConnection();
			call = conn
					.prepareCall("{call sp_createWorkflowXmlShape(?,?,?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, wfJobId);
			call.setString(3, xml);
			// isJob is sent as an int flag rather than a boolean.
			call.setInt(4, isJob);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				call = null;
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}
	}

	@Override
	public Vector wf2GetWorkflowXmlShapes(int wfId) throws SQLException {
		return null;
	}
}
