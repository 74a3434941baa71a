package com.yandex.div.storage;

/**
 * The storage source a RawJsonStorage reads from.
 */
public final class StorageSourceImpl implements StorageSource {
}
