/*
 * Two target types, each paired with a string; toValue returns it, for example "_blank" for BLANK.
 */
package com.yandex.div2;

public enum DivTargetType {
    SELF("_self"),
    BLANK("_blank");
    
    private final String value;

    DivTargetType(String str) {
        this.value = str;
    }

    /**
     * A null type throws NullPointerException.
     */
    public static final String toValue(DivTargetType type) {
        return type.value;
    }
}
