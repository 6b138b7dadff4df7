/*
 * Writes a blob and a clob inside one uncommitted transaction and reads a range back from each. It
 * then creates an SQL function and prints its schema-qualified name, followed by the name and type
 * of each row that the function-columns call reports.
 */
import java.sql.*;

/** Blob and clob ranges, and a function's metadata, on the stand-in server. */
public class Example {
    public static void main(String[] args) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mirozo://localhost:5432/mirozo", "mirozo", "mirozo")) {
            c.setAutoCommit(false); // for large objects; closing rolls all back
            Blob blob = c.createBlob();
            blob.setBytes(1, "binary large object".getBytes());
            // Positions are 1-based, so the 5 bytes from position 8 of 'binary large object' are
            // 'large'.
            System.out.println(new String(blob.getBinaryStream(8, 5).readAllBytes()));
            Clob clob = c.createClob();
            clob.setString(1, "character large object");
            char[] chars = new char[9];
            // read returns how many chars it filled, at most 9, and only those are printed:
            // 'character'.
            System.out.println(new String(chars, 0, clob.getCharacterStream(1, 9).read(chars)));
            c.createStatement().execute("CREATE FUNCTION twice(n int) RETURNS int LANGUAGE sql AS 'SELECT 2 * n'");
            ResultSet rs = c.getMetaData().getFunctions(null, "public", "twice");
            while (rs.next()) {
                System.out.println(rs.getString("FUNCTION_SCHEM") + "." + rs.getString("FUNCTION_NAME"));
            }
            rs = c.getMetaData().getFunctionColumns(null, "public", "twice", null);
            while (rs.next()) {
                System.out.println(rs.getString("COLUMN_NAME") + " " + rs.getString("TYPE_NAME"));
            }
        }
    }
}
