/*
 * Adds JDBC 4 blob operations on top of the JDBC 3 large-object blob. free releases the blob by
 * closing it, and getBinaryStream returns a byte range as an in-memory stream. Reads from the
 * first byte on servers reporting a version above 60100 use one fast-path server function call.
 * Other reads seek and read through the large object handle and then close it.
 */
package com.mirozo.jdbc4;

import com.mirozo.KBConnection;
import com.mirozo.fastpath.FastpathArg;
import com.mirozo.jdbc3.AbstractJdbc3Blob;
import com.mirozo.util.KSQLException;
import com.mirozo.util.Oid;

import org.postgresql.largeobject.LargeObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * KingbaseES implementation of the Blob interface.
 *
 */
public abstract class AbstractJdbc4Blob extends AbstractJdbc3Blob {
    public AbstractJdbc4Blob(KBConnection conn, Oid oid) throws SQLException {
        super(conn, oid);
    }

    public AbstractJdbc4Blob(KBConnection conn, Oid oid, boolean isDBLink)
            throws SQLException {
        super(conn, oid, isDBLink);
    }

    /**
     * JDBC free maps directly onto the inherited close.
     */
    public void free() throws SQLException {
        close();
    }

    public InputStream getBinaryStream(long pos, long length) throws SQLException {
        int maxBytes = (int) length;
        // Positions count from 1, so a pos of 0 or a negative length is rejected before any server
        // call.
        if (1 > pos || 0 > length)
            throw new KSQLException("kingbase.stat.illegalpara");
        
        // Only a read from position 1 takes this path, so the server function receives just the
        // object id and the requested length, with no offset.
        if (connection.getDatabaseVersion() > 60100 && pos == 1) {
            String functionName = isDBLink ? "DBLINK_BLOB_DIRECTREAD" : "BLOB_DIRECTREAD";
            FastpathArg[] args = new FastpathArg[2];
            // The id argument is encoded as int or long to match the width the Oid reports, 4 or 8
            // bytes.
            if (oid.getOidBytes() == 4) {
                args[0] = new FastpathArg(oid.getIntValue());
            } else if (oid.getOidBytes() == 8) {
                args[0] = new FastpathArg(oid.getLongValue());
            }
            args[1] = new FastpathArg(length);
            byte[] res = largeObjectManager.getFp().getData(functionName, args);
            return new ByteArrayInputStream(res);
        } else {
            checkState();
            // SEEK_SET takes a 0-based offset, so pos 3 seeks to offset 2.
            lo.seek((int) pos - 1, LargeObject.SEEK_SET);
            byte[] data = lo.read(maxBytes);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            // The bytes are already held by the stream, so the large object is closed before
            // returning.
            close();
            return bis;
        }
    }
}
