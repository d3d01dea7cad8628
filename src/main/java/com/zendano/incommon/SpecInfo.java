/*
 * Holds a fixed or incrementing value together with its start, maximum, separator, minimum length,
 * position and a NUMERIC or LITERAL type. The setters normalize input, so the four string fields
 * are never null and type is always one of the two codes. Both stream methods use the same
 * ten-field order, with id and the incremental flag first and affects last.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class SpecInfo extends ArchObject
{
	/**
	 * Type codes stored in type, with NUMERIC_STR and LITERAL_STR as their text forms.
	 */
	public static int NUMERIC=0;
	public static int LITERAL=1;
	public static String NUMERIC_STR="NUMERIC";
	public static String LITERAL_STR="LITERAL";

	private int id;
	private int affects;
	private boolean incremental;
	private String startsWith;
	private String maxValue;
	private String separator;
	private int minlen;
	private int type;
	private int order;
	private String value;



	/**
	 * Defaults to NUMERIC type, empty strings and zero numbers.
	 */
	public SpecInfo()
	{ this(0,false,"","","",0,NUMERIC,0,"",0); }

	public SpecInfo(int id,boolean incremental,String startsWith,String maxValue,String separator,int minlen,int type,int order,String value,int affects)
	{
		setId(id); setIncremental(incremental);
		setStartsWith(startsWith); setMaxValue(maxValue);
		setSeparator(separator); setMinlen(minlen);
		setType(type); setOrder(order); setValue(value); setAffects(affects);
	}

	public String getName()
	{ return ""; }


	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		setId(in.readInt()); setIncremental(in.readBoolean());
		setStartsWith((String)in.readObject()); setMaxValue((String)in.readObject());
		setSeparator((String)in.readObject()); setMinlen(in.readInt());
		setType(in.readInt()); setOrder(in.readInt()); setValue((String)in.readObject());
		setAffects(in.readInt());
	}

	public Vector toVector()
	{ return null; }



	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(id); out.writeBoolean(incremental);
		out.writeObject(startsWith); out.writeObject(maxValue);
		out.writeObject(separator); out.writeInt(minlen);
		out.writeInt(type); out.writeInt(order);
		out.writeObject(value); out.writeInt(affects);
	}


	public int getType()		{ return type; }

	/**
	 * Any type other than NUMERIC reports LITERAL_STR; setType keeps type at 0 or 1.
	 */
	public String getTypeStr()	{ if(type==NUMERIC) return NUMERIC_STR; else return LITERAL_STR; }

	public String getStartsWith()	{ return startsWith; }

	public String getSeparator()	{ return separator; }

	public int getOrder()		{ return order; }

	public int getMinlen()		{ return minlen; }

	public String toString()	{ return value; }

	public boolean isIncremental()	{ return incremental; }

	public void setId(int id)
	{ this.id=id; }

	/**
	 * Anything other than LITERAL collapses to NUMERIC, so setType(5) stores 0.
	 */
	public void setType(int type)
	{ if (type==LITERAL) this.type=LITERAL; else this.type=NUMERIC; }

	/**
	 * Null becomes an empty string here and in the other string setters, so getters on these
	 * fields never return null.
	 */
	public void setStartsWith(String startsWith)
	{ this.startsWith=startsWith;if(this.startsWith==null)this.startsWith=""; }

	public void setSeparator(String separator)
	{ this.separator=separator;if(this.separator==null)this.separator=""; }

	public void setOrder(int order)
	{ this.order=order; }

	public void setMinlen(int minlen)
	{ this.minlen=minlen; }

	public void setIncremental(boolean incremental)
	{ this.incremental=incremental; }

	public void setValue(String value)
	{ this.value=value; if(this.value==null)this.value=""; }

	public void setAffects(int affects)
	{ this.affects=affects; }

	public void setMaxValue(String maxValue)
	{ this.maxValue=maxValue; if(this.maxValue==null)this.maxValue=""; }

	public int getId()
	{ return id; }

	public String getValue()
	{ return value; }

	public int getAffects()
	{ return affects; }

	public String getMaxValue()
	{ return maxValue; }

	/**
	 * Equality uses id only; the other fields are ignored.
	 */
	public boolean equals(Object obj)
	{
		if(obj instanceof SpecInfo)
		{
			int objId=((SpecInfo)obj).getId();
			if(objId==getId()) return true;
			else return false;
		}
		else return false;
	}

	/**
	 * Only a case-insensitive match of "NUMERIC" gives NUMERIC; any other text, such as "literal"
	 * or "text", gives LITERAL.
	 */
	public static int resolveType(String type)
	{
		if(type.equalsIgnoreCase(NUMERIC_STR))
			return NUMERIC;
		else
			return LITERAL;
	}
}
