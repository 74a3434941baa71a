/*
 * Wraps a DivItem as a DivItemBase subtype in the final value field.
 */
package com.yandex.div2;

public final class DivItemWrapper extends DivItemBase {
    public final DivItem value;

    public DivItemWrapper(DivItem divItem) {
        this.value = divItem;
    }
}
