/*
 * Adds workflow settings to a document type: whether it is timed, whether a form designer is
 * attached, whether all indices share one duration, and that duration. Each constructor first
 * calls the parent's constructor and then sets these fields. The stream and table methods add the
 * extra fields after the parent's.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class WFDocType extends inDocumentType {
	private boolean timed;
	private boolean isFormDesignerAttached;
	private boolean indicesSameDuration;
	private int duration;

	public WFDocType() {
		this(0);
	}

	public WFDocType(int id) {
		// A bare id gives an empty name with both flags false.
		this(id, "", false, false);
	}

	public WFDocType(int id, String name, boolean timed, boolean isFormDesignerAttached) {
		super(id, name, isFormDesignerAttached);

		setTimed(timed);
		setIsFormDesignerAttached(isFormDesignerAttached);
		// Only this constructor path sets indicesSameDuration to true. The copy and ResultSet
		// constructors leave it at the Java default of false, with duration at 0.
		setIndicesSameDuration(true);
		setDuration(0);
	}

	public WFDocType(inDocumentType docType) {
		this(docType, false, false);
	}

	/**
	 * The argument order here is isFormDesignerAttached before timed, the reverse of the
	 * four-argument constructor.
	 */
	public WFDocType(inDocumentType docType, boolean isFormDesignerAttached, boolean timed) {
		super(docType);

		setTimed(timed);
		setIsFormDesignerAttached(isFormDesignerAttached);
	}

	/**
	 * Reads the parent's columns through the parent constructor, then the isTimed and
	 * isFormDesignerAttached columns from the same current row.
	 */
	public WFDocType(ResultSet res) throws SQLException {
		super(res);

		setTimed(res.getBoolean("isTimed"));
		setIsFormDesignerAttached(res.getBoolean("isFormDesignerAttached"));
	}


	public void setTimed(boolean timed) {
		this.timed = timed;
	}


	public void setIsFormDesignerAttached(boolean isFormDesignerAttached) {
		this.isFormDesignerAttached = isFormDesignerAttached;
	}

	public void setIndicesSameDuration(boolean indicesSameDuration) {
		this.indicesSameDuration = indicesSameDuration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}


	public boolean isTimed() {
		return timed;
	}

	public boolean isIsFormDesignerAttached() {
		return isFormDesignerAttached;
	}

	public boolean isIndicesSameDuration() {
		return indicesSameDuration;
	}

	public int getDuration() {
		return duration;
	}


	/**
	 * The four workflow fields follow the parent's fields.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		timed = in.readBoolean();
		isFormDesignerAttached = in.readBoolean();
		indicesSameDuration = in.readBoolean();
		duration = in.readInt();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeBoolean(timed);
		out.writeBoolean(isFormDesignerAttached);
		out.writeBoolean(indicesSameDuration);
		out.writeInt(duration);
	}

	/**
	 * Adds two cells after the parent's row, matching the two names getHeader appends.
	 * indicesSameDuration and duration get no cell.
	 */
	public Vector toVector() {
		Vector V = super.toVector();
		V.add(new Boolean(timed));
		V.add(new Boolean(isFormDesignerAttached));
		return V;
	}

	public static Vector getHeader() {
		Vector V = inDocumentType.getHeader();
		V.addElement("Timed");
		V.addElement("isFormDesignerAttached");
		return V;
	}
}
