/*
 * Keeps a storage source and an insertion-ordered cache, and turns batches of storage exceptions
 * into repository exceptions, one for one.
 */
package com.yandex.div.storage;

import com.yandex.div.storage.database.StorageException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class RawJsonStorage {
    public final StorageSource source;
    /**
     * A LinkedHashMap keeps insertion order. It starts empty for each instance.
     */
    public final LinkedHashMap cache;

    public RawJsonStorage(StorageSourceImpl storageSourceImpl) {
        this.source = storageSourceImpl;
        this.cache = new LinkedHashMap();
    }

    /**
     * Presizes the result to the list's size and wraps each element in order. An empty list gives
     * an empty result, and any element that is not a StorageException makes the loop's cast throw.
     */
    public static ArrayList wrapExceptions(List list) {
        Iterable iterable = (Iterable) list;
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (StorageException storageException : (Iterable<StorageException>) iterable) {
            arrayList.add(new RawJsonRepositoryException(storageException));
        }
        return arrayList;
    }
}
