package com.mirozo.jdbc3;

import com.mirozo.KBConnection;
import com.mirozo.util.KSQLException;
import com.mirozo.util.Oid;

import org.jooq.tools.jdbc.DefaultConnection;
import org.postgresql.core.BaseConnection;
import org.postgresql.jdbc.PgClob;
import org.postgresql.largeobject.LargeObject;

import java.nio.charset.Charset;
import java.sql.SQLException;

/**
 * A clob on a server large object, read and written through lo, a handle of its own. The rest
 * of java.sql.Clob comes from PgClob.
 */
public abstract class AbstractJdbc3Clob extends PgClob {
    protected KBConnection conn;
    protected Oid oid;
    protected boolean isDBLink;
    protected LargeObject lo;
    private boolean closed;

    public AbstractJdbc3Clob(KBConnection conn, Oid oid) throws SQLException {
        this(conn, oid, false);
    }

    public AbstractJdbc3Clob(KBConnection conn, Oid oid, boolean isDBLink) throws SQLException {
        super((BaseConnection) ((DefaultConnection) conn).getDelegate(), oid.getLongValue());
        this.conn = conn;
        this.oid = oid;
        this.isDBLink = isDBLink;
        this.lo = conn.getLargeObjectAPI().open(oid);
    }

    /** Writes str in the connection's encoding from the 1-based byte position pos. */
    public int setString(long pos, String str) throws SQLException {
        checkState();
        lo.seek((int) pos - 1);
        lo.write(str.getBytes(Charset.forName(conn.getEncoding().name())));
        return str.length();
    }

    public void close() throws SQLException {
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
