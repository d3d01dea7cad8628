/*
 * Holds a full report definition: id, name, stored procedure name and body, header and footer
 * blocks, a page source, three repeat flags, a directory string, vectors of details and
 * parameters, added/updated/deleted flags, a report type and a role. The class is Serializable and
 * also has writeExternal/readExternal, which write and read every field in one fixed order,
 * including the nested header, footer, page source and vectors as objects. The
 * added/updated/deleted flags are plain state set by callers; nothing here changes them itself.
 * getVolatileRole and setVolatileRole are the only accessors for the role field.
 */
package com.zendano.incommon.report;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Vector;

public class JReport implements Serializable {
	private int ID;
	private String name;
    private String storedProcedureName;
	private String storedProcedureBody;
	private JReportHeaderFooterMaster header;
	private JReportHeaderFooterMaster footer;
	private JReportPageSource pageSource;
	/**
	 * Set by the constructor or setters and carried as three separate booleans in the stream.
	 */
	private boolean repeatHeader,repeatFooter,repeatFields;
	private String dir;

	/**
	 * Raw Vectors with no fixed element type. They are stored by reference, so changes the caller
	 * makes after setVecDetails or setVecReportParams show through this report.
	 */
	private Vector vecDetails;
	private Vector vecReportParams;

    private boolean isAdded;
	private boolean isUpdated;
	private boolean isDeleted;

	private int reportType;
	private int role;

	public JReport()  {

	}

	/**
	 * Sets only the id, name, procedure name, repeat flags and dir. Body, header, footer, page
	 * source, both vectors, the state flags, type and role stay at null, false or 0.
	 */
	public JReport(int ID, String name, String storedProcedureName, boolean repeatHeader,boolean repeatFooter,  boolean repeatFields, String dir)  {

		this.ID= ID;
		this.name = name;
        this.storedProcedureName= storedProcedureName;
		this.repeatHeader = repeatHeader;
        this.repeatFooter = repeatFooter;
		this.repeatFields = repeatFields;
		this.dir = dir;

	}

	

	public Vector toVector()
	{
		return null;
	}


	public String getDir() {
		return dir;
	}

	public JReportHeaderFooterMaster getFooter() {
		return footer;
	}

	public JReportHeaderFooterMaster getHeader() {
		return header;
	}

	public boolean isIsAdded() {
		return isAdded;
	}

	public boolean isIsDeleted() {
		return isDeleted;
	}

	public boolean isIsUpdated() {
		return isUpdated;
	}

	public String getName() {
		return name;
	}

	public JReportPageSource getPageSource() {
		return pageSource;
	}

	public boolean isRepeatFields() {
		return repeatFields;
	}

	public boolean isRepeatFooter() {
		return repeatFooter;
	}

	public boolean isRepeatHeader() {
		return repeatHeader;
	}

	public String getStoredProcedureBody() {
		return storedProcedureBody;
	}

	public String getStoredProcedureName() {
		return storedProcedureName;
	}

	/**
	 * Returns the stored vector itself, so edits by the caller change this report.
	 */
	public Vector getVecDetails() {
		return vecDetails;
	}

	public Vector getVecReportParams() {
		return vecReportParams;
	}
	public int getReportType() {
		return reportType;
	}

	/**
	 * Reads the role field; the accessor name differs from the field name.
	 */
	public int getVolatileRole() {
		return role;
	}
	public int getID() {
		return ID;
	}

	public void setVecReportParams(Vector vecReportParams) {
		this.vecReportParams = vecReportParams;
	}

	public void setVecDetails(Vector vecDetails) {
		this.vecDetails = vecDetails;
	}

	public void setStoredProcedureName(String storedProcedureName) {
		this.storedProcedureName= storedProcedureName;
	}

	public void setStoredProcedureBody(String storedProcedureBody) {
		this.storedProcedureBody = storedProcedureBody;
	}

	public void setRepeatHeader(boolean repeatHeader) {
		this.repeatHeader = repeatHeader;
	}

	public void setRepeatFooter(boolean repeatFooter) {
		this.repeatFooter = repeatFooter;
	}

	public void setRepeatFields(boolean repeatFields) {
		this.repeatFields = repeatFields;
	}

	public void setPageSource(JReportPageSource pageSource) {
		this.pageSource = pageSource;
	}


	public void setName(String name) {
		this.name = name;
	}

	public void setIsUpdated(boolean isUpdated) {
		this.isUpdated = isUpdated;
	}

	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setIsAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}

	public void setHeader(JReportHeaderFooterMaster header) {
		this.header = header;
	}


	public void setFooter(JReportHeaderFooterMaster footer) {
		this.footer = footer;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public void setVolatileRole(int role) {
		this.role = role;
	}
	public void setID(int ID) {
		this.ID = ID;
	}


	/**
	 * Writes eighteen values: ID, name, procedure name and body, header, footer, pageSource, the
	 * three repeat flags, dir, vecDetails, vecReportParams, the three state flags, reportType and
	 * role. Nested objects and vectors go through writeObject, so everything they hold must itself
	 * be serializable, or the write throws NotSerializableException.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		out.writeInt(ID);
		out.writeObject(name);
		out.writeObject(storedProcedureName);
		out.writeObject(storedProcedureBody);
		out.writeObject(header);
		out.writeObject(footer);
        out.writeObject(pageSource);
		out.writeBoolean(repeatHeader);
	    out.writeBoolean(repeatFooter);
		out.writeBoolean(repeatFields);
		out.writeObject(dir);
		out.writeObject(vecDetails);
		out.writeObject(vecReportParams);
		out.writeBoolean(isAdded);
		out.writeBoolean(isUpdated);
		out.writeBoolean(isDeleted);
		out.writeInt(reportType);
		out.writeInt(role);
	}

	/**
	 * Reads the eighteen values in writeExternal's order, casting each object slot to its field
	 * type. Reordering only one of the two methods misaligns the rest and usually ends in a
	 * ClassCastException.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		ID = in.readInt();
		name = (String) in.readObject();
		storedProcedureName =(String)in.readObject();
		storedProcedureBody =(String)in.readObject();
		header = (JReportHeaderFooterMaster) in.readObject();
		footer = (JReportHeaderFooterMaster) in.readObject();
        pageSource = (JReportPageSource) in.readObject();
		repeatHeader = in.readBoolean();
		repeatFooter = in.readBoolean();
		repeatFields= in.readBoolean();
		dir = (String) in.readObject();
		vecDetails = (Vector) in.readObject();
		vecReportParams = (Vector) in.readObject();
	    isAdded = in.readBoolean();
		isUpdated = in.readBoolean();
		isDeleted = in.readBoolean();
		reportType = in.readInt();
		role = in.readInt();
	}



}
