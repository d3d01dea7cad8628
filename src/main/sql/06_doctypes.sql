-- Document types: their indices, children, paths, masks and specs, lookups and forms.
DELIMITER //

-- The security role a user has on a document type (obj_type 1) or an index (2): its own, else
-- the highest of its groups', else 0.
CREATE FUNCTION fn_getSecurityRole(p_obj_id BIGINT, p_obj_type INT, p_user_id INT) RETURNS INT
BEGIN
    RETURN COALESCE(
        (SELECT role FROM doctype_security WHERE obj_id = p_obj_id AND obj_type = p_obj_type
            AND princ_type = 1 AND princ_id = p_user_id),
        (SELECT MAX(s.role) FROM doctype_security s JOIN group_users g ON s.princ_type = 2 AND s.princ_id = g.group_id
            WHERE s.obj_id = p_obj_id AND s.obj_type = p_obj_type AND g.user_id = p_user_id),
        0);
END //

CREATE FUNCTION fn_maskText(p_mask_id INT) RETURNS VARCHAR(1000)
BEGIN
    RETURN (SELECT GROUP_CONCAT(CONCAT(COALESCE(start_val, ''), COALESCE(`separator`, ''), COALESCE(end_val, ''))
                                ORDER BY spec_order SEPARATOR '')
            FROM mask_specs WHERE mask_id = p_mask_id);
END //

CREATE PROCEDURE sp_createDocType(IN p_name VARCHAR(255), IN p_ttl VARCHAR(50), IN p_ttl_action INT,
        IN p_mask_id INT, IN p_folder_id INT, IN p_prefix VARCHAR(100), IN p_infix VARCHAR(100),
        IN p_postfix VARCHAR(100), OUT p_doctype_id INT)
BEGIN
    INSERT INTO doctypes (doctype_name, ttl, ttlaction, mask_id, folder_id, prefix, infix, postfix)
        VALUES (p_name, p_ttl, p_ttl_action, p_mask_id, p_folder_id, p_prefix, p_infix, p_postfix);
    SET p_doctype_id = LAST_INSERT_ID();
END //

-- MSSQLManager.getDocumentTypes calls it without the user (role 0); the job's path,
-- getDocumentTypes2, passes the user, which this follows.
CREATE PROCEDURE sp_getDocTypes(IN p_user_id INT)
BEGIN
    SELECT t.doctype_id, t.doctype_name, (t.form_xml IS NOT NULL) AS isFormDesignerAttached,
           t.ttl AS doctype_ttl, t.ttlaction AS doctype_ttlaction, t.folder_id,
           fn_getSecurityRole(t.doctype_id, 1, p_user_id) AS roleval, t.expiry,
           t.mask_id AS doctype_mask, fn_maskText(t.mask_id) AS mask, t.prefix, t.infix,
           dbo.sp_getFolderPath('', t.folder_id, '/') AS path, t.postfix, t.isfunctional
        FROM doctypes t ORDER BY t.doctype_id;
END //

CREATE PROCEDURE sp_renameDocType(IN p_doctype_id INT, IN p_name VARCHAR(255))
BEGIN
    UPDATE doctypes SET doctype_name = p_name WHERE doctype_id = p_doctype_id;
END //

CREATE PROCEDURE sp_updatedoctypeName(IN p_doctype_id INT, IN p_name VARCHAR(255))
BEGIN
    CALL sp_renameDocType(p_doctype_id, p_name);
END //

-- How many documents use a document type.
CREATE PROCEDURE sp_checkdoctype(IN p_doctype_id INT, OUT p_count INT)
BEGIN
    SET p_count = (SELECT COUNT(*) FROM documents WHERE doctype_id = p_doctype_id);
END //

-- A document type that documents use is kept (0); otherwise it goes with its indices (1).
CREATE PROCEDURE sp_deleteDocType(IN p_doctype_id INT, OUT p_deleted INT)
BEGIN
    IF EXISTS (SELECT 1 FROM documents WHERE doctype_id = p_doctype_id) THEN
        SET p_deleted = 0;
    ELSE
        DELETE FROM doctype_indices WHERE doctype_id = p_doctype_id;
        DELETE FROM doctype_children WHERE doctype_id = p_doctype_id OR child_id = p_doctype_id;
        DELETE FROM doctype_shortcuts WHERE doctype_id = p_doctype_id;
        DELETE FROM doctypes WHERE doctype_id = p_doctype_id;
        SET p_deleted = ROW_COUNT();
    END IF;
END //

-- p_dt_used says whether documents of the type exist; their new index takes the default value.
CREATE PROCEDURE sp_adddoctypeindex(IN p_doctype_id INT, IN p_name VARCHAR(255), IN p_type INT,
        IN p_default VARCHAR(1000), IN p_unique BIT, IN p_nullable BIT, IN p_constraints VARCHAR(1000),
        IN p_order INT, IN p_dt_used INT, IN p_parent_id INT, IN p_searchable INT, OUT p_index_id BIGINT,
        IN p_is_range INT)
BEGIN
    INSERT INTO doctype_indices (doctype_id, index_name, index_type, def_value, unique1, nullable,
                                 constraints1, index_order, parent_id, issearchable, isrange)
        VALUES (p_doctype_id, p_name, p_type, p_default, p_unique, p_nullable, p_constraints, p_order,
                p_parent_id, p_searchable, p_is_range);
    SET p_index_id = LAST_INSERT_ID();
    IF p_dt_used THEN
        INSERT INTO document_index_values (document_id, index_id, value)
            SELECT document_id, p_index_id, p_default FROM documents WHERE doctype_id = p_doctype_id;
    END IF;
END //

-- The admin tool sees every index; other callers only those the user may see (role above 0).
CREATE PROCEDURE sp_getDocTypeIndices(IN p_doctype_id INT, IN p_user_id INT, IN p_admin_tool BIT)
BEGIN
    SELECT * FROM (
        SELECT index_id, index_name, index_type, def_value, unique1 + 0 AS unique1, nullable + 0 AS nullable,
               constraints1, index_order, fn_getSecurityRole(index_id, 2, p_user_id) AS roleval,
               parent_id, issearchable, nullable + 0 AS nullable1,
               fn_getSecurityRole(index_id, 2, p_user_id) AS rolVal
            FROM doctype_indices WHERE doctype_id = p_doctype_id) i
        WHERE p_admin_tool OR FN_ISADMIN(p_user_id) > 0 OR roleval > 0
        ORDER BY index_order, index_id;
END //

CREATE PROCEDURE sp_updatedoctypeIndexName(IN p_index_id BIGINT, IN p_name VARCHAR(255))
BEGIN
    UPDATE doctype_indices SET index_name = p_name WHERE index_id = p_index_id;
END //

CREATE PROCEDURE sp_updatedoctypeIndexOrder(IN p_index_id BIGINT, IN p_order INT)
BEGIN
    UPDATE doctype_indices SET index_order = p_order WHERE index_id = p_index_id;
END //

CREATE PROCEDURE sp_updatedoctypeIndexDefValue(IN p_index_id BIGINT, IN p_default VARCHAR(1000))
BEGIN
    UPDATE doctype_indices SET def_value = p_default WHERE index_id = p_index_id;
END //

CREATE PROCEDURE sp_updateIndexNullable(IN p_index_id BIGINT, IN p_nullable BIT)
BEGIN
    UPDATE doctype_indices SET nullable = p_nullable WHERE index_id = p_index_id;
END //

CREATE PROCEDURE sp_updateIndexUnique(IN p_index_id BIGINT, IN p_unique BIT)
BEGIN
    UPDATE doctype_indices SET unique1 = p_unique WHERE index_id = p_index_id;
END //

CREATE PROCEDURE sp_updateIndexConstraints(IN p_index_id BIGINT, IN p_constraints VARCHAR(1000))
BEGIN
    UPDATE doctype_indices SET constraints1 = p_constraints WHERE index_id = p_index_id;
END //

CREATE PROCEDURE sp_deletedocTypeIndex(IN p_doctype_id INT, IN p_index_id BIGINT, IN p_dt_used INT)
BEGIN
    DELETE FROM document_index_values WHERE index_id = p_index_id;
    DELETE FROM doctype_indices WHERE index_id = p_index_id AND doctype_id = p_doctype_id;
END //

-- How many documents hold the value for the index already: 0 means it is unique.
CREATE PROCEDURE sp_IsIndexUnique(IN p_index_id BIGINT, IN p_value VARCHAR(4000), OUT p_count INT)
BEGIN
    SET p_count = (SELECT COUNT(*) FROM document_index_values v JOIN documents d ON d.document_id = v.document_id
                   WHERE v.index_id = p_index_id AND v.value = p_value AND d.isdeleted = 0);
END //

CREATE PROCEDURE sp_addDocTypeChild(IN p_doctype_id INT, IN p_child_id INT)
BEGIN
    INSERT IGNORE INTO doctype_children VALUES (p_doctype_id, p_child_id);
END //

CREATE PROCEDURE sp_removeDocTypeChild(IN p_doctype_id INT, IN p_child_id INT)
BEGIN
    DELETE FROM doctype_children WHERE doctype_id = p_doctype_id AND child_id = p_child_id;
END //

CREATE PROCEDURE sp_getDocTypeChildren(IN p_doctype_id INT)
BEGIN
    SELECT t.doctype_id, t.doctype_name, t.ttl AS doctype_ttl, t.ttlaction AS doctype_ttlaction,
           fn_maskText(t.mask_id) AS doctype_mask, t.folder_id, 0 AS roleVal
        FROM doctype_children c JOIN doctypes t ON t.doctype_id = c.child_id
        WHERE c.doctype_id = p_doctype_id ORDER BY t.doctype_id;
END //

CREATE PROCEDURE sp_addDocTypeShortcutsPath(IN p_doctype_id INT, IN p_node_id INT)
BEGIN
    INSERT IGNORE INTO doctype_shortcuts VALUES (p_doctype_id, p_node_id);
END //

CREATE PROCEDURE sp_deleteDocTypeShortcutsPath(IN p_doctype_id INT, IN p_node_id INT)
BEGIN
    DELETE FROM doctype_shortcuts WHERE doctype_id = p_doctype_id AND node_id = p_node_id;
END //

-- Read by position: node id, name, parent id, type, the user's role.
CREATE PROCEDURE sp_getDocTypeShortcutsPaths(IN p_doctype_id INT, IN p_user_id INT)
BEGIN
    SELECT n.node_id, n.nodename, n.parent_id, n.node_type, fn_getUserRole(n.node_id, 1, p_user_id)
        FROM doctype_shortcuts s JOIN nodes n ON n.node_id = s.node_id
        WHERE s.doctype_id = p_doctype_id ORDER BY n.node_id;
END //

-- The folder where a document type's documents are kept.
CREATE PROCEDURE sp_setDocTypeDocumentPath(IN p_doctype_id INT, IN p_folder_id INT)
BEGIN
    UPDATE doctypes SET folder_id = p_folder_id WHERE doctype_id = p_doctype_id;
END //

CREATE PROCEDURE sp_setDoctypeTTL(IN p_doctype_id INT, IN p_ttl VARCHAR(50), IN p_ttl_action INT)
BEGIN
    UPDATE doctypes SET ttl = p_ttl, ttlaction = p_ttl_action WHERE doctype_id = p_doctype_id;
END //

CREATE PROCEDURE sp_setDocTypeExpiryDate(IN p_doctype_id INT, IN p_expiry VARCHAR(50))
BEGIN
    UPDATE doctypes SET expiry = p_expiry WHERE doctype_id = p_doctype_id;
END //

CREATE PROCEDURE sp_setDocTypeFunctional(IN p_doctype_id INT, IN p_valid BIT)
BEGIN
    UPDATE doctypes SET isfunctional = p_valid WHERE doctype_id = p_doctype_id;
END //

CREATE PROCEDURE sp_setDoctypeSubNodeName(IN p_doctype_id INT, IN p_prefix VARCHAR(100),
                                          IN p_infix VARCHAR(100), IN p_postfix VARCHAR(100))
BEGIN
    UPDATE doctypes SET prefix = p_prefix, infix = p_infix, postfix = p_postfix WHERE doctype_id = p_doctype_id;
END //

CREATE PROCEDURE sp_createMask(OUT p_mask_id INT)
BEGIN
    INSERT INTO masks () VALUES ();
    SET p_mask_id = LAST_INSERT_ID();
END //

-- The client sends a SpecInfo's fields under these parameter names (Server.createSpec): what it
-- affects as the counter type, incremental as cyclic, starts-with and max value as prefix and
-- suffix, min length as number length, its type as format and its order as length. They are kept
-- under the names that sp_getMaskSpecs gives back.
CREATE PROCEDURE sp_createSpec(IN p_counter_type INT, IN p_mask_id INT, IN p_cyclic BIT,
        IN p_prefix VARCHAR(100), IN p_suffix VARCHAR(100), IN p_separator VARCHAR(10), IN p_numlen INT,
        IN p_fmt INT, IN p_length INT, OUT p_spec_id INT)
BEGIN
    INSERT INTO mask_specs (mask_id, spec_order, spec_type, incremental, start_val, end_val, `separator`,
                            min_len, linkedto)
        VALUES (p_mask_id, p_length, p_fmt, p_cyclic, p_prefix, p_suffix, p_separator, p_numlen, p_counter_type);
    SET p_spec_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_bindMaskSpec(IN p_mask_id INT, IN p_spec_id INT)
BEGIN
    UPDATE mask_specs SET mask_id = p_mask_id WHERE spec_id = p_spec_id;
END //

CREATE PROCEDURE sp_getMasks()
BEGIN
    SELECT mask_id, fn_maskText(mask_id) AS mask FROM masks ORDER BY mask_id;
END //

CREATE PROCEDURE sp_getMaskSpecs(IN p_mask_id INT)
BEGIN
    SELECT spec_order, spec_type, min_len, `separator`, start_val, end_val, incremental, linkedto
        FROM mask_specs WHERE mask_id = p_mask_id ORDER BY spec_order;
END //

CREATE PROCEDURE sp_bindDocTypeMask(IN p_doctype_id INT, IN p_mask_id INT)
BEGIN
    UPDATE doctypes SET mask_id = p_mask_id WHERE doctype_id = p_doctype_id;
END //

CREATE PROCEDURE sp_getDocTypeMask(IN p_doctype_id INT)
BEGIN
    SELECT mask_id, fn_maskText(mask_id) FROM doctypes WHERE doctype_id = p_doctype_id AND mask_id > 0;
END //

CREATE PROCEDURE sp_removeMaskSpecs(IN p_mask_id INT)
BEGIN
    DELETE FROM mask_specs WHERE mask_id = p_mask_id;
END //

-- How many document types use a mask.
CREATE PROCEDURE sp_isMaskUsed(IN p_mask_id INT, OUT p_count INT)
BEGIN
    SET p_count = (SELECT COUNT(*) FROM doctypes WHERE mask_id = p_mask_id);
END //

CREATE PROCEDURE sp_deleteMask(IN p_mask_id INT)
BEGIN
    DELETE FROM mask_specs WHERE mask_id = p_mask_id;
    DELETE FROM masks WHERE mask_id = p_mask_id;
END //

CREATE PROCEDURE sp_getLookupItems(IN p_index_id INT)
BEGIN
    SELECT id, value FROM lookup_items WHERE index_id = p_index_id ORDER BY value, id;
END //

CREATE PROCEDURE sp_getTreeLookupItems(IN p_index_id INT, IN p_pid BIGINT)
BEGIN
    SELECT id, pid, value FROM lookup_items WHERE index_id = p_index_id AND pid = p_pid ORDER BY value, id;
END //

CREATE PROCEDURE sp_formDesignerWrite(IN p_doctype_id INT, IN p_inner MEDIUMTEXT, IN p_outer MEDIUMTEXT,
                                      IN p_xml MEDIUMTEXT)
BEGIN
    UPDATE doctypes SET form_inner = p_inner, form_outer = p_outer, form_xml = p_xml WHERE doctype_id = p_doctype_id;
END //

CREATE PROCEDURE sp_GetFormDesignerXML(IN p_doctype_id INT)
BEGIN
    SELECT form_xml FROM doctypes WHERE doctype_id = p_doctype_id;
END //

CREATE PROCEDURE sp_GetFormDesignerHtml(IN p_doctype_id INT, IN p_outer BIT)
BEGIN
    SELECT IF(p_outer, form_outer, form_inner) FROM doctypes WHERE doctype_id = p_doctype_id;
END //

CREATE PROCEDURE sp_IsFormDesignerAttached(IN p_doctype_id INT, OUT p_attached INT)
BEGIN
    SET p_attached = EXISTS (SELECT 1 FROM doctypes WHERE doctype_id = p_doctype_id AND form_xml IS NOT NULL);
END //

CREATE PROCEDURE sp_getFormDesignerDocTypes()
BEGIN
    SELECT doctype_id, doctype_name, (form_xml IS NOT NULL) AS isFormDesignerAttached FROM doctypes
        ORDER BY doctype_id;
END //

CREATE PROCEDURE sp_setDoctypeUserSecurity(IN p_doctype_id INT, IN p_user_id INT, IN p_role INT)
BEGIN
    REPLACE INTO doctype_security VALUES (p_doctype_id, 1, p_user_id, 1, p_role);
END //

CREATE PROCEDURE sp_getIndicesTypes()
BEGIN
    SELECT index_type, type_name FROM index_types ORDER BY index_type;
END //

CREATE PROCEDURE sp_setDoctypeGrpSecurity(IN p_doctype_id INT, IN p_group_id INT, IN p_role INT)
BEGIN
    REPLACE INTO doctype_security VALUES (p_doctype_id, 1, p_group_id, 2, p_role);
END //

DELIMITER ;

USE dbo;
DELIMITER //
CREATE FUNCTION sp_getDocTypeDocumentPath(p_doctype_id INT) RETURNS VARCHAR(4000)
BEGIN
    RETURN SUBSTRING_INDEX(sp_getFolderPath('', (SELECT folder_id FROM inas.doctypes WHERE doctype_id = p_doctype_id), '/'), '|', -1);
END //

CREATE FUNCTION sp_getDoctypeSecurity(p_doctype_id INT, p_user_id INT) RETURNS INT
BEGIN
    RETURN inas.fn_getSecurityRole(p_doctype_id, 1, p_user_id);
END //
DELIMITER ;
USE inas;
