/*
 * Links a child node to its parent node, each with an id and a name, plus newChildId and
 * newParentId values that only the setters fill in. The constructors, toString, toVector and
 * getHeader cover only the four child and parent fields. The two new ids travel only through
 * serialization and their own getters. getName always returns an empty string.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class NodeCouple extends ArchObject{

  private int childNodeId;
  private String childNodeName;
  private int parentNodeId;
  private String parentNodeName;
  private int newChildId;
  private int newParentId;

  /**
   * Ids of -1 and empty names mark an unset pair. The new ids are left at 0.
   */
  public NodeCouple(){
    this(-1, "", -1, "");
  }

  public NodeCouple(int childNodeId, String childNodeName,
                    int parentNodeId, String parentNodeName){
      this.setChildNodeId(childNodeId);
      this.setChildNodeName(childNodeName);
      this.setParentNodeId(parentNodeId);
      this.setParentNodeName(parentNodeName);
  }

  /**
   * Columns i, n, j and m map, in that order, to child id, child name, parent id and parent name.
   */
  public NodeCouple(ResultSet res) throws SQLException{
    this(res.getInt("i"), res.getString("n"), res.getInt("j"), res.getString("m"));
  }

  /**
   * For example, child 3 "A" with parent 1 "Root" gives "3 A : 1 Root".
   */
  public String toString(){
    return ""+this.childNodeId+" "+this.childNodeName+" : "+this.parentNodeId+" "+this.parentNodeName;
  }

  /**
   * Returns the four values in the same order as the getHeader columns. The new ids are not
   * included.
   */
  public Vector toVector(){
    Vector v = new Vector(4);
    v.addElement(new Integer(childNodeId));
    v.addElement(childNodeName);
    v.addElement(new Integer(parentNodeId));
    v.addElement(parentNodeName);
    return v;
  }

  public static Vector getHeader(){
    Vector v = new Vector(4);
    v.addElement("ChildNodeId");
    v.addElement("ChildNodeName");
    v.addElement("ParentNodeId");
    v.addElement("ParentNodeName");
    return v;
  }

  public int getParentNodeId(){
    return this.parentNodeId;
  }

  public int getChildNodeId(){
    return this.childNodeId;
  }

  public String getChildNodeName(){
    return this.childNodeName;
  }

  public String getParentNodeName(){
    return this.parentNodeName;
  }

  public int getNewChildId(){
    return this.newChildId;
  }

  public int getNewParentId(){
    return this.newParentId;
  }

  public void setParentNodeName(String parentNodeName){
    this.parentNodeName = parentNodeName;
  }

  public void setParentNodeId(int parentNodeId){
    this.parentNodeId = parentNodeId;
  }

  public void setChildNodeId(int childNodeId){
    this.childNodeId = childNodeId;
  }

  public void setChildNodeName(String childNodeName){
    this.childNodeName = childNodeName;
  }

  public void setNewChildId(int newChildId){
      this.newChildId = newChildId;
  }


  public void setNewParentId(int newParentId){
      this.newParentId = newParentId;
  }

  public String getName(){
    return "";
  }

  /**
   * Must read in the order writeExternal writes: the four child and parent fields, then newChildId
   * and newParentId.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
    this.childNodeId = in.readInt();
    this.childNodeName = (String)in.readObject();
    this.parentNodeId = in.readInt();
    this.parentNodeName = (String)in.readObject();
    this.newChildId = in.readInt();
    this.newParentId = in.readInt();
  }

  public void writeExternal(ObjectOutput out) throws IOException{
    out.writeInt(this.childNodeId);
    out.writeObject(this.childNodeName);
    out.writeInt(this.parentNodeId);
    out.writeObject(this.parentNodeName);
    out.writeInt(this.newChildId);
    out.writeInt(this.newParentId);
  }

}
