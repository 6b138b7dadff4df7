package com.mirozo.util;

import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * An SQLException whose message fills {0}, {1}, ... from args. A leading [XXXXX] is taken off
 * the message as its SQL state.
 */
public class KSQLException extends SQLException {
    public KSQLException(String message, Object... args) {
        this(MessageFormat.format(message, args));
    }

    private KSQLException(String message) {
        super(message.matches("\\[\\w{5}].*") ? message.substring(7) : message,
                message.matches("\\[\\w{5}].*") ? message.substring(1, 6) : null);
    }
}
