/*
 * Callback with a single method that receives a DatabaseHandle, so a lambda can implement it.
 */
package com.yandex.div.storage.database;

public interface DatabaseCallback {
    void call(DatabaseHandle handle);
}
