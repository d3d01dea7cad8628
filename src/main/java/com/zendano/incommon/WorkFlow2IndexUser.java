/*
 * Records an index assignment within a workflow document type, holding a user id, a group id, the
 * index order and a boolean named group. It carries plain ints and one boolean and streams them in
 * a fixed order.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class WorkFlow2IndexUser extends ArchObject {
	private int indexId;
	private int userId;
	private int groupId;
	private int wfId;
	private int docTypeId;
	private int indexOrder;
	private boolean group;

	public WorkFlow2IndexUser() {
		// Every id and the order default to -1, with the group flag false.
		this(-1, -1, -1, -1, -1, -1, false);
	}

	public WorkFlow2IndexUser(int indexId, int userId, int groupId, int wfId, int docTypeId, int indexOrder, boolean group) {
		setIndexId(indexId);
		setUserId(userId);
		setGroupId(groupId);
		setWfId(wfId);
		setDocTypeId(docTypeId);
		setIndexOrder(indexOrder);
		setGroup(group);
	}

	public int getIndexId() {
		return indexId;
	}

	public int getIndexOrder() {
		return indexOrder;
	}

	public int getWfId() {
		return wfId;
	}

	public int getDocTypeId() {
		return docTypeId;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isGroup() {
		return group;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}

	public void setIndexOrder(int indexOrder) {
		this.indexOrder = indexOrder;
	}

	public void setWfId(int wfId) {
		this.wfId = wfId;
	}

	public void setDocTypeId(int docTypeId) {
		this.docTypeId = docTypeId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public Vector toVector() {
		return null;
	}

	/**
	 * Returns an empty string, so there is no display name.
	 */
	public String getName() {
		return "";
	}

	/**
	 * Reads seven values in the order writeExternal writes them: the index, user, group, workflow
	 * and document type ids, then the order, then the group flag. A change to either method must
	 * be made in the other as well.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.indexId = in.readInt();
		this.userId = in.readInt();
		this.groupId = in.readInt();
		this.wfId = in.readInt();
		this.docTypeId = in.readInt();
		this.indexOrder = in.readInt();
		this.group = in.readBoolean();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(indexId);
		out.writeInt(userId);
		out.writeInt(groupId);
		out.writeInt(wfId);
		out.writeInt(docTypeId);
		out.writeInt(indexOrder);
		out.writeBoolean(group);
	}
}
