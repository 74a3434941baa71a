/*
 * Wraps one of four connection helpers as a Function over a fixed node: the constructor stores the
 * node and a kind, and apply() hands that node plus its argument to the helper the kind picks.
 */
package com.google.common.graph;

import com.google.common.base.Function;

// Shared function body; coI2 selects which connections helper is called.
public final class EJFgt_2 implements Function {
    public final int coI2;
    public final Object cOm2gt5;

    public EJFgt_2(final Object node, final int kind) {
        this.coI2 = kind;
        this.cOm2gt5 = node;
    }

    @Override
    public Object apply(final Object o) {
        // Kinds 0, 1 and 2 go to DirectedGraphConnections, and every other value goes to
        // UndirectedGraphConnections.aux.
        switch (this.coI2) {
            default: {
                return UndirectedGraphConnections.aux(this.cOm2gt5, o);
            }
            case 0: {
                return DirectedGraphConnections.ahx(this.cOm2gt5, o);
            }
            case 1: {
                return DirectedGraphConnections.Ahx(this.cOm2gt5, o);
            }
            // Kind 2 casts the argument, so applying it to anything but a NodeConnection throws
            // ClassCastException.
            case 2: {
                return DirectedGraphConnections.aux(this.cOm2gt5, (DirectedGraphConnections.NodeConnection)o);
            }
        }
    }
}
