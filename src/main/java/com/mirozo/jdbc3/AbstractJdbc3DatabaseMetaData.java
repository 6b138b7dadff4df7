/*
 * Metadata over the PostgreSQL driver's implementation, with routine columns built by this class.
 * getProcedureColumnsSV4 passes straight to getProcedureColumnsSV5. SV5 queries the server's
 * sys_catalog tables, copies each row into an in-memory tuple and fixes its DATA_TYPE. It returns
 * the tuples as a driver result set on a metadata statement that closes together with the result.
 */
package com.mirozo.jdbc3;

import com.mirozo.core.Field;
import com.mirozo.jdbc4.Jdbc4ResultSet;

import org.postgresql.core.BaseStatement;
import org.postgresql.core.Oid;
import org.postgresql.core.Tuple;
import org.postgresql.jdbc.PgConnection;
import org.postgresql.jdbc.PgDatabaseMetaData;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractJdbc3DatabaseMetaData extends PgDatabaseMetaData {
    /** The driver's connection; it hides the inherited protocol connection. */
    protected final AbstractJdbc3Connection connection;
    /**
     * The type oid given to every V column of the routine result.
     */
    protected final int iVarcharOid = Oid.VARCHAR;

    /**
     * Twenty labels; entry i pairs with character i of PROCEDURE_COLUMN_TYPES and with column i +
     * 1 of the query, so all three must change together.
     */
    private static final String[] PROCEDURE_COLUMNS = ("PROCEDURE_CAT PROCEDURE_SCHEM"
            + " PROCEDURE_NAME COLUMN_NAME COLUMN_TYPE DATA_TYPE TYPE_NAME PRECISION LENGTH SCALE"
            + " RADIX NULLABLE REMARKS COLUMN_DEF SQL_DATA_TYPE SQL_DATETIME_SUB CHAR_OCTET_LENGTH"
            + " ORDINAL_POSITION IS_NULLABLE SPECIFIC_NAME").split(" ");
    // One letter a column: S int2, I int4, V varchar.
    private static final String PROCEDURE_COLUMN_TYPES = "VVVVSIVIISSSVVIIIIVV";

    public AbstractJdbc3DatabaseMetaData(AbstractJdbc3Connection conn) {
        super((PgConnection) conn.getDelegate());
        connection = conn;
    }

    /** Returns s escaped for a string literal, without quotes: the caller adds them. */
    protected String escapeQuotes(String s) throws SQLException {
        return super.connection.escapeString(s);
    }

    protected ResultSet getProcedureColumnsSV4(String catalog, String schemaPattern,
            String procedureNamePattern, String columnNamePattern, boolean isFunction)
            throws SQLException {
        return getProcedureColumnsSV5(catalog, schemaPattern, procedureNamePattern,
                columnNamePattern, isFunction);
    }

    /**
     * One row for the result and one for each argument of the matching routines, functions
     * alone when isFunction is set. The rows stand on the driver's own Field array, so that a
     * column relabelled there is relabelled in the result.
     */
    protected ResultSet getProcedureColumnsSV5(String catalog, String schemaPattern,
            String procedureNamePattern, String columnNamePattern, boolean isFunction)
            throws SQLException {
        Field[] fields = new Field[PROCEDURE_COLUMNS.length];
        // Every column, the numeric ones too, takes the server's maximum name length as its
        // length.
        int nameLength = getMaxNameLength();
        for (int i = 0; i < fields.length; i++) {
            char type = PROCEDURE_COLUMN_TYPES.charAt(i);
            // For example, i = 4 reads 'S', so COLUMN_TYPE is int2, and i = 5 reads 'I', so
            // DATA_TYPE is int4.
            fields[i] = new Field(connection, PROCEDURE_COLUMNS[i],
                    type == 'S' ? Oid.INT2 : type == 'I' ? Oid.INT4 : iVarcharOid, nameLength);
        }
        // Modes i, b, t, o give procedureColumnIn, InOut, Result, Out (1 to 4); v is in.
        PreparedStatement ps = super.connection.prepareStatement("SELECT NULL, n.nspname,"
                + " p.proname, a.name, a.type, a.oid, a.oid::regtype, NULL, NULL, NULL, NULL, "
                + procedureNullableUnknown + ", d.description, NULL, NULL, NULL, NULL, a.pos, '',"
                + " p.proname || '_' || p.oid FROM sys_catalog.sys_proc p"
                + " JOIN sys_catalog.sys_namespace n ON p.pronamespace = n.oid"
                + " LEFT JOIN sys_catalog.sys_description d ON d.objoid = p.oid,"
                + " LATERAL (SELECT 'returnValue', " + procedureColumnReturn + ", p.prorettype, 0"
                + " WHERE p.prorettype NOT IN ('void'::regtype, 'record'::regtype) UNION ALL"
                + " SELECT COALESCE(NULLIF(x.name, ''), '$' || x.pos), GREATEST(1,"
                + " strpos('ibto', x.mode)), x.oid, x.pos FROM unnest(COALESCE(p.proallargtypes,"
                + " p.proargtypes::oid[]), p.proargmodes::text[], p.proargnames) WITH ORDINALITY"
                + " x(oid, mode, name, pos)) a(name, type, oid, pos)"
                + " WHERE n.nspname LIKE ? AND p.proname LIKE ?"
                + (isFunction ? " AND p.protype = 'f'" : "") + " ORDER BY 2, 3, p.oid, a.pos");
        // A null pattern becomes %, which matches all; an empty one reaches LIKE unchanged and
        // matches only empty names.
        ps.setString(1, schemaPattern == null ? "%" : schemaPattern);
        ps.setString(2, procedureNamePattern == null ? "%" : procedureNamePattern);
        ResultSet rs = ps.executeQuery();
        List<Tuple> rows = new ArrayList<>();
        while (rs.next()) {
            // row has one slot per Field, so the query must return at least twenty columns in this
            // order.
            byte[][] row = new byte[fields.length][];
            for (int i = 0; i < row.length; i++) {
                row[i] = rs.getBytes(i + 1);
            }
            // DATA_TYPE is replaced by the java.sql.Types code for the oid in column 6, stored as
            // decimal text: int4 gives 4 and text gives 12.
            row[5] = super.connection.encodeString(
                    "" + super.connection.getTypeInfo().getSQLType(rs.getInt(6)));
            rows.add(new Tuple(row));
        }
        // Closing ps also closes rs; the rows are already copied into tuples by then.
        ps.close();
        Statement stmt = createMetaDataStatement();
        Jdbc4ResultSet result = new Jdbc4ResultSet(
                ((BaseStatement) stmt).createDriverResultSet(fields, rows), null, fields);
        // Without this, stmt would stay open after the caller closes the result.
        result.setTemporaryStatement(stmt);
        return result;
    }
}
