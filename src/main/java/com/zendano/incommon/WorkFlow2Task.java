/*
 * Describes one task in a workflow run: which workflow, document and user it belongs to, its
 * status, dates, previous user, display names, position and job. The values live in the superclass
 * and are reached only through its setters and getters. This class builds a task from arguments or
 * a database row, streams it in a fixed order, and compares tasks by task id.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class WorkFlow2Task extends AbstractWorkFlowTask {
	/**
	 * The main states run from 0 to 3: READY, OPENED, FINISHED, FINALIZED.
	 */
	public static final int READY = 0;
	public static final int OPENED = READY + 1;
	public static final int FINISHED = OPENED + 1;
	public static final int FINALIZED = FINISHED + 1;

	/**
	 * These negative codes lie outside the 0 to 10 positive range, so they cannot collide with it.
	 */
	public static final int UNFINISHED = -4;
	public static final int REJECTED = -8;

	/**
	 * The message states follow at 4 to 10: SEND_QUESTION 4, RECEIVE_QUESTION 5, SEND_ERROR 6,
	 * RECEIVE_ERROR 7, SEND_REPLY 8, RECEIVE_REPLY 9, RECEIVE_FINAL_REPLY 10.
	 */
	public static final int SEND_QUESTION = READY + 4;
	public static final int RECEIVE_QUESTION = SEND_QUESTION + 1;
	public static final int SEND_ERROR = SEND_QUESTION + 2;
	public static final int RECEIVE_ERROR = SEND_QUESTION + 3;
	public static final int SEND_REPLY = SEND_QUESTION + 4;
	public static final int RECEIVE_REPLY = SEND_QUESTION + 5;
	public static final int RECEIVE_FINAL_REPLY = SEND_QUESTION + 6;

	/**
	 * -2 is distinct from UNFINISHED (-4) and REJECTED (-8).
	 */
	public static final int ERROR_NOT_AVAILABLE_USERS = -2;

	public WorkFlow2Task() {
		// Defaults every id, the status and userOrder to -1, every string to empty, isLast to
		// false, and pendingOrder and jobId to 0.
		this(-1, -1, -1, -1, -1, "", "", -1, "", "", "", "", -1, false, "", 0, 0, "");
	}

	public WorkFlow2Task(int workFlowTaskId,
										int workFlowId,
										int documentId,
										int userId,
										int status,
										String startDate,
										String endDate,
										int prevUserId,
										String wfDescription,
										String userName,
										String documentName,
										String prevUserName,
										int userOrder,
										boolean isLast, String jobDescription, int pendingOrder, int jobId, String taskNumber) {
		setWorkFlowTaskId( workFlowTaskId);
		setWorkFlowId( workFlowId);
		setDocumentId( documentId);
		setUserId( userId);
		setStatus( status);
		setStartDate( startDate);
		setEndDate( endDate);
		setPrevUserId( prevUserId);
		setWfDescription( wfDescription);
		setUserName( userName);
		setDocumentName( documentName);
		setPrevUserName( prevUserName);
		setUserOrder( userOrder);
		setIsLast( isLast);
		setJobDescription( jobDescription);
		setPendingOrder( pendingOrder);
		setJobId( jobId);
		setTaskNumber( taskNumber);
	}

	public WorkFlow2Task(ResultSet res) throws SQLException {
		// Reads eighteen columns from the current row. The start and end dates are read with
		// getString, so they stay text.
		this(res.getInt("task_id"),
				res.getInt("wf_id"),
				res.getInt("document_id"),
				res.getInt("user_id"),
				res.getInt("status"),
				res.getString("startdate"),
				res.getString("enddate"),
				res.getInt("prev_user_id"),
				res.getString("wf_Description"),
				res.getString("user_Name"),
				res.getString("document_Name"),
				res.getString("prev_user_name"),
				res.getInt("user_order"),
				res.getBoolean("isLast"),
				res.getString("jobDescription"),
				res.getInt("pending_order"),
				res.getInt("job_id"),
				res.getString("task_number"));
	}

	/**
	 * Lists fourteen column names. The initial capacity of 7 only sizes the vector, which grows as
	 * names are added. The job description, pending order, job id and task number get no column
	 * here.
	 */
	public static Vector getHeader() {
		Vector res = new Vector(7);

		res.addElement("workFlowTaskId");
		res.addElement("workFlowId");
		res.addElement("documentId");
		res.addElement("userId");
		res.addElement("status");
		res.addElement("startDate");
		res.addElement("endDate");

		res.addElement("prevUserId");
		res.addElement("wfDescription");
		res.addElement("userName");
		res.addElement("documentName");
		res.addElement("prevUserName");
		res.addElement("userOrder");
		res.addElement("isLast");

		return res;
	}

	public String getName() {
		return "";
	}

	/**
	 * Returns an empty vector, not null, so callers get a row with no cells.
	 */
	public Vector toVector() {
		return new Vector();
	}

	/**
	 * Must mirror writeExternal field for field. documentId travels as a long.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		setWorkFlowTaskId(in.readInt());
		setWorkFlowId(in.readInt());
		setDocumentId(in.readLong());
		setUserId(in.readInt());
		setStatus(in.readInt());
		setStartDate((String) in.readObject());
		setEndDate((String) in.readObject());

		setPrevUserId(in.readInt());
		setWfDescription((String) in.readObject());
		setUserName((String) in.readObject());
		setDocumentName((String) in.readObject());
		setPrevUserName((String) in.readObject());
		setUserOrder(in.readInt());
		setIsLast(in.readBoolean());
		setJobDescription((String) in.readObject());
		setTaskNumber((String)in.readObject());
		setPendingOrder(in.readInt());
		setJobId(in.readInt());
	}

	/**
	 * The write order ends with the job description, the task number, the pending order and the
	 * job id, the same order readExternal reads them.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(getWorkFlowTaskId());
		out.writeInt(getWorkFlowId());
		out.writeLong(getDocumentId());
		out.writeInt(getUserId());
		out.writeInt(getStatus());
		out.writeObject(getStartDate());
		out.writeObject(getEndDate());

		out.writeInt(getPrevUserId());
		out.writeObject(getWfDescription());
		out.writeObject(getUserName());
		out.writeObject(getDocumentName());
		out.writeObject(getPrevUserName());
		out.writeInt(getUserOrder());
		out.writeBoolean(isIsLast());
		out.writeObject( getJobDescription());
		out.writeObject( getTaskNumber());
		out.writeInt(getPendingOrder());
		out.writeInt(getJobId());
	}

	/**
	 * Equality depends only on the task id. Null or any object of another type is unequal.
	 */
	public boolean equals( Object o) {
		if( o instanceof WorkFlow2Task){
			WorkFlow2Task o1	= (WorkFlow2Task) o;

			if( getWorkFlowTaskId() == o1.getWorkFlowTaskId())
				return true;
		}

		return false;
	}
}
