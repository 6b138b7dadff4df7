package com.mirozo.jdbc4;

import com.mirozo.ds.KBConnectionPoolDataSource;

import java.sql.Connection;
import java.util.logging.Logger;

import javax.sql.PooledConnection;

public abstract class AbstractJdbc4ConnectionPool extends KBConnectionPoolDataSource {

	/**
	 * Gets a new PooledConnection object to be used by the pool.
	 *
	 * @param con the java.sql.Connection object being wrapped.
	 * @param isAutoCommit Indicates if the connection should use auto commit or not.
	 *
	 * @return The created PooledConnection object.
	 */
	public PooledConnection getPooledConnection(Connection con, boolean isAutoCommit) {
	    // Each call wraps con in a new pooled connection and passes the auto-commit flag through
	    // unchanged.
	    return new Jdbc4PooledConnection(con, isAutoCommit);
	}

    /**
     * No parent logger is provided, so callers always get null.
     */
    public Logger getParentLogger()
    {
        return null;
    }
}
