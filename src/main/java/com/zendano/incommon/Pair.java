/*
 * Holds a source and a destination index id as longs; the name is always empty and only the source
 * id takes part in equality.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class Pair extends ArchObject
{
	private long srcIndexId;
	private long dstIndexId;
	
	public Pair()
	{ this(0,0); }
	
	public Pair(long srcIndexId, long dstIndexId)
	{ setSrcIndexId(srcIndexId); setDstIndexId(dstIndexId); }
	
	public String getName()
	{ return ""; }
	
	/**
	 * Compares srcIndexId only, so Pair(5,7) equals Pair(5,9); dstIndexId never affects the
	 * result, and null or another type gives false.
	 */
	public boolean equals(Object obj)
    {
        if(obj instanceof Pair)
        {
        	if( ((Pair)obj).getSrcIndexId()==this.getSrcIndexId())
        		return true;
        	else
        		return false;
        }
        else
            return false;
    }

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{}

	public Vector toVector()
	{ return null; }

	public void writeExternal(ObjectOutput out) throws IOException
	{}
	
	public long getSrcIndexId()
	{
		return srcIndexId;
	}
	public void setDstIndexId(long dstIndexId)
	{
		this.dstIndexId = dstIndexId;
	}
	
	public void setSrcIndexId(long srcIndexId)
	{
		this.srcIndexId = srcIndexId;
	}
	
	public long getDstIndexId()
	{
		return dstIndexId;
	}
}
