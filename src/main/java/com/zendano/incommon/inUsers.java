/*
 * Pairs a user name with a numeric user id, streamed through writeExternal/readExternal and
 * exposed as the object's name through getName.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class inUsers extends ArchObject
{
    private String userName;
    private int userID;

    /**
     * An unset user has an empty name and id -1, so toString and getName get a non-null name.
     */
    public inUsers()
    {
        userName = "";
        userID = -1;
    }

    public inUsers(String userName, int userID)
    {
        this.userName = userName;
        this.userID = userID;
    }

    /**
     * Writes the name first, then the id; readExternal reads them in the same order.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeObject(userName);
        out.writeInt(userID);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        userName = (String) in.readObject();
        userID = in.readInt();
    }

    public String getUserName()
    {
        return userName;
    }

    public int getUserID()
    {
        return userID;
    }

    public void setUserName(String UserName)
    {
        userName = UserName;
    }

    public void setUserID(int UserID)
    {
        userID = UserID;
    }

    @Override
    public String toString()
	{
		return "userName: " + userName + " and UserID: " + userID;
	}

    @Override
    public String getName()
    {
        return userName;
    }

    /**
     * Returns null rather than a row, so callers building tables must handle null.
     */
    @Override
    public Vector toVector()
    {
        return null;
    }
}
