package com.yandex.div2;

/**
 * A div fade as carried by DivFadeWrapper; nothing in the app reads its parts.
 */
public final class DivFade {
}
