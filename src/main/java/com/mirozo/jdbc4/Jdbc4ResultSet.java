/*
 * Concrete result-set wrapper over a result set, its statement and an optional column array.
 */
package com.mirozo.jdbc4;

import com.mirozo.core.Field;
import com.mirozo.jdbc2.AbstractJdbc2ResultSet;

import java.sql.ResultSet;
import java.sql.Statement;

public class Jdbc4ResultSet extends AbstractJdbc2ResultSet {
    public Jdbc4ResultSet(ResultSet rs, Statement stmt, Field[] fields) {
        super(rs, stmt, fields);
    }
}
