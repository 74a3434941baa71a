package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: a request for a native ad. */
public class NativeAdRequest extends AdRequest {
    NativeAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdRequest.Builder<Builder, NativeAdRequest> {
        public NativeAdRequest build() {
            return new NativeAdRequest(this);
        }
    }
}
