-- Access control and roles on nodes, documents and storages.
DELIMITER //

-- The permission (0 deny, 1 allow, 3 inherit) that one ACL list holds for a privilege, or NULL.
CREATE FUNCTION fn_aclValue(p_perms VARCHAR(200), p_priv_id INT) RETURNS INT
BEGIN
    IF p_perms IS NULL OR p_priv_id < 1 OR p_priv_id > 50 THEN
        RETURN NULL;
    END IF;
    RETURN CAST(SUBSTRING_INDEX(SUBSTRING_INDEX(TRIM(p_perms), ' ', p_priv_id), ' ', -1) AS SIGNED);
END //

-- Whether a principle may use a privilege on an object: its own entry, else an allowing entry
-- of one of a user's groups, else the entry on the parent node (a document's node, a node's
-- parent), else what is set for the principle itself. Nothing set denies; an administrator
-- holds every permission.
CREATE FUNCTION fn_getObjectPermission(p_obj_id BIGINT, p_obj_type INT, p_princ_id INT,
                                       p_princ_type INT, p_priv_id INT) RETURNS INT
BEGIN
    DECLARE v INT;
    DECLARE obj BIGINT DEFAULT p_obj_id;
    DECLARE typ INT DEFAULT p_obj_type;
    IF p_princ_type = 1 AND FN_ISADMIN(p_princ_id) > 0 THEN
        RETURN 1;
    END IF;
    WHILE obj > 0 DO
        SET v = fn_aclValue((SELECT perms FROM acl_entries WHERE obj_id = obj AND obj_type = typ
                             AND princ_id = p_princ_id AND princ_type = p_princ_type), p_priv_id);
        IF v IN (0, 1) THEN
            RETURN v;
        END IF;
        IF p_princ_type = 1 AND EXISTS (SELECT 1 FROM acl_entries a JOIN group_users g
                ON a.princ_type = 2 AND a.princ_id = g.group_id
                WHERE g.user_id = p_princ_id AND a.obj_id = obj AND a.obj_type = typ
                AND fn_aclValue(a.perms, p_priv_id) = 1) THEN
            RETURN 1;
        END IF;
        IF typ = 2 THEN
            SET obj = COALESCE((SELECT parent_id FROM documents WHERE document_id = obj), 0);
            SET typ = 1;
        ELSEIF typ = 1 THEN
            SET obj = COALESCE((SELECT parent_id FROM nodes WHERE node_id = obj), 0);
        ELSE
            SET obj = 0;
        END IF;
    END WHILE;
    SET v = fn_getPrinciplePermission(p_princ_id, p_princ_type, p_priv_id);
    RETURN v;
END //

CREATE FUNCTION fn_getPrinciplePermission(p_princ_id INT, p_princ_type INT, p_priv_id INT) RETURNS INT
BEGIN
    DECLARE v INT;
    SET v = fn_aclValue((SELECT perms FROM acl_entries WHERE obj_id = 0 AND obj_type = 0
                         AND princ_id = p_princ_id AND princ_type = p_princ_type), p_priv_id);
    RETURN IF(v = 1, 1, 0);
END //

CREATE PROCEDURE sp_setobjectpermissions(IN p_obj_id BIGINT, IN p_obj_type INT, IN p_princ_id INT,
                                         IN p_princ_type INT, IN p_perms VARCHAR(200))
BEGIN
    REPLACE INTO acl_entries (obj_id, obj_type, princ_id, princ_type, perms)
        VALUES (p_obj_id, p_obj_type, p_princ_id, p_princ_type, p_perms);
END //

CREATE PROCEDURE sp_setprinceperms(IN p_princ_id INT, IN p_princ_type INT, IN p_perms VARCHAR(200))
BEGIN
    CALL sp_setobjectpermissions(0, 0, p_princ_id, p_princ_type, p_perms);
END //

-- A principle's calculated permission for each privilege on an object (or, with object 0, its
-- own), and the permissions set directly for it.
CREATE PROCEDURE sp_getcalcperms(IN p_obj_id BIGINT, IN p_obj_type INT, IN p_princ_id INT, IN p_princ_type INT)
BEGIN
    SELECT priv_id, IF(p_obj_id > 0, fn_getObjectPermission(p_obj_id, p_obj_type, p_princ_id, p_princ_type, priv_id),
                       fn_getPrinciplePermission(p_princ_id, p_princ_type, priv_id)) AS permission
        FROM privilages ORDER BY priv_id;
END //

CREATE PROCEDURE sp_getdirectperms(IN p_obj_id BIGINT, IN p_obj_type INT, IN p_princ_id INT, IN p_princ_type INT)
BEGIN
    SELECT p.priv_id, fn_aclValue(a.perms, p.priv_id) AS permission FROM privilages p JOIN acl_entries a
        ON a.obj_id = p_obj_id AND a.obj_type = p_obj_type AND a.princ_id = p_princ_id AND a.princ_type = p_princ_type
        ORDER BY p.priv_id;
END //

CREATE PROCEDURE sp_getprivilages()
BEGIN
    SELECT priv_id, priv_name FROM privilages ORDER BY priv_id;
END //

-- The role value a user has on an object: its own role there, else the highest of its groups'
-- roles, else the one on the parent node.
CREATE FUNCTION fn_getUserRole(p_obj_id BIGINT, p_obj_type INT, p_user_id INT) RETURNS INT
BEGIN
    DECLARE v INT;
    DECLARE obj BIGINT DEFAULT p_obj_id;
    DECLARE typ INT DEFAULT p_obj_type;
    WHILE obj > 0 DO
        SET v = (SELECT r.role FROM object_roles o JOIN roles r ON r.role_id = o.role_id
                 WHERE o.obj_id = obj AND o.obj_type = typ AND o.princ_type = 1 AND o.princ_id = p_user_id);
        IF v IS NULL THEN
            SET v = (SELECT MAX(r.role) FROM object_roles o JOIN roles r ON r.role_id = o.role_id
                     JOIN group_users g ON o.princ_type = 2 AND o.princ_id = g.group_id
                     WHERE o.obj_id = obj AND o.obj_type = typ AND g.user_id = p_user_id);
        END IF;
        IF v IS NOT NULL THEN
            RETURN v;
        END IF;
        IF typ = 2 THEN
            SET obj = COALESCE((SELECT parent_id FROM documents WHERE document_id = obj), 0);
            SET typ = 1;
        ELSEIF typ = 1 THEN
            SET obj = COALESCE((SELECT parent_id FROM nodes WHERE node_id = obj), 0);
        ELSE
            SET obj = 0;
        END IF;
    END WHILE;
    RETURN 0;
END //

CREATE PROCEDURE sp_setNodeUserRole(IN p_node_id INT, IN p_user_id BIGINT, IN p_role_id INT)
BEGIN
    REPLACE INTO object_roles VALUES (p_node_id, 1, p_user_id, 1, p_role_id);
END //

CREATE PROCEDURE sp_setNodeGroupRole(IN p_node_id INT, IN p_group_id INT, IN p_role_id INT)
BEGIN
    REPLACE INTO object_roles VALUES (p_node_id, 1, p_group_id, 2, p_role_id);
END //

CREATE PROCEDURE sp_getNodeRole(IN p_node_id INT, IN p_user_id BIGINT, OUT p_role INT)
BEGIN
    SET p_role = fn_getUserRole(p_node_id, 1, p_user_id);
END //

CREATE PROCEDURE sp_createRole(IN p_role INT, IN p_role_name VARCHAR(100), OUT p_role_id INT)
BEGIN
    INSERT INTO roles (role, role_name) VALUES (p_role, p_role_name);
    SET p_role_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_getRole(IN p_role_id INT)
BEGIN
    SELECT role AS Role, role_name AS RoleName FROM roles WHERE role_id = p_role_id;
END //

CREATE PROCEDURE sp_getRoles()
BEGIN
    SELECT role_id, role, role_name AS roleName FROM roles ORDER BY role_id;
END //

DELIMITER ;
