/*
 * Wraps a DivContainer as a DivBase subtype in the final value field.
 */
package com.yandex.div2;

public final class DivContainerWrapper extends DivBase {
    public final DivContainer value;

    public DivContainerWrapper(DivContainer divContainer) {
        this.value = divContainer;
    }
}
