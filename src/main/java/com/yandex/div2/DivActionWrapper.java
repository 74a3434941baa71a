/*
 * Wraps a DivAction as a DivBase subtype in the final value field.
 */
package com.yandex.div2;

public final class DivActionWrapper extends DivBase {
    public final DivAction value;

    public DivActionWrapper(DivAction divAction) {
        this.value = divAction;
    }
}
