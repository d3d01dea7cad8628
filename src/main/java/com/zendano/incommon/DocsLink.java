/*
 * Holds one main document id and a Vector of the ids linked to it, each stored as an inInteger.
 * Links are added, read by index, removed by index, or dropped last-first through undo. The id and
 * the whole Vector are serialized as they stand.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.util.Vector;

public class DocsLink extends ArchObject {

  long mainDocId;
  /**
   * The list starts empty, so size is 0 and undo fails until addLink has run.
   */
  Vector linkedDocsIds = new Vector();

  public DocsLink() {
  }

  public DocsLink(long mainDocId) {
    setMainDocId(mainDocId);
  }

  /**
   * Always throws, so a DocsLink cannot be built from a ResultSet row.
   */
  public DocsLink(ResultSet res) {
    throw new UnsupportedOperationException("This consttructor is invalid");
  }

  public void setMainDocId(long mainDocId) {
    this.mainDocId = mainDocId;
  }

  public long getMainDocId() {
    return mainDocId;
  }

  public Vector toVector() {
    return null;
  }

  public int size () {
    return linkedDocsIds.size();
  }

  /**
   * Takes an int id even though getLinkAt returns a long; the stored value is read back through
   * intValue and widened.
   */
  public void addLink(int docId) {
    linkedDocsIds.addElement(new inInteger(docId));
  }

  public long getLinkAt(int index) {
    inInteger Id = (inInteger) linkedDocsIds.elementAt(index);
    return Id.intValue();
  }

  public void removeLinkAt(int index) {
    linkedDocsIds.removeElementAt(index);
  }

  /**
   * Removes the most recently added link. On an empty list this calls removeElementAt(-1), which
   * Vector rejects with ArrayIndexOutOfBoundsException.
   */
  public void undo() {
    int size = linkedDocsIds.size();
    linkedDocsIds.removeElementAt(size - 1);
  }

  /**
   * Every instance returns the same empty name, so ArchObject.equals treats any two DocsLink
   * objects as equal.
   */
  public String getName() {
    return "";
  }

  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException {
    mainDocId = in.readLong();
    // Replaces the whole list with the deserialized Vector instead of merging into the existing
    // one.
    linkedDocsIds = (Vector) in.readObject();
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeLong(mainDocId);
    out.writeObject(linkedDocsIds);
  }
}
