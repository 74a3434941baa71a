package com.yandex.div2;

/**
 * A div background as carried by DivBackgroundWrapper; nothing in the app reads its parts.
 */
public final class DivBackground {
}
