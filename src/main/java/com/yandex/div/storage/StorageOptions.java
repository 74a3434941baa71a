/*
 * Options type with no state; SuccessResult accepts an instance without storing it.
 */
package com.yandex.div.storage;

public final class StorageOptions {
}
