package com.yandex.div.storage;

import com.yandex.div.storage.database.StorageException;

/**
 * A storage failure as reported by the raw JSON repository; the cause is the original failure.
 */
public final class RawJsonRepositoryException extends RuntimeException {
    public RawJsonRepositoryException(StorageException cause) {
        super(cause.getMessage(), cause);
    }
}
