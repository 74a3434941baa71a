/*
 * Enumerates three bucket option kinds plus OPTIONS_NOT_SET, each carrying a fixed int number kept
 * in value.
 */
package com.google.api;

public enum COX_2 {
    LINEAR_BUCKETS(1),
    EXPONENTIAL_BUCKETS(2),
    EXPLICIT_BUCKETS(3),
            OPTIONS_NOT_SET(0);

    private final int value;

    private COX_2(final int value) {
        this.value = value;
    }
}
