/*
 * Wraps a DivEntry as a DivEntryBase subtype in the final value field.
 */
package com.yandex.div2;

public final class DivEntryWrapper extends DivEntryBase {
    public final DivEntry value;

    public DivEntryWrapper(DivEntry divEntry) {
        this.value = divEntry;
    }
}
