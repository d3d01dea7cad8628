/*
 * Links one document type to one workflow, together with its position (wfOrder), a timed flag and
 * the job the workflow starts at. Instances come from explicit values, from the current row of a
 * JDBC ResultSet, or from readExternal. getName returns the document type name, so
 * ArchObject.equals treats every workflow of the same type name as equal.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class DocTypeWorkFlow extends ArchObject {

  private int doctypeId;
  private int wfId;
  private boolean timed;
  private int wfOrder;
  private int startingJobId;
  private String docTypeName;
  private String wfDescription;

  public DocTypeWorkFlow() {
    // The default uses -1 for every id and the order, false for timed, and empty strings for both
    // names.
    this(-1, -1, false, -1, -1, "", "");
  }

  public DocTypeWorkFlow(int doctypeId, int wfId, boolean timed,
                         int wfOrder, int startingJobId,
                         String docTypeName, String wfDescription) {
    setDoctypeId(doctypeId);
    setWfId(wfId);
    setTimed(timed);
    setWfOrder(wfOrder);
    setStartingJobId(startingJobId);
    setDocTypeName(docTypeName);
    setWfDescription(wfDescription);
  }

  /**
   * Reads the row that res is currently positioned on, by column name. Under JDBC, a SQL NULL in
   * an int or boolean column arrives as 0 or false rather than as -1.
   */
  public DocTypeWorkFlow(ResultSet res) throws SQLException {
    this(res.getInt("doctype_id"),
         res.getInt("wf_id"),
         res.getBoolean("istimed"),
         res.getInt("wf_order"),
         res.getInt("starting_job_id"),
         res.getString("doctype_name"),
         res.getString("wf_description"));
  }

  public Vector toVector() {
    return null;
  }

  public void setWfDescription(String wfDescription) {
    this.wfDescription = wfDescription;
  }

  public void setDocTypeName(String docTypeName) {
    this.docTypeName = docTypeName;
  }

  public void setTimed(boolean timed) {
    this.timed = timed;
  }

  public void setDoctypeId(int doctypeId) {
    this.doctypeId = doctypeId;
  }

  public void setWfId(int wfId) {
    this.wfId = wfId;
  }

  public void setWfOrder(int wfOrder) {
    this.wfOrder = wfOrder;
  }

  public void setStartingJobId(int startingJobId) {
    this.startingJobId = startingJobId;
  }

  public String getWfDescription() {
    return wfDescription;
  }

  public String getDocTypeName() {
    return docTypeName;
  }

  public boolean isTimed () {
    return timed;
  }

  public int getDoctypeId() {
    return doctypeId;
  }

  public int getWfId() {
    return wfId;
  }

  public int getWfOrder() {
    return wfOrder;
  }

  public int getStartingJobId() {
    return startingJobId;
  }

  /**
   * Two entries for doctype "A" with different wfId values are equal under ArchObject.equals,
   * because only the name is compared.
   */
  public String getName() {
    return docTypeName;
  }

  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException {
    // Assigns fields directly instead of through the setters, in the same order that writeExternal
    // writes them; both methods must change together.
    doctypeId = in.readInt();
    wfId = in.readInt();
    timed = in.readBoolean();
    wfOrder = in.readInt();
    startingJobId = in.readInt();
    docTypeName = (String) in.readObject();
    wfDescription = (String) in.readObject();
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeInt(doctypeId);
    out.writeInt(wfId);
    out.writeBoolean(timed);
    out.writeInt(wfOrder);
    out.writeInt(startingJobId);
    out.writeObject(docTypeName);
    out.writeObject(wfDescription);
  }
}
