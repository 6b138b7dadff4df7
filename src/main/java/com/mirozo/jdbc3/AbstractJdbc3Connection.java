/*
 * Wraps a PostgreSQL connection and answers the KBConnection queries from the BaseConnection
 * beneath it; case sensitivity is the exception and comes from the caseSensitive property. The
 * large-object manager is made on first request and then reused, so the blobs and clobs of one
 * connection share its fastpath registration.
 */
package com.mirozo.jdbc3;

import com.mirozo.KBConnection;
import com.mirozo.largeobject.LargeObjectManager;

import org.jooq.tools.jdbc.DefaultConnection;
import org.postgresql.core.BaseConnection;
import org.postgresql.core.Encoding;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

public abstract class AbstractJdbc3Connection extends DefaultConnection implements KBConnection {
    protected Vector<AbstractJdbc3Statement> stmts;
    private final boolean caseSensitive;
    private LargeObjectManager largeObjectManager;

    public AbstractJdbc3Connection(Connection conn, Properties info) {
        super(conn);
        // An absent property means true; any value other than 'true' (in any letter case) gives
        // false.
        caseSensitive = Boolean.parseBoolean(info.getProperty("caseSensitive", "true"));
    }

    private BaseConnection base() {
        return (BaseConnection) getDelegate();
    }

    public void execSQL(String sql) throws SQLException {
        // Runs on the wrapped connection rather than through this wrapper's statements, and
        // try-with-resources closes the statement even when execute throws.
        try (Statement stmt = getDelegate().createStatement()) {
            stmt.execute(sql);
        }
    }

    public int getDatabaseVersion() {
        return base().getQueryExecutor().getServerVersionNum();
    }

    public boolean getCaseSensitive() {
        return caseSensitive;
    }

    public Encoding getEncoding() throws SQLException {
        return base().getEncoding();
    }

    public LargeObjectManager getLargeObjectAPI() throws SQLException {
        if (largeObjectManager == null) {
            largeObjectManager = new LargeObjectManager(base());
        }
        return largeObjectManager;
    }
}
