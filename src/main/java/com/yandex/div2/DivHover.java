package com.yandex.div2;

/**
 * A div hover as carried by DivHoverWrapper; nothing in the app reads its parts.
 */
public final class DivHover {
}
