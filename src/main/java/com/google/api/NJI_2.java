/*
 * Enumerates the HEADER and QUERY location cases, numbered 1 and 2, while IN_NOT_SET holds 0.
 */
package com.google.api;

public enum NJI_2 {
    HEADER(1),
    QUERY(2),
            IN_NOT_SET(0);

    private final int value;

    private NJI_2(final int value) {
        this.value = value;
    }
}
