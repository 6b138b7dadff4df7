/*
 * Registers an instance with DriverManager as the class loads. connect rewrites a jdbc:mirozo: URL
 * to jdbc:postgresql:, lets the PostgreSQL driver parse and open it, and wraps that connection in
 * Jdbc4Connection with the parsed properties.
 */
package com.mirozo;

import com.mirozo.jdbc4.Jdbc4Connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens jdbc:mirozo://host:port/database?props as a Jdbc4Connection over the PostgreSQL
 * driver's connection on the same host, port and database.
 */
public class Driver extends org.postgresql.Driver {
    public static boolean isDebug;

    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void debug(String msg) {
        DriverManager.println(msg);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        // A URL of another scheme becomes empty; when parseURL then gives null, connect returns
        // null so that DriverManager tries other drivers.
        String pgUrl = acceptsURL(url) ? url.replaceFirst("jdbc:mirozo:", "jdbc:postgresql:") : "";
        Properties props = parseURL(pgUrl, info);
        if (props == null) {
            return null;
        }
        // The field is static, so the debug property of the latest connection (false when absent)
        // applies to the whole driver.
        isDebug = Boolean.parseBoolean(props.getProperty("debug"));
        return new Jdbc4Connection(super.connect(pgUrl, info), props);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:mirozo:");
    }
}
