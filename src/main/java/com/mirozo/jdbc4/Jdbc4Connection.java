/*
 * The connection that Driver returns. createStatement wraps each PostgreSQL statement in a
 * Jdbc4Statement, and getMetaData builds a new Jdbc4DatabaseMetaData on every call.
 */
package com.mirozo.jdbc4;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class Jdbc4Connection extends AbstractJdbc4Connection {
    public Jdbc4Connection(Connection conn, Properties info) {
        super(conn, info);
    }

    public Statement createStatement() throws SQLException {
        return new Jdbc4Statement(getDelegate().createStatement(), this);
    }

    public DatabaseMetaData getMetaData() {
        return new Jdbc4DatabaseMetaData(this);
    }
}
