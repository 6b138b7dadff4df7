/*
 * Concrete blob taking a connection, a large-object Oid and, optionally, the isDBLink flag.
 */
package com.mirozo.jdbc4;

import com.mirozo.KBConnection;
import com.mirozo.util.Oid;

import java.sql.SQLException;

public class Jdbc4Blob extends AbstractJdbc4Blob {
    public Jdbc4Blob(KBConnection conn, Oid oid) throws SQLException {
        super(conn, oid);
    }

    public Jdbc4Blob(KBConnection conn, Oid oid, boolean isDBLink) throws SQLException {
        super(conn, oid, isDBLink);
    }
}
