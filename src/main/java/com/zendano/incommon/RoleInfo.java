/*
 * Carries a role's id, permission value and name; toVector lists them in that order as two
 * Integers and a String, and the stream holds two ints then the name.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/**
 * One role: its id, its permission value and its name.
 */
public class RoleInfo extends ArchObject
{

	private int roleId;
	private int role;
	private String roleName;

	/**
	 * Defaults to zero ids and an empty name rather than null.
	 */
	public RoleInfo()
	{
		this(0,0,"");
	}

	public RoleInfo(int roleId,int role,String roleName)
	{
		this.roleId=roleId;
		this.role=role;
		this.roleName=roleName;
	}

	public int getRoleId()
	{
		return roleId;
	}

	public int getRole()
	{
		return role;
	}

	public String getName()
	{
		return roleName;
	}

	public Vector toVector()
	{
		Vector V=new Vector();
		V.add(new Integer(roleId));
		V.add(new Integer(role));
		V.add(roleName);
		return V;
	}

	/**
	 * Both leading fields are ints, so swapping the read order here or in writeExternal would
	 * silently exchange roleId and role instead of failing.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		roleId = in.readInt();
		role = in.readInt();
		roleName = (String)in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(roleId);
		out.writeInt(role);
		out.writeObject(roleName);
	}

}
