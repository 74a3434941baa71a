/*
 * Wraps a DivHeader as a DivBase subtype in the final value field.
 */
package com.yandex.div2;

public final class DivHeaderWrapper extends DivBase {
    public final DivHeader value;

    public DivHeaderWrapper(DivHeader divHeader) {
        this.value = divHeader;
    }
}
