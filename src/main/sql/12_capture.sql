-- Capture modules.
DELIMITER //

CREATE PROCEDURE sp_AddCaptureWizzard(IN p_name VARCHAR(255), OUT p_capture_id INT)
BEGIN
    INSERT INTO capture_modules (capture_name) VALUES (p_name);
    SET p_capture_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_UpdateCaptureWizzard(IN p_capture_id INT, IN p_name VARCHAR(255))
BEGIN
    UPDATE capture_modules SET capture_name = p_name WHERE capture_id = p_capture_id;
END //

CREATE PROCEDURE sp_DeleteCaptureDocTypes(IN p_capture_id INT)
BEGIN
    DELETE i FROM capture_indexes i JOIN capture_doctypes d ON d.wd_id = i.wd_id WHERE d.capture_id = p_capture_id;
    DELETE FROM capture_doctypes WHERE capture_id = p_capture_id;
END //

CREATE PROCEDURE sp_DeleteCaptureWizzard(IN p_capture_id INT)
BEGIN
    CALL sp_DeleteCaptureDocTypes(p_capture_id);
    DELETE FROM capture_modules WHERE capture_id = p_capture_id;
END //

-- Every module, or the one asked for (-1 for every one).
CREATE PROCEDURE sp_getCaptureWizzard(IN p_capture_id INT)
BEGIN
    SELECT capture_id, capture_name FROM capture_modules WHERE p_capture_id < 0 OR capture_id = p_capture_id
        ORDER BY capture_id;
END //

CREATE PROCEDURE sp_AddCaptureWizzardDocType(IN p_capture_id INT, IN p_doctype_id INT, IN p_order INT, IN p_pages INT,
                                             OUT p_wd_id INT)
BEGIN
    INSERT INTO capture_doctypes (capture_id, doctype_id, doctype_order, pages)
        VALUES (p_capture_id, p_doctype_id, p_order, p_pages);
    SET p_wd_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_UpdateCaptureWizzardDocType(IN p_wd_id INT, IN p_order INT, IN p_pages INT)
BEGIN
    UPDATE capture_doctypes SET doctype_order = p_order, pages = p_pages WHERE wd_id = p_wd_id;
END //

CREATE PROCEDURE sp_DeleteCaptureWizzardDocType(IN p_wd_id INT)
BEGIN
    DELETE FROM capture_indexes WHERE wd_id = p_wd_id;
    DELETE FROM capture_doctypes WHERE wd_id = p_wd_id;
END //

CREATE PROCEDURE sp_GetCaptureWizzardDocTypes(IN p_capture_id INT)
BEGIN
    SELECT d.doctype_id, t.doctype_name, d.pages, d.doctype_order FROM capture_doctypes d
        JOIN doctypes t ON t.doctype_id = d.doctype_id WHERE d.capture_id = p_capture_id ORDER BY d.doctype_order, d.wd_id;
END //

CREATE PROCEDURE sp_AddCaptureWizzardIndex(IN p_wd_id INT, IN p_index_id BIGINT, IN p_value VARCHAR(1000),
                                           IN p_incremental INT, OUT p_wdi_id INT)
BEGIN
    INSERT INTO capture_indexes (wd_id, index_id, index_value, incremental)
        VALUES (p_wd_id, p_index_id, p_value, p_incremental);
    SET p_wdi_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_UpdateCaptureWizzardIndex(IN p_wdi_id INT, IN p_value VARCHAR(1000), IN p_incremental INT)
BEGIN
    UPDATE capture_indexes SET index_value = p_value, incremental = p_incremental WHERE wdi_id = p_wdi_id;
END //

CREATE PROCEDURE sp_DeleteCaptureWizzardIndex(IN p_wdi_id INT)
BEGIN
    DELETE FROM capture_indexes WHERE wdi_id = p_wdi_id;
END //

-- The indices of a document type in a module, with the value the module gives each.
CREATE PROCEDURE sp_GetCaptureWizzardIndexes(IN p_doctype_id INT, IN p_capture_id INT)
BEGIN
    SELECT c.index_value AS def_Value, i.index_id AS Index_Id, i.index_type AS Index_type, i.index_name,
           i.unique1 + 0 AS unique1, i.nullable + 0 AS nullable, i.constraints1 AS constraints, i.index_order,
           c.wdi_id, d.capture_id, c.incremental
        FROM capture_indexes c JOIN capture_doctypes d ON d.wd_id = c.wd_id JOIN doctype_indices i ON i.index_id = c.index_id
        WHERE d.doctype_id = p_doctype_id AND d.capture_id = p_capture_id ORDER BY i.index_order, c.wdi_id;
END //

DELIMITER ;
