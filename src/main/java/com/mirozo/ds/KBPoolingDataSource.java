/*
 * A PostgreSQL pooling data source under this package's name, adding no members.
 */
package com.mirozo.ds;

import org.postgresql.ds.PGPoolingDataSource;

public abstract class KBPoolingDataSource extends PGPoolingDataSource {
}
