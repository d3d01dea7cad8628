-- Folders: libraries (parent 0), their cabinets and folders, and the documents a node lists.
DELIMITER //

-- Whether a user sees an object: administrators see all, others need the view privilege.
CREATE FUNCTION fn_canView(p_obj_id BIGINT, p_obj_type INT, p_user_id INT) RETURNS INT
BEGIN
    RETURN FN_ISADMIN(p_user_id) > 0 OR fn_getObjectPermission(p_obj_id, p_obj_type, p_user_id, 1, 1) = 1;
END //

-- Depth of a node: a library is level 0.
CREATE FUNCTION FN_GETNODELEVEL(p_node_id INT) RETURNS INT
BEGIN
    DECLARE lvl INT DEFAULT -1;
    DECLARE n INT DEFAULT p_node_id;
    WHILE n > 0 DO
        SET lvl = lvl + 1;
        SET n = COALESCE((SELECT parent_id FROM nodes WHERE node_id = n), 0);
    END WHILE;
    RETURN GREATEST(lvl, 0);
END //

CREATE PROCEDURE sp_createNode(IN p_name VARCHAR(255), IN p_parent BIGINT, IN p_type INT,
                               IN p_user_id BIGINT, OUT p_node_id INT)
BEGIN
    INSERT INTO nodes (nodename, parent_id, node_type, creator_id)
        VALUES (p_name, p_parent, p_type, p_user_id);
    SET p_node_id = LAST_INSERT_ID();
END //

CREATE PROCEDURE sp_renameNode(IN p_node_id INT, IN p_name VARCHAR(255))
BEGIN
    UPDATE nodes SET nodename = p_name WHERE node_id = p_node_id;
END //

CREATE PROCEDURE sp_moveNode(IN p_node_id INT, IN p_new_parent INT)
BEGIN
    UPDATE nodes SET parent_id = p_new_parent WHERE node_id = p_node_id;
END //

-- p_node_ids: the ids of the nodes to move, separated by commas.
CREATE PROCEDURE sp_bulkMoveNode(IN p_node_ids VARCHAR(4000), IN p_new_parent INT)
BEGIN
    UPDATE nodes SET parent_id = p_new_parent
        WHERE FIND_IN_SET(node_id, REPLACE(p_node_ids, ' ', '')) > 0;
END //

-- Copies the folder tree under p_to; the documents stay where they are.
CREATE PROCEDURE sp_copyNode(IN p_node_id INT, IN p_parent INT, IN p_to INT)
BEGIN
    DECLARE copied INT DEFAULT 1;
    CREATE TEMPORARY TABLE node_copy (old_id INT PRIMARY KEY, new_id INT, done BIT DEFAULT 0);
    INSERT INTO nodes (nodename, parent_id, node_type, creator_id, physical_path, save_method)
        SELECT nodename, p_to, node_type, creator_id, physical_path, save_method FROM nodes WHERE node_id = p_node_id;
    INSERT INTO node_copy (old_id, new_id) VALUES (p_node_id, LAST_INSERT_ID());
    WHILE copied > 0 DO
        CREATE TEMPORARY TABLE node_level AS
            SELECT n.node_id, c.new_id AS new_parent FROM nodes n JOIN node_copy c ON n.parent_id = c.old_id
            WHERE c.done = 0;
        UPDATE node_copy SET done = 1;
        SET copied = (SELECT COUNT(*) FROM node_level);
        BEGIN
            DECLARE finished INT DEFAULT 0;
            DECLARE old_id INT;
            DECLARE new_parent INT;
            DECLARE cur CURSOR FOR SELECT node_id, node_level.new_parent FROM node_level;
            DECLARE CONTINUE HANDLER FOR NOT FOUND SET finished = 1;
            OPEN cur;
            copy_loop: LOOP
                FETCH cur INTO old_id, new_parent;
                IF finished THEN
                    LEAVE copy_loop;
                END IF;
                INSERT INTO nodes (nodename, parent_id, node_type, creator_id, physical_path, save_method)
                    SELECT nodename, new_parent, node_type, creator_id, physical_path, save_method
                    FROM nodes WHERE node_id = old_id;
                INSERT INTO node_copy (old_id, new_id) VALUES (old_id, LAST_INSERT_ID());
            END LOOP;
            CLOSE cur;
        END;
        DROP TEMPORARY TABLE node_level;
    END WHILE;
    DROP TEMPORARY TABLE node_copy;
END //

-- Deletes the node and the tree under it; their documents go to the deleted list.
CREATE PROCEDURE sp_deleteNode(IN p_node_id INT, IN p_parent_id INT)
BEGIN
    CREATE TEMPORARY TABLE node_tree AS
        WITH RECURSIVE t AS (SELECT node_id FROM nodes WHERE node_id = p_node_id
                             UNION ALL SELECT n.node_id FROM nodes n JOIN t ON n.parent_id = t.node_id)
        SELECT node_id FROM t;
    UPDATE documents SET isdeleted = 1 WHERE parent_id IN (SELECT node_id FROM node_tree);
    DELETE FROM nodes WHERE node_id IN (SELECT node_id FROM node_tree);
    DROP TEMPORARY TABLE node_tree;
END //

-- What a node holds: its sub-nodes and documents, 0 when it is empty.
CREATE PROCEDURE sp_checkNode(IN p_node_id BIGINT, OUT p_count INT)
BEGIN
    SET p_count = (SELECT COUNT(*) FROM nodes WHERE parent_id = p_node_id)
                + (SELECT COUNT(*) FROM documents WHERE parent_id = p_node_id AND isdeleted = 0);
END //

CREATE PROCEDURE sp_setNodeProperty(IN p_node_id INT, IN p_save_method BIGINT, IN p_path VARCHAR(1000))
BEGIN
    UPDATE nodes SET save_method = p_save_method, physical_path = p_path WHERE node_id = p_node_id;
END //

-- A node's own save path: its physical path, else its nearest ancestor's; NULL where none has one.
CREATE FUNCTION fn_getNodePhyPath(p_node_id BIGINT) RETURNS VARCHAR(1000)
BEGIN
    DECLARE path VARCHAR(1000);
    DECLARE n BIGINT DEFAULT p_node_id;
    WHILE n > 0 AND path IS NULL DO
        SET path = (SELECT NULLIF(physical_path, '') FROM nodes WHERE node_id = n);
        SET n = COALESCE((SELECT parent_id FROM nodes WHERE node_id = n), 0);
    END WHILE;
    RETURN path;
END //

-- A document's own save path: its folder's.
CREATE FUNCTION fn_getdocumentphypath(p_document_id BIGINT) RETURNS VARCHAR(1000)
BEGIN
    RETURN fn_getNodePhyPath((SELECT parent_id FROM documents WHERE document_id = p_document_id));
END //

CREATE PROCEDURE sp_updatenodepath(IN p_node_id INT, IN p_path VARCHAR(1000))
BEGIN
    UPDATE nodes SET physical_path = p_path WHERE node_id = p_node_id;
END //

CREATE PROCEDURE sp_getlibraries()
BEGIN
    SELECT node_id AS NODE_ID, nodename AS NODENAME, node_type AS NODE_TYPE, creator_id AS CREATOR_ID,
           physical_path AS PHYSICAL_PATH, save_method AS SAVE_METHOD
        FROM nodes WHERE parent_id = 0 ORDER BY node_id;
END //

-- The sub-nodes of a node with the user's role on each. Nodes the user can't view are left out
-- unless p_show_unreachable. p_user_type and p_group_type name the principle kinds (1, 2).
CREATE PROCEDURE sp_getNodeContents(IN p_node_id INT, IN p_user_id INT, IN p_show_unreachable BIT,
                                    IN p_user_type INT, IN p_group_type INT)
BEGIN
    SELECT parent_id, node_id, nodename, node_type, fn_getUserRole(node_id, 1, p_user_id) AS role
        FROM nodes WHERE parent_id = p_node_id
        AND (p_show_unreachable OR fn_canView(node_id, 1, p_user_id))
        ORDER BY nodename, node_id;
END //

-- Every node under a node, as child (i, n) and parent (j, m) pairs, parents before children.
CREATE PROCEDURE sp_getNodeChildern(IN p_node_id INT)
BEGIN
    WITH RECURSIVE t AS (SELECT node_id, nodename, parent_id, 1 AS depth FROM nodes WHERE parent_id = p_node_id
                         UNION ALL SELECT n.node_id, n.nodename, n.parent_id, t.depth + 1
                         FROM nodes n JOIN t ON n.parent_id = t.node_id)
    SELECT t.node_id AS i, t.nodename AS n, t.parent_id AS j, p.nodename AS m
        FROM t JOIN nodes p ON p.node_id = t.parent_id ORDER BY t.depth, t.node_id;
END //

CREATE PROCEDURE sp_getNodeDocumentsCount(IN p_node_id INT, IN p_user_id INT, OUT p_count INT)
BEGIN
    SET p_count = (SELECT COUNT(*) FROM documents WHERE parent_id = p_node_id AND isdeleted = 0
                   AND fn_canView(document_id, 2, p_user_id));
END //

CREATE PROCEDURE sp_getNodeDocuments(IN p_node_id INT, IN p_user_id INT)
BEGIN
    SELECT document_id, description, doctype_id, creator_id, create_date, modification_date,
           document_name, pages, ttl, ttlaction_id
        FROM documents WHERE parent_id = p_node_id AND isdeleted = 0
        AND fn_canView(document_id, 2, p_user_id) ORDER BY document_id;
END //

-- One page of a node's documents, in document order, after p_after and before p_before.
-- p_last takes the page from the end. The four paging procedures below go through it.
CREATE PROCEDURE sp_nodeDocumentsPage(IN p_node_id INT, IN p_page_size INT, IN p_user_id INT,
        IN p_show_unreachable BIT, IN p_after BIGINT, IN p_before BIGINT, IN p_last BIT)
BEGIN
    SELECT * FROM (
        SELECT d.document_id, d.description, d.doctype_id, d.refernce_document_id, d.creator_id,
               d.create_date, d.modification_date, d.parent_id, d.isdeleted, d.isopened, d.openedby,
               d.document_name, d.pages, fn_getUserRole(d.document_id, 2, p_user_id) AS role, d.ttl,
               d.ttlaction_id, d.doc_size, t.doctype_name
            FROM documents d LEFT JOIN doctypes t ON t.doctype_id = d.doctype_id
            WHERE d.parent_id = p_node_id AND d.isdeleted = 0
            AND d.document_id > p_after AND d.document_id < p_before
            AND (p_show_unreachable OR fn_canView(d.document_id, 2, p_user_id))
            ORDER BY IF(p_last, -d.document_id, d.document_id) LIMIT p_page_size) page
        ORDER BY document_id;
END //

CREATE PROCEDURE sp_getNodeDocumentsFirstPage(IN p_node_id INT, IN p_page_size INT, IN p_user_id INT,
        IN p_show_unreachable BIT, IN p_user_type INT, IN p_group_type INT)
BEGIN
    CALL sp_nodeDocumentsPage(p_node_id, p_page_size, p_user_id, p_show_unreachable, 0, 9223372036854775807, 0);
END //

CREATE PROCEDURE sp_getNodeDocumentsNextPage(IN p_node_id INT, IN p_page_size INT, IN p_document_id BIGINT,
        IN p_user_id INT, IN p_show_unreachable BIT)
BEGIN
    CALL sp_nodeDocumentsPage(p_node_id, p_page_size, p_user_id, p_show_unreachable, p_document_id, 9223372036854775807, 0);
END //

CREATE PROCEDURE sp_getNodeDocumentsPrevPage(IN p_node_id INT, IN p_page_size INT, IN p_document_id BIGINT,
        IN p_user_id INT, IN p_show_unreachable BIT)
BEGIN
    CALL sp_nodeDocumentsPage(p_node_id, p_page_size, p_user_id, p_show_unreachable, 0, p_document_id, 1);
END //

CREATE PROCEDURE sp_getNodeDocumentsLastPage(IN p_node_id INT, IN p_page_size INT, IN p_user_id INT,
        IN p_show_unreachable BIT)
BEGIN
    CALL sp_nodeDocumentsPage(p_node_id, p_page_size, p_user_id, p_show_unreachable, 0, 9223372036854775807, 1);
END //

DELIMITER ;

-- getNodePath calls dbo.sp_getFolderPath as a function: server name, node, separator. It gives
-- "SERVER|/library/cabinet/folder".
USE dbo;
DELIMITER //
CREATE FUNCTION sp_getFolderPath(p_server VARCHAR(255), p_node_id INT, p_separator VARCHAR(10))
    RETURNS VARCHAR(4000)
BEGIN
    DECLARE path VARCHAR(4000) DEFAULT '';
    DECLARE n INT DEFAULT p_node_id;
    WHILE n > 0 DO
        SET path = CONCAT(p_separator, (SELECT nodename FROM inas.nodes WHERE node_id = n), path);
        SET n = COALESCE((SELECT parent_id FROM inas.nodes WHERE node_id = n), 0);
    END WHILE;
    RETURN CONCAT(p_server, '|', path);
END //
DELIMITER ;
USE inas;
