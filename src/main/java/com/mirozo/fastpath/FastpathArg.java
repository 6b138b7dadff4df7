/*
 * Fastpath call arguments from int or long values, built by the PostgreSQL driver's class.
 */
package com.mirozo.fastpath;

public class FastpathArg extends org.postgresql.fastpath.FastpathArg {
    public FastpathArg(int value) {
        super(value);
    }

    public FastpathArg(long value) {
        super(value);
    }
}
