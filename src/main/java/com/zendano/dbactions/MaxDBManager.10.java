package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import snaq.db.CacheConnection;

public class MaxDBManager extends DBManager {

	// Copies a node and all of its descendants under newparentid (0 = root).
	public void Sp_CopyNode(long nodeid, long parentid,long newparentid) throws SQLException {
		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		Vector nodeRows = new Vector();
		Vector tempRows = new Vector();
		Vector resultRows = new Vector();
		FieldSet row = new FieldSet();
		FieldSet resRow = new FieldSet();
		int nodetype = 0;
		int tempparentid = 0;
		int rowinserted = 0;
		String nodename = "";
		String statement = "";

		try {
			conn = getConnection();
			statement = "select node_id,parent_id from nodes where parent_id = "
					+ nodeid;
			pStatement = conn.prepareStatement(statement);
			res = pStatement.executeQuery();
			while (res.next()) {
				row = new FieldSet();
				row.setField("nodeid", res.getInt(1));
				row.setField("parentid", res.getInt(2));
				nodeRows.add(row);
			}
			// Collect all descendants level by level into resultRows
			if (nodeRows.size() != 0) {
				while (true) {
					for (int i = 0; i < nodeRows.size(); i++) {
						row = new FieldSet();
						row = (FieldSet) nodeRows.get(i);
						tempRows.add(row);
						resultRows.add(row);
					}
					nodeRows.clear();
					for (int i = 0; i < tempRows.size(); i++) {
						row = (FieldSet) tempRows.get(i);
						statement = "select node_id,parent_id from nodes where parent_id = "
								+ row.getInteger("nodeid");
						pStatement = conn.prepareStatement(statement);
						res = pStatement.executeQuery();
						while (res.next()) {
							row = new FieldSet();
							row.setField("nodeid", res.getInt(1));
							row.setField("parentid", res.getInt(2));
							nodeRows.add(row);
						}
					}
					tempRows.clear();
					if(nodeRows.size()==0){
						nodeRows.clear();
						break;
					}
				}
			}
			if (parentid != 0) {
				statement = "select node_type,nodename from nodes where node_id = "
						+ nodeid + " and parent_id = " + parentid;
			} else {
				statement = "select node_type,nodename from nodes where node_id = "
						+ nodeid + " and (parent_id is not null or parent_id =0)";

			}

			pStatement = conn.prepareStatement(statement);
			res = pStatement.executeQuery();
			if (res.next()) {
				nodetype = res.getInt(1);
				nodename = res.getString(2);
			}

			statement = "select nodes_seq.nextval from dual";
			pStatement = conn.prepareStatement(statement);
			res = pStatement.executeQuery();
			if (res.next()) {
				tempparentid = res.getInt(1);
			}
			if (newparentid != 0) {
					statement = "insert into nodes (node_id,nodename,node_type,parent_id) values("
							+ tempparentid
							+ ",?,"
							+ nodetype
							+ ","
							+ newparentid
							+ ")";
					
			} else {
				statement = "insert into nodes (node_id,nodename,node_type,parent_id) values("
						+ tempparentid
						+ ",?,"
						+ nodetype
						+ ",0)";
			}

			pStatement = conn.prepareStatement(statement);
			pStatement.setString(1, nodename);
			
			rowinserted = pStatement.executeUpdate();
			// Map old node ids to their new copies while inserting the descendants
			nodeRows.clear();
		    row = new FieldSet();
		    row.setField("newchiledid", tempparentid);
			row.setField("oldchiledid", nodeid);
			nodeRows.add(row);
			for(int i = 0;i<resultRows.size();i++){
				resRow = (FieldSet) resultRows.get(i);
				for(int j = 0;j<nodeRows.size();j++){
					row = (FieldSet) nodeRows.get(j);
					int oldchiledid = row.getInteger("oldchiledid");
					int parentid1 = resRow.getInteger("parentid");
					if(oldchiledid==parentid1){
						statement = "select node_type,nodename from nodes where node_id = "
							+ resRow.getInteger("nodeid");

						pStatement = conn.prepareStatement(statement);
						res = pStatement.executeQuery();
						if (res.next()) {
							nodetype = res.getInt(1);
							nodename = res.getString(2);
						}

						statement = "select nodes_seq.nextval from dual";
						pStatement = conn.prepareStatement(statement);
						res = pStatement.executeQuery();
						if (res.next()) {
							tempparentid = res.getInt(1);
						}
						statement = "insert into nodes (node_id,nodename,node_type,parent_id) values("
							+ tempparentid
							+ ",?,"
							+ nodetype
							+ ","
							+ row.getInteger("newchiledid")
							+ ")";
						pStatement = conn.prepareStatement(statement);
						pStatement.setString(1, nodename);
						rowinserted = pStatement.executeUpdate();
						row = new FieldSet();
						row.setField("newchiledid", tempparentid);
						row.setField("oldchiledid", resRow.getInteger("nodeid").intValue());
						tempRows.add(row);	
					}	
					
				}
				for(int j = 0;j<tempRows.size();j++){
					row = (FieldSet) tempRows.get(j);
					nodeRows.add(row);
				}
				
				tempRows.clear();
			}
			
			
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// Advances or resets the mask segment at thiscount and cascades to the segment linked to it.
	private static Vector checkresetinc(Vector maskvec, int thiscount,
			int spec_order, int reset) {
		Vector maskvect = new Vector();
		FieldSet row = new FieldSet();
		maskvect = maskvec;
		int linkedto = 0;
		int spec_order_linked = 0;
		int linkedto1 = 0;
		int spec_order1 = 0;
		int spec_type = 0;
		int spec_n = 0;
		int min_len = 0;
		int incremental = 0;
		int counter = 0;
		String spec = "";
		String start_val = "";
		String end_val = "";
		String separator = "";

		for (int i = 0; i < maskvec.size(); i++) {
			row = (FieldSet) maskvec.get(i);
			linkedto = row.getInteger("linkedto");
			if (linkedto == spec_order) {
				spec_order_linked = row.getInteger("spec_order");
				counter = i;
				break;
			}
		}
		row = (FieldSet) maskvect.get(thiscount);
		spec_type = row.getInteger("spec_type");
		min_len = row.getInteger("min_len");
		start_val = row.getString("start_val");
		end_val = row.getString("end_val");
		spec = row.getString("spec");
		incremental = row.getInteger("incremental");
		separator = row.getString("separator");
		linkedto1 = row.getInteger("linkedto");
		spec_order1 = row.getInteger("spec_order");
		if (spec_type == 0) {

			spec_n = Integer.parseInt(spec);
			if (incremental == 1 && (reset == 1 || reset == 2)) {
				spec_n = spec_n + 1;
				if (((spec_n >= Integer.parseInt(end_val) && min_len != -1) || reset == 2)
						&& Integer.parseInt(end_val) > 0) {
					if (start_val.length() <= min_len && min_len != -1) {
						start_val = lpad(start_val, min_len, "0");
					}
					spec = start_val;
					if(spec_order_linked!=0){
						if(reset == 1) maskvect = checkresetinc(maskvect, counter,
							spec_order_linked,1);
						else maskvect = checkresetinc(maskvect, counter,
								spec_order_linked,2);
					}
				} else {
					if(spec_order_linked != 0)
					maskvect = checkresetinc(maskvect, counter,
							spec_order_linked,0);
					spec = String.valueOf(spec_n);
				}
			} else {
				if(spec_order_linked != 0){
				maskvect = checkresetinc(maskvect, counter,
						spec_order_linked,0);}
				spec = String.valueOf(spec_n);
			}
			
			
		} else {
			
			Calendar now = Calendar.getInstance();
			if (("%YYYY%".equals(start_val.toUpperCase()))) {
				start_val = String.valueOf(now.get(Calendar.YEAR));
				if (Integer.parseInt(spec) < Integer.parseInt(start_val)) {
					spec = start_val;
				    if(spec_order_linked!=0)  maskvect = checkresetinc(maskvect, counter,
							spec_order_linked,2);
				} else
				    if(spec_order_linked!=0) maskvect = checkresetinc(maskvect, counter,
							spec_order_linked,1);				
				
			} else if (("%MM%".equals(start_val.toUpperCase()))) {
				if(reset == 2)	start_val = "01"; 
				else 	start_val = lpad(String.valueOf(now.get(Calendar.MONTH) + 1), 2, "0");
				if (Integer.parseInt(spec) < Integer.parseInt(start_val)) {
					spec = start_val;
				    if(spec_order_linked!=0)   maskvect = checkresetinc(maskvect, counter,
							spec_order_linked,2);				
				} else
				   if(spec_order_linked!=0)  maskvect = checkresetinc(maskvect, counter,
						spec_order_linked,1);								
			}
		}
		row = new FieldSet();

		row.setField("spec_type", spec_type);
		row.setField("min_len", min_len);
		row.setField("start_val", start_val);
		row.setField("end_val", end_val);
		row.setField("spec", spec);
		row.setField("incremental", incremental);
		row.setField("separator", separator);
		row.setField("linkedto", linkedto1);
		row.setField("spec_order", spec_order1);
		row.setField("reset", 1);
		maskvec.set(thiscount, row);
		return maskvect;
	}

	// Builds the next document number for the given mask from the last stored number.
	public String AddNewNumber(int doctypeid, int maskid) throws SQLException {
		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		String statement = "";
		String last_number = "";
		String retvalue = "";
		String separator = "";
		String start_val = "";
		String end_val = "";
		String spec = "";
		String last_number1 = "";
		String last_numbert = "";
		String sepa = "";
		String separator1 = "";
		FieldSet row = new FieldSet();
		Vector maskvec = new Vector();
		int spec_order = 0;
		int spec_type = 0;
		int min_len = 0;
		int incremental = 0;
		int linkedto = 0;
		int sepa_location = 0;
		int reset = 0;
		boolean flag = true;

		if (maskid <= 0)
			return retvalue;
		try {
			conn = getConnection();
			if (doctypeid != 0) {
				statement = "select last_number from mask_document where doctype_id = "
						+ doctypeid + " and mask_id = " + maskid;
				pStatement = conn.prepareStatement(statement);
				res = pStatement.executeQuery();
				if (res.next()) {
					last_number = res.getString(1);
					last_number1 = last_number;
				}
			}

			statement = "select spec_order,spec_type,min_len,decode(separator,null,'',separator) separator,decode(start_val,null,'',start_val) start_val,decode(end_val,null,'',end_val) end_val,incremental,linkedto from mask_detail where mask_id = "
					+ maskid + " order by spec_order";

			pStatement = conn.prepareStatement(statement);
			res = pStatement.executeQuery();
			retvalue = "";
			while (res.next()) {
				spec_order = res.getInt("spec_order");
				spec_type = res.getInt("spec_type");
				min_len = res.getInt("min_len");
				separator = res.getString("separator");
				start_val = res.getString("start_val");
				end_val = res.getString("end_val");
				incremental = res.getInt("incremental");
				linkedto = res.getInt("linkedto");
				if (last_number != "" && last_number != null) {
					last_numbert = "";
					boolean scanning = true;
					do {
						sepa_location = last_number.indexOf(separator);
						if (sepa_location == -1 || sepa_location == 0) {
							if( flag ){
									separator1 = res.getString("separator");
									flag = false;
									sepa = "";
								} else {
									sepa = separator1;
									separator1 = res.getString("separator");									
								}
							
							spec = last_number;
							last_number = last_numbert;
							break;
						} else {
							last_numbert += last_number.substring(0,
									sepa_location);
							last_number = last_number
									.substring(sepa_location + 1);
						}
					} while (scanning);
				} else {

					if (start_val.length() < min_len && min_len != -1) {
						start_val = lpad(start_val, min_len, "0");
					}
					if (spec_type != 0) {

						Calendar now = Calendar.getInstance();
						if (("%YYYY%".equals(start_val.toUpperCase()))) {
							start_val = String.valueOf(now.get(Calendar.YEAR));
						} else if (("%MM%".equals(start_val.toUpperCase()))) {
							start_val = lpad(String.valueOf(now
									.get(Calendar.MONTH) + 1), 2, "0");
						}
					}
					spec = start_val;
				}

				row = new FieldSet();

				row.setField("spec_type", spec_type);
				row.setField("min_len", min_len);
				row.setField("start_val", start_val);
				row.setField("end_val", end_val);
				row.setField("spec", spec);
				row.setField("incremental", incremental);
				row.setField("separator", separator);
				row.setField("linkedto", linkedto);
				row.setField("spec_order", spec_order);
				row.setField("reset", 0);
				maskvec.add(row);

			}
			if (last_number1 != null && last_number1 != "") {
				for (int i = 0; i < maskvec.size(); i++) {
					row = (FieldSet) maskvec.get(i);
					reset = row.getInteger("reset");
					linkedto = row.getInteger("linkedto");
					spec_order = row.getInteger("spec_order");
					if (linkedto == -1 && reset == 0) {
						maskvec = checkresetinc(maskvec, i, spec_order,1);
					}
				}
			}

			if (last_number1 != null && last_number1 != "") {
				for (int i = 0; i < maskvec.size(); i++) {
					row = (FieldSet) maskvec.get(i);
					reset = row.getInteger("reset");
					linkedto = row.getInteger("linkedto");
					spec_order = row.getInteger("spec_order");
					if (reset == 0) {
						maskvec = checkresetinc(maskvec, i, spec_order,1);
					}
				}
			}

			for (int i = 0; i < maskvec.size(); i++) {
				row = (FieldSet) maskvec.get(i);
				retvalue = (row.getString("separator") + row.getString("spec") + retvalue);
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return retvalue;
	}

	public long Sp_CreateDocument(String documentname, long parentid,
			int doctypeid, String creatorname, String createdate,
			String description1, String ttl1, int ttlaction_id1)
			throws SQLException {
		long documentid = 0;
		int maskid = 0;

		CacheConnection conn = null;
		CallableStatement call = null;
		PreparedStatement pStatement = null;
		ResultSet res = null;
		String mask = "";
		String statement = "";

		statement = "select doctype_mask from doctypes where doctype_id = "
				+ doctypeid;
		try {

			conn = getConnection();
			pStatement = conn.prepareStatement(statement);
			res = pStatement.executeQuery();
			if (res.next()) {
				maskid = res.getInt(1);
			}

			if (maskid != 0) {
				mask = AddNewNumber(doctypeid, maskid);
				call = conn.prepareCall("{call sp_addrepository(?,?,?)}");
				call.setInt(1, doctypeid);
				call.setInt(2, maskid);
				call.setString(3, mask);
				call.execute();
			} else
				mask = documentname;
			call = conn
					.prepareCall("{call sp_createdocument(?,?,?,?,?,?,?,?,?)}");

			call.setString(1, mask);
			call.setLong(2, parentid);
			call.setInt(3, doctypeid);
			call.setString(4, creatorname);
			call.setString(5, createdate);
			call.setString(7, description1);
			call.setString(8, ttl1);
			call.setInt(9, ttlaction_id1);
			call.registerOutParameter(6, java.sql.Types.INTEGER);
			call.execute();
			documentid = call.getInt(6);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return documentid;
	}

	public void Sp_CreateSearchTable(String tablename) throws SQLException {
		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		int count = 0;
		try {
			conn = getConnection();
			pStatement = conn
					.prepareStatement("select count(*) from user_tables where table_name = upper(?)");
			pStatement.setString(1, tablename);
			res = pStatement.executeQuery();
			if (res.next()) {
				count = res.getInt(1);
				String createtruncatestatement = Sp_CreateTruncateTeble(count,
						tablename);

				pStatement = conn.prepareStatement(createtruncatestatement);

				pStatement.execute();
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
