/*
 * Holds one group's access level on one index as a role code from 0 to 2, with a matching text
 * label from getName and the group's name as its display text. Both constructors and readExternal
 * set fields through the setters, so the cap in setRole applies whether the object is built
 * directly or read back from a stream. writeExternal and readExternal must keep the same field
 * order: index id, group id, name, role.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class IndexGroupSecurityInfo extends ArchObject {

  public static final int INVISIBLE = 0;
  public static final int READ_ONLY = 1;
  public static final int EDITABLE  = 2;

  public static final String INVISIBLE_STR = "hide";
  public static final String READ_ONLY_STR = "readonly";
  public static final String EDITABLE_STR  = "editable";

  private long indexId;
  private int groupId;
  private int role;
  private String groupName;

  public IndexGroupSecurityInfo() {
    this(0, 0, "", EDITABLE);
  }

  public IndexGroupSecurityInfo(long indexId, int groupId, String groupName, int role){
    setIndexId(indexId);
    setGroupId(groupId);
    setGroupName(groupName);
    setRole(role);
  }

  /**
   * Maps the role code to its label. Any code other than 0, 1 or 2, such as a negative one that
   * setRole keeps, also yields the editable label.
   */
  public String getName() {
    if(role == INVISIBLE) {
      return INVISIBLE_STR;
    } else if(role == READ_ONLY) {
      return READ_ONLY_STR;
    } else if(role == EDITABLE) {
      return EDITABLE_STR;
    }
    return EDITABLE_STR;
  }

  public String toString() {
    return groupName;
  }

  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException  {
    setIndexId(in.readLong());
    setGroupId(in.readInt());
    setGroupName((String)in.readObject());
    setRole(in.readInt());
  }

  public Vector toVector() {
    return null;
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeLong(indexId);
    out.writeInt(groupId);
    out.writeObject(groupName);
    out.writeInt(role);
  }

  public int getRole() {
    return this.role;
  }

  public int getGroupId() {
    return this.groupId;
  }

  public void setIndexId(long indexId) {
    this.indexId = indexId;
  }

  /**
   * Caps high codes at EDITABLE, so setRole(5) stores 2 and getName then returns "editable". Codes
   * below zero are stored as given.
   */
  public void setRole(int role) {
    this.role = role;
    if(role >= EDITABLE){
      this.role = EDITABLE;
    }
  }

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public long getIndexId() {
    return this.indexId;
  }

  public String getGroupName() {
    return this.groupName;
  }

  /**
   * Equality looks only at the index id and group id. Two entries that differ in role or group
   * name still compare equal.
   */
  public boolean equals(Object o) {
    if(o instanceof IndexGroupSecurityInfo) {
      IndexGroupSecurityInfo o1 = (IndexGroupSecurityInfo)o;
      if(indexId == o1.indexId && groupId == o1.groupId) {
        return true;
      } else {
        return false;
      }
    }
    return false;
  }

}
