/*
 * Wraps a DivFade as a DivFadeBase subtype in the final value field.
 */
package com.yandex.div2;

public final class DivFadeWrapper extends DivFadeBase {
    public final DivFade value;

    public DivFadeWrapper(DivFade divFade) {
        this.value = divFade;
    }
}
