package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/**
 * IndexConstraintPart class is the part of the IndexConstraint class.
 */

public class IndexConstraintPart extends ArchObject {
	/**
	 * Constant value showing using of LESS_THAN operator.
	 */
	static public final int LESS_THAN = 1;
	/**
	 * Constant value showing using of LESS_OR_EQUALS operator.
	 */
	static public final int LESS_OR_EQUALS = 2;
	/**
	 * Constant value showing using of MORE_THAN operator.
	 */
	static public final int MORE_THAN = 3;
	/**
	 * Constant value showing using of MORE_OR_EQUALS operator.
	 */
	static public final int MORE_OR_EQUALS = 4;
	/**
	 * Constant value showing using of EQUALS operator.
	 */
	static public final int EQUALS = 5;
	/**
	 * Constant value showing using of NOT_EQUALS operator.
	 */
	static public final int NOT_EQUALS = 6;
	/**
	 * String constant for LESS_THAN operator.
	 */
	static public final String LESS_THAN_STR = "<";
	/**
	 * String constant for LESS_OR_EQUALS operator.
	 */
	static public final String LESS_OR_EQUALS_STR = "<=";
	/**
	 * String constant for MORE_THAN operator.
	 */
	static public final String MORE_THAN_STR = ">";
	/**
	 * String constant for MORE_OR_EQUALS operator.
	 */
	static public final String MORE_OR_EQUALS_STR = ">=";
	/**
	 * String constant for EQUALS operator.
	 */
	static public final String EQUALS_STR = "=";
	/**
	 * String constant for NOT_EQUALS operator.
	 */
	static public final String NOT_EQUALS_STR = "!=";
	/**
	 * Value of the type.
	 */
	static public final int INTEGER_TYPE = 1;
	/**
	 * Type codes are written as plain ints, so their values must stay the same for stored data to
	 * read back correctly.
	 */
	static public final int STRING_TYPE = 2;
	static public final int FLOAT_TYPE = 8;

	/**
	 * Unic identifier.
	 */
	private int id;
	/**
	 * Value for check.
	 */
	private String value;
	/**
	 * Type of the IndexConstraintPart.
	 * Can be INTEGER_TYPE, STRING_TYPE or FLOAT_TYPE.
	 */
	private int type;
	/**
	 * Relation of the IndexConstraintPart.
	 * Can be LESS_THAN, LESS_OR_EQUALS, MORE_THAN, MORE_OR_EQUALS,
	 * EQUALS or NOT_EQUALS.
	 */
	private int relation;
	/**
	 * Id of IndexValue of the parent class.
	 */
	private long jobIndexId;
	/**
	 * Id of WorkflowJob of the parent class.
	 */
	private int jobId;
	/**
	 * Id of NextJob of the parent class.
	 */
	private int nextWfJobId;
	private String nextJobName = "";
	private String indexName = "";
	int indexId = 0;
	private int order;


	/**
	 * Creates empty IndexConstraintPart object.
	 */
	public IndexConstraintPart() {
		this(0, "", INTEGER_TYPE, EQUALS, 0, 0, 0, 0);
	}

	/**
	 * Creates IndexConstraintPart object with the following id, value, type,
	 * relation, jobIndexId, jobId, nextWfJobId and order parameters.
	 * @param id int identifier of the part.
	 * @param value String value for check.
	 * @param type int value for type parameter.
	 * @param relation - can be one of predefined values: LESS_THAN, MORE_THAN,
	 * LESS_OR_EQUALS, MORE_OR_EQUALS, EQUALS or NOT_EQUALS.
	 * @param jobIndexId long value of jobIndexId parameter.
	 * @param jobId int value of jobId parameter.
	 * @param nextWfJobId int value of nextWfJobId parameter.
	 * @param order int value of order parameter.
	 */
	public IndexConstraintPart(int id, String value, int type, int relation, long jobIndexId, int jobId, int nextWfJobId, int order) {
		setId(id);
		// setValue resets type to STRING_TYPE, so it must run before setType or the given type is
		// lost.
		setValue(value);
		setType(type);
		setRelation(relation);
		setJobIndexId(jobIndexId);
		setJobId(jobId);
		setNextWfJobId(nextWfJobId);
		setOrder(order);
	}

	@Override
	public String getName() {
		return toString();
	}

	@Override
	public String toString() {
		// For example, value "10" with MORE_THAN gives "(" + type text + ") > 10", where the type
		// text comes from inIndex.getTypeStr.
		return "(" + getTypeStr() +") " + getRelationStr() + " " + value;
	}

	@Override
	public Vector toVector() {
		return null;
	}

	public void readExternal(ObjectInput in) throws IOException,
													ClassNotFoundException {
		// Stream layout must match writeExternal field for field. indexId is an int here, while
		// IndexConstraint writes its own indexId as a long.
		setId(in.readInt());
		// Value is read before type for the same reason as in the constructor: setValue overwrites
		// the type.
		setValue((String)in.readObject());
		setType(in.readInt());
		setRelation(in.readInt());
		setJobIndexId(in.readLong());
		setJobId(in.readInt());
		setNextWfJobId(in.readInt());
		setNextJobName((String)in.readObject());
		setIndexName((String)in.readObject());
		setIndexId(in.readInt());
		setOrder(in.readInt());
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(getId());
		out.writeObject(getValue());
		out.writeInt(getType());
		out.writeInt(getRelation());
		out.writeLong(getJobIndexId());
		out.writeInt(getJobId());
		out.writeInt(getNextWfJobId());
		out.writeObject(getNextJobName());
		out.writeObject(getIndexName());
		out.writeInt(getIndexId());
		out.writeInt(getOrder());
	}

	/**
	 * Returns the value of the value.
	 * @return the value of the value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Returns int the value of the value. (Use with type = INTEGER_TYPE)
	 * @return the value of the value.
	 */
	public int getValueInt() {
		// The type is not checked. Text that is not an integer, or a null value, throws
		// NumberFormatException.
		return Integer.parseInt(value);
	}

	/**
	 * Returns float the value of the value. (Use with type = FLOAT_TYPE)
	 * @return the value of the value.
	 */
	public float getValueFloat() {
		// The type is not checked. Bad text throws NumberFormatException, and a null value throws
		// NullPointerException.
		return Float.parseFloat(value);
	}

	/**
	 * Sets type parameter.
	 * @param numType can be INTEGER_TYPE, STRING_TYPE or FLOAT_TYPE
	 */
	public void setType(int numType) {
		type = numType;
	}

	/**
	 * Sets connstraintPart's value and resets the type to STRING_TYPE.
	 * @param Value is value for IndexConstraintPart.
	 */
	public void setValue(String Value) {
		value = Value;
		// Any caller that needs another type must call setType after this method.
		setType(STRING_TYPE);
	}

	/**
	 * Sets connstraintPart's relation.
	 * @param Relation - can be one of predefined values: LESS_THAN, MORE_THAN,
	 * LESS_OR_EQUALS, MORE_OR_EQUALS, EQUALS or NOT_EQUALS.
	 */
	public void setRelation(int Relation) {
		// Unknown codes, such as 0 or 7, are stored as EQUALS, so relation always holds one of the
		// six constants, including after readExternal.
		switch (Relation) {
			case LESS_THAN:
				relation = LESS_THAN;
				break;
			case LESS_OR_EQUALS:
				relation = LESS_OR_EQUALS;
				break;
			case MORE_THAN:
				relation = MORE_THAN;
				break;
			case MORE_OR_EQUALS:
				relation = MORE_OR_EQUALS;
				break;
			case EQUALS:
				relation = EQUALS;
				break;
			case NOT_EQUALS:
				relation = NOT_EQUALS;
				break;
			default:
				relation = EQUALS;
		}
	}

	/**
	 * Sets the id parameter.
	 * @param id value for the parameter.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Sets the nextWFJobId parameter.
	 * @param nextJobId value for the parameter.
	 */
	public void setNextWfJobId(int nextJobId) {
		this.nextWfJobId = nextJobId;
	}

	/**
	 * Sets the jobId parameter.
	 * @param jobId value for the parameter.
	 */
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	/**
	 * Sets the jobIndexId parameter.
	 * @param indexId long value for the parameter.
	 */
	public void setJobIndexId(long indexId) {
		this.jobIndexId = indexId;
	}

	/**
	 * Sets nextJobName.
	 * @param nextJobName - value for nextJobName.
	 */
	public void setNextJobName(String nextJobName) {
		this.nextJobName = nextJobName;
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
	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}

	/**
	 * Sets order.
	 * @param order - value for order.
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Returns order.
	 * @return order
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * Returns the IndexConstraintPart's type.
	 * (can be INTEGER_TYPE, STRING_TYPE or FLOAT_TYPE).
	 * @return IndexConstraintPart's type.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Returns connstraintPart's relation.
	 * @return connstraintPart's relation.
	 */
	public int getRelation() {
		return relation;
	}

	/**
	 * Returns id.
	 * @return id.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Returns nextWfJobId.
	 * @return nextWfJobId.
	 */
	public int getNextWfJobId() {
		return nextWfJobId;
	}

	/**
	 * Returns jobId.
	 * @return jobId.
	 */
	public int getJobId() {
		return jobId;
	}

	/**
	 * Returns jobIndexId.
	 * @return jobIndexId.
	 */
	public long getJobIndexId() {
		return jobIndexId;
	}

	/**
	 * Returns nextJobName.
	 * @return nextJobName.
	 */
	public String getNextJobName() {
		return nextJobName;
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
	public int getIndexId() {
		return indexId;
	}

	/**
	 * Returns the type of the relaion.
	 * @return the type of the relaion.
	 */
	public String getRelationStr() {
		return getRelationStr(getRelation());
	}

	/**
	 * Returns the type of the relation.
	 * @param relation the reation number.
	 * @return the type of the relation.
	 */
	static public String getRelationStr(int relation) {
		// Unknown codes give "=", matching the EQUALS fallback in setRelation.
		switch (relation) {
			case LESS_THAN:
				return LESS_THAN_STR;
			case LESS_OR_EQUALS:
				return LESS_OR_EQUALS_STR;
			case MORE_THAN:
				return MORE_THAN_STR;
			case MORE_OR_EQUALS:
				return MORE_OR_EQUALS_STR;
			case EQUALS:
				return EQUALS_STR;
			case NOT_EQUALS:
				return NOT_EQUALS_STR;
			default:
				return EQUALS_STR;
		}
	}

	public String getTypeStr() {
		return inIndex.getTypeStr(this.type);
	}

	@Override
	public boolean equals(Object obj) {
		// Equality depends only on id.
		if (obj instanceof IndexConstraintPart) {
			int id = ((IndexConstraintPart)obj).id;
			if (id == this.id) return true;
			else return false;
		}
		else return false;
	}
}
