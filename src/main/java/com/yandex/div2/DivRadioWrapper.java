package com.yandex.div2;

/**
 * Lets a DivRadio be used where a DivBase is expected; the value is final.
 */
public final class DivRadioWrapper extends DivBase {
    public final DivRadio value;

    public DivRadioWrapper(DivRadio divRadio) {
        this.value = divRadio;
    }
}
