-- Reports: definitions and their fields, headers/footers, page sources, the report procedures
-- and their parameters, reports of a node and of its employees, report roles.
-- The table names are those the server's own SQL uses (REPORT, PAGESOURCE, ...).

CREATE TABLE PAGESOURCE (
    PAGESOURCE_ID INT AUTO_INCREMENT PRIMARY KEY,
    PAGESOURCE_NAME VARCHAR(255) NOT NULL,
    PAGESOURCE_WIDTH VARCHAR(50) NULL,
    PAGESOURCE_HEIGHT VARCHAR(50) NULL,
    PAGESOURCE_ORIENTATION INT NOT NULL DEFAULT 0
);

-- Kind 1 a header, 2 a footer (as the client's JReportHeaderFooterMaster sets it).
CREATE TABLE REPORT_HEADERFOOTER_MASTER (
    RHFM_ID INT AUTO_INCREMENT PRIMARY KEY,
    RHFM_NAME VARCHAR(255) NOT NULL,
    RHFM_BGCOLOR VARCHAR(50) NULL,
    RHFM_KIND INT NOT NULL DEFAULT 0,
    RHFM_BORDER VARCHAR(50) NULL
);

-- A line of a header or footer; POST_ID names the group whose name it shows (post_name).
CREATE TABLE REPORT_HEADERFOOTER_DETAIL (
    RHFD_ID INT AUTO_INCREMENT PRIMARY KEY,
    RHFM_ID INT NOT NULL,
    RHFD_LOCATION INT NOT NULL DEFAULT 0,
    RHFD_FONT VARCHAR(255) NULL,
    RHFD_DESCRIPTION VARCHAR(1000) NULL,
    RHFD_URL VARCHAR(1000) NULL,
    POST_ID INT NOT NULL DEFAULT 0,
    RHFD_ALIGN VARCHAR(50) NULL,
    KEY (RHFM_ID)
);

CREATE TABLE REPORT (
    REPORT_ID INT AUTO_INCREMENT PRIMARY KEY,
    REPORT_NAME VARCHAR(255) NOT NULL,
    REPORT_STOREDPROCEDURE VARCHAR(255) NULL,
    REPORTHEADER_ID INT NOT NULL DEFAULT 0,
    REPORTFOOTER_ID INT NOT NULL DEFAULT 0,
    PAGESOURCE_ID INT NOT NULL DEFAULT 0,
    REPEAT_HEADER INT NOT NULL DEFAULT 0,
    REPEAT_FOOTER INT NOT NULL DEFAULT 0,
    REPEAT_FIELDS INT NOT NULL DEFAULT 0,
    DIR VARCHAR(10) NULL,
    GENERATE_PDF INT NOT NULL DEFAULT 0,
    CREATOR_ID INT NULL
);

CREATE TABLE REPORT_DETAIL (
    REPORTDETAIL_ID INT AUTO_INCREMENT PRIMARY KEY,
    REPORT_ID INT NOT NULL,
    REPORTDETAIL_DISPLAYNAME VARCHAR(255) NULL,
    REPORTDETAIL_ISVISIBLE INT NOT NULL DEFAULT 1,
    REPORTDETAIL_GROUPNAME VARCHAR(255) NULL,
    REPORTDETAIL_WIDTH INT NOT NULL DEFAULT 0,
    REPORTDETAIL_BGCOLOR VARCHAR(50) NULL,
    REPORTDETAIL_DATABGCOLOR VARCHAR(50) NULL,
    REPORTDETAIL_FONT VARCHAR(255) NULL,
    REPORTDETAIL_DATAFONT VARCHAR(255) NULL,
    REPORTDETAIL_BORDER VARCHAR(50) NULL,
    REPORTDETAIL_DATABORDER VARCHAR(50) NULL,
    REPORTDETAIL_ALIGN VARCHAR(50) NULL,
    REPORTDETAIL_DATAALIGN VARCHAR(50) NULL,
    ADD_SUM INT NOT NULL DEFAULT 0,
    KEY (REPORT_ID)
);

-- The parameters of a report procedure, read from the procedure itself the first time they are
-- asked for. PARAM_TYPE as the server binds it: 1 a whole number, 2 a real, 3 text, 4 a date.
CREATE TABLE REPORT_PARAMS (
    PARAM_ID INT AUTO_INCREMENT PRIMARY KEY,
    REPORT_ID INT NOT NULL DEFAULT 0,
    STOREDPROCEDURE VARCHAR(255) NOT NULL,
    PARAM_NAME VARCHAR(255) NOT NULL,
    PARAM_VIRTUALNAME VARCHAR(255) NULL,
    PARAM_DEFAULTVALUE VARCHAR(1000) NULL,
    PARAM_TYPE INT NOT NULL DEFAULT 3,
    PARAM_STATUS INT NOT NULL DEFAULT 1,
    PARAM_POSITION INT NOT NULL DEFAULT 0,
    PARAM_NULLABLE INT NOT NULL DEFAULT 1
);

-- A report's role for a user (PRINC_TYPE 1) or a group (2).
CREATE TABLE REPORT_ROLES (
    REPORT_ID INT NOT NULL,
    PRINC_ID INT NOT NULL,
    PRINC_TYPE INT NOT NULL,
    ROLE INT NOT NULL,
    PRIMARY KEY (REPORT_ID, PRINC_ID, PRINC_TYPE)
);

CREATE TABLE NODE_REPORTS (
    NODE_ID INT NOT NULL,
    REPORT_ID INT NOT NULL,
    PRIMARY KEY (NODE_ID, REPORT_ID)
);

-- The employees (users) of a node who may run one of its reports.
CREATE TABLE REPORT_EMPLOYEES (
    NODE_ID INT NOT NULL,
    REPORT_ID INT NOT NULL,
    EMPLOYEE_ID INT NOT NULL,
    PRIMARY KEY (NODE_ID, REPORT_ID, EMPLOYEE_ID)
);

DELIMITER //

-- The user's role on a report: the highest given to the user or one of the user's groups.
CREATE FUNCTION fn_reportRole(p_report_id INT, p_user_id INT) RETURNS INT
    RETURN COALESCE((SELECT MAX(r.ROLE) FROM REPORT_ROLES r WHERE r.REPORT_ID = p_report_id
        AND ((r.PRINC_TYPE = 1 AND r.PRINC_ID = p_user_id) OR (r.PRINC_TYPE = 2 AND r.PRINC_ID IN
            (SELECT group_id FROM group_users WHERE user_id = p_user_id)))), 0) //

-- Page sources
CREATE PROCEDURE sp_addReportPageSource(IN p_name VARCHAR(255), IN p_width VARCHAR(50), IN p_height VARCHAR(50),
        IN p_orientation INT, OUT p_id INT)
BEGIN
    INSERT INTO PAGESOURCE (PAGESOURCE_NAME, PAGESOURCE_WIDTH, PAGESOURCE_HEIGHT, PAGESOURCE_ORIENTATION)
        VALUES (p_name, p_width, p_height, p_orientation);
    SET p_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_updateReportPageSource(IN p_id INT, IN p_name VARCHAR(255), IN p_width VARCHAR(50),
        IN p_height VARCHAR(50), IN p_orientation INT)
BEGIN
    UPDATE PAGESOURCE SET PAGESOURCE_NAME = p_name, PAGESOURCE_WIDTH = p_width, PAGESOURCE_HEIGHT = p_height,
        PAGESOURCE_ORIENTATION = p_orientation WHERE PAGESOURCE_ID = p_id;
END //

-- CANDELETE: no report uses it.
CREATE PROCEDURE sp_getPageSource()
BEGIN
    SELECT p.*, NOT EXISTS (SELECT 1 FROM REPORT r WHERE r.PAGESOURCE_ID = p.PAGESOURCE_ID) AS CANDELETE
        FROM PAGESOURCE p ORDER BY p.PAGESOURCE_ID;
END //

-- Headers and footers
CREATE PROCEDURE sp_addReportHFMaster(IN p_kind INT, IN p_name VARCHAR(255), IN p_bgcolor VARCHAR(50),
        IN p_border VARCHAR(50), OUT p_id INT)
BEGIN
    INSERT INTO REPORT_HEADERFOOTER_MASTER (RHFM_KIND, RHFM_NAME, RHFM_BGCOLOR, RHFM_BORDER)
        VALUES (p_kind, p_name, p_bgcolor, p_border);
    SET p_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_updateReportHFMaster(IN p_id INT, IN p_name VARCHAR(255), IN p_bgcolor VARCHAR(50),
        IN p_border VARCHAR(50))
BEGIN
    UPDATE REPORT_HEADERFOOTER_MASTER SET RHFM_NAME = p_name, RHFM_BGCOLOR = p_bgcolor, RHFM_BORDER = p_border
        WHERE RHFM_ID = p_id;
END //

CREATE PROCEDURE sp_getAllHeaderFooter()
BEGIN
    SELECT m.*, NOT EXISTS (SELECT 1 FROM REPORT r WHERE m.RHFM_ID IN (r.REPORTHEADER_ID, r.REPORTFOOTER_ID)) AS CANDELETE
        FROM REPORT_HEADERFOOTER_MASTER m ORDER BY m.RHFM_ID;
END //

CREATE PROCEDURE sp_addReportHFDetail(IN p_master_id INT, IN p_location INT, IN p_font VARCHAR(255),
        IN p_description VARCHAR(1000), IN p_url VARCHAR(1000), IN p_post_id INT, IN p_align VARCHAR(50), OUT p_id INT)
BEGIN
    INSERT INTO REPORT_HEADERFOOTER_DETAIL (RHFM_ID, RHFD_LOCATION, RHFD_FONT, RHFD_DESCRIPTION, RHFD_URL, POST_ID, RHFD_ALIGN)
        VALUES (p_master_id, p_location, p_font, p_description, p_url, p_post_id, p_align);
    SET p_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE getReportHFDetail(IN p_master_id INT)
BEGIN
    SELECT d.*, g.group_name AS post_name FROM REPORT_HEADERFOOTER_DETAIL d
        LEFT JOIN dgroups g ON g.group_id = d.POST_ID WHERE d.RHFM_ID = p_master_id ORDER BY d.RHFD_LOCATION, d.RHFD_ID;
END //

-- Reports and their fields
CREATE PROCEDURE sp_addReport(IN p_name VARCHAR(255), IN p_proc VARCHAR(255), IN p_header INT, IN p_footer INT,
        IN p_page_source INT, IN p_repeat_header INT, IN p_repeat_footer INT, IN p_repeat_fields INT,
        IN p_dir VARCHAR(10), IN p_type INT, IN p_user_id INT, OUT p_id INT)
BEGIN
    INSERT INTO REPORT (REPORT_NAME, REPORT_STOREDPROCEDURE, REPORTHEADER_ID, REPORTFOOTER_ID, PAGESOURCE_ID,
            REPEAT_HEADER, REPEAT_FOOTER, REPEAT_FIELDS, DIR, GENERATE_PDF, CREATOR_ID)
        VALUES (p_name, p_proc, p_header, p_footer, p_page_source, p_repeat_header, p_repeat_footer, p_repeat_fields,
            p_dir, p_type, p_user_id);
    SET p_id = LAST_INSERT_ID();
    UPDATE REPORT_PARAMS SET REPORT_ID = p_id WHERE UPPER(STOREDPROCEDURE) = UPPER(p_proc);
END //

CREATE PROCEDURE sp_updateReport(IN p_id INT, IN p_name VARCHAR(255), IN p_proc VARCHAR(255), IN p_header INT,
        IN p_footer INT, IN p_page_source INT, IN p_repeat_header INT, IN p_repeat_footer INT, IN p_repeat_fields INT,
        IN p_dir VARCHAR(10), IN p_type INT)
BEGIN
    UPDATE REPORT SET REPORT_NAME = p_name, REPORT_STOREDPROCEDURE = p_proc, REPORTHEADER_ID = p_header,
        REPORTFOOTER_ID = p_footer, PAGESOURCE_ID = p_page_source, REPEAT_HEADER = p_repeat_header,
        REPEAT_FOOTER = p_repeat_footer, REPEAT_FIELDS = p_repeat_fields, DIR = p_dir, GENERATE_PDF = p_type
        WHERE REPORT_ID = p_id;
END //

CREATE PROCEDURE sp_addReportDetail(IN p_report_id INT, IN p_name VARCHAR(255), IN p_visible INT,
        IN p_group VARCHAR(255), IN p_width INT, IN p_bgcolor VARCHAR(50), IN p_data_bgcolor VARCHAR(50),
        IN p_font VARCHAR(255), IN p_data_font VARCHAR(255), IN p_border VARCHAR(50), IN p_data_border VARCHAR(50),
        IN p_align VARCHAR(50), IN p_data_align VARCHAR(50), IN p_add_sum INT, OUT p_id INT)
BEGIN
    INSERT INTO REPORT_DETAIL (REPORT_ID, REPORTDETAIL_DISPLAYNAME, REPORTDETAIL_ISVISIBLE, REPORTDETAIL_GROUPNAME,
            REPORTDETAIL_WIDTH, REPORTDETAIL_BGCOLOR, REPORTDETAIL_DATABGCOLOR, REPORTDETAIL_FONT, REPORTDETAIL_DATAFONT,
            REPORTDETAIL_BORDER, REPORTDETAIL_DATABORDER, REPORTDETAIL_ALIGN, REPORTDETAIL_DATAALIGN, ADD_SUM)
        VALUES (p_report_id, p_name, p_visible, p_group, p_width, p_bgcolor, p_data_bgcolor, p_font, p_data_font,
            p_border, p_data_border, p_align, p_data_align, p_add_sum);
    SET p_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_updateReportDetail(IN p_id INT, IN p_report_id INT, IN p_name VARCHAR(255), IN p_visible INT,
        IN p_group VARCHAR(255), IN p_width INT, IN p_bgcolor VARCHAR(50), IN p_data_bgcolor VARCHAR(50),
        IN p_font VARCHAR(255), IN p_data_font VARCHAR(255), IN p_border VARCHAR(50), IN p_data_border VARCHAR(50),
        IN p_align VARCHAR(50), IN p_data_align VARCHAR(50), IN p_add_sum INT)
BEGIN
    UPDATE REPORT_DETAIL SET REPORT_ID = p_report_id, REPORTDETAIL_DISPLAYNAME = p_name, REPORTDETAIL_ISVISIBLE = p_visible,
        REPORTDETAIL_GROUPNAME = p_group, REPORTDETAIL_WIDTH = p_width, REPORTDETAIL_BGCOLOR = p_bgcolor,
        REPORTDETAIL_DATABGCOLOR = p_data_bgcolor, REPORTDETAIL_FONT = p_font, REPORTDETAIL_DATAFONT = p_data_font,
        REPORTDETAIL_BORDER = p_border, REPORTDETAIL_DATABORDER = p_data_border, REPORTDETAIL_ALIGN = p_align,
        REPORTDETAIL_DATAALIGN = p_data_align, ADD_SUM = p_add_sum WHERE REPORTDETAIL_ID = p_id;
END //

CREATE PROCEDURE sp_getReports()
BEGIN
    SELECT * FROM REPORT ORDER BY REPORT_ID;
END //

CREATE PROCEDURE sp_getReportByID(IN p_id INT)
BEGIN
    SELECT * FROM REPORT WHERE REPORT_ID = p_id;
END //

CREATE PROCEDURE sp_getReportDetails(IN p_report_id INT)
BEGIN
    SELECT * FROM REPORT_DETAIL WHERE REPORT_ID = p_report_id ORDER BY REPORTDETAIL_ID;
END //

-- The fields a report shows.
CREATE PROCEDURE sp_getReportFields(IN p_report_id INT)
BEGIN
    SELECT *, ADD_SUM AS add_sum FROM REPORT_DETAIL WHERE REPORT_ID = p_report_id AND REPORTDETAIL_ISVISIBLE = 1
        ORDER BY REPORTDETAIL_ID;
END //

CREATE PROCEDURE sp_getAllReports()
BEGIN
    SELECT REPORT_ID, REPORT_NAME, REPORT_STOREDPROCEDURE AS PROCNAME FROM REPORT ORDER BY REPORT_NAME;
END //

-- Report pages: 20 reports whose name holds p_name, in id order, with the user's role.
CREATE PROCEDURE sp_reportsPage(IN p_name VARCHAR(255), IN p_user_id INT, IN p_after INT, IN p_before INT,
        IN p_last BIT)
BEGIN
    SELECT * FROM (SELECT r.*, fn_reportRole(r.REPORT_ID, p_user_id) AS role FROM REPORT r
            WHERE r.REPORT_NAME LIKE CONCAT('%', COALESCE(p_name, ''), '%') AND r.REPORT_ID > p_after
                AND r.REPORT_ID < p_before
            ORDER BY IF(p_last, -r.REPORT_ID, r.REPORT_ID) LIMIT 20) page
        ORDER BY REPORT_ID;
END //

CREATE PROCEDURE sp_getReportsFirstPage(IN p_name VARCHAR(255), IN p_user_id INT)
BEGIN
    CALL sp_reportsPage(p_name, p_user_id, 0, 2147483647, 0);
END //

CREATE PROCEDURE sp_getReportsNextPage(IN p_last_id INT, IN p_name VARCHAR(255), IN p_user_id INT)
BEGIN
    CALL sp_reportsPage(p_name, p_user_id, p_last_id, 2147483647, 0);
END //

CREATE PROCEDURE sp_getReportsPrevPage(IN p_first_id INT, IN p_name VARCHAR(255), IN p_user_id INT)
BEGIN
    CALL sp_reportsPage(p_name, p_user_id, 0, p_first_id, 1);
END //

CREATE PROCEDURE sp_getReportsLastPage(IN p_name VARCHAR(255), IN p_user_id INT)
BEGIN
    CALL sp_reportsPage(p_name, p_user_id, 0, 2147483647, 1);
END //

-- Report procedures: the procedures of this database other than the server's own (sp_...).
CREATE PROCEDURE sp_getReportStoredProcedures()
BEGIN
    SELECT ROUTINE_NAME AS object_name FROM information_schema.ROUTINES
        WHERE ROUTINE_SCHEMA = DATABASE() AND ROUTINE_TYPE = 'PROCEDURE' AND ROUTINE_NAME NOT LIKE 'sp\_%'
            AND ROUTINE_NAME <> 'getReportHFDetail'
        ORDER BY ROUTINE_NAME;
END //

-- The text of a procedure, as SQL Server's sp_helptext gives it.
CREATE PROCEDURE sp_helptext(IN p_name VARCHAR(255))
BEGIN
    SELECT CONCAT('CREATE PROCEDURE ', r.ROUTINE_NAME, '(',
            COALESCE((SELECT GROUP_CONCAT(CONCAT(p.PARAMETER_MODE, ' ', p.PARAMETER_NAME, ' ', p.DTD_IDENTIFIER)
                ORDER BY p.ORDINAL_POSITION SEPARATOR ', ') FROM information_schema.PARAMETERS p
                WHERE p.SPECIFIC_SCHEMA = r.ROUTINE_SCHEMA AND p.SPECIFIC_NAME = r.ROUTINE_NAME), ''),
            ')\n', r.ROUTINE_DEFINITION)
        FROM information_schema.ROUTINES r WHERE r.ROUTINE_SCHEMA = DATABASE() AND r.ROUTINE_NAME = p_name;
END //

CREATE PROCEDURE sp_getProcedureParams(IN p_proc VARCHAR(255))
BEGIN
    IF NOT EXISTS (SELECT 1 FROM REPORT_PARAMS WHERE UPPER(STOREDPROCEDURE) = UPPER(p_proc)) THEN
        INSERT INTO REPORT_PARAMS (STOREDPROCEDURE, PARAM_NAME, PARAM_VIRTUALNAME, PARAM_TYPE, PARAM_POSITION)
            SELECT p_proc, PARAMETER_NAME, PARAMETER_NAME,
                CASE WHEN DATA_TYPE IN ('int', 'bigint', 'smallint', 'tinyint', 'mediumint', 'bit') THEN 1
                     WHEN DATA_TYPE IN ('float', 'double', 'decimal') THEN 2
                     WHEN DATA_TYPE IN ('date', 'datetime', 'timestamp') THEN 4 ELSE 3 END,
                ORDINAL_POSITION - 1
            FROM information_schema.PARAMETERS
            WHERE SPECIFIC_SCHEMA = DATABASE() AND SPECIFIC_NAME = p_proc AND PARAMETER_MODE = 'IN';
    END IF;
    SELECT PARAM_ID AS param_id, PARAM_NAME AS param_name, PARAM_VIRTUALNAME, PARAM_DEFAULTVALUE,
            PARAM_TYPE AS param_type, PARAM_STATUS AS param_status, PARAM_POSITION AS param_position, PARAM_NULLABLE
        FROM REPORT_PARAMS WHERE UPPER(STOREDPROCEDURE) = UPPER(p_proc) ORDER BY PARAM_POSITION;
END //

-- The seven-argument call of updateReportParams (saveProcParams' six-argument call has no
-- caller on the server).
CREATE PROCEDURE sp_updateReportParam(IN p_id INT, IN p_report_id INT, IN p_virtual_name VARCHAR(255),
        IN p_default VARCHAR(1000), IN p_status INT, IN p_nullable INT, IN p_type INT)
BEGIN
    UPDATE REPORT_PARAMS SET REPORT_ID = p_report_id, PARAM_VIRTUALNAME = p_virtual_name,
        PARAM_DEFAULTVALUE = p_default, PARAM_STATUS = p_status, PARAM_NULLABLE = p_nullable, PARAM_TYPE = p_type
        WHERE PARAM_ID = p_id;
END //

CREATE PROCEDURE sp_getReportParams(IN p_report_id INT)
BEGIN
    SELECT p.*, p.STOREDPROCEDURE AS PROCNAME FROM REPORT_PARAMS p JOIN REPORT r ON r.REPORT_ID = p_report_id
        WHERE UPPER(p.STOREDPROCEDURE) = UPPER(r.REPORT_STOREDPROCEDURE) ORDER BY p.PARAM_POSITION;
END //

-- Reports of nodes; p_reports and p_employees are comma-separated ids.
CREATE PROCEDURE sp_getAllNodeReports()
BEGIN
    SELECT n.node_id AS NODE_ID, n.nodename AS NODE_NAME, r.REPORT_ID, r.REPORT_NAME
        FROM NODE_REPORTS nr JOIN nodes n ON n.node_id = nr.NODE_ID JOIN REPORT r ON r.REPORT_ID = nr.REPORT_ID
        ORDER BY n.node_id, r.REPORT_ID;
END //

CREATE PROCEDURE sp_getNodeReports(IN p_node_id INT)
BEGIN
    SELECT n.node_id AS NODE_ID, n.nodename AS NODE_NAME, r.REPORT_ID, r.REPORT_NAME
        FROM NODE_REPORTS nr JOIN nodes n ON n.node_id = nr.NODE_ID JOIN REPORT r ON r.REPORT_ID = nr.REPORT_ID
        WHERE nr.NODE_ID = p_node_id ORDER BY r.REPORT_ID;
END //

CREATE PROCEDURE sp_getNotNodeReports(IN p_node_id INT)
BEGIN
    SELECT REPORT_ID, REPORT_NAME FROM REPORT
        WHERE REPORT_ID NOT IN (SELECT REPORT_ID FROM NODE_REPORTS WHERE NODE_ID = p_node_id) ORDER BY REPORT_ID;
END //

CREATE PROCEDURE sp_updateNodeReports(IN p_node_id INT, IN p_reports VARCHAR(4000))
BEGIN
    DELETE FROM NODE_REPORTS WHERE NODE_ID = p_node_id AND FIND_IN_SET(REPORT_ID, p_reports) = 0;
    DELETE FROM REPORT_EMPLOYEES WHERE NODE_ID = p_node_id AND FIND_IN_SET(REPORT_ID, p_reports) = 0;
    INSERT IGNORE INTO NODE_REPORTS (NODE_ID, REPORT_ID)
        SELECT p_node_id, REPORT_ID FROM REPORT WHERE FIND_IN_SET(REPORT_ID, p_reports) > 0;
END //

-- The node's reports the user may run.
CREATE PROCEDURE sp_getNodeEmployeeReports(IN p_node_id INT, IN p_user_id INT)
BEGIN
    SELECT r.REPORT_ID, r.REPORT_NAME, r.REPORT_STOREDPROCEDURE AS PROCNAME
        FROM REPORT_EMPLOYEES e JOIN REPORT r ON r.REPORT_ID = e.REPORT_ID
        WHERE e.NODE_ID = p_node_id AND e.EMPLOYEE_ID = p_user_id ORDER BY r.REPORT_ID;
END //

CREATE PROCEDURE sp_getAllNodeEmployeeReports()
BEGIN
    SELECT n.node_id AS NODE_ID, n.nodename AS NODE_NAME, u.user_id AS EMPLOYEE_ID, u.user_name AS EMPLOYEE_NAME,
            r.REPORT_ID, r.REPORT_NAME
        FROM REPORT_EMPLOYEES e JOIN nodes n ON n.node_id = e.NODE_ID JOIN users u ON u.user_id = e.EMPLOYEE_ID
            JOIN REPORT r ON r.REPORT_ID = e.REPORT_ID
        ORDER BY n.node_id, r.REPORT_ID, u.user_id;
END //

CREATE PROCEDURE sp_getNodeReportEmployees(IN p_node_id INT, IN p_report_id INT)
BEGIN
    SELECT u.user_id AS EMPLOYEE_ID, u.user_name AS EMPLOYEE_NAME, r.REPORT_ID, r.REPORT_NAME
        FROM REPORT_EMPLOYEES e JOIN users u ON u.user_id = e.EMPLOYEE_ID JOIN REPORT r ON r.REPORT_ID = e.REPORT_ID
        WHERE e.NODE_ID = p_node_id AND e.REPORT_ID = p_report_id ORDER BY u.user_id;
END //

-- The other users, with their role on the node.
CREATE PROCEDURE sp_getNodeNotReportEmployees(IN p_node_id INT, IN p_report_id INT)
BEGIN
    SELECT u.user_id AS EMPLOYEE_ID, u.user_name AS EMPLOYEE_NAME, fn_getUserRole(p_node_id, 1, u.user_id) AS ROLE_VALUE
        FROM users u WHERE u.user_id NOT IN
            (SELECT EMPLOYEE_ID FROM REPORT_EMPLOYEES WHERE NODE_ID = p_node_id AND REPORT_ID = p_report_id)
        ORDER BY u.user_id;
END //

CREATE PROCEDURE sp_updateReportEmployees(IN p_node_id INT, IN p_report_id INT, IN p_employees VARCHAR(4000))
BEGIN
    DELETE FROM REPORT_EMPLOYEES WHERE NODE_ID = p_node_id AND REPORT_ID = p_report_id;
    INSERT INTO REPORT_EMPLOYEES (NODE_ID, REPORT_ID, EMPLOYEE_ID)
        SELECT p_node_id, p_report_id, user_id FROM users WHERE FIND_IN_SET(user_id, p_employees) > 0;
END //

-- Report roles; role 0 takes the role away.
CREATE PROCEDURE sp_AddReportUserRole(IN p_report_id INT, IN p_user_id INT, IN p_role INT)
BEGIN
    DELETE FROM REPORT_ROLES WHERE REPORT_ID = p_report_id AND PRINC_ID = p_user_id AND PRINC_TYPE = 1;
    IF p_role <> 0 THEN
        INSERT INTO REPORT_ROLES VALUES (p_report_id, p_user_id, 1, p_role);
    END IF;
END //

CREATE PROCEDURE sp_AddReportGroupRole(IN p_report_id INT, IN p_group_id INT, IN p_role INT)
BEGIN
    DELETE FROM REPORT_ROLES WHERE REPORT_ID = p_report_id AND PRINC_ID = p_group_id AND PRINC_TYPE = 2;
    IF p_role <> 0 THEN
        INSERT INTO REPORT_ROLES VALUES (p_report_id, p_group_id, 2, p_role);
    END IF;
END //

CREATE PROCEDURE sp_getReportRolePerUsers(IN p_report_id INT)
BEGIN
    SELECT u.user_id, u.user_name, r.ROLE AS role, u.user_level AS userLevel
        FROM REPORT_ROLES r JOIN users u ON u.user_id = r.PRINC_ID
        WHERE r.REPORT_ID = p_report_id AND r.PRINC_TYPE = 1 ORDER BY u.user_id;
END //

CREATE PROCEDURE sp_getReportRolePerGroups(IN p_report_id INT)
BEGIN
    SELECT g.group_id, g.group_name, r.ROLE AS role, g.group_level AS GROUP_Level
        FROM REPORT_ROLES r JOIN dgroups g ON g.group_id = r.PRINC_ID
        WHERE r.REPORT_ID = p_report_id AND r.PRINC_TYPE = 2 ORDER BY g.group_id;
END //

-- The reports whose roles the user hands out: all of them for an administrator, else those the
-- user made.
CREATE PROCEDURE sp_getSecurityReports(IN p_user_id INT)
BEGIN
    SELECT r.REPORT_ID, r.REPORT_NAME, u.user_name AS creator_name
        FROM REPORT r LEFT JOIN users u ON u.user_id = r.CREATOR_ID
        WHERE FN_ISADMIN(p_user_id) = 1 OR r.CREATOR_ID = p_user_id ORDER BY r.REPORT_ID;
END //

-- Reports no one has a role on yet.
CREATE PROCEDURE sp_getUnallocatedReports(IN p_user_id INT)
BEGIN
    SELECT r.REPORT_ID, r.REPORT_NAME, fn_reportRole(r.REPORT_ID, p_user_id) AS role, u.user_name
        FROM REPORT r LEFT JOIN users u ON u.user_id = r.CREATOR_ID
        WHERE NOT EXISTS (SELECT 1 FROM REPORT_ROLES x WHERE x.REPORT_ID = r.REPORT_ID) ORDER BY r.REPORT_ID;
END //

CREATE PROCEDURE sp_getAllocatedReport(IN p_user_id INT, IN p_report_id INT)
BEGIN
    SELECT r.REPORT_ID, r.REPORT_NAME, fn_reportRole(r.REPORT_ID, p_user_id) AS role, u.user_name
        FROM REPORT r LEFT JOIN users u ON u.user_id = r.CREATOR_ID WHERE r.REPORT_ID = p_report_id;
END //

DELIMITER ;

-- A header/footer line is updated through the reports database (ecms_reports) as the server
-- names it; its table is this database's.
USE ecms_reports;
DELIMITER //
CREATE PROCEDURE sp_updateReportHFDetail(IN p_id INT, IN p_location INT, IN p_font VARCHAR(255),
        IN p_description VARCHAR(1000), IN p_url VARCHAR(1000), IN p_post_id INT, IN p_align VARCHAR(50))
BEGIN
    UPDATE inas.REPORT_HEADERFOOTER_DETAIL SET RHFD_LOCATION = p_location, RHFD_FONT = p_font,
        RHFD_DESCRIPTION = p_description, RHFD_URL = p_url, POST_ID = p_post_id, RHFD_ALIGN = p_align
        WHERE RHFD_ID = p_id;
END //
DELIMITER ;
USE inas;
