/*
 * Extends an index definition with a command id, a module id and an incremental value. The
 * incremental value only counts when the index type is 1. Both setIncremental and getIncremental
 * fall back to UNINCREMENTAL for any other type. getHeader and toVector each append their three
 * entries after the superclass entries, in the same order, so table columns stay lined up.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class ModuleIndex extends inIndex {

    private int cmdId;
    private int moduleID;
    private int incremental;

    public static final int UNINCREMENTAL = -1;

    public ModuleIndex(){
      this.setCmdId(0);
      this.setModuleID(0);
      this.setIncremental(UNINCREMENTAL);
    }

    public ModuleIndex(long IndexId, int type, String value, String name,
                       boolean unique, boolean nullable, String constraints,
                       int cmdId, int moduleID, int incremental){
      // The superclass constructor runs before setIncremental, so the type check in that setter
      // sees the type passed here.
      super(IndexId, type, 0L, value, name, unique, nullable, constraints);
      this.setCmdId(cmdId);
      this.setModuleID(moduleID);
      this.setIncremental(incremental);
    }

    public ModuleIndex(String defValue, long IndexId, int type, String name,
                       boolean unique, boolean nullable, String constraints,
                       int order,
                       int cmdId, int moduleID, int incremental){
      super(defValue, IndexId, type, name, unique, nullable, constraints, order);
      this.setCmdId(cmdId);
      this.setModuleID(moduleID);
      this.setIncremental(incremental);
    }

    public ModuleIndex(inIndex index, int cmdId, int moduleID, int incremental){
      super(index);
      this.setCmdId(cmdId);
      this.setModuleID(moduleID);
      this.setIncremental(incremental);
    }

    public ModuleIndex(inIndex index){
      this(index, 0, 0, UNINCREMENTAL);
    }

    /**
     * Appends the three labels in the same order that toVector appends the values.
     */
    public static Vector getHeader(){
      Vector v = inIndex.getHeader();
      v.addElement("cmdId");
      v.addElement("moduleID");
      v.addElement("incremental");
      return v;
    }

    public Vector toVector(){
      Vector v = super.toVector();
      v.add(new Integer(cmdId));
      v.add(new Integer(moduleID));
      v.add(new Integer(incremental));
      return v;
    }

    /**
     * Keeps the value only when getType() is 1. For example, type 1 with 5 stores 5, while type 2
     * with 5 stores -1.
     */
    public void setIncremental(int incremental){
      if(this.getType() == 1){
        this.incremental = incremental;
      } else {
        this.incremental = UNINCREMENTAL;
      }
    }

    public void setModuleID(int moduleID){
      this.moduleID = moduleID;
    }

    public void setCmdId(int Id){
      this.cmdId = Id;
    }

    /**
     * The type check is applied again on read. A value loaded by readExternal is therefore
     * reported as UNINCREMENTAL unless the type is 1.
     */
    public int getIncremental(){
      if(this.getType() == 1){
        return this.incremental;
      } else {
        return UNINCREMENTAL;
      }
    }

    public int getModuleID(){
      return this.moduleID;
    }

    public int getCmdId(){
      return this.cmdId;
    }

    /**
     * Assigns values directly after the superclass part. The incremental value is kept as read,
     * but getIncremental still applies its type check.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        super.readExternal(in);
        this.cmdId = in.readInt();
        this.moduleID = in.readInt();
        this.incremental = in.readInt();
    }

    public void writeExternal(ObjectOutput out) throws IOException{
        super.writeExternal(out);
        out.writeInt(this.cmdId);
        out.writeInt(this.moduleID);
        out.writeInt(this.incremental);
    }

}
