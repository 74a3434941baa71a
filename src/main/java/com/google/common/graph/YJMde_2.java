/*
 * Wraps lookups on a fixed Network as a Function, with the kind choosing the lookup and apply()
 * supplying its argument.
 */
package com.google.common.graph;

import com.google.common.base.Function;

// Shared function body; coI2 selects which network helper is called.
public final class YJMde_2 implements Function {
    public final int coI2;
    public final Network cOm2gt5;

    public YJMde_2(final Network network, final int kind) {
        this.coI2 = kind;
        this.cOm2gt5 = network;
    }

    @Override
    public Object apply(final Object o) {
        // Kind 1 calls ImmutableNetwork.EJFgt, and any kind other than 0 or 1 calls
        // ImmutableNetwork.YJKfr.
        switch (this.coI2) {
            default: {
                return ImmutableNetwork.YJKfr(this.cOm2gt5, o);
            }
            // Kind 0 uses no helper and asks the network directly for the endpoint pair of edge o.
            case 0: {
                return this.cOm2gt5.incidentNodes(o);
            }
            case 1: {
                return ImmutableNetwork.EJFgt(this.cOm2gt5, o);
            }
        }
    }
}
