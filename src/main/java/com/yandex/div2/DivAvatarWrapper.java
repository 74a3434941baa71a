/*
 * Wraps a DivAvatar as a DivBase subtype in the final value field.
 */
package com.yandex.div2;

public final class DivAvatarWrapper extends DivBase {
    public final DivAvatar value;

    public DivAvatarWrapper(DivAvatar divAvatar) {
        this.value = divAvatar;
    }
}
