package com.yandex.div2;

/**
 * Lets a DivPart be used where a DivPartBase is expected; the value is final.
 */
public final class DivPartWrapper extends DivPartBase {
    public final DivPart value;

    public DivPartWrapper(DivPart divPart) {
        this.value = divPart;
    }
}
