package com.fyber.inneractive.sdk.external;

/** Stand-in for the DT Exchange SDK: the base of the controllers that show a spot's ad. */
public abstract class InneractiveUnitController {
    InneractiveAdSpot spot;

    /** Why a loaded ad could not be shown. */
    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }
}
