/*
 * Pairs one privilege id with one permission value; ACL builds its permission table from these and
 * rebuilds them from that table.
 */
package com.zendano.security;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AclEntry
    implements Externalizable {
    private int privId;
    private int permVal;

    public AclEntry() {}

    public AclEntry(int privId, int permVal) {
        this.privId = privId;
        this.permVal = permVal;
    }

    public int getPrivilageId() {
        return privId;
    }

    public void setPrivilageId(int privId) {
        this.privId = privId;
    }

    public int getPermissionVal() {
        return permVal;
    }

    public void setPermissionVal(int permVal) {
        this.permVal = permVal;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.privId = in.readInt();
        this.permVal = in.readInt();
    }

    /**
     * Writes privId and then permVal as two ints; readExternal must read them in this order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(privId);
        out.writeInt(permVal);
    }

    public String toString() {
        return "Priv ID = " + privId + " Perm Val = " + permVal;
    }
}
