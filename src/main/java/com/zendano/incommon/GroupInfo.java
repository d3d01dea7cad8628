package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/**
 * Class containing group information
 */

public class GroupInfo extends ArchObject {
	/**
	 * ID of the group
	 */
	private int groupID;
	/**
	 * Name of the group
	 */
	private String groupName;
	/**
	 * ID of the group role
	 */
	private int roleID;
	/**
	 * Level of the group. It is the last field in the externalized form.
	 */
	private int groupLevel;

	/**
	 * Creates empty GroupInfo object
	 */
	public GroupInfo() {
		// -1 marks a group without an ID. Since equals compares only groupID, all empty groups are
		// equal to each other.
		this(-1, "", 0, 0);
	}

	/**
	 * Creates groupInfo object by parametres.
	 * @param groupID int value of the group ID
	 * @param groupName String value of the group name
	 * @param roleID int value of the role ID
	 * @param groupLevel int level of the group.
	 */
	public GroupInfo(int groupID, String groupName, int roleID, int groupLevel)
	{
		super();
		setGroupID(groupID);
		setRoleID(roleID);
		setGroupName(groupName);
		setGroupLevel(groupLevel);
	}

	/**
	 * Returns ID of the role.
	 * @return integer ID of the role
	 */

	public int getRoleID() {
		return roleID;
	}

	/**
	 * Returns string name of the group.
	 * @return string name of the group
	 */

	public String getGroupName() {
		return groupName;
	}

	/**
	 * Returns integer level of the group
	 * @return integer level of the group
	 */

	public int getGroupLevel() {
		return groupLevel;
	}

	/**
	 * Returns integer ID of the group
	 * @return integer ID of the group
	 */

	public int getGroupID() {
		return groupID;
	}

	/**
	 * Sets ID of the group by GroupID parameter
	 * @param GroupID parameter for the ID of the group
	 */
	public void setGroupID(int GroupID)
	{
		this.groupID = GroupID;
	}

	/**
	 * Sets ID of the group role by RoleID.
	 * @param RoleID parameter for the ID of the role
	 */

	public void setRoleID(int RoleID)
	{
		this.roleID = RoleID;
	}

	/**
	 * Sets the name of the group by group Name.
	 * @param groupName parameter of the group name
	 */

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	/**
	 * Sets level of the group by GroupLevel parameter.
	 * @param GroupLevel parameter showing group level.
	 */

	public void setGroupLevel(int GroupLevel)
	{
		this.groupLevel = GroupLevel;
	}

	/**
	 * Returns groupName
	 * @return groupName
	 */
	@Override
	public String toString() {
		return groupName;
	}

	/**
	 * Returns groupName
	 * @return groupName
	 */
	@Override
	public String getName() {
		return groupName;
	}

	@Override
	public Vector toVector() {
		return null;
	}

	/**
	 * Fields are read in the exact order writeExternal writes them: groupID, groupName, roleID,
	 * groupLevel. Any change must be made in both methods.
	 */
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException {
			groupID = in.readInt();
			groupName = (String)in.readObject();
			roleID = in.readInt();
			groupLevel = in.readInt();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(groupID);
		out.writeObject(groupName);
		out.writeInt(roleID);
		out.writeInt(groupLevel);
	}

	/**
	 * Equality depends only on groupID; name, role and level are ignored.
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof GroupInfo) {
			if (((GroupInfo)object).groupID == groupID)
				return true;
			else return false;
		}
		else return false;
	}
}
