/*
 * Carries one client's id, name, chunk size, database id, type and address, and writes them by
 * hand through Externalizable. setType keeps the type to one of five codes, and the full
 * constructor goes through it. getTypeStr turns a code into a display label. The no-arg
 * constructor fills defaults, which readExternal then replaces field by field from the stream.
 */
package com.zendano.inclient;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.InetAddress;

public class ClientArgument implements Externalizable {	
	public static final int NORMAL_CLIENT		= 1;
	public static final int ADMIN_CLIENT		= 2;
	public static final int THIN_CLIENT			= 3;
	public static final int WEB_ADMIN_CLIENT	= 4;
	public static final int APPLICATION_CLIENT	= 5;
	
	public static final String NORMAL_CLIENT_STR = "Client Normal";
	public static final String ADMIN_CLIENT_STR = "Administrator Normal";
	public static final String THIN_CLIENT_STR = "Client Web";
	public static final String WEB_ADMIN_CLIENT_STR = "Administrator Web";
	public static final String APPLICATION_CLIENT_STR = "Client Application";
	public static final String UNKNOWN_CLIENT_STR = "Unknown Client !!";
	
	
	private long id;
	private int ChunkSize;
	private int dbId;
	private String name;
	private int type;
	InetAddress address;
	
	public long getId()
	{
		return this.id;
	}

	public String getName(){
	return this.name;
	}

	public void SetName(String name)
	{
		this.name=name;
	}
	public void setDbId(int dbId) {
		this.dbId = dbId;	
	}
	public void setId(long id)
	{
		this.id=id;
	}
	/**
	 * Accepts only the codes 1 to 5. Any other value, such as 0 or 6, throws and leaves the field
	 * unchanged.
	 */
	public void setType(int type) throws Exception
	{
		switch(type)
		{
			case NORMAL_CLIENT:
				this.type = NORMAL_CLIENT;
				break;
			case ADMIN_CLIENT:
				this.type = ADMIN_CLIENT;
				break;
			case THIN_CLIENT:
				this.type = THIN_CLIENT;
				break;
			case WEB_ADMIN_CLIENT:
				this.type = WEB_ADMIN_CLIENT;
				break;
			case APPLICATION_CLIENT:
				this.type = APPLICATION_CLIENT;
				break;
			default:
				throw new Exception("No such client type");
		}
	}
	public int getDbId() {
		return this.dbId;
	}
	public int getType()
	{
		return this.type;
	}
	public InetAddress getAddress()
	{
		return this.address;
	}
	/**
	 * Any code outside 1 to 5 gives the unknown-client label instead of throwing, so it also
	 * covers a type read from a stream.
	 */
	public static String getTypeStr(int type)
	{
		switch(type)
		{
			case NORMAL_CLIENT:
				return NORMAL_CLIENT_STR;
			case ADMIN_CLIENT:
				return ADMIN_CLIENT_STR;
			case THIN_CLIENT:
				return THIN_CLIENT_STR;
			case WEB_ADMIN_CLIENT:
				return WEB_ADMIN_CLIENT_STR;
			case APPLICATION_CLIENT:
				return APPLICATION_CLIENT_STR;
			default:
				return UNKNOWN_CLIENT_STR;
		}
	}
	public String getTypeStr() {
		return getTypeStr(this.type);
	}
	public void setChunkSize(int size) {
		this.ChunkSize = size;
		
	}
	
	/**
	 * Goes through the setters, so an invalid type throws here and no object is made.
	 */
	public ClientArgument(long clientId, String userName, int chunkSize, int dbId, int type, InetAddress address) throws Exception {
		this.setID(clientId);
		this.SetName(userName);
		this.setChunkSize(chunkSize);
		this.setDbId(dbId);
		this.setType(type);
		this.address = address;
	}
	
	/**
	 * Externalizable deserialization needs this public no-arg constructor. Its defaults are id 0,
	 * an empty name, chunk size 32500, database id 0, a normal client and no address.
	 */
	public ClientArgument() throws Exception
	{
		this(0, "", 32500, 0, ClientArgument.NORMAL_CLIENT, null);
	}
	
	public long getID() {
		return this.id;
	}
	public void setID(long id) {
		this.id = id;
	}
	public int getChunkSize() {
		return this.ChunkSize;
	}
	public void setchunkSize(int chunkSize) {
		this.ChunkSize = chunkSize;
	}
	/**
	 * The order must match readExternal exactly: long id, int chunk size, int database id, name
	 * object, int type, address object.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		out.writeLong(this.id);
		out.writeInt(ChunkSize);
		out.writeInt(this.dbId);
		out.writeObject(this.name);
		out.writeInt(this.type);
		out.writeObject(this.address);
	}
	

	/**
	 * The type goes straight into the field without setType's check, so a value outside 1 to 5
	 * from the stream is kept.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		this.id = in.readLong();
		ChunkSize = in.readInt();
		this.dbId = in.readInt();
		this.name = (String)in.readObject();
		this.type = in.readInt();
		this.address = (InetAddress)in.readObject();
	}
	public String toString()
	{
		return this.name;
	
	}

}
