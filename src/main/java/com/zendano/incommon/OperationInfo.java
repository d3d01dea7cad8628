/*
 * Describes an operation by id, name, parameter text and a log flag, and streams those four fields
 * in that order through writeExternal and readExternal.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class OperationInfo extends ArchObject
{
	private int id;
	private String name;
	private String parameters;
	private boolean log;

	public OperationInfo()
	{ this(0,"","",false); }

	public OperationInfo(int id,String name,String parameters,boolean log)
	{ setId(id); setName(name); setParameters(parameters); setLog(log); }

	/**
	 * Returns the name, so lists that show this object display the operation's name.
	 */
	public String toString()
	{ return name; }

	public String getName()
	{ return name;	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{ setId(in.readInt()); setName((String)in.readObject()); setParameters((String)in.readObject()); setLog(in.readBoolean()); }

	public Vector toVector()
	{ return null; }

	public void writeExternal(ObjectOutput out) throws IOException
	{ out.writeInt(id); out.writeObject(name); out.writeObject(parameters); out.writeBoolean(log); }

	public void setId(int id)
	{ this.id=id; }

	public void setName(String name)
	{ this.name=name; }

	public void setParameters(String parameters)
	{ this.parameters=parameters; }

	public void setLog(boolean log)
	{ this.log=log; }

	public String getParameters()
	{ return parameters; }

	public int getId()
	{ return id; }

	public boolean isLog()
	{ return log; }

	/**
	 * Two operations match on id alone: OperationInfo(3,"a","",false) equals
	 * OperationInfo(3,"b","x",true). Name, parameters and log are ignored, and any
	 * non-OperationInfo, including null, gives false.
	 */
	public boolean equals(Object anObject)
	{
		if(this==anObject)
			return true;
		if(anObject instanceof OperationInfo)
		{
			OperationInfo op=(OperationInfo)anObject;
			if(getId()==op.getId())
				return true;
		}
		return false;
	}

}
