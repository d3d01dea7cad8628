/*
 * Describes one parameter of a report's stored procedure: its name, a virtual name, a numeric data
 * type, position, in/out value, a default value as a string, status, nullability as an int, an id
 * and an updated flag, plus the report id and procedure name it belongs to. The nine-argument
 * constructor leaves inOut, id and isUpdated at 0, 0 and false, so those come only through setters
 * or readExternal. getName returns the parameter name. All fields travel through
 * writeExternal/readExternal in one fixed order shared by both methods.
 */
package com.zendano.incommon.report;

import com.zendano.incommon.ArchObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class JRepProcParam extends ArchObject
{

    private String name;
    private int dataType;
    private int order;
    private int inOut;
    private String virtualName;
    private String procName;
    private String defValue;
    private int status;
    private int nullable;
    private int id;
    private boolean isUpdated;
    private int reportID;

    /**
     * All ints start at 0, strings at null and isUpdated at false.
     */
    public JRepProcParam() {
    }

    /**
     * The argument order (dataType, reportID, name, virtualName, order, defValue, procName,
     * status, nullable) differs from the field order, so positional calls need care.
     */
    public JRepProcParam(int dataType, int reportID,String name, String virtualName, int order, String defValue,
    	String procName, int status, int nullable) {

    	this.dataType = dataType;
    	this.reportID = reportID;
    	this.name = name;
    	this.virtualName = virtualName;
    	this.order = order;
    	this.defValue = defValue;
    	this.procName = procName;
    	this.status = status;
    	this.nullable = nullable;
    	
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setInOut(int inOut) {
        this.inOut = inOut;
    }

    public void setVirtualName(String virtualName) {
        this.virtualName = virtualName;
    }

    public void setProcName(String procName) {
        this.procName = procName;
    }

    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNullable(int nullable) {
        this.nullable = nullable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public void setReportID(int reportID) {
        this.reportID = reportID;
    }

    /**
     * Returns the parameter name, which is null for an object made with the no-argument
     * constructor until setName or readExternal runs.
     */
    @Override
	public String getName() {
        return name;
    }

    public int getDataType() {
        return dataType;
    }

    public int getOrder() {
        return order;
    }

    public int getInOut() {
        return inOut;
    }

    public String getVirtualName() {
        return virtualName;
    }

    public String getProcName() {
        return procName;
    }

    public String getDefValue() {
        return defValue;
    }

    public int getStatus() {
        return status;
    }

    public int getNullable() {
        return nullable;
    }

    public int getId() {
        return id;
    }

    public boolean isIsUpdated() {
        return isUpdated;
    }

    public int getReportID() {
        return reportID;
    }

    @Override
	public Vector toVector() {
        return null;
    }

	/**
	 * Writes twelve values in this order: name, dataType, order, inOut, virtualName, procName,
	 * defValue, status, nullable, id, isUpdated, reportID. Strings go through writeObject, so null
	 * survives; ints and the boolean use primitive writes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(name);
        out.writeInt(dataType);
        out.writeInt(order);
        out.writeInt(inOut);
        out.writeObject(virtualName);
        out.writeObject(procName);
        out.writeObject(defValue);
        out.writeInt(status);
        out.writeInt(nullable);
        out.writeInt(id);
        out.writeBoolean(isUpdated);
        out.writeInt(reportID);
    }

	/**
	 * Reads back in writeExternal's order; a mismatch in either method misaligns every later
	 * field.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        name = (String) in.readObject();
        dataType = in.readInt();
        order = in.readInt();
        inOut = in.readInt();
        virtualName = (String) in.readObject();
        procName = (String) in.readObject();
        defValue = (String) in.readObject();
        status = in.readInt();
        nullable = in.readInt();
        id = in.readInt();
        isUpdated = in.readBoolean();
        reportID = in.readInt();

    }

}
