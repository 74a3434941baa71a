package com.yandex.div2;

/**
 * A div gallery as carried by DivGalleryWrapper; nothing in the app reads its parts.
 */
public final class DivGallery {
}
