/*
 * Callback interface with a single no-argument method, onAdLoaded.
 */
package app.ads;

public interface AdLoadListener2 {
    void onAdLoaded();
}
