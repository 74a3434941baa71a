/*
 * Exposes a single constant, ZERO, set to 0 when the class initialises.
 */
package app.util2;

import java.util.ArrayList;

public abstract class ConstantsHolder {
    public static final int ZERO;

    static {
        ZERO = 0;
        new ArrayList();
    }
}
