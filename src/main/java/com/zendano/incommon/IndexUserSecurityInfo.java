/*
 * Holds one user's access level on one index as a role code, with a text label from getName and
 * the user's name as its display text. Both constructors and readExternal set fields through the
 * setters, so the cap in setRole applies on every path. The stream format is index id, user id,
 * name, role, written and read in that order.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class IndexUserSecurityInfo extends ArchObject {

  public static final int INVISIBLE = 0;
  public static final int READ_ONLY = 1;
  public static final int EDITABLE  = 2;

  public static final String INVISIBLE_STR = "hide";
  public static final String READ_ONLY_STR = "readonly";
  public static final String EDITABLE_STR  = "editable";

  private long indexId;
  private int userId;
  private int role;
  private String userName;

  public IndexUserSecurityInfo() {
    this(0, 0, "", EDITABLE);
  }

  public IndexUserSecurityInfo(long indexId, int userId, String userName, int role){
    setIndexId(indexId);
    setUserId(userId);
    setUserName(userName);
    setRole(role);
  }

  /**
   * Codes 0 to 2 map to their labels. Any other code, such as 3, which setRole keeps, reads back
   * as the editable label.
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
    return userName;
  }

  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException  {
    setIndexId(in.readLong());
    setUserId(in.readInt());
    setUserName((String)in.readObject());
    setRole(in.readInt());
  }

  public Vector toVector() {
    return null;
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeLong(indexId);
    out.writeInt(userId);
    out.writeObject(userName);
    out.writeInt(role);
  }

  public int getRole() {
    return this.role;
  }

  public int getUserId() {
    return this.userId;
  }

  public void setIndexId(long indexId) {
    this.indexId = indexId;
  }

  /**
   * The cap here is 255 rather than EDITABLE. So setRole(3) keeps 3 and setRole(300) stores 255;
   * negative codes pass through unchanged.
   */
  public void setRole(int role) {
    this.role = role;
    if(role >= 255){
      this.role = 255;
    }
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public long getIndexId() {
    return this.indexId;
  }

  public String getUserName() {
    return this.userName;
  }

  /**
   * Equality uses the index id and user id only; role and user name are ignored.
   */
  public boolean equals(Object o) {
    if(o instanceof IndexUserSecurityInfo) {
      IndexUserSecurityInfo o1 = (IndexUserSecurityInfo)o;
      if(indexId == o1.indexId && userId == o1.userId) {
        return true;
      } else {
        return false;
      }
    }
    return false;
  }

}
