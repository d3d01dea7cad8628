/*
 * Records a stored file's storage id, modification date text, modifier id, page count, file id,
 * role and size. writeExternal and readExternal stream these seven fields in the same order.
 * readExternal assigns the fields directly rather than through the setters.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class StorageInfo extends ArchObject{
	private int storageId;
	private String modificationDate;
	private int modifierId;
	private int pages;
	private String fileId;
	private int role;
	private int size;

	/**
	 * The parameter order differs from the order of the setter calls, but each setter only stores
	 * its value, so the call order has no effect.
	 */
	public StorageInfo(int storageId,String modificationDate,int modifierId,int pages,String fileId, int role, int size)
	{
		setFileId(fileId);
		setModificationDate(modificationDate);
		setModifierId(modifierId);
		setPages(pages);
		setStorageId(storageId);
		setRole(role);
		setSize(size);
	}

	/**
	 * Defaults use -1 for storageId and modifierId, empty strings for the date and file id, and 0
	 * for pages, role and size.
	 */
	public StorageInfo()
	{this(-1,"",-1,0,"",0, 0);}

	public String getFileId()
	{
		return fileId;
	}

	public int getStorageId()
	{
		return storageId;
	}

	public int getPages()
	{
		return pages;
	}

	public String getModificationDate()
	{
		return modificationDate;
	}

	public int getModifierId()
	{
		return modifierId;
	}

	public int getRole(){ return role; }
	public int getSize(){ return size; }

	public void setModificationDate(String modificationDate)
	{
		this.modificationDate = modificationDate;
	}

	public void setFileId(String fileId)
	{
		this.fileId = fileId;
	}

	public void setModifierId(int modifierId)
	{
		this.modifierId = modifierId;
	}

	public void setStorageId(int storageId)
	{
		this.storageId = storageId;
	}

	public void setPages(int pages)
	{
		this.pages = pages;
	}

	public void setRole(int role)
	{
		this.role = role;
	}

	public void setSize(int size) { this.size = size; }


	/**
	 * The name is always an empty string.
	 */
	public String getName()
	{ return ""; }

	public Vector toVector()
	{ return null; }

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		storageId = in.readInt();
		modificationDate = (String)in.readObject();
		modifierId = in.readInt();
		pages = in.readInt();
		fileId = (String)in.readObject();
		role = in.readInt();
		size = in.readInt();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(storageId);
		out.writeObject(modificationDate);
		out.writeInt(modifierId);
		out.writeInt(pages);
		out.writeObject(fileId);
		out.writeInt(role);
		out.writeInt(size);
	}

}
