/*
 * Adapts a held r_2 instance to FunctionWithThrowable, using a mode fixed at construction to pick
 * which static r_2 method gets it and the input. Mode 0 picks r_2.a; every other value picks
 * r_2.b.
 */
package location.callback;

import android.location.LocationManager;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.location.impl.r_2;

public final class LocationResolver implements FunctionWithThrowable {
    public final int mode;
    public final r_2 resolver;

    public LocationResolver(r_2 resolver, int mode) {
        this.mode = mode;
        this.resolver = resolver;
    }

    @Override
    public final Object apply(Object input) {
        switch(this.mode) {
            case 0:
                // The input must be a LocationManager, or the cast throws ClassCastException.
                input = r_2.a(this.resolver, (LocationManager)input);
                return input;
            default:
                input = r_2.b(this.resolver, (LocationManager)input);
                return input;
        }
    }
}
