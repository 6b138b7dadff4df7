/*
 * Concrete clob taking a connection, a large-object Oid and, optionally, the isDBLink flag.
 */
package com.mirozo.jdbc4;

import com.mirozo.KBConnection;
import com.mirozo.util.Oid;

import java.sql.SQLException;

public class Jdbc4Clob extends AbstractJdbc4Clob {
    public Jdbc4Clob(KBConnection conn, Oid oid) throws SQLException {
        super(conn, oid);
    }

    public Jdbc4Clob(KBConnection conn, Oid oid, boolean isDBLink) throws SQLException {
        super(conn, oid, isDBLink);
    }
}
