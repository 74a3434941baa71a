/*
 * Keeps the ProxyTarget passed at construction in its transaction field.
 */
package com.yandex.div.storage.database;

public final class DatabaseSession {
    public final ProxyTarget transaction;

    public DatabaseSession(ProxyTarget proxyTarget) {
        this.transaction = proxyTarget;
    }
}
