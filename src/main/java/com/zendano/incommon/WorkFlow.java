/*
 * Represents a workflow by a numeric id and a description, built directly or from a database row.
 * It is streamed as an int followed by the description object. The description also serves as its
 * display name and its string form.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class WorkFlow extends ArchObject {

	private int id;
	private String description;

	public WorkFlow() {
		// The defaults are id -1 and an empty description.
		this(-1, "");
	}

	public WorkFlow( int id, String description) {
		setId(id);
		setDescription(description);
	}

	public WorkFlow(ResultSet res) throws SQLException {
		// Takes the wf_id and wf_description columns from the result set's current row.
		this(res.getInt("wf_id"), res.getString("wf_description"));
	}

	public int getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Two column names, in the order Id then Description.
	 */
	public static Vector getHeader() {
		Vector res = new Vector( 2);
		res.addElement("Id");
		res.addElement("Description");

		return res;
	}

	public String toString() {
		return description;
	}

	public String getName() {
		return description;
	}

	public Vector toVector() {
		return null;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt( id);
		out.writeObject( description);
	}

	/**
	 * Must read in the order writeExternal writes: the int id, then the description.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.id = in.readInt();
		this.description = (String)in.readObject();
	}
}
