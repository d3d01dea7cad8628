/*
 * Describes a named page size: a width and a height kept as Strings, an int orientation, and three
 * change flags. It is filled through the constructor or the setters and read through the getters.
 * writeExternal and readExternal carry all eight fields through an object stream in the same
 * order.
 */
package com.zendano.incommon.report;

import com.zendano.incommon.ArchObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class JReportPageSource extends ArchObject{
    
    private int ID;
    private String name;
    /**
     * Width and height are Strings, not numbers, so no parsing or range check happens here;
     * whatever text is set is stored and streamed as it is.
     */
    private String width;
    private String height;
    /**
     * orientation is an int with no range check.
     */
    private int orientation;
    private boolean isDeleted;
    private boolean isUpdated;
    private boolean isAdded;
    
    public JReportPageSource(){
        
    }
    
    /**
     * Of the three flags, only isDeleted is a constructor argument; isUpdated and isAdded start
     * false.
     */
    public JReportPageSource(int ID,String name,String width,String height,int orientation,boolean isDeleted){
        this.ID = ID;
        this.name = name;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.isDeleted = isDeleted;
    }


    public Vector toVector() {
        return null;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public void setIsAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getName() {
        return name;
    }

    public boolean isIsDeleted() {
        return isDeleted;
    }

    public boolean isIsUpdated() {
        return isUpdated;
    }

    public boolean isIsAdded() {
        return isAdded;
    }

    public int getID() {
        return ID;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(ID);
        out.writeObject(name);
        out.writeObject(width);
        out.writeObject(height);
        out.writeInt(orientation);
        // The flags are written in the order deleted, updated, added, the reverse of the other
        // report classes, and readExternal must keep this order.
        out.writeBoolean(isDeleted);
        out.writeBoolean(isUpdated);
        out.writeBoolean(isAdded);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        ID = in.readInt();
        name = (String)in.readObject();
        width = (String)in.readObject();
        height = (String)in.readObject();
        orientation = in.readInt();
        isDeleted = in.readBoolean();
        isUpdated = in.readBoolean();
        isAdded = in.readBoolean();
    }


}
