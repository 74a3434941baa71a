package com.yandex.div2;

/**
 * A div part as carried by DivPartWrapper; nothing in the app reads its parts.
 */
public final class DivPart {
}
