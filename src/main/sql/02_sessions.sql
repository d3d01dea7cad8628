-- Start and session procedures: machines, log-in checks, the operation log.
DELIMITER //

-- The server prepares sp_initDB1 at start but never runs it; it stands for the start's
-- database check and changes nothing.
CREATE PROCEDURE sp_initDB1()
BEGIN
    SELECT 1;
END //

CREATE PROCEDURE sp_bindUserMachine(IN p_user_id INT, IN p_machine VARCHAR(255), IN p_bind BIT)
BEGIN
    IF p_bind THEN
        INSERT IGNORE INTO machines (machine_name) VALUES (p_machine);
        INSERT IGNORE INTO user_machines (user_id, machine_name)
            SELECT user_id, p_machine FROM users WHERE user_id = p_user_id;
    ELSE
        DELETE FROM user_machines WHERE user_id = p_user_id AND machine_name = p_machine;
    END IF;
END //

CREATE PROCEDURE sp_getuserID(IN p_user_name VARCHAR(100), OUT p_user_id INT)
BEGIN
    SET p_user_id = COALESCE((SELECT user_id FROM users WHERE user_name = p_user_name), -1);
END //

CREATE PROCEDURE sp_getPassword(IN p_user_name VARCHAR(100), OUT p_password VARCHAR(512))
BEGIN
    SET p_password = (SELECT password FROM users WHERE user_name = p_user_name);
END //

CREATE PROCEDURE sp_isUserActivated(IN p_user_name VARCHAR(100), OUT p_active INT)
BEGIN
    SET p_active = COALESCE((SELECT active + 0 FROM users WHERE user_name = p_user_name), 0);
END //

CREATE PROCEDURE sp_getUserMachines(IN p_user_name VARCHAR(100))
BEGIN
    SELECT m.machine_name FROM user_machines m JOIN users u ON u.user_id = m.user_id
        WHERE u.user_name = p_user_name;
END //

-- Administrators are the members of the administrators group.
CREATE FUNCTION FN_ISADMIN(p_user_id INT) RETURNS INT
BEGIN
    RETURN (SELECT COUNT(*) FROM group_users gu JOIN dgroups g ON g.group_id = gu.group_id
            WHERE gu.user_id = p_user_id AND g.group_name = 'administrators');
END //

CREATE PROCEDURE SP_isLog(IN p_op_name VARCHAR(100), OUT p_log INT)
BEGIN
    SET p_log = COALESCE((SELECT log + 0 FROM operations WHERE op_name = p_op_name), 0);
END //

CREATE PROCEDURE sp_getOperationID(IN p_op_name VARCHAR(100), OUT p_op_id INT)
BEGIN
    SET p_op_id = COALESCE((SELECT op_id FROM operations WHERE op_name = p_op_name), -1);
END //

CREATE PROCEDURE sp_Log(IN p_op_id INT, IN p_parameters TEXT, IN p_user_id INT,
                        IN p_userhost VARCHAR(255), IN p_servermachine VARCHAR(255), OUT p_log_id INT)
BEGIN
    INSERT INTO operation_log (op_id, parameters, user_id, userhost, servermachine)
        VALUES (p_op_id, p_parameters, p_user_id, p_userhost, p_servermachine);
    SET p_log_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_LogDone(IN p_log_id INT)
BEGIN
    UPDATE operation_log SET done = 1 WHERE log_id = p_log_id;
END //

DELIMITER ;
