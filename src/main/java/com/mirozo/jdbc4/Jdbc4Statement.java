/*
 * Statement wrapper whose wrap turns a result set into a Jdbc4ResultSet tied to this statement
 * with no column array, and returns null for null.
 */
package com.mirozo.jdbc4;

import com.mirozo.jdbc3.AbstractJdbc3Statement;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class Jdbc4Statement extends AbstractJdbc3Statement {
    public Jdbc4Statement(Statement stmt, Connection conn) {
        super(stmt, conn);
    }

    protected ResultSet wrap(ResultSet rs) {
        return rs == null ? null : new Jdbc4ResultSet(rs, this, null);
    }
}
