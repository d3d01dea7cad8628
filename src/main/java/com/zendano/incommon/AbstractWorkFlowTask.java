/*
 * Holds the state of one workflow task as plain fields, each with a getter and a setter, and adds
 * no behaviour of its own. It extends ArchObject but implements neither getName and toVector nor
 * the Externalizable readExternal and writeExternal pair. A concrete subclass must supply all
 * four, and in doing so decides which of these fields are serialized and in what order.
 */
package com.zendano.incommon;

public abstract class AbstractWorkFlowTask extends ArchObject {

    private int workFlowTaskId;
    private int workFlowId;
    /**
     * The document id is a long, as in DocsLink's mainDocId, while the task, workflow, user and
     * job ids here are all int.
     */
    private long documentId;
    private int userId;
    private int status;
    /**
     * Start and end dates are kept as strings and no setter parses or checks them, so any ordering
     * or date arithmetic is left to callers.
     */
    private String startDate;
    private String endDate;
    //extra info
    private int prevUserId;
    /**
     * The fields from here down are descriptive values carried next to the ids above; nothing in
     * this class keeps them consistent with those ids.
     */
    private String wfDescription;
    private String userName;
    private String documentName;
    private String prevUserName;
    private int userOrder;
    /**
     * Read through isIsLast and written through setIsLast; the flag is only stored, never derived
     * from userOrder or pendingOrder.
     */
    private boolean isLast;
    private String jobDescription;
    private int pendingOrder;
    private int jobId;
    private String taskNumber;

    public int getStatus() {
        return status;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getWorkFlowTaskId() {
        return workFlowTaskId;
    }

    public long getDocumentId() {
        return documentId;
    }

    public int getWorkFlowId() {
        return workFlowId;
    }

    public int getUserId() {
        return userId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getWfDescription() {
        return wfDescription;
    }

    public String getUserName() {
        return userName;
    }

    public int getPrevUserId() {
        return prevUserId;
    }

    public int getUserOrder() {
        return userOrder;
    }

    public String getPrevUserName() {
        return prevUserName;
    }

    public boolean isIsLast() {
        return isLast;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public int getPendingOrder() {
        return pendingOrder;
    }

    public int getJobId() {
        return jobId;
    }

    /**
     * Every setter assigns its argument unchanged, so a null string or a negative id is stored as
     * given.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setWorkFlowTaskId(int workFlowTaskId) {
        this.workFlowTaskId = workFlowTaskId;
    }

    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    public void setWorkFlowId(int workFlowId) {
        this.workFlowId = workFlowId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setWfDescription(String wfDescription) {
        this.wfDescription = wfDescription;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPrevUserId(int prevUserId) {
        this.prevUserId = prevUserId;
    }

    public void setUserOrder(int userOrder) {
        this.userOrder = userOrder;
    }

    public void setPrevUserName(String prevUserName) {
        this.prevUserName = prevUserName;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public void setPendingOrder(int pendingOrder) {
        this.pendingOrder = pendingOrder;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
}
