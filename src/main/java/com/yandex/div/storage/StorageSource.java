/*
 * Marker interface for the source type that RawJsonStorage keeps.
 */
package com.yandex.div.storage;

public interface StorageSource {
}
