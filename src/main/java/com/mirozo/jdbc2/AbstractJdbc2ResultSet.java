/*
 * Wraps a result set and keeps the driver column array it was built on. close shuts the wrapped
 * set first and then any statement registered through setTemporaryStatement.
 */
package com.mirozo.jdbc2;

import com.mirozo.core.BaseResultSet;
import com.mirozo.core.Field;

import org.jooq.tools.jdbc.DefaultResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class AbstractJdbc2ResultSet extends DefaultResultSet implements BaseResultSet {
    private final Field[] fields;
    private Statement temporaryStatement;

    /** fields: the columns that rs reads its labels from, or null. */
    public AbstractJdbc2ResultSet(ResultSet rs, Statement stmt, Field[] fields) {
        super(rs, stmt);
        this.fields = fields;
    }

    /**
     * Null for wrappers given no column array, which is what Jdbc4Statement passes for statement
     * results.
     */
    public Field[] getFields() {
        return fields;
    }

    public void setTemporaryStatement(Statement stmt) {
        temporaryStatement = stmt;
    }

    public void close() throws SQLException {
        super.close();
        if (temporaryStatement != null) {
            temporaryStatement.close();
        }
    }
}
