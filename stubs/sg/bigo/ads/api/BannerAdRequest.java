package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: a request for a banner of one of the sizes given. */
public class BannerAdRequest extends AdRequest {
    BannerAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdRequest.Builder<Builder, BannerAdRequest> {
        public Builder withAdSizes(AdSize... sizes) {
            return this;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(this);
        }
    }
}
