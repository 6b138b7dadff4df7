/*
 * Concrete pooling data source; it declares no members.
 */
package com.mirozo.jdbc4;

public class Jdbc4PoolingDataSource extends AbstractJdbc4PoolingDataSource {
}
