package com.yandex.div2;

/**
 * Lets a DivPayload be used where a DivPayloadBase is expected; the value is final.
 */
public final class DivPayloadWrapper extends DivPayloadBase {
    public final DivPayload value;

    public DivPayloadWrapper(DivPayload divPayload) {
        this.value = divPayload;
    }
}
