/*
 * Defers a one-argument graph helper behind Supplier, with the graph fixed at construction and the
 * kind choosing which helper get() calls.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

// Shared supplier body; coI2 selects which graph helper is called.
public final class aux_2 implements Supplier {
    public final int coI2;
    public final Object cOm2gt5;

    public aux_2(final Object graph, final int kind) {
        this.coI2 = kind;
        this.cOm2gt5 = graph;
    }

    @Override
    public Object get() {
        // Kind 0 calls AbstractBaseGraph.ahx, kind 1 calls AbstractNetwork.YhZ, and any other kind
        // calls AbstractNetwork.aux.
        switch (this.coI2) {
            default: {
                return AbstractNetwork.aux(this.cOm2gt5);
            }
            case 0: {
                return AbstractBaseGraph.ahx(this.cOm2gt5);
            }
            case 1: {
                return AbstractNetwork.YhZ(this.cOm2gt5);
            }
        }
    }
}
