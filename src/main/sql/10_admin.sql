-- Administration: the operation log and its pages, its settings, audit and activity reports,
-- and what MariaDB can tell of the database's size.
DELIMITER //

CREATE PROCEDURE sp_GetOperations()
BEGIN
    SELECT log + 0 AS log, op_id, op_name, parameters FROM operations ORDER BY op_id;
END //

-- One entry of the log (MSSQLManager.deleteLog(int)), or with NULL the whole log (DBManager's
-- deleteLog and clearLogFile, which had no argument: MariaDB has no parameter defaults).
CREATE PROCEDURE sp_DeleteLog(IN p_log_id INT)
BEGIN
    DELETE FROM operation_log WHERE p_log_id IS NULL OR log_id = p_log_id;
END //

-- A page of the log (20 entries, newest first) of the entries that match: operation and user
-- ids (-1 for any), texts contained in the parameters and hosts, dates from and to
-- (dd-MM-yyyy HH:mm:ss, empty for open).
CREATE PROCEDURE sp_logPage(IN p_op_id INT, IN p_param VARCHAR(1000), IN p_user_id INT, IN p_user_host VARCHAR(255),
        IN p_server_host VARCHAR(255), IN p_from VARCHAR(30), IN p_to VARCHAR(30), IN p_page INT)
BEGIN
    DECLARE skip INT DEFAULT (GREATEST(p_page, 1) - 1) * 20;
    SELECT l.log_id, l.log_date, l.op_id, o.op_name AS operationName, l.parameters AS PARAMETERS,
           l.servermachine AS SERVERMACHINE, u.user_name AS userName, l.user_id, l.done + 0 AS done, l.userhost AS USERHOST
        FROM operation_log l LEFT JOIN operations o ON o.op_id = l.op_id LEFT JOIN users u ON u.user_id = l.user_id
        WHERE (p_op_id < 0 OR l.op_id = p_op_id) AND (p_user_id < 0 OR l.user_id = p_user_id)
        AND (p_param IS NULL OR l.parameters LIKE CONCAT('%', p_param, '%'))
        AND (p_user_host IS NULL OR l.userhost LIKE CONCAT('%', p_user_host, '%'))
        AND (p_server_host IS NULL OR l.servermachine LIKE CONCAT('%', p_server_host, '%'))
        AND (p_from IS NULL OR p_from = '' OR l.log_date >= STR_TO_DATE(p_from, '%d-%m-%Y %H:%i:%s'))
        AND (p_to IS NULL OR p_to = '' OR l.log_date <= STR_TO_DATE(p_to, '%d-%m-%Y %H:%i:%s'))
        ORDER BY l.log_id DESC LIMIT skip, 20;
END //

CREATE PROCEDURE sp_getLogFirstPage(IN p_op_id INT, IN p_param VARCHAR(1000), IN p_user_id INT, IN p_user_host VARCHAR(255),
        IN p_server_host VARCHAR(255), IN p_from VARCHAR(30), IN p_to VARCHAR(30), IN p_page INT)
BEGIN
    CALL sp_logPage(p_op_id, p_param, p_user_id, p_user_host, p_server_host, p_from, p_to, 1);
END //

CREATE PROCEDURE sp_GetLogNextPage(IN p_op_id INT, IN p_param VARCHAR(1000), IN p_user_id INT, IN p_user_host VARCHAR(255),
        IN p_server_host VARCHAR(255), IN p_from VARCHAR(30), IN p_to VARCHAR(30), IN p_page INT)
BEGIN
    CALL sp_logPage(p_op_id, p_param, p_user_id, p_user_host, p_server_host, p_from, p_to, p_page + 1);
END //

CREATE PROCEDURE sp_GetLogPreviousPage(IN p_op_id INT, IN p_param VARCHAR(1000), IN p_user_id INT, IN p_user_host VARCHAR(255),
        IN p_server_host VARCHAR(255), IN p_from VARCHAR(30), IN p_to VARCHAR(30), IN p_page INT)
BEGIN
    CALL sp_logPage(p_op_id, p_param, p_user_id, p_user_host, p_server_host, p_from, p_to, p_page - 1);
END //

CREATE PROCEDURE sp_GetLogLastPage(IN p_op_id INT, IN p_param VARCHAR(1000), IN p_user_id INT, IN p_user_host VARCHAR(255),
        IN p_server_host VARCHAR(255), IN p_from VARCHAR(30), IN p_to VARCHAR(30), IN p_page_count INT)
BEGIN
    CALL sp_logPage(p_op_id, p_param, p_user_id, p_user_host, p_server_host, p_from, p_to, p_page_count);
END //

-- The log entries that match lists of server machines, user names, user hosts and operation
-- names (comma-separated; empty for any), fall before p_before and after p_after
-- (dd-MM-yyyy HH:mm:ss; empty for open) and are done (1), not done (0) or either (other); the
-- count is given back too.
CREATE PROCEDURE sp_GetLog(IN p_servers TEXT, IN p_users TEXT, IN p_hosts TEXT, IN p_before VARCHAR(30),
        IN p_after VARCHAR(30), IN p_operations TEXT, IN p_done INT, OUT p_count INT)
BEGIN
    CREATE TEMPORARY TABLE log_found AS
        SELECT l.log_id AS LOG_ID, l.log_date AS LOG_DATE, l.op_id AS OP_ID, o.op_name AS Op_Name, l.parameters AS PARAMETERS,
               l.userhost AS USERHOST, l.servermachine AS SERVERMACHINE, l.user_id AS USER_ID, u.user_name AS User_Name,
               l.done + 0 AS DONE, l.oldversion AS OLDVERSION, l.newversion AS NEWVERSION, d.document_name AS DOCUMENT_NAME
            FROM operation_log l LEFT JOIN operations o ON o.op_id = l.op_id LEFT JOIN users u ON u.user_id = l.user_id
            LEFT JOIN documents d ON d.document_id = l.document_id
            WHERE (p_servers IS NULL OR p_servers = '' OR FIND_IN_SET(l.servermachine, p_servers) > 0)
            AND (p_users IS NULL OR p_users = '' OR FIND_IN_SET(u.user_name, p_users) > 0)
            AND (p_hosts IS NULL OR p_hosts = '' OR FIND_IN_SET(l.userhost, p_hosts) > 0)
            AND (p_operations IS NULL OR p_operations = '' OR FIND_IN_SET(o.op_name, p_operations) > 0)
            AND (p_before IS NULL OR p_before = '' OR l.log_date <= STR_TO_DATE(p_before, '%d-%m-%Y %H:%i:%s'))
            AND (p_after IS NULL OR p_after = '' OR l.log_date >= STR_TO_DATE(p_after, '%d-%m-%Y %H:%i:%s'))
            AND (p_done NOT IN (0, 1) OR l.done = p_done);
    SET p_count = (SELECT COUNT(*) FROM log_found);
    SELECT * FROM log_found ORDER BY LOG_ID;
    DROP TEMPORARY TABLE log_found;
END //

CREATE PROCEDURE sp_GetParamaters()
BEGIN
    SELECT paramater_name, paramater_id, paramater_value FROM paramaters ORDER BY paramater_id;
END //

-- Every setting back to its default.
CREATE PROCEDURE sp_initParamaters()
BEGIN
    UPDATE paramaters SET paramater_value = default_value;
END //

-- An operation done on a document, logged as done.
CREATE PROCEDURE sp_audit(IN p_op_id INT, IN p_user_id BIGINT, IN p_document_id BIGINT, IN p_user_host VARCHAR(255),
        IN p_server VARCHAR(255), IN p_params TEXT)
BEGIN
    INSERT INTO operation_log (op_id, parameters, user_id, userhost, servermachine, done, document_id, newversion)
        VALUES (p_op_id, p_params, p_user_id, p_user_host, p_server, 1, p_document_id,
                (SELECT CONCAT(user_version, '.', user_revision) FROM documents WHERE document_id = p_document_id));
END //

-- The documents a user worked on between two dates (dd-MM-yyyy HH:mm:ss, empty for open).
CREATE PROCEDURE rpt_getuseractivity(IN p_user_id INT, IN p_from VARCHAR(30), IN p_to VARCHAR(30))
BEGIN
    SELECT l.log_date AS OP_DATE, d.document_name AS DOCUMENT_NAME, o.op_name AS OPERATION, l.userhost AS USER_HOST,
           l.oldversion AS OLD_VERSION, l.newversion AS NEW_VERSION
        FROM operation_log l JOIN documents d ON d.document_id = l.document_id LEFT JOIN operations o ON o.op_id = l.op_id
        WHERE l.user_id = p_user_id
        AND (p_from IS NULL OR p_from = '' OR l.log_date >= STR_TO_DATE(p_from, '%d-%m-%Y %H:%i:%s'))
        AND (p_to IS NULL OR p_to = '' OR l.log_date <= STR_TO_DATE(p_to, '%d-%m-%Y %H:%i:%s'))
        ORDER BY l.log_id;
END //

CREATE PROCEDURE rpt_getDocumentHistory(IN p_document_name VARCHAR(255), IN p_from VARCHAR(30), IN p_to VARCHAR(30))
BEGIN
    SELECT l.log_date AS OP_DATE, d.document_name AS DOCUMENT_NAME, u.user_name AS USER_NAME, o.op_name AS OPERATION,
           l.userhost AS USER_HOST, l.oldversion AS OLD_VERSION, l.newversion AS NEW_VERSION
        FROM operation_log l JOIN documents d ON d.document_id = l.document_id LEFT JOIN operations o ON o.op_id = l.op_id
        LEFT JOIN users u ON u.user_id = l.user_id
        WHERE d.document_name = p_document_name
        AND (p_from IS NULL OR p_from = '' OR l.log_date >= STR_TO_DATE(p_from, '%d-%m-%Y %H:%i:%s'))
        AND (p_to IS NULL OR p_to = '' OR l.log_date <= STR_TO_DATE(p_to, '%d-%m-%Y %H:%i:%s'))
        ORDER BY l.log_id;
END //

-- The pages a user (or every user, with -1) stored between two dates.
CREATE PROCEDURE rpt_getUserProductivity(IN p_user_id INT, IN p_from VARCHAR(30), IN p_to VARCHAR(30))
BEGIN
    SELECT u.user_name, SUM(s.pages) AS PAGESCOUNT FROM storages s JOIN users u ON u.user_id = s.modifier_id
        WHERE (p_user_id < 0 OR s.modifier_id = p_user_id)
        AND (p_from IS NULL OR p_from = '' OR s.modification_date >= STR_TO_DATE(p_from, '%d-%m-%Y %H:%i:%s'))
        AND (p_to IS NULL OR p_to = '' OR s.modification_date <= STR_TO_DATE(p_to, '%d-%m-%Y %H:%i:%s'))
        GROUP BY u.user_name ORDER BY u.user_name;
END //

CREATE PROCEDURE sp_getTablesNames()
BEGIN
    SELECT table_name FROM information_schema.tables WHERE table_schema = DATABASE() ORDER BY table_name;
END //

-- Each table stands for a data file.
CREATE PROCEDURE sp_FreeSpaceWithinDataFiles()
BEGIN
    SELECT table_name AS FILE_NAME, ROUND((data_length + index_length + data_free) / 1048576, 2) AS ALLOCATED_MB,
           ROUND((data_length + index_length) / 1048576, 2) AS USED_MB, ROUND(data_free / 1048576, 2) AS FREE_SPACE_MB
        FROM information_schema.tables WHERE table_schema = DATABASE() ORDER BY table_name;
END //

-- A table's fill in InnoDB pages: allocated, empty (free) and used up to its high-water mark.
CREATE PROCEDURE sp_getHighWaterMark(IN p_table VARCHAR(255))
BEGIN
    SELECT table_schema AS owner, table_name, table_rows AS num_rows, avg_row_length AS avg_row_len,
           ROUND(data_free / GREATEST(1, (data_length + index_length + data_free) / @@innodb_page_size)) AS avg_space,
           (data_length + index_length + data_free) DIV @@innodb_page_size AS alcblks,
           data_free DIV @@innodb_page_size AS empty_blocks, (data_length + index_length) DIV @@innodb_page_size AS hgwtr
        FROM information_schema.tables WHERE table_schema = DATABASE() AND table_name = p_table;
END //

-- Each table's own InnoDB tablespace: its file, size and free space; such a file has no upper bound.
CREATE PROCEDURE sp_FreeSpaceWithinTableSpaces()
BEGIN
    SELECT s.name AS tablespace_name, s.filename AS FILE_NAME, ROUND(s.file_size / 1048576, 2) AS MBYTE,
           ROUND(t.data_free / 1048576, 2) AS MBFREE, NULL AS MB_MAX
        FROM information_schema.innodb_sys_tablespaces s JOIN information_schema.tables t
            ON s.name = CONCAT(t.table_schema, '/', t.table_name)
        WHERE t.table_schema = DATABASE() ORDER BY s.name;
END //

-- Tables and indexes as segments: their average size and InnoDB extents (64 pages, grown one at a time).
CREATE PROCEDURE sp_getCheckingStorage()
BEGIN
    SELECT 'TABLE' AS segment_type, ROUND(AVG(data_length)) AS averageSegmSize, 64 * @@innodb_page_size AS nextExtent,
           0 AS pct_increase, SUM(CEIL(data_length / (64 * @@innodb_page_size))) AS currentExtents,
           NULL AS maximumExtents, COUNT(*) AS `total#`
        FROM information_schema.tables WHERE table_schema = DATABASE() AND table_type = 'BASE TABLE'
    UNION ALL
    SELECT 'INDEX', ROUND(AVG(index_length)), 64 * @@innodb_page_size, 0,
           SUM(CEIL(index_length / (64 * @@innodb_page_size))), NULL, COUNT(*)
        FROM information_schema.tables WHERE table_schema = DATABASE() AND table_type = 'BASE TABLE';
END //

-- Views that no longer work (a table or column they use is gone): their comment says so.
CREATE PROCEDURE sp_GetInvalidObjects()
BEGIN
    SELECT table_schema AS OWNER, table_name AS OBJECT_NAME, NULL AS SUBOBJECT_NAME, NULL AS OBJECT_ID,
           NULL AS DATA_OBJECT_ID, 'VIEW' AS OBJECT_TYPE, create_time AS CREATED, update_time AS LAST_DDL_TIME,
           NULL AS `TIMESTAMP`, 'INVALID' AS STATUS, 'N' AS `TEMPORARY`, 'N' AS `GENERATED`, 'N' AS SECONDARY
        FROM information_schema.tables WHERE table_schema = DATABASE() AND table_type = 'VIEW'
        AND table_comment <> 'VIEW' ORDER BY table_name;
END //

-- How much stored content each month added.
CREATE PROCEDURE sp_GetDBGrowthPerMonth()
BEGIN
    SELECT DATE_FORMAT(s.modification_date, '%Y-%m') AS perMonth,
           ROUND(SUM((SELECT COALESCE(SUM(LENGTH(c.data)), 0) FROM storage_chunks c WHERE c.storage_id = s.storage_id)) / 1048576, 3) AS growthInMeg
        FROM storages s GROUP BY perMonth ORDER BY perMonth;
END //

DELIMITER ;

USE dbo;
DELIMITER //
CREATE FUNCTION sp_GetPageCount() RETURNS INT
BEGIN
    RETURN CEIL((SELECT COUNT(*) FROM inas.operation_log) / 20);
END //

-- The value of a setting is changed; 1 when there is such a setting.
CREATE PROCEDURE sp_UpdateParamaters(IN p_name VARCHAR(100), IN p_value VARCHAR(1000), OUT p_done INT)
BEGIN
    UPDATE inas.paramaters SET paramater_value = p_value WHERE paramater_name = p_name;
    SET p_done = ROW_COUNT();
END //

CREATE PROCEDURE sp_saveAsDefaultParamaters(IN p_name VARCHAR(100), IN p_value VARCHAR(1000), OUT p_done INT)
BEGIN
    UPDATE inas.paramaters SET paramater_value = p_value, default_value = p_value WHERE paramater_name = p_name;
    SET p_done = ROW_COUNT();
END //

CREATE PROCEDURE sp_RestoreDefaultParamaters(OUT p_done INT)
BEGIN
    UPDATE inas.paramaters SET paramater_value = default_value;
    SET p_done = ROW_COUNT();
END //
DELIMITER ;
USE inas;
