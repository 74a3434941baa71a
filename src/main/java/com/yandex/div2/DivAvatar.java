package com.yandex.div2;

/**
 * A div avatar as carried by DivAvatarWrapper; nothing in the app reads its parts.
 */
public final class DivAvatar {
}
