package com.yandex.div.storage.database;

/**
 * A failure while reading or writing the div storage database.
 */
public class StorageException extends RuntimeException {
    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
