package com.yandex.div2;

/**
 * A div option as carried by DivOptionWrapper; nothing in the app reads its parts.
 */
public final class DivOption {
}
