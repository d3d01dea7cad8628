/*
 * Groups the shared look of a header or footer (name, background colour, kind, border and a
 * canDelete switch) together with a Vector of JReportHeaderFooterDetail entries. Callers fill it
 * through the constructor and the setters. writeExternal and readExternal move its fields through
 * an object stream in a fixed order, with the detail Vector last.
 */
package com.zendano.incommon.report;

import com.zendano.incommon.ArchObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class JReportHeaderFooterMaster extends ArchObject{
    private int ID;
    private String name;
    private String backgroundColor;
    private int kind;
    private String border;
    /**
     * vecDetail is null until setVecDetail or readExternal assigns it, because neither constructor
     * sets it. setVecDetail stores the reference it is given, so later changes made through either
     * reference show up in both.
     */
    private Vector<JReportHeaderFooterDetail> vecDetail;
    private boolean canDelete;
    /**
     * The three change flags live only in memory: writeExternal sends seven fields, none of them
     * flags, and readExternal leaves the flags as they were.
     */
    private boolean isAdded;
    private boolean isUpdated;
    private boolean isDeleted;

    public JReportHeaderFooterMaster() {
    }
    

    public JReportHeaderFooterMaster(int ID,String name,String backgroundColor,int kind,String border,boolean canDelete){
        this.ID = ID;
        this.name = name;
        this.backgroundColor = backgroundColor;
        this.kind = kind;
        this.border = border;
        this.canDelete = canDelete;
    }
    
    public Vector toVector() {
       return null;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getID() {
        return ID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public void setVecDetail(Vector vecDetail) {
        this.vecDetail = vecDetail;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setIsAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }

    public void setIsUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getName() {
        return name;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getKind() {
        return kind;
    }

    public String getBorder() {
        return border;
    }

    public Vector getVecDetail() {
        return vecDetail;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isIsAdded() {
        return isAdded;
    }

    public boolean isIsUpdated() {
        return isUpdated;
    }

    public boolean isIsDeleted() {
        return isDeleted;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(ID);
        out.writeObject(name);
        out.writeObject(backgroundColor);
        out.writeInt(kind);
        out.writeObject(border);
        out.writeBoolean(canDelete);
        // The whole Vector goes through writeObject as one object, so its elements are written by
        // the stream's own object serialization, and a null Vector is written as null.
        out.writeObject(vecDetail);


    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        ID = in.readInt();
        name = (String)in.readObject();
        backgroundColor = (String)in.readObject();
        kind = in.readInt();
        border = (String)in.readObject();
        canDelete = in.readBoolean();
        // getVecDetail also returns a raw Vector, so callers must cast each element to
        // JReportHeaderFooterDetail.
        vecDetail = (Vector)in.readObject();
    }




    


}
