/*
 * Holds one page of a stored item: ids, name, virtual name, description, size, extension, order
 * and physical path, plus five public flags marking it changed, new, deleted, annotated or
 * reordered. The flags can be read both as public fields and through their is and set pairs.
 * writeExternal and readExternal carry every field, flags included, in one fixed shared order.
 * toVector returns null, so a page has no table-row form.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class inPage extends ArchObject {

    private String physicalPath;
    
    /**
     * Public, so callers may set these directly. The setters below write the same fields, and
     * every flag is serialized.
     */
    public boolean pageChanged=false;
    public boolean pageNew=false;
    public boolean pageDeleted=false;
    public boolean pageAnnotated=false;
    public boolean pageReordered=false;
    
    
    
    private long id;
    private long storageId;
    private String name;
    private String virtualName;
    private String description;
    private long size;
    private String extension;
    private int order;
    
    /**
     * Sets id and storageId to -1, name, description and virtual name to empty strings and size to
     * 0. extension and physicalPath stay null and order stays 0.
     */
    public inPage(){
        this(-1,"","",0,-1,"");
    }
    
    /**
     * Sets six fields through their setters. extension, order and physicalPath need separate
     * setter calls.
     */
    public inPage(long id,String name,String description,long size,long storageId, String virtualName)
    {
        setId(id);
        setName(name);
        setDescription(description);
        setSize(size);
        setStorageId(storageId);
        setVirtualName(virtualName);
        
    }
    
    @Override
    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public long getStorageId() {
        return storageId;
    }

   

    public String getVirtualName() {
        return virtualName;
    }

    public String getPhysicalPath() {
        return physicalPath;
    }

    
    
    
    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStorageId(long storageId) {
        this.storageId = storageId;
    }

   

    public void setVirtualName(String virtualName) {
        this.virtualName = virtualName;
    }

    public void setPhysicalPath(String physicalPath) {
        this.physicalPath = physicalPath;
    }
    
    public void setOrder(int order){
        this.order=order;
    }
    
    public int getOrder(){
        return order;
    }
    
     public void setExtension(String extension){
        this.extension=extension;
    }
    
    public String getExtension(){
        return extension;
    }

    /**
     * Returns null rather than a row, unlike inIndex and inNode.
     */
    @Override
    public Vector toVector() {
        return null;
    }
    
    /**
     * Write order: two longs, three Strings, size, extension, order, physical path, then the five
     * flags. readExternal mirrors this field by field, so any change must be made in both.
     */
    public void writeExternal (ObjectOutput out) throws IOException{
        out.writeLong(id);
        out.writeLong(storageId);
        out.writeObject(name);
        out.writeObject(virtualName);
        out.writeObject(description);
        out.writeLong(size);
        out.writeObject(extension);
        out.writeInt(order);
        out.writeObject(physicalPath);
        out.writeBoolean(pageChanged);
        out.writeBoolean(pageNew);
        out.writeBoolean(pageDeleted);
        out.writeBoolean(pageAnnotated);
        out.writeBoolean(pageReordered);
    }
    /**
     * Assigns the fields directly in writeExternal's order. A mismatch in either method shifts
     * every value read after it.
     */
    public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException{
        id=in.readLong();
        storageId=in.readLong();
        name=(String)in.readObject();
        virtualName=(String)in.readObject();
        description=(String)in.readObject();
        size=in.readLong();
        extension=(String)in.readObject();
        order=in.readInt();
        physicalPath=(String)in.readObject();
        pageChanged=in.readBoolean();
        pageNew=in.readBoolean();
        pageDeleted=in.readBoolean();
        pageAnnotated=in.readBoolean();
        pageReordered=in.readBoolean();
        
    }

    public boolean isPageChanged() {
        return pageChanged;
    }

    public void setPageChanged(boolean pageChanged) {
        this.pageChanged = pageChanged;
    }

    public boolean isPageNew() {
        return pageNew;
    }

    public void setPageNew(boolean pageNew) {
        this.pageNew = pageNew;
    }

    public boolean isPageDeleted() {
        return pageDeleted;
    }

    public void setPageDeleted(boolean pageDeleted) {
        this.pageDeleted = pageDeleted;
    }

    public boolean isPageAnnotated() {
        return pageAnnotated;
    }

    public void setPageAnnotated(boolean pageAnnotated) {
        this.pageAnnotated = pageAnnotated;
    }

    public boolean isPageReordered() {
        return pageReordered;
    }

    public void setPageReordered(boolean pageReordered) {
        this.pageReordered = pageReordered;
    }
    
}
