-- Storage: the versions of a document's content, their chunks and their pages.
DELIMITER //

-- A new version of the document's content by the user. Past p_user_versions versions of that
-- user (and past p_total_versions in all, when it is above 0) the oldest goes; its file is given
-- back so that the server deletes it.
CREATE PROCEDURE sp_createStorage(IN p_document_id BIGINT, IN p_pages INT, IN p_user_id INT,
        IN p_file_path VARCHAR(1000), IN p_user_versions INT, IN p_total_versions INT,
        OUT p_storage_id INT, OUT p_dropped_path VARCHAR(1000), IN p_encrypted INT, IN p_compressed INT)
BEGIN
    DECLARE version INT;
    DECLARE oldest BIGINT;
    SET version = (SELECT COALESCE(MAX(user_version), 0) + 1 FROM storages WHERE document_id = p_document_id);
    INSERT INTO storages (document_id, user_version, pages, modifier_id, file_id, is_encrypted, is_compressed)
        VALUES (p_document_id, version, p_pages, p_user_id, p_file_path, p_encrypted, p_compressed);
    SET p_storage_id = LAST_INSERT_ID();
    UPDATE documents SET version_id = p_storage_id, user_version = version, user_revision = 0, pages = p_pages,
        doc_size = 0, modification_date = NOW() WHERE document_id = p_document_id;
    SET p_dropped_path = NULL;
    IF (p_user_versions > 0 AND (SELECT COUNT(*) FROM storages WHERE document_id = p_document_id
                                 AND modifier_id = p_user_id) > p_user_versions)
       OR (p_total_versions > 0 AND (SELECT COUNT(*) FROM storages WHERE document_id = p_document_id) > p_total_versions) THEN
        SET oldest = (SELECT MIN(storage_id) FROM storages WHERE document_id = p_document_id);
        SET p_dropped_path = (SELECT file_id FROM storages WHERE storage_id = oldest);
        DELETE FROM storage_chunks WHERE storage_id = oldest;
        DELETE FROM storage_details WHERE storage_id = oldest;
        DELETE FROM storages WHERE storage_id = oldest;
    END IF;
END //

-- A chunk of the version's bytes. The client holds the document unreachable while it sends
-- them (setUnReachable); once data has arrived the document is normal again.
CREATE PROCEDURE sp_uploadChunck(IN p_storage_id BIGINT, IN p_offset BIGINT, IN p_data LONGBLOB)
BEGIN
    REPLACE INTO storage_chunks (storage_id, chunk_offset, data) VALUES (p_storage_id, p_offset, p_data);
    UPDATE documents d JOIN storages s ON s.document_id = d.document_id
        SET d.status = 0, d.doc_size = (SELECT SUM(LENGTH(data)) FROM storage_chunks WHERE storage_id = p_storage_id)
        WHERE s.storage_id = p_storage_id AND d.version_id = p_storage_id;
END //

-- The chunk that starts at the offset; none past the end. The client holds the document
-- read-only while it reads (setReadOnly); with the last chunk it is normal again.
CREATE PROCEDURE sp_downloadChunck(IN p_storage_id BIGINT, IN p_offset BIGINT)
BEGIN
    IF NOT EXISTS (SELECT 1 FROM storage_chunks WHERE storage_id = p_storage_id AND chunk_offset > p_offset) THEN
        UPDATE documents d JOIN storages s ON s.document_id = d.document_id SET d.status = 0
            WHERE s.storage_id = p_storage_id AND d.status = 1;
    END IF;
    SELECT data FROM storage_chunks WHERE storage_id = p_storage_id AND chunk_offset = p_offset;
END //

CREATE PROCEDURE sp_checkstorage(IN p_document_id BIGINT, OUT p_count INT)
BEGIN
    SET p_count = (SELECT COUNT(*) FROM storages WHERE document_id = p_document_id);
END //

-- The document's latest version.
CREATE PROCEDURE sp_getStorageID(IN p_document_id BIGINT, IN p_user_id INT, OUT p_storage_id BIGINT)
BEGIN
    SET p_storage_id = COALESCE((SELECT MAX(storage_id) FROM storages WHERE document_id = p_document_id), -1);
END //

CREATE PROCEDURE sp_getFileId(IN p_storage_id BIGINT, OUT p_file_id VARCHAR(1000))
BEGIN
    SET p_file_id = (SELECT file_id FROM storages WHERE storage_id = p_storage_id);
END //

CREATE PROCEDURE sp_getStorageSize(IN p_storage_id BIGINT, IN p_user_id INT, OUT p_size BIGINT)
BEGIN
    SET p_size = COALESCE((SELECT SUM(LENGTH(data)) FROM storage_chunks WHERE storage_id = p_storage_id), 0);
END //

CREATE PROCEDURE sp_getPagesCount(IN p_storage_id BIGINT, OUT p_pages INT)
BEGIN
    SET p_pages = COALESCE((SELECT pages FROM storages WHERE storage_id = p_storage_id), 0);
END //

CREATE PROCEDURE sp_getStorageInfo(IN p_document_id BIGINT, IN p_user_id INT)
BEGIN
    SELECT s.storage_id, s.modification_date, s.modifier_id, s.pages, s.file_id,
           fn_getUserRole(s.document_id, 2, p_user_id) AS role,
           (SELECT COALESCE(SUM(LENGTH(c.data)), 0) FROM storage_chunks c WHERE c.storage_id = s.storage_id) AS doc_size
        FROM storages s WHERE s.document_id = p_document_id ORDER BY s.storage_id;
END //

-- The versions of a document, latest first.
CREATE PROCEDURE sp_getDocumentVersions(IN p_document_id BIGINT)
BEGIN
    SELECT d.document_id, d.description, d.doctype_id, s.modifier_id AS creator_id, s.modification_date AS create_date,
           d.parent_id, d.document_name, s.pages, IF(s.file_id > '', 1, 0) AS save_method, s.file_id AS physical_path,
           s.is_compressed + 0 AS is_compressed, s.is_encrypted + 0 AS is_encrypted, s.storage_id AS version_id,
           s.user_version, s.user_revision, CONCAT(s.user_version, '.', s.user_revision) AS docVersion
        FROM storages s JOIN documents d ON d.document_id = s.document_id
        WHERE s.document_id = p_document_id ORDER BY s.storage_id DESC;
END //

CREATE PROCEDURE sp_deleteStorage(IN p_storage_id BIGINT, OUT p_path VARCHAR(1000), OUT p_compressed INT)
BEGIN
    SELECT file_id, is_compressed + 0 INTO p_path, p_compressed FROM storages WHERE storage_id = p_storage_id;
    DELETE FROM storage_chunks WHERE storage_id = p_storage_id;
    DELETE FROM storages WHERE storage_id = p_storage_id;
END //

CREATE PROCEDURE sp_getStorageDetail(IN p_storage_id BIGINT)
BEGIN
    SELECT page_id, page_name, page_size, storage_id, virtual_name AS virtual_Name
        FROM storage_details WHERE storage_id = p_storage_id ORDER BY page_id;
END //

CREATE PROCEDURE sp_getPageDescription(IN p_page_id INT)
BEGIN
    SELECT description FROM storage_details WHERE page_id = p_page_id;
END //

CREATE PROCEDURE sp_addPageToStorageDetail(IN p_storage_id BIGINT, IN p_name VARCHAR(1000), IN p_description LONGBLOB,
        IN p_size BIGINT, IN p_virtual_name VARCHAR(1000), OUT p_page_id INT)
BEGIN
    INSERT INTO storage_details (storage_id, page_name, description, page_size, virtual_name)
        VALUES (p_storage_id, p_name, p_description, p_size, p_virtual_name);
    SET p_page_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_updateStorageDetail(IN p_page_id BIGINT, IN p_name VARCHAR(1000), IN p_description LONGBLOB,
        IN p_size BIGINT, IN p_virtual_name VARCHAR(1000))
BEGIN
    UPDATE storage_details SET page_name = p_name, description = p_description, page_size = p_size,
        virtual_name = p_virtual_name WHERE page_id = p_page_id;
END //

CREATE PROCEDURE sp_deletePageFromStorageDetail(IN p_page_id BIGINT)
BEGIN
    DELETE FROM storage_details WHERE page_id = p_page_id;
END //

CREATE PROCEDURE sp_deleteStorageDetail(IN p_storage_id BIGINT)
BEGIN
    DELETE FROM storage_details WHERE storage_id = p_storage_id;
END //

DELIMITER ;
