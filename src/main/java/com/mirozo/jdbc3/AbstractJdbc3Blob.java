/*
 * A blob over a server large object. The PgBlob base is built on the PostgreSQL connection beneath
 * the wrapper, and the constructor also opens a read-write handle through the connection's shared
 * large-object manager. close flags the object and then releases the handle and the base; from
 * then on checkState throws KSQLException.
 */
package com.mirozo.jdbc3;

import com.mirozo.KBConnection;
import com.mirozo.largeobject.LargeObjectManager;
import com.mirozo.util.KSQLException;
import com.mirozo.util.Oid;

import org.jooq.tools.jdbc.DefaultConnection;
import org.postgresql.core.BaseConnection;
import org.postgresql.jdbc.PgBlob;
import org.postgresql.largeobject.LargeObject;

import java.sql.SQLException;

/**
 * A blob on a server large object, read and written through lo, a handle of its own. The rest
 * of java.sql.Blob comes from PgBlob.
 */
public abstract class AbstractJdbc3Blob extends PgBlob {
    protected KBConnection connection;
    protected LargeObjectManager largeObjectManager;
    protected Oid oid;
    protected boolean isDBLink;
    protected LargeObject lo;
    private boolean closed;

    public AbstractJdbc3Blob(KBConnection conn, Oid oid) throws SQLException {
        this(conn, oid, false);
    }

    public AbstractJdbc3Blob(KBConnection conn, Oid oid, boolean isDBLink) throws SQLException {
        // conn must be a DefaultConnection around a PostgreSQL BaseConnection, or the casts throw
        // ClassCastException.
        super((BaseConnection) ((DefaultConnection) conn).getDelegate(), oid.getLongValue());
        this.connection = conn;
        this.largeObjectManager = conn.getLargeObjectAPI();
        this.oid = oid;
        this.isDBLink = isDBLink;
        this.lo = largeObjectManager.open(oid);
    }

    public void close() throws SQLException {
        // The flag is set first, so checkState refuses the object even when releasing lo or the
        // base fails.
        closed = true;
        lo.close();
        super.free();
    }

    protected void checkState() throws SQLException {
        if (closed) {
            throw new KSQLException("This large object is closed.");
        }
    }
}
