package com.mirozo.jdbc4;

import com.mirozo.ds.KBConnectionPoolDataSource;
import com.mirozo.ds.KBPoolingDataSource;
import com.mirozo.util.KSQLException;

import java.sql.SQLException;
import java.util.logging.Logger;

public abstract class AbstractJdbc4PoolingDataSource extends KBPoolingDataSource {

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new KSQLException("kingbase.unimplemented");
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new KSQLException("kingbase.unimplemented");
	}

	/**
	 * Creates the ConnectionPool DataSource used by the pool.
	 *
	 * @return The created ConnectionPool DataSource.
	 */
	public KBConnectionPoolDataSource createConnectionPool() {
	    // Each call builds a new pool data source; none is cached here.
	    return new Jdbc4ConnectionPool();
	}

	/**
	 * Always returns null, so no parent logger is available from this data source.
	 */
	public Logger getParentLogger()
	{
	    // TODO need to implement
	    return null;
	}
}
