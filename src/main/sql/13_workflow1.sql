-- Workflow 1.

-- A task as the client reads it (WorkFlowTask).
CREATE VIEW wf_task_rows AS
    SELECT t.wftask_id, t.wf_id, t.document_id, t.user_id, t.status, t.startdate, t.enddate, t.prev_user_id,
           t.pending_order, w.wf_description AS wf_Description, u.user_name AS user_Name, d.document_name AS document_Name,
           p.user_name AS prev_user_name, COALESCE(ju.user_order, 0) AS user_order,
           NOT EXISTS (SELECT 1 FROM wf_jobs n JOIN wf_jobs c ON c.wf_id = n.wf_id AND c.job_id = t.job_id
                       WHERE n.wf_id = t.wf_id AND n.wfj_order > c.wfj_order) AS isLast,
           t.task_number AS task_Number, t.job_id AS job_Id
        FROM wf_tasks t JOIN workflows w ON w.wf_id = t.wf_id LEFT JOIN users u ON u.user_id = t.user_id
        LEFT JOIN users p ON p.user_id = t.prev_user_id LEFT JOIN documents d ON d.document_id = t.document_id
        LEFT JOIN wf_job_users ju ON ju.wf_id = t.wf_id AND ju.job_id = t.job_id AND ju.user_id = t.user_id;

DELIMITER //

CREATE PROCEDURE sp_WFCreateWorkFlow(IN p_name VARCHAR(255), OUT p_wf_id INT)
BEGIN
    INSERT INTO workflows (wf_description) VALUES (p_name);
    SET p_wf_id = LAST_INSERT_ID();
END //

-- How many tasks a workflow carries.
CREATE PROCEDURE sp_WFCheckWorkFlowIfUsed(IN p_wf_id INT, OUT p_count INT)
BEGIN
    SET p_count = (SELECT COUNT(*) FROM wf_tasks WHERE wf_id = p_wf_id);
END //

-- A workflow goes unless tasks are in it; how many are is given back (0: it went).
CREATE PROCEDURE sp_DeleteWorkFlow(IN p_wf_id INT, OUT p_tasks INT)
BEGIN
    SET p_tasks = (SELECT COUNT(*) FROM wf_tasks WHERE wf_id = p_wf_id);
    IF p_tasks = 0 THEN
        DELETE FROM wf_job_users WHERE wf_id = p_wf_id;
        DELETE FROM wf_jobs WHERE wf_id = p_wf_id;
        DELETE FROM wf_doctypes WHERE wf_id = p_wf_id;
        DELETE FROM workflows WHERE wf_id = p_wf_id;
    END IF;
END //

CREATE PROCEDURE sp_WFGetWorkFlows()
BEGIN
    SELECT wf_id, wf_description FROM workflows ORDER BY wf_id;
END //

CREATE PROCEDURE sp_WFCreateJob(IN p_name VARCHAR(255), OUT p_job_id INT)
BEGIN
    INSERT INTO jobs (job_description) VALUES (p_name);
    SET p_job_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_WFDeleteJob(IN p_job_id INT)
BEGIN
    DELETE FROM wf_job_users WHERE job_id = p_job_id;
    DELETE FROM wf_jobs WHERE job_id = p_job_id;
    DELETE FROM jobs WHERE job_id = p_job_id;
END //

-- A job that tasks are in is kept (0); otherwise it goes (1).
CREATE PROCEDURE sp_deleteJob(IN p_job_id INT, OUT p_deleted INT)
BEGIN
    IF EXISTS (SELECT 1 FROM wf_tasks WHERE job_id = p_job_id) THEN
        SET p_deleted = 0;
    ELSE
        CALL sp_WFDeleteJob(p_job_id);
        SET p_deleted = 1;
    END IF;
END //

CREATE PROCEDURE sp_wfgetJobs()
BEGIN
    SELECT job_id, job_description FROM jobs ORDER BY job_id;
END //

CREATE PROCEDURE sp_WFBindJobToWorkFlow(IN p_wf_id INT, IN p_job_id INT, IN p_order INT)
BEGIN
    REPLACE INTO wf_jobs VALUES (p_wf_id, p_job_id, p_order);
END //

CREATE PROCEDURE sp_WFUnbindJobFromWorkFlow(IN p_wf_id INT, IN p_job_id INT)
BEGIN
    DELETE FROM wf_job_users WHERE wf_id = p_wf_id AND job_id = p_job_id;
    DELETE FROM wf_jobs WHERE wf_id = p_wf_id AND job_id = p_job_id;
END //

CREATE PROCEDURE sp_WFSetJobOrder(IN p_wf_id INT, IN p_job_id INT, IN p_order INT)
BEGIN
    UPDATE wf_jobs SET wfj_order = p_order WHERE wf_id = p_wf_id AND job_id = p_job_id;
END //

CREATE PROCEDURE sp_wfgetworkflowJobs(IN p_wf_id INT)
BEGIN
    SELECT w.wfj_order, j.job_id, j.job_description FROM wf_jobs w JOIN jobs j ON j.job_id = w.job_id
        WHERE w.wf_id = p_wf_id ORDER BY w.wfj_order;
END //

CREATE PROCEDURE sp_WFGetJobWorkFlows(IN p_job_id INT)
BEGIN
    SELECT w.wf_id, w.wf_description FROM wf_jobs j JOIN workflows w ON w.wf_id = j.wf_id
        WHERE j.job_id = p_job_id ORDER BY w.wf_id;
END //

CREATE PROCEDURE sp_WFGetMaxOrder(IN p_wf_id INT, OUT p_order INT)
BEGIN
    SET p_order = COALESCE((SELECT MAX(wfj_order) FROM wf_jobs WHERE wf_id = p_wf_id), 0);
END //

-- A user joins a job of a workflow, after its other users.
CREATE PROCEDURE sp_WFBindUserToJob(IN p_wf_id INT, IN p_job_id INT, IN p_user_id INT)
BEGIN
    INSERT IGNORE INTO wf_job_users (wf_id, job_id, user_id, user_order)
        SELECT p_wf_id, p_job_id, p_user_id, COALESCE(MAX(user_order), 0) + 1 FROM wf_job_users
        WHERE wf_id = p_wf_id AND job_id = p_job_id;
END //

CREATE PROCEDURE sp_WFBindUser(IN p_wf_id INT, IN p_job_id INT, IN p_user_id INT)
BEGIN
    CALL sp_WFBindUserToJob(p_wf_id, p_job_id, p_user_id);
END //

CREATE PROCEDURE sp_WFUnBindUserFromJob(IN p_wf_id INT, IN p_job_id INT, IN p_user_id INT)
BEGIN
    DELETE FROM wf_job_users WHERE wf_id = p_wf_id AND job_id = p_job_id AND user_id = p_user_id;
END //

CREATE PROCEDURE sp_WFUnbindUsersFromJob(IN p_wf_id INT, IN p_job_id INT)
BEGIN
    DELETE FROM wf_job_users WHERE wf_id = p_wf_id AND job_id = p_job_id;
END //

CREATE PROCEDURE sp_WFUnbindUser(IN p_wf_id INT, IN p_user_id INT)
BEGIN
    DELETE FROM wf_job_users WHERE wf_id = p_wf_id AND user_id = p_user_id;
END //

CREATE PROCEDURE sp_WFAdminGetJobUsers(IN p_wf_id INT, IN p_job_id INT)
BEGIN
    SELECT u.user_id, u.user_name FROM wf_job_users j JOIN users u ON u.user_id = j.user_id
        WHERE j.wf_id = p_wf_id AND j.job_id = p_job_id ORDER BY j.user_order;
END //

CREATE PROCEDURE sp_WFGetUsers(IN p_wf_id INT)
BEGIN
    SELECT u.user_id, u.user_name, MIN(j.user_order) AS user_order FROM wf_job_users j JOIN users u ON u.user_id = j.user_id
        WHERE j.wf_id = p_wf_id GROUP BY u.user_id, u.user_name ORDER BY user_order, u.user_id;
END //

CREATE PROCEDURE sp_WFSetUserState(IN p_wf_id INT, IN p_user_id INT, IN p_state INT)
BEGIN
    UPDATE wf_job_users SET state = p_state WHERE wf_id = p_wf_id AND user_id = p_user_id;
END //

CREATE PROCEDURE sp_WFSetUserSub(IN p_wf_id INT, IN p_user_id INT, IN p_sub_id INT)
BEGIN
    UPDATE wf_job_users SET sub_user_id = p_sub_id WHERE wf_id = p_wf_id AND user_id = p_user_id;
END //

-- The active users standing in for a user in a workflow.
CREATE PROCEDURE sp_WFGetUserActiveSubs(IN p_wf_id INT, IN p_user_id INT)
BEGIN
    SELECT DISTINCT u.user_id, u.user_name, u.role_id, u.active + 0 AS active
        FROM wf_job_users j JOIN users u ON u.user_id = j.sub_user_id
        WHERE j.wf_id = p_wf_id AND j.user_id = p_user_id AND u.active = 1;
END //

-- A user's jobs in workflows, and places in workflow 2 (16_workflow2.sql), with their order.
CREATE PROCEDURE sp_WFIsUser(IN p_user_id INT)
BEGIN
    SELECT j.wf_id, j.job_id AS job_Id, w.wfj_order FROM wf_job_users j JOIN wf_jobs w ON w.wf_id = j.wf_id AND w.job_id = j.job_id
        WHERE j.user_id = p_user_id
    UNION ALL
    SELECT j.wf_id, j.job_id, p.job_order FROM wf_job_users j JOIN wf2_jobs p ON p.wf_id = j.wf_id AND p.wf_job_id = j.job_id
        WHERE j.user_id = p_user_id
    ORDER BY wf_id, wfj_order;
END //

CREATE PROCEDURE sp_WFBindDocType(IN p_wf_id INT, IN p_doctype_id INT, IN p_timed BIT, IN p_order INT, IN p_starting_job INT)
BEGIN
    INSERT INTO wf_doctypes (wf_id, doctype_id, istimed, wf_order, starting_job_id)
        VALUES (p_wf_id, p_doctype_id, p_timed, p_order, p_starting_job);
END //

CREATE PROCEDURE sp_WFUnbindDocType(IN p_wf_id INT, IN p_doctype_id INT)
BEGIN
    DELETE FROM wf_doctypes WHERE wf_id = p_wf_id AND doctype_id = p_doctype_id;
END //

CREATE PROCEDURE sp_updateWorkFlowDocType(IN p_wf_id INT, IN p_dtwf_id INT, IN p_order INT, IN p_starting_job INT)
BEGIN
    UPDATE wf_doctypes SET wf_order = p_order, starting_job_id = p_starting_job WHERE dtwf_id = p_dtwf_id AND wf_id = p_wf_id;
END //

CREATE PROCEDURE sp_WFGetDocTypes(IN p_wf_id INT)
BEGIN
    SELECT b.wf_id, b.istimed + 0 AS isTimed, w.wf_description, (t.form_xml IS NOT NULL) AS isformdesignerattached,
           t.doctype_id, t.doctype_name, (t.form_xml IS NOT NULL) AS isFormDesignerAttached
        FROM wf_doctypes b JOIN doctypes t ON t.doctype_id = b.doctype_id JOIN workflows w ON w.wf_id = b.wf_id
        WHERE b.wf_id = p_wf_id ORDER BY b.wf_order;
END //

CREATE PROCEDURE sp_WFGetDocTypeWorkFlows(IN p_doctype_id INT)
BEGIN
    SELECT b.doctype_id, b.wf_id, b.istimed + 0 AS istimed, b.wf_order, b.starting_job_id, w.wf_description
        FROM wf_doctypes b JOIN workflows w ON w.wf_id = b.wf_id WHERE b.doctype_id = p_doctype_id ORDER BY b.wf_order;
END //

CREATE PROCEDURE sp_WFGetAllDoctypes()
BEGIN
    SELECT b.doctype_id, b.wf_id, b.istimed + 0 AS istimed, b.wf_order, b.starting_job_id, t.doctype_name, w.wf_description
        FROM wf_doctypes b JOIN workflows w ON w.wf_id = b.wf_id JOIN doctypes t ON t.doctype_id = b.doctype_id
        ORDER BY b.wf_id, b.wf_order;
END //

CREATE PROCEDURE sp_wfgetUnUsedDocTypes()
BEGIN
    SELECT t.doctype_id, t.doctype_name, (t.form_xml IS NOT NULL) AS isFormDesignerAttached, t.ttl AS doctype_ttl,
           t.ttlaction AS doctype_ttlaction, fn_maskText(t.mask_id) AS doctype_mask, t.folder_id, 0 AS roleVal
        FROM doctypes t WHERE NOT EXISTS (SELECT 1 FROM wf_doctypes b WHERE b.doctype_id = t.doctype_id) ORDER BY t.doctype_id;
END //

-- The next job of a task's workflow after its own (0 when it is the last).
CREATE FUNCTION fn_wfNextJob(p_task_id INT) RETURNS INT
BEGIN
    RETURN COALESCE((SELECT n.job_id FROM wf_tasks t JOIN wf_jobs c ON c.wf_id = t.wf_id AND c.job_id = t.job_id
                     JOIN wf_jobs n ON n.wf_id = t.wf_id AND n.wfj_order > c.wfj_order
                     WHERE t.wftask_id = p_task_id ORDER BY n.wfj_order LIMIT 1), 0);
END //

-- A document steps into a job of a workflow, held by the user (0: pending for the job's users).
CREATE PROCEDURE sp_WFStepTask(IN p_wf_id INT, IN p_document_id BIGINT, IN p_user_id INT, IN p_prev_user_id INT,
                               IN p_job_id INT, IN p_task_number VARCHAR(100))
BEGIN
    INSERT INTO wf_tasks (wf_id, document_id, job_id, user_id, prev_user_id, task_number, pending_order)
        VALUES (p_wf_id, p_document_id, p_job_id, p_user_id, p_prev_user_id, p_task_number,
                IF(p_user_id = 0, (SELECT COALESCE(MAX(pending_order), 0) + 1 FROM wf_tasks t WHERE t.wf_id = p_wf_id), 0));
END //

-- A document enters a workflow at the starting job of its type, held by the user; the new task's
-- id and number are given back.
CREATE PROCEDURE sp_WFCheckin(IN p_status INT, IN p_wf_id INT, IN p_user_id INT, IN p_document_id BIGINT,
                              OUT p_task_id INT, OUT p_task_number VARCHAR(100))
BEGIN
    INSERT INTO wf_tasks (wf_id, document_id, job_id, user_id, status)
        VALUES (p_wf_id, p_document_id,
                COALESCE((SELECT b.starting_job_id FROM wf_doctypes b JOIN documents d ON d.doctype_id = b.doctype_id
                          WHERE b.wf_id = p_wf_id AND d.document_id = p_document_id AND b.starting_job_id > 0 LIMIT 1),
                         (SELECT job_id FROM wf_jobs WHERE wf_id = p_wf_id ORDER BY wfj_order LIMIT 1), 0),
                p_user_id, p_status);
    SET p_task_id = LAST_INSERT_ID();
    SET p_task_number = CONCAT(p_wf_id, '-', p_task_id);
    UPDATE wf_tasks SET task_number = p_task_number WHERE wftask_id = p_task_id;
END //

-- The task leaves the workflow; 1 when there was such a task.
CREATE PROCEDURE sp_WFCheckout(IN p_task_id INT, OUT p_done INT)
BEGIN
    DELETE FROM wf_tasks WHERE wftask_id = p_task_id;
    SET p_done = ROW_COUNT();
END //

CREATE PROCEDURE sp_wfgetUserTasks(IN p_user_id INT)
BEGIN
    SELECT * FROM wf_task_rows WHERE user_id = p_user_id AND status <> 3 ORDER BY wftask_id;
END //

CREATE PROCEDURE sp_wfgetNewTAsks(IN p_user_id INT, IN p_task_id INT)
BEGIN
    SELECT * FROM wf_task_rows WHERE user_id = p_user_id AND status <> 3 AND wftask_id > p_task_id ORDER BY wftask_id;
END //

-- The tasks waiting in a job of a workflow, in the order they were pended.
CREATE PROCEDURE sp_WFGetPendingTasks(IN p_wf_id INT, IN p_job_id INT)
BEGIN
    SELECT * FROM wf_task_rows WHERE wf_id = p_wf_id AND job_Id = p_job_id AND user_id = 0 AND status <> 3
        ORDER BY pending_order, wftask_id;
END //

CREATE PROCEDURE sp_WFGetNewPendingTasks(IN p_pending_order INT, IN p_wf_id INT, IN p_task_id INT)
BEGIN
    SELECT * FROM wf_task_rows WHERE wf_id = p_wf_id AND user_id = 0 AND status <> 3
        AND (pending_order > p_pending_order OR wftask_id > p_task_id) ORDER BY pending_order, wftask_id;
END //

-- The tasks waiting in the jobs of a workflow that a user is in.
CREATE PROCEDURE sp_WFGetPendingDocuments(IN p_wf_id INT, IN p_user_id INT)
BEGIN
    SELECT * FROM wf_task_rows r WHERE r.wf_id = p_wf_id AND r.user_id = 0 AND r.status <> 3
        AND EXISTS (SELECT 1 FROM wf_job_users j WHERE j.wf_id = r.wf_id AND j.job_id = r.job_Id AND j.user_id = p_user_id)
        ORDER BY r.pending_order, r.wftask_id;
END //

-- The task waits for the users of its job, who are given back to be told.
CREATE PROCEDURE sp_WFPendTask(IN p_task_id INT)
BEGIN
    UPDATE wf_tasks SET prev_user_id = IF(user_id > 0, user_id, prev_user_id), user_id = 0, registered = 0,
        pending_order = (SELECT o FROM (SELECT COALESCE(MAX(pending_order), 0) + 1 AS o FROM wf_tasks) m)
        WHERE wftask_id = p_task_id;
    SELECT j.user_id FROM wf_tasks t JOIN wf_job_users j ON j.wf_id = t.wf_id AND j.job_id = t.job_id
        WHERE t.wftask_id = p_task_id AND j.state = 1 ORDER BY j.user_order;
END //

CREATE PROCEDURE sp_WFPendAllTasks(IN p_user_id INT)
BEGIN
    UPDATE wf_tasks SET prev_user_id = user_id, user_id = 0, registered = 0
        WHERE user_id = p_user_id AND status <> 3 AND registered = 0;
END //

-- A user takes a waiting task.
CREATE PROCEDURE sp_WFUnPendTask(IN p_task_id INT, IN p_user_id INT)
BEGIN
    UPDATE wf_tasks SET user_id = p_user_id, pending_order = 0 WHERE wftask_id = p_task_id AND user_id = 0;
END //

-- The holder takes the task (type 1) or gives it back (type 0).
CREATE PROCEDURE sp_WFRegisterTask(IN p_task_id INT, IN p_user_id INT, IN p_type INT)
BEGIN
    UPDATE wf_tasks SET registered = p_type WHERE wftask_id = p_task_id AND user_id = p_user_id;
END //

CREATE PROCEDURE sp_wfRegisterTaskInWorkFlow(IN p_task_id INT, IN p_wf_id INT)
BEGIN
    UPDATE wf_tasks SET wf_id = p_wf_id,
        job_id = COALESCE((SELECT job_id FROM wf_jobs WHERE wf_id = p_wf_id ORDER BY wfj_order LIMIT 1), job_id)
        WHERE wftask_id = p_task_id;
END //

-- The next workflow the task's document type goes on to after its own (0 for none).
CREATE PROCEDURE sp_wfGetNextWorkFlow(IN p_task_id INT, OUT p_wf_id INT)
BEGIN
    SET p_wf_id = COALESCE((SELECT n.wf_id FROM wf_tasks t JOIN documents d ON d.document_id = t.document_id
                            JOIN wf_doctypes c ON c.wf_id = t.wf_id AND c.doctype_id = d.doctype_id
                            JOIN wf_doctypes n ON n.doctype_id = d.doctype_id AND n.wf_order > c.wf_order
                            WHERE t.wftask_id = p_task_id ORDER BY n.wf_order LIMIT 1), 0);
END //

-- The task moves on to the next job of its workflow, where it waits for that job's users; the last
-- job's task is finished.
CREATE PROCEDURE sp_WFSendToNextJob(IN p_task_id INT, IN p_user_id INT)
BEGIN
    DECLARE next_job INT DEFAULT fn_wfNextJob(p_task_id);
    IF next_job > 0 THEN
        UPDATE wf_tasks SET job_id = next_job, prev_user_id = IF(user_id > 0, user_id, p_user_id), user_id = 0,
            registered = 0, status = 0,
            pending_order = (SELECT o FROM (SELECT COALESCE(MAX(pending_order), 0) + 1 AS o FROM wf_tasks) m)
            WHERE wftask_id = p_task_id;
    ELSE
        UPDATE wf_tasks SET status = 3, enddate = NOW() WHERE wftask_id = p_task_id;
    END IF;
END //

CREATE PROCEDURE sp_WFGetNextJobUsers(IN p_task_id INT)
BEGIN
    SELECT j.user_id FROM wf_tasks t JOIN wf_job_users j ON j.wf_id = t.wf_id AND j.job_id = fn_wfNextJob(t.wftask_id)
        WHERE t.wftask_id = p_task_id AND j.state = 1 ORDER BY j.user_order;
END //

CREATE PROCEDURE sp_WFGetNextJob(IN p_task_id INT, OUT p_job_id INT)
BEGIN
    SET p_job_id = fn_wfNextJob(p_task_id);
END //

-- The user after the holder in the task's job (0 for none); sp_WFGetNextActiveUser skips users who
-- are not active.
CREATE PROCEDURE sp_WFGetNextUser(IN p_task_id INT, OUT p_user_id INT)
BEGIN
    SET p_user_id = COALESCE((SELECT n.user_id FROM wf_tasks t
                              JOIN wf_job_users c ON c.wf_id = t.wf_id AND c.job_id = t.job_id AND c.user_id = t.prev_user_id
                              JOIN wf_job_users n ON n.wf_id = t.wf_id AND n.job_id = t.job_id AND n.user_order > c.user_order
                              WHERE t.wftask_id = p_task_id ORDER BY n.user_order LIMIT 1), 0);
END //

CREATE PROCEDURE sp_WFGetNextActiveUser(IN p_task_id INT, OUT p_user_id INT)
BEGIN
    SET p_user_id = COALESCE((SELECT n.user_id FROM wf_tasks t
                              JOIN wf_job_users c ON c.wf_id = t.wf_id AND c.job_id = t.job_id AND c.user_id = t.prev_user_id
                              JOIN wf_job_users n ON n.wf_id = t.wf_id AND n.job_id = t.job_id AND n.user_order > c.user_order
                              WHERE t.wftask_id = p_task_id AND n.state = 1 ORDER BY n.user_order LIMIT 1), 0);
END //

CREATE PROCEDURE sp_wFGetPrevUserId(IN p_task_id INT, OUT p_user_id INT)
BEGIN
    SET p_user_id = COALESCE((SELECT prev_user_id FROM wf_tasks WHERE wftask_id = p_task_id), 0);
END //

-- The task goes back to the user it came from.
CREATE PROCEDURE sp_WFReturn(IN p_task_id INT)
BEGIN
    UPDATE wf_tasks SET user_id = prev_user_id, prev_user_id = user_id, registered = 0 WHERE wftask_id = p_task_id;
END //

-- The holder (p_prev_user_id) hands the task to a user with a status: 0 sent on, -1 error,
-- -3 asking the manager.
CREATE PROCEDURE sp_WFReport(IN p_task_id INT, IN p_user_id INT, IN p_status INT, IN p_prev_user_id INT)
BEGIN
    UPDATE wf_tasks SET user_id = p_user_id, prev_user_id = p_prev_user_id, status = p_status, registered = 0
        WHERE wftask_id = p_task_id;
END //

CREATE PROCEDURE sp_WFBindTaskToUser(IN p_task_id INT, IN p_user_id INT, IN p_prev_user_id INT, IN p_status INT)
BEGIN
    CALL sp_WFReport(p_task_id, p_user_id, p_status, p_prev_user_id);
END //

-- The task's state; 3 finishes it.
CREATE PROCEDURE sp_WFSetTaskState(IN p_task_id INT, IN p_user_id INT, IN p_status INT)
BEGIN
    UPDATE wf_tasks SET status = p_status, enddate = IF(p_status = 3, NOW(), enddate) WHERE wftask_id = p_task_id;
END //

CREATE PROCEDURE sp_wfGetTaskState(IN p_task_id INT, OUT p_status INT)
BEGIN
    SET p_status = COALESCE((SELECT status FROM wf_tasks WHERE wftask_id = p_task_id), -2);
END //

DELIMITER ;
