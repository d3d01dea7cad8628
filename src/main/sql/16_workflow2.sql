-- Workflow 2. A workflow's jobs are places (wf2_jobs.wf_job_id) that each name a job; tasks,
-- job users and the starting job of a document type hold that place's id in the workflow-1
-- tables they share with workflow 1 (wf_tasks.job_id, wf_job_users.job_id,
-- wf_doctypes.starting_job_id), so the workflow-1 procedures the server also calls in this mode
-- act on the same rows. A job is followed by the job whose job_order is its the_job_order; an end
-- job has none.

CREATE TABLE wf2_jobs (
    wf_job_id INT AUTO_INCREMENT PRIMARY KEY,
    wf_id INT NOT NULL,
    job_id INT NOT NULL,
    duration INT NOT NULL DEFAULT 0,
    accum_amount INT NOT NULL DEFAULT 0,
    accum_time INT NOT NULL DEFAULT 0,
    job_order INT NOT NULL DEFAULT 0,
    the_job_order INT NOT NULL DEFAULT 0,
    end_job INT NOT NULL DEFAULT 0,
    sp_id INT NOT NULL DEFAULT 0,
    constraint_id INT NOT NULL DEFAULT 0,
    KEY (wf_id)
);

CREATE TABLE wf2_job_groups (
    wf_job_id INT NOT NULL,
    group_id INT NOT NULL,
    PRIMARY KEY (wf_job_id, group_id)
);

-- An index a job shows (role), with the value it sets, or the external parameter it feeds.
CREATE TABLE wf2_job_indices (
    jobindex_id INT AUTO_INCREMENT PRIMARY KEY,
    wf_id INT NOT NULL,
    wf_job_id INT NOT NULL,
    index_id BIGINT NOT NULL,
    index_role INT NOT NULL DEFAULT 0,
    duration INT NOT NULL DEFAULT 0,
    index_value VARCHAR(1000) NULL,
    param_id INT NOT NULL DEFAULT 0
);

-- Constraints on index values: who they bind (users or groups), and their parts, each a test on
-- a job index that sends the task to a next job.
CREATE TABLE wf2_constraints (
    constraint_id INT AUTO_INCREMENT PRIMARY KEY,
    constraint_name VARCHAR(255) NULL,
    wf_id INT NOT NULL DEFAULT 0,
    index_id BIGINT NOT NULL DEFAULT 0,
    lessthan INT NOT NULL DEFAULT 0,
    type INT NOT NULL DEFAULT 0
);

CREATE TABLE wf2_constraint_principals (
    constraint_id INT NOT NULL,
    princ_id INT NOT NULL,
    is_group BIT NOT NULL,
    PRIMARY KEY (constraint_id, princ_id, is_group)
);

CREATE TABLE wf2_constraint_parts (
    constraintdet_id INT AUTO_INCREMENT PRIMARY KEY,
    constraint_id INT NOT NULL,
    jobindex_id BIGINT NOT NULL,
    wf_id INT NOT NULL DEFAULT 0,
    nextwf_job_id INT NOT NULL DEFAULT 0,
    value VARCHAR(1000) NULL,
    type INT NOT NULL DEFAULT 0,
    relation INT NOT NULL DEFAULT 0,
    det_order INT NOT NULL DEFAULT 0
);

CREATE TABLE wf2_constraint_rels (
    wf_id INT NOT NULL,
    det1_id INT NOT NULL,
    relation INT NOT NULL,
    det2_id INT NOT NULL,
    nextwf_job_id INT NOT NULL
);

CREATE TABLE wf2_shapes (
    wf_id INT NOT NULL,
    wf_job_id INT NOT NULL,
    x INT NOT NULL,
    y INT NOT NULL
);

CREATE TABLE wf2_xml_shapes (
    wf_id INT NOT NULL,
    wf_job_id INT NOT NULL,
    xml_string MEDIUMTEXT NULL,
    type INT NOT NULL
);

-- External databases, their stored procedures and parameters, that a job calls when a task
-- leaves it.
CREATE TABLE wf2_connections (
    cid INT AUTO_INCREMENT PRIMARY KEY,
    conn VARCHAR(1000) NOT NULL,
    usr VARCHAR(255) NULL,
    pwd VARCHAR(255) NULL
);

CREATE TABLE wf2_sps (
    sp_id INT AUTO_INCREMENT PRIMARY KEY,
    proc_name VARCHAR(255) NOT NULL,
    cid INT NOT NULL
);

CREATE TABLE wf2_sp_params (
    param_id INT AUTO_INCREMENT PRIMARY KEY,
    sp_id INT NOT NULL,
    param_name VARCHAR(255) NOT NULL,
    param_order INT NOT NULL DEFAULT 0,
    param_type INT NOT NULL DEFAULT 0,
    param_default_value VARCHAR(1000) NULL,
    isbound BIT NOT NULL DEFAULT 0,
    bound_value VARCHAR(1000) NULL
);

-- A workflow-2 task as the client reads it (WorkFlow2Task).
CREATE VIEW wf2_task_rows AS
    SELECT t.wftask_id AS task_id, t.wftask_id, t.wf_id, t.document_id, t.user_id, t.status, t.startdate, t.enddate,
           t.prev_user_id, t.pending_order, t.job_id, t.task_number, t.registered, w.wf_description AS wf_Description,
           u.user_name AS user_Name, d.document_name AS document_Name, p.user_name AS prev_user_name,
           COALESCE(ju.user_order, 0) AS user_order, COALESCE(j.end_job, 0) AS isLast,
           jb.job_description AS jobDescription, jb.job_description
        FROM wf_tasks t JOIN workflows w ON w.wf_id = t.wf_id LEFT JOIN users u ON u.user_id = t.user_id
        LEFT JOIN users p ON p.user_id = t.prev_user_id LEFT JOIN documents d ON d.document_id = t.document_id
        LEFT JOIN wf_job_users ju ON ju.wf_id = t.wf_id AND ju.job_id = t.job_id AND ju.user_id = t.user_id
        LEFT JOIN wf2_jobs j ON j.wf_job_id = t.job_id LEFT JOIN jobs jb ON jb.job_id = j.job_id;

-- A document type with its workflow, as the client reads it (WF2DocType).
CREATE VIEW wf2_doctype_rows AS
    SELECT t.doctype_id, t.doctype_name, b.istimed + 0 AS istimed, (t.form_xml IS NOT NULL) AS isformdesignerattached,
           b.wf_id, w.wf_description, 0 AS maxtime, t.folder_id, SUBSTRING_INDEX(dbo.sp_getFolderPath('', t.folder_id, '/'), '|', -1) AS folder_path,
           t.ttl, t.ttlaction, t.mask_id, fn_maskText(t.mask_id) AS mask, b.wf_order, b.starting_job_id
        FROM wf_doctypes b JOIN doctypes t ON t.doctype_id = b.doctype_id JOIN workflows w ON w.wf_id = b.wf_id;

DELIMITER //

-- The place that follows a task's (0 at an end job or with none).
CREATE FUNCTION fn_wf2NextJob(p_task_id INT) RETURNS INT
    RETURN COALESCE((SELECT n.wf_job_id FROM wf_tasks t JOIN wf2_jobs c ON c.wf_job_id = t.job_id
                     JOIN wf2_jobs n ON n.wf_id = c.wf_id AND n.job_order = c.the_job_order
                     WHERE t.wftask_id = p_task_id AND c.end_job = 0 LIMIT 1), 0) //

-- Workflows
CREATE PROCEDURE sp_WF2CreateWorkFlow(IN p_name VARCHAR(255), IN p_clone INT, OUT p_wf_id INT)
BEGIN
    INSERT INTO workflows (wf_description) VALUES (p_name);
    SET p_wf_id = LAST_INSERT_ID();
    -- a copy of another workflow's places, users and groups
    IF p_clone > 0 THEN
        INSERT INTO wf2_jobs (wf_id, job_id, duration, accum_amount, accum_time, job_order, the_job_order, end_job, sp_id, constraint_id)
            SELECT p_wf_id, job_id, duration, accum_amount, accum_time, job_order, the_job_order, end_job, sp_id, constraint_id
            FROM wf2_jobs WHERE wf_id = p_clone ORDER BY wf_job_id;
        INSERT INTO wf_job_users (wf_id, job_id, user_id, user_order, state, sub_user_id)
            SELECT p_wf_id, n.wf_job_id, u.user_id, u.user_order, u.state, u.sub_user_id
            FROM wf_job_users u JOIN wf2_jobs o ON o.wf_job_id = u.job_id AND o.wf_id = p_clone
            JOIN wf2_jobs n ON n.wf_id = p_wf_id AND n.job_order = o.job_order AND n.job_id = o.job_id;
    END IF;
END //

CREATE PROCEDURE sp_WF2GetWorkFlows()
BEGIN
    SELECT wf_id, wf_description FROM workflows ORDER BY wf_id;
END //

CREATE PROCEDURE sp_wf2UpdateWorkFlowName(IN p_wf_id INT, IN p_name VARCHAR(255))
BEGIN
    UPDATE workflows SET wf_description = p_name WHERE wf_id = p_wf_id;
END //

CREATE PROCEDURE sp_WF2CheckWorkFlowIfUsed(IN p_wf_id INT, OUT p_count INT)
BEGIN
    SET p_count = (SELECT COUNT(*) FROM wf_tasks WHERE wf_id = p_wf_id AND status <> 3);
END //

-- A workflow goes with all it holds unless tasks are still in it; their count is given back.
CREATE PROCEDURE sp_wf2deleteworkflow(IN p_wf_id INT, OUT p_count INT)
BEGIN
    SET p_count = (SELECT COUNT(*) FROM wf_tasks WHERE wf_id = p_wf_id AND status <> 3);
    IF p_count = 0 THEN
        DELETE FROM wf_tasks WHERE wf_id = p_wf_id;
        DELETE FROM wf_job_users WHERE wf_id = p_wf_id;
        DELETE FROM wf2_job_groups WHERE wf_job_id IN (SELECT wf_job_id FROM wf2_jobs WHERE wf_id = p_wf_id);
        DELETE FROM wf2_job_indices WHERE wf_id = p_wf_id;
        DELETE FROM wf2_shapes WHERE wf_id = p_wf_id;
        DELETE FROM wf2_xml_shapes WHERE wf_id = p_wf_id;
        DELETE FROM wf2_jobs WHERE wf_id = p_wf_id;
        DELETE FROM wf_doctypes WHERE wf_id = p_wf_id;
        DELETE FROM workflows WHERE wf_id = p_wf_id;
    END IF;
END //

-- Jobs and their places in workflows
CREATE PROCEDURE sp_WF2CreateJob(IN p_name VARCHAR(255), OUT p_job_id INT)
BEGIN
    INSERT INTO jobs (job_description) VALUES (p_name);
    SET p_job_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_wf2getJobs()
BEGIN
    SELECT job_id, job_description AS description FROM jobs ORDER BY job_id;
END //

CREATE PROCEDURE sp_WF2DeleteJob(IN p_job_id INT)
BEGIN
    DELETE FROM jobs WHERE job_id = p_job_id AND NOT EXISTS (SELECT 1 FROM wf2_jobs WHERE job_id = p_job_id);
END //

-- The server's four forms of binding come here with the values they lack as 0.
CREATE PROCEDURE sp_WF2BindJobToWorkFlow(IN p_wf_id INT, IN p_job_id INT, IN p_duration INT, IN p_amount INT,
        IN p_time INT, IN p_job_order INT, IN p_the_job_order INT, IN p_end_job INT, IN p_constraint_id INT,
        OUT p_wf_job_id INT)
BEGIN
    INSERT INTO wf2_jobs (wf_id, job_id, duration, accum_amount, accum_time, job_order, the_job_order, end_job, constraint_id)
        VALUES (p_wf_id, p_job_id, p_duration, p_amount, p_time, p_job_order, p_the_job_order, p_end_job, p_constraint_id);
    SET p_wf_job_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_WF2UnbindJobFromWorkFlow(IN p_wf_id INT, IN p_wf_job_id INT)
BEGIN
    DELETE FROM wf_job_users WHERE wf_id = p_wf_id AND job_id = p_wf_job_id;
    DELETE FROM wf2_job_groups WHERE wf_job_id = p_wf_job_id;
    DELETE FROM wf2_jobs WHERE wf_id = p_wf_id AND wf_job_id = p_wf_job_id;
END //

CREATE PROCEDURE sp_WF2SetJobOrder(IN p_wf_id INT, IN p_wf_job_id INT, IN p_next INT)
BEGIN
    UPDATE wf2_jobs SET the_job_order = p_next WHERE wf_id = p_wf_id AND wf_job_id = p_wf_job_id;
END //

CREATE PROCEDURE sp_wf2GetWorkFlowJobs(IN p_wf_id INT)
BEGIN
    SELECT j.wf_job_id, j.wf_id, j.job_id, j.duration AS DURATION, j.accum_amount, j.accum_time, j.job_order,
           j.the_job_order, j.end_job, j.sp_id, w.wf_description, b.job_description AS description
        FROM wf2_jobs j JOIN workflows w ON w.wf_id = j.wf_id JOIN jobs b ON b.job_id = j.job_id
        WHERE j.wf_id = p_wf_id ORDER BY j.job_order, j.wf_job_id;
END //

CREATE PROCEDURE sp_WF2GetJobWorkFlows(IN p_job_id INT)
BEGIN
    SELECT DISTINCT w.wf_id, w.wf_description FROM wf2_jobs j JOIN workflows w ON w.wf_id = j.wf_id
        WHERE j.job_id = p_job_id ORDER BY w.wf_id;
END //

CREATE PROCEDURE sp_getWfJobName(IN p_wf_job_id INT, OUT p_name VARCHAR(255))
BEGIN
    SET p_name = (SELECT b.job_description FROM wf2_jobs j JOIN jobs b ON b.job_id = j.job_id WHERE j.wf_job_id = p_wf_job_id);
END //

CREATE PROCEDURE SP_WF2GETENDJOB(IN p_wf_id INT)
BEGIN
    SELECT wf_job_id AS job_id, end_job FROM wf2_jobs WHERE wf_id = p_wf_id ORDER BY job_order, wf_job_id;
END //

CREATE PROCEDURE SP_WF2GETTHEJOBORDER(IN p_wf_id INT)
BEGIN
    SELECT wf_job_id AS job_id, the_job_order FROM wf2_jobs WHERE wf_id = p_wf_id ORDER BY job_order, wf_job_id;
END //

-- Shapes of the workflow drawing
CREATE PROCEDURE sp_createWorkflowShape(IN p_wf_id INT, IN p_wf_job_id INT, IN p_x INT, IN p_y INT)
BEGIN
    INSERT INTO wf2_shapes VALUES (p_wf_id, p_wf_job_id, p_x, p_y);
END //

CREATE PROCEDURE sp_resetWorkflowShapes(IN p_wf_id INT)
BEGIN
    DELETE FROM wf2_shapes WHERE wf_id = p_wf_id;
END //

CREATE PROCEDURE sp_getWorkflowShapes(IN p_wf_id INT)
BEGIN
    SELECT wf_job_id, x, y FROM wf2_shapes WHERE wf_id = p_wf_id;
END //

CREATE PROCEDURE sp_createWorkflowXmlShape(IN p_wf_id INT, IN p_wf_job_id INT, IN p_xml MEDIUMTEXT, IN p_type INT)
BEGIN
    INSERT INTO wf2_xml_shapes VALUES (p_wf_id, p_wf_job_id, p_xml, p_type);
END //

CREATE PROCEDURE sp_resetWorkflowXmlShapes(IN p_wf_id INT)
BEGIN
    DELETE FROM wf2_xml_shapes WHERE wf_id = p_wf_id;
END //

CREATE PROCEDURE sp_getWorkflowXmlShapes(IN p_wf_id INT)
BEGIN
    SELECT wf_job_id, xml_string AS xmlString, type FROM wf2_xml_shapes WHERE wf_id = p_wf_id;
END //

-- Users and groups of places
CREATE PROCEDURE sp_WF2BindUserToJob(IN p_wf_id INT, IN p_wf_job_id INT, IN p_user_id INT)
BEGIN
    INSERT IGNORE INTO wf_job_users (wf_id, job_id, user_id, user_order)
        VALUES (p_wf_id, p_wf_job_id, p_user_id,
                (SELECT COALESCE(MAX(user_order), 0) + 1 FROM wf_job_users u WHERE u.wf_id = p_wf_id AND u.job_id = p_wf_job_id));
END //

CREATE PROCEDURE sp_WF2BindUser(IN p_wf_job_id INT, IN p_user_id INT)
BEGIN
    CALL sp_WF2BindUserToJob((SELECT wf_id FROM wf2_jobs WHERE wf_job_id = p_wf_job_id), p_wf_job_id, p_user_id);
END //

CREATE PROCEDURE sp_WF2UnBindUserFromJob(IN p_wf_id INT, IN p_wf_job_id INT, IN p_user_id INT)
BEGIN
    DELETE FROM wf_job_users WHERE wf_id = p_wf_id AND job_id = p_wf_job_id AND user_id = p_user_id;
END //

CREATE PROCEDURE sp_WF2UnbindUsersFromJob(IN p_wf_id INT, IN p_wf_job_id INT)
BEGIN
    DELETE FROM wf_job_users WHERE wf_id = p_wf_id AND job_id = p_wf_job_id;
END //

CREATE PROCEDURE sp_WF2UnbindUser(IN p_wf_id INT, IN p_user_id INT)
BEGIN
    DELETE FROM wf_job_users WHERE wf_id = p_wf_id AND user_id = p_user_id;
END //

CREATE PROCEDURE sp_WF2BindGroup(IN p_wf_job_id INT, IN p_group_id INT)
BEGIN
    INSERT IGNORE INTO wf2_job_groups VALUES (p_wf_job_id, p_group_id);
END //

CREATE PROCEDURE sp_WF2GetUsers(IN p_wf_id INT)
BEGIN
    SELECT DISTINCT u.user_id, u.user_name FROM wf_job_users j JOIN users u ON u.user_id = j.user_id
        WHERE j.wf_id = p_wf_id ORDER BY u.user_id;
END //

CREATE PROCEDURE sp_WF2AdminGetJobUsers(IN p_wf_id INT, IN p_wf_job_id INT)
BEGIN
    SELECT u.user_id, u.user_name FROM wf_job_users j JOIN users u ON u.user_id = j.user_id
        WHERE j.wf_id = p_wf_id AND j.job_id = p_wf_job_id ORDER BY j.user_order;
END //

CREATE PROCEDURE sp_wf2getwfjobusers(IN p_wf_id INT, IN p_wf_job_id INT)
BEGIN
    CALL sp_WF2AdminGetJobUsers(p_wf_id, p_wf_job_id);
END //

CREATE PROCEDURE sp_wf2getwfjobgroups(IN p_wf_id INT, IN p_wf_job_id INT)
BEGIN
    SELECT g.group_id, g.group_name FROM wf2_job_groups j JOIN dgroups g ON g.group_id = j.group_id
        JOIN wf2_jobs p ON p.wf_job_id = j.wf_job_id WHERE p.wf_id = p_wf_id AND j.wf_job_id = p_wf_job_id ORDER BY g.group_id;
END //

-- The place's users and the members of its groups.
CREATE PROCEDURE sp_wf2getwfjoballusers(IN p_wf_id INT, IN p_wf_job_id INT)
BEGIN
    SELECT u.user_id, u.user_name FROM users u WHERE u.user_id IN
            (SELECT user_id FROM wf_job_users WHERE wf_id = p_wf_id AND job_id = p_wf_job_id)
        OR u.user_id IN (SELECT m.user_id FROM wf2_job_groups g JOIN group_users m ON m.group_id = g.group_id
                         WHERE g.wf_job_id = p_wf_job_id)
        ORDER BY u.user_id;
END //

CREATE PROCEDURE sp_WF2SetUserState(IN p_wf_id INT, IN p_user_id INT, IN p_state INT)
BEGIN
    UPDATE wf_job_users SET state = p_state WHERE wf_id = p_wf_id AND user_id = p_user_id;
END //

CREATE PROCEDURE sp_WF2SetUserSub(IN p_wf_id INT, IN p_user_id INT, IN p_sub_id INT)
BEGIN
    UPDATE wf_job_users SET sub_user_id = p_sub_id WHERE wf_id = p_wf_id AND user_id = p_user_id;
END //

CREATE PROCEDURE sp_WF2GetUserActiveSubs(IN p_wf_id INT, IN p_user_id INT)
BEGIN
    SELECT DISTINCT u.user_id, u.user_name, u.role_id FROM wf_job_users j JOIN users u ON u.user_id = j.sub_user_id
        WHERE j.wf_id = p_wf_id AND j.user_id = p_user_id AND j.state <> 1;
END //

-- The workflows a user works in, with the document types that start there.
CREATE PROCEDURE sp_WF2Isuser(IN p_user_id INT)
BEGIN
    SELECT DISTINCT w.wf_id, w.wf_description, b.doctype_id AS docType_id, t.doctype_name AS docType_name,
           b.istimed + 0 AS istimed
        FROM wf_job_users j JOIN workflows w ON w.wf_id = j.wf_id
        LEFT JOIN wf_doctypes b ON b.wf_id = w.wf_id LEFT JOIN doctypes t ON t.doctype_id = b.doctype_id
        WHERE j.user_id = p_user_id ORDER BY w.wf_id;
END //

-- Document types
CREATE PROCEDURE sp_WF2BindDocType(IN p_wf_id INT, IN p_doctype_id INT, IN p_timed BIT, IN p_starting_job INT,
        OUT p_id INT)
BEGIN
    INSERT INTO wf_doctypes (wf_id, doctype_id, istimed, wf_order, starting_job_id)
        VALUES (p_wf_id, p_doctype_id, p_timed,
                (SELECT COALESCE(MAX(wf_order), 0) + 1 FROM wf_doctypes b WHERE b.doctype_id = p_doctype_id), p_starting_job);
    SET p_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_WF2UnbindDocType(IN p_wf_id INT, IN p_doctype_id INT)
BEGIN
    DELETE FROM wf_doctypes WHERE wf_id = p_wf_id AND doctype_id = p_doctype_id;
END //

-- A type's binding to the workflow (the id sp_WF2BindDocType gave): its order and starting job.
CREATE PROCEDURE sp_updateWorkFlow2DocType(IN p_wf_id INT, IN p_dtwf_id INT, IN p_order INT, IN p_starting_job INT)
BEGIN
    UPDATE wf_doctypes SET wf_order = p_order, starting_job_id = p_starting_job WHERE wf_id = p_wf_id AND dtwf_id = p_dtwf_id;
END //

CREATE PROCEDURE sp_WF2GetDocTypes(IN p_wf_id INT, IN p_user_id INT)
BEGIN
    SELECT r.*, r.ttl AS doctype_ttl, r.ttlaction AS doctype_ttlAction, fn_getSecurityRole(r.doctype_id, 1, p_user_id) AS role
        FROM wf2_doctype_rows r WHERE r.wf_id = p_wf_id ORDER BY r.wf_order;
END //

CREATE PROCEDURE sp_WF2GetDocTypeWorkFlows(IN p_doctype_id INT)
BEGIN
    SELECT doctype_id, wf_id, istimed, wf_order, starting_job_id, doctype_name, wf_description
        FROM wf2_doctype_rows WHERE doctype_id = p_doctype_id ORDER BY wf_order;
END //

CREATE PROCEDURE sp_WF2GetAllDoctypes()
BEGIN
    SELECT doctype_id, wf_id, istimed, wf_order, starting_job_id, doctype_name, wf_description
        FROM wf2_doctype_rows ORDER BY wf_id, wf_order;
END //

CREATE PROCEDURE sp_wf2getUnUsedDocTypes()
BEGIN
    CALL sp_wfgetUnUsedDocTypes();
END //

-- The types a user sees: those of the workflows the user works in, with the user's role.
CREATE PROCEDURE sp_getUserDoctypes(IN p_user_id INT)
BEGIN
    SELECT r.*, r.ttlaction AS ttl_action, fn_getSecurityRole(r.doctype_id, 1, p_user_id) AS roleval
        FROM wf2_doctype_rows r WHERE r.wf_id IN (SELECT wf_id FROM wf_job_users WHERE user_id = p_user_id)
        ORDER BY r.doctype_id;
END //

-- The types a user may start a task with: those whose starting job the user works at.
CREATE PROCEDURE sp_getAppUserDoctypes(IN p_user_id INT)
BEGIN
    SELECT r.*, r.ttlaction AS doctype_ttlaction, fn_getSecurityRole(r.doctype_id, 1, p_user_id) AS roleval
        FROM wf2_doctype_rows r WHERE EXISTS (SELECT 1 FROM wf_job_users u WHERE u.wf_id = r.wf_id
                                               AND u.job_id = r.starting_job_id AND u.user_id = p_user_id)
        ORDER BY r.doctype_id;
END //

-- Every type the user may see: id, name, time to live and its action, mask, folder.
CREATE PROCEDURE sp_getalluserdoctypes(IN p_user_id INT)
BEGIN
    SELECT doctype_id, doctype_name, ttl, ttlaction, mask_id, folder_id FROM doctypes
        WHERE FN_ISADMIN(p_user_id) = 1 OR fn_getSecurityRole(doctype_id, 1, p_user_id) > 0 ORDER BY doctype_id;
END //

-- Indices of places
CREATE PROCEDURE sp_WF2bindJobIndex(IN p_wf_id INT, IN p_wf_job_id INT, IN p_index_id BIGINT, IN p_role INT,
        IN p_duration INT, IN p_value VARCHAR(1000), OUT p_id INT)
BEGIN
    INSERT INTO wf2_job_indices (wf_id, wf_job_id, index_id, index_role, duration, index_value)
        VALUES (p_wf_id, p_wf_job_id, p_index_id, p_role, p_duration, p_value);
    SET p_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_wf2getjobindexval(IN p_jobindex_id BIGINT, OUT p_value VARCHAR(1000))
BEGIN
    SET p_value = (SELECT index_value FROM wf2_job_indices WHERE jobindex_id = p_jobindex_id);
END //

CREATE PROCEDURE sp_wf2getwfjobindices(IN p_wf_id INT, IN p_wf_job_id INT)
BEGIN
    SELECT j.jobindex_id, 0 AS wf_doctype_id, j.wf_job_id, j.index_id, j.index_role, j.duration AS DURATION,
           i.index_name, i.index_type, i.unique1, i.nullable, i.constraints1
        FROM wf2_job_indices j JOIN doctype_indices i ON i.index_id = j.index_id
        WHERE j.wf_id = p_wf_id AND j.wf_job_id = p_wf_job_id ORDER BY j.jobindex_id;
END //

-- A place's index feeds the external parameter.
CREATE PROCEDURE sp_wf2bindJobIndexToParam(IN p_wf_job_id INT, IN p_index_id BIGINT, IN p_param_id INT)
BEGIN
    UPDATE wf2_job_indices SET param_id = p_param_id WHERE wf_job_id = p_wf_job_id AND index_id = p_index_id;
END //

-- Constraints
CREATE PROCEDURE Sp_wf2_createconstraint(IN p_wf_id INT, IN p_index_id BIGINT, IN p_lessthan INT, IN p_type INT,
        OUT p_id INT)
BEGIN
    INSERT INTO wf2_constraints (wf_id, index_id, lessthan, type) VALUES (p_wf_id, p_index_id, p_lessthan, p_type);
    SET p_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_createConstraint(IN p_name VARCHAR(255), OUT p_id INT)
BEGIN
    INSERT INTO wf2_constraints (constraint_name) VALUES (p_name);
    SET p_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE Sp_Wf2_BindUserToCons(IN p_constraint_id INT, IN p_princ_id INT, IN p_is_group BIT)
BEGIN
    INSERT IGNORE INTO wf2_constraint_principals VALUES (p_constraint_id, p_princ_id, p_is_group);
END //

CREATE PROCEDURE Sp_Wf2_UnbindUserFromCons(IN p_constraint_id INT)
BEGIN
    DELETE FROM wf2_constraint_principals WHERE constraint_id = p_constraint_id;
END //

CREATE PROCEDURE sp_wf2deleteindexconstratint(IN p_constraint_id INT)
BEGIN
    DELETE FROM wf2_constraint_principals WHERE constraint_id = p_constraint_id;
    DELETE FROM wf2_constraint_parts WHERE constraint_id = p_constraint_id;
    DELETE FROM wf2_constraints WHERE constraint_id = p_constraint_id;
END //

CREATE PROCEDURE Sp_Wf2GetIdxCons(IN p_index_id BIGINT, IN p_wf_id INT)
BEGIN
    SELECT constraint_id, constraint_name FROM wf2_constraints WHERE index_id = p_index_id AND wf_id = p_wf_id;
END //

CREATE PROCEDURE Sp_Wf2GetIdxConsAllUsr(IN p_constraint_id INT)
BEGIN
    SELECT u.user_id, u.user_name, u.role_id, u.active FROM wf2_constraint_principals c JOIN users u ON u.user_id = c.princ_id
        WHERE c.constraint_id = p_constraint_id AND c.is_group = 0 ORDER BY u.user_id;
END //

CREATE PROCEDURE Sp_Wf2GetIdxConsAllGroups(IN p_constraint_id INT)
BEGIN
    SELECT g.group_id, g.group_name, g.role_id, g.group_level FROM wf2_constraint_principals c
        JOIN dgroups g ON g.group_id = c.princ_id WHERE c.constraint_id = p_constraint_id AND c.is_group = 1 ORDER BY g.group_id;
END //

CREATE PROCEDURE sp_createConstraintPart(IN p_constraint_id INT, IN p_jobindex_id BIGINT, IN p_wf_id INT,
        IN p_next INT, IN p_value VARCHAR(1000), IN p_type INT, IN p_relation INT, IN p_order INT, OUT p_id INT)
BEGIN
    INSERT INTO wf2_constraint_parts (constraint_id, jobindex_id, wf_id, nextwf_job_id, value, type, relation, det_order)
        VALUES (p_constraint_id, p_jobindex_id, p_wf_id, p_next, p_value, p_type, p_relation, p_order);
    SET p_id = LAST_INSERT_ID();
END //

-- The constraint on a job index (one row).
CREATE PROCEDURE sp_wf2GetIndexConstraint(IN p_jobindex_id BIGINT)
BEGIN
    SELECT DISTINCT c.constraint_id, c.constraint_name FROM wf2_constraint_parts p
        JOIN wf2_constraints c ON c.constraint_id = p.constraint_id WHERE p.jobindex_id = p_jobindex_id LIMIT 1;
END //

CREATE PROCEDURE sp_wf2GetIndexConstraintParts(IN p_jobindex_id BIGINT)
BEGIN
    SELECT p.constraintdet_id, p.type, p.value AS VALUE, p.relation, p.nextwf_job_id, b.job_description AS nextwf_job,
           i.index_name, i.index_id, p.det_order
        FROM wf2_constraint_parts p LEFT JOIN wf2_job_indices x ON x.jobindex_id = p.jobindex_id
        LEFT JOIN doctype_indices i ON i.index_id = x.index_id LEFT JOIN wf2_jobs n ON n.wf_job_id = p.nextwf_job_id
        LEFT JOIN jobs b ON b.job_id = n.job_id
        WHERE p.jobindex_id = p_jobindex_id ORDER BY p.det_order, p.constraintdet_id;
END //

CREATE PROCEDURE sp_createConstraintDetRel(IN p_wf_id INT, IN p_det1_id INT, IN p_relation INT, IN p_det2_id INT,
        IN p_next INT)
BEGIN
    INSERT INTO wf2_constraint_rels VALUES (p_wf_id, p_det1_id, p_relation, p_det2_id, p_next);
END //

-- A constraint part's order and next place.
CREATE FUNCTION fn_wf2IndexOrder(p_det_id INT) RETURNS INT
    RETURN COALESCE((SELECT det_order FROM wf2_constraint_parts WHERE constraintdet_id = p_det_id), 0) //

CREATE FUNCTION fn_wf2IndexNextJob(p_det_id INT) RETURNS INT
    RETURN COALESCE((SELECT nextwf_job_id FROM wf2_constraint_parts WHERE constraintdet_id = p_det_id), 0) //

CREATE PROCEDURE sp_getWf2ConstraintDetRels(IN p_wf_id INT)
BEGIN
    SELECT det1_id, det2_id, relation, nextwf_job_id FROM wf2_constraint_rels WHERE wf_id = p_wf_id;
END //

-- Forgets the workflow's constraint parts on the job index and their relations.
CREATE PROCEDURE sp_resetWorkFlow2(IN p_wf_id INT, IN p_jobindex_id BIGINT, IN p_constraint_id INT)
BEGIN
    DELETE FROM wf2_constraint_rels WHERE wf_id = p_wf_id AND (det1_id IN
        (SELECT constraintdet_id FROM wf2_constraint_parts WHERE jobindex_id = p_jobindex_id AND constraint_id = p_constraint_id));
    DELETE FROM wf2_constraint_parts WHERE wf_id = p_wf_id AND jobindex_id = p_jobindex_id AND constraint_id = p_constraint_id;
END //

-- External connections, procedures and parameters
CREATE PROCEDURE sp_createConnection(IN p_conn VARCHAR(1000), IN p_user VARCHAR(255), IN p_password VARCHAR(255),
        OUT p_id INT)
BEGIN
    INSERT INTO wf2_connections (conn, usr, pwd) VALUES (p_conn, p_user, p_password);
    SET p_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_createStoredProcedure(IN p_name VARCHAR(255), IN p_cid INT, OUT p_id INT)
BEGIN
    INSERT INTO wf2_sps (proc_name, cid) VALUES (p_name, p_cid);
    SET p_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_createParameter(IN p_name VARCHAR(255), IN p_sp_id INT, IN p_order INT, IN p_type INT,
        IN p_default VARCHAR(1000), IN p_bound BIT, IN p_bound_value VARCHAR(1000), OUT p_id INT)
BEGIN
    INSERT INTO wf2_sp_params (sp_id, param_name, param_order, param_type, param_default_value, isbound, bound_value)
        VALUES (p_sp_id, p_name, p_order, p_type, p_default, p_bound, p_bound_value);
    SET p_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_wf2bindJobToSP(IN p_wf_job_id INT, IN p_sp_id INT)
BEGIN
    UPDATE wf2_jobs SET sp_id = p_sp_id WHERE wf_job_id = p_wf_job_id;
END //

CREATE PROCEDURE sp_wf2GetSPInfo(IN p_wf_job_id INT)
BEGIN
    SELECT s.sp_id, s.cid, s.proc_name, c.usr, c.conn FROM wf2_jobs j JOIN wf2_sps s ON s.sp_id = j.sp_id
        JOIN wf2_connections c ON c.cid = s.cid WHERE j.wf_job_id = p_wf_job_id;
END //

CREATE PROCEDURE sp_wf2GetSPParamInfo(IN p_sp_id INT)
BEGIN
    SELECT param_id, param_name, param_order, param_type, param_default_value, isbound + 0 AS isbound, bound_value
        FROM wf2_sp_params WHERE sp_id = p_sp_id ORDER BY param_order;
END //

-- Tasks
-- A document enters a workflow at its type's starting job (else the first job), held by the user.
CREATE PROCEDURE sp_WF2Checkin(IN p_status INT, IN p_wf_id INT, IN p_user_id INT, IN p_document_id BIGINT,
        OUT p_task_id INT, OUT p_task_number VARCHAR(100))
BEGIN
    INSERT INTO wf_tasks (wf_id, document_id, job_id, user_id, status)
        VALUES (p_wf_id, p_document_id,
                COALESCE((SELECT b.starting_job_id FROM wf_doctypes b JOIN documents d ON d.doctype_id = b.doctype_id
                          WHERE b.wf_id = p_wf_id AND d.document_id = p_document_id AND b.starting_job_id > 0 LIMIT 1),
                         (SELECT wf_job_id FROM wf2_jobs WHERE wf_id = p_wf_id ORDER BY job_order, wf_job_id LIMIT 1), 0),
                p_user_id, p_status);
    SET p_task_id = LAST_INSERT_ID();
    SET p_task_number = CONCAT(p_wf_id, '-', p_task_id);
    UPDATE wf_tasks SET task_number = p_task_number WHERE wftask_id = p_task_id;
END //

CREATE PROCEDURE sp_WF2StepTask(IN p_wf_id INT, IN p_document_id BIGINT, IN p_user_id INT, IN p_prev_user_id INT,
        IN p_wf_job_id INT, IN p_task_number VARCHAR(100))
BEGIN
    CALL sp_WFStepTask(p_wf_id, p_document_id, p_user_id, p_prev_user_id, p_wf_job_id, p_task_number);
END //

-- The user's tasks, of one workflow (0 for all).
CREATE PROCEDURE sp_wf2getUserTasks(IN p_user_id INT, IN p_wf_id INT)
BEGIN
    SELECT * FROM wf2_task_rows WHERE user_id = p_user_id AND status <> 3 AND (p_wf_id = 0 OR wf_id = p_wf_id)
        ORDER BY task_id;
END //

CREATE PROCEDURE sp_wf2getNewTasks(IN p_user_id INT)
BEGIN
    SELECT * FROM wf2_task_rows WHERE user_id = p_user_id AND status <> 3 AND registered = 0 ORDER BY task_id;
END //

CREATE PROCEDURE sp_WF2GetPendingTasks(IN p_wf_job_id INT, IN p_wf_id INT)
BEGIN
    SELECT * FROM wf2_task_rows WHERE wf_id = p_wf_id AND job_id = p_wf_job_id AND user_id = 0 AND status <> 3
        ORDER BY pending_order;
END //

CREATE PROCEDURE sp_WF2GetNewPendingTasks(IN p_pending_order INT, IN p_wf_id INT, IN p_task_id INT)
BEGIN
    SELECT * FROM wf2_task_rows WHERE wf_id = p_wf_id AND user_id = 0 AND status <> 3
        AND pending_order > p_pending_order AND task_id > p_task_id ORDER BY pending_order;
END //

-- The task waits at its place for its users; they are given back.
CREATE PROCEDURE sp_WF2PendTask(IN p_task_id INT)
BEGIN
    CALL sp_WFPendTask(p_task_id);
END //

CREATE PROCEDURE sp_WF2PendAllTasks(IN p_user_id INT)
BEGIN
    CALL sp_WFPendAllTasks(p_user_id);
END //

CREATE PROCEDURE sp_WF2UnPendTask(IN p_task_id INT, IN p_user_id INT)
BEGIN
    CALL sp_WFUnPendTask(p_task_id, p_user_id);
END //

CREATE PROCEDURE sp_WF2RegisterTask(IN p_task_id INT, IN p_user_id INT, IN p_type INT)
BEGIN
    CALL sp_WFRegisterTask(p_task_id, p_user_id, p_type);
END //

CREATE PROCEDURE sp_wf2RegisterTaskInWorkFlow(IN p_task_id INT, IN p_wf_id INT)
BEGIN
    UPDATE wf_tasks SET wf_id = p_wf_id,
        job_id = COALESCE((SELECT wf_job_id FROM wf2_jobs WHERE wf_id = p_wf_id ORDER BY job_order, wf_job_id LIMIT 1), job_id)
        WHERE wftask_id = p_task_id;
END //

CREATE PROCEDURE sp_wf2GetNextWorkFlow(IN p_task_id INT, OUT p_wf_id INT)
BEGIN
    CALL sp_wfGetNextWorkFlow(p_task_id, p_wf_id);
END //

CREATE PROCEDURE sp_WF2GetNextJob(IN p_task_id INT, OUT p_wf_job_id INT)
BEGIN
    SET p_wf_job_id = fn_wf2NextJob(p_task_id);
END //

CREATE PROCEDURE sp_WF2GetNextJobUsers(IN p_task_id INT)
BEGIN
    SELECT j.user_id FROM wf_tasks t JOIN wf_job_users j ON j.wf_id = t.wf_id AND j.job_id = fn_wf2NextJob(t.wftask_id)
        WHERE t.wftask_id = p_task_id AND j.state = 1 ORDER BY j.user_order;
END //

CREATE PROCEDURE sp_WF2GetNextUser(IN p_task_id INT, OUT p_user_id INT)
BEGIN
    CALL sp_WFGetNextUser(p_task_id, p_user_id);
END //

CREATE PROCEDURE sp_WF2GetNextActiveUser(IN p_task_id INT, OUT p_user_id INT)
BEGIN
    CALL sp_WFGetNextActiveUser(p_task_id, p_user_id);
END //

-- The task moves on to the next place, where it waits for that place's users; at an end job it is
-- finished. When the place it leaves calls an external procedure, that call is given back as
-- "connection|user|password|procedure(value,...)", the values being the bound ones or the
-- defaults.
CREATE PROCEDURE sp_WF2SendToNextJob(IN p_task_id INT, IN p_user_id INT, OUT p_sp_info VARCHAR(4000))
BEGIN
    DECLARE next_job INT DEFAULT fn_wf2NextJob(p_task_id);
    SET p_sp_info = (SELECT CONCAT(c.conn, '|', COALESCE(c.usr, ''), '|', COALESCE(c.pwd, ''), '|', s.proc_name, '(',
                            COALESCE((SELECT GROUP_CONCAT(IF(p.isbound, p.bound_value, p.param_default_value)
                                      ORDER BY p.param_order SEPARATOR ',') FROM wf2_sp_params p WHERE p.sp_id = s.sp_id), ''), ')')
                     FROM wf_tasks t JOIN wf2_jobs j ON j.wf_job_id = t.job_id JOIN wf2_sps s ON s.sp_id = j.sp_id
                     JOIN wf2_connections c ON c.cid = s.cid WHERE t.wftask_id = p_task_id);
    IF next_job > 0 THEN
        UPDATE wf_tasks SET job_id = next_job, prev_user_id = IF(user_id > 0, user_id, p_user_id), user_id = 0,
            registered = 0, status = 0,
            pending_order = (SELECT o FROM (SELECT COALESCE(MAX(pending_order), 0) + 1 AS o FROM wf_tasks) m)
            WHERE wftask_id = p_task_id;
    ELSE
        UPDATE wf_tasks SET status = 3, enddate = NOW() WHERE wftask_id = p_task_id;
    END IF;
END //

-- A place with an amount gathers tasks: a task there is synchronizing while fewer than that
-- amount are there (a workflow-1 job gathers none). The server asks under the workflow-1 names
-- in both modes; the workflow-2 names answer the same.
CREATE PROCEDURE sp_wfIsJobSynchronizing(IN p_task_id INT, OUT p_synchronizing BOOLEAN)
BEGIN
    SET p_synchronizing = COALESCE((SELECT j.accum_amount > 0 AND (SELECT COUNT(*) FROM wf_tasks o
                                        WHERE o.job_id = t.job_id AND o.wf_id = t.wf_id AND o.status <> 3) < j.accum_amount
                                    FROM wf_tasks t JOIN wf2_jobs j ON j.wf_job_id = t.job_id AND j.wf_id = t.wf_id
                                    WHERE t.wftask_id = p_task_id), 0);
END //

CREATE PROCEDURE sp_wf2IsJobSynchronizing(IN p_task_id INT, OUT p_synchronizing BOOLEAN)
BEGIN
    CALL sp_wfIsJobSynchronizing(p_task_id, p_synchronizing);
END //

-- The tasks gathered where the task is.
CREATE PROCEDURE sp_wfGetSynchronizingTasks(IN p_task_id INT)
BEGIN
    SELECT o.wftask_id AS task_id FROM wf_tasks t JOIN wf_tasks o ON o.job_id = t.job_id AND o.wf_id = t.wf_id
        WHERE t.wftask_id = p_task_id AND o.status <> 3 ORDER BY o.wftask_id;
END //

-- The tasks gathered where the task is go on together to the next place, as sending on does.
CREATE PROCEDURE sp_wfPopSynchronizedTasks(IN p_task_id INT)
BEGIN
    DECLARE gathered INT DEFAULT 0;
    DECLARE place INT;
    DECLARE wf INT;
    DECLARE sp_info VARCHAR(4000);
    SELECT job_id, wf_id INTO place, wf FROM wf_tasks WHERE wftask_id = p_task_id;
    gather: LOOP
        SET gathered = (SELECT MIN(wftask_id) FROM wf_tasks WHERE job_id = place AND wf_id = wf
                        AND status <> 3 AND wftask_id > gathered);
        IF gathered IS NULL THEN
            LEAVE gather;
        END IF;
        CALL sp_WF2SendToNextJob(gathered, 0, sp_info);
    END LOOP;
END //

CREATE PROCEDURE sp_wf2GetSynchronizingTasks(IN p_task_id INT)
BEGIN
    CALL sp_wfGetSynchronizingTasks(p_task_id);
END //

CREATE PROCEDURE sp_wF2GetPrevUserId(IN p_task_id INT, OUT p_user_id INT)
BEGIN
    CALL sp_wFGetPrevUserId(p_task_id, p_user_id);
END //

CREATE PROCEDURE sp_WF2Return(IN p_task_id INT)
BEGIN
    CALL sp_WFReturn(p_task_id);
END //

CREATE PROCEDURE sp_WF2Report(IN p_task_id INT, IN p_user_id INT, IN p_status INT, IN p_prev_user_id INT)
BEGIN
    CALL sp_WFReport(p_task_id, p_user_id, p_status, p_prev_user_id);
END //

CREATE PROCEDURE sp_WF2BindTaskToUser(IN p_task_id INT, IN p_user_id INT, IN p_prev_user_id INT, IN p_status INT)
BEGIN
    CALL sp_WFReport(p_task_id, p_user_id, p_status, p_prev_user_id);
END //

-- The user gives the task back to its place.
CREATE PROCEDURE sp_wF2RejectTask(IN p_user_id INT, IN p_task_id INT)
BEGIN
    IF (SELECT user_id FROM wf_tasks WHERE wftask_id = p_task_id) = p_user_id THEN
        CALL sp_WFPendTask(p_task_id);
    END IF;
END //

CREATE PROCEDURE sp_wf2SetTaskState(IN p_task_id INT, IN p_user_id INT, IN p_status INT)
BEGIN
    CALL sp_WFSetTaskState(p_task_id, p_user_id, p_status);
END //

-- The place a task is at, and whether a place of the workflow is an end job (1) or not (0).
CREATE FUNCTION fn_wf2TaskJob(p_task_id INT) RETURNS INT
    RETURN COALESCE((SELECT job_id FROM wf_tasks WHERE wftask_id = p_task_id), 0) //

CREATE FUNCTION fn_wf2IsEndJob(p_wf_id INT, p_wf_job_id INT) RETURNS INT
    RETURN COALESCE((SELECT end_job FROM wf2_jobs WHERE wf_id = p_wf_id AND wf_job_id = p_wf_job_id), 0) //

CREATE PROCEDURE sp_wf2GetTaskState(IN p_task_id INT, OUT p_status INT)
BEGIN
    CALL sp_wfGetTaskState(p_task_id, p_status);
END //

DELIMITER ;

-- SQL Server's catalog, as the server's own SQL reads it when it browses a database
-- (getDBTables, getTableColumns, getDBSPs, getSPParams): objects ('U' tables, 'P' procedures)
-- and the columns of a table or the parameters of a procedure, an object's id being the CRC32 of
-- its name in lower case; xtype holds the type's name.
CREATE VIEW sysobjects AS
    SELECT CRC32(LOWER(TABLE_NAME)) AS id, TABLE_NAME AS name, 'U' AS type FROM information_schema.TABLES
        WHERE TABLE_SCHEMA = DATABASE() AND TABLE_TYPE = 'BASE TABLE'
    UNION ALL
    SELECT CRC32(LOWER(ROUTINE_NAME)), ROUTINE_NAME, 'P' FROM information_schema.ROUTINES
        WHERE ROUTINE_SCHEMA = DATABASE() AND ROUTINE_TYPE = 'PROCEDURE';

CREATE VIEW syscolumns AS
    SELECT CRC32(LOWER(TABLE_NAME)) AS id, COLUMN_NAME AS name, ORDINAL_POSITION AS colid, DATA_TYPE AS xtype,
           0 AS isoutparam FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE()
    UNION ALL
    SELECT CRC32(LOWER(SPECIFIC_NAME)), PARAMETER_NAME, ORDINAL_POSITION, DATA_TYPE, PARAMETER_MODE <> 'IN'
        FROM information_schema.PARAMETERS WHERE SPECIFIC_SCHEMA = DATABASE() AND ROUTINE_TYPE = 'PROCEDURE';

CREATE FUNCTION object_id(p_name VARCHAR(255)) RETURNS BIGINT DETERMINISTIC RETURN CRC32(LOWER(p_name));
