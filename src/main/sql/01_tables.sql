-- Base tables of the document-management database (MariaDB standing in for SQL Server).
-- Loaded first by `.ci/mariadb.sh load`; the procedures of each area follow in later files.

CREATE TABLE users (
    user_id INT AUTO_INCREMENT PRIMARY KEY,
    user_name VARCHAR(100) NOT NULL UNIQUE,
    password VARCHAR(512) NULL,
    role_id INT NULL,
    active BIT NOT NULL DEFAULT 1,
    user_type INT NOT NULL DEFAULT 0,
    user_mode INT NOT NULL DEFAULT 0,
    user_level INT NOT NULL DEFAULT 0
);

CREATE TABLE dgroups (
    group_id INT AUTO_INCREMENT PRIMARY KEY,
    group_name VARCHAR(100) NOT NULL UNIQUE,
    role_id INT NULL,
    group_level INT NOT NULL DEFAULT 0
);

CREATE TABLE group_users (
    group_id INT NOT NULL,
    user_id INT NOT NULL,
    PRIMARY KEY (group_id, user_id)
);

CREATE TABLE machines (
    machine_name VARCHAR(255) PRIMARY KEY
);

CREATE TABLE user_machines (
    user_id INT NOT NULL,
    machine_name VARCHAR(255) NOT NULL,
    PRIMARY KEY (user_id, machine_name)
);

CREATE TABLE operations (
    op_id INT AUTO_INCREMENT PRIMARY KEY,
    op_name VARCHAR(100) NOT NULL UNIQUE,
    log BIT NOT NULL DEFAULT 1,
    parameters VARCHAR(255) NULL
);

CREATE TABLE operation_log (
    log_id INT AUTO_INCREMENT PRIMARY KEY,
    log_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    op_id INT NOT NULL,
    parameters TEXT NULL,
    user_id INT NULL,
    userhost VARCHAR(255) NULL,
    servermachine VARCHAR(255) NULL,
    done BIT NOT NULL DEFAULT 0
);

-- Pages held for a client between upload steps; cleared per client and at every server start.
CREATE TABLE tempPages (
    clientid VARCHAR(50) NOT NULL,
    document_id BIGINT NULL,
    page_order INT NULL
);

-- The seed is what the code expects to exist. The server binds user 2 to its own machine at
-- every start (Server.Run), so the administrator named by adminName is user 2.
INSERT INTO users (user_id, user_name, password) VALUES (2, 'administrator', '');
INSERT INTO dgroups (group_name) VALUES ('administrators');
INSERT INTO group_users (group_id, user_id)
    SELECT group_id, 2 FROM dgroups WHERE group_name = 'administrators';
INSERT INTO machines (machine_name) VALUES ('<ALL MACHINES>');
INSERT INTO operations (op_name, log) VALUES ('logIn', 1), ('logOut', 1), ('updatePassword', 1);

-- What a user who is not a full administrator may administer: one role value per node of the
-- administration tree (nodes 1..21).
CREATE TABLE admin_descriptors (
    node_id INT NOT NULL,
    user_id INT NOT NULL,
    role_value INT NOT NULL DEFAULT 0,
    PRIMARY KEY (node_id, user_id)
);
