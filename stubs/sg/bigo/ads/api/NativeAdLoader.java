/*
 * Loads fill in this stub unless the slot id holds "nofill", unlike the SDK's served ads.
 */
package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: loads native ads. */
public class NativeAdLoader extends AdLoader<NativeAd, NativeAdRequest> {
    NativeAdLoader(AdLoadListener<? super NativeAd> listener) {
        super(listener);
    }

    protected NativeAd create(NativeAdRequest request) {
        return new NativeAd(request);
    }

    public static class Builder extends AdLoader.Builder<NativeAd, NativeAdLoader> {
        public NativeAdLoader build() {
            return new NativeAdLoader(listener);
        }
    }
}
