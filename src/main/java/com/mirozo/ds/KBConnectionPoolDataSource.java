/*
 * Builds pooled connections on this driver. The configured jdbc:postgresql: URL is rewritten to
 * jdbc:mirozo:, so DriverManager hands the physical connection to Driver. Wrapping it is left to a
 * subclass's getPooledConnection(Connection, boolean), which also gets the data source's default
 * auto-commit.
 */
package com.mirozo.ds;

import org.postgresql.ds.PGConnectionPoolDataSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.sql.PooledConnection;

public abstract class KBConnectionPoolDataSource extends PGConnectionPoolDataSource {
    public abstract PooledConnection getPooledConnection(Connection con, boolean isAutoCommit);

    public PooledConnection getPooledConnection() throws SQLException {
        return getPooledConnection(getUser(), getPassword());
    }

    public PooledConnection getPooledConnection(String user, String password)
            throws SQLException {
        String url = getUrl().replaceFirst("jdbc:postgresql:", "jdbc:mirozo:");
        return getPooledConnection(DriverManager.getConnection(url, user, password),
                isDefaultAutoCommit());
    }
}
