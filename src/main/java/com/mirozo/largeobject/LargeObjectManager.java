/*
 * Adapts the PostgreSQL driver's large-object manager to this package's Oid. At construction it
 * registers the server's direct-read functions with the connection's fastpath. create and
 * create_clob both make a new object, and open gives a read-write handle.
 */
package com.mirozo.largeobject;

import com.mirozo.util.Oid;

import org.postgresql.core.BaseConnection;
import org.postgresql.fastpath.Fastpath;
import org.postgresql.largeobject.LargeObject;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class LargeObjectManager {
    private final org.postgresql.largeobject.LargeObjectManager manager;
    private final Fastpath fp;

    /** Registers the server's direct-read functions for fastpath calls. */
    public LargeObjectManager(BaseConnection conn) throws SQLException {
        manager = conn.getLargeObjectAPI();
        fp = conn.getFastpathAPI();
        try (PreparedStatement ps = conn.prepareStatement(
                "SELECT proname, oid FROM sys_catalog.sys_proc WHERE proname IN (?, ?)")) {
            ps.setString(1, "BLOB_DIRECTREAD");
            ps.setString(2, "DBLINK_BLOB_DIRECTREAD");
            fp.addFunctions(ps.executeQuery());
        }
    }

    public Oid create() throws SQLException {
        // The (int) cast keeps the low 32 bits and Oid(int) reads them as unsigned, so an id of
        // 3000000000 comes back whole.
        return new Oid((int) manager.createLO());
    }

    public Oid create_clob() throws SQLException {
        return create();
    }

    public LargeObject open(Oid oid) throws SQLException {
        return manager.open(oid.getLongValue(),
                org.postgresql.largeobject.LargeObjectManager.READWRITE);
    }

    public Fastpath getFp() {
        return fp;
    }
}
