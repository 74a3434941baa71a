package com.yandex.div.storage.database;

/**
 * An open database as handed to a DatabaseCallback.
 */
public interface DatabaseHandle {
}
