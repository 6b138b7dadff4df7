/*
 * data holds the latest value. setString stores the string, and each stream setter stores and
 * returns a new empty buffer, which the getters read back once it has been written.
 */
package com.mirozo.jdbc4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * XML text held in memory: a String, or the stream that a setter handed out.
 */
public class Jdbc4SQLXML implements SQLXML {
    private Object data;

    public void free() {
        data = null;
    }

    public String getString() {
        // A byte buffer decodes as UTF-8, and a StringWriter or String gives its text; after free,
        // or before any setter, the result is null.
        return data instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) data).toString(UTF_8)
                : data == null ? null : data.toString();
    }

    public void setString(String value) {
        data = value;
    }

    public InputStream getBinaryStream() {
        // With no value, getString is null, so this throws NullPointerException;
        // getCharacterStream does likewise.
        return new ByteArrayInputStream(getString().getBytes(UTF_8));
    }

    public OutputStream setBinaryStream() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Replaces any earlier value, so bytes written to an older stream are no longer read.
        data = out;
        return out;
    }

    public Reader getCharacterStream() {
        return new StringReader(getString());
    }

    public Writer setCharacterStream() {
        StringWriter out = new StringWriter();
        data = out;
        return out;
    }

    public <T extends Source> T getSource(Class<T> sourceClass) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T extends Result> T setResult(Class<T> resultClass) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
