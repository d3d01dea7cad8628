/*
 * Adds a history date string to a document record. One ResultSet constructor takes the date as an
 * argument, while the other reads it from the row's history_date column. When serialized, the date
 * follows the superclass's fields.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;

public class inHistoryDocument extends inDocument
{
	private String historyDate;
    
    /**
     * Starts with an empty date rather than null, so writeExternal always has a string to write.
     */
    public inHistoryDocument(){setHistoryDate("");}

    public inHistoryDocument(ResultSet res, String historyDate) throws SQLException
    {
        super(res);
        setHistoryDate(historyDate);
    }

    public inHistoryDocument(int parentID, int pageCount, String name, String desciption, String historyDate)
    {
        super(parentID, pageCount, name, desciption);
        setHistoryDate(historyDate);
    }

	public inHistoryDocument(long id, int parentID, inDocumentType docType, int openedBy, int pageCount, String name,
			String description, int creator, String dateCreated, String dateModefied, boolean isDeleted, boolean isOpened, String historyDate,int role, String timeToLive,int timeToLiveAction, long size)
	{
        super(id, parentID, docType, openedBy, pageCount, name, description, creator, 
              dateCreated, dateModefied, isDeleted, isOpened,role, timeToLive,timeToLiveAction,size);
        setHistoryDate(historyDate);
	}
    
    public inHistoryDocument(ResultSet res) throws SQLException
    {
        super(res);
        setHistoryDate(res.getString("history_date"));
    }
	
    public void setHistoryDate(String historyDate)
    {
        this.historyDate = historyDate;
    }

    public String getHistoryDate()
    {
        return historyDate;
    }
        
    /**
     * The superclass fields come first and the history date last, which matches the order used by
     * writeExternal.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        setHistoryDate((String)in.readObject());
    }
    
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeObject(getHistoryDate());
    }
}
