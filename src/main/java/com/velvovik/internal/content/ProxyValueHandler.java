package com.velvovik.internal.content;

import java.util.HashMap;

/**
 * An ExtrasMap over the given parent map whose getKey() always returns the key fixed at
 * construction.
 */
public final class ProxyValueHandler extends ExtrasMap {

    public final String key;

    public ProxyValueHandler(HashMap parent, String key) {
        super(parent);
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

}
