/*
 * Carries a user's name, id, role, activation flag, type, mode, order, state and form designer
 * permission. Constructors fill subsets and leave the rest at Java defaults. The id can only be
 * set through a constructor or readExternal, because setUserID is private. writeExternal and
 * readExternal stream all nine fields in one fixed order, and equality depends on userID alone.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class UserInfo extends ArchObject {
    private String userName;
    private int userID;
    private int roleID;
    private boolean activated;
    private int userType;
    private int userMode;
    private int order;
    private int state;
    private boolean canUseFormDesigner;

    /**
     * Defaults to an empty name, user and role id -1, and an activated account.
     */
    public UserInfo() {
        this("", -1, -1, true);
    }

    /**
     * order and state start at 0 in every constructor. userType and userMode stay 0 except in the
     * six-argument form, and canUseFormDesigner always starts false.
     */
    public UserInfo(String userName, int userID, int roleID, boolean activated) {
        setUserName(userName);
        setUserID(userID);
        setRoleID(roleID);
        setActivated(activated);
        setCanUseFormDesigner(false);
    }

    public UserInfo(String userName, int userID, int roleID, boolean activated, int userType, int userMode) {
        setUserName(userName);
        setUserID(userID);
        setRoleID(roleID);
        setActivated(activated);
        setUserType(userType);
        setUserMode(userMode);
        setCanUseFormDesigner(false);
    }

    /**
     * Treats the account as activated.
     */
    public UserInfo(String userName, int userID, int roleID) {
        setUserName(userName);
        setUserID(userID);
        setRoleID(roleID);
        setActivated(true);
        setCanUseFormDesigner(false);
    }

    /**
     * Activated with no role, shown as roleID -1.
     */
    public UserInfo(String userName, int userID) {
        setUserName(userName);
        setUserID(userID);
        setActivated(true);
        setRoleID(-1);
        setCanUseFormDesigner(false);
    }

    public int getRoleID() {
        return this.roleID;
    }

    public int getUserID() {
        return this.userID;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isActivated() {
        return this.activated;
    }

    public int getOrder() {
        return this.order;
    }

    public int getState() {
        return this.state;
    }

    public boolean isCanUseFormDesigner() {
        return this.canUseFormDesigner;
    }

    public int getUserType() {
        return this.userType;
    }

    public int getUserMode() {
        return this.userMode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    /**
     * Private, so an instance's id is fixed after construction except through readExternal.
     */
    private void setUserID(int userID) {
        this.userID = userID;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCanUseFormDesigner(boolean canUseFormDesigner) {
        this.canUseFormDesigner = canUseFormDesigner;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserMode(int userMode) {
        this.userMode = userMode;
    }

    /**
     * The user name serves as both the toString and the getName text.
     */
    public String toString() {
        return this.userName;
    }

    public String getName() {
        return this.userName;
    }

    public Vector toVector() {
        return null;
    }

    /**
     * Order: name, userID, roleID, activated, userType, userMode, order, state,
     * canUseFormDesigner. readExternal must read the identical sequence, or every later field
     * shifts.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(this.userName);
        out.writeInt(this.userID);
        out.writeInt(this.roleID);
        out.writeBoolean(this.activated);
        out.writeInt(this.userType);
        out.writeInt(this.userMode);
        out.writeInt(this.order);
        out.writeInt(this.state);
        out.writeBoolean(this.canUseFormDesigner);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.userName = ((String) in.readObject());
        this.userID = in.readInt();
        this.roleID = in.readInt();
        this.activated = in.readBoolean();
        this.userType = in.readInt();
        this.userMode = in.readInt();
        this.order = in.readInt();
        this.state = in.readInt();
        this.canUseFormDesigner = in.readBoolean();
    }

    /**
     * Two users are equal when their userID matches; for example, two default instances, both with
     * -1, are equal regardless of name. Null or any other type gives false.
     */
    public boolean equals(Object obj) {
        if ((obj instanceof UserInfo)) {
            if (((UserInfo) obj).userID == this.userID) {
                return true;
            }

            return false;
        }
        return false;
    }
}
