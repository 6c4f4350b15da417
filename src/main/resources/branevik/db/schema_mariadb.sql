-- Tables for the SQL user store (User Config) and the search index (Search Config), MariaDB.
-- Run once against the database that db_url / search_db_url name, e.g.:
--   mariadb -h 127.0.0.1 -u branevik -p branevik < schema_mariadb.sql

CREATE TABLE IF NOT EXISTS USERS (
  userid INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  username VARCHAR(255),
  password VARCHAR(255),
  server_group VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS USER_PROPERTIES (
  userid INT,
  prop_name VARCHAR(255),
  prop_value TEXT
);

CREATE TABLE IF NOT EXISTS INHERITANCE (
  userid INT,
  inherit_username VARCHAR(255),
  sort_order INT
);

CREATE TABLE IF NOT EXISTS EVENTS5 (
  userid INT,
  event_name VARCHAR(255),
  prop_name VARCHAR(255),
  prop_value TEXT
);

CREATE TABLE IF NOT EXISTS DOMAIN_ROOT_LIST (
  userid INT,
  domain VARCHAR(255),
  path VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS IP_RESTRICTIONS (
  userid INT,
  start_ip VARCHAR(255),
  type VARCHAR(1),
  stop_ip VARCHAR(255),
  sort_order INT
);

CREATE TABLE IF NOT EXISTS WEB_BUTTONS (
  userid INT,
  sql_field_key VARCHAR(255),
  sql_field_value TEXT,
  sort_order INT
);

CREATE TABLE IF NOT EXISTS WEB_CUSTOMIZATIONS (
  userid INT,
  sql_field_key VARCHAR(255),
  sql_field_value TEXT,
  sort_order INT
);

CREATE TABLE IF NOT EXISTS VFS (
  userid INT,
  url TEXT,
  type VARCHAR(50),
  path VARCHAR(1000),
  sort_order INT
);

CREATE TABLE IF NOT EXISTS VFS_PERMISSIONS (
  userid INT,
  path VARCHAR(1000),
  privs TEXT
);

CREATE TABLE IF NOT EXISTS GROUPS (
  groupname VARCHAR(255),
  userid INT,
  server_group VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS MODIFIED_TIMES (
  server_group VARCHAR(50),
  prop_name VARCHAR(255),
  prop_value VARCHAR(255),
  PRIMARY KEY (server_group, prop_name)
);

CREATE TABLE IF NOT EXISTS SEARCH_INFO (
  RID INT,
  ITEM_PATH VARCHAR(1000),
  ITEM_TYPE VARCHAR(10),
  ITEM_SIZE VARCHAR(20),
  ITEM_MODIFIED VARCHAR(20),
  ITEM_KEYWORDS VARCHAR(2000)
);
