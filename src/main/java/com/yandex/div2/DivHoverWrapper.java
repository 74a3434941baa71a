/*
 * Wraps a DivHover as a DivBase subtype in the final value field.
 */
package com.yandex.div2;

public final class DivHoverWrapper extends DivBase {
    public final DivHover value;

    public DivHoverWrapper(DivHover divHover) {
        this.value = divHover;
    }
}
