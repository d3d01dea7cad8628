package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/**
 * IndexConstraint class is the collection of IndexConstraintParts.
 */

public class IndexConstraint extends ArchObject {
	/**
	 * Unic identifier.
	 */
	private int id;
	/**
	 * Name of IndexEntry for users.
	 */
	private String name = "";
	/**
	 * Collection of IndexConstraintParts.
	 */
	private Vector<IndexConstraintPart> costraintParts = new Vector<IndexConstraintPart>();
	private long jobIndexId;
	private String indexName = "";
	private long indexId;

	/**
	 * Creates empty IndexConstraint object.
	 */
	public IndexConstraint() {
		this(0, "");
	}

	/**
	 * Creates IndexConstraint object by parameters.
	 */
	public IndexConstraint(int id, String name) {
		this(id, name, null);
	}

	/**
	 * Creates IndexConstraint by parameters.
	 * @param id int identifier of the constraint.
	 * @param name String name of the constraint.
	 * @param costraintParts Vector<IndexConstraintPart> parameter of the parts
	 * of the constraint.
	 */
	public IndexConstraint(int id, String name, Vector<IndexConstraintPart> costraintParts) {
		// The given parts are copied into this object's own vector. Adding or removing elements in
		// the caller's vector afterwards does not affect this constraint.
		setId(id);
		setName(name);
		setCostraintParts(costraintParts);
	}

	@Override
	public String getName() {
		return name;
	}


	public void readExternal(ObjectInput in) throws IOException,
													ClassNotFoundException {
		// Stream layout: id, name, part count, each part, indexId, then jobIndexId, then
		// indexName. It must match writeExternal exactly.
		setId(in.readInt());
		setName((String)in.readObject());
		int size = in.readInt();
		// Parts are appended without clearing the list first, so any parts already present are
		// kept.
		for (int i=0; i<size; i++) {
			IndexConstraintPart part = new IndexConstraintPart();
			part.readExternal(in);
			costraintParts.addElement(part);
		}
		setIndexId(in.readLong());
		setJobIndexId(in.readLong());
		setIndexName((String)in.readObject());
	}

	@Override
	public Vector toVector() {
		return null;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(id);
		out.writeObject(name);
		int size = costraintParts.size();
		out.writeInt(size);
		IndexConstraintPart part;
		for (int i=0; i<size; i++) {
			part = costraintParts.elementAt(i);
			part.writeExternal(out);
		}
		out.writeLong(indexId);
		out.writeLong(jobIndexId);
		out.writeObject(indexName);
	}

	/**
	 * Returns id.
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Returns constraint parts.
	 * @return costraintParts
	 */
	public Vector<IndexConstraintPart> getCostraintParts() {
		// Returns the live vector; changes made through it change this constraint.
		return costraintParts;
	}

	/**
	 * Returns jobIndexId.
	 * @return jobIndexId
	 */
	public long getJobIndexId() {
		return jobIndexId;
	}

	/**
	 * Returns indexName.
	 * @return indexName
	 */
	public String getIndexName() {
		return indexName;
	}

	/**
	 * Returns indexId.
	 * @return indexId
	 */
	public long getIndexId() {
		return indexId;
	}

	/**
	 * Sets id.
	 * @param id - value for id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Sets costraintParts.
	 * @param costraintParts - value for costraintParts.
	 */
	public void setCostraintParts(Vector costraintParts) {
		// Clears first, so a null or empty argument leaves the constraint with no parts.
		this.costraintParts.removeAllElements();
		if (costraintParts != null &&
				costraintParts.size() > 0)
			this.costraintParts.addAll(costraintParts);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets jobIndexId.
	 * @param jobIndexId - value for jobIndexId.
	 */
	public void setJobIndexId(long jobIndexId) {
		this.jobIndexId = jobIndexId;
	}

	/**
	 * Sets indexName.
	 * @param indexName - value for indexName.
	 */
	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	/**
	 * Sets indexId.
	 * @param indexId - value for indexId.
	 */
	public void setIndexId(long indexId) {
		this.indexId = indexId;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality depends only on id.
		if (obj instanceof IndexConstraint) {
			int id = ((IndexConstraint)obj).id;
			if (id == this.id) return true;
			else return false;
		}
		else return false;
	}
}
