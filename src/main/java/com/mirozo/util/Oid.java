package com.mirozo.util;

/**
 * A large object id, 4 bytes wide when built from an int and 8 bytes from a long.
 */
public class Oid {
    private final long value;
    private final int bytes;

    public Oid(int value) {
        this.value = value & 0xFFFFFFFFL;
        this.bytes = 4;
    }

    public Oid(long value) {
        this.value = value;
        this.bytes = 8;
    }

    public int getOidBytes() {
        return bytes;
    }

    public int getIntValue() {
        return (int) value;
    }

    public long getLongValue() {
        return value;
    }
}
