/*
 * Holds one document type's settings: identity, workflow link, time-to-live rule, mask, target
 * folder, sub-folder naming, index definitions and child types. It is built empty, from a database
 * row, from an id or by copying another instance, and the setters then fill in the rest.
 * readExternal and writeExternal move the same fields in the same fixed order, so both must change
 * together. Index definitions come either from the cached vector or from a fresh load through the
 * current client. Several setters are linked: setTtl drives the timed flag, setTimed clears the
 * TTL, and setMaxTime only works while the type is timed.
 */
package com.zendano.incommon;

import com.zendano.inclient.inClient;
import com.zendano.server.DataBaseIsDisconnectedException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class inDocumentType extends ArchObject
{
	
	
	
    private  int       id;
    private  String    name;
    
	
	
	
    /**
     * Index definitions for this type; getIndices refills this vector in place from the client,
     * while getIndices2 returns it without reloading.
     */
    public Vector<inIndex>          indices = new Vector<inIndex>();
    private boolean                 indicesModefied;
    /**
     * Starts at -1 until a workflow id is set.
     */
    private int                     wfId = -1;
    private boolean                 timed = false;
    private String                  wfName       = "";
    private boolean                 isFormDesignerAttached;
    private String                  ttl         = "";
    /**
     * Starts at -1; getTtlActionStr reports any value other than PURGE_ACTION, including -1, as
     * "DELETE".
     */
    private int                     ttlAction   = -1;
    private MaskInfo                mask = new MaskInfo();
    private inNode                  nodeDocs   = new inNode();
    private Vector<inNode>          vecNodesShortcuts = new Vector<inNode>();
    private int                     role;
    
    // Type of overdue docs treatment
    public static int DeLETE_ACTION = 0;
    public static int PURGE_ACTION  = 1;
    public static String DELETE_ACTION_STR = "DELETE";
    public static String PURGE_ACTION_STR  = "PURGE";
    
    
   private  Vector <DocTypeGroupSecurityInfo> groupsSecurityInfo = new Vector<DocTypeGroupSecurityInfo>();
   private  Vector <DocTypeUserSecurityInfo> usersSecurityInfo = new Vector <DocTypeUserSecurityInfo>();
   
   
   
     // Folder info
    private  int            maxTime  ;  
    private  String         folderPath  ; 
    private  boolean        hasSubNode = false;     
    private  String         subNodePrefix = "";
    private  String         subNodeInfix  = "";
    private  String         subNodePostfix = "";
    private  boolean        functional = false;
    
   
    private Vector <inDocumentType> children = new Vector<inDocumentType>();
    private String          expiryDate="";
    private  String innerHTML="", outerHTML="", XML="";

    public inDocumentType()
    {
        this(-1, "", false);
    }

    public inDocumentType(int id, String name, boolean bIsFormDesignerAttached)
    {
        setID(id);
        setName(name);
        setIsFormDesignerAttached(bIsFormDesignerAttached);
    }
    
    /**
     * Makes a deep copy of the indices (through the inIndex copy constructor) and of the children
     * (by recursing into this constructor), but the new object holds the same MaskInfo and inNode
     * objects as the source, so changing them affects both.
     */
    public inDocumentType(inDocumentType docType)
    {
        setID(docType.getId());
        setName(docType.getName());
        setNodeDocs(docType.getNodeDocs());
        setMask(docType.getMask());
        setIsFormDesignerAttached(docType.isIsFormDesignerAttached());
        setExpiryDate(docType.getExpiryDate());
        setFunctional(docType.isFunctional());
        
        for(int i = 0; i < docType.getIndices2().size(); i++)
        {
            inIndex index = new inIndex(((inIndex)docType.getIndices2().elementAt(i)));
            indices.addElement(index);
        }
        
        for(int i = 0; i < docType.children.size();i++)
        {
            inDocumentType dt = new inDocumentType((inDocumentType) docType.children.elementAt(i));
            children.addElement(dt);
        }
    }

    /**
     * Reads only the id, name and form-designer flag from the current row; every other field keeps
     * its default.
     */
    public inDocumentType(ResultSet res) throws SQLException
    {
        this(res.getInt("doctype_id"), res.getString("doctype_name"), res.getBoolean("isFormDesignerAttached"));
    }
    
    public int getID()
    {
        return id;
    }
    
    public String getName()
    {
        return name;
    }

    public void setID(int id)
    {
        this.id = id;
    }
       
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String toString()
    {
        return name;
    }
   
    /**
     * Reads fields in exactly the order writeExternal writes them, including the index count
     * before the indices, so any change in one method needs the same change in the other. New
     * indices are appended to the existing vector.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        id            = in.readInt();
        name          = (String)in.readObject();
        wfId          = in.readInt();
        timed         = in.readBoolean();
        wfName        = (String) in.readObject();
        isFormDesignerAttached = in.readBoolean();                                        
        ttl           = (String) in.readObject();
        ttlAction     = in.readInt();
        mask.readExternal(in);
        role          = in.readInt ();
        nodeDocs.readExternal(in);
        hasSubNode     = in.readBoolean();
        subNodePrefix  = (String) in.readObject();
        subNodeInfix   = (String) in.readObject();
        subNodePostfix = (String) in.readObject();
        expiryDate     = (String) in.readObject();
        functional       = in.readBoolean();
        
        int indicesNom = in.readInt();
        for(int i = 0 ; i < indicesNom; i++)
        {
        	inIndex index = new inIndex();
            index.readExternal(in);
            indices.addElement(index);
        }
        
        innerHTML=(String) in.readObject();
        outerHTML=(String) in.readObject();
        XML=(String) in.readObject();
        
    }
    
	public void writeExternal(ObjectOutput out) throws IOException 
	{
        out.writeInt(id);
        out.writeObject(name);
        out.writeInt(wfId );
        out.writeBoolean(timed);
        out.writeObject(wfName);
        out.writeBoolean(isFormDesignerAttached);
        // Only the TTL part before the first '|' is sent, so a stored "30|x" arrives on the other
        // side as "30".
        out.writeObject(getTTLInt());
        out.writeInt(ttlAction);
        mask.writeExternal(out);
        out.writeInt(role);
        nodeDocs.writeExternal(out);
        out.writeBoolean(hasSubNode);          
        out.writeObject(subNodePrefix);   
        out.writeObject(subNodeInfix);   
        out.writeObject(subNodePostfix);   
        out.writeObject(expiryDate);   
        out.writeBoolean(functional);          
        
        // The count goes first so readExternal knows how many inIndex records follow.
        int indicesNom = indices.size();
        out.writeInt(indicesNom);
        for(int i = 0 ; i < indicesNom; i++)
        {
            inIndex index = indices.elementAt(i);
            index.writeExternal(out);
        }
        
        out.writeObject(innerHTML);
        out.writeObject(outerHTML);
        out.writeObject(XML);

	}

	// Returns the part of ttl before the first '|'
public String getTTLInt()
    {
    	// Example: "30|x" gives "30". A TTL with no bar, including "", is returned unchanged.
    	int indexOfBar = ttl.indexOf("|");
    	if(indexOfBar < 0 ) return ttl;
    	String ttl2;
    	try                 { ttl2 = ttl.substring(0,indexOfBar);}            
		catch (Exception ex){ ttl2 = "";}
		return ttl2;
    }
	

    /**
     * Fills the indices vector through the current client. A disconnected database is only
     * printed, so the vector keeps whatever it held before the call.
     */
    public void loadIndices() throws SQLException, RemoteException,
			RemoteException, SQLException 
    {
		try {
			inClient.getCurrentClient().getDocTypeIndices(this.getID(), indices);
		} catch (DataBaseIsDisconnectedException e) {
			e.printStackTrace();
		}
    }


	/**
	 * Reloads on every call. It creates the vector if it is null and otherwise clears it first, so
	 * callers holding the old reference see its contents change. If the load fails on a
	 * disconnected database, the result can be empty.
	 */
	public Vector<inIndex> getIndices() throws SQLException, RemoteException, RemoteException, SQLException
    {
        if (indices == null)
        {
            indices = new Vector<inIndex>();
            loadIndices();
        } else
        {
            indices.removeAllElements();
            loadIndices();
        }
         
        return this.indices;
    }
    
 
	 public Vector<inIndex> getIndices2()
	    {
		return indices;
	    }

	   
	    
	 public boolean isIndicesModefied() {
			return indicesModefied;
		}

		public int getId() {
			return id;
		}

		public boolean isTimed() {
			return timed;
		}

		public int getWfId() {
			return wfId;
		}

		public String getWfName() {
			return wfName;
		}

		public boolean isIsFormDesignerAttached() {
			return isFormDesignerAttached;
		}

		
		 public int getTtlAction() {
			return ttlAction;
		}

		 public String getTtlActionStr() {
				if(ttlAction == PURGE_ACTION) return PURGE_ACTION_STR;
				return DELETE_ACTION_STR;
			}

		 
		 /**
		  * Matches "PURGE" in any case and returns PURGE_ACTION; any other string gives
		  * DeLETE_ACTION. ttlActionStr must not be null.
		  */
		 public static int resolveTTLAction(String ttlActionStr) {
				if(ttlActionStr.equalsIgnoreCase(PURGE_ACTION_STR))return PURGE_ACTION;
				
				return DeLETE_ACTION;
			}
		 
		 
		 
		 public String getTtl() {
			return ttl;
		}

		 public MaskInfo getMask() {
			return mask;
		}

		 /**
		  * The folder id is stored on nodeDocs rather than in a field of its own; setFolderId
		  * writes it there as well.
		  */
		 public int getFolderId() {
			return nodeDocs.getId();
		}

		 public Vector getVecNodesShortcuts() {
			return vecNodesShortcuts;
		}

		 
		 
		 public inNode getNodeDocs() {
				return nodeDocs;
		}

		 
		 
		 public int getRole() {
			return role;
		}

		  

		public Vector<DocTypeGroupSecurityInfo> getGroupsSecurityInfo() {
			return groupsSecurityInfo;
		}

		public Vector<DocTypeUserSecurityInfo> getUsersSecurityInfo() {
			return usersSecurityInfo;
		}
		
		 
		 public int getMaxTime()      {return this.maxTime;} 

		 public String getFolderPath(){return this.folderPath;} 

		 
		 public String getSubNodePrefix()  {return subNodePrefix;}    
		 public String getSubNodePostfix() {return subNodePostfix;}   
		 public String getSubNodeInfix()    {return subNodeInfix;}     
		 public boolean isHasSubNode()        {return hasSubNode;}     
		 public boolean isFunctional()      {return functional;}

		
		 public String getExpiryDate()      {return expiryDate;}
		
		 
		 /**
		  * True for any non-null, non-empty date string; setNotExpire turns it false by storing
		  * "".
		  */
		 public boolean isExpire(){return expiryDate != null && !expiryDate.equals("");}
		 
		 public void setNotExpire(){expiryDate = "";}
		 
		 
			public Vector getChildren() {
				return children;
			}

		    public void setIndicesModefied(boolean indicesModefied) {
				this.indicesModefied = indicesModefied;
			}

			/**
			 * Replaces the vector reference itself and marks the indices as modified.
			 */
			public void setIndices(Vector<inIndex> indices) {
				this.indicesModefied = true;
                this.indices = indices;
			}

			public void setId(int id) {
				this.id = id;
			}

			/**
			 * Turning timing off also clears the TTL string. Turning it on leaves the TTL
			 * unchanged.
			 */
			public void setTimed(boolean timed) {
				this.timed = timed;
				if(!timed) this.ttl = "";
			}

			public void setWfId(int wfId) {
				this.wfId = wfId;
			}

			public void setWfName(String wfName) {
				this.wfName = wfName;
			}

			public void setIsFormDesignerAttached(
					boolean isFormDesignerAttached) {
				this.isFormDesignerAttached = isFormDesignerAttached;
			}

			
			public void setTtlAction(int ttlAction) {
				this.ttlAction = ttlAction;
			}

			/**
			 * null is stored as "". An empty TTL calls setTimed(false), which clears it again, and
			 * any other value marks the type as timed.
			 */
			public void setTtl(String ttl) {
				if(ttl == null) this.ttl = "";
				else this.ttl = ttl;
				if(this.ttl.length() == 0) setTimed(false);
				else setTimed(true);
				
			}

			
			public void setMask(MaskInfo mask) {
				this.mask = mask;
			}

			public void setFolderId(int folderId) {
				this.nodeDocs.setId(folderId);
			}

			
			public void setNodeDocs(inNode nodeDocs) {
				this.nodeDocs = nodeDocs;
			}

			
			public void setRole(int role) {
				this.role = role;
			}

			  

			

		

			
			/**
			 * The call is ignored unless the type is already timed, so call setTtl with a
			 * non-empty value first.
			 */
			public void setMaxTime(int maxTime){if(isTimed())this.maxTime = maxTime;} 

			/**
			 * Keeps the path in nodeDocs and in the local field together.
			 */
			public void setFolderPath(String folderPath){
				nodeDocs.setPath(folderPath); 
				this.folderPath = folderPath;
			} 

			
			public void setSubNodePrefix(String subNodePrefix) {this.subNodePrefix = subNodePrefix;} 
			public void setSubNodePostfix(String subNodePostfix) {this.subNodePostfix = subNodePostfix;} 
		
			
			// Accepts only the known date placeholders (case-insensitive); anything else becomes ""
			public void setSubNodeInfix(String subNodeInfix) {
				if(subNodeInfix == null || subNodeInfix.length() <= 0) this.subNodeInfix = "";
				else {
					if(subNodeInfix.equalsIgnoreCase("%CENTURY%"))
					{
						this.subNodeInfix =  "%CENTURY%";
						return;
					}
					  if(subNodeInfix.equalsIgnoreCase("%DECADE%"))
					   {
					   		this.subNodeInfix = "%DECADE%";
					   		return;
					   }
						if(subNodeInfix.equalsIgnoreCase("%YEAR%"))
						 {
							this.subNodeInfix = "%YEAR%";
							return;
						 }
					 
						 if(subNodeInfix.equalsIgnoreCase("%MONTH%"))
						 {
							this.subNodeInfix = "%MONTH%";
							return;
						 }
						 
						   if(subNodeInfix.equalsIgnoreCase("%DAY%"))
							{
								this.subNodeInfix = "%DAY%";
								return;
							}
						 
						   if(subNodeInfix.equalsIgnoreCase("%HOUR%"))
							{
								this.subNodeInfix = "%HOUR%";
								return;
							}
						   
						   if(subNodeInfix.equalsIgnoreCase("%MINUTE%"))
							{
								this.subNodeInfix = "%MINUTE%";
								return;
							}
						   
						   if(subNodeInfix.equalsIgnoreCase("%SECOND%"))
							{
								this.subNodeInfix = "%SECOND%";
								return;
							}
						    if(subNodeInfix.equalsIgnoreCase("%DATE%"))
							{
								this.subNodeInfix = "%DATE%";
								return;
						}
					   this.subNodeInfix = "";
				}
				 
			} 


			
			public void setHasSubNode(boolean hasSubNode) { this.hasSubNode = hasSubNode;} 
			public void setFunctional(boolean functional) { this.functional = functional;}
	

			 public void setExpiryDate(String expiryDate){this.expiryDate = expiryDate;}

			public void setChildren(Vector children) {
				this.children = children;
			}
			
			
			 /**
			  * Leaves every field except id and name at its default, so the form-designer flag
			  * stays false.
			  */
			 public inDocumentType(int id)
			    {
			        setID(id);
			        setName("");
			    }

			    /**
			     * Six values in the same order as the column names returned by getHeader, so
			     * position i in one matches position i in the other.
			     */
			    public Vector toVector()
			    {
			        Vector V = new Vector();
			        V.add(new Integer(this.id));
			        V.add(this.name);
			        V.add(new Integer(this.wfId));
			        V.add(new Boolean(this.timed));
			        V.add(this.wfName);
			        V.add(new Boolean(this.isFormDesignerAttached));
			        
			        return V;
			    }
			    public static Vector getHeader()
			    {
			        Vector V = new Vector();
			        V.add("id");
			        V.add("name");
			        V.add("WfId");
			        V.add("Timed");
			        V.add("WFName");
			        V.add("isFormDesignerAttached");

			        return V;
			    }

				 /**
				  * Equality depends only on the id, so two unsaved types that both have id -1
				  * count as equal even if their names differ.
				  */
				 public boolean equals(Object object)
					{
						if(object instanceof inDocumentType)
						{
							int objId = ((inDocumentType)object).getId();
							if(objId == getId()) return true;
						}
						return false;
					}

				/**
				 * Reads and writes the id on the shared MaskInfo object, so a mask shared by
				 * another type after copying changes there too.
				 */
				public int getMaskId() {
					return mask.getMaskId();
				}

				public void setMaskId(int maskId) {
					mask.setMaskId(maskId);
				}

				public String getInnerHTML() {
					return innerHTML;
				}

				public void setInnerHTML(String innerHTML) {
					this.innerHTML = innerHTML;
				}

				public String getOuterHTML() {
					return outerHTML;
				}

				public void setOuterHTML(String outerHTML) {
					this.outerHTML = outerHTML;
				}

				public String getXML() {
					return XML;
				}

				public void setXML(String xml) {
					XML = xml;
				}
}
