/*
 * Carries a job's id, description and order together with the id and description of the workflow
 * it belongs to, filled from explicit values, from a JDBC result row, or from a stream.
 * readExternal reads the five fields in the same order and types writeExternal writes them, so the
 * two must change together.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class WorkflowJobInfo extends ArchObject {
    /**
     * These fields are package-private, so other classes of this package can read and change them
     * without the setters.
     */
    int jobId;
    String jobDescription;
    int jobOrder;
    int workFlowId;
    String workFlowDescription;

    public WorkflowJobInfo() {
        // Ids and order default to -1 and both descriptions to the empty string.
        this(-1, "", -1, -1, "");
    }

    public WorkflowJobInfo(int jobId, String jobDescription, int jobOrder, int workFlowId, String workFlowDescription) {
        this.setJobId(jobId);
        this.setJobDescription(jobDescription);
        this.setJobOrder(jobOrder);
        this.setWorkFlowId(workFlowId);
        this.setWorkFlowDescription(workFlowDescription);
    }

    public WorkflowJobInfo(ResultSet res) throws SQLException {
        // Reads the five columns by label from the current row; a SQL NULL gives 0 for the ints
        // and null for the strings, and a missing column throws SQLException.
        this(res.getInt("job_Id"), res.getString("job_Description"), res.getInt("job_Order"), res.getInt("workFlow_Id"),
                res.getString("workFlow_Description"));
    }

    @Override
    public Vector toVector() {
        return null;
    }

    public String getWorkFlowDescription() {
        return this.workFlowDescription;
    }

    public int getJobId() {
        return this.jobId;
    }

    public int getJobOrder() {
        return this.jobOrder;
    }

    public String getJobDescription() {
        return this.jobDescription;
    }

    public int getWorkFlowId() {
        return this.workFlowId;
    }

    public void setWorkFlowDescription(String workFlowDescription) {
        this.workFlowDescription = workFlowDescription;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setJobOrder(int jobOrder) {
        this.jobOrder = jobOrder;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public void setWorkFlowId(int workFlowId) {
        this.workFlowId = workFlowId;
    }

    @Override
    public String getName() {
        // The job description serves as the name, as in the other job classes of this package.
        return this.jobDescription;
    }

    /**
     * Strings come through readObject and a cast, so a stream element that is not a String fails
     * with ClassCastException.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.jobId = in.readInt();
        this.jobDescription = (String) in.readObject();
        this.jobOrder = in.readInt();
        this.workFlowId = in.readInt();
        this.workFlowDescription = (String) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(this.jobId);
        out.writeObject(this.jobDescription);
        out.writeInt(this.jobOrder);
        out.writeInt(this.workFlowId);
        out.writeObject(this.workFlowDescription);
    }
}
