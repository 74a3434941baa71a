package com.yandex.div2;

/**
 * A div action as carried by DivActionWrapper; nothing in the app reads its parts.
 */
public final class DivAction {
}
