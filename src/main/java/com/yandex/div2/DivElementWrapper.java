/*
 * Wraps a DivElement as a DivElementBase subtype in the final value field.
 */
package com.yandex.div2;

public final class DivElementWrapper extends DivElementBase {
    public final DivElement value;

    public DivElementWrapper(DivElement divElement) {
        this.value = divElement;
    }
}
