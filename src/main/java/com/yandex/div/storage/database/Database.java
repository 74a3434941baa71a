package com.yandex.div.storage.database;

/**
 * The div storage database, passed to StorageListener once it is open.
 */
public interface Database {
}
