-- Stand-in for the database server, which can't be had: it gives PostgreSQL the server's catalog
-- schema sys_catalog and its two direct-read functions, as far as the driver uses them.
CREATE SCHEMA IF NOT EXISTS sys_catalog;
GRANT USAGE ON SCHEMA sys_catalog TO PUBLIC;
CREATE OR REPLACE VIEW sys_catalog.sys_namespace AS SELECT * FROM pg_catalog.pg_namespace;
CREATE OR REPLACE VIEW sys_catalog.sys_class AS SELECT * FROM pg_catalog.pg_class;
CREATE OR REPLACE VIEW sys_catalog.sys_description AS SELECT * FROM pg_catalog.pg_description;
CREATE OR REPLACE VIEW sys_catalog.sys_proc AS
    SELECT *, prokind AS protype, ''::text AS prostatus FROM pg_catalog.pg_proc;
CREATE OR REPLACE FUNCTION sys_catalog."BLOB_DIRECTREAD"(oid, bigint) RETURNS bytea
    LANGUAGE sql AS 'SELECT lo_get($1, 0, $2::int)';
CREATE OR REPLACE FUNCTION sys_catalog."DBLINK_BLOB_DIRECTREAD"(oid, bigint) RETURNS bytea
    LANGUAGE sql AS 'SELECT lo_get($1, 0, $2::int)';
GRANT SELECT ON ALL TABLES IN SCHEMA sys_catalog TO PUBLIC;
