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
    done BIT NOT NULL DEFAULT 0,
    document_id BIGINT NULL,
    oldversion VARCHAR(50) NULL,
    newversion VARCHAR(50) NULL
);

-- Settings of the operation log, with the values they go back to.
CREATE TABLE paramaters (
    paramater_id INT AUTO_INCREMENT PRIMARY KEY,
    paramater_name VARCHAR(100) NOT NULL UNIQUE,
    paramater_value VARCHAR(1000) NULL,
    default_value VARCHAR(1000) NULL
);

-- Pages held for a client between upload steps; cleared per client and at every server start.
CREATE TABLE tempPages (
    clientid VARCHAR(50) NOT NULL,
    document_id BIGINT NULL,
    page_order INT NULL
);

-- The repository tree: libraries (parent 0), cabinets and folders.
CREATE TABLE nodes (
    node_id INT AUTO_INCREMENT PRIMARY KEY,
    parent_id INT NOT NULL DEFAULT 0,
    nodename VARCHAR(255) NOT NULL,
    node_type INT NOT NULL DEFAULT 0,
    creator_id INT NULL,
    create_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    physical_path VARCHAR(1000) NULL,
    save_method INT NOT NULL DEFAULT 0,
    KEY (parent_id)
);

-- Roles: a role value is a bit set of utilities.Roles.
CREATE TABLE roles (
    role_id INT AUTO_INCREMENT PRIMARY KEY,
    role INT NOT NULL DEFAULT 0,
    role_name VARCHAR(100) NOT NULL
);

-- A role given to a user (princ_type 1) or a group (princ_type 2) on a node (obj_type 1), a
-- document (2) or a storage (3).
CREATE TABLE object_roles (
    obj_id BIGINT NOT NULL,
    obj_type INT NOT NULL,
    princ_id INT NOT NULL,
    princ_type INT NOT NULL,
    role_id INT NOT NULL,
    PRIMARY KEY (obj_id, obj_type, princ_id, princ_type)
);

-- Access control: for a principle (user 1, group 2) on an object (node 1, document 2; 0 for
-- the principle itself), one permission a privilege 1..50 (security.ACL: 1 allow, 0 deny,
-- 3 inherit), kept as the space-separated list that setACL sends.
CREATE TABLE acl_entries (
    obj_id BIGINT NOT NULL,
    obj_type INT NOT NULL,
    princ_id INT NOT NULL,
    princ_type INT NOT NULL,
    perms VARCHAR(200) NOT NULL,
    PRIMARY KEY (obj_id, obj_type, princ_id, princ_type)
);

CREATE TABLE privilages (
    priv_id INT PRIMARY KEY,
    priv_name VARCHAR(100) NOT NULL
);

CREATE TABLE doctypes (
    doctype_id INT AUTO_INCREMENT PRIMARY KEY,
    doctype_name VARCHAR(255) NOT NULL,
    ttl VARCHAR(50) NULL,
    ttlaction INT NOT NULL DEFAULT 0,
    mask_id INT NOT NULL DEFAULT 0,
    folder_id INT NOT NULL DEFAULT 0,
    prefix VARCHAR(100) NULL,
    infix VARCHAR(100) NULL,
    postfix VARCHAR(100) NULL,
    expiry VARCHAR(50) NULL,
    isfunctional BIT NOT NULL DEFAULT 1,
    form_inner MEDIUMTEXT NULL,
    form_outer MEDIUMTEXT NULL,
    form_xml MEDIUMTEXT NULL
);

-- The index types, by the codes inIndex names.
CREATE TABLE index_types (
    index_type INT PRIMARY KEY,
    type_name VARCHAR(100) NOT NULL
);

CREATE TABLE doctype_indices (
    index_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    doctype_id INT NOT NULL,
    index_name VARCHAR(255) NOT NULL,
    index_type INT NOT NULL DEFAULT 0,
    def_value VARCHAR(1000) NULL,
    unique1 BIT NOT NULL DEFAULT 0,
    nullable BIT NOT NULL DEFAULT 1,
    constraints1 VARCHAR(1000) NULL,
    index_order INT NOT NULL DEFAULT 0,
    parent_id INT NOT NULL DEFAULT 0,
    issearchable INT NOT NULL DEFAULT 1,
    isrange INT NOT NULL DEFAULT 0,
    KEY (doctype_id)
);

CREATE TABLE doctype_children (
    doctype_id INT NOT NULL,
    child_id INT NOT NULL,
    PRIMARY KEY (doctype_id, child_id)
);

-- The nodes where a document type's documents also appear as shortcuts.
CREATE TABLE doctype_shortcuts (
    doctype_id INT NOT NULL,
    node_id INT NOT NULL,
    PRIMARY KEY (doctype_id, node_id)
);

-- Masks number documents; a mask is the ordered list of its specs.
CREATE TABLE masks (
    mask_id INT AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE mask_specs (
    spec_id INT AUTO_INCREMENT PRIMARY KEY,
    mask_id INT NOT NULL,
    spec_order INT NOT NULL,
    spec_type INT NOT NULL,
    incremental BIT NOT NULL DEFAULT 0,
    start_val VARCHAR(100) NULL,
    end_val VARCHAR(100) NULL,
    `separator` VARCHAR(10) NULL,
    min_len INT NOT NULL DEFAULT 0,
    linkedto INT NOT NULL DEFAULT 0
);

-- Values of lookup indices, kept by the database's administrators; pid makes them a tree.
CREATE TABLE lookup_items (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    index_id BIGINT NOT NULL,
    pid BIGINT NOT NULL DEFAULT 0,
    value VARCHAR(1000) NOT NULL,
    KEY (index_id, pid)
);

-- Security of a document type or an index for a user (princ_type 1) or a group (2).
CREATE TABLE doctype_security (
    obj_id BIGINT NOT NULL,
    obj_type INT NOT NULL,
    princ_id INT NOT NULL,
    princ_type INT NOT NULL,
    role INT NOT NULL,
    PRIMARY KEY (obj_id, obj_type, princ_id, princ_type)
);

-- Index values of documents.
CREATE TABLE document_index_values (
    document_id BIGINT NOT NULL,
    index_id BIGINT NOT NULL,
    value VARCHAR(4000) NULL,
    PRIMARY KEY (document_id, index_id)
);

CREATE TABLE documents (
    document_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    document_name VARCHAR(255) NOT NULL,
    description VARCHAR(1000) NULL,
    doctype_id INT NULL,
    refernce_document_id BIGINT NOT NULL DEFAULT 0,
    parent_id INT NOT NULL,
    creator_id INT NULL,
    create_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    modification_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    isdeleted BIT NOT NULL DEFAULT 0,
    isopened BIT NOT NULL DEFAULT 0,
    openedby INT NOT NULL DEFAULT 0,
    pages INT NOT NULL DEFAULT 0,
    ttl VARCHAR(50) NULL,
    ttlaction_id INT NOT NULL DEFAULT 0,
    doc_size INT NOT NULL DEFAULT 0,
    lock_host VARCHAR(255) NULL,
    status TINYINT NOT NULL DEFAULT 0,
    version_id BIGINT NOT NULL DEFAULT 0,
    user_version INT NOT NULL DEFAULT 1,
    user_revision INT NOT NULL DEFAULT 0,
    KEY (parent_id)
);

-- Documents linked to a main document.
CREATE TABLE doc_links (
    main_doc_id BIGINT NOT NULL,
    doc_id BIGINT NOT NULL,
    PRIMARY KEY (main_doc_id, doc_id)
);

CREATE TABLE favorites (
    user_id INT NOT NULL,
    document_id BIGINT NOT NULL,
    display_name VARCHAR(255) NOT NULL,
    PRIMARY KEY (user_id, document_id, display_name)
);

CREATE TABLE history (
    user_id INT NOT NULL,
    document_id BIGINT NOT NULL,
    history_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- The documents each running server (by its start time) holds open.
CREATE TABLE server_docs (
    server_id BIGINT NOT NULL,
    document_id BIGINT NOT NULL,
    seen DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (server_id, document_id)
);

-- A document's stored content, one row a version: its bytes in the database, or the file it
-- is saved in (file_id).
CREATE TABLE storages (
    storage_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    document_id BIGINT NOT NULL,
    user_version INT NOT NULL DEFAULT 1,
    user_revision INT NOT NULL DEFAULT 0,
    pages INT NOT NULL DEFAULT 0,
    modifier_id INT NULL,
    modification_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    file_id VARCHAR(1000) NULL,
    is_encrypted BIT NOT NULL DEFAULT 0,
    is_compressed BIT NOT NULL DEFAULT 0,
    KEY (document_id)
);

-- The bytes of a version kept in the database, in the chunks the client sends, by offset.
CREATE TABLE storage_chunks (
    storage_id BIGINT NOT NULL,
    chunk_offset BIGINT NOT NULL,
    data LONGBLOB NOT NULL,
    PRIMARY KEY (storage_id, chunk_offset)
);

-- The pages of a stored version.
CREATE TABLE storage_details (
    page_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    storage_id BIGINT NOT NULL,
    page_name VARCHAR(1000) NULL,
    page_size BIGINT NOT NULL DEFAULT 0,
    description LONGBLOB NULL,
    virtual_name VARCHAR(1000) NULL,
    KEY (storage_id)
);

-- The pages of a version set page by page (setDocumentPages); a page keeps its page storage
-- from version to version until it changes.
CREATE TABLE doc_pages (
    page_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version_id BIGINT NOT NULL,
    page_storage_id BIGINT NOT NULL,
    page_order INT NOT NULL,
    page_original_filename VARCHAR(1000) NULL,
    page_description TEXT NULL,
    page_size BIGINT NOT NULL DEFAULT 0,
    page_extension VARCHAR(50) NULL,
    KEY (version_id)
);

-- A page's content: its file name under the document's save path, or its bytes by type
-- (1 the page, 2 its thumbnail, 3 its annotations).
CREATE TABLE page_storages (
    page_storage_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    file_name VARCHAR(1000) NULL
);

CREATE TABLE page_files (
    page_storage_id BIGINT NOT NULL,
    type_id INT NOT NULL,
    data LONGBLOB NOT NULL,
    PRIMARY KEY (page_storage_id, type_id)
);

-- The hits of each search, by the name the server gives it ("S_<session>_<page>").
CREATE TABLE search_results (
    search_name VARCHAR(100) NOT NULL,
    document_id BIGINT NOT NULL,
    PRIMARY KEY (search_name, document_id)
);

-- Capture modules (wizards): the document types they capture, in order, and the values their
-- indices take.
CREATE TABLE capture_modules (
    capture_id INT AUTO_INCREMENT PRIMARY KEY,
    capture_name VARCHAR(255) NOT NULL
);

CREATE TABLE capture_doctypes (
    wd_id INT AUTO_INCREMENT PRIMARY KEY,
    capture_id INT NOT NULL,
    doctype_id INT NOT NULL,
    doctype_order INT NOT NULL DEFAULT 0,
    pages INT NOT NULL DEFAULT 0
);

CREATE TABLE capture_indexes (
    wdi_id INT AUTO_INCREMENT PRIMARY KEY,
    wd_id INT NOT NULL,
    index_id BIGINT NOT NULL,
    index_value VARCHAR(1000) NULL,
    incremental INT NOT NULL DEFAULT 0
);

-- Workflow 1: workflows of ordered jobs, the users of each job, the document types that start
-- in a workflow, and the tasks that carry documents from job to job.
CREATE TABLE workflows (
    wf_id INT AUTO_INCREMENT PRIMARY KEY,
    wf_description VARCHAR(255) NOT NULL
);

CREATE TABLE jobs (
    job_id INT AUTO_INCREMENT PRIMARY KEY,
    job_description VARCHAR(255) NOT NULL
);

CREATE TABLE wf_jobs (
    wf_id INT NOT NULL,
    job_id INT NOT NULL,
    wfj_order INT NOT NULL,
    PRIMARY KEY (wf_id, job_id)
);

-- state 1: active; sub_user_id: who takes the user's tasks when not active.
CREATE TABLE wf_job_users (
    wf_id INT NOT NULL,
    job_id INT NOT NULL,
    user_id INT NOT NULL,
    user_order INT NOT NULL,
    state INT NOT NULL DEFAULT 1,
    sub_user_id INT NOT NULL DEFAULT 0,
    PRIMARY KEY (wf_id, job_id, user_id)
);

CREATE TABLE wf_doctypes (
    dtwf_id INT AUTO_INCREMENT PRIMARY KEY,
    wf_id INT NOT NULL,
    doctype_id INT NOT NULL,
    istimed BIT NOT NULL DEFAULT 0,
    wf_order INT NOT NULL DEFAULT 0,
    starting_job_id INT NOT NULL DEFAULT 0
);

-- status: 0 active, -1 error reported, -3 asking the manager, 3 finished; user_id 0 while the
-- task waits (pending, in pending_order) for a user of its job; registered: the holder took it.
CREATE TABLE wf_tasks (
    wftask_id INT AUTO_INCREMENT PRIMARY KEY,
    wf_id INT NOT NULL,
    document_id BIGINT NOT NULL,
    job_id INT NOT NULL,
    user_id INT NOT NULL DEFAULT 0,
    prev_user_id INT NOT NULL DEFAULT 0,
    status INT NOT NULL DEFAULT 0,
    startdate DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    enddate DATETIME NULL,
    pending_order INT NOT NULL DEFAULT 0,
    registered INT NOT NULL DEFAULT 0,
    task_number VARCHAR(100) NULL
);

-- The seed is what the code expects to exist. The server binds user 2 to its own machine at
-- every start (Server.Run), so the administrator named by adminName is user 2.
INSERT INTO users (user_id, user_name, password) VALUES (2, 'administrator', '');
-- Server.deleteGroup refuses group 2: the administrators group.
INSERT INTO dgroups (group_id, group_name) VALUES (2, 'administrators');
INSERT INTO group_users (group_id, user_id)
    SELECT group_id, 2 FROM dgroups WHERE group_name = 'administrators';
INSERT INTO machines (machine_name) VALUES ('<ALL MACHINES>');
INSERT INTO operations (op_name, log) VALUES ('logIn', 1), ('logOut', 1), ('updatePassword', 1),
    ('setUserActivated', 1), ('deleteStorage', 1);

-- What a user who is not a full administrator may administer: one role value per node of the
-- administration tree (nodes 1..21).
CREATE TABLE admin_descriptors (
    node_id INT NOT NULL,
    user_id INT NOT NULL,
    role_value INT NOT NULL DEFAULT 0,
    PRIMARY KEY (node_id, user_id)
);
INSERT INTO index_types (index_type, type_name) VALUES (1, 'Integer'), (2, 'String'), (3, 'reserved'),
    (4, 'Date/Time'), (5, 'Boolean'), (6, 'Check Box'), (7, 'Selection'), (8, 'Float'), (9, 'URL'),
    (10, 'Lookup'), (11, 'Tree Lookup');
INSERT INTO privilages (priv_id, priv_name) VALUES (1, 'view'), (2, 'modify'), (3, 'delete'),
    (4, 'export'), (5, 'add pages'), (6, 'delete pages'), (7, 'modify pages'),
    (8, 'modify digital signature'), (9, 'create sub node'), (10, 'create documents'),
    (11, 'supervise'), (12, 'view previous versions');
INSERT INTO paramaters (paramater_name, paramater_value, default_value) VALUES
    ('logFileDir', 'log', 'log'), ('maxLogRecord', '10000', '10000'), ('expiredLogRecord', '365', '365');
