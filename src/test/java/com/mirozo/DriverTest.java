/*
 * Integration tests against a live server, addressed by DB_HOST, DB_PORT, DB_NAME, DB_USER and
 * DB_PASSWORD or by local defaults. Each test gets a fresh connection with auto-commit off and
 * three routines created in it. The helpers build driver and data-source URLs, read short texts,
 * and join result-set values so that assertions compare one string.
 */
package com.mirozo;

import com.mirozo.jdbc4.*;
import com.mirozo.util.KSQLException;

import org.junit.*;
import org.junit.function.ThrowingRunnable;
import org.postgresql.ds.common.BaseDataSource;

import java.io.Reader;
import java.sql.*;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

import static org.junit.Assert.*;

public class DriverTest {
    /**
     * URL has no scheme: connect prefixes jdbc:mirozo: and setUp prefixes jdbc:postgresql:.
     */
    static final String URL = "//" + env("DB_HOST", "localhost") + ":" + env("DB_PORT", "5432") + "/" + env("DB_NAME", "mirozo"),
            USER = env("DB_USER", "mirozo"), PASSWORD = env("DB_PASSWORD", "mirozo");
    Connection c;

    static String env(String name, String value) {
        return System.getenv().getOrDefault(name, value);
    }

    static Connection connect(String props) throws SQLException {
        // props is appended as is, so a non-empty one must start with ?, as in
        // ?caseSensitive=false.
        return DriverManager.getConnection("jdbc:mirozo:" + URL + props, USER, PASSWORD);
    }

    static <T extends BaseDataSource> T setUp(T ds) {
        ds.setUrl("jdbc:postgresql:" + URL + "?user=" + USER + "&password=" + PASSWORD);
        return ds;
    }

    static String text(Reader in) throws Exception {
        char[] chars = new char[64];
        // One read call, so only texts of at most 64 chars that the reader returns at once come
        // out whole.
        return new String(chars, 0, in.read(chars));
    }

    static String rows(ResultSet rs, String... columns) throws SQLException {
        StringBuilder rows = new StringBuilder();
        while (rs.next()) {
            for (String column : columns) {
                // Each value, with null printed as null, is followed by a space, so two rows of
                // two columns give 'a b c d '.
                rows.append(rs.getString(column)).append(' ');
            }
        }
        return rows.toString();
    }

    /** Auto-commit is off for large objects; the routines are rolled back. */
    @Before
    public void open() throws SQLException {
        c = connect("");
        c.setAutoCommit(false);
        // Three statements go in one execute call, separated by semicolons.
        c.createStatement().execute("CREATE FUNCTION mz_add(a int, b int) RETURNS int LANGUAGE sql AS 'SELECT a + b';"
                + "CREATE FUNCTION mz_name(t text) RETURNS text LANGUAGE sql AS 'SELECT t';"
                + "CREATE PROCEDURE mz_proc(a int) LANGUAGE sql AS 'SELECT a'");
    }

    @After
    public void close() throws SQLException {
        c.close();
    }

    @Test
    public void connectsAndValidates() throws Exception {
        assertTrue(c instanceof Jdbc4Connection && c.isValid(1));
        SQLException e = assertThrows(KSQLException.class, () -> c.isValid(-1));
        assertEquals("08003 Invalid timeout (-1<0).", e.getSQLState() + " " + e.getMessage());
        c.close();
        // Once closed, isValid answers false instead of throwing, even for the negative timeout
        // that threw while the connection was open.
        assertFalse(c.isValid(-1));
    }

    @Test
    public void sqlxmlIsSent() throws Exception {
        SQLXML xml = c.createSQLXML();
        xml.setBinaryStream().write("<a/>".getBytes());
        PreparedStatement ps = c.prepareStatement("SELECT ?::xml::text x");
        ps.setSQLXML(1, xml);
        assertEquals("<a/> ", rows(ps.executeQuery(), "x"));
        assertThrows(SQLFeatureNotSupportedException.class, () -> xml.getSource(null));
    }

    @Test
    public void clientInfoIsNotKept() throws Exception {
        c.setClientInfo("ApplicationName", "mz");
        // setClientInfo must not throw, yet nothing can be read back.
        assertTrue(c.getClientInfo().isEmpty());
        assertNull(c.getClientInfo("ApplicationName"));
    }

    @Test
    public void declaredUnsupportedMethodsThrow() throws Exception {
        DatabaseMetaData md = c.getMetaData();
        for (ThrowingRunnable call : new ThrowingRunnable[] {c::createNClob, () -> c.unwrap(Connection.class),
            md::getRowIdLifetime, () -> new Jdbc4PoolingDataSource().isWrapperFor(DataSource.class)}) {
            assertTrue(assertThrows(KSQLException.class, call).getMessage().endsWith(".unimplemented"));
        }
    }

    @Test
    public void getFunctionsListsFunctionsOnly() throws Exception {
        ResultSet rs = c.getMetaData().getFunctions(null, "", "mz%");
        // FUNCTION_STATUS sits at position 9, after the six columns JDBC defines for getFunctions.
        assertEquals(9, rs.findColumn("FUNCTION_STATUS"));
        // The empty schema pattern still finds public, and the procedure mz_proc is left out.
        assertEquals("public mz_add public mz_name ", rows(rs, "FUNCTION_SCHEM", "FUNCTION_NAME"));
        Statement stmt = rs.getStatement();
        rs.close();
        // Closing the result set must also close the statement it came from.
        assertTrue(stmt.isClosed());
        // A quote in the pattern finds nothing and raises no SQL error.
        assertEquals("", rows(c.getMetaData().getFunctions(null, "public", "mz'%"), "FUNCTION_NAME"));
    }

    @Test
    public void getFunctionsUpperCasesWhenNotCaseSensitive() throws Exception {
        try (Connection c = connect("?caseSensitive=false")) {
            // The lower-case pattern matches the function, which is reported under its upper-case
            // name.
            assertEquals("BLOB_DIRECTREAD ", rows(c.getMetaData().getFunctions(null, "", "blob_directread"), "FUNCTION_NAME"));
        }
    }

    @Test
    public void getFunctionColumnsListsResultAndArguments() throws Exception {
        ResultSet rs = c.getMetaData().getFunctionColumns(null, "public", "mz%", null);
        assertEquals("FUNCTION_CAT", rs.getMetaData().getColumnLabel(1));
        // Rows come sorted by name and position. Each result row is returnValue with COLUMN_TYPE 5
        // at position 0, and each argument has type 1 from position 1. DATA_TYPE is 4 for integer
        // and 12 for text.
        assertEquals("mz_add returnValue 5 4 integer 0 mz_add a 1 4 integer 1 mz_add b 1 4 integer 2 "
                + "mz_name returnValue 5 12 text 0 mz_name t 1 12 text 1 ",
                rows(rs, "FUNCTION_NAME", "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "TYPE_NAME", "ORDINAL_POSITION"));
    }

    @Test
    public void connectionPoolGivesDriverConnections() throws Exception {
        PooledConnection pooled = setUp(new Jdbc4ConnectionPool()).getPooledConnection();
        try (Connection c = pooled.getConnection()) {
            c.setAutoCommit(false);
            c.createBlob();
        }
        // After the first handle closes, the same pooled connection hands out a new working one.
        assertTrue(pooled.getConnection().isValid(1));
        pooled.close();
    }

    @Test
    public void poolingDataSourceReusesConnections() throws Exception {
        Jdbc4PoolingDataSource ds = setUp(new Jdbc4PoolingDataSource());
        String[] pids = new String[2];
        for (int i = 0; i < 2; i++) {
            try (Connection c = ds.getConnection()) {
                assertTrue(c.getMetaData() instanceof Jdbc4DatabaseMetaData);
                // The backend process id is read on both passes; equal ids show that the second
                // handle reused the first physical connection.
                pids[i] = rows(c.createStatement().executeQuery("SELECT pg_backend_pid() pid"), "pid");
            }
        }
        assertEquals(pids[0], pids[1]);
    }

    @Test
    public void createdLargeObjectsAreDistinctAndStored() throws Exception {
        Blob blob = c.createBlob();
        Clob clob = c.createClob();
        blob.setBytes(1, "bytes".getBytes());
        clob.setString(1, "chars");
        // Two more objects are written, so if creates returned a shared object, the first contents
        // would be overwritten and the check would fail.
        c.createBlob().setBytes(1, "other".getBytes());
        c.createClob().setString(1, "other");
        // lo_get reads each parameter as a large-object oid and returns its whole contents,
        // decoded here as UTF-8.
        PreparedStatement ps = c.prepareStatement("SELECT convert_from(lo_get(?), 'UTF8') || convert_from(lo_get(?), 'UTF8') x");
        ps.setBlob(1, blob);
        ps.setClob(2, clob);
        assertEquals("byteschars ", rows(ps.executeQuery(), "x"));
        assertEquals("chars", text(clob.getCharacterStream(1, 5)));
    }

    @Test
    public void blobReadsRangeByFastpathOrSeek() throws Exception {
        KBConnection kb = (KBConnection) c;
        Blob blob = c.createBlob();
        // The second blob is built directly on a new object with isDBLink true, and must read the
        // same range as the first.
        for (Blob b : new Blob[] {blob, new Jdbc4Blob(kb, kb.getLargeObjectAPI().create(), true)}) {
            b.setBytes(1, "0123456789".getBytes());
            assertEquals("0123", new String(b.getBinaryStream(1, 4).readAllBytes()));
        }
        assertEquals("2345", new String(blob.getBinaryStream(3, 4).readAllBytes()));
    }

    @Test
    public void clobReadsRangeByChar() throws Exception {
        Clob clob = c.createClob();
        clob.setString(1, "hello world");
        // Position 7 of 'hello world' is 'w'; a length of 9 runs past the end, yet only 'world'
        // comes back.
        assertEquals("world", text(clob.getCharacterStream(7, 9)));
        clob = c.createClob();
        clob.setString(1, "x".repeat(9000));
        // Skipping 9999 chars stops at the 9000 written, so the stream ends where the object does.
        assertEquals(9000, clob.getCharacterStream(1, 9999).skip(9999));
    }

    @Test
    public void illegalOrFreedReadsAreRefused() throws Exception {
        Blob blob = c.createBlob();
        Clob clob = c.createClob();
        blob.getBinaryStream(2, 1);
        clob.free();
        // Positions below 1, negative lengths and any read of the freed clob must each throw
        // KSQLException.
        for (ThrowingRunnable call : new ThrowingRunnable[] {() -> blob.getBinaryStream(0, 1), () -> blob.getBinaryStream(1, -1),
            () -> clob.getCharacterStream(0, 1), () -> clob.getCharacterStream(1, -1), () -> blob.getBinaryStream(2, 1),
            () -> clob.getCharacterStream(1, 1)}) {
            assertThrows(KSQLException.class, call);
        }
    }
}
