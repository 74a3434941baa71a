package com.yandex.div.core;

/**
 * Holds a resolved variable's value for the expression that asked for it.
 */
public final class AdapterHolder {
}
