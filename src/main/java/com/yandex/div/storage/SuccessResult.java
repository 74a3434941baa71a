/*
 * Storage result that keeps only the RawJsonStorage; its constructor drops the options and source
 * arguments.
 */
package com.yandex.div.storage;

public final class SuccessResult implements StorageResult {
    public final RawJsonStorage database;

    public SuccessResult(StorageOptions options, RawJsonStorage database, StorageSourceImpl source) {
        this.database = database;
    }
}
