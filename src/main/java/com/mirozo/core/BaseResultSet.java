package com.mirozo.core;

import java.sql.ResultSet;
import java.sql.Statement;

public interface BaseResultSet extends ResultSet {
    /** The statement is closed together with the result set. */
    void setTemporaryStatement(Statement stmt);
}
