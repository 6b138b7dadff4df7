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

    /**
     * Returns up to length characters from the 1-based position pos as an in-memory reader. The
     * large object is closed before returning on both paths.
     */
    public Reader getCharacterStream(long pos, long length) throws SQLException {
        int seekPos = (int) length;
        if (1 > pos || 0 > seekPos) {
            throw new KSQLException("kingbase.stat.illegalpara");
        }
        checkState();
        ClobReader clobReader = new ClobReader(lo, conn.getEncoding().name(), conn, oid, isDBLink);
        char[] data = null;
        // A read from the start fills an array of exactly length chars in one bulk read.
        if (pos == 1) {
            data = new char[seekPos];
            try {
                clobReader.read(data, 0, seekPos);
            } catch (Exception e) {
            }
        } else {
            // Other reads go one char at a time and stop early at any value of zero or below, so
            // the result can be shorter than length.
            lo.seek((int) pos - 1);
            CharArrayWriter caw = new CharArrayWriter();
            try {
                int data1 = 0;
                for (int i = 0; i < seekPos; i++) {
                    if ((data1 = clobReader.read()) <= 0)
                        break;
                    caw.write(data1);
                }
                data = caw.toCharArray();
            } catch (Exception e) {

            }
        }
        close();
        CharArrayReader car = new CharArrayReader(data);
        return car;
    }
}
