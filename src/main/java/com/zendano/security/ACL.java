/*
 * Holds one principal's permissions as a map from privilege id to permission value, plus an
 * optional vector of AclEntry objects mirroring that map. The vector constructor and setAclEntries
 * build the table from entries. The table constructor, load and deserialization leave entries
 * null, so getAclEntries rebuilds them lazily from the table. The permission getters read only the
 * table and resolve each stored value to allow, deny or inherit, with deny as the fallback on any
 * failure. Externalization writes the principal and the table only.
 */
package com.zendano.security;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ACL
    implements Externalizable {
    private Principle principle;
    /**
     * Privilege id to stored value; every permission lookup reads this table, never entries.
     */
    private Hashtable <Integer, Integer> permissions;
    //privilage identifiers.
    public static final int MAX_PRIVILAGE_COUNT = 50;
    /**
     * The named ids run from 1 to 12; getAclEntries can also hold any other id up to
     * MAX_PRIVILAGE_COUNT.
     */
    public static final int VIEW_PRIV = 1;
    public static final int MODIFY_PRIV = 2;
    public static final int DELETE_PRIV = 3;
    public static final int EXPORT_PRIV = 4;
    public static final int ADD_PAGES_PRIV = 5;
    public static final int DELETE_PAGES_PRIV = 6;
    public static final int MODIFY_PAGES_PRIV = 7;
    public static final int MODIFY_DIGITAL_SIGNATURE = 8;
    public static final int CREATE_SUB_NODE_PRIV = 9;
    public static final int CREATE_DOCUMENTS_PRIV = 10;
	public static final int SUPERVIS_PRIV = 11;
	public static final int VIEW_PREVIOUS_VERSIOSN_PRIV = 12;
    //permission values.
    public static final int ALLOW_PERMISSION = 1;
    /**
     * As resolved by getPermValue, 1 allows, 0 denies, and any other stored number reads as
     * inherit.
     */
    public static final int DENY_PERMISSIN = 0;
    public static final int INHERIT_PERMISSION = 3;

    /**
     * Entries as last supplied or built; null means getAclEntries must rebuild them from
     * permissions.
     */
    private Vector <AclEntry> entries;

    /***
     * Default constructor that is used by the persistence API.
     */
    public ACL() {}

    /***
     * Constructs an ACL for the given <code> Principle </code> from a
     * <code> Vector<AclEntry> </code> of entries.
     */
    public ACL(Principle principle, Vector <AclEntry> perm_vector) {
        // Both constructors reject a null principal; setPrinciple and load do not check.
        if (principle == null) {
            throw new IllegalArgumentException("ACL");
        }
        else {
            this.principle = principle;
            this.permissions = new Hashtable <Integer, Integer> ();
            // better keep vector of privs.
            entries = perm_vector;
            // The vector is kept by reference, so duplicates stay in it while the table keeps the
            // last value per id, e.g. (2,1) then (2,0) leaves 2→0.
            if (perm_vector != null) {
                AclEntry entry;
                for (Iterator < AclEntry > itr = perm_vector.iterator(); itr.hasNext(); ) {
                    entry = (AclEntry) itr.next();

                    // @todo what about identifiers < 0
                    permissions.put(new Integer(entry.getPrivilageId()), new Integer(entry.getPermissionVal()));
                }
            }
        }
    }

    /***
     * Same as <code> ACL(Principle, Vector<AclEntry>) </code> but directly takes a
     * permissions table.
     */
    public ACL(Principle principle, Hashtable <Integer, Integer> permissions) {
        // Entries stay null here, so the first getAclEntries call derives them from this table,
        // which is stored as given.
        if (principle == null) {
            throw new IllegalArgumentException("ACL");
        }
        else {
            this.principle = principle;
            this.permissions = permissions;
        }
    }

    public void setAclEntries(Vector <AclEntry> perm_vector) {
        // Replaces the table rather than merging, so ids missing from the new vector lose their
        // stored values.
        this.permissions = new Hashtable <Integer, Integer> ();

        // better keep vector of privs.
        entries = perm_vector;
        if (perm_vector != null) {
            AclEntry entry;
            for (Iterator < AclEntry > itr = perm_vector.iterator(); itr.hasNext(); ) {
                entry = (AclEntry) itr.next();

                // @todo what about identifiers < 0
                permissions.put(new Integer(entry.getPrivilageId()), new Integer(entry.getPermissionVal()));
            }
        }
    }

    /***
     * if the aclentres is null construct them from the permissions table.
     */
    public void getAclEntries(Vector <AclEntry> res) {

        // Only NullPointerException is caught, e.g. a null table or null res, leaving res as it
        // was; an unknown principal type still propagates.
        try {
            if (entries == null) {
                Principle p = principle;

                // maximum size for the privilege identifiers.
                int[] perms_array = new int[MAX_PRIVILAGE_COUNT + 1];
                // Both arrays are indexed directly by privilege id, so ids must lie in
                // 0..MAX_PRIVILAGE_COUNT; privs_array marks which ids are present.
                int[] privs_array = new int[MAX_PRIVILAGE_COUNT + 1];
                // Defaults depend on principal type: users inherit, groups deny.
                if (p.getObjecttype() == Principle.PRINCIPLE_USER) {
                    Arrays.fill(perms_array, INHERIT_PERMISSION);
                }
                else if (p.getObjecttype() == Principle.PRINCIPLE_GROUP) {
                    Arrays.fill(perms_array, DENY_PERMISSIN);
                }
                else {
                    throw new IllegalArgumentException("setACL:Illegal Prenciple Type.");
                }

                Integer elem;
                Integer val;

                for (Enumeration < Integer > keys = permissions.keys(); keys.hasMoreElements(); ) {
                    elem = keys.nextElement();
                    val = permissions.get(elem);

                    int index = elem.intValue();
                    // Writing the id into its own slot marks it present; slots never written stay
                    // 0.
                    privs_array[index] = index;
                    perms_array[index] = val.intValue();
                }

                Vector <AclEntry> built = new Vector <AclEntry> ();
                // Starting at 1 skips slot 0, whose default 0 would match its own index; output is
                // ordered by id, e.g. table {7→1, 2→0} yields (2,0) then (7,1).
                for (int i = 1; i < perms_array.length; i++) {
                    if (privs_array[i] == i) {
                        built.add(new AclEntry(i, perms_array[i]));
                    }
                }

                // better keep the entries vector.
                entries = built;
                // Cached so that later calls copy this same vector into res.
                res.addAll(entries);
            }
            else {
                res.addAll(entries);
            }
        }
        catch (NullPointerException e) {
        }
    }

    public Principle getPrinciple() {
        return principle;
    }

    public void setPrinciple(Principle princ) {
        this.principle = princ;
    }

    public Hashtable <Integer, Integer> getPermissions() {
        return permissions;
    }

    public String toString() {
        if (permissions != null) {
            // Principal text followed by the table, e.g. { 5-1 }{1=1}; null when there is no
            // table.
            return principle.toString() + permissions.toString();
        }
        else {
            return null;
        }
    }

    /**
     * Reads in the order writeExternal writes; entries are not serialized and stay null, so
     * getAclEntries rebuilds them.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        Object o;
        o = in.readObject();
        principle = (Principle) o;
        o = in.readObject();
        permissions = (Hashtable) o;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(principle);
        out.writeObject(permissions);
    }

    /**
     * Shares a's principal and table instead of copying them, and clears entries so they match the
     * new table; a null argument changes nothing.
     */
    public void load(ACL a) {
        if (a != null) {
            this.principle = a.getPrinciple();
            this.permissions = a.getPermissions();
            this.entries = null;
        }
    }

    /**
     * Equal when the principals match and the tables hold the same id-value pairs; entries are
     * ignored.
     */
    public boolean equals(ACL a) {
        if (this.principle.equals(a.getPrinciple()) && this.permissions.equals(a.getPermissions())) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * A non-ACL argument fails the cast and a null one fails inside equals(ACL); both are caught
     * and answered false.
     */
    public boolean equals(Object arg0) {
        try {
            return this.equals((ACL) arg0);
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Each per-privilege getter delegates to getPermission, which already turns failures into
     * deny.
     */
    public int getViewPermission() {
        try {
            return getPermission(VIEW_PRIV);
        }
        catch (NullPointerException ex) {
            return DENY_PERMISSIN;
        }
    }

    public int getModifyPermission() {
        try {
            return getPermission(MODIFY_PRIV);
        }
        catch (NullPointerException ex) {
            return DENY_PERMISSIN;
        }
    }

    public int getDeletePermission() {
        try {
            return getPermission(DELETE_PRIV);
        }
        catch (NullPointerException ex) {
            return DENY_PERMISSIN;
        }
    }

    public int getExportPermission() {
        try {
            return getPermission(EXPORT_PRIV);
        }
        catch (NullPointerException ex) {
            return DENY_PERMISSIN;
        }
    }

    public int getAddPagesPermission() {
        try {
            return getPermission(ADD_PAGES_PRIV);
        }
        catch (NullPointerException ex) {
            return DENY_PERMISSIN;
        }
    }

    public int getDeletePagesPermission() {
        try {
            return getPermission(DELETE_PAGES_PRIV);
        }
        catch (NullPointerException ex) {
            return DENY_PERMISSIN;
        }
    }

    public int getModifyPagesPermission() {
        try {
            return getPermission(MODIFY_PAGES_PRIV);
        }
        catch (NullPointerException ex) {
            return DENY_PERMISSIN;
        }
    }

    public int getModifyDigitalSignaturePermission() {
        try {
            return getPermission(MODIFY_DIGITAL_SIGNATURE);
        }
        catch (NullPointerException ex) {
            return DENY_PERMISSIN;
        }
    }

    public int getCreateSubNodePermission() {
        try {
            return getPermission(CREATE_SUB_NODE_PRIV);
        }
        catch (NullPointerException ex) {
            return DENY_PERMISSIN;
        }
    }

    public int getCreateDocumentsPermission() {
        try {
            return getPermission(CREATE_DOCUMENTS_PRIV);
        }
        catch (NullPointerException ex) {
            return DENY_PERMISSIN;
        }
    }

    public int getViewPrevVersionsPermission() {
        try {
            return getPermission(VIEW_PREVIOUS_VERSIOSN_PRIV);
        }
        catch (NullPointerException ex) {
            return DENY_PERMISSIN;
        }
    }

    /***
     * Returns the permission for a given <code> Privilage </code>
     */
    public int getPermission(int privid) {
        try {
            // A null table throws inside this try and is answered with deny.
            return getPermValue((Integer) permissions.get(new Integer(privid)));
        }
        catch (Exception e) {
            // @todo : should deny or inherit?
            return DENY_PERMISSIN;
        }
    }

    /**
     * Normalizes a stored value: missing or 0 gives deny, 1 gives allow, and any other number,
     * such as 3 or 5, gives inherit.
     */
    private int getPermValue(Integer perm) {
        if (perm == null) {
            return DENY_PERMISSIN;
        }
        if (perm.intValue() == DENY_PERMISSIN) {
            return DENY_PERMISSIN;
        }
        if (perm.intValue() == ALLOW_PERMISSION) {
            return ALLOW_PERMISSION;
        }
        else {
            return INHERIT_PERMISSION;
        }
    }
}
