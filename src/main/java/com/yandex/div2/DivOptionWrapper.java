package com.yandex.div2;

/**
 * Lets a DivOption be used where a DivOptionBase is expected; the value is final.
 */
public final class DivOptionWrapper extends DivOptionBase {
    public final DivOption value;

    public DivOptionWrapper(DivOption divOption) {
        this.value = divOption;
    }
}
