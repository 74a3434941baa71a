package com.yandex.div.json;

/**
 * A div JSON document or expression that could not be parsed.
 */
public class ParsingException extends RuntimeException {
    public ParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
