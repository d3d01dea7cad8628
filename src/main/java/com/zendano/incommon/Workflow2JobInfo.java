/*
 * Describes one job's place in a workflow: its ids, order values, duration, amount, time and
 * constraint, an optional stored procedure held in an SPInfo with a flag telling whether one is
 * assigned, and five lists of users, groups and indices. Both value constructors start every list
 * empty and set the flag only for a positive stored procedure id. writeExternal streams the scalar
 * fields and then each list as a count followed by its elements, each through the element's own
 * writeExternal, and readExternal consumes that same layout. Equality depends on the id alone.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class Workflow2JobInfo extends ArchObject {
    private int id;
    private int jobId;
    private String jobDescription;
    private int jobOrder;
    private int theJobOrder;
    private int workFlowId;
    private String workFlowDescription;
    private int duration;
    private int constraintId;
    /**
     * True when spInfo counts as an assigned stored procedure; the constructors and setSpInfo keep
     * it in step with spInfo, but setSPAssigned changes it alone.
     */
    private boolean sPAssigned;
    private SPInfo spInfo;
    private Vector<UserInfo> users;
    private Vector<GroupInfo> groups;
    private Vector<UserInfo> allUsers;
    private Vector<WF2JobIndex> indices;
    private Vector<WF2JobIndex> ownedIndices;
    private int amount;
    private int time;
    private int endJob;

    public Workflow2JobInfo() {
        // Gives zero ids, orders and duration, empty strings, -1 for amount and time, and 0 as the
        // stored procedure id, which leaves no procedure assigned.
        this(0, 0, "", 0, 0, 0, 0, "", 0, -1, -1, 0, 0);
    }

    public Workflow2JobInfo(int id, int jobId, String jobDescription, int jobOrder, int theJobOrder, int endJob,
            int workFlowId, String workFlowDescription, int duration, int amount, int time, int storedProcedureId,
            int constraintId) {
        // The lists made here are followed by the setUsers, setGroups and setAllUsers calls below,
        // which replace those three with new empty Vectors; indices and ownedIndices keep the ones
        // made here.
        this.sPAssigned = false;
        this.spInfo = new SPInfo();
        this.users = new Vector();
        this.groups = new Vector();
        this.allUsers = new Vector();
        this.indices = new Vector();
        this.ownedIndices = new Vector();
        this.setId(id);
        this.setJobId(jobId);
        this.setJobDescription(jobDescription);
        this.setJobOrder(jobOrder);
        this.setTheJobOrder(theJobOrder);
        this.setEndJob(endJob);
        this.setWorkFlowId(workFlowId);
        this.setWorkFlowDescription(workFlowDescription);
        this.setDuration(duration);
        this.setAmount(amount);
        this.setTime(time);
        this.setConstraintId(constraintId);
        this.setUsers(new Vector());
        this.setGroups(new Vector());
        this.setAllUsers(new Vector());
        // Only a positive id counts as assigned: 0 or -1 leaves spInfo empty and the flag false,
        // while 12 sets spInfo's id to 12 and the flag to true.
        if (storedProcedureId > 0) {
            this.spInfo.setId(storedProcedureId);
            this.sPAssigned = true;
        }
    }

    /**
     * Takes no amount or time, so both stay at the int default 0, not the -1 the no-argument
     * constructor gives.
     */
    public Workflow2JobInfo(int id, int jobId, String jobDescription, int jobOrder, int theJobOrder, int endJob,
            int workFlowId, String workFlowDescription, int duration, int storedProcedureId, int constraintId) {
        this.sPAssigned = false;
        this.spInfo = new SPInfo();
        this.users = new Vector();
        this.groups = new Vector();
        this.allUsers = new Vector();
        this.indices = new Vector();
        this.ownedIndices = new Vector();
        this.setId(id);
        this.setJobId(jobId);
        this.setJobDescription(jobDescription);
        this.setJobOrder(jobOrder);
        this.setTheJobOrder(theJobOrder);
        this.setEndJob(endJob);
        this.setWorkFlowId(workFlowId);
        this.setWorkFlowDescription(workFlowDescription);
        this.setDuration(duration);
        this.setConstraintId(constraintId);
        this.setUsers(new Vector());
        this.setGroups(new Vector());
        this.setAllUsers(new Vector());
        if (storedProcedureId > 0) {
            this.spInfo.setId(storedProcedureId);
            this.sPAssigned = true;
        }
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getEndJob() {
        return this.endJob;
    }

    public void setEndJob(int endJob) {
        this.endJob = endJob;
    }

    public int getAmount() {
        return this.amount;
    }

    public int getTime() {
        return this.time;
    }

    @Override
    public Vector toVector() {
        return null;
    }

    @Override
    public String toString() {
        // toString and getName both return the job description, null included.
        return jobDescription;
    }

    public String getWorkFlowDescription() {
        return this.workFlowDescription;
    }

    public int getJobId() {
        return this.jobId;
    }

    public int getId() {
        return this.id;
    }

    public int getJobOrder() {
        return this.jobOrder;
    }

    public int getTheJobOrder() {
        return this.theJobOrder;
    }

    public String getJobDescription() {
        return this.jobDescription;
    }

    public int getWorkFlowId() {
        return this.workFlowId;
    }

    /**
     * The list getters return the live Vector, so a caller adding to it changes this object and
     * what writeExternal later writes.
     */
    public Vector<UserInfo> getUsers() {
        return this.users;
    }

    public Vector<WF2JobIndex> getIndices() {
        return this.indices;
    }

    public Vector<WF2JobIndex> getOwnedIndices() {
        return this.ownedIndices;
    }

    public Vector<GroupInfo> getGroups() {
        return this.groups;
    }

    public Vector<UserInfo> getAllUsers() {
        return this.allUsers;
    }

    public SPInfo getSpInfo() {
        return this.spInfo;
    }

    public void setSpInfo(SPInfo spInfo) {
        // A null argument is replaced with a new empty SPInfo and clears the flag; any other value
        // is stored as given and counts as assigned whatever its id.
        if (spInfo == null) {
            this.spInfo = new SPInfo();
            this.sPAssigned = false;
        } else {
            this.spInfo = spInfo;
            this.sPAssigned = true;
        }

    }

    public int getDuration() {
        return this.duration;
    }

    public int getConstraintId() {
        return this.constraintId;
    }

    public boolean isSPAssigned() {
        return this.sPAssigned;
    }

    public void setWorkFlowDescription(String workFlowDescription) {
        this.workFlowDescription = workFlowDescription;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJobOrder(int jobOrder) {
        this.jobOrder = jobOrder;
    }

    public void setTheJobOrder(int theJobOrder) {
        this.theJobOrder = theJobOrder;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public void setWorkFlowId(int workFlowId) {
        this.workFlowId = workFlowId;
    }

    /**
     * The list setters store the caller's Vector itself, and it must not be null because
     * writeExternal calls size on each list.
     */
    public void setUsers(Vector<UserInfo> users) {
        this.users = users;
    }

    public void setIndices(Vector<WF2JobIndex> indices) {
        this.indices = indices;
    }

    public void setOwnedIndices(Vector<WF2JobIndex> ownedIndices) {
        this.ownedIndices = ownedIndices;
    }

    public void setGroups(Vector<GroupInfo> groups) {
        this.groups = groups;
    }

    public void setAllUsers(Vector<UserInfo> allUsers) {
        this.allUsers = allUsers;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setConstraintId(int constraintId) {
        this.constraintId = constraintId;
    }

    /**
     * Sets the flag without touching spInfo, so the flag and the stored procedure held there can
     * disagree.
     */
    public void setSPAssigned(boolean sPAssigned) {
        this.sPAssigned = sPAssigned;
    }

    @Override
    public String getName() {
        return this.jobDescription;
    }

    /**
     * Mirrors writeExternal field for field. The stored procedure is not in the stream and keeps
     * the value it had before the call.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.id = in.readInt();
        this.jobId = in.readInt();
        this.jobDescription = (String) in.readObject();
        this.jobOrder = in.readInt();
        this.theJobOrder = in.readInt();
        this.endJob = in.readInt();
        this.workFlowId = in.readInt();
        this.workFlowDescription = (String) in.readObject();
        this.duration = in.readInt();
        this.amount = in.readInt();
        this.time = in.readInt();
        this.constraintId = in.readInt();
        // Each list arrives as a count followed by that many elements, which are appended, so
        // entries already in a list stay in front of the ones read.
        int usersNom = in.readInt();

        int groupsNom;
        UserInfo userInfo;

        GroupInfo groupInfo;

        WF2JobIndex index;

        // groupsNom serves only as the loop index for users here and takes the group count after
        // the loop.
        for (groupsNom = 0; groupsNom < usersNom; ++groupsNom) {
            userInfo = new UserInfo();
            userInfo.readExternal(in);
            this.users.addElement(userInfo);
        }

        groupsNom = in.readInt();

        for (int i = 0; i < groupsNom; ++i) {
            groupInfo = new GroupInfo();
            groupInfo.readExternal(in);
            this.groups.addElement(groupInfo);
        }

        int allUsersNom = in.readInt();

        int indicesNom;

        // indicesNom first indexes the allUsers loop, then holds the indices count.
        for (indicesNom = 0; indicesNom < allUsersNom; ++indicesNom) {
            userInfo = new UserInfo();
            userInfo.readExternal(in);
            this.allUsers.addElement(userInfo);
        }

        indicesNom = in.readInt();

        int oindicesNom;

        // oindicesNom first indexes the indices loop, then holds the ownedIndices count read after
        // it.
        for (oindicesNom = 0; oindicesNom < indicesNom; ++oindicesNom) {
            index = new WF2JobIndex();
            index.readExternal(in);
            this.indices.addElement(index);
        }

        oindicesNom = in.readInt();

        for (int i = 0; i < oindicesNom; ++i) {
            index = new WF2JobIndex();
            index.readExternal(in);
            this.ownedIndices.addElement(index);
        }

    }

    /**
     * The lists follow the scalar fields in the order users, groups, allUsers, indices,
     * ownedIndices, each as its size and then every element; e.g. two users and no groups write 2,
     * user, user, 0, then the allUsers count.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(this.id);
        out.writeInt(this.jobId);
        out.writeObject(this.jobDescription);
        out.writeInt(this.jobOrder);
        out.writeInt(this.theJobOrder);
        out.writeInt(this.endJob);
        out.writeInt(this.workFlowId);
        out.writeObject(this.workFlowDescription);
        out.writeInt(this.duration);
        out.writeInt(this.amount);
        out.writeInt(this.time);
        out.writeInt(this.constraintId);
        int usersNom = this.users.size();
        out.writeInt(usersNom);

        int groupsNom;
        UserInfo userInfo;

        GroupInfo groupInfo;

        WF2JobIndex index;

        // Same index reuse as in readExternal: groupsNom counts through users before it takes the
        // group count.
        for (groupsNom = 0; groupsNom < usersNom; ++groupsNom) {
            userInfo = this.users.elementAt(groupsNom);
            userInfo.writeExternal(out);
        }

        groupsNom = this.groups.size();
        out.writeInt(groupsNom);

        int i;

        for (i = 0; i < groupsNom; ++i) {
            groupInfo = this.groups.elementAt(i);
            groupInfo.writeExternal(out);
        }

        int allUsersNom = this.allUsers.size();
        out.writeInt(allUsersNom);

        int indicesNom;

        for (indicesNom = 0; indicesNom < allUsersNom; ++indicesNom) {
            userInfo = this.allUsers.elementAt(indicesNom);
            userInfo.writeExternal(out);
        }

        indicesNom = this.indices.size();
        out.writeInt(indicesNom);

        int oindicesNom;

        for (oindicesNom = 0; oindicesNom < indicesNom; ++oindicesNom) {
            index = this.indices.elementAt(oindicesNom);
            index.writeExternal(out);
        }

        oindicesNom = this.ownedIndices.size();
        out.writeInt(oindicesNom);

        for (i = 0; i < oindicesNom; ++i) {
            index = this.ownedIndices.elementAt(i);
            index.writeExternal(out);
        }

    }

    @Override
    public boolean equals(Object object) {
        // Two objects with equal ids are equal whatever their other fields, e.g. id 7 on two
        // different jobs; null or any other type gives false.
        if (object instanceof Workflow2JobInfo) {
            return ((Workflow2JobInfo) object).id == this.id;
        } else {
            return false;
        }
    }
}
