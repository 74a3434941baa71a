/*
 * Wraps a DivGallery as a DivBase subtype in the final value field.
 */
package com.yandex.div2;

public final class DivGalleryWrapper extends DivBase {
    public final DivGallery value;

    public DivGalleryWrapper(DivGallery divGallery) {
        this.value = divGallery;
    }
}
