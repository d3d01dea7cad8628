/*
 * Represents one node of a tree: ids for itself, its parent and its security descriptor, a name,
 * type, role and path, plus in-memory links to child nodes, the parent node and documents. A node
 * can be built from a database row through the ResultSet constructor. writeExternal and
 * readExternal move only the scalar fields and the two path strings, so children, parentNode,
 * documents and creatorID do not travel. toVector and getHeader produce matching six-column rows.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class inNode extends ArchObject{
    
    
   private long securityID;
   private int id;
   private int parent;
   private String name;
   private int type;
   private int role;
   private int creatorID;
   private String path;
   
   private  Vector<inNode> children=new Vector<inNode>();
   private  inNode parentNode;
   private   Vector<inDocument> documents=new Vector<inDocument>();
   
   /**
    * Package-visible fields that are serialized alongside path and set through setPhysicalPath and
    * setSaveMethod.
    */
   String physicalPath;
   int saveMethod;
    

    
    public inNode( int parent,int id,String name,long securityDescriptorID,int type, int role){
        setSecurityID( securityDescriptorID);
        setID( id);
        setParent( parent);
        setName(name);
        setType( type);
        setRole(role);
    }
    
    public inNode( int parent,String name,long securityDescriptorID,int type, int role){
        setSecurityID( securityDescriptorID);
        setParent( parent);
        setName( name);
        setType(type);
        setRole(role);
    }
    
    /**
     * Reads the Parent_ID, Node_ID, NodeName, node_type and role columns of the current row and
     * fixes securityID at 0. A SQL NULL name arrives as null, and setName turns it into an empty
     * string.
     */
    public inNode(ResultSet res) throws SQLException {
        this(res.getInt("Parent_ID"),res.getInt("Node_ID"),res.getString("NodeName"),0, res.getInt("node_type"),res.getInt("role"));
       
    }
    
    /**
     * Sets parent, id, securityID and type to -1, with an empty name and role 0.
     */
    public inNode(){
        this(-1,-1,"",-1,-1,0);
    }
    
    /**
     * Clears the node's identity for reuse: id and parent become 0, and the setters turn the null
     * name and path into empty strings. type, role and securityID are left unchanged.
     */
    public void reset(){
        setID(0);
        setParent(0);
        setName(null);
        setPath(null);
    }
    
   
    public  long getSecurityID(){
        return securityID;
    }
    public int getID(){
        return id;
    }
    public int getParent(){
        return parent;
    }
   
    public  String getName(){
        return name;
    }
    public int getType(){
        return type;
    }
    
    public  void setSecurityID(long securityID){
        this.securityID=securityID;
    }
    public void setID(int id){
        this.id=id;
    }
    public void setParent(int parent){
        this.parent=parent;
    }
    public void setName(String name){
        if(name==null)
            this.name="";
        else
            this.name=name;
    }
    public void setType(int type){
      this.type=type;
    }
    
    
    /**
     * Joins id, name, type, securityID, parent and role with tabs. Example: 5, Docs, 1, 7, 0 and 2
     * give those six values separated by tab characters.
     */
    public String toStringComplete(){
        String out=id+"\t"+name+"\t"+type+"\t"+securityID+"\t"+parent+"\t"+role;
        return out;
    }
    
    public String toString(){
        return name;
    }
    
  /**
   * The field order here must match readExternal exactly. The read side bypasses the null-to-empty
   * rule of setName and setPath, so a null written for either comes back as null.
   */
  public void writeExternal (ObjectOutput out) throws IOException{
        out.writeLong(securityID);
        out.writeInt(id);
        out.writeInt(parent);
        out.writeObject(name);
        out.writeInt(type);
        out.writeInt(role);
        out.writeObject(path);
        out.writeObject(physicalPath);
        out.writeInt(saveMethod);
        
    }

public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException{
        securityID=in.readLong();
        id=in.readInt();
        parent=in.readInt();
        name=(String)in.readObject();
        type=in.readInt();
        role=in.readInt();
        path=(String)in.readObject();
        physicalPath=(String)in.readObject();
        saveMethod=in.readInt();
        
        
    }

    @Override
    public Vector toVector() {
        Vector V=new Vector();
        V.add(new Long(securityID));
        V.add(new Integer(id));
        V.add(new Integer(parent));
        V.add(name);
        V.add(new Integer(type));
        V.add(new Integer(role));
        return V;
    }
    
     public  static Vector getHeader(){
        Vector V=new Vector();
        V.add("securityID") ;
        V.add("id") ;
        V.add("parent") ;
        V.add("name") ;
        V.add("type");
        V.add("role");
        return V;
    }

    public void setCreatorID(int creatorID) {
        this.creatorID = creatorID;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Private, so role is set only by the constructors and readExternal.
     */
    private void setRole(int role) {
        this.role = role;
    }

    public void setPath(String path) {
        if(path==null)
            this.path = "";
        else
            this.path = path;
    }

    /**
     * Stores the caller's vector itself, so later changes to it show through getChildren.
     * setDocuments, by contrast, copies elements into the node's own vector.
     */
    public void setChildren(Vector children) {
        this.children = children;
    }

    public void setParentNode(inNode parentNode) {
        this.parentNode = parentNode;
    }

    /**
     * Empties the node's existing vector and copies the given elements into it, keeping the same
     * vector object. A null argument leaves the vector empty.
     */
    public void setDocuments(Vector<inDocument> documents) {
        this.documents.removeAllElements();
        if(documents==null) return;
        this.documents.addAll(documents);
    }

    public void setSaveMethod(int saveMethod) {
        this.saveMethod = saveMethod;
    }

    public void setPhysicalPath(String physicalPath) {
        this.physicalPath = physicalPath;
    }

    public int getRole() {
        return role;
    }

    public int getCreatorID() {
        return creatorID;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public Vector getChildren() {
        return children;
    }

    public inNode getParentNode() {
        return parentNode;
    }

    public Vector getDocuments() {
        return documents;
    }

    public int getSaveMethod() {
        return saveMethod;
    }

    public String getPhysicalPath() {
        return physicalPath;
    }
    
    
}
