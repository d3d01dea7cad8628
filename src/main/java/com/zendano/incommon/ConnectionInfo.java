/*
 * Holds one external database connection's id, connection string, user and password, and streams
 * them as an int followed by three objects, reading them back in the same order.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/**
 * An external database connection of a workflow-2 stored procedure: its id, connection string,
 * user and password. Written inside SPInfo's own stream.
 */
public class ConnectionInfo extends ArchObject
{
	private int id;
	private String conn;
	private String user;
	private String pwd;

	/**
	 * Starts with id 0 and empty strings rather than nulls.
	 */
	public ConnectionInfo()
	{ this(0,"","",""); }

	public ConnectionInfo(int id,String conn,String user,String pwd)
	{
		this.id=id; this.conn=conn; this.user=user; this.pwd=pwd;
	}

	public int getId()
	{ return id; }

	public String getConn()
	{ return conn; }

	public String getUser()
	{ return user; }

	public String getPwd()
	{ return pwd; }

	/**
	 * The connection string also serves as the display name.
	 */
	public String getName()
	{ return conn; }

	public Vector toVector()
	{ return null; }

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(id); out.writeObject(conn); out.writeObject(user); out.writeObject(pwd);
	}

	/**
	 * Fields must be read in exactly the order writeExternal wrote them; changing one method
	 * without the other misaligns the stream.
	 */
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException
	{
		id=in.readInt();
		conn=(String)in.readObject();
		user=(String)in.readObject();
		pwd=(String)in.readObject();
	}
}
