package app.security.tls;

import org.conscrypt.Conscrypt;

/**
 * Whether Conscrypt can serve as the TLS provider in this process, found once when the class loads.
 * Conscrypt is optional: without it on the class path this is false.
 */
public final class ConscryptState {
    public static final boolean enabled = detect();

    private static boolean detect() {
        try {
            return Conscrypt.isAvailable();
        } catch (Throwable t) {
            return false;
        }
    }
}
