package com.yandex.div2;

/**
 * A div entry as carried by DivEntryWrapper; nothing in the app reads its parts.
 */
public final class DivEntry {
}
