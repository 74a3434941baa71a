/*
 * Wraps a DivBackground as a DivBase subtype in the final value field.
 */
package com.yandex.div2;

public final class DivBackgroundWrapper extends DivBase {
    public final DivBackground value;

    public DivBackgroundWrapper(DivBackground divBackground) {
        this.value = divBackground;
    }
}
