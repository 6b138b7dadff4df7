#!/usr/bin/env bash
# Stand-in for the database server, which can't be had: installs PostgreSQL if missing, starts
# it, makes the tests' role and database (DB_USER, DB_PASSWORD, DB_NAME) and loads the SQL.
set -eu
if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
    apt-get update -q && apt-get install -y -q postgresql
fi
version=$(ls /usr/lib/postgresql | sort -n | tail -n 1)
pg_lsclusters -h | grep -q "^$version main" || pg_createcluster "$version" main
pg_ctlcluster "$version" main status >/dev/null || pg_ctlcluster "$version" main start
sql() { runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 "$@"; }
sql -v user="${DB_USER:-mirozo}" -v password="${DB_PASSWORD:-mirozo}" -v db="${DB_NAME:-mirozo}" <<'SQL'
SELECT format('CREATE ROLE %I LOGIN', :'user')
    WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'user') \gexec
ALTER ROLE :"user" PASSWORD :'password';
SELECT format('CREATE DATABASE %I OWNER %I', :'db', :'user')
    WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = :'db') \gexec
SQL
sql -d "${DB_NAME:-mirozo}" -f "$(dirname "$0")/sys_catalog.sql"
