/*
 * Links a workflow to a document type by id, with a timed flag and a maximum time, and streams
 * those five values in a fixed order. Its table helpers return an empty row and the document-type
 * column headers.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class WF2DocType extends ArchObject {
	private int id;
	private int wfId;
	private int doctypeId;
	private boolean timed;
	private int maxTime;

	public WF2DocType(int id, int wfId, int doctypeId, boolean timed, int maxTime) {
		setId(id);
		setWfId(wfId);
		setDoctypeId(doctypeId);
		setTimed(timed);
		setMaxTime(maxTime);
	}

	public WF2DocType() {
		// Defaults every id and the time to zero and the flag to untimed; readExternal later
		// overwrites each field.
		this(0, 0, 0, false, 0);
	}



	/**
	 * The order must match writeExternal: id, wfId, doctypeId, the timed flag, then maxTime. Any
	 * other order would shift every later value.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.id=in.readInt();
		this.wfId=in.readInt();
		this.doctypeId=in.readInt();
		this.timed=in.readBoolean();
		this.maxTime=in.readInt();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(id);
		out.writeInt(wfId);
		out.writeInt(doctypeId);
		out.writeBoolean(timed);
		out.writeInt(maxTime);
	}

	public Vector toVector() {
		Vector V = new Vector();
		return V;
	}

	/**
	 * Reuses the document-type column names instead of building a list of its own.
	 */
	public static Vector getHeader() {
		Vector V = inDocumentType.getHeader();
		return V;
	}

	/**
	 * Returns an empty string, so this link has no display name.
	 */
	public String getName() {
		return "";
	}


	public int getWfId() {
		return wfId;
	}

	public boolean isTimed() {
		return timed;
	}

	public int getMaxTime() {
		return maxTime;
	}

	public int getId() {
		return id;
	}

	public void setDoctypeId(int doctypeId) {
		this.doctypeId = doctypeId;
	}

	public void setWfId(int wfId) {
		this.wfId = wfId;
	}

	public void setTimed(boolean timed) {
		this.timed = timed;
	}

	public void setMaxTime(int maxTime) {
		this.maxTime = maxTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDoctypeId() {
		return doctypeId;
	}
}
