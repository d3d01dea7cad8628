/*
 * Pairs a numeric id with a text value, gives the id as its name and both as a two-element vector,
 * and streams them as a long then an object.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/**
 * One value of a lookup index, as TreeLookupItem without the parent id.
 */
public class LookupItem extends ArchObject
{

	private long id;
	private String value;

	/**
	 * Leaves id at 0 and value null until readExternal fills them.
	 */
	public LookupItem()
	{

	}

	public LookupItem(long id,String value)
	{
		this.id=id;
		this.value=value;
	}

	public long getId()
	{
		return id;
	}

	public String getValue()
	{
		return value;
	}

	public String getName()
	{
		// The name is the decimal text of the id: id 42 gives "42".
		return ""+id;
	}

	public Vector toVector()
	{
		Vector V=new Vector();
		V.add(new Long(id));
		V.add(value);
		return V;
	}

	/**
	 * Reads in the order writeExternal writes: the long first, then the value.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		id = in.readLong();
		value = (String)in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeLong(id);
		out.writeObject(value);
	}

}
