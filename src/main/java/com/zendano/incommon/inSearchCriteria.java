/*
 * Holds the filters for a document search as one object: a node id, a deleted flag and twelve
 * string fields for type, creator, date ranges, names, indexes, task number and page description.
 * Values come in through a constructor or the setters. They go out through the getters, through
 * writeExternal/readExternal for streaming, or through toVector paired with the static getHeader
 * for table display. Dates are held as plain strings and nothing here parses or checks them, so
 * their format is whatever the caller supplies.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class inSearchCriteria extends ArchObject
{

    private int nodeID;
    private String docTypeID;
    private String creatorID;
    private String creationDateFrom;
    private String creationDateTo;
    private String modifiedDateFrom;
    private String modifiedDateTo;
    private String description;
   /**
    * DocName is read and written directly by setDocName, getDocName, both stream methods and
    * toVector, so renaming it means touching all of them.
    */
   private String DocName;
    private String index;
    private boolean deleted;
    private String doctypeIndex;
    private String taskNumber;
    private String pageDescription;

    /**
     * Builds criteria without a modified-date range: both modified-date bounds are forced to null,
     * so a search built this way carries only the creation-date range. The no-argument constructor
     * delegates here with zero, false and all-null values.
     */
    public inSearchCriteria (int nodeID, String docTypeID, String creatorID, String creationDateFrom, String creationDateTo
    , String description, String docName, String index, boolean deleted, String doctypeIndex, String taskNumber, String pageDescription)
    {
        setNodeID(nodeID);
        setDocTypeID(docTypeID);
        setCreatorID(creatorID);
        setCreationDateFrom(creationDateFrom);
        setCreationDateTo(creationDateTo);
        setModifiedDateFrom(null);
        setModifiedDateTo(null);
        setDescription(description);
        setDocName(docName);
        setIndex(index);
        setDeleted(deleted);
        setDoctypeIndex(doctypeIndex);
        setTaskNumber(taskNumber);
        setPageDescription(pageDescription);
    }

    /**
     * Takes both date ranges. The argument order differs from the other constructor: the two
     * modified bounds come right after creationDateTo, so positional calls must match this order.
     */
    public inSearchCriteria (int nodeID, String docTypeID, String creatorID, String creationDateFrom,
            String creationDateTo, String modifiedDateFrom, String modifiedDateTo, String description, String docName, String index, boolean deleted, String doctypeIndex, String taskNumber)
    {
        setNodeID(nodeID);
        setDocTypeID(docTypeID);
        setCreatorID(creatorID);
        setCreationDateFrom(creationDateFrom);
        setCreationDateTo(creationDateTo);
        setModifiedDateFrom(modifiedDateFrom);
        setModifiedDateTo(modifiedDateTo);
        setDescription(description);
        setDocName(docName);
        setIndex(index);
        setDeleted(deleted);
        setDoctypeIndex(doctypeIndex);
        setTaskNumber(taskNumber);
    }

    public void setNodeID (int nodeID)
    {
        this.nodeID = nodeID;
    }

    public void setDocTypeID (String docTypeID)
    {
        this.docTypeID = docTypeID;
    }

    public void setCreatorID (String creatorID)
    {
        this.creatorID = creatorID;
    }

    public void setCreationDateFrom (String creationDateFrom)
    {
        this.creationDateFrom = creationDateFrom;
    }

    public void setCreationDateTo (String creationDateTo)
    {
        this.creationDateTo = creationDateTo;
    }

    public void setModifiedDateFrom (String modifiedDateFrom)
    {
        this.modifiedDateFrom = modifiedDateFrom;
    }

    public void setModifiedDateTo (String modifiedDateTo)
    {
        this.modifiedDateTo = modifiedDateTo;
    }

    public void setDescription (String description)
    {
        this.description = description;
    }

    public void setIndex (String index)
    {
        this.index = index;
    }

    public void setDeleted (boolean deleted)
    {
        this.deleted = deleted;
    }

    public void setTaskNumber (String taskNumber)
    {
        this.taskNumber = taskNumber;
    }

    public void setDoctypeIndex (String doctypeIndex)
    {
        this.doctypeIndex = doctypeIndex;
    }

    public void setPageDescription(String pageDescription)
    {
        this.pageDescription = pageDescription;
    }

    public void setDocName(String docName)
    {
       DocName = docName;
    }

    public int getNodeID ()
    {
        return nodeID;
    }

    public String getDocTypeID ()
    {
        return docTypeID;
    }

    public String getCreatorID ()
    {
        return creatorID;
    }

    public String getCreationDateFrom ()
    {
        return creationDateFrom;
    }

    public String getCreationDateTo ()
    {
        return creationDateTo;
    }

    public String getModifiedDateFrom ()
    {
        return modifiedDateFrom;
    }

    public String getModifiedDateTo ()
    {
        return modifiedDateTo;
    }

    public String getDescription ()
    {
        return description;
    }

    public String getIndex ()
    {
        return index;
    }

    public boolean isDeleted ()
    {
        return deleted;
    }

    public String getTaskNumber ()
    {
        return taskNumber;
    }

    public String getDoctypeIndex ()
    {
        return doctypeIndex;
    }

    public String getPageDescription ()
    {
        return pageDescription;
    }

    public String getDocName ()
    {
        return DocName;
    }

    /**
     * Delegates to the twelve-argument constructor, giving nodeID 0, deleted false and every
     * string null.
     */
    public inSearchCriteria()
    {
        this(0, null, null, null,null,null,null,null,false,null,null,null);
    }

    /**
     * Writes nodeID as an int, deleted as a boolean and every string as an object, so null strings
     * survive the round trip. readExternal must read in exactly this order; moving or adding a
     * field in one method without the other shifts every later value.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(nodeID);
        out.writeObject(docTypeID);
        out.writeObject(creatorID);
        out.writeObject(creationDateFrom);
        out.writeObject(creationDateTo);
        out.writeObject(modifiedDateFrom);
        out.writeObject(modifiedDateTo);
        out.writeObject(description);
        out.writeObject(DocName);
        out.writeObject(index);
        out.writeBoolean(deleted);
        out.writeObject(doctypeIndex);
        out.writeObject(taskNumber);
        out.writeObject(pageDescription);
    }

    /**
     * Mirrors writeExternal field for field, casting each object slot to String. A stream written
     * in another order misaligns the fields, typically ending in a ClassCastException or a stream
     * error.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        nodeID = in.readInt();
        docTypeID = (String) in.readObject();
        creatorID = (String) in.readObject();
        creationDateFrom = (String) in.readObject();
        creationDateTo = (String) in.readObject();
        modifiedDateFrom = (String) in.readObject();
        modifiedDateTo = (String) in.readObject();
        description = (String) in.readObject();
        DocName = (String) in.readObject();
        index = (String) in.readObject();
        deleted = in.readBoolean();
        doctypeIndex = (String) in.readObject();
        taskNumber = (String) in.readObject();
        pageDescription = (String) in.readObject();
    }

    /**
     * Always returns an empty string; the criteria carry no display name.
     */
    @Override
	public String getName()
	{
		return "";
	}

    /**
     * Builds one row of fourteen cells in the same order as getHeader, so cell i is labelled by
     * header entry i. nodeID is boxed as an Integer at index 0 and deleted as a Boolean at index
     * 10; every other cell is the raw string, which may be null.
     */
    @Override
    public Vector toVector()
    {
        Vector V = new Vector();
		V.add(new Integer(nodeID));
        V.add(docTypeID);
		V.add(creatorID);
		V.add(creationDateFrom);
        V.add(creationDateTo);
		V.add(modifiedDateFrom);
		V.add(modifiedDateTo);
		V.add(description);
        V.add(DocName);
		V.add(index);
		V.add(new Boolean(deleted));
		V.add(doctypeIndex);
		V.add(taskNumber);
		V.add(pageDescription);
		return V;
    }

    /**
     * Column labels for toVector rows. A field added to toVector needs a label at the same
     * position here, or every later column is mislabelled.
     */
    static public Vector getHeader()
	{
		Vector V = new Vector();
		V.add("nodeID");
		V.add("docTypeID");
		V.add("creatorID");
        V.add("creationDateFrom");
		V.add("creationDateTo");
		V.add("modifiedDateFrom");
		V.add("modifiedDateTo");
		V.add("Description");
        V.add("Document Name");
		V.add("Index");
		V.add("Deleted");
		V.add("DoctypeIndex");
		V.add("TaskNumber");
		V.add("PageDescription");
		return V;
	}
}
