package com.yandex.div2;

/**
 * A div element as carried by DivElementWrapper; nothing in the app reads its parts.
 */
public final class DivElement {
}
