-- Users, groups, roles, machines and the security of document types, indices, documents and
-- storages.
DELIMITER //

CREATE PROCEDURE sp_getUsers()
BEGIN
    SELECT user_id, user_name, password, role_id, active + 0 AS active, user_type, user_mode FROM users ORDER BY user_id;
END //

CREATE PROCEDURE sp_getUserInfo(IN p_user_id BIGINT)
BEGIN
    SELECT user_name, role_id, user_id FROM users WHERE user_id = p_user_id;
END //

CREATE PROCEDURE sp_updateUser(IN p_user_id INT, IN p_user_name VARCHAR(100), IN p_role_id INT, IN p_active INT,
                               IN p_user_type INT, IN p_user_mode INT)
BEGIN
    UPDATE users SET user_name = p_user_name, role_id = p_role_id, active = p_active, user_type = p_user_type,
        user_mode = p_user_mode WHERE user_id = p_user_id;
END //

-- A user goes with their memberships, machines and roles; 1 when there was such a user.
CREATE PROCEDURE sp_deleteuser(IN p_user_id INT, OUT p_deleted INT)
BEGIN
    DELETE FROM group_users WHERE user_id = p_user_id;
    DELETE FROM user_machines WHERE user_id = p_user_id;
    DELETE FROM object_roles WHERE princ_type = 1 AND princ_id = p_user_id;
    DELETE FROM admin_descriptors WHERE user_id = p_user_id;
    DELETE FROM users WHERE user_id = p_user_id;
    SET p_deleted = ROW_COUNT();
END //

CREATE PROCEDURE Sp_RenameUser(IN p_user_id INT, IN p_name VARCHAR(100))
BEGIN
    UPDATE users SET user_name = p_name WHERE user_id = p_user_id;
END //

CREATE PROCEDURE sp_activateUser(IN p_user_id INT, IN p_active BIT)
BEGIN
    UPDATE users SET active = p_active WHERE user_id = p_user_id;
END //

CREATE PROCEDURE sp_setUserType(IN p_user_id INT, IN p_type INT)
BEGIN
    UPDATE users SET user_type = p_type WHERE user_id = p_user_id;
END //

CREATE PROCEDURE sp_setUserMode(IN p_user_id INT, IN p_mode INT)
BEGIN
    UPDATE users SET user_mode = p_mode WHERE user_id = p_user_id;
END //

CREATE FUNCTION getUserType(p_user_id INT) RETURNS INT
BEGIN
    RETURN COALESCE((SELECT user_type FROM users WHERE user_id = p_user_id), -1);
END //

-- A user's level is the highest level of their groups, or their own when they have none.
CREATE PROCEDURE sp_getUserLevel(IN p_user_id BIGINT, OUT p_level INT)
BEGIN
    SET p_level = COALESCE((SELECT MAX(g.group_level) FROM group_users u JOIN dgroups g ON g.group_id = u.group_id
                            WHERE u.user_id = p_user_id),
                           (SELECT user_level FROM users WHERE user_id = p_user_id), 0);
END //

CREATE PROCEDURE sp_getUserGroupLevel(IN p_user_id BIGINT, OUT p_level INT)
BEGIN
    CALL sp_getUserLevel(p_user_id, p_level);
END //

CREATE PROCEDURE sp_getMachines()
BEGIN
    SELECT machine_name FROM machines ORDER BY machine_name;
END //

CREATE PROCEDURE sp_getMachineUsers(IN p_machine VARCHAR(255))
BEGIN
    SELECT u.user_name FROM user_machines m JOIN users u ON u.user_id = m.user_id
        WHERE m.machine_name = p_machine ORDER BY u.user_name;
END //

-- A machine of the directory that the database lacks is added; its id (position) is given back.
CREATE PROCEDURE sp_synchronizeMachine(IN p_machine VARCHAR(255), OUT p_count INT)
BEGIN
    INSERT IGNORE INTO machines VALUES (p_machine);
    SET p_count = (SELECT COUNT(*) FROM machines);
END //

-- The users who created documents, read by position: name, id.
CREATE PROCEDURE sp_getCreators()
BEGIN
    SELECT DISTINCT u.user_name, u.user_id FROM documents d JOIN users u ON u.user_id = d.creator_id ORDER BY u.user_name;
END //

-- The users an administrator sees are all users; another user sees those sharing a group.
CREATE PROCEDURE sp_getRelativeUserInfo(IN p_user_id INT)
BEGIN
    SELECT u.user_name, u.user_id, u.role_id FROM users u
        WHERE FN_ISADMIN(p_user_id) > 0 OR u.user_id = p_user_id OR EXISTS (
            SELECT 1 FROM group_users a JOIN group_users b ON a.group_id = b.group_id
            WHERE a.user_id = p_user_id AND b.user_id = u.user_id)
        ORDER BY u.user_id;
END //

CREATE PROCEDURE sp_getRelativeGroupsInfo(IN p_user_id INT)
BEGIN
    SELECT g.group_id, g.group_name, g.group_level AS level, g.role_id FROM dgroups g
        WHERE FN_ISADMIN(p_user_id) > 0 OR EXISTS (SELECT 1 FROM group_users u WHERE u.group_id = g.group_id
                                                   AND u.user_id = p_user_id)
        ORDER BY g.group_id;
END //

-- addGroup passes 0 for the id; addDocunetGroup passes the group's own, which is kept when free.
CREATE PROCEDURE sp_addDocunetGroup(IN p_name VARCHAR(100), IN p_level INT, INOUT p_group_id INT)
BEGIN
    INSERT INTO dgroups (group_id, group_name, group_level)
        VALUES (IF(p_group_id > 0 AND NOT EXISTS (SELECT 1 FROM dgroups WHERE group_id = p_group_id), p_group_id, NULL),
                p_name, p_level);
    SET p_group_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_deleteDocuNetGroup(IN p_group_id INT)
BEGIN
    DELETE FROM group_users WHERE group_id = p_group_id;
    DELETE FROM object_roles WHERE princ_type = 2 AND princ_id = p_group_id;
    DELETE FROM dgroups WHERE group_id = p_group_id;
END //

CREATE PROCEDURE sp_addUserToGroup(IN p_user_name VARCHAR(100), IN p_group_name VARCHAR(100))
BEGIN
    INSERT IGNORE INTO group_users (group_id, user_id)
        SELECT g.group_id, u.user_id FROM dgroups g, users u WHERE g.group_name = p_group_name AND u.user_name = p_user_name;
END //

CREATE PROCEDURE sp_removeUserFromGroup(IN p_user_name VARCHAR(100), IN p_group_name VARCHAR(100))
BEGIN
    DELETE gu FROM group_users gu JOIN dgroups g ON g.group_id = gu.group_id JOIN users u ON u.user_id = gu.user_id
        WHERE g.group_name = p_group_name AND u.user_name = p_user_name;
END //

CREATE PROCEDURE sp_checkuserinGroup(IN p_user_name VARCHAR(100), IN p_group_name VARCHAR(100), OUT p_member BOOLEAN)
BEGIN
    SET p_member = EXISTS (SELECT 1 FROM group_users gu JOIN dgroups g ON g.group_id = gu.group_id
                           JOIN users u ON u.user_id = gu.user_id WHERE g.group_name = p_group_name AND u.user_name = p_user_name);
END //

CREATE PROCEDURE sp_getGroups()
BEGIN
    SELECT group_id, group_name, role_id, group_level FROM dgroups ORDER BY group_id;
END //

CREATE PROCEDURE sp_getGroupInfo(IN p_group_id INT)
BEGIN
    SELECT group_name, role_id, group_level FROM dgroups WHERE group_id = p_group_id;
END //

CREATE PROCEDURE sp_getGroupUsers(IN p_group_id INT)
BEGIN
    SELECT u.user_id, u.user_name FROM group_users g JOIN users u ON u.user_id = g.user_id
        WHERE g.group_id = p_group_id ORDER BY u.user_id;
END //

CREATE PROCEDURE sp_getUserGroups(IN p_user_id INT)
BEGIN
    SELECT g.group_id, g.group_name, g.role_id, g.group_level FROM group_users u JOIN dgroups g ON g.group_id = u.group_id
        WHERE u.user_id = p_user_id ORDER BY g.group_id;
END //

CREATE PROCEDURE sp_getGroupLevel(IN p_group_id BIGINT, OUT p_level INT)
BEGIN
    SET p_level = COALESCE((SELECT group_level FROM dgroups WHERE group_id = p_group_id), 0);
END //

CREATE PROCEDURE sp_setGroupLevel(IN p_group_id INT, IN p_level INT)
BEGIN
    UPDATE dgroups SET group_level = p_level WHERE group_id = p_group_id;
END //

CREATE PROCEDURE sp_synchronizeGroup(IN p_group_name VARCHAR(100))
BEGIN
    INSERT IGNORE INTO dgroups (group_name) VALUES (p_group_name);
END //

CREATE PROCEDURE sp_deleteRole(IN p_role_id INT)
BEGIN
    DELETE FROM object_roles WHERE role_id = p_role_id;
    UPDATE users SET role_id = NULL WHERE role_id = p_role_id;
    UPDATE dgroups SET role_id = NULL WHERE role_id = p_role_id;
    DELETE FROM roles WHERE role_id = p_role_id;
END //

CREATE PROCEDURE sp_UpdateRoleName(IN p_role_id INT, IN p_name VARCHAR(100))
BEGIN
    UPDATE roles SET role_name = p_name WHERE role_id = p_role_id;
END //

CREATE PROCEDURE sp_UpdateRoleValue(IN p_role_id INT, IN p_value INT)
BEGIN
    UPDATE roles SET role = p_value WHERE role_id = p_role_id;
END //

CREATE PROCEDURE sp_bindUserRole(IN p_user_id BIGINT, IN p_role_id INT)
BEGIN
    UPDATE users SET role_id = p_role_id WHERE user_id = p_user_id;
END //

CREATE PROCEDURE sp_bindGroupRole(IN p_group_id INT, IN p_role_id INT)
BEGIN
    UPDATE dgroups SET role_id = p_role_id WHERE group_id = p_group_id;
END //

-- The value of the role bound to a user or a group, 0 without one.
CREATE PROCEDURE sp_getUserRole(IN p_user_id BIGINT, OUT p_role INT)
BEGIN
    SET p_role = COALESCE((SELECT r.role FROM users u JOIN roles r ON r.role_id = u.role_id WHERE u.user_id = p_user_id), 0);
END //

CREATE PROCEDURE sp_getGroupRole(IN p_group_id INT, OUT p_role INT)
BEGIN
    SET p_role = COALESCE((SELECT r.role FROM dgroups g JOIN roles r ON r.role_id = g.role_id WHERE g.group_id = p_group_id), 0);
END //

CREATE PROCEDURE sp_setDocUserRole(IN p_document_id BIGINT, IN p_user_id BIGINT, IN p_role_id INT)
BEGIN
    REPLACE INTO object_roles VALUES (p_document_id, 2, p_user_id, 1, p_role_id);
END //

CREATE PROCEDURE sp_setDocGroupRole(IN p_document_id BIGINT, IN p_group_id INT, IN p_role_id INT)
BEGIN
    REPLACE INTO object_roles VALUES (p_document_id, 2, p_group_id, 2, p_role_id);
END //

CREATE PROCEDURE sp_setStorageUserRole(IN p_storage_id BIGINT, IN p_user_id INT, IN p_role_id INT)
BEGIN
    REPLACE INTO object_roles VALUES (p_storage_id, 3, p_user_id, 1, p_role_id);
END //

CREATE PROCEDURE sp_setStorageGroupRole(IN p_storage_id BIGINT, IN p_group_id BIGINT, IN p_role_id INT)
BEGIN
    REPLACE INTO object_roles VALUES (p_storage_id, 3, p_group_id, 2, p_role_id);
END //

-- A storage without a role of its own takes its document's.
CREATE PROCEDURE sp_getStorageRole(IN p_storage_id BIGINT, IN p_user_id INT, OUT p_role INT)
BEGIN
    SET p_role = fn_getUserRole(p_storage_id, 3, p_user_id);
    IF p_role = 0 THEN
        SET p_role = fn_getUserRole((SELECT document_id FROM storages WHERE storage_id = p_storage_id), 2, p_user_id);
    END IF;
END //

-- Every user with their groups and their role on the object (node 1, document 2, storage 3).
CREATE PROCEDURE sp_objectSecurityUsersInfo(IN p_obj_id BIGINT, IN p_obj_type INT)
BEGIN
    SELECT u.user_id AS uid, u.user_name AS username,
           (SELECT GROUP_CONCAT(g.group_name ORDER BY g.group_name) FROM group_users gu JOIN dgroups g
            ON g.group_id = gu.group_id WHERE gu.user_id = u.user_id) AS `groups`,
           fn_getUserRole(p_obj_id, p_obj_type, u.user_id) AS role
        FROM users u ORDER BY u.user_id;
END //

CREATE PROCEDURE sp_getNodeSecurityUsersInfo(IN p_node_id INT, IN p_user_id INT)
BEGIN
    CALL sp_objectSecurityUsersInfo(p_node_id, 1);
END //

CREATE PROCEDURE sp_getDocSecurityUsersInfo(IN p_document_id BIGINT, IN p_user_id INT)
BEGIN
    CALL sp_objectSecurityUsersInfo(p_document_id, 2);
END //

CREATE PROCEDURE sp_getStorageSecurityUsersInfo(IN p_storage_id BIGINT, IN p_user_id INT)
BEGIN
    CALL sp_objectSecurityUsersInfo(p_storage_id, 3);
END //

-- Security of document types (obj_type 1) and indices (2), for users and groups.
CREATE PROCEDURE sp_bindDocTypeUserSecurity(IN p_doctype_id INT, IN p_user_id INT, IN p_state INT)
BEGIN
    REPLACE INTO doctype_security VALUES (p_doctype_id, 1, p_user_id, 1, p_state);
END //

CREATE PROCEDURE sp_bindDocTypeGroupSecurity(IN p_doctype_id INT, IN p_group_id INT, IN p_state INT)
BEGIN
    REPLACE INTO doctype_security VALUES (p_doctype_id, 1, p_group_id, 2, p_state);
END //

CREATE PROCEDURE sp_bindIndexUserSecurity(IN p_index_id BIGINT, IN p_user_id INT, IN p_state INT)
BEGIN
    REPLACE INTO doctype_security VALUES (p_index_id, 2, p_user_id, 1, p_state);
END //

CREATE PROCEDURE sp_bindIndexGroupSecurity(IN p_index_id BIGINT, IN p_group_id INT, IN p_state INT)
BEGIN
    REPLACE INTO doctype_security VALUES (p_index_id, 2, p_group_id, 2, p_state);
END //

CREATE PROCEDURE sp_deleteDoctypeUsrSecurity(IN p_doctype_id INT, IN p_user_id INT)
BEGIN
    DELETE FROM doctype_security WHERE obj_id = p_doctype_id AND obj_type = 1 AND princ_id = p_user_id AND princ_type = 1;
END //

CREATE PROCEDURE sp_deleteDoctypeGrpSecurity(IN p_doctype_id INT, IN p_group_id INT)
BEGIN
    DELETE FROM doctype_security WHERE obj_id = p_doctype_id AND obj_type = 1 AND princ_id = p_group_id AND princ_type = 2;
END //

CREATE PROCEDURE sp_deleteUserDoctypeDesc(IN p_doctype_id INT, IN p_user_id INT)
BEGIN
    CALL sp_deleteDoctypeUsrSecurity(p_doctype_id, p_user_id);
END //

CREATE PROCEDURE sp_deleteGroupDoctypeDesc(IN p_doctype_id INT, IN p_group_id INT)
BEGIN
    CALL sp_deleteDoctypeGrpSecurity(p_doctype_id, p_group_id);
END //

CREATE PROCEDURE sp_deleteIndexUserSecurity(IN p_index_id BIGINT, IN p_user_id INT)
BEGIN
    DELETE FROM doctype_security WHERE obj_id = p_index_id AND obj_type = 2 AND princ_id = p_user_id AND princ_type = 1;
END //

CREATE PROCEDURE sp_deleteIndexGroupSecurity(IN p_index_id BIGINT, IN p_group_id INT)
BEGIN
    DELETE FROM doctype_security WHERE obj_id = p_index_id AND obj_type = 2 AND princ_id = p_group_id AND princ_type = 2;
END //

-- The principles that have security set on a document type or an index, with their role.
CREATE PROCEDURE sp_securityPrinciples(IN p_obj_id BIGINT, IN p_obj_type INT, IN p_princ_type INT)
BEGIN
    IF p_princ_type = 1 THEN
        SELECT u.user_id, u.user_name, s.role, s.role AS roleVal, u.user_type, u.role_id
            FROM doctype_security s JOIN users u ON u.user_id = s.princ_id
            WHERE s.obj_id = p_obj_id AND s.obj_type = p_obj_type AND s.princ_type = 1 ORDER BY u.user_id;
    ELSE
        SELECT g.group_id, g.group_name, s.role, s.role AS roleVal, g.role_id, g.group_level
            FROM doctype_security s JOIN dgroups g ON g.group_id = s.princ_id
            WHERE s.obj_id = p_obj_id AND s.obj_type = p_obj_type AND s.princ_type = 2 ORDER BY g.group_id;
    END IF;
END //

CREATE PROCEDURE sp_getDocTypeUsersSecurity(IN p_doctype_id INT)
BEGIN
    CALL sp_securityPrinciples(p_doctype_id, 1, 1);
END //

CREATE PROCEDURE sp_getDocTypeGroupsSecurity(IN p_doctype_id INT)
BEGIN
    CALL sp_securityPrinciples(p_doctype_id, 1, 2);
END //

CREATE PROCEDURE sp_getDocTypeAbsUsrsSecurity(IN p_doctype_id INT)
BEGIN
    CALL sp_securityPrinciples(p_doctype_id, 1, 1);
END //

CREATE PROCEDURE sp_getDocTypeAbsGrpsSecurity(IN p_doctype_id INT)
BEGIN
    CALL sp_securityPrinciples(p_doctype_id, 1, 2);
END //

CREATE PROCEDURE sp_getIndexUsersSecurity(IN p_index_id BIGINT)
BEGIN
    CALL sp_securityPrinciples(p_index_id, 2, 1);
END //

CREATE PROCEDURE sp_getIndexGroupsSecurity(IN p_index_id BIGINT)
BEGIN
    CALL sp_securityPrinciples(p_index_id, 2, 2);
END //

CREATE PROCEDURE sp_getIndexAbsUsrsSecurity(IN p_index_id BIGINT)
BEGIN
    CALL sp_securityPrinciples(p_index_id, 2, 1);
END //

CREATE PROCEDURE sp_getIndexAbsGrpsSecurity(IN p_index_id BIGINT)
BEGIN
    CALL sp_securityPrinciples(p_index_id, 2, 2);
END //

CREATE PROCEDURE sp_getDoctypeAllUserAllowed(IN p_doctype_id INT)
BEGIN
    SELECT u.user_id, u.user_name, u.role_id FROM users u
        WHERE fn_getSecurityRole(p_doctype_id, 1, u.user_id) > 0 ORDER BY u.user_id;
END //

CREATE PROCEDURE sp_getDoctypeAllGroupAllowed(IN p_doctype_id INT)
BEGIN
    SELECT g.group_id, g.group_name, g.role_id, g.group_level FROM doctype_security s JOIN dgroups g ON g.group_id = s.princ_id
        WHERE s.obj_id = p_doctype_id AND s.obj_type = 1 AND s.princ_type = 2 AND s.role > 0 ORDER BY g.group_id;
END //

CREATE PROCEDURE sp_getDoctypeUserAllowed(IN p_doctype_id INT, IN p_user_id BIGINT, OUT p_allowed INT)
BEGIN
    SET p_allowed = fn_getSecurityRole(p_doctype_id, 1, p_user_id) > 0;
END //

CREATE PROCEDURE sp_getDoctypeGroupAllowed(IN p_doctype_id INT, IN p_group_id BIGINT, OUT p_allowed INT)
BEGIN
    SET p_allowed = EXISTS (SELECT 1 FROM doctype_security WHERE obj_id = p_doctype_id AND obj_type = 1
                            AND princ_type = 2 AND princ_id = p_group_id AND role > 0);
END //

DELIMITER ;

USE dbo;
DELIMITER //
CREATE FUNCTION sp_getIndexSecurity(p_index_id BIGINT, p_user_id INT) RETURNS INT
BEGIN
    RETURN inas.fn_getSecurityRole(p_index_id, 2, p_user_id);
END //
DELIMITER ;
USE inas;
