package com.yandex.div2;

/**
 * Lets a DivSlider be used where a DivBase is expected; the value is final.
 */
public final class DivSliderWrapper extends DivBase {
    public final DivSlider value;

    public DivSliderWrapper(DivSlider divSlider) {
        this.value = divSlider;
    }
}
