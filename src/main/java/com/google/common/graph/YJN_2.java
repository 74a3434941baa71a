/*
 * Defers one of two AbstractNetwork helpers behind Supplier: the network and one value are fixed
 * at construction, and get() passes both on each call.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

// Shared supplier body; coI2 selects which network helper is called.
public final class YJN_2 implements Supplier {
    public final int coI2;
    public final AbstractNetwork cOm2gt5;
    public final Object COm8;

    public YJN_2(final AbstractNetwork network, final Object value, final int kind) {
        this.coI2 = kind;
        this.cOm2gt5 = network;
        this.COm8 = value;
    }

    @Override
    public Object get() {
        // Only kind 0 reaches AbstractNetwork.Ahx, and every other kind, not just 1, calls
        // AbstractNetwork.ahx.
        switch (this.coI2) {
            default: {
                return AbstractNetwork.ahx(this.cOm2gt5, this.COm8);
            }
            case 0: {
                return AbstractNetwork.Ahx(this.cOm2gt5, this.COm8);
            }
        }
    }
}
