/*
 * Unchecked Error type that wraps a message and, optionally, an underlying cause.
 */
package app.error;

public final class ConfigError extends Error {
    public ConfigError(String message) {
        super(message);
    }

    public ConfigError(String message, Throwable cause) {
        super(message, cause);
    }
}
