/*
 * Adds a display name to a document record. Each constructor builds the base document and then
 * sets the name, and the ResultSet form reads it from the display_name column. When serialized,
 * the name is written after all of the superclass's fields.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;

public class inFavDocument extends inDocument
{
	String displayName;
    public inFavDocument(){setDisplayName("");}

    public inFavDocument(String displayName)
    {
        setDisplayName(displayName);
    }

    public inFavDocument(long id, int parentID, inDocumentType docType,
        int openedBy, int pageCount, String name, String description,
        int creator, String dateCreated, String dateModefied,
        boolean isDeleted, boolean isOpened, String displayName,int role, String timeToLive,int timeToLiveAction, long size)
    {
        super(id, parentID, docType, openedBy, pageCount, name, description,
            creator, dateCreated, dateModefied, isDeleted, isOpened,role,timeToLive,timeToLiveAction,size);
        setDisplayName(displayName);
    }

    public inFavDocument(ResultSet res) throws SQLException
    {
        super(res);
        setDisplayName(res.getString("display_name"));
    }

    public inFavDocument(int parentID, int pageCount, String name, String desciption, String displayName)
    {
        super(parentID, pageCount, name, desciption);
        setDisplayName(displayName);
    }
    
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getDisplayName()
    {
        return displayName;
    }
    
    /**
     * The superclass must read first, because the display name comes last in the stream that
     * writeExternal produces.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        setDisplayName((String)in.readObject());
    }
    
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeObject(getDisplayName());
    }
}
