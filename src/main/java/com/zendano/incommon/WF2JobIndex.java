/*
 * Extends an index definition with its settings inside a workflow job: a link id, the ids of the
 * workflow document type and job, an access role, a duration and a constraint object. The
 * superclass keeps the index's own id, so getIndexId and getId return two different numbers.
 * Serialization writes the parent's fields first, then the five ints, then the constraint.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class WF2JobIndex extends inIndex {
	/**
	 * The role codes are 0, 1 and 2, and getIndexRoleStr maps each one to the name string beside
	 * it.
	 */
	public static final int	INVISIBLE = 0;
	public static final int	READ_ONLY = INVISIBLE + 1;
	public static final int	READ_WRITE= READ_ONLY + 1;

	public static final String INVISIBLE_Str = "INVISIBLE";
	public static final String READ_ONLY_Str = "READ_ONLY";
	public static final String READ_WRITE_Str ="READ_WRITE";

	private int id;
	private int wf2DocTypeId;
	private int wf2JobId;
	private int indexRole;
	private int duration;
	private IndexConstraint indexConstraint;

	public WF2JobIndex() {
		this(0, 0, 0, 0, 0, 0);
	}

	/**
	 * indexId goes to the superclass through setIndexId, while id is this link's own key. A new
	 * empty constraint is created so the stream methods have an object to work with.
	 */
	public WF2JobIndex(int id, int wf2DocTypeId, int wf2JobId, int indexId, int indexRole, int duration) {
		setId(id);
		setWf2DocTypeId(wf2DocTypeId);
		setWf2JobId(wf2JobId);

		setIndexId(indexId);
		setIndexRole(indexRole);
		setDuration(duration);

		setIndexConstraint(new IndexConstraint());
	}

	/**
	 * Copies the definition, value and role of an existing index. The link fields stay at the Java
	 * default of zero.
	 */
	public WF2JobIndex(inIndex index) {
		super(index.getDefaultValue(), index.getId(), index.getType(), index.getName(),
				index.isUnique(), index.isNullable(), index.getConstraints(), index.getOrder());

		super.setValue(index.getValue());
		super.setRole(index.getRole());

		setIndexConstraint(new IndexConstraint());
	}

	/**
	 * The parent fields must be read first because writeExternal writes them first.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);

		this.id = in.readInt();
		this.wf2DocTypeId = in.readInt();
		this.wf2JobId = in.readInt();
		this.indexRole = in.readInt();
		this.duration = in.readInt();

		indexConstraint.readExternal(in);
	}

	public Vector toVector() {
		return null;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);

		out.writeInt(id);
		out.writeInt(wf2DocTypeId);
		out.writeInt(wf2JobId);
		out.writeInt(indexRole);
		out.writeInt(duration);

		indexConstraint.writeExternal(out);
	}

	public int getWf2JobId() {
		return wf2JobId;
	}

	public int getWf2DocTypeId() {
		return wf2DocTypeId;
	}

	public int getIndexRole() {
		return indexRole;
	}

	/**
	 * Any value outside 0 to 2, such as 5 or -1, falls to the default branch and yields
	 * "Unknown!".
	 */
	public static String getIndexRoleStr(int indexRole) {
		String res = "Unknown!";
		switch (indexRole) {
			case	INVISIBLE:
				res = INVISIBLE_Str;
				break;
			case	READ_ONLY:
				res = READ_ONLY_Str;
				break;
			case	READ_WRITE:
				res = READ_WRITE_Str;
				break;
			default:
				break;
		}
		return res;
	}

	public String getIndexRoleStr() {
		return getIndexRoleStr(indexRole);
	}

	public long getIndexId() {
		return super.getId();
	}

	public long getId() {
		return id;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setWf2JobId(int wf2JobId) {
		this.wf2JobId = wf2JobId;
	}

	public void setWf2DocTypeId(int wf2DocTypeId) {
		this.wf2DocTypeId = wf2DocTypeId;
	}

	public void setIndexRole(int indexRole) {
		this.indexRole = indexRole;
	}

	public void setIndexId(int indexId) {
		super.setId(indexId);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIndexConstraint(IndexConstraint indexConstraint) {
		this.indexConstraint = indexConstraint;
	}

	public int getDuration() {
		return duration;
	}

	public IndexConstraint getIndexConstraint() {
		return indexConstraint;
	}

	/**
	 * Two links are equal when their link ids match, whatever their index ids. For example, two
	 * objects that both have id 7 but index ids 3 and 4 compare equal.
	 */
	public boolean equals(Object index) {
		if (index instanceof WF2JobIndex) {
			if (((WF2JobIndex) index).id == id)
				return true;

			return false;
		}

		return false;
	}
}
