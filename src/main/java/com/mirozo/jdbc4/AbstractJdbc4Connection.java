/*
 * Adds JDBC 4 methods to the JDBC 3 connection. Blobs and clobs are created as new server large
 * objects and wrapped in Jdbc4Blob or Jdbc4Clob. isValid probes the link with a trivial query, and
 * the client-info methods keep no state. Most of the remaining methods throw a KSQLException
 * carrying the unimplemented message key. isMultipleDeclaredCursors scans the tracked statements
 * for one flagged as declared.
 */
package com.mirozo.jdbc4;

import com.mirozo.jdbc3.AbstractJdbc3Connection;
import com.mirozo.util.KSQLException;

import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.NClob;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Struct;
import java.util.Properties;
import java.util.concurrent.Executor;

public abstract class AbstractJdbc4Connection extends AbstractJdbc3Connection {
    public AbstractJdbc4Connection(Connection conn, Properties info) {
        super(conn, info);
    }

    /**
     * True when any statement tracked by this connection has isDeclare set. False when stmts is
     * null or empty.
     */
    protected boolean isMultipleDeclaredCursors() {
        if (stmts != null) {
            for (int i = 0; i < stmts.size(); i++) {
                // The scan returns at the first flagged statement, so later entries are not
                // examined.
                if (stmts.elementAt(i).isDeclare) {
                    return true;
                }
            }
        }
        return false;
    }

    public Array createArrayOf(String typeName, Object[] elements)
            throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public Blob createBlob() throws SQLException {
        // The server large object is created first, so if create fails the exception is thrown
        // before any Blob is built.
        return new Jdbc4Blob(this, getLargeObjectAPI().create());
    }

    public Clob createClob() throws SQLException {
        // Uses create_clob rather than create, so the wrapped id comes from the clob-specific
        // creation call.
        return new Jdbc4Clob(this, getLargeObjectAPI().create_clob());
    }

    public NClob createNClob() throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public SQLXML createSQLXML() throws SQLException {
        // The SQLXML object is built without any reference to this connection.
        return new Jdbc4SQLXML();
    }

    public Struct createStruct(String typeName, Object[] attributes)
            throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public Properties getClientInfo() throws SQLException {
        // Returns a fresh, empty Properties on every call, since the setClientInfo methods store
        // nothing.
        return new Properties();
    }

    public String getClientInfo(String name) throws SQLException {
        // Returns null for every name, because no client info is kept.
        return null;
    }

    public boolean isValid(int timeout) throws SQLException {
        boolean isValid = false;
        // A closed connection returns false before the timeout is checked, so isValid(-1) on a
        // closed connection gives false rather than throwing.
        if (isClosed()) {
            return isValid;
        }
        // A negative timeout is rejected, but the timeout value is not applied to the probe query.
        if (timeout < 0) {
            throw new KSQLException("[08003]Invalid timeout ({0}<0).", timeout);
        }
        try {
            if (!isClosed()) {
                // Any SQLException from the probe is replaced by a new KSQLException, so a failed
                // probe throws rather than returning false.
                execSQL("select 1");
                isValid = true;
            }
        } catch (SQLException e) {
            throw new KSQLException("Validating connection.");
        }
        return isValid;
    }

    /**
     * Accepts the properties and discards them, and nothing is sent to the server.
     */
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
    }

    public void setClientInfo(String name, String value)
            throws SQLClientInfoException {
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public void abort(Executor executor) throws SQLException {
        // Like the other unimplemented methods here, this throws instead of returning a default
        // value.
        throw new KSQLException("kingbase.unimplemented");
    }

    public int getNetworkTimeout() throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public String getSchema() throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public void setNetworkTimeout(Executor executor, int milliseconds)
            throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public void setSchema(String schemaName) throws SQLException {
        throw new KSQLException("kingbase.unimplemented");

    }
}
