/*
 * Schema type with no fields or methods.
 */
package com.yandex.div.storage.database;

public final class DatabaseSchema {
}
