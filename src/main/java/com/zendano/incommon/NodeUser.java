/*
 * Holds one user's id, name, group text and role as a streamable value. writeExternal and
 * readExternal move the four fields in the same order (int id, name, groups, int role), so a
 * change to one must be matched in the other.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class NodeUser extends ArchObject
{
	private int userId;
	private String userName;
	private String groups;
	private int role;

	/**
	 * Defaults to id -1, empty name and groups, and role 0.
	 */
	public NodeUser()
	{ this(-1,"","",0); }

	public NodeUser(int userId,String userName,String groups,int role)
	{ setUserId(userId); setUserName(userName); setGroups(groups); setRole(role); }

	public int getRole()
	{ return role; }
	public int getUserId()
	{ return userId; }
	public String getGroups()
	{ return groups; }
	public String getUserName()
	{ return userName; }
	public void setUserName(String userName)
	{ this.userName=userName; }
	public void setRole(int role)
	{ this.role=role; }
	public void setUserId(int userId)
	{ this.userId=userId; }
	public void setGroups(String groups)
	{ this.groups=groups; }
	/**
	 * Reports userName as the display name.
	 */
	public String getName()
	{ return userName; }
	public Vector toVector()
	{ return null; }


	public void writeExternal(ObjectOutput out) throws IOException
	{ out.writeInt(userId); out.writeObject(userName); out.writeObject(groups); out.writeInt(role); }

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{ userId=in.readInt(); userName=(String)in.readObject(); groups=(String)in.readObject(); role=in.readInt(); }

}
