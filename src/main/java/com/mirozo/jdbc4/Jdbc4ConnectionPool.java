/*
 * Concrete connection-pool data source; it declares no members.
 */
package com.mirozo.jdbc4;

public class Jdbc4ConnectionPool extends AbstractJdbc4ConnectionPool {
}
