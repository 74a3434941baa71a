/*
 * Defers a call to one of two graph helpers behind Supplier: the constructor stores a graph, a
 * kind and two arguments, and each get() passes them unchanged to the chosen helper.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

// Shared supplier body; coI2 selects which graph helper is called.
public final class Ahx_2 implements Supplier {
    public final int coI2;
    public final Object coMY;
    public final Object cOm2gt5;
    public final Object COm8;

    public Ahx_2(final Object graph, final int kind, final Object target, final Object extra) {
        this.coI2 = kind;
        this.coMY = graph;
        this.cOm2gt5 = target;
        this.COm8 = extra;
    }

    @Override
    public Object get() {
        // Only kind 0 reaches AbstractBaseGraph.aux; any other value, such as 1 or -1, takes
        // default, which casts coMY and throws ClassCastException unless it is an AbstractNetwork.
        switch (this.coI2) {
            default: {
                return AbstractNetwork.YJN((AbstractNetwork)this.coMY, this.cOm2gt5, this.COm8);
            }
            case 0: {
                return AbstractBaseGraph.aux((AbstractBaseGraph)this.coMY, this.cOm2gt5, this.COm8);
            }
        }
    }
}
