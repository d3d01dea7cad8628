-- Search. The client sends its criteria as SQL conditions (as MSSQLManager.search rewrites them:
-- "regexp_like(description, '*text*')", "doctype_id = 3", ...); the procedures join the given
-- ones with AND over the search_rows view and keep the matching documents under the search's
-- name. regexp_like and utl_raw.cast_to_varchar2, which those conditions call, are below.

-- One row a document, index value and page of its latest version.
CREATE VIEW search_rows AS
    SELECT d.document_id, d.parent_id, d.doctype_id, d.creator_id, d.create_date, d.modification_date, d.description,
           d.document_name, d.isdeleted + 0 AS isdeleted, v.index_id, v.value AS index_value, p.description AS page_description
        FROM documents d LEFT JOIN document_index_values v ON v.document_id = d.document_id
        LEFT JOIN storage_details p ON p.storage_id = d.version_id;

DELIMITER //

-- The conditions' wildcard match: '*' stands for any text.
CREATE FUNCTION regexp_like(p_text TEXT, p_pattern TEXT) RETURNS INT
BEGIN
    RETURN p_text LIKE REPLACE(p_pattern, '*', '%');
END //

-- A new, empty search under the name.
CREATE PROCEDURE sp_createsearchtable(IN p_name VARCHAR(100))
BEGIN
    DELETE FROM search_results WHERE search_name = p_name;
END //

-- The other search calls turn the '-' of a negative session into '_' before they name the
-- search; DBManager.deleteSearch sends the name as it is, so it is turned here.
CREATE PROCEDURE sp_deletesearchtable(IN p_name VARCHAR(100))
BEGIN
    DELETE FROM search_results WHERE search_name = REPLACE(p_name, '-', '_');
END //

-- Keeps under the name the documents of the node (0: any) that meet the condition; with
-- p_within only those already kept there.
CREATE PROCEDURE sp_runSearch(IN p_name VARCHAR(100), IN p_node_id INT, IN p_where TEXT, IN p_within BIT)
BEGIN
    SET @search_sql = CONCAT('SELECT DISTINCT document_id FROM search_rows WHERE (? = 0 OR parent_id = ?) AND (',
                             COALESCE(NULLIF(TRIM(p_where), ''), '1 = 1'), ')');
    SET @search_name = p_name, @search_node = p_node_id;
    CREATE TEMPORARY TABLE search_hits (document_id BIGINT PRIMARY KEY);
    SET @search_sql = CONCAT('INSERT INTO search_hits ', @search_sql);
    PREPARE found FROM @search_sql;
    EXECUTE found USING @search_node, @search_node;
    DEALLOCATE PREPARE found;
    IF p_within THEN
        DELETE FROM search_results WHERE search_name = p_name AND document_id NOT IN (SELECT document_id FROM search_hits);
    ELSE
        DELETE FROM search_results WHERE search_name = p_name;
        INSERT INTO search_results SELECT p_name, document_id FROM search_hits;
    END IF;
    DROP TEMPORARY TABLE search_hits;
END //

CREATE FUNCTION fn_searchWhere(p_doctype TEXT, p_creator TEXT, p_created_from TEXT, p_created_to TEXT,
        p_modified_from TEXT, p_modified_to TEXT, p_description TEXT, p_name TEXT, p_index TEXT, p_deleted BIT,
        p_doctype_index TEXT, p_task TEXT, p_page TEXT) RETURNS TEXT
BEGIN
    RETURN CONCAT_WS(' AND ', CONCAT('isdeleted = ', p_deleted + 0), NULLIF(p_doctype, ''), NULLIF(p_creator, ''),
                     NULLIF(p_created_from, ''), NULLIF(p_created_to, ''), NULLIF(p_modified_from, ''),
                     NULLIF(p_modified_to, ''), NULLIF(p_description, ''), NULLIF(p_name, ''), NULLIF(p_index, ''),
                     NULLIF(p_doctype_index, ''), NULLIF(p_task, ''), NULLIF(p_page, ''));
END //

CREATE PROCEDURE sp_search(IN p_node_id INT, IN p_doctype TEXT, IN p_creator TEXT, IN p_created_from TEXT,
        IN p_created_to TEXT, IN p_modified_from TEXT, IN p_modified_to TEXT, IN p_description TEXT, IN p_name TEXT,
        IN p_index TEXT, IN p_deleted BIT, IN p_doctype_index TEXT, IN p_task TEXT, IN p_search VARCHAR(100),
        OUT p_found BOOLEAN, IN p_user_id INT, IN p_page TEXT, IN p_user_type INT, IN p_group_type INT)
BEGIN
    CALL sp_runSearch(p_search, p_node_id, fn_searchWhere(p_doctype, p_creator, p_created_from, p_created_to,
        p_modified_from, p_modified_to, p_description, p_name, p_index, p_deleted, p_doctype_index, p_task, p_page), 0);
    SET p_found = EXISTS (SELECT 1 FROM search_results WHERE search_name = p_search);
END //

CREATE PROCEDURE sp_searchwithinhitlist(IN p_node_id INT, IN p_doctype TEXT, IN p_creator TEXT, IN p_created_from TEXT,
        IN p_created_to TEXT, IN p_modified_from TEXT, IN p_modified_to TEXT, IN p_description TEXT, IN p_name TEXT,
        IN p_index TEXT, IN p_deleted BIT, IN p_doctype_index TEXT, IN p_task TEXT, IN p_page TEXT, IN p_search VARCHAR(100))
BEGIN
    CALL sp_runSearch(p_search, p_node_id, fn_searchWhere(p_doctype, p_creator, p_created_from, p_created_to,
        p_modified_from, p_modified_to, p_description, p_name, p_index, p_deleted, p_doctype_index, p_task, p_page), 1);
END //

-- p_deleted: 1 searches the deleted documents, 0 the others.
CREATE PROCEDURE sp_searchV4(IN p_user_id INT, IN p_node_id INT, IN p_search VARCHAR(100), IN p_where TEXT,
        IN p_deleted INT, OUT p_found BOOLEAN)
BEGIN
    CALL sp_runSearch(p_search, p_node_id, CONCAT_WS(' AND ', CONCAT('isdeleted = ', IF(p_deleted = 1, 1, 0)),
                                                     NULLIF(p_where, '')), 0);
    SET p_found = EXISTS (SELECT 1 FROM search_results WHERE search_name = p_search);
END //

CREATE PROCEDURE sp_getresCount(IN p_search VARCHAR(100), OUT p_count INT)
BEGIN
    SET p_count = (SELECT COUNT(*) FROM search_results WHERE search_name = p_search);
END //

-- A page (20) of a search's hits in document order, after p_after and before p_before; p_last
-- takes it from the end. Documents the user can't view are left out unless p_unreachable.
CREATE PROCEDURE sp_searchPage(IN p_search VARCHAR(100), IN p_user_id INT, IN p_unreachable BIT,
        IN p_after BIGINT, IN p_before BIGINT, IN p_last BIT)
BEGIN
    SELECT * FROM (
        SELECT r.document_id, r.description, r.doctype_id, r.creator_id, r.create_date, r.modification_date, r.parent_id,
               r.isdeleted, r.isopened, r.openedby AS opendby, r.document_name, r.pages,
               fn_getUserRole(r.document_id, 2, p_user_id) AS role, r.ttl, r.ttlaction_id, r.doc_size, r.doctype_name,
               SUBSTRING_INDEX(dbo.sp_getFolderPath('', r.parent_id, '/'), '|', -1) AS folder_path
            FROM search_results s JOIN doc_rows r ON r.document_id = s.document_id
            WHERE s.search_name = p_search AND r.document_id > p_after AND r.document_id < p_before
            AND (p_unreachable OR fn_canView(r.document_id, 2, p_user_id))
            ORDER BY IF(p_last, -r.document_id, r.document_id) LIMIT 20) page
        ORDER BY document_id;
END //

CREATE PROCEDURE sp_getsearchFirstPage(IN p_search VARCHAR(100), IN p_user_id INT, IN p_unreachable BIT)
BEGIN
    CALL sp_searchPage(p_search, p_user_id, p_unreachable, 0, 9223372036854775807, 0);
END //

CREATE PROCEDURE sp_getsearchNextPage(IN p_search VARCHAR(100), IN p_document_id BIGINT, IN p_user_id INT,
                                      IN p_unreachable BIT)
BEGIN
    CALL sp_searchPage(p_search, p_user_id, p_unreachable, p_document_id, 9223372036854775807, 0);
END //

CREATE PROCEDURE sp_getsearchPrevPage(IN p_search VARCHAR(100), IN p_document_id BIGINT, IN p_user_id INT,
                                      IN p_unreachable BIT)
BEGIN
    CALL sp_searchPage(p_search, p_user_id, p_unreachable, 0, p_document_id, 1);
END //

CREATE PROCEDURE sp_getsearchLastPage(IN p_search VARCHAR(100), IN p_user_id INT, IN p_unreachable BIT)
BEGIN
    CALL sp_searchPage(p_search, p_user_id, p_unreachable, 0, 9223372036854775807, 1);
END //

DELIMITER ;

-- The page-description condition reads the page's bytes as text through Oracle's
-- utl_raw.cast_to_varchar2; the database utl_raw holds it.
USE utl_raw;
CREATE FUNCTION cast_to_varchar2(p_raw LONGBLOB) RETURNS LONGTEXT RETURN CONVERT(p_raw USING utf8mb4);
USE inas;
