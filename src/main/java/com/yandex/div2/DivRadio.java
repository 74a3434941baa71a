package com.yandex.div2;

/**
 * A div radio as carried by DivRadioWrapper; nothing in the app reads its parts.
 */
public final class DivRadio {
}
