/*
 * Listener that is handed the Database once that database has been opened.
 */
package com.yandex.div.storage.database;

public interface StorageListener {
    void onDatabaseOpened(Database database);
}
