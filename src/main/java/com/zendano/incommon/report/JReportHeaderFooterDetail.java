/*
 * Holds one entry of a header or footer: a masterID, a location number, font, description, url,
 * postID, align and postName, plus three change flags. The fields are filled through the
 * constructor or the setters and read back through the getters. writeExternal and readExternal
 * carry all twelve fields through an object stream in one shared order.
 */
package com.zendano.incommon.report;

import com.zendano.incommon.ArchObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class JReportHeaderFooterDetail extends ArchObject  {
    private int ID;
    private int masterID;
    /**
     * location and postID are plain ints with no range checks.
     */
    private int location;
    private String font;
    private String description;
    private String url;
    private int postID;
    private String align;
    /**
     * postName has no constructor parameter, so it stays null until setPostName is called; a null
     * is still written and read back by the stream methods.
     */
    private String postName;
    private boolean isAdded;
    private boolean isUpdated;
    private boolean isDeleted;
    
    /**
     * Sets eight fields; postName stays null and the three change flags stay false.
     */
    public JReportHeaderFooterDetail(int ID,int masterID,int location,String font,String description,String url,int postID,String align){
        this.ID = ID;
        this.masterID = masterID;
        this.location = location;
        this.font = font;
        this.description = description;
        this.url = url;
        this.postID = postID;
        this.align = align;
    }
    
     public JReportHeaderFooterDetail(){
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

    public void setMasterID(int masterID) {
        this.masterID = masterID;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPostID(int postID) {
        this.postID = postID;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setPostName(String postName) {
        this.postName = postName;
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

    public int getMasterID() {
        return masterID;
    }

    public int getLocation() {
        return location;
    }

    public String getFont() {
        return font;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getPostID() {
        return postID;
    }

    public String getAlign() {
        return align;
    }

    public String getPostName() {
        return postName;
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
     * Ints are written as primitives and Strings through writeObject. postID is written between
     * url and align, so readExternal must read an int at that point, and any change to this order
     * must be mirrored there.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(ID);
        out.writeInt(masterID);
        out.writeInt(location);
        out.writeObject(font);
        out.writeObject(description);
        out.writeObject(url);
        out.writeInt(postID);
        out.writeObject(align);
        out.writeObject(postName);
        out.writeBoolean(isAdded);
        out.writeBoolean(isUpdated);
        out.writeBoolean(isDeleted);

    }

    /**
     * Mirrors writeExternal field for field, with the three flags last in the order added,
     * updated, deleted.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        ID = in.readInt();
        masterID = in.readInt();
        location = in.readInt();
        font = (String)in.readObject();
        description = (String)in.readObject();
        url = (String)in.readObject();
        postID = in.readInt();
        align = (String)in.readObject();
        postName = (String)in.readObject();
        isAdded = in.readBoolean();
        isUpdated = in.readBoolean();
        isDeleted = in.readBoolean();

    }



}
