/*
 * Extends a workflow with an ordered job list, a document type and a duration. Serialization
 * writes the parent's id and description, then a job count and each job, then the document type,
 * then the duration. readExternal reads them back in the same order.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class WorkFlow2 extends WorkFlow {
	private Vector<Workflow2JobInfo> jobs = new Vector<Workflow2JobInfo>();
	private inDocumentType doctype;
	/**
	 * -1 is the starting value. isChronicheled is true only above zero, so both 0 and -1 give
	 * false.
	 */
	private int duration = -1;

	public WorkFlow2() {
	}

	public WorkFlow2(int id, String description, Vector<Workflow2JobInfo> jobs, inDocumentType doctype) {
		super( id, description);

		setJobs(jobs);
		setDoctype(doctype);
	}

	public WorkFlow2(int id, String description) {
		// Passing null jobs leaves the initial empty list in place, and the document type stays
		// null until it is set.
		this( id, description, null, null);
	}

	public WorkFlow2(ResultSet res) throws SQLException {
		super( res);
	}

	public Vector<Workflow2JobInfo> getJobs() {
		return jobs;
	}

	public void setDoctype(inDocumentType doctype) {
		this.doctype = doctype;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public inDocumentType getDoctype() {
		return doctype;
	}

	public int getDuration() {
		return duration;
	}

	public boolean isChronicheled() {
		if (duration > 0)
			return true;

		return false;
	}

	/**
	 * Copies the given elements into this object's own list instead of keeping the caller's
	 * vector. Null, or this object's own vector, is ignored, so the list is never cleared before
	 * copying from itself.
	 */
	public void setJobs(Vector<Workflow2JobInfo> jobs) {
		if (jobs == null || jobs == this.jobs)
			return;

		if (this.jobs == null)
			this.jobs = new Vector<Workflow2JobInfo>();
		else
			this.jobs.removeAllElements();

		this.jobs.addAll(jobs);
	}
	/**
	 * A null document type is replaced by an empty one before writing, so the reader always finds
	 * a document type block. This also changes the object's own state.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal( out);

		int jobsNom = jobs.size();
		out.writeInt( jobsNom);
		for ( int i = 0; i < jobsNom; i++) {
			Workflow2JobInfo ji = jobs.elementAt(i);
			ji.writeExternal( out);
		}

		// document type info
		if (doctype == null)
			doctype = new inDocumentType();

		doctype.writeExternal( out);

		// duration
		out.writeInt( duration);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal( in);

		// The count comes first, then each job is read and appended to the current list.
		int jobsNom = in.readInt();
		for (int i = 0; i < jobsNom; i++ ) {
			Workflow2JobInfo ji = new Workflow2JobInfo();
			ji.readExternal( in);
			jobs.addElement( ji);
		}

		// document type info
		doctype = new inDocumentType();
		doctype.readExternal(in);

		// duration
		this.duration = in.readInt();
	}

}
