/*
 * Reports whether Conscrypt was enabled, read from ConscryptState, and whether the linked
 * Conscrypt version is new enough.
 */
package app.security.tls;

import org.conscrypt.Conscrypt;

public abstract class ConscryptSupport {
    public static boolean isEnabled() {
        return ConscryptState.enabled;
    }

    // true when the Conscrypt version is at least 2.1.0
    public static boolean isVersionSupported() {
        // For 2.0.9 the minor check returns false, for 3.0.0 the major check returns true, and any
        // 2.1.x reaches the patch check.
        Conscrypt.Version version = Conscrypt.version();
        if (version.major() != 2) {
            return version.major() > 2;
        }
        if (version.minor() != 1) {
            return version.minor() > 1;
        }
        return version.patch() >= 0;
    }
}
