/*
 * Carries the metadata of one document: its name, type, creator, dates, page count, role and
 * storage details. It moves between processes through the Externalizable pair, which writes and
 * reads the fields as one fixed sequence. getName returns the document name, which ArchObject uses
 * for display and equality.
 */
package com.zendano.incommon;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class DocInfo extends ArchObject {

  private String docName, description, docTypeName, userName;
  private int creatorId;
  private String creationDate, modificationDate;
  private int docTypeId, pages;
  private int role;

  /**
   * These five storage fields are not set by either constructor, so they stay null or 0 until
   * their setters run, yet the Externalizable pair still writes and reads them.
   */
  private String folderPath;
  private int isCopresssed;
  private int isEncrypted;
  private int saveMethod;
  private String physicalPath;

  /**
   * Externalizable needs this public no-argument constructor so that readExternal has an instance
   * to fill. It sets empty strings, a creatorId and docTypeId of -1, zero pages and role 0.
   */
  public DocInfo () {
    this("", "", "", "", -1, "", "", -1, 0,0);
  }

  public DocInfo
      (String docName, String description,
       String docTypeName, String userName,
       int creatorId,
       String creationDate,
       String modificationDate,
       int docTypeId,
       int pages, int role) {

    setUserName(userName);
    setDocTypeName(docTypeName);
    setCreationDate(creationDate);
    setDescription(description);
    setModificationDate(modificationDate);
    setDocName(docName);
    setCreatorId(creatorId);
    setDocTypeId(docTypeId);
    setPages(pages);
    setRole(role);
  }

  public String getDocTypeName() {
    return this.docTypeName;
  }

  public String getCreationDate() {
    return this.creationDate;
  }

  public String getDescription() {
    return this.description;
  }

  public String getModificationDate() {
    return this.modificationDate;
  }

  public String getDocName() {
    return this.docName;
  }

  public int getCreatorId() {
    return this.creatorId;
  }

  public String getUserName() {
    return this.userName;
  }

  public int getDocTypeId() {
    return this.docTypeId;
  }

  public int getPages() {
    return pages;
  }

  public int getRole() {
    return this.role;
  }

  public String getFolderPath () {
    return folderPath;
  }

  public int getSaveMethod() {
    return saveMethod;
  }

  public String getPhysicalPath() {
    return physicalPath;
  }

  public int getIsEncrypted() {
    return isEncrypted;
  }

  public int getIsCopresssed() {
    return isCopresssed;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setDocTypeName(String docTypeName) {
    this.docTypeName =docTypeName;
  }

  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setModificationDate(String modificationDate) {
    this.modificationDate = modificationDate;
  }

  public void setDocName(String docName) {
    this.docName = docName;
  }

  public void setCreatorId(int creatorId) {
    this.creatorId = creatorId;
  }

  public void setDocTypeId(int docTypeId) {
    this.docTypeId = docTypeId;
  }

  public void setPages(int pages) {
    this.pages = pages;
  }

  public void setRole(int role) {
    this.role = role;
  }

  public void setFolderPath (String folderPath) {
    this.folderPath = folderPath;
  }

  public void setSaveMethod(int saveMethod) {
    this.saveMethod = saveMethod;
  }

  public void setPhysicalPath(String physicalPath) {
    this.physicalPath = physicalPath;
  }

  public void setIsEncrypted(int isEncrypted) {
    this.isEncrypted = isEncrypted;
  }

  public void setIsCopresssed(int isCopresssed) {
    this.isCopresssed = isCopresssed;
  }

  /**
   * readExternal
   *
   * @param in ObjectInput
   */
  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException {
    // Reads in exactly the order writeExternal writes: four strings, creatorId, two strings, three
    // ints, folderPath, three ints, physicalPath. Changing one side without the other shifts every
    // later field onto the wrong value, or fails the String cast.
    setUserName( (String) in.readObject());
    setModificationDate( (String) in.readObject());
    setCreationDate( (String) in.readObject());
    setDocName( (String) in.readObject());
    setCreatorId(in.readInt());
    setDescription( (String) in.readObject());
    setDocTypeName( (String) in.readObject());
    setDocTypeId(in.readInt());
    setPages(in.readInt());
    setRole(in.readInt());
    setFolderPath( (String) in.readObject());
    setIsCopresssed(in.readInt());
    setIsEncrypted(in.readInt());
    setSaveMethod(in.readInt());
    setPhysicalPath( (String) in.readObject());
  }

  /**
   * writeExternal
   *
   * @param out ObjectOutput
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    // Strings go through writeObject, so a null value is written and read back as null; ints go
    // through writeInt. This sequence is the stream format that readExternal expects.
    out.writeObject(userName);
    out.writeObject(modificationDate);
    out.writeObject(creationDate);
    out.writeObject(docName);
    out.writeInt(creatorId);
    out.writeObject(description);
    out.writeObject(docTypeName);
    out.writeInt(docTypeId);
    out.writeInt(pages);
    out.writeInt(role);
    out.writeObject(folderPath);
    out.writeInt(isCopresssed);
    out.writeInt(isEncrypted);
    out.writeInt(saveMethod);
    out.writeObject(physicalPath);
  }

  /**
   * The name is docName, so two DocInfo objects with the same document name are equal under
   * ArchObject.equals even when their other fields differ.
   */
  public String getName() {
    return docName;
  }

  /**
   * Always yields null, so callers of toVector must check for it before use.
   */
  public Vector toVector() {
    return null;
  }
}
