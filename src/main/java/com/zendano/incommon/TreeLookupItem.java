/*
 * Represents a tree node by its own id, its parent id pid and a text value, streamed as two longs
 * followed by the value.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class TreeLookupItem extends ArchObject
{

	private long id;
	private long pid;
	private String value;

	/**
	 * Leaves id and pid at 0 and value null until they are set or read.
	 */
	public TreeLookupItem()
	{

	}

	public TreeLookupItem(long id,long pid,String value)
	{

		this.id=id;
		this.pid=pid;
		this.value=value;

	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id=id;
	}

	public long getPid()
	{
		return pid;
	}

	public void setPid(long pid)
	{
		this.pid=pid;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value=value;
	}

	/**
	 * Uses the id as decimal text, so id 42 gives "42".
	 */
	public String getName()
	{

		return ""+id;

	}

	public Vector toVector()
	{

		// Returns a three-element vector in the order id, pid, value, with both ids boxed as Long.
		Vector V=new Vector();
		V.add(new Long(id));
		V.add(new Long(pid));
		V.add(value);
		return V;

	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		id = in.readLong();
		pid = in.readLong();
		value = (String)in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeLong(id);
		out.writeLong(pid);
		out.writeObject(value);
	}

}
