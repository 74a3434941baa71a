/*
 * Holds one shared AdProvider, created when the holder class is initialized.
 */
package app.ads.provider;

public final class AdProviderHolder {
    public static final AdProvider INSTANCE = new AdProvider();
}
