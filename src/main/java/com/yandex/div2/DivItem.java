package com.yandex.div2;

/**
 * A div item as carried by DivItemWrapper; nothing in the app reads its parts.
 */
public final class DivItem {
}
