/*
 * Concrete metadata object over the driver's connection wrapper.
 */
package com.mirozo.jdbc4;

public class Jdbc4DatabaseMetaData extends AbstractJdbc4DatabaseMetaData {
    public Jdbc4DatabaseMetaData(Jdbc4Connection conn) {
        super(conn);
    }
}
