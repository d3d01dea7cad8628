/*
 * Extends a document type with a module id, a page count and an order. The setters normalize
 * values: a page count below 1 becomes UNDEFINED_PAGES_NOMBER, and a negative order becomes 0. On
 * a stream the superclass part comes first, then the module id, pages and order.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ModuleDocType extends inDocumentType {

    /**
     * Marks a page count that is not fixed. setPages stores it for any requested count below 1.
     */
    public static final int UNDEFINED_PAGES_NOMBER = -1;
    public static final String BLANC_PAGE_SEPARATION = "Blank Page Separation";

    private int moduleID;
    private int pages;
    private int order;

    public ModuleDocType(){
      this.setPages(UNDEFINED_PAGES_NOMBER);
      this.setOrder(0);
    }

    public ModuleDocType(int id, String name, int pages, int order){
      super(id, name, false);
      this.setPages(pages);
      this.setOrder(order);
    }

    public ModuleDocType(inDocumentType docType, int pages, int order){
      super(docType);
      this.setPages(pages);
      this.setOrder(order);
    }

    public ModuleDocType(inDocumentType docType){
      this(docType, ModuleDocType.UNDEFINED_PAGES_NOMBER, 0);
    }

    /**
     * Reads pages and doctype_order from the row after the superclass reads its own columns. The
     * module id is not read here and stays 0 until setModuleID is called.
     */
    public ModuleDocType(ResultSet res) throws SQLException{
      super(res);
      this.setPages(res.getInt("pages"));
      this.setOrder(res.getInt("doctype_order"));
    }
    public ModuleDocType(int id){
      super(id);
      this.setPages(UNDEFINED_PAGES_NOMBER);
      this.setOrder(0);
    }

    /**
     * For example, 0 or -5 pages are stored as -1, and 3 pages are stored as 3.
     */
    public void setPages(int pages){
      if(pages >= 1){
        this.pages = pages;
      } else {
        this.pages = ModuleDocType.UNDEFINED_PAGES_NOMBER;
      }
    }

    public void setOrder(int order){
      if(order >= 0){
        this.order = order;
      } else {
        this.order = 0;
      }
    }

    public void setModuleID(int moduleID){
      this.moduleID = moduleID;
    }

    public int getOrder(){
      return this.order;
    }
    public int getPages(){
      return this.pages;
    }
    public int getModuleID(){
      return this.moduleID;
    }

    /**
     * Assigns values directly rather than through the setters, so they are taken exactly as
     * written. The superclass part must be read first to match writeExternal.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        super.readExternal(in);
        this.moduleID = in.readInt();
        this.pages = in.readInt();
        this.order = in.readInt();
    }

    public void writeExternal(ObjectOutput out) throws IOException{
        super.writeExternal(out);
        out.writeInt(this.moduleID);
        out.writeInt(this.pages);
        out.writeInt(this.order);
    }

}
