package com.mirozo.largeobject;

import com.mirozo.KBConnection;
import com.mirozo.util.Oid;

import org.postgresql.largeobject.LargeObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.sql.SQLException;

/**
 * Reads a clob's characters in the given encoding. It starts at the object's first byte, or where
 * lo is moved to before the first read.
 */
public class ClobReader extends InputStreamReader {
    public ClobReader(LargeObject lo, String encoding, KBConnection conn, Oid oid,
            boolean isDBLink) throws SQLException {
        super(fromStart(lo), Charset.forName(encoding));
    }

    private static InputStream fromStart(LargeObject lo) throws SQLException {
        lo.seek(0);
        return lo.getInputStream();
    }
}
