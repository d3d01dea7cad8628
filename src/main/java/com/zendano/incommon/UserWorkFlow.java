/*
 * Holds one job step of a workflow (its workflow id, name, job id and position) together with a
 * document type. It writes these values to a stream in a fixed binary order with writeExternal and
 * reads them back with readExternal.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class UserWorkFlow extends ArchObject {
	private int wfId;
	private String wfName;
	private int jobOrder;
	private int jobId;
	private inDocumentType docType;

	public UserWorkFlow(int wfId, int jobId, int jobOrder) {
		setWfId(wfId);
		setJobId(jobId);
		setJobOrder(jobOrder);
		// A document type is created here so readExternal always has an object to read into. If
		// setDocType is given null, both stream methods fail when they reach the document type.
		docType = new inDocumentType();
	}

	public UserWorkFlow() {
		// Every id and the order default to -1. wfName stays null, which writeObject and
		// readObject carry as a null reference.
		this(-1, -1,-1);
	}

	public Vector toVector() {
		return null;
	}

	public void setWfId(int wfId) {
		this.wfId = wfId;
	}

	public void setJobOrder(int jobOrder) {
		this.jobOrder = jobOrder;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public void setDocType(inDocumentType docType) {
		this.docType = docType;
	}

	public void setWfName(String wfName) {
		this.wfName = wfName;
	}

	public int getWfId() {
		return wfId;
	}

	public int getJobOrder() {
		return jobOrder;
	}

	public int getJobId() {
		return jobId;
	}

	public inDocumentType getDocType() {
		return docType;
	}

	public String getWfName() {
		return wfName;
	}
	public String getName(){
		return wfName;
	}
	/**
	 * Reads back exactly what writeExternal wrote: the ints wfId, jobOrder and jobId in that
	 * order, then the name, then the document type's own fields.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.wfId=in.readInt();
		this.jobOrder=in.readInt();
		this.jobId=in.readInt();
		this.wfName=(String)in.readObject();
		docType.readExternal(in);
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(wfId);
		out.writeInt(jobOrder);
		out.writeInt(jobId);
		out.writeObject(wfName);
		docType.writeExternal(out);
	}
}
