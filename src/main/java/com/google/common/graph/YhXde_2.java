/*
 * Wraps one of three static helpers of AbstractBaseGraph$2 as a Function, binding the owning
 * instance so apply() needs only the per-element argument.
 */
package com.google.common.graph;

import com.google.common.base.Function;

// Shared function body; coI2 selects which edge helper is called.
public final class YhXde_2 implements Function {
    public final int coI2;
    public final AbstractBaseGraph$2 cOm2gt5;

    public YhXde_2(final AbstractBaseGraph$2 owner, final int kind) {
        this.coI2 = kind;
        this.cOm2gt5 = owner;
    }

    @Override
    public Object apply(final Object o) {
        // Kind 0 calls aux, kind 1 calls Ahx, and any other kind, for example 2, falls to ahx.
        switch (this.coI2) {
            default: {
                return AbstractBaseGraph$2.ahx(this.cOm2gt5, o);
            }
            case 0: {
                return AbstractBaseGraph$2.aux(this.cOm2gt5, o);
            }
            case 1: {
                return AbstractBaseGraph$2.Ahx(this.cOm2gt5, o);
            }
        }
    }
}
