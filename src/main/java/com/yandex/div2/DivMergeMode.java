/*
 * Three merge modes, each paired with a lowercase string; toValue returns that string, for example
 * "exclude" for EXCLUDE.
 */
package com.yandex.div2;

public enum DivMergeMode {
    DEFAULT("default"),
    MERGE("merge"),
    EXCLUDE("exclude");
    
    private final String value;

    DivMergeMode(String str) {
        this.value = str;
    }

    /**
     * A null mode throws NullPointerException.
     */
    public static final String toValue(DivMergeMode mode) {
        return mode.value;
    }
}
