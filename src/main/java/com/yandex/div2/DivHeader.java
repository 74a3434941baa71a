package com.yandex.div2;

/**
 * A div header as carried by DivHeaderWrapper; nothing in the app reads its parts.
 */
public final class DivHeader {
}
