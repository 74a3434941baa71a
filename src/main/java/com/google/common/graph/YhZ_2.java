/*
 * Defers one of three graph helpers behind Supplier. The general constructor stores kind, target
 * and extra, while the two-argument one takes an AbstractBaseGraph as extra and fixes the kind at
 * 2. get() then passes the stored pair to the helper the kind picks.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

// Shared supplier body; coI2 selects which graph helper is called.
public final class YhZ_2 implements Supplier {
    public final int coI2;
    public final Object cOm2gt5;
    public final Object COm8;

    public YhZ_2(final int kind, final Object target, final Object extra) {
        this.coI2 = kind;
        this.cOm2gt5 = target;
        this.COm8 = extra;
    }

    /**
     * Kind 2 has no case label, so get() takes default and calls AbstractBaseGraph.YhZ with extra
     * first and target second, the reverse of cases 0 and 1.
     */
    public YhZ_2(final AbstractBaseGraph extra, final Object target) {
        this.coI2 = 2;
        this.COm8 = extra;
        this.cOm2gt5 = target;
    }

    @Override
    public Object get() {
        // Cases 0 and 1 pass target before extra and do not cast extra, whereas default casts it
        // to AbstractBaseGraph.
        switch (this.coI2) {
            default: {
                return AbstractBaseGraph.YhZ((AbstractBaseGraph)this.COm8, this.cOm2gt5);
            }
            case 0: {
                return AbstractBaseGraph.Ahx(this.cOm2gt5, this.COm8);
            }
            case 1: {
                return AbstractNetwork.YhXde(this.cOm2gt5, this.COm8);
            }
        }
    }
}
