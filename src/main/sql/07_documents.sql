-- Documents: creating, reading, naming, index values, locks, moving and copying, the deleted
-- list, links, favourites and history.

-- A document row as the lists read it, less the reader's role.
CREATE VIEW doc_rows AS
    SELECT d.document_id, d.description, d.doctype_id, d.refernce_document_id, d.creator_id, d.create_date,
           d.modification_date, d.parent_id, d.isdeleted + 0 AS isdeleted, d.isopened + 0 AS isopened, d.openedby,
           d.document_name, d.pages, d.ttl, d.ttlaction_id, d.doc_size, t.doctype_name
        FROM documents d LEFT JOIN doctypes t ON t.doctype_id = d.doctype_id;

DELIMITER //

-- Server.createDocument (through MSSQLManager.createDocument) and DBManager.createDocument pass
-- nine arguments; DBManager.createDocument2, which nothing calls, passes eleven. This follows
-- the nine of the job's path.
CREATE PROCEDURE sp_createDocument(IN p_name VARCHAR(255), IN p_parent_id BIGINT, IN p_doctype_id INT,
        IN p_user_name VARCHAR(100), IN p_datetime VARCHAR(50), OUT p_document_id BIGINT,
        IN p_description VARCHAR(1000), IN p_ttl VARCHAR(50), IN p_ttl_action INT)
BEGIN
    INSERT INTO documents (document_name, parent_id, doctype_id, creator_id, description, ttl, ttlaction_id)
        VALUES (p_name, p_parent_id, p_doctype_id, (SELECT user_id FROM users WHERE user_name = p_user_name),
                p_description, p_ttl, p_ttl_action);
    SET p_document_id = LAST_INSERT_ID();
    INSERT INTO document_index_values (document_id, index_id, value)
        SELECT p_document_id, index_id, def_value FROM doctype_indices WHERE doctype_id = p_doctype_id;
END //

CREATE PROCEDURE sp_getDocument(IN p_document_id BIGINT)
BEGIN
    SELECT d.document_id, d.version_id, d.parent_id AS Parent_ID, d.doctype_id AS DocType_ID, t.doctype_name,
           d.pages, d.document_name, d.description, d.creator_id AS Creator_ID, d.create_date, d.modification_date,
           d.isdeleted + 0 AS isdeleted, d.ttl, d.ttlaction_id AS TTLAction, d.user_version, d.user_revision,
           CONCAT(d.user_version, '.', d.user_revision) AS docVersion, fn_getdocumentphypath(d.document_id) AS physical_path
        FROM documents d LEFT JOIN doctypes t ON t.doctype_id = d.doctype_id WHERE d.document_id = p_document_id;
END //

-- The document's facts for a user; the folder path is given back too.
CREATE PROCEDURE sp_getdocumentInfo(IN p_document_id BIGINT, IN p_user_id INT, OUT p_folder_path VARCHAR(4000))
BEGIN
    SET p_folder_path = SUBSTRING_INDEX(dbo.sp_getFolderPath('', (SELECT parent_id FROM documents
                                                                  WHERE document_id = p_document_id), '/'), '|', -1);
    SELECT d.document_name, d.description, t.doctype_name, u.user_name, d.creator_id, d.create_date,
           d.modification_date, d.doctype_id, d.pages AS pagecount, fn_getUserRole(d.document_id, 2, p_user_id) AS role
        FROM documents d LEFT JOIN doctypes t ON t.doctype_id = d.doctype_id LEFT JOIN users u ON u.user_id = d.creator_id
        WHERE d.document_id = p_document_id;
END //

CREATE PROCEDURE sp_getdocumentdoctype(IN p_document_id BIGINT, OUT p_doctype_id INT, OUT p_doctype_name TEXT,
                                       OUT p_mask_id INT)
BEGIN
    SELECT t.doctype_id, t.doctype_name, t.mask_id INTO p_doctype_id, p_doctype_name, p_mask_id
        FROM documents d JOIN doctypes t ON t.doctype_id = d.doctype_id WHERE d.document_id = p_document_id;
END //

CREATE PROCEDURE sp_updateDocName(IN p_document_id BIGINT, IN p_name VARCHAR(255), IN p_user_name VARCHAR(100))
BEGIN
    UPDATE documents SET document_name = p_name, modification_date = NOW() WHERE document_id = p_document_id;
END //

CREATE PROCEDURE sp_updateDocDesc(IN p_document_id BIGINT, IN p_description VARCHAR(1000), IN p_user_name VARCHAR(100))
BEGIN
    UPDATE documents SET description = p_description, modification_date = NOW() WHERE document_id = p_document_id;
END //

-- Read by position: index id, value; then the index's parent, searchable flag and type.
CREATE PROCEDURE sp_getdocumentIndicesValues(IN p_document_id BIGINT, IN p_doctype_id INT)
BEGIN
    SELECT i.index_id, v.value, i.parent_id AS parent_Id, i.issearchable AS isSearchable, i.index_type
        FROM doctype_indices i LEFT JOIN document_index_values v ON v.index_id = i.index_id AND v.document_id = p_document_id
        WHERE i.doctype_id = p_doctype_id ORDER BY i.index_order, i.index_id;
END //

CREATE PROCEDURE sp_updatedocumentIndexValue(IN p_document_id BIGINT, IN p_index_id BIGINT, IN p_value VARCHAR(4000))
BEGIN
    REPLACE INTO document_index_values (document_id, index_id, value) VALUES (p_document_id, p_index_id, p_value);
    UPDATE documents SET modification_date = NOW() WHERE document_id = p_document_id;
END //

-- p_values: "index id,value," pairs as Server.updateDoctypeIndices builds them; a value of one
-- blank stands for none.
CREATE PROCEDURE sp_updatedocumentIndexValues(IN p_document_id BIGINT, IN p_values TEXT)
BEGIN
    DECLARE rest TEXT DEFAULT p_values;
    DECLARE idx VARCHAR(50);
    DECLARE val TEXT;
    WHILE LOCATE(',', rest) > 0 DO
        SET idx = SUBSTRING_INDEX(rest, ',', 1);
        SET rest = SUBSTRING(rest, CHAR_LENGTH(idx) + 2);
        SET val = SUBSTRING_INDEX(rest, ',', 1);
        SET rest = SUBSTRING(rest, CHAR_LENGTH(val) + 2);
        CALL sp_updatedocumentIndexValue(p_document_id, CAST(idx AS UNSIGNED), IF(val = ' ', NULL, val));
    END WHILE;
END //

-- Indices the user may not see still get their default value on a new document.
CREATE PROCEDURE sp_insertnonevisibleindices(IN p_document_id BIGINT, IN p_user_id INT)
BEGIN
    INSERT IGNORE INTO document_index_values (document_id, index_id, value)
        SELECT p_document_id, i.index_id, i.def_value FROM doctype_indices i JOIN documents d ON d.doctype_id = i.doctype_id
        WHERE d.document_id = p_document_id AND FN_ISADMIN(p_user_id) = 0 AND fn_getSecurityRole(i.index_id, 2, p_user_id) = 0;
END //

CREATE PROCEDURE sp_IsFormDesignerAttached2(IN p_document_id BIGINT, OUT p_attached INT, OUT p_doctype_id INT)
BEGIN
    SELECT t.form_xml IS NOT NULL, t.doctype_id INTO p_attached, p_doctype_id
        FROM documents d JOIN doctypes t ON t.doctype_id = d.doctype_id WHERE d.document_id = p_document_id;
END //

-- Locks the document for the user and host when it is free or already theirs; gives back the
-- name of the user who holds it after the call.
CREATE PROCEDURE sp_LockDocument(IN p_document_id BIGINT, IN p_user_id INT, IN p_host VARCHAR(255),
                                 OUT p_holder VARCHAR(100))
BEGIN
    UPDATE documents SET isopened = 1, openedby = p_user_id, lock_host = p_host
        WHERE document_id = p_document_id AND (isopened = 0 OR (openedby = p_user_id AND lock_host = p_host));
    SET p_holder = (SELECT u.user_name FROM documents d JOIN users u ON u.user_id = d.openedby
                    WHERE d.document_id = p_document_id AND d.isopened = 1);
END //

CREATE PROCEDURE sp_UnLockDocument(IN p_document_id BIGINT, IN p_user_id BIGINT, IN p_host VARCHAR(255))
BEGIN
    UPDATE documents SET isopened = 0, openedby = 0, lock_host = NULL
        WHERE document_id = p_document_id AND openedby = p_user_id AND lock_host = p_host;
END //

CREATE PROCEDURE sp_UnLockAllDocument(IN p_user_id BIGINT, IN p_host VARCHAR(255))
BEGIN
    UPDATE documents SET isopened = 0, openedby = 0, lock_host = NULL WHERE openedby = p_user_id AND lock_host = p_host;
END //

-- A document's status: 0 normal, 1 read-only, 2 unreachable.
CREATE PROCEDURE sp_lockstorage(IN p_document_id BIGINT, IN p_status INT)
BEGIN
    UPDATE documents SET status = p_status WHERE document_id = p_document_id;
END //

CREATE PROCEDURE sp_getStorageStatus(IN p_document_id BIGINT, OUT p_status TINYINT)
BEGIN
    SET p_status = COALESCE((SELECT status FROM documents WHERE document_id = p_document_id), 0);
END //

CREATE PROCEDURE sp_docOpened(IN p_server_id BIGINT, IN p_document_id BIGINT)
BEGIN
    REPLACE INTO server_docs (server_id, document_id) VALUES (p_server_id, p_document_id);
END //

-- A running server marks the documents it holds open as still held.
CREATE PROCEDURE sp_updateServerDocs(IN p_server_id BIGINT)
BEGIN
    UPDATE server_docs SET seen = NOW() WHERE server_id = p_server_id;
END //

-- The files a document's versions are saved in, relative to the save path.
CREATE PROCEDURE sp_getdocuallphyslfiles(IN p_document_id BIGINT)
BEGIN
    SELECT file_id AS FILE_SOURCE FROM storages WHERE document_id = p_document_id AND file_id > '';
END //

CREATE PROCEDURE sp_movedocument(IN p_document_id BIGINT, IN p_node_id INT)
BEGIN
    UPDATE documents SET parent_id = p_node_id WHERE document_id = p_document_id;
END //

-- p_document_ids: the ids of the documents to move, separated by commas.
CREATE PROCEDURE sp_bulkMoveDocument(IN p_document_ids VARCHAR(4000), IN p_node_id INT)
BEGIN
    UPDATE documents SET parent_id = p_node_id WHERE FIND_IN_SET(document_id, REPLACE(p_document_ids, ' ', '')) > 0;
END //

-- A copy of the document and its index values in the node, made by the user.
CREATE PROCEDURE sp_copyDocument(IN p_document_id BIGINT, IN p_node_id INT, IN p_user_id INT)
BEGIN
    DECLARE new_id BIGINT;
    INSERT INTO documents (document_name, description, doctype_id, parent_id, creator_id, pages, ttl, ttlaction_id, doc_size)
        SELECT document_name, description, doctype_id, p_node_id, p_user_id, pages, ttl, ttlaction_id, doc_size
        FROM documents WHERE document_id = p_document_id;
    SET new_id = LAST_INSERT_ID();
    INSERT INTO document_index_values (document_id, index_id, value)
        SELECT new_id, index_id, value FROM document_index_values WHERE document_id = p_document_id;
END //

CREATE PROCEDURE sp_deleteDocument(IN p_document_id BIGINT, IN p_host VARCHAR(255), IN p_server VARCHAR(255),
                                   IN p_user_id INT, IN p_params TEXT)
BEGIN
    UPDATE documents SET isdeleted = 1 WHERE document_id = p_document_id;
END //

CREATE PROCEDURE sp_undeletedocument(IN p_document_id BIGINT)
BEGIN
    UPDATE documents SET isdeleted = 0 WHERE document_id = p_document_id;
END //

-- Removes a deleted document for good, with what refers to it and its versions; a live one stays.
CREATE PROCEDURE sp_purgeDocument(IN p_document_id BIGINT, IN p_host VARCHAR(255), IN p_server VARCHAR(255),
                                  IN p_user_id INT, IN p_params TEXT)
BEGIN
    IF EXISTS (SELECT 1 FROM documents WHERE document_id = p_document_id AND isdeleted = 1) THEN
        DELETE FROM document_index_values WHERE document_id = p_document_id;
        DELETE FROM doc_links WHERE main_doc_id = p_document_id OR doc_id = p_document_id;
        DELETE FROM favorites WHERE document_id = p_document_id;
        DELETE FROM history WHERE document_id = p_document_id;
        DELETE ps, f FROM storages s JOIN doc_pages p ON p.version_id = s.storage_id
            JOIN page_storages ps ON ps.page_storage_id = p.page_storage_id
            LEFT JOIN page_files f ON f.page_storage_id = ps.page_storage_id WHERE s.document_id = p_document_id;
        DELETE FROM doc_pages WHERE version_id IN (SELECT storage_id FROM storages WHERE document_id = p_document_id);
        DELETE FROM storage_chunks WHERE storage_id IN (SELECT storage_id FROM storages WHERE document_id = p_document_id);
        DELETE FROM storage_details WHERE storage_id IN (SELECT storage_id FROM storages WHERE document_id = p_document_id);
        DELETE FROM storages WHERE document_id = p_document_id;
        DELETE FROM documents WHERE document_id = p_document_id;
    END IF;
END //

CREATE PROCEDURE sp_getNodeDeletedDocuments(IN p_user_id INT, IN p_node_id INT)
BEGIN
    SELECT r.*, fn_getUserRole(r.document_id, 2, p_user_id) AS role FROM doc_rows r
        WHERE r.isdeleted = 1 AND r.parent_id = p_node_id ORDER BY r.document_id;
END //

CREATE PROCEDURE sp_getDeletedDocuments(IN p_user_id INT)
BEGIN
    SELECT r.*, fn_getUserRole(r.document_id, 2, p_user_id) AS role FROM doc_rows r
        WHERE r.isdeleted = 1 ORDER BY r.document_id;
END //

CREATE PROCEDURE sp_getdocsIdsByName(IN p_name VARCHAR(255), IN p_user_id INT)
BEGIN
    SELECT document_id FROM documents WHERE document_name = p_name AND isdeleted = 0
        AND fn_canView(document_id, 2, p_user_id) ORDER BY document_id;
END //

-- A main document starts its link list with itself.
CREATE PROCEDURE sp_createLink(IN p_document_id BIGINT)
BEGIN
    DELETE FROM doc_links WHERE main_doc_id = p_document_id;
END //

CREATE PROCEDURE sp_addDocToLink(IN p_main_doc_id BIGINT, IN p_document_id BIGINT)
BEGIN
    INSERT IGNORE INTO doc_links VALUES (p_main_doc_id, p_document_id);
END //

CREATE PROCEDURE sp_romoveFromLink(IN p_main_doc_id BIGINT, IN p_document_id BIGINT)
BEGIN
    DELETE FROM doc_links WHERE main_doc_id = p_main_doc_id AND doc_id = p_document_id;
END //

CREATE PROCEDURE sp_romoveAllLinkDocs(IN p_main_doc_id BIGINT)
BEGIN
    DELETE FROM doc_links WHERE main_doc_id = p_main_doc_id;
END //

CREATE PROCEDURE sp_getDocLinks(IN p_document_id BIGINT, IN p_user_id INT)
BEGIN
    SELECT r.*, fn_getUserRole(r.document_id, 2, p_user_id) AS role FROM doc_links l JOIN doc_rows r ON r.document_id = l.doc_id
        WHERE l.main_doc_id = p_document_id AND r.isdeleted = 0 ORDER BY r.document_id;
END //

CREATE PROCEDURE sp_getDocParentLinks(IN p_document_id BIGINT, IN p_user_id INT)
BEGIN
    SELECT r.*, fn_getUserRole(r.document_id, 2, p_user_id) AS role FROM doc_links l JOIN doc_rows r ON r.document_id = l.main_doc_id
        WHERE l.doc_id = p_document_id AND r.isdeleted = 0 ORDER BY r.document_id;
END //

CREATE PROCEDURE sp_addToFavorites(IN p_document_id BIGINT, IN p_user_id INT, IN p_caption VARCHAR(255))
BEGIN
    INSERT IGNORE INTO favorites VALUES (p_user_id, p_document_id, p_caption);
END //

CREATE PROCEDURE sp_renameFavorites(IN p_document_id BIGINT, IN p_user_id INT, IN p_name VARCHAR(255))
BEGIN
    UPDATE favorites SET display_name = p_name WHERE user_id = p_user_id AND document_id = p_document_id;
END //

CREATE PROCEDURE sp_deleteFromFavorites(IN p_document_id BIGINT, IN p_user_id INT, IN p_caption VARCHAR(255))
BEGIN
    DELETE FROM favorites WHERE user_id = p_user_id AND document_id = p_document_id AND display_name = p_caption;
END //

CREATE PROCEDURE sp_getFavorites(IN p_user_id INT)
BEGIN
    SELECT r.*, fn_getUserRole(r.document_id, 2, p_user_id) AS role, f.display_name
        FROM favorites f JOIN doc_rows r ON r.document_id = f.document_id
        WHERE f.user_id = p_user_id AND r.isdeleted = 0 ORDER BY f.display_name;
END //

CREATE PROCEDURE sp_addToHistory(IN p_document_id BIGINT, IN p_user_id INT)
BEGIN
    INSERT INTO history (user_id, document_id) VALUES (p_user_id, p_document_id);
END //

-- p_date: the history date as sp_getHistory gave it.
CREATE PROCEDURE sp_deleteFromHistory(IN p_document_id BIGINT, IN p_user_id INT, IN p_date VARCHAR(50))
BEGIN
    DELETE FROM history WHERE user_id = p_user_id AND document_id = p_document_id
        AND (p_date IS NULL OR p_date = '' OR history_date = p_date);
END //

CREATE PROCEDURE sp_getHistory(IN p_user_id INT)
BEGIN
    SELECT r.*, fn_getUserRole(r.document_id, 2, p_user_id) AS role, h.history_date
        FROM history h JOIN doc_rows r ON r.document_id = h.document_id
        WHERE h.user_id = p_user_id ORDER BY h.history_date DESC, r.document_id;
END //

DELIMITER ;
