package com.google.common.graph;

import com.google.common.base.Function;

// Shared function body; coI2 selects whether a network or a value graph helper is called.
public final class coJ_2 implements Function {
    public final int coI2;
    public final Object COm8;
    public final Object cOm2gt5;

    /**
     * Kind comes first here; graph is stored in COm8, value in cOm2gt5.
     */
    public coJ_2(final int kind, final Object graph, final Object value) {
        this.coI2 = kind;
        this.COm8 = graph;
        this.cOm2gt5 = value;
    }

    @Override
    public Object apply(final Object o) {
        switch (this.coI2) {
            // Any kind except 0 casts COm8 to ValueGraph; a Network there throws
            // ClassCastException.
            default: {
                return ImmutableValueGraph.YJN((ValueGraph)this.COm8, this.cOm2gt5, o);
            }
            case 0: {
                return ImmutableNetwork.YJMde((Network)this.COm8, this.cOm2gt5, o);
            }
        }
    }
}
