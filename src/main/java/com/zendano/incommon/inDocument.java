/*
 * Holds one document's metadata record and moves it between database rows, other document objects,
 * an object stream and table-style rows. Every constructor first runs the no-arg constructor,
 * which sets up a fresh document type and an empty index-value vector; the other constructors then
 * fill fields through the setters. Index values are fetched through the current inClient only when
 * the indices vector is null, and the result is stored back in that same shared field.
 * writeExternal and readExternal must keep the same field order, and toVector, getHeader and
 * getStringHeader describe the same twelve columns in the same order.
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

public class inDocument extends ArchObject {

    private String name;
    private String description;
    private int creator;
    private String dateCreated;
    private String dateModefied;
    private boolean isdeleted;
    private boolean isopened;
    /**
     * Index values of the document; public and read or replaced by several methods, and a null
     * value makes getIndices and getIndicesValues fetch them from the client.
     */
    public java.util.Vector indices = null;
    private int openedBy;
    /**
     * A value of zero or less makes getPageCount fall back to the size of the pages vector.
     */
    private int pageCount;
    private int parentID;
    private long id;
    /**
     * Replaced as a whole by setDocType, but changed in place by setDocTypeName, setDocTypeId and
     * setDocTypeID, so changes reach every document sharing this object.
     */
    private inDocumentType docType;
    /**
     * Set only by setDocTypeID; getDocType uses it to rebuild docType when that field is null.
     */
    private int docTypeID;
    private int referencedocument;
    /**
     * Set to true by setIndicesValues and changed otherwise only through setIndicesModefied;
     * setIndices leaves it untouched.
     */
    private boolean indicesModefied;
    private int role;
    private String timeToLive = "";
    /**
     * Filled only through setTimeToLiveAction; no constructor sets it and the stream methods
     * neither write nor read it.
     */
    private String timeToLiveAction = "";
    private int timeToLiveAction_id = 0;
    private long size;
    private String folderPath;
    private int saveMethod;
    private boolean isEncrypted;
    private boolean isCompressed;
    private String physicalPath;
    private long versionId;
    private int version;
    private int revision;
    private String docVersion;

    /**
     * Starts docType and indices as non-null objects, so neither lazy branch in getDocType or
     * getIndices fires on a freshly built document.
     */
    public inDocument() {
        super();
        docType = new inDocumentType();
        indices = new Vector();
    }

    /**
     * Копирующий конструктор
     *
     * @param doc
     */
    public inDocument(inDocument doc) {
        this();
        setID(doc.getId());
        setVersionId(doc.getVersionId());
        setParentID(doc.parentID);
        // Assigns the source's docType reference, so both documents share one type object and the
        // name and id copied below are written onto that same object.
        setDocType(doc.docType);
        setOpenedBy(doc.openedBy);
        setPageCount(doc.pageCount);
        setName(doc.name);
        setDescription(doc.description);
        setCreator(doc.creator);
        setDateCreated(doc.dateCreated);
        setDateModefied(doc.dateModefied);
        setDeleted(doc.isDeleted());
        setOpened(doc.isOpened());
        setRole(doc.role);
        setTimeToLive(doc.timeToLive);
        setTimeToLiveAction_id(doc.timeToLiveAction_id);
        setSize(doc.size);
        // The indices vector is shared, not copied, so adding or removing values through either
        // document is seen by the other; setIndicesValues would make a copy instead.
        setIndices(doc.indices);
        docType.setName(doc.docType.getName());
        docType.setId(doc.docType.getId());
        setSaveMethod(doc.getSaveMethod());
        setIsEncrypted(doc.isEncrypted());
        setPhysicalPath(doc.getPhysicalPath());
        setIsCompressed(doc.isCompressed());
        setVersion(doc.getVersion());
        setRevision(doc.getRevision());
        setDocVersion(doc.getDocVersion());
    }

    /**
     * Вконструкторе переносим данные из ResultSet'а
     *
     * @param res
     * @throws SQLException
     */
    public inDocument(ResultSet res) throws SQLException {
        this(res.getInt("document_id"),
                res.getInt("Parent_ID"),
                new inDocumentType(res.getInt("DocType_ID"), res.getString("doctype_name"), false),
                res.getInt("openedby"),
                res.getInt("pages"),
                res.getString("document_name"),
                res.getString("description"),
                res.getInt("Creator_ID"),
                res.getString("create_date"),
                res.getString("modification_date"),
                res.getBoolean("isdeleted"),
                res.getBoolean("isopened"),
                res.getInt("role"),
                res.getString("TTL"),
                res.getInt("TTLAction_id"),
                res.getInt("doc_size"));
        // The delegated constructor sets versionId, version and revision to 0 and docVersion to
        // the empty string, so these four calls must follow it to keep the row's version data.
        this.setVersion(res.getInt("user_version"));
        this.setRevision(res.getInt("user_revision"));
        this.setDocVersion(res.getString("docVersion"));
        this.setVersionId(res.getInt("version_id"));
    }

    /**
     * Вконструкторе переносим данные из ResultSet'а
     *
     * @param res
     * @param role
     * @param size
     * @throws SQLException
     */
    public inDocument(ResultSet res, int role, long size) throws SQLException {
        // Takes openedBy as 0 and isOpened as true regardless of the row, uses the given role and
        // size instead of columns, and reads the action id from the "TTLAction" column rather than
        // "TTLAction_id".
        this(res.getInt("document_id"),
                res.getInt("version_id"),
                res.getInt("Parent_ID"),
                new inDocumentType(res.getInt("DocType_ID"), res.getString("doctype_name"), false),
                0,
                res.getInt("pages"),
                res.getString("document_name"),
                res.getString("description"),
                res.getInt("Creator_ID"),
                res.getString("create_date"),
                res.getString("modification_date"),
                res.getBoolean("isdeleted"),
                true,
                role,
                res.getString("ttl"),
                res.getInt("TTLAction"),
                size,
                res.getInt("user_version"),
                res.getInt("user_revision"),
                res.getString("docVersion"));
    }

    public inDocument(long id,
            int parentID,
            inDocumentType docType,
            int openedBy,
            int pageCount,
            String name,
            String description,
            int creator,
            String dateCreated,
            String dateModefied,
            boolean isDeleted,
            boolean isOpened,
            int role,
            String timeToLive,
            int timeToLiveAction_id,
            long size) {
        // Delegates with versionId 0, version 0, revision 0 and an empty docVersion string.
        this(id, 0L, parentID, docType, openedBy, pageCount, name, description, creator, dateCreated, dateModefied, isDeleted, isOpened, role, timeToLive, timeToLiveAction_id, size, 0, 0, "");
    }

    public inDocument(long id,
            long versionId,
            int parentID,
            inDocumentType docType,
            int openedBy,
            int pageCount,
            String name,
            String description,
            int creator,
            String dateCreated,
            String dateModefied,
            boolean isDeleted,
            boolean isOpened,
            int role,
            String timeToLive,
            int timeToLiveAction_id,
            long size,
            int version,
            int revision,
            String docVersion) {
        this();
        setID(id);
        setVersionId(versionId);
        setParentID(parentID);
        setDocType(docType);
        setOpenedBy(openedBy);
        setPageCount(pageCount);
        setName(name);
        setDescription(description);
        setCreator(creator);
        setDateCreated(dateCreated);
        setDateModefied(dateModefied);
        setDeleted(isDeleted);
        setOpened(isOpened);
        setRole(role);
        setTimeToLive(timeToLive);
        setTimeToLiveAction_id(timeToLiveAction_id);
        setSize(size);
        setVersion(version);
        setRevision(revision);
        setDocVersion(docVersion);
    }

    public inDocument(long id,
            int parentID,
            inDocumentType docType,
            int openedBy,
            int pageCount,
            String name,
            String description,
            int creator,
            String dateCreated,
            String dateModefied,
            boolean isDeleted,
            boolean isOpened,
            int role,
            String timeToLive,
            int timeToLiveAction_id,
            long size,
            int saveMethod,
            boolean isEncrypted,
            boolean isCompressed,
            String physicalPath) {
        // Sets the storage fields but leaves versionId, version and revision at 0 and docVersion
        // at null.
        this();
        setID(id);
        setParentID(parentID);
        setDocType(docType);
        setOpenedBy(openedBy);
        setPageCount(pageCount);
        setName(name);
        setDescription(description);
        setCreator(creator);
        setDateCreated(dateCreated);
        setDateModefied(dateModefied);
        setDeleted(isDeleted);
        setOpened(isOpened);
        setRole(role);
        setTimeToLive(timeToLive);
        setTimeToLiveAction_id(timeToLiveAction_id);
        setSize(size);
        setSaveMethod(saveMethod);
        setIsEncrypted(isEncrypted);
        setPhysicalPath(physicalPath);
        setIsCompressed(isCompressed);
    }

    public inDocument(int parentID,
            int pageCount, String name, String desciption) {
        this();
        // The argument is the field itself, still 0 here, so the document gets id 0; creator,
        // role, size and docType keep their defaults from the no-arg constructor.
        setID(id);
        setParentID(parentID);
        setOpenedBy(0);
        setPageCount(pageCount);
        setName(name);
        setDescription(desciption);
        setDateCreated("");
        setDateModefied("");
        setDeleted(false);
        setOpened(false);
    }

    public long getID() {
        return id;
    }

    public int getParentID() {
        return parentID;
    }

    public inDocumentType getDocType() {
        // docType is null only after setDocType(null) or a stream that held null; a new type is
        // then built from docTypeID, which is 0 unless setDocTypeID was called.
        if (docType == null) {
            docType = new inDocumentType(docTypeID);
        }
        return docType;
    }

    public int getOpenedBy() {
        return openedBy;
    }

    public int getPageCount() {
        // The fallback result is stored, e.g. pageCount 0 with three pages returns 3 and keeps 3,
        // so a later setPages with five pages still reports 3; with no pages it stays 0 and is
        // worked out again on each call.
        if (pageCount <= 0) {
            pageCount = (pages == null) ? 0 : pages.size();
        }
        return pageCount;
    }

    public String getname() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCreator() {
        return creator;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateModified() {
        return dateModefied;
    }

    public boolean isDeleted() {
        return isdeleted;
    }

    public boolean isOpened() {
        return isopened;
    }

    public Vector getIndicesValues() throws SQLException, RemoteException {
        // Loads only when indices is null. Every constructor starts it as an empty Vector, so a
        // load happens only after setIndices(null) or a load that failed.
        if (indices == null) {
            loadIndicesValues(new Vector());
        }
        return indices;
    }

    /**
     * Copies the given vector, so later changes to the caller's vector do not reach this document,
     * and marks the index values as modified.
     */
    public void setIndicesValues(Vector indicesValues) {
        indices = new Vector(indicesValues);
        indicesModefied = true;
    }

    public void setID(long id) {
        this.id = id;
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }
    
    public long getVersionId() {
        return versionId;
    }
    

    
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    
    
    
    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public void setDocType(inDocumentType docType) {
        this.docType = docType;
    }

    public void setDocType(int docTypeid) {
        // Builds a new type object and leaves docTypeID unchanged, so the two can disagree
        // afterwards.
        docType = new inDocumentType(docTypeid);
    }

    public void setOpenedBy(int openedBy) {
        this.openedBy = openedBy;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModefied(String dateModefied) {
        this.dateModefied = dateModefied;
    }

    public void setDeleted(boolean isDeleted) {
        this.isdeleted = isDeleted;
    }

    public void setOpened(boolean isOpened) {
        this.isopened = isOpened;
    }

    @Override
    public String toString() {
        // Returns the raw name, which is null when no constructor or setter gave one.
        return name;
    }

    @Override
    public boolean equals(Object doc) {
        // Equality depends only on id, so two objects with the same id but different versionId,
        // name or indices compare equal.
        if (doc instanceof inDocument) {
            if (((inDocument) doc).id == id) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Writes 23 values in a fixed order that readExternal reads back one for one; adding a field
     * means adding it at the same position in both methods. indices, pages, docTypeID,
     * referencedocument, timeToLiveAction and indicesModefied are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeLong(id);
        out.writeInt(parentID);
        out.writeObject(docType);
        out.writeInt(openedBy);
        out.writeInt(pageCount);
        out.writeObject(name);
        out.writeObject(description);
        out.writeInt(creator);
        out.writeObject(dateCreated);
        out.writeObject(dateModefied);
        out.writeBoolean(isdeleted);
        out.writeBoolean(isopened);
        out.writeInt(role);
        out.writeObject(this.timeToLive);
        out.writeInt(this.timeToLiveAction_id);
        out.writeLong(this.size);
        out.writeObject(folderPath);
        out.writeBoolean(isEncrypted);
        out.writeBoolean(isCompressed);
        out.writeInt(saveMethod);
        out.writeObject(physicalPath);
        //version revision
        out.writeLong(versionId);
        out.writeInt(version);
        out.writeInt(revision);
        out.writeObject(docVersion);

    }

    /**
     * Reads strictly in the order writeExternal wrote; a reordering in either method shifts every
     * later value and breaks the casts. Fields not in the stream keep whatever values they held
     * before the call.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        id = in.readLong();
        parentID = in.readInt();
        docType = (inDocumentType) in.readObject();
        openedBy = in.readInt();
        pageCount = in.readInt();
        name = (String) in.readObject();
        description = (String) in.readObject();
        creator = in.readInt();
        dateCreated = (String) in.readObject();
        dateModefied = (String) in.readObject();
        isdeleted = in.readBoolean();
        isopened = in.readBoolean();
        role = in.readInt();
        this.timeToLive = (String) in.readObject();
        this.timeToLiveAction_id = in.readInt();
        this.size = in.readLong();
        folderPath = (String) in.readObject();
        isEncrypted = in.readBoolean();
        isCompressed = in.readBoolean();
        saveMethod = in.readInt();
        physicalPath = (String) in.readObject();
        //version revision
        versionId = in.readLong();
        version = in.readInt();
        revision = in.readInt();
        docVersion = (String) in.readObject();
        

    }

    /**
     * Тут устанавливаются запрашиваемые значения реквизитов документа
     *
     * @param V
     * @throws java.sql.SQLException
     * @throws java.rmi.RemoteException
     */
    public void loadIndicesValues(Vector V) throws SQLException, RemoteException {
        // Passes the document id, version id and type id to the client, which fills V; indices
        // then becomes a shallow copy of V, so the caller's vector and indices are separate
        // vectors sharing the same elements.
        try {
            // A null argument is replaced by a new empty vector so that the client always receives
            // a vector to fill.
            if (V == null) {
                V = new Vector();
            }
            // getDocType() may create a type object here if docType is null, and with no other
            // setup that type uses docTypeID, which is 0 unless setDocTypeID was called.
            inClient.getCurrentClient().getDocumentIndicesValues(getID(), getVersionId(), getDocType().getID(), V);
            // Reached only when the client call returns normally; if it throws, indices keeps its
            // previous value, possibly null, so the next getIndices call tries again.
            indices = (Vector) V.clone();
        } catch (DataBaseIsDisconnectedException de) {
            System.out.println(de.getMessage());
            System.out.println("error code = " + de.getErrorCode());
            // A disconnected database is printed and rethrown as SQLException with the original
            // exception as its cause, so callers handle a single checked exception type.
            throw new SQLException(de.getMessage(), de);
        }
       
    }

    /**
     * Behaves like getIndicesValues: it loads only when indices is null and returns the live
     * vector, not a copy.
     */
    public Vector getIndices() throws SQLException, RemoteException {
        if (indices == null) {
            loadIndicesValues(new Vector());
        }
        return indices;
    }
    
    /**
     * Returns the field without loading, so the result can be null after setIndices(null) or a
     * failed load.
     */
    public Vector getIndices2(){
        return indices;
    }
    
    
    
    public boolean isIndicesModefied() {
        return indicesModefied;
    }

    public void setIndicesModefied(boolean indicesModefied) {
        this.indicesModefied = indicesModefied;
    }

    @Override
    public Vector toVector() {
        // Builds twelve entries in the same order as getHeader and getStringHeader; reordering one
        // without the other two misaligns columns. It uses the stored pageCount, not getPageCount,
        // so no page fallback applies.
        Vector V = new Vector();

        V.add(new Long(id));
        V.add(new Integer(parentID));
        V.add(docType);
        V.add(new Integer(openedBy));
        V.add(new Integer(pageCount));
        V.add(name);
        V.add(description);
        V.add(new Integer(creator));
        V.add(dateCreated);
        V.add(dateModefied);
        V.add(new Boolean(isdeleted));
        V.add(new Boolean(isopened));

        return V;

    }

    /**
     * Returns a new vector on each call, so callers may change it without affecting later calls.
     */
    public static Vector getHeader() {
        Vector V = new Vector();

        V.add("id");
        V.add("parentID");
        V.add("docType");
        V.add("openedBy");
        V.add("pageCount");
        V.add("name");
        V.add("description");
        V.add("creator");
        V.add("dateCreated");
        V.add("dateModefied");
        V.add("isdeleted");
        V.add("isopened");

        return V;

    }

    public static String getStringHeader() {
        // Same twelve column names as getHeader, joined by tab characters.
        return "id\tparentID\tdocType\topenedBy\tpageCount\tname\tdescription\tcreator\tdateCreated\tdateModefied\tisdeleted\tisopened";
    }

    /**
     * @return the referencedocument
     */
    public int getReferencedocument() {
        return referencedocument;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * @return the isopened
     */
    public boolean isIsopened() {
        return isopened;
    }

    /**
     * @return the docTypeID
     */
    public int getDocTypeID() {
        return docTypeID;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the dateModefied
     */
    public String getDateModefied() {
        return dateModefied;
    }

    /**
     * @return the isdeleted
     */
    public boolean isIsdeleted() {
        return isdeleted;
    }

    /**
     * @return the role
     */
    public int getRole() {
        return role;
    }

    /**
     * @return the timeToLive
     */
    public String getTimeToLive() {
        return timeToLive;
    }

    /**
     * @return the timeToLiveAction_id
     */
    public int getTimeToLiveAction_id() {
        return timeToLiveAction_id;
    }

    /**
     * @return the timeToLiveAction
     */
    public String getTimeToLiveAction() {
        return timeToLiveAction;
    }

    /**
     * @return the size
     */
    public long getSize() {
        return size;
    }

    /**
     * @return the folderPath
     */
    public String getFolderPath() {
        return folderPath;
    }

    /**
     * @return the saveMethod
     */
    public int getSaveMethod() {
        return saveMethod;
    }

    /**
     * @return the physicalPath
     */
    public String getPhysicalPath() {
        return physicalPath;
    }

    /**
     * @return the isEncrypted
     */
    public boolean isEncrypted() {
        return isEncrypted;
    }

    /**
     * @return the isCompressed
     */
    public boolean isCompressed() {
        return isCompressed;
    }

    /**
     * @param referencedocument the referencedocument to set
     */
    public void setReferencedocument(int referencedocument) {
        this.referencedocument = referencedocument;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param indices the indices to set
     */
    public void setIndices(Vector indices) {
        this.indices = indices;
    }

    /**
     * @param isopened the isopened to set
     */
    public void setIsopened(boolean isopened) {
        this.isopened = isopened;
    }

    /**
     * @param docTypeID the docTypeID to set
     */
    public void setDocTypeID(int docTypeID) {
        this.docTypeID = docTypeID;
        // docType must be non-null here; both the plain id field and the type object are updated
        // so getDocType and getDocTypeID agree.
        this.docType.setId(docTypeID);
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @param isdeleted the isdeleted to set
     */
    public void setIsdeleted(boolean isdeleted) {
        this.isdeleted = isdeleted;
    }

    /**
     * @param role the role to set
     */
    public void setRole(int role) {
        this.role = role;
    }

    /**
     * @param timeToLive the timeToLive to set
     */
    public void setTimeToLive(String timeToLive) {
        this.timeToLive = timeToLive;
    }

    /**
     * @param timeToLiveAction_id the timeToLiveAction_id to set
     */
    public void setTimeToLiveAction_id(int timeToLiveAction_id) {
        this.timeToLiveAction_id = timeToLiveAction_id;
    }

    /**
     * @param timeToLiveAction the timeToLiveAction to set
     */
    public void setTimeToLiveAction(String timeToLiveAction) {
        this.timeToLiveAction = timeToLiveAction;
    }

    /**
     * @param size the size to set
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * @param folderPath the folderPath to set
     */
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * @param saveMethod the saveMethod to set
     */
    public void setSaveMethod(int saveMethod) {
        this.saveMethod = saveMethod;
    }

    /**
     * @param physicalPath the physicalPath to set
     */
    public void setPhysicalPath(String physicalPath) {
        this.physicalPath = physicalPath;
    }

    /**
     * @param isEncrypted the isEncrypted to set
     */
    public void setIsEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    /**
     * @param isCompressed the isCompressed to set
     */
    public void setIsCompressed(boolean isCompressed) {
        this.isCompressed = isCompressed;
    }

    /**
     * Устанавливает значение имени типа документа
     */
    public void setDocTypeName(String name) {
        // Renames the current type object in place, which also renames it for any document sharing
        // it through the copy constructor or load.
        this.docType.setName(name);
    }

    /**
     * Устанавливает идентификатор типа документа
     */
    public void setDocTypeId(int id) {
        // Changes only the type object's id, not docTypeID, unlike setDocTypeID which updates
        // both.
        this.docType.setId(id);
    }

    /**
     * Копирует основные поля из другого документа
     */
    public void load(inDocument doc) {
        // Copies thirteen fields, versionId included, and shares the source's docType object;
        // role, time-to-live data, size, storage flags, version data and indices keep this
        // document's own values.
        this.setID(doc.id);
        this.setVersionId(doc.versionId);
        this.setParentID(doc.parentID);
        this.setDocType(doc.docType);
        this.setOpenedBy(doc.openedBy);
        this.setPageCount(doc.pageCount);
        this.setName(doc.name);
        this.setDescription(doc.description);
        this.setCreator(doc.creator);
        this.setDateCreated(doc.dateCreated);
        this.setDateModefied(doc.dateModefied);
        this.setDeleted(doc.isDeleted());
        this.setOpened(doc.isopened);
    }

    public static int getcode() {
        // Returns 1 regardless of any document's state.
        return 1;
    }

    public static int getcode2() {
        return 1;
    }

    /**
     * Null until setPages is first called; getPageCount uses its size when pageCount is zero or
     * less.
     */
    public Vector<inPage> pages = null;

    public void setPages(Vector<inPage> vPages) {
        // Reuses the existing vector, so a reference previously obtained from getPages sees the
        // new contents. Passing this document's own pages vector clears it before copying, leaving
        // it empty, and a null argument fails in addAll after any old contents have been cleared.
        if (this.pages == null) {
            this.pages = new Vector<inPage>();
        } else {
            this.pages.removeAllElements();
        }
        this.pages.addAll(vPages);
    }
    
    /**
     * Returns the live vector, or null if setPages was never called, so changes by the caller
     * change this document's pages.
     */
    public Vector<inPage> getPages() {
        return this.pages;
    }
}
