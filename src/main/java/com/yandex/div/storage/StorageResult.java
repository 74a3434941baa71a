/*
 * Marker interface for storage outcomes; SuccessResult implements it.
 */
package com.yandex.div.storage;

public interface StorageResult {
}
