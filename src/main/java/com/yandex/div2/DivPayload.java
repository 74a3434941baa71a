package com.yandex.div2;

/**
 * A div payload as carried by DivPayloadWrapper; nothing in the app reads its parts.
 */
public final class DivPayload {
}
