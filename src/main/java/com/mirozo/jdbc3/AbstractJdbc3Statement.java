/*
 * A statement wrapper with a public isDeclare flag, false until set.
 */
package com.mirozo.jdbc3;

import org.jooq.tools.jdbc.DefaultStatement;

import java.sql.Connection;
import java.sql.Statement;

public abstract class AbstractJdbc3Statement extends DefaultStatement {
    public boolean isDeclare;

    public AbstractJdbc3Statement(Statement stmt, Connection conn) {
        super(stmt, conn);
    }
}
