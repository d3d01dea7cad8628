/*
 * Records the access level, or role, that one user has on one document type, with the same role
 * codes and labels used for groups. getName maps the role to its label and toString shows the user
 * name. equals depends only on the doctype and user ids. The serialized order is doctypeId,
 * userId, userName, role.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class DocTypeUserSecurityInfo extends ArchObject {

  public final static int NOT_USE_DOCTYPE = 0;
  public final static int BROWSE_DOCUMENTS_OF_DOCTYPE = 1;
  public final static int USE_DOCTYPE_AND_BROWSE = 2;

  public static final String NOT_USE_DOCTYPE_STR = "hide";
  public static final String BROWSE_DOCUMENTS_OF_DOCTYPE_STR =
      "browse read-only";
  public static final String USE_DOCTYPE_AND_BROWSE_STR = "browse & create";

  private int doctypeId;
  private int userId;
  private int role;
  private String userName;

  public DocTypeUserSecurityInfo() {
    // The default gives role 2 (browse & create), ids of 0 and an empty user name.
    this(0, 0, "", 2);
  }

  public DocTypeUserSecurityInfo (
      int doctypeId, int userId, String userName, int role) {

    setDoctypeId(doctypeId);
    setUserId(userId);
    setUserName(userName);
    setRole(role);
  }

  /**
   * Roles other than 0 and 1 fall through to browse & create. For example, role 255 or -1 both
   * yield "browse & create".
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
    return userName;
  }

  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException {
    setDoctypeId(in.readInt());
    setUserId(in.readInt());
    setUserName( (String) in.readObject());
    setRole(in.readInt());
  }

  public Vector toVector() {
    return null;
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeInt(doctypeId);
    out.writeInt(userId);
    out.writeObject(userName);
    out.writeInt(role);
  }

  public int getRole() {
    return role;
  }

  public int getUserId() {
    return userId;
  }

  public void setDoctypeId(int doctypeId) {
    this.doctypeId = doctypeId;
  }

  public void setRole(int role) {
    this.role = role;
    // Only values of 256 and above are replaced: setRole(256) stores 255, while setRole(255) keeps
    // 255 without this branch. The ceiling is therefore 255 either way.
    if (role >= 256) {
      this.role = 255;
    }
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public int getDoctypeId() {
    return doctypeId;
  }

  public String getUserName() {
    return userName;
  }

  /**
   * Two entries match when doctypeId and userId agree; role and userName play no part in the
   * comparison.
   */
  public boolean equals(Object o) {
    if (o instanceof DocTypeUserSecurityInfo) {
      DocTypeUserSecurityInfo info = (DocTypeUserSecurityInfo) o;
      if (doctypeId == info.doctypeId && userId == info.userId) {
        return true;
      }
    }

    return false;
  }
}
