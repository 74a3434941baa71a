package com.yandex.div.storage.database;

/**
 * The transaction a DatabaseSession runs in.
 */
public final class ProxyTarget {
}
