package com.zendano.dbactions;
import com.zendano.incommon.NodeUser;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inIndex;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Data access methods over JDBC. Each public method takes its own connection from getConnection,
 * closes it in finally, and rethrows any SQLException after printing it, so callers still see the
 * failure.
 */
public class MaxDBManager extends DBManager {

    /**
     * Removes a node and every node below it. Documents under any of those nodes are kept but
     * flagged deleted and detached. Descendants are found breadth first, one tree level per pass
     * of the loop, with temptabletree holding the level currently being expanded.
     */
    public void Sp_DeleteNode(int nodeid, int parent_id) throws SQLException {
        CacheConnection conn = null;
        ResultSet res = null;
        PreparedStatement pStatement = null,pStatement2 = null;
        String statement = "",statement2 = "";
        int flag = 0,rowinsertedupdeteddeleted = 0;
        Vector treevec = new Vector();
        try {
            conn = getConnection();
            statement = "select node_id from nodes where parent_id =" + nodeid;
            pStatement = conn.prepareStatement(statement);
            res = pStatement.executeQuery();
            // flag counts the rows of the level being read. A level that ends with flag still 0
            // means no deeper nodes exist.
            flag = 0;
            // collects all descendant nodes level by level through temptabletree
            while(true){
                if(!res.next()){
                    // The next level is selected from the temp rows of the current level, so this
                    // query must run before those rows are deleted just below.
                    statement = "select t.node_id from nodes t inner join temptabletree t1 on " +
                            "t.parent_id = t1.node_id where temptable ='" + nodeid + parent_id + "'";
                    pStatement = conn.prepareStatement(statement);
                    res = pStatement.executeQuery();
                    // Temp rows are cleared after every level. When the loop ends, no rows for
                    // this key remain in temptabletree.
                    statement2 = "delete temptabletree where temptable='" + nodeid + parent_id + "'";
                    pStatement2 = conn.prepareStatement(statement2);
                    rowinsertedupdeteddeleted = pStatement2.executeUpdate();
                    // The level just read was empty, so treevec now holds the whole subtree. This
                    // also covers a node with no children, where treevec stays empty and only the
                    // node itself is handled.
                    if(flag == 0){
                        // Documents are soft-deleted: the rows stay, with isdeleted set and
                        // parent_id cleared.
                        statement2 = "update documents set isdeleted = true, parent_id = null where parent_id = " + nodeid;
                        pStatement2 = conn.prepareStatement(statement2);
                        rowinsertedupdeteddeleted = pStatement2.executeUpdate();
                        // Bubble sort into ascending id order, e.g. [7, 3, 5] becomes [3, 5, 7].
                        // The document updates and node deletes below then run in that order.
                        for(int i = 1;i < treevec.size();i++){
                            for(int j=0;j<treevec.size()-1;j++){
                                int x = (Integer)treevec.get(j);
                                int y = (Integer)treevec.get(j+1);
                                if(x > y){
                                    treevec.set(j,y);
                                    treevec.set(j+1,x);
                                }
                            }
                        }
                        for(int i = 0;i < treevec.size();i++){
                            statement2 = "update documents set isdeleted = true, parent_id = null where parent_id = " + (Integer)treevec.get(i);
                            pStatement2 = conn.prepareStatement(statement2);
                            rowinsertedupdeteddeleted = pStatement2.executeUpdate();
                        }
                        // Descendant nodes are removed only after their documents were detached
                        // above, so no document is left pointing at a removed node.
                        for(int i = 0;i < treevec.size();i++){
                            statement2 = "delete nodes where node_id =  " + (Integer)treevec.get(i);
                            pStatement2 = conn.prepareStatement(statement2);
                            rowinsertedupdeteddeleted = pStatement2.executeUpdate();
                        }
                        // The starting node goes last, after everything beneath it.
                        statement2 = "delete nodes where node_id =  " + nodeid;
                        pStatement2 = conn.prepareStatement(statement2);
                        rowinsertedupdeteddeleted = pStatement2.executeUpdate();
                        // Leaves from inside the loop. The finally block still closes everything.
                        return;
                    }
                    // Start counting the level that was just selected.
                    flag = 0;
                }else{
                    flag++;
                    // The temp key is the two ids joined as text, e.g. nodeid 12 and parent_id 3
                    // give '123'.
                    statement2 = "insert into temptabletree values(" + res.getInt(1) + ",'" +
                            nodeid + parent_id + "')";
                    pStatement2 = conn.prepareStatement(statement2);
                    rowinsertedupdeteddeleted = pStatement2.executeUpdate();
                    // treevec receives ids in discovery order, level by level.
                    treevec.add(res.getInt(1));
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Each close has its own try, so a failing close, or a null left by an earlier
            // failure, only prints a trace and the remaining closes still run.
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                res.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement2.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Lists every document flagged deleted. userid affects only the role, storage id and size
     * reported for each document, not which documents are returned.
     */
    public Vector Sp_GetDeletedDocuments(int userid) throws SQLException {
        Vector vecreturn = new Vector();
        CacheConnection conn = null;
        CallableStatement call = null;
        ResultSet res = null;
        PreparedStatement pStatement = null;
        String statement = "";
        int role = 0,storageid = 0,docsize = 0;
        try {
            conn = getConnection();
            // The outer join keeps documents whose doctype has no match; for those the doctype
            // name is null.
            statement = "select d.*,t.doctype_name from documents d left outer join doctypes t on d.doctype_id = t.doctype_id where isdeleted = true";

            pStatement = conn.prepareStatement(statement);
            res = pStatement.executeQuery();

            while (res.next()) {

                // Three procedure calls per document: role, then storage id, then size of that
                // storage.
                call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");

                call.setInt(1, res.getInt("document_id"));
                call.setInt(2, userid);
                call.registerOutParameter(3, java.sql.Types.INTEGER);
                call.execute();
                role = call.getInt(3);

                call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");

                call.setInt(1, res.getInt("document_id"));
                call.setInt(2, userid);
                call.registerOutParameter(3, java.sql.Types.INTEGER);
                call.execute();
                storageid = call.getInt(3);

                call = conn.prepareCall("{call sp_getstoragesize(?,?)}");

                call.setLong(1, storageid);
                call.registerOutParameter(2, java.sql.Types.INTEGER);
                call.execute();
                docsize = call.getInt(2);


                inDocument doc = new inDocument();
                doc.setId(res.getInt("document_id"));
                doc.setDescription(res.getString("description"));
                doc.setDocTypeId(res.getInt("doctype_id"));
                doc.setReferencedocument(res.getInt("refernce_document_id"));
                doc.setCreator(res.getInt("creator_id"));
                doc.setDateCreated(res.getString("create_date"));
                doc.setDateModefied(res.getString("modification_date"));
                // Sp_DeleteNode clears parent_id on deleted documents. getInt returns 0 for SQL
                // NULL, so these documents normally report parent 0.
                doc.setParentID(res.getInt("parent_id"));
                doc.setIsdeleted(res.getBoolean("isdeleted"));
                doc.setIsopened(res.getBoolean("isopened"));
                doc.setOpenedBy(res.getInt("openedby"));
                doc.setName(res.getString("document_name"));

                // Page count here comes from the documents column, whereas the link methods ask
                // sp_getpagescount.
                doc.setPageCount(res.getInt("pages"));
                doc.setRole(role);
                doc.setTimeToLive(res.getString("ttl"));
                doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
                doc.setSize(docsize);
                doc.setDocTypeName(res.getString("doctype_name"));
                vecreturn.add(doc);
            }

            return vecreturn;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                res.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Documents that docid references, ordered by id, with role, size and page count worked out
     * for userid.
     */
    public Vector Sp_GetDocLinks(long docid,int userid) throws SQLException {
        Vector vecreturn = new Vector();
        CacheConnection conn = null;
        CallableStatement call = null;
        ResultSet res = null,res1 = null;
        PreparedStatement pStatement = null;
        String statement = "",doctypename = "";
        int role = 0,storageid = 0,docsize = 0,pagecount = 0;
        try {
            conn = getConnection();
            statement = "select * from documents where document_id in (select ref_doc_id from " +
                    "documentreferences where document_id =" + docid + ") order by document_id";
            pStatement = conn.prepareStatement(statement);
            res = pStatement.executeQuery();

            while (res.next()) {

                call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");

                call.setInt(1, res.getInt("document_id"));
                call.setInt(2, userid);
                call.registerOutParameter(3, java.sql.Types.INTEGER);
                call.execute();
                role = call.getInt(3);

                call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");

                call.setInt(1, res.getInt("document_id"));
                call.setInt(2, userid);
                call.registerOutParameter(3, java.sql.Types.INTEGER);
                call.execute();
                storageid = call.getInt(3);

                call = conn.prepareCall("{call sp_getstoragesize(?,?)}");

                call.setLong(1, storageid);
                call.registerOutParameter(2, java.sql.Types.INTEGER);
                call.execute();
                docsize = call.getInt(2);

                // Page count is looked up by storage id, so it depends on the storage id returned
                // for this user.
                call = conn.prepareCall("{call sp_getpagescount(?,?)}");

                call.setLong(1, storageid);
                call.registerOutParameter(2, java.sql.Types.INTEGER);
                call.execute();
                pagecount = call.getInt(2);

                // The doctype name is read by a separate query per document rather than a join.
                statement = "select doctype_name from doctypes where doctype_id =" + res.getInt("doctype_id");

                pStatement = conn.prepareStatement(statement);
                res1 = pStatement.executeQuery();
                if(res1.next()){
                    doctypename = res1.getString(1);
                }

                inDocument doc = new inDocument();
                doc.setId(res.getInt("document_id"));
                doc.setDescription(res.getString("description"));
                doc.setDocTypeId(res.getInt("doctype_id"));
                doc.setReferencedocument(res.getInt("refernce_document_id"));
                doc.setCreator(res.getInt("creator_id"));
                doc.setDateCreated(res.getString("create_date"));
                doc.setDateModefied(res.getString("modification_date"));
                doc.setParentID(res.getInt("parent_id"));
                doc.setIsdeleted(res.getBoolean("isdeleted"));
                doc.setIsopened(res.getBoolean("isopened"));
                doc.setOpenedBy(res.getInt("openedby"));
                doc.setName(res.getString("document_name"));
                doc.setPageCount(pagecount);
                doc.setRole(role);
                doc.setTimeToLive(res.getString("ttl"));
                doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
                doc.setSize(docsize);
                doc.setDocTypeName(doctypename);
                vecreturn.add(doc);
            }

            return vecreturn;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                res.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if(res1 != null){
                try {
                    res1.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Reverse of Sp_GetDocLinks: documents that reference docid, ordered by id.
     */
    public Vector Sp_GetDocParentLinks(long docid,int userid) throws SQLException {
        Vector vecreturn = new Vector();
        CacheConnection conn = null;
        CallableStatement call = null;
        ResultSet res = null,res1 = null;
        PreparedStatement pStatement = null;
        String statement = "",doctypename = "";
        int role = 0,storageid = 0,docsize = 0,pagecount = 0;
        try {
            conn = getConnection();
            statement = "select * from documents where document_id in (select document_id from " +
                    "documentreferences where ref_doc_id =" + docid + ") order by document_id";
            
            pStatement = conn.prepareStatement(statement);
            res = pStatement.executeQuery();

            while (res.next()) {

                call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");

                call.setInt(1, res.getInt("document_id"));
                call.setInt(2, userid);
                call.registerOutParameter(3, java.sql.Types.INTEGER);
                call.execute();
                role = call.getInt(3);

                call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");

                call.setInt(1, res.getInt("document_id"));
                call.setInt(2, userid);
                call.registerOutParameter(3, java.sql.Types.INTEGER);
                call.execute();
                storageid = call.getInt(3);

                call = conn.prepareCall("{call sp_getstoragesize(?,?)}");

                call.setLong(1, storageid);
                call.registerOutParameter(2, java.sql.Types.INTEGER);
                call.execute();
                docsize = call.getInt(2);

                call = conn.prepareCall("{call sp_getpagescount(?,?)}");

                call.setLong(1, storageid);
                call.registerOutParameter(2, java.sql.Types.INTEGER);
                call.execute();
                pagecount = call.getInt(2);

                statement = "select doctype_name from doctypes where doctype_id =" + res.getInt("doctype_id");

                pStatement = conn.prepareStatement(statement);
                res1 = pStatement.executeQuery();
                if(res1.next()){
                    doctypename = res1.getString(1);
                }
                
                inDocument doc = new inDocument();
                doc.setId(res.getInt("document_id"));
                doc.setDescription(res.getString("description"));
                doc.setDocTypeId(res.getInt("doctype_id"));
                doc.setReferencedocument(res.getInt("refernce_document_id"));
                doc.setCreator(res.getInt("creator_id"));
                doc.setDateCreated(res.getString("create_date"));
                doc.setDateModefied(res.getString("modification_date"));
                doc.setParentID(res.getInt("parent_id"));
                doc.setIsdeleted(res.getBoolean("isdeleted"));
                doc.setIsopened(res.getBoolean("isopened"));
                doc.setOpenedBy(res.getInt("openedby"));
                doc.setName(res.getString("document_name"));
                doc.setPageCount(pagecount);
                doc.setRole(role);
                doc.setTimeToLive(res.getString("ttl"));
                doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
                doc.setSize(docsize);
                doc.setDocTypeName(doctypename);
                vecreturn.add(doc);
            }

            return vecreturn;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                res.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (res1 != null) {
                try {
                    res1.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Lists the other users whose level is at least the caller's, each with their role on
     * documentid and their group names.
     */
    public Vector Sp_GetDocSecurityUsersInfo(long documentid,int userid) throws SQLException {
        Vector vecreturn = new Vector();
        CacheConnection conn = null;
        CallableStatement call = null;
        ResultSet res = null,res1 = null;
        PreparedStatement pStatement = null;
        String statement = "",groupname = "";
        int oldlevel = 0,ulevel = 0,role = 0;
        try {
            conn = getConnection();
            // The caller's level is the threshold for everyone else.
            call = conn.prepareCall("{call sp_getuserlevel(?,?)}");

            call.setInt(1, userid);
            call.registerOutParameter(2, java.sql.Types.INTEGER);
            call.execute();
            oldlevel = call.getInt(2);

            // The caller is never part of the result.
            statement = "select user_id,user_name from users where user_id <> " + userid;

            pStatement = conn.prepareStatement(statement);
            res = pStatement.executeQuery();

            while (res.next()) {

                call = conn.prepareCall("{call sp_getuserlevel(?,?)}");

                call.setInt(1, res.getInt(1));
                call.registerOutParameter(2, java.sql.Types.INTEGER);
                call.execute();
                ulevel = call.getInt(2);

                // Reset per user so group names never carry over from the previous user.
                groupname = "";
                // Users below the threshold are skipped entirely; their role and groups are not
                // queried.
                if(ulevel >= oldlevel){

                    call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");

                    call.setLong(1, documentid);
                    call.setInt(2, res.getInt(1));
                    call.registerOutParameter(3, java.sql.Types.INTEGER);
                    call.execute();
                    role = call.getInt(3);

                    statement = "select group_name from groups where group_id in " +
                            "(select group_id from grouptouser where user_id = " +
                            res.getInt(1) + ")";
                    
                    pStatement = conn.prepareStatement(statement);
                    res1 = pStatement.executeQuery();

                    // Group names are joined with no separator and a single ';' is appended.
                    // Groups "Sales" and "Ops" give "SalesOps;", and a user with no groups gets
                    // ";".
                    while (res1.next()) {
                        groupname = groupname + res1.getString(1);
                    }
                    
                    groupname = groupname + ";";
                    NodeUser nodeUser = new NodeUser();
                    nodeUser.setUserId(res.getInt(1));
                    nodeUser.setUserName(res.getString(2));
                    nodeUser.setGroups(groupname);
                    nodeUser.setRole(role);
                    vecreturn.add(nodeUser);
                }
            }

            return vecreturn;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                res.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Indices of a doctype, ordered by index_order then index_id. Only those where userid ends up
     * with a positive role are returned.
     */
    public Vector Sp_GetDoctypeIndices(int doctypeid,int userid, boolean isadmintool) throws SQLException {
        Vector vecreturn = new Vector();
        CacheConnection conn = null;
        CallableStatement call = null;
        ResultSet res = null;
        PreparedStatement pStatement = null;
        String statement = "";
        int iswoekflowuser = 0,role = 0;
        try {
            conn = getConnection();
            statement = "select index_id,index_name,index_type,def_value,unique1,nullable," +
                    "constraints1,index_order,parent_id,issearchable from " +
                    "doctypeindices where doctype_id = " + doctypeid + "order by index_order,index_id";
            pStatement = conn.prepareStatement(statement);
            res = pStatement.executeQuery();
            while (res.next()) {

                // The result depends only on userid and doctypeid, so it is the same for every
                // index row.
                call = conn.prepareCall("{? = call isworkflowusrdt(" + userid + "," + doctypeid + ")}");
                call.registerOutParameter(1,java.sql.Types.INTEGER);
                call.execute();
                iswoekflowuser = call.getInt(1);

                // The admin tool, or a user who is not a workflow user (result 0 or less), gets
                // the plain index security. Otherwise the workflow variant decides the role.
                if(isadmintool || iswoekflowuser <= 0){

                    call = conn.prepareCall("{? = call sp_getIndexSecurity(" + res.getInt("index_id") + "," + userid + ")}");
                    call.registerOutParameter(1,java.sql.Types.INTEGER);
                    call.execute();
                    role = call.getInt(1);

                }else{
                    call = conn.prepareCall("{? = call getwfindexsecurity(" + res.getInt("index_id") + "," + userid + ")}");
                    call.registerOutParameter(1,java.sql.Types.INTEGER);
                    call.execute();
                    role = call.getInt(1);
                }
                // Indices with a role of 0 or less are left out.
                if (role > 0) {
                    inIndex index = new inIndex();
                    index.setId(res.getInt("index_id"));
                    index.setName(res.getString("index_name"));
                    index.setType(res.getInt("index_type"));

                    Clob b = res.getClob("def_value");
                    String defValue = null;
                    if (b != null) {
                        // Clob positions start at 1, so this reads the whole value. A null Clob
                        // leaves the default as null.
                        defValue = new String(b.getSubString(1,(int)b.length()));
                    }
                    index.setDefaultValue(defValue);
                    // Only a stored 1 counts as true. Any other value, such as 0 or 2, gives
                    // false.
                    index.setUnique(res.getInt("unique1") == 1);
                    index.setNullable(res.getInt("nullable") == 1);
                    index.setConstraints(res.getString("constraints1"));
                    index.setOrder(res.getInt("index_order"));
                    index.setRole(role);
                    index.setParentId(res.getInt("parent_id"));
                    index.setIsSearchable(res.getInt("issearchable"));
                    vecreturn.add(index);
                }
            }

            return vecreturn;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                res.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
