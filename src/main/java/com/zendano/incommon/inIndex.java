/*
 * Describes one index field: its numeric type code, name, default and current value, uniqueness,
 * nullability, constraint text, order, role, and search and range flags, plus per-group and
 * per-user security lists. Type codes convert to and from display names through getTypeStr and
 * resolveType, which share the *_Str constants. Table views pair getHeader with toVector, and
 * their eleven entries are in matching column order. writeExternal and readExternal move the
 * scalar fields in one fixed sequence, and the two security vectors are not part of that stream.
 * Setting the default value also fills value when value is still null or empty, so the order of
 * calls in a constructor decides which one wins.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class inIndex extends ArchObject{
    

    
    /**
     * Identifies the stored value, separate from id, which identifies the index itself. It is set
     * by the first constructor, setValue_id and readExternal, and by nothing else.
     */
    private long value_id;
    private String value;
    
    private long id; 
    private int type;
    private String name;
    private String defaultValue;
    private boolean unique;
    private boolean  nullable;
    private String constraints;
    private int order;
    
    private int role;
    private int parentId;
    
    /**
     * Search and range flags are ints rather than booleans and pass through serialization and
     * toVector as plain numbers. Only the ten-argument constructor, their setters and readExternal
     * set them.
     */
    private int isSearchable;
    private int isRange;
    
    /**
     * Type codes stored in type. Codes 1 to 8 have display names below, while URL_TYPE,
     * LOOKUP_TYPE and TREE_LOOKUP_TYPE have none, so getTypeStr gives an empty string for them and
     * resolveType never returns them.
     */
    public static final int INTEGER_TYPE=1;
    public static final int STRING_TYPE=2;
    public static final int RESERVED_VALUE_TYPE=3;
    public static final int DATE_TYPE=4;
    public static final int BOOLEAN_TYPE=5;
    public static final int CHECK_BOX_TYPE=6;
    public static final int SELECTION_TYPE=7;
    public static final int FLOAT_TYPE=8;
    public static final int URL_TYPE=9;
    public static final int LOOKUP_TYPE=10;
    public static final int TREE_LOOKUP_TYPE=11;
    
    /**
     * getTypeStr and resolveType both use these display names, so editing one changes both
     * directions of the mapping. resolveType matches them without regard to case.
     */
    public static final String INTEGER_TYPE_Str="Integer";
    public static final String STRING_TYPE_Str="String";
    public static final String RESERVED_VALUE_TYPE_Str="reserved";
    public static final String DATE_TYPE_Str="Date/Time";
    public static final String BOOLEAN_TYPE_Str="Boolean";
    public static final String CHECK_BOX_TYPE_Str="Check Box";
    public static final String SELECTION_TYPE_Str="Selection";
    public static final String FLOAT_TYPE_Str="Float";
    
    public  String getTypeStr() {
        return getTypeStr(type);
    }
    /**
     * Maps a type code to its display name with a switch. Any code without a case, including 0, 9,
     * 10 and 11, gives an empty string. Example: getTypeStr(4) gives Date/Time.
     */
    public static String getTypeStr(int indexType) {
      String res = "";
    switch(indexType){
        case INTEGER_TYPE :
        res = INTEGER_TYPE_Str;
        break;
        case STRING_TYPE  :
        res = STRING_TYPE_Str;
        break;
        case RESERVED_VALUE_TYPE  :
        res = RESERVED_VALUE_TYPE_Str;
        break;
        case DATE_TYPE  :
        res = DATE_TYPE_Str;
        break;
        case BOOLEAN_TYPE  :
        res = BOOLEAN_TYPE_Str;
        break;
        case CHECK_BOX_TYPE  :
        res = CHECK_BOX_TYPE_Str;
        break;
        case SELECTION_TYPE  :
        res = SELECTION_TYPE_Str;
        break;
        case FLOAT_TYPE  :
        res = FLOAT_TYPE_Str;
        break;
        default :
        res = "";
    }
    return res;
    }
    
    /**
     * Reverses getTypeStr by comparing typeStr with each display name, ignoring case, and
     * returning the first match; for example "check box" gives 6. An unknown name gives 0, which
     * is no defined type code. A null typeStr throws NullPointerException on the first comparison.
     */
    public static  int resolveType( String typeStr) {
        int res = 0;
    if(typeStr.equalsIgnoreCase(INTEGER_TYPE_Str))
        return INTEGER_TYPE;
    if(typeStr.equalsIgnoreCase(STRING_TYPE_Str))
        return STRING_TYPE;
    if(typeStr.equalsIgnoreCase(RESERVED_VALUE_TYPE_Str))
        return RESERVED_VALUE_TYPE;
    if(typeStr.equalsIgnoreCase(DATE_TYPE_Str))
        return DATE_TYPE;
    if(typeStr.equalsIgnoreCase(BOOLEAN_TYPE_Str))
        return BOOLEAN_TYPE;
    if(typeStr.equalsIgnoreCase(CHECK_BOX_TYPE_Str))
        return CHECK_BOX_TYPE;
    if(typeStr.equalsIgnoreCase(SELECTION_TYPE_Str))
        return SELECTION_TYPE;
    if(typeStr.equalsIgnoreCase(FLOAT_TYPE_Str))
        return FLOAT_TYPE;
        
     return res;
    
    }
    
    /**
     * Both security lists start empty, and their getters return the live vectors, so callers fill
     * them in place. The copy constructor does not copy them and writeExternal does not write
     * them.
     */
    private Vector<IndexGroupSecurityInfo> groupsSecurityInfo=new Vector<IndexGroupSecurityInfo>();
    private Vector<IndexUserSecurityInfo> usersSecurityInfo=new Vector<IndexUserSecurityInfo>();


    
    /**
     * Builds an index that carries a concrete value. defaultValue, order, role, parentId and the
     * search and range flags keep their Java defaults of null or 0.
     */
    public inIndex(long id,int type,long value_id,String value,String name,boolean unique, boolean  nullable,String constraints){
        setID(id);
        setType(type);
        setValue_id(value_id);
        setValue( value);
        setName( name);
        setUnique( unique);
        setNullable( nullable);
        setConstraints( constraints);
    
    }
    /**
     * Builds an index definition from a default value. setDefaultValue runs while value is still
     * null, so value becomes defValue too. Example: defValue "N/A" makes both getDefaultValue and
     * getValue return "N/A".
     */
    public inIndex(String defValue,long id,int type,String name,boolean unique, boolean  nullable,String constraints,int order){
        setDefaultValue(defValue);
        setID(id);
        setType(type);
        setName( name);
        setUnique( unique);
        setNullable( nullable);
        setConstraints( constraints);
        setOrder(order);
           
    
    }
    
    /**
     * Same as the previous constructor, with the search and range flags added.
     */
    public inIndex(String defValue,long id,int type,String name,boolean unique, boolean  nullable,String constraints,int order, int isSearchable, int Range){
        setDefaultValue(defValue);
        setID(id);
        setType(type);
        setName( name);
        setUnique( unique);
        setNullable( nullable);
        setConstraints( constraints);
        setOrder(order);
        setIsSearchable(isSearchable);
        setIsRange(Range);
    }


    /**
     * Copies id, type, value, name, unique, nullable, constraints, default value, order and role.
     * value_id, parentId, isSearchable and isRange stay at 0, and the security lists start empty.
     * setValue runs before setDefaultValue, so the copied value is kept unless it is null or
     * empty, in which case the default replaces it.
     */
    public inIndex(inIndex index){
        setId(index.id);
        setType(index.type);
        setValue(index.value);
        setName(index.name);
        setUnique(index.unique);
        setNullable(index.nullable);
        setConstraints(index.constraints);
        setDefaultValue(index.defaultValue);
        setOrder(index.order);
        setRole(index.role);
    }
    /**
     * Delegates to the first constructor with id, type and value_id 0, an empty value and name,
     * unique false, nullable true and empty constraints.
     */
    public inIndex(){
       this(0,0,0,"","",false,true,"");
    
    }
    
    
    
    public long getID(){
        return id;
    }
    public int getType(){
        return type;
    }
    public String getName(){
        return name;
    }
    public String getValue(){
        return value;
    }
    
    public void setName(String name){
        this.name=name;
    }
    public void setID(long id){
        this.id=id;
    }
    public void setType(int type){
        this.type=type;
    }
    public void setValue(String value){

        this.value=value;
        
        
    }
    public String toString(){
        return name;
    }
    
    /**
     * Two indexes are equal when their ids match, whatever their other fields hold. Any argument
     * that is not an inIndex, null included, gives false.
     */
    public boolean equals(Object index){
        if(index instanceof inIndex)
        {if(((inIndex)index).id==id)
            return true;
            else  return false;
        }
        return false;
    
    }
    
    
   
    
    
    
/**
 * This write order is a format shared with readExternal: long id, int type, long value_id, three
 * String objects, two booleans, constraints, then four ints. Any added or reordered field must be
 * mirrored there, or every later read misaligns.
 */
public void writeExternal (ObjectOutput out) throws IOException{
        out.writeLong(id);
        out.writeInt(type);
        out.writeLong(value_id);
        out.writeObject(value);
        out.writeObject(name);
        out.writeObject(defaultValue);
        out.writeBoolean(unique);
        out.writeBoolean(nullable);
        out.writeObject(constraints);
        out.writeInt(order);
        out.writeInt(role);
        out.writeInt(parentId);
        out.writeInt(isSearchable);
        out.writeInt(isRange);
}

/**
 * Reads back exactly the sequence writeExternal produces and assigns the fields directly.
 * setDefaultValue's fallback therefore does not apply here, and a null value stays null.
 */
public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException{
        this.id = in.readLong();
        this.type = in.readInt();
        this.value_id = in.readLong();
        this.value = (String)in.readObject();
        this.name = (String)in.readObject();
        this.defaultValue = (String)in.readObject();
        this.unique = in.readBoolean();
        this.nullable = in.readBoolean();
        this.constraints = (String)in.readObject();
        this.order = in.readInt();
        this.role = in.readInt();
        this.parentId = in.readInt();
        this.isSearchable = in.readInt();
        this.isRange = in.readInt();
}

    public String getDefaultValue() {
        return defaultValue;
    }

    public long getId() {
        return id;
    }

    public String getConstraints() {
        return constraints;
    }

    public boolean isUnique() {
        return unique;
    }

    public boolean isNullable() {
        return nullable;
    }

    public int getOrder() {
        return order;
    }

    public int getRole() {
        return role;
    }



    
    public Vector<IndexGroupSecurityInfo> getGroupsSecurityInfo(){
        return groupsSecurityInfo;
    }
    
    public Vector<IndexUserSecurityInfo> getUsersSecurityInfo(){
        return usersSecurityInfo;
    }

    public int getParentId() {
        return parentId;
    }

    public int getIsSearchable() {
        return isSearchable;
    }

    public int getIsRange() {
        return isRange;
    }
    
    
    
    
    
    
   /**
    * Stores the default and also copies it into value when value is null or empty. A non-empty
    * value is never overwritten. Example: value "" with default "7" makes value "7".
    */
   public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        if(value==null || value.isEmpty()){
           value=this.defaultValue; 
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public void setConstraints(String constraints) {
        this.constraints = constraints;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setIsSearchable(int isSearchable) {
        this.isSearchable = isSearchable;
    }

    public void setIsRange(int isRange) {
        this.isRange = isRange;
    }
    
    
    
    
    
    
    
    /**
     * Column titles that match toVector entry by entry. The eleven names exceed the initial
     * capacity of 8, and Vector grows to hold them.
     */
    public  static Vector getHeader(){
        
       Vector V=new Vector(8); 
       V.add("Id");
       V.add("Type");
       V.add("Value_ID");
       V.add("Value");
       V.add("Name");
       V.add("DefaultValue");
       V.add("Unique");
       V.add("Nullable");       
       V.add("Searchable");
       V.add("Range");
       V.add("Constraints");
       return V;
    
    }
    
    /**
     * Builds one table row in getHeader order. Numbers and booleans are boxed, and null strings
     * become empty strings, so every row has eleven entries.
     */
    @Override
    public Vector toVector(){
        
      Vector V=new Vector(9); 
      V.add(new Long(id));
      V.add(new Integer(type));
      V.add(new Long(value_id));
      if(value!=null) V.add(value);
      else V.add("");
      if(name!=null) V.add(name);
      else V.add("");
      if(defaultValue!=null) V.add(defaultValue);
      else V.add("");
      V.add(new Boolean(unique));
      V.add(new Boolean(nullable));
      V.add(new Integer(isSearchable));
      V.add(new Integer(isRange));
      if(constraints!=null) V.add(constraints);
      else V.add("");     
      return V;
      
    }

    public long getValue_id() {
        return value_id;
    }

    public void setValue_id(long value_id) {
        this.value_id = value_id;
    }
    
    
    

   
    
    
}
