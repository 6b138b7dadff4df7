/*
 * A PostgreSQL driver column built from a label, a type oid and a length cast to short.
 */
package com.mirozo.core;

import com.mirozo.KBConnection;

public class Field extends org.postgresql.core.Field {
    public Field(KBConnection conn, String name, int oid, int length) {
        super(name, oid, (short) length, 0);
    }
}
