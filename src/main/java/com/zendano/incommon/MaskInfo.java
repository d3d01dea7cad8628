/*
 * Pairs a mask id and mask text with an ordered list of SpecInfo entries. On a stream it is
 * written as the id, the text, the entry count, and then each entry in its own external format.
 * readExternal relies on that count to know how many entries follow. Two masks are equal when
 * their ids match.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class MaskInfo extends ArchObject {

    private int maskId;
    private String mask;
    /**
     * Both constructors start this list empty rather than null. setSpecs replaces it with the
     * caller's vector as it is.
     */
    private Vector<SpecInfo> specs;

    public MaskInfo() {
        this.specs = new Vector<SpecInfo>();
    }

    public MaskInfo(int maskId, String mask) {
        this.specs = new Vector<SpecInfo>();
        setMaskId(maskId);
        setMask(mask);
    }

    public String getName() {
        return this.mask;
    }

    public String toString() {
        return this.mask;
    }

    /**
     * Reads the count, then that many SpecInfo records. Entries are appended to the current list
     * without clearing it first. So reading into a mask that already has specs keeps the old ones
     * ahead of the new ones.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
      this.setMaskId(in.readInt());
      this.setMask((String)in.readObject());
      int specsNom = in.readInt();
      for(int i=0; i<specsNom; i++) {
          SpecInfo specInfo = new SpecInfo();
          specInfo.readExternal(in);
          this.specs.addElement(specInfo);
      }
    }

    public Vector toVector() {
        return null;
    }

    /**
     * The size is written before the entries so the reader knows how many follow. For example, two
     * specs produce the int 2 followed by two SpecInfo records.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(this.maskId);
        out.writeObject(this.mask);
        out.writeInt(this.specs.size());
        for(int i=0; i < this.specs.size(); i++) {
            SpecInfo specInfo = this.specs.elementAt(i);
            specInfo.writeExternal(out);
        }
    }

    public int getMaskId() {
        return this.maskId;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setMaskId(int maskId) {
        this.maskId = maskId;
    }

    /**
     * Accepts a raw Vector. An element that is not a SpecInfo fails with ClassCastException when
     * writeExternal takes it out as a SpecInfo.
     */
    public void setSpecs(Vector specs) {
        this.specs = specs;
    }

    public String getMask() {
        return this.mask;
    }

    public Vector<SpecInfo> getSpecs() {
        return this.specs;
    }

    public boolean equals(Object object) {
        if(object instanceof MaskInfo) {
            int objId = ((MaskInfo)object).getMaskId();
            if(objId == this.getMaskId()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
