/*
 * Enumerates the three ad kinds this package tells apart.
 */
package app.ads;

public enum AdType {
    INTERSTITIAL,
    REWARDED,
    BANNER
}
