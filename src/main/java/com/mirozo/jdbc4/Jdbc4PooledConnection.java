/*
 * PostgreSQL pooled connection over a physical connection and a default auto-commit setting.
 */
package com.mirozo.jdbc4;

import org.postgresql.ds.PGPooledConnection;

import java.sql.Connection;

public class Jdbc4PooledConnection extends PGPooledConnection {
    public Jdbc4PooledConnection(Connection con, boolean autoCommit) {
        super(con, autoCommit);
    }
}
