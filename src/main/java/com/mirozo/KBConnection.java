/*
 * What the blob, clob and metadata wrappers ask of a connection beyond java.sql.Connection;
 * AbstractJdbc3Connection implements it.
 */
package com.mirozo;

import com.mirozo.largeobject.LargeObjectManager;

import org.postgresql.core.Encoding;

import java.sql.SQLException;

public interface KBConnection {
    /** The server's version number, 150018 for 15.18. */
    int getDatabaseVersion();

    boolean getCaseSensitive();

    Encoding getEncoding() throws SQLException;

    LargeObjectManager getLargeObjectAPI() throws SQLException;
}
