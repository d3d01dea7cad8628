/*
 * Holds one task of a workflow as a value object: the workflow, document, assigned and previous
 * user, status, dates, ordering and the job it belongs to. Most fields are inherited from
 * AbstractWorkFlowTask and set through its setters; this class adds the pending order, task
 * number, job id and job name. Instances come from explicit values, from a JDBC result row, or
 * from a stream through readExternal, which reads fields in exactly the order and types
 * writeExternal writes them. getHeader lists the field names in constructor parameter order.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class WorkFlowTask extends AbstractWorkFlowTask {
    private int pendingOrder;
    private String taskNumber;
    private int jobId;
    private String jobName;
    /**
     * Codes kept in status: the states run from 0 to 5 and the four codes after them are negative,
     * so status < 0 matches exactly those four.
     */
    public static final int READY = 0;
    public static final int OPENED = 1;
    public static final int FINISHED = 2;
    public static final int FINALIZED = 3;
    public static final int RETURNED = 4;
    public static final int RETURNED_TO_OWNER = 5;
    public static final int ERROR_IN_DOCUMENT = -1;
    public static final int ERROR_NOT_AVAILABLE_USERS = -2;
    public static final int UNKNOWN = -3;
    public static final int UNFINISHED = -4;

    public WorkFlowTask() {
        // Every id and order defaults to -1, every text, the job name included, to the empty
        // string, and isLast to false.
        this(-1, -1, -1, -1, -1, "", "", -1, -1, "", "", "", "", -1, false, "", -1, "");
    }

    public WorkFlowTask(int workFlowTaskId, int workFlowId, int documentId, int userId, int status, String startDate,
            String endDate, int prevUserId, int pendingOrder, String wfDescription, String userName,
            String documentName, String prevUserName, int userOrder, boolean isLast, String taskNumber, int jobId,
            String jobName) {
        this.setWorkFlowTaskId(workFlowTaskId);
        this.setWorkFlowId(workFlowId);
        this.setDocumentId(documentId);
        this.setUserId(userId);
        this.setStatus(status);
        this.setStartDate(startDate);
        this.setEndDate(endDate);
        this.setPrevUserId(prevUserId);
        this.setPendingOrder(pendingOrder);
        this.setWfDescription(wfDescription);
        this.setUserName(userName);
        this.setDocumentName(documentName);
        this.setPrevUserName(prevUserName);
        this.setUserOrder(userOrder);
        this.setIsLast(isLast);
        this.setTaskNumber(taskNumber);
        this.setJobId(jobId);
        this.setJobName(jobName);
    }

    public WorkFlowTask(ResultSet res) throws SQLException {
        // Reads the row at the cursor's current position by column label, so the query must supply
        // all seventeen labelled columns or the lookup throws SQLException; a SQL NULL gives 0 for
        // the ints, false for isLast and null for the strings. The job name is not taken from a
        // column but set to a fixed literal.
        this(res.getInt("wftask_id"), res.getInt("wf_id"), res.getInt("document_id"), res.getInt("user_id"),
                res.getInt("status"), res.getString("startdate"), res.getString("enddate"),
                res.getInt("prev_user_id"), res.getInt("pending_order"), res.getString("wf_Description"),
                res.getString("user_Name"), res.getString("document_Name"), res.getString("prev_user_name"),
                res.getInt("user_order"), res.getBoolean("isLast"), res.getString("task_Number"), res.getInt("job_Id"),
                "job description must be here");
    }

    @Override
    public int getPendingOrder() {
        return this.pendingOrder;
    }

    @Override
    public String getTaskNumber() {
        return this.taskNumber;
    }

    public String getJobName() {
        return this.jobName;
    }

    @Override
    public int getJobId() {
        return this.jobId;
    }

    @Override
    public void setPendingOrder(int pendingOrder) {
        this.pendingOrder = pendingOrder;
    }

    @Override
    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    @Override
    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    /**
     * Returns the 18 field names in the order of the constructor parameters and of the stream
     * layout, e.g. index 4 is status. The capacity of 7 is only the starting size, since the
     * Vector grows as elements are added, and each call builds a new Vector.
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
        res.addElement("pendingOrder");
        res.addElement("wfDescription");
        res.addElement("userName");
        res.addElement("documentName");
        res.addElement("prevUserName");
        res.addElement("userOrder");
        res.addElement("isLast");
        res.addElement("taskNumber");
        res.addElement("jobId");
        res.addElement("jobName");
        return res;
    }

    @Override
    public String getName() {
        // The job name doubles as the display name, so a task built from a result row reports the
        // fixed literal set there.
        return this.getJobName();
    }

    @Override
    public Vector toVector() {
        return null;
    }

    /**
     * Reads ints, the document id as a long, strings through readObject, and isLast as a boolean.
     * A change to the order or type of any field here must be made in writeExternal too, or every
     * later field is read from the wrong bytes; a stream element that is not a String fails the
     * cast with ClassCastException.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.setWorkFlowTaskId(in.readInt());
        this.setWorkFlowId(in.readInt());
        this.setDocumentId(in.readLong());
        this.setUserId(in.readInt());
        this.setStatus(in.readInt());
        this.setStartDate((String) in.readObject());
        this.setEndDate((String) in.readObject());
        this.setPrevUserId(in.readInt());
        this.setPendingOrder(in.readInt());
        this.setWfDescription((String) in.readObject());
        this.setUserName((String) in.readObject());
        this.setDocumentName((String) in.readObject());
        this.setPrevUserName((String) in.readObject());
        this.setUserOrder(in.readInt());
        this.setIsLast(in.readBoolean());
        this.setTaskNumber((String) in.readObject());
        this.setJobId(in.readInt());
        this.setJobName((String) in.readObject());
    }

    /**
     * String fields go through writeObject, so a null string is written and read back as null
     * rather than failing.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(this.getWorkFlowTaskId());
        out.writeInt(this.getWorkFlowId());
        // Written as a long to match readLong in readExternal.
        out.writeLong(this.getDocumentId());
        out.writeInt(this.getUserId());
        out.writeInt(this.getStatus());
        out.writeObject(this.getStartDate());
        out.writeObject(this.getEndDate());
        out.writeInt(this.getPrevUserId());
        out.writeInt(this.getPendingOrder());
        out.writeObject(this.getWfDescription());
        out.writeObject(this.getUserName());
        out.writeObject(this.getDocumentName());
        out.writeObject(this.getPrevUserName());
        out.writeInt(this.getUserOrder());
        out.writeBoolean(this.isIsLast());
        out.writeObject(this.getTaskNumber());
        out.writeInt(this.getJobId());
        out.writeObject(this.getJobName());
    }
}
