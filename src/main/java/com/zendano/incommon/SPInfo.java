/*
 * Describes a stored procedure by id and name, together with its parameter list and a
 * ConnectionInfo. writeExternal writes id, name, the parameter count, each SPParamInfo in list
 * order, then the connection. readExternal reads the same sequence, so the count must come before
 * the entries.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class SPInfo extends ArchObject
{
	private int id;
	private String name;
	private Vector<SPParamInfo> paremeters;
	private ConnectionInfo connectionInfo;
	
	public SPInfo()
	{ 
		this(0,"");
	}
	
	/**
	 * Both objects are created before the setters run, so a no-argument instance has an empty
	 * parameter list and a fresh ConnectionInfo ready for readExternal.
	 */
	public SPInfo(int id,String name)
	{
		paremeters=new Vector<SPParamInfo>();
		connectionInfo = new ConnectionInfo();
		setId(id);
		setName(name);
	}

	public Vector<SPParamInfo> getParemeters()
	{ return paremeters; }

	public String getName()
	{ return name; }
	
	public void setId(int id)
	{ this.id=id; }
	
	public void setParemeters(Vector<SPParamInfo> paremeters)
	{ this.paremeters = paremeters; }
	
	public void setName(String name)
	{ this.name=name; }
	
	public int getId()
	{ return id; }
	
	/**
	 * A null argument is replaced by a new ConnectionInfo, which keeps connectionInfo non-null for
	 * the stream methods.
	 */
	public void setConnectionInfo(ConnectionInfo connectionInfo)
	{ 
		if(connectionInfo==null) 
			this.connectionInfo = new ConnectionInfo(); 
		else
			this.connectionInfo = connectionInfo; 
	}
	
	public ConnectionInfo getConnectionInfo()
	{ return connectionInfo; }
	
	public Vector toVector()
	{ return null; }
	
	public void writeExternal(ObjectOutput out) throws IOException
	{ 
		out.writeInt(id); 
		out.writeObject(name);
		int paramsNom=paremeters.size();
		out.writeInt(paramsNom);
		for(int i=0;i<paramsNom;i++)
		{
			SPParamInfo spParamInfo=paremeters.elementAt(i);
			spParamInfo.writeExternal(out);
		}
		connectionInfo.writeExternal(out);
	}
	
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException 
	{ 
		id=in.readInt();
		name=(String)in.readObject();
		int paramsNom = in.readInt();
		
		// Parameters are appended in stream order to the existing vector, which starts empty on a
		// new instance.
		for(int i=0;i<paramsNom;i++) 
		{ 
			SPParamInfo spParamInfo=new SPParamInfo();
			spParamInfo.readExternal(in); 
			paremeters.addElement(spParamInfo); 
		} 
		
		connectionInfo.readExternal(in);
	}
	
	/**
	 * Equality uses the id only.
	 */
	public boolean equals(Object obj)
    {
        if(obj instanceof SPInfo)
        {
        	if( ((SPInfo)obj).getId() == this.getId() )
        		return true;
        	else
        		return false;
        }
        else
            return false;
    }

}
