package com.yandex.div2;

/**
 * A div container as carried by DivContainerWrapper; nothing in the app reads its parts.
 */
public final class DivContainer {
}
