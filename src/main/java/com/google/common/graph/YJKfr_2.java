/*
 * Wraps one of three endpoint helpers as a Function: the stored source is cast to the type that
 * kind requires and handed, together with apply()'s argument, to that helper.
 */
package com.google.common.graph;

import com.google.common.base.Function;

// Shared function body; coI2 selects which endpoint helper is called.
public final class YJKfr_2 implements Function {
    public final int coI2;
    public final Object cOm2gt5;

    public YJKfr_2(final Object source, final int kind) {
        this.coI2 = kind;
        this.cOm2gt5 = source;
    }

    @Override
    public Object apply(final Object o) {
        switch (this.coI2) {
            // Every kind other than 0 and 1 lands here and casts both the source to ValueGraph and
            // the argument to EndpointPair, so a mismatch throws ClassCastException.
            default: {
                return AbstractValueGraph.YhXde((ValueGraph)this.cOm2gt5, (EndpointPair)o);
            }
            case 0: {
                return AbstractNetwork$1$1.aux((AbstractNetwork$1$1)this.cOm2gt5, o);
            }
            case 1: {
                return Graphs$TransposedGraph$1.aux((Graphs$TransposedGraph$1)this.cOm2gt5, (EndpointPair)o);
            }
        }
    }
}
