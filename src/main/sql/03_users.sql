-- Users: adding, passwords, directory synchronisation, administration descriptors.
DELIMITER //

CREATE PROCEDURE sp_addUser(IN p_user_name VARCHAR(100), IN p_role_id INT, IN p_active INT,
                            IN p_user_type INT, IN p_user_mode INT, OUT p_user_id INT)
BEGIN
    INSERT INTO users (user_name, role_id, active, user_type, user_mode)
        VALUES (p_user_name, p_role_id, p_active, p_user_type, p_user_mode);
    SET p_user_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_updatePassword(IN p_user_id INT, IN p_password VARCHAR(512))
BEGIN
    UPDATE users SET password = p_password WHERE user_id = p_user_id;
END //

-- A user of the directory (LDAP or Windows domain) that the database lacks is added to it.
CREATE PROCEDURE sp_synchronizeUser(IN p_user_name VARCHAR(100))
BEGIN
    INSERT IGNORE INTO users (user_name) VALUES (p_user_name);
END //

CREATE PROCEDURE sp_updateAdminDescriptor(IN p_node_id INT, IN p_user_id INT, IN p_value INT)
BEGIN
    INSERT INTO admin_descriptors (node_id, user_id, role_value) VALUES (p_node_id, p_user_id, p_value)
        ON DUPLICATE KEY UPDATE role_value = p_value;
END //

CREATE PROCEDURE sp_getAdminDescriptor(IN p_user_id INT)
BEGIN
    SELECT node_id, role_value FROM admin_descriptors WHERE user_id = p_user_id ORDER BY node_id;
END //

CREATE PROCEDURE sp_getuserName(IN p_user_id INT, OUT p_user_name VARCHAR(100))
BEGIN
    SET p_user_name = (SELECT user_name FROM users WHERE user_id = p_user_id);
END //

DELIMITER ;
