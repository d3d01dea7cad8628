package com.zendano.dbactions;
import com.zendano.incommon.DocTypeGroupSecurityInfo;
import com.zendano.incommon.DocTypeUserSecurityInfo;
import com.zendano.incommon.IndexGroupSecurityInfo;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inNode;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of DBManager. Each query calls a stored function that returns a ref
 * cursor. Each row is mapped to a value object and collected in a Vector. SQL failures are printed
 * and rethrown. Cursor, statement and connection are closed in that order on every path.
 */
public class OracleDBManager extends DBManager
{

	@Override
	public Vector getDocTypeGroupSecurityInfo(int docType) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
			// The function's return value takes parameter 1, so inputs start at 2. The raw Oracle
			// connection supplies the CURSOR out type and the Oracle row types.
			call = oracleCon.prepareCall("{call ?:= sp_getDocTypeGroupsSecurity(?)}");
			// The cursor must be registered before execute so that getObject(1) yields it as a
			// ResultSet.
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, docType);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				int group_id = res.getInt("group_id");
				String group_name = res.getString("group_name");
				// getInt returns 0 when the role is SQL NULL.
				int role = res.getInt("role");
				DocTypeGroupSecurityInfo sec = new DocTypeGroupSecurityInfo(docType, group_id, group_name, role);
				v.add(sec);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			// Close failures are swallowed so they never replace the rethrown SQLException or the
			// vector being returned. The connection is closed last, after the cursor and statement
			// that use it.
			if (res != null)
			{
				try
				{
					res.close();
				}
				catch (Exception ex1)
				{
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}

	@Override
	public Vector getAbsoluteDocTypeGroupSecurityInfo(int docType) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getDocTypeAbsGrpsSecurity(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, docType);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				int group_id = res.getInt("group_id");
				String group_name = res.getString("group_name");
				// The absolute variant's cursor names the role column roleVal, not role.
				int role = res.getInt("roleVal");
				DocTypeGroupSecurityInfo sec = new DocTypeGroupSecurityInfo(docType, group_id, group_name, role);
				v.add(sec);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if (res != null)
			{
				try
				{
					res.close();
				}
				catch (Exception ex1)
				{
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}

	@Override
	public Vector getIndexGroupSecurityInfo(long indexId) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getIndexGroupsSecurity(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setLong(2, indexId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				int group_id = res.getInt("group_id");
				String group_name = res.getString("group_name");
				int role = res.getInt("role");
				IndexGroupSecurityInfo sec = new IndexGroupSecurityInfo(indexId, group_id, group_name, role);
				v.add(sec);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if (res != null)
			{
				try
				{
					res.close();
				}
				catch (Exception ex1)
				{
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}

	@Override
	public Vector getAbsoluteIndexGroupSecurityInfo(long indexId) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getIndexAbsGrpsSecurity(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setLong(2, indexId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				int group_id = res.getInt("group_id");
				String group_name = res.getString("group_name");
				// Role column is roleVal here, as in the other absolute lookups.
				int role = res.getInt("roleVal");
				IndexGroupSecurityInfo sec = new IndexGroupSecurityInfo(indexId, group_id, group_name, role);
				v.add(sec);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if (res != null)
			{
				try
				{
					res.close();
				}
				catch (Exception ex1)
				{
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}

	@Override
	public Vector wf2getSeenDocTypes(int userId) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getUserDoctypes(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				// Each row is a single object with attributes 0 to 12 in a fixed order. The three
				// flags treat any positive number as true.
				STRUCT struct = (STRUCT) res.getObject(1);
				Object[] attrs = struct.getAttributes();
				String wfDescription = (String) attrs[0];
				int wfId = ((BigDecimal) attrs[1]).intValue();
				int doctype_id = ((BigDecimal) attrs[2]).intValue();
				boolean isTimed = ((BigDecimal) attrs[3]).intValue() > 0;
				int maxTime = ((BigDecimal) attrs[4]).intValue();
				String doctype_name = (String) attrs[5];
				boolean isFDAttached = ((BigDecimal) attrs[6]).intValue() > 0;
				int folderId = ((BigDecimal) attrs[7]).intValue();
				String folderPath = (String) attrs[8];
				// TTL comes back as text and is stored without parsing.
				String TTL = (String) attrs[9];
				int TTLAction = ((BigDecimal) attrs[10]).intValue();
				int maskId = ((BigDecimal) attrs[11]).intValue();
				int role = ((BigDecimal) attrs[12]).intValue();
				inDocumentType doctype = new inDocumentType(doctype_id, doctype_name, isFDAttached);
				doctype.setWfId(wfId);
				doctype.setWfName(wfDescription);
				doctype.setTimed(isTimed);
				doctype.setMaxTime(maxTime);
				doctype.setFolderId(folderId);
				doctype.setFolderPath(folderPath);
				doctype.setTtl(TTL);
				doctype.setTtlAction(TTLAction);
				// Relies on getMask() returning an existing mask object; only its id is set here.
				doctype.getMask().setMaskId(maskId);
				doctype.setRole(role);
				v.add(doctype);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if (res != null)
			{
				try
				{
					res.close();
				}
				catch (Exception ex1)
				{
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}

	@Override
	public Vector wf2GetUserTasks(int userId) throws SQLException
	{
        Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ?:= sp_wf2getUserTasks(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, userId);
            call.execute();
			res = (ResultSet) call.getObject(1);
			
			WorkFlow2Task workFlowTask;
			v = new Vector();
			
			while (res.next())
			{
					// Each row holds one Oracle object whose attributes are read by position, so
					// these indices must follow the attribute order of that object type. NUMBER
					// attributes arrive as BigDecimal, and intValue drops any fraction, so 3.9
					// becomes 3.
					STRUCT struct = (STRUCT) res.getObject(1);
					Object[] attrs = struct.getAttributes();
					int taskId = ((BigDecimal) attrs[0]).intValue();
					int wfd = ((BigDecimal) attrs[1]).intValue();
					int doId = ((BigDecimal) attrs[2]).intValue();
					int user_Id;
					// A null attribute makes intValue throw. The task then gets user 0 instead of
					// the whole list failing.
					try
					{
						user_Id = ((BigDecimal) attrs[3]).intValue();
					}
					catch (Exception ex)
					{
						user_Id = 0;
					}
					int status = ((BigDecimal) attrs[4]).intValue();
					String startdate = (String) attrs[5];
					String enddate = (String) attrs[6];
					int prevUserId;
					// A null previous user becomes -1, which keeps it apart from the 0 used for a
					// missing current user.
					try
					{
						prevUserId = ((BigDecimal) attrs[7]).intValue();
					}
					catch (Exception ex)
					{
						prevUserId = -1;
					}
					int pending_order;
					// A null pending order also becomes -1.
					try
					{
						pending_order = ((BigDecimal) attrs[8]).intValue();
					}
					catch (Exception ex)
					{
						pending_order = -1;
					}
					int job_id = ((BigDecimal) attrs[9]).intValue();
					String task_number = (String) attrs[10];
					String wfDescription = (String) attrs[11];
					String userName = (String) attrs[12];
					String documentName = (String) attrs[13];
					String prevUserName;
					// Casting null does not throw, so a null name stays null. Only a non-String
					// value falls back to the empty string.
					try
					{
						prevUserName = (String) attrs[14];
					}
					catch (Exception exz)
					{
						prevUserName = "";
					}
					int userOrder = ((BigDecimal) attrs[15]).intValue();
					// Any positive number counts as true; 0 or a negative value is false.
					boolean isLast = ((BigDecimal) attrs[16]).intValue() > 0;
					String jobDescription = (String) attrs[17];
					workFlowTask = new WorkFlow2Task(taskId, wfd, doId, user_Id, status, startdate, enddate, prevUserId, wfDescription, userName, documentName, prevUserName, userOrder, isLast, jobDescription, pending_order, job_id, task_number);
					v.add(workFlowTask);
				
			}
			
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
            throw ex;
		}
		finally
		{
			if (res != null)
			{
				try
				{
					res.close();
				}
				catch (Exception ex1)
				{
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
    }

	@Override
	public Vector<inNode> getDocTypeShortcutsPaths(int doctypeId, int userId) throws SQLException
	{
		Vector<inNode> v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{ call ? := sp_getDocTypeShortcutsPaths(?,?) }");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, doctypeId);
			call.setInt(3, userId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			v = new Vector<>();
			while (res.next())
			{
				STRUCT struct = (STRUCT) res.getObject(1);
				Object[] attrs = struct.getAttributes();
				int nodeId = ((BigDecimal) attrs[0]).intValue();
				String nodName = (String) attrs[1];

				int parentNodId = 0;
				// A null parent is printed and left at 0, so such a node looks like one whose
				// parent id is 0.
				try
				{
					parentNodId = ((BigDecimal) attrs[2]).intValue();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				int nodType = ((BigDecimal) attrs[3]).intValue();
				int role = ((BigDecimal) attrs[4]).intValue();
				inNode node = new inNode(parentNodId, nodeId, nodName, 0l, nodType, role);
				v.add(node);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (res != null)
			{
				try
				{
					res.close();
				}
				catch (Exception ex)
				{
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
				}
			}
			if (conn != null)
			{
				try
				{
					conn.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
		return v;
	}

	@Override
	public Vector<WorkFlow2Task> wF2SearchTask(int userId, int wfId, int status, int today, String fDate, String tDate) throws SQLException
	{
        Vector<WorkFlow2Task> v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
			// Six inputs follow the return slot and are bound in the order the stored function
			// declares them. The dates are passed as strings and not parsed here.
			call = oracleCon.prepareCall("{ call ?:= sp_wF2SearchTask(?,?,?,?,?,?) }");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.setInt(3, wfId);
			call.setInt(4, status);
			call.setInt(5, today);
			call.setString(6, fDate);
			call.setString(7, tDate);
			call.execute();
			res = (ResultSet) call.getObject(1);
			WorkFlow2Task workFlowTask;
			v = new Vector();
			while (res.next())
			{
				STRUCT struct = (STRUCT) res.getObject(1);
				Object[] attrs = struct.getAttributes();
				// Same attribute layout as the user task query, but positions 3 and 4 are not
				// read. Every task carries the userId and status arguments as passed in.
				int taskId = ((BigDecimal) attrs[0]).intValue();
				int wfd = ((BigDecimal) attrs[1]).intValue();
				int doId = ((BigDecimal) attrs[2]).intValue();
				String startdate = (String) attrs[5];
				String enddate = (String) attrs[6];
				int prevUserId;
				try
				{
					prevUserId = ((BigDecimal) attrs[7]).intValue();
				}
				catch (Exception ex)
				{
					prevUserId = -1;
				}
				int pending_order;
				try
				{
					pending_order = ((BigDecimal) attrs[8]).intValue();
				}
				catch (Exception ex)
				{
					pending_order = -1;
				}
				int job_id = ((BigDecimal) attrs[9]).intValue();
				String task_number = (String) attrs[10];
				String wfDescription = (String) attrs[11];
				String userName = (String) attrs[12];
				String documentName = (String) attrs[13];
				String prevUserName;
				try
				{
					prevUserName = (String) attrs[14];
				}
				catch (Exception exz)
				{
					prevUserName = "";
				}
				int userOrder = ((BigDecimal) attrs[15]).intValue();
				boolean isLast = ((BigDecimal) attrs[16]).intValue() > 0;
				String jobDescription = (String) attrs[17];
				workFlowTask = new WorkFlow2Task(taskId, wfd, doId, userId, status, startdate, enddate, prevUserId, wfDescription, userName, documentName, prevUserName, userOrder, isLast, jobDescription, pending_order, job_id, task_number);
				v.add(workFlowTask);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
            throw ex;
		}
		finally
		{
			if (res != null)
			{
				try
				{
					res.close();
				}
				catch (Exception ex1)
				{
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
    }
	
	@Override
		public Vector getMasks() throws SQLException
		{
			Vector v = new Vector();
			ResultSet res = null;
			CallableStatement call = null;
			CacheConnection conn = null;
			try
			{
				conn = getConnection();
				oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
				call = oracleCon.prepareCall("{call ?:= sp_getMasks()}");
				call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
				call.execute();
				res = (ResultSet) call.getObject(1);
				while (res.next())
				{
					int mask_id = res.getInt("mask_id");
					// The id is read by name but the mask text by position 2, so the cursor must
					// keep the mask text as its second column.
					String mask = res.getString(2);
					MaskInfo maskInfo = new MaskInfo(mask_id, mask);
					v.add(maskInfo);
				}
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
				throw ex;
			}
			finally
			{
				if (res != null)
				{
					try
					{
						res.close();
					}
					catch (Exception ex1)
					{
					}
				}
				if (call != null)
				{
					try
					{
						call.close();
					}
					catch (Exception ex)
					{
						ex = null;
					}
				}
				try
				{
					conn.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					ex = null;
				}
			}
			return v;
		}

		@Override
		public Vector getMaskSpecs(int maskId) throws SQLException
		{
			Vector v = new Vector();
			ResultSet res = null;
			CallableStatement call = null;
			CacheConnection conn = null;
			try
			{
				conn = getConnection();
				oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
				call = oracleCon.prepareCall("{call ?:= sp_getMaskSpecs(?)}");
				call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
				call.setInt(2, maskId);
				call.execute();
				res = (ResultSet) call.getObject(1);
				while (res.next())
				{
					int spec_order = res.getInt("spec_order");
					int spec_type = res.getInt("spec_type");
					int min_len = res.getInt("min_len");
					String separator = res.getString("separator");
					String start_val = res.getString("start_val");
					String max_val = res.getString("end_val");
					String end_val = res.getString("end_val");
					// getBoolean maps SQL NULL to false. The int columns here read 0 when NULL.
					boolean incremental = res.getBoolean("incremental");
					int linkedto = res.getInt("linkedto");
					
					SpecInfo specInfo = new SpecInfo(maskId, incremental, start_val, max_val, separator, min_len, spec_type, spec_order, end_val, linkedto);
					v.add(specInfo);
					
				}
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
				throw ex;
			}
			finally
			{
				if (res != null)
				{
					try
					{
						res.close();
					}
					catch (Exception ex1)
					{
					}
				}
				if (call != null)
				{
					try
					{
						call.close();
					}
					catch (Exception ex)
					{
						ex = null;
					}
				}
				try
				{
					conn.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					ex = null;
				}
			}
			return v;
		}

	@Override
	public Vector getDocTypeUserSecurityInfo(int docType) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getDocTypeUsersSecurity(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, docType);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				int user_id = res.getInt("user_id");
				String user_name = res.getString("user_name");
				int role = res.getInt("role");
				DocTypeUserSecurityInfo sec = new DocTypeUserSecurityInfo(docType, user_id, user_name, role);
				v.add(sec);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if (res != null)
			{
				try
				{
					res.close();
				}
				catch (Exception ex1)
				{
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}

	@Override
	public Vector getAbsoluteDocTypeUserSecurityInfo(int docType) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getDocTypeAbsUsrsSecurity(?)}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.setInt(2, docType);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next())
			{
				int user_id = res.getInt("user_id");
				String user_name = res.getString("user_name");
				// Role column is roleVal here, as in the other absolute lookups.
				int role = res.getInt("roleVal");
				DocTypeUserSecurityInfo sec = new DocTypeUserSecurityInfo(docType, user_id, user_name, role);
				v.add(sec);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if (res != null)
			{
				try
				{
					res.close();
				}
				catch (Exception ex1)
				{
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex = null;
				}
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}

}
