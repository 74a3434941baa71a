/*
 * Marker for a database connection; because it extends Closeable, it works with
 * try-with-resources.
 */
package com.yandex.div.storage.database;

import java.io.Closeable;

public interface DatabaseConnection extends Closeable {
}
