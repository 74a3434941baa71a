package com.yandex.div2;

/**
 * A div slider as carried by DivSliderWrapper; nothing in the app reads its parts.
 */
public final class DivSlider {
}
