/*
 * Records the access level, or role, that one group has on one document type. getName turns the
 * role code into a label and toString shows the group name. equals depends only on the doctype and
 * group ids, so changing the role or the name keeps an entry equal to its old self. The fields are
 * written and read in the same order: doctypeId, groupId, groupName, role.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class DocTypeGroupSecurityInfo extends ArchObject {

  public final static int NOT_USE_DOCTYPE = 0;
  public final static int BROWSE_DOCUMENTS_OF_DOCTYPE = 1;
  public final static int USE_DOCTYPE_AND_BROWSE = 2;

  public static final String NOT_USE_DOCTYPE_STR = "hide";
  public static final String BROWSE_DOCUMENTS_OF_DOCTYPE_STR =
      "browse read-only";
  public static final String USE_DOCTYPE_AND_BROWSE_STR = "browse & create";

  private int doctypeId;
  private int groupId;
  private int role;
  private String groupName;

  public DocTypeGroupSecurityInfo() {
    // The default gives role 2 (browse & create), ids of 0 and an empty group name.
    this(0, 0, "", 2);
  }

  public DocTypeGroupSecurityInfo (
      int doctypeId, int gId, String groupName, int role) {

    setDoctypeId(doctypeId);
    setGroupId(gId);
    setGroupName(groupName);
    setRole(role);
  }

  /**
   * Any role other than 0 or 1 is labelled browse & create, including negative values and the
   * capped 255. For example, role 7 yields "browse & create".
   */
  public String getName() {
    if (role == NOT_USE_DOCTYPE) {
      return "hide";
    }
    else if (role == BROWSE_DOCUMENTS_OF_DOCTYPE) {
      return "browse read-only";
    }
    else if (role == USE_DOCTYPE_AND_BROWSE) {
      return "browse & create";
    }
    else {
      return "browse & create";
    }
  }

  public String toString () {
    return groupName;
  }

  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException {
    setDoctypeId(in.readInt());
    setGroupId(in.readInt());
    setGroupName( (String) in.readObject());
    setRole(in.readInt());
  }

  public Vector toVector() {
    return null;
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeInt(doctypeId);
    out.writeInt(groupId);
    out.writeObject(groupName);
    out.writeInt(role);
  }

  public int getRole() {
    return role;
  }

  public int getGroupId() {
    return groupId;
  }

  public void setDoctypeId(int doctypeId) {
    this.doctypeId = doctypeId;
  }

  public void setRole(int role) {
    this.role = role;
    // Caps the role from above: setRole(300) stores 255 and setRole(255) also stores 255. Lower
    // values, negatives included, are kept unchanged.
    if (role >= 255) {
      this.role = 255;
    }
  }

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public int getDoctypeId() {
    return doctypeId;
  }

  public String getGroupName() {
    return groupName;
  }

  /**
   * Unlike ArchObject.equals, this ignores getName. Entries with doctypeId 4 and groupId 9 are
   * equal whatever their roles or group names.
   */
  public boolean equals(Object o) {
    if (o instanceof DocTypeGroupSecurityInfo) {
      DocTypeGroupSecurityInfo info = (DocTypeGroupSecurityInfo) o;
      if (doctypeId == info.doctypeId && groupId == info.groupId) {
        return true;
      }
    }

    return false;
  }
}
