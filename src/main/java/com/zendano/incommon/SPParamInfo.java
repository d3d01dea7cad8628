/*
 * Describes one stored-procedure parameter: name, owning procedure id, position, default and bound
 * values, direction, and a type kept both as a name and as an int code. setType and setTypeInt
 * keep the two forms in step. Only the type name is streamed, so readExternal rebuilds the code
 * through setType.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class SPParamInfo extends ArchObject
{
	private int id;
	private String name;
	private int spId;
	private String type;
	private int typeInt;
	private int order;
	private String defaultValue;
	private boolean bound;
	private String boundValue;
	private int inOut;
	/**
	 * Not part of the streamed layout; readExternal leaves it as it was.
	 */
	private inIndex index;

	public final static String IN="IN";
	public final static String OUT="OUT";
	/**
	 * Direction codes stored in inOut; the default constructor uses IN_PARAM.
	 */
	public static final int IN_PARAM=1;
	public static final int OUT_PARAM=2;
	public static final int IN_OUT_PARAM=3;
	public final static String NUMBER="NUMBER";
	public final static String INTRGER="INTRGER";
	public final static String VARCHAR="VARCHAR";
	public final static String VARCHAR2="VARCHAR2";
	
	/**
	 * Defaults to VARCHAR2, which setType maps to code 2, and to IN_PARAM direction.
	 */
	public SPParamInfo()
	{ this(0,"",0,VARCHAR2,0,"",false,"",IN_PARAM); }

	public SPParamInfo(int id,String name,int spId,String type,int order,String defaultValue,boolean bound,String boundValue, int inOut)
	{
		setId(id); setName(name); setSpId(spId);
		setType(type); setOrder(order); setDefaultValue(defaultValue);
		setBound(bound); setBoundValue(boundValue); setInOut(inOut);
	}

        
    public SPParamInfo(int id,String name,int spId,int typeInt,int order,String defaultValue,boolean bound,String boundValue, int inOut)
	{
		// Maps the code to a type name first: 1 gives INTRGER, 8 gives NUMBER, and anything else,
		// such as 2 or 12, gives VARCHAR2. The string constructor then sets typeInt back through
		// setType.
		this(id, name, spId, typeInt == 1 ? INTRGER : typeInt == 8 ? NUMBER : VARCHAR2, order, defaultValue, bound, boundValue, inOut);
	}
        
        
	public String getName()
	{ return name; }

	public String getType()
	{ return type; }

	public int getSpId()
	{ return spId; }

	public int getOrder()
	{ return order; }

	public int getId()
	{ return id; }

	public String getDefaultValue()
	{ return defaultValue; }

	public String getBoundValue()
	{ return boundValue; }

	public boolean isBound()
	{ return bound; }

	public int getInOut() { return inOut; }

	public inIndex getIndex() { return index; }

        public int getTypeInt()
	{ return typeInt; }
        
	public String toString()
	{ return name; }

	public Vector toVector()
	{ return null; }

	/**
	 * Layout: int id, name, int spId, type, int order, default value, boolean bound, bound value,
	 * int direction.
	 * readExternal reads this same sequence.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(id); out.writeObject(name); out.writeInt(spId); out.writeObject(type);
		out.writeInt(order); out.writeObject(defaultValue); out.writeBoolean(bound);
		out.writeObject(boundValue); out.writeInt(inOut);
	}

	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException
	{
		setId(in.readInt());
		setName((String)in.readObject());
		setSpId(in.readInt());
		// setType recomputes typeInt here, since the code itself is not written to the stream.
		setType((String)in.readObject());
		setOrder(in.readInt());
		setDefaultValue((String)in.readObject());
		setBound(in.readBoolean());
		setBoundValue((String)in.readObject());
		setInOut(in.readInt());
	}

	public void setBound(boolean bound)
	{ this.bound=bound; }

	/**
	 * Matches case-insensitively and stores the canonical constant: "number" becomes NUMBER with
	 * code 8, "varchar" becomes VARCHAR with code 2, and any unmatched text becomes VARCHAR2 with
	 * code 2. VARCHAR and VARCHAR2 share code 2, so only the name tells them apart.
	 */
	public void setType(String type)
	{
		if( type.equalsIgnoreCase(INTRGER))
                {
                    this.type=INTRGER;
                    this.typeInt = 1;
                }
		else if( type.equalsIgnoreCase(NUMBER))
                {
                    this.type=NUMBER;
                    this.typeInt = 8;
                }
		else if( type.equalsIgnoreCase(VARCHAR))
                {
                    this.type=VARCHAR;
                    this.typeInt = 2;
                }
		else
                {
                    this.type=VARCHAR2;
                    this.typeInt = 2;
                }
	}

	public void setSpId(int spId)
	{ this.spId=spId; }

	public void setOrder(int order)
	{ this.order=order; }

	public void setName(String name)
	{ this.name=name; }

	public void setId(int id)
	{ this.id=id; }

	public void setDefaultValue(String defaultValue)
	{ this.defaultValue=defaultValue; }

	public void setBoundValue(String boundValue)
	{ this.boundValue=boundValue; }

	public void setInOut(int inOut) { this.inOut=inOut; }

	public void setIndex(inIndex index) { this.index=index; }

        /**
         * Reverse of setType: 1 and 8 map back to their names, while 2 or any other value gives
         * VARCHAR2. So setTypeInt(2) on a VARCHAR parameter turns its name into VARCHAR2.
         */
        public void setTypeInt(int typeInt)
	{
            if(typeInt == 1)
            {
                this.typeInt = 1;
                type = INTRGER;
            }
            else if(typeInt == 8)
            {
                this.typeInt = 8;
                type = NUMBER;
            }
            else
            {
                this.typeInt = 2;
                type = VARCHAR2;
            }
	}
}
