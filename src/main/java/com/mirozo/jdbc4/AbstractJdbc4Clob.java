/*
 * Adds JDBC 4 clob operations over the JDBC 3 large-object clob. free closes the clob, and
 * getCharacterStream decodes up to length characters from a 1-based position into a
 * CharArrayReader. Decoding goes through a ClobReader built on the large object handle with the
 * connection's encoding. The handle is closed once the characters are buffered.
 */
package com.mirozo.jdbc4;

import com.mirozo.KBConnection;
import com.mirozo.jdbc3.AbstractJdbc3Clob;
import com.mirozo.largeobject.ClobReader;
import com.mirozo.util.KSQLException;
import com.mirozo.util.Oid;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.Reader;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * KingbaseES implementation of the Clob interface.
 *
 */
public abstract class AbstractJdbc4Clob extends AbstractJdbc3Clob {
    public AbstractJdbc4Clob(KBConnection conn, Oid oid) throws SQLException {
        super(conn, oid);
    }

    public AbstractJdbc4Clob(KBConnection conn, Oid oid, boolean isDBLink) throws SQLException {
        super(conn, oid, isDBLink);
    }

    public void free() throws SQLException {
        close();
    }

    public Reader getCharacterStream(long pos, long length) throws SQLException {
        int maxChars = (int) length;
        // Position counts from 1, and the length check uses the value after the cast to int.
        if (1 > pos || 0 > maxChars) {
            throw new KSQLException("kingbase.stat.illegalpara");
        }
        checkState();
        // The reader decodes the large object's bytes using the connection's charset name.
        ClobReader clobReader = new ClobReader(lo, conn.getEncoding().name(), conn, oid, isDBLink);
        char[] data = null;
        // A read from the start reads up to length chars in bulk.
        if (pos == 1) {
            data = new char[maxChars];
            try {
                int n, count = 0;
                // read may return fewer chars than asked for, so the loop keeps filling from
                // offset count. It stops when maxChars are read or read returns 0 or less. For
                // example, maxChars 10 with reads of 6 and then 4 stops at count 10.
                while (count < maxChars && (n = clobReader.read(data, count, maxChars - count)) > 0) {
                    count += n;
                }
                // Trims the buffer to the chars actually read, so a 3-char clob read with length
                // 10 yields a 3-char reader.
                data = Arrays.copyOf(data, count);
            } catch (Exception e) {
                throw new SQLException(e);
            }
        } else {
            // Any other position seeks the large object to pos - 1 and then reads one char at a
            // time.
            lo.seek((int) pos - 1);
            CharArrayWriter caw = new CharArrayWriter();
            try {
                int ch = 0;
                for (int i = 0; i < maxChars; i++) {
                    // A return of 0 or less ends the loop, so the result can be shorter than
                    // maxChars.
                    if ((ch = clobReader.read()) <= 0)
                        break;
                    caw.write(ch);
                }
                data = caw.toCharArray();
            } catch (Exception e) {
                throw new SQLException(e);
            }
        }
        // The characters are already copied out, so the large object is closed before the reader
        // is returned.
        close();
        return new CharArrayReader(data);
    }
}
