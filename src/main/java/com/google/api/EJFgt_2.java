/*
 * Enumerates authentication cases JWT_AUDIENCE and DISABLE_AUTH, numbered 7 and 8, while
 * AUTHENTICATION_NOT_SET holds 0.
 */
package com.google.api;

public enum EJFgt_2 {
    JWT_AUDIENCE(7),
    DISABLE_AUTH(8),
            AUTHENTICATION_NOT_SET(0);

    private final int value;

    private EJFgt_2(final int value) {
        this.value = value;
    }
}
