/*
 * Adds JDBC 4 function lookups to the JDBC 3 metadata class. getFunctions builds a catalog query
 * over sys_proc joined to namespaces and descriptions, filters it with LIKE patterns, and returns
 * the result set bound to its temporary statement. getFunctionColumns reuses a procedure-column
 * query chosen by server version and relabels its first three columns with function names. When
 * the connection is not case sensitive, both methods upper-case their name patterns first. Most
 * other methods throw the unimplemented KSQLException.
 */
package com.mirozo.jdbc4;

import com.mirozo.Driver;
import com.mirozo.core.BaseResultSet;
import com.mirozo.core.Field;
import com.mirozo.jdbc2.AbstractJdbc2ResultSet;
import com.mirozo.jdbc3.AbstractJdbc3DatabaseMetaData;
import com.mirozo.util.KSQLException;

import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 提供了java.sql.DatabaseMetaData 接口的具体实现。
 *
 */
public abstract class AbstractJdbc4DatabaseMetaData extends AbstractJdbc3DatabaseMetaData {

    public AbstractJdbc4DatabaseMetaData(AbstractJdbc4Connection conn) {
        super(conn);
    }

    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public ResultSet getClientInfoProperties() throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public ResultSet getFunctionColumns(String catalog,
            String schemaPattern, String functionNamePattern,
            String columnNamePattern) throws SQLException {

        // Patterns are upper-cased when the connection is not case sensitive. For example,
        // my_func% becomes MY_FUNC%, and the % and _ wildcards are unaffected.
        if (!connection.getCaseSensitive()) {
            if (catalog != null) {
                catalog = catalog.toUpperCase();
            }
            if (schemaPattern != null) {
                schemaPattern = schemaPattern.toUpperCase();
            }
            if (functionNamePattern != null) {
                functionNamePattern = functionNamePattern.toUpperCase();
            }
            if (columnNamePattern != null) {
                columnNamePattern = columnNamePattern.toUpperCase();
            }
        }

        ResultSet result = null;
        // The query variant follows the server version. At 50100 and above the SV5 query is used,
        // and from 40100 up to that the SV4 query is used. Both receive the trailing true
        // argument.
        if (connection.getDatabaseVersion() >= 50100) {
            result = getProcedureColumnsSV5(catalog, schemaPattern,
                    functionNamePattern, columnNamePattern, true);
        } else if (connection.getDatabaseVersion() >= 40100) {
            result = getProcedureColumnsSV4(catalog, schemaPattern,
                    functionNamePattern, columnNamePattern, true);
        }

        // The first three column descriptors are replaced with FUNCTION_CAT, FUNCTION_SCHEM and
        // FUNCTION_NAME, each a varchar sized by getMaxNameLength. The remaining columns keep the
        // labels from the procedure-column query.
        Field[] fields = ((AbstractJdbc2ResultSet) result).getFields();
        fields[0] = new Field(connection, "FUNCTION_CAT", iVarcharOid,
                getMaxNameLength());
        fields[1] = new Field(connection, "FUNCTION_SCHEM", iVarcharOid,
                getMaxNameLength());
        fields[2] = new Field(connection, "FUNCTION_NAME", iVarcharOid,
                getMaxNameLength());

        return result;
    }

    public ResultSet getFunctions(String catalog, String schemaPattern,
            String functionNamePattern) throws SQLException {

        // The debug string is built only when Driver.isDebug is set.
        if (Driver.isDebug) {
            Driver
                    .debug("GetProcedures parameter:catalog:" + catalog
                            + " schemaPattern:" + schemaPattern
                            + " functionNamePattern:" + functionNamePattern);
        }
        // The version is read once and reused for the optional status column and both ESCAPE
        // clauses.
        final int databaseVersion = connection.getDatabaseVersion();

        // Unlike getFunctionColumns, this method does not upper-case catalog, because catalog
        // never enters the query.
        if (!connection.getCaseSensitive()) {
            if (schemaPattern != null) {
                schemaPattern = schemaPattern.toUpperCase();
            }
            if (functionNamePattern != null) {
                functionNamePattern = functionNamePattern.toUpperCase();
            }
        }

        StringBuilder sb = new StringBuilder();
        sb
                .append("SELECT NULL AS FUNCTION_CAT, n.nspname AS FUNCTION_SCHEM, p.proname AS FUNCTION_NAME, NULL, NULL, NULL, d.description AS REMARKS, ");
        // functionReturnsTable is written as the FUNCTION_TYPE value of every row. Catalog and the
        // three middle columns are literal NULLs.
        sb.append(functionReturnsTable).append(" AS FUNCTION_TYPE ");
        // Servers at 60103 or later also return prostatus as an extra FUNCTION_STATUS column after
        // the standard columns.
        if (databaseVersion >= 60103) {
            sb.append(" ,prostatus AS FUNCTION_STATUS ");
        }
        sb.append(" FROM sys_catalog.sys_namespace n, sys_catalog.sys_proc p ");
        // Include the description of the funtion, but not the
        // procedure.
        sb
                .append(" LEFT JOIN sys_catalog.sys_description d ON (p.oid=d.objoid) ");
        // These are LEFT joins, so a function with no description still appears, with REMARKS
        // null.
        sb
                .append(" LEFT JOIN sys_catalog.sys_class c ON (d.classoid=c.oid AND ");
        sb.append("c.relname='SYS_PROC') ");
        sb
                .append(" LEFT JOIN sys_catalog.sys_namespace pn ON "
                        + "(c.relnamespace=pn.oid AND pn.nspname='SYS_CATALOG') ");

        // Ties each function to its schema so that n.nspname can be both returned and filtered.
        sb.append(" WHERE p.pronamespace=n.oid ");

        // A null or empty schema pattern adds no schema filter, so every schema matches.
        if (schemaPattern != null && !"".equals(schemaPattern)) {
            // The pattern passes through escapeQuotes before it is placed inside the quoted
            // literal.
            sb
                    .append(" AND n.nspname LIKE '").append(
                            escapeQuotes(schemaPattern) + "'");
            // From 40100 on, backslash is declared as the LIKE escape, so the pattern A\_B matches
            // only the name A_B.
            if (databaseVersion >= 40100) {
                sb.append(" ESCAPE '\\'");
            }
        }
        // Only null skips the function-name filter, and an empty pattern is still added to the
        // query.
        if (functionNamePattern != null) {
            sb
                    .append(" AND p.proname LIKE '").append(
                            escapeQuotes(functionNamePattern) + "'");
            if (databaseVersion >= 40100) {
                sb.append(" ESCAPE '\\'");
            }
        }

        // Keeps only sys_proc entries whose protype is 'f'.
        sb.append(" AND p.protype = 'f'");

        // Rows are ordered by schema and then by name. Catalog is always NULL, so it plays no part
        // in the ordering.
        sb.append(" ORDER BY FUNCTION_SCHEM, FUNCTION_NAME ");

        Statement stmt = connection.createStatement();
        BaseResultSet rs = (BaseResultSet) stmt.executeQuery(sb.toString());
        // The created statement is registered with the result set as its temporary statement, and
        // the caller receives only the result set.
        rs.setTemporaryStatement(stmt);

        return rs;
    }

    public RowIdLifetime getRowIdLifetime() throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public ResultSet getSchemas(String catalog, String schemaPattern)
            throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException {
        throw new KSQLException("kingbase.unimplemented");
    }

    public ResultSet getPseudoColumns(String catalog, String schemaPattern,
            String tableNamePattern, String columnNamePattern)
            throws SQLException {
        // Like the other unimplemented methods here, this throws rather than returning an empty
        // result set.
        throw new KSQLException("kingbase.unimplemented");
    }
}
