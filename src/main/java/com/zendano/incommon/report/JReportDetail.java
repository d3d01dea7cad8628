/*
 * Holds the settings of one report detail entry: a display name, a visibility switch, a group
 * name, a width, and paired style strings in which each style (background colour, font, border,
 * align) has a data counterpart, plus an addSum number and three change flags. Values come in
 * through the full constructor or the setters and go out through the getters, and no method
 * derives one field from another. writeExternal and readExternal move all eighteen fields through
 * an object stream in one fixed sequence, so a reader must consume exactly what a writer produced,
 * in the same order.
 */
package com.zendano.incommon.report;

import com.zendano.incommon.ArchObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class JReportDetail extends ArchObject{
    private int ID;
    private int reportID;
    private String displayName;
    private boolean isVisible;
    private String groupName;
    private int width;
    private String backgroundColor;
    private String dataBackgroundColor;
    private String font;
    private String dataFont;
    private String border;
    private String dataBorder;
    private String align;
    private String dataAlign;
    /**
     * addSum is an int with no range check; the full constructor does not set it, so it stays 0
     * until setAddSum is called.
     */
    private int addSum;
    /**
     * The three change flags start false and change only through their setters; each one travels
     * with the other fields in writeExternal.
     */
    private boolean isAdded;
    private boolean isUpdated;
    private boolean isDeleted;
    
    public JReportDetail(){
    }
    
    /**
     * Sets fourteen of the eighteen fields, so addSum stays 0 and isAdded, isUpdated and isDeleted
     * stay false. String arguments are stored as given, so a null is kept and later written as a
     * null reference.
     */
    public JReportDetail(int ID,int reportID,String displayName,boolean isVisible,String groupName,int width,String backgroundColor,String dataBackgroundColor,String font,String dataFont,String border,String dataBorder,String align,String dataAlign){
        this.ID = ID;
        this.reportID = reportID;
        this.displayName = displayName;
        this.isVisible = isVisible;
        this.groupName = groupName;
        this.width = width;
        this.backgroundColor = backgroundColor;
        this.dataBackgroundColor = dataBackgroundColor;
        this.font = font;
        this.dataFont = dataFont;
        this.border = border;
        this.dataBorder = dataBorder;
        this.align = align;
        this.dataAlign = dataAlign;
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

    public void setReportID(int reportID) {
        this.reportID = reportID;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDataBackgroundColor(String dataBackgroundColor) {
        this.dataBackgroundColor = dataBackgroundColor;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setDataFont(String dataFont) {
        this.dataFont = dataFont;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public void setDataBorder(String dataBorder) {
        this.dataBorder = dataBorder;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setDataAlign(String dataAlign) {
        this.dataAlign = dataAlign;
    }

    public void setAddSum(int addSum) {
        this.addSum = addSum;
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

    public int getReportID() {
        return reportID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isIsVisible() {
        return isVisible;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getWidth() {
        return width;
    }

    public String getDataBackgroundColor() {
        return dataBackgroundColor;
    }

    public String getFont() {
        return font;
    }

    public String getDataFont() {
        return dataFont;
    }

    public String getBorder() {
        return border;
    }

    public String getDataBorder() {
        return dataBorder;
    }

    public String getAlign() {
        return align;
    }

    public String getDataAlign() {
        return dataAlign;
    }

    public int getAddSum() {
        return addSum;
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

    public String getName() {
        return "";
    }


    /**
     * Ints and booleans are written as primitives and each String goes through writeObject, which
     * also accepts null. This sequence is the stream format: adding, removing or reordering a line
     * needs the same change in readExternal, and streams written before such a change can no
     * longer be read back correctly.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(ID);
        out.writeInt(reportID);
        out.writeObject(displayName);
        out.writeBoolean(isVisible);
        out.writeObject(groupName);
        out.writeInt(width);
        out.writeObject(backgroundColor);
        out.writeObject(dataBackgroundColor);
        out.writeObject(font);
        out.writeObject(dataFont);
        out.writeObject(border);
        out.writeObject(dataBorder);
        out.writeObject(align);
        out.writeObject(dataAlign);
        // addSum and the three flags come after all the style strings, and readExternal expects
        // them at this same place.
        out.writeInt(addSum);
        out.writeBoolean(isAdded);
        out.writeBoolean(isUpdated);
        out.writeBoolean(isDeleted);
    }


    /**
     * Reads in exactly the order writeExternal wrote. Each String slot is cast from readObject: a
     * null written there comes back as null and the cast passes, but if the order drifts, a
     * primitive may be read where an object was written, which gives wrong values or an exception.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        ID = in.readInt();
        reportID = in.readInt();
        displayName = (String)in.readObject();
        isVisible = in.readBoolean();
        groupName = (String)in.readObject();
        width = in.readInt();
        backgroundColor = (String)in.readObject();
        dataBackgroundColor = (String)in.readObject();
        font = (String)in.readObject();
        dataFont = (String)in.readObject();
        border = (String)in.readObject();
        dataBorder = (String)in.readObject();
        align = (String)in.readObject();
        dataAlign = (String)in.readObject();
        addSum = in.readInt();
        isAdded = in.readBoolean();
        isUpdated = in.readBoolean();
        isDeleted = in.readBoolean();
    }
}
