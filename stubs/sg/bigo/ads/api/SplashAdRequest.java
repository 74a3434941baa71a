package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: a request for a splash ad, with the app's logo and name. */
public class SplashAdRequest extends AdRequest {
    SplashAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdRequest.Builder<Builder, SplashAdRequest> {
        public Builder withAppLogo(int logo) {
            return this;
        }

        public Builder withAppName(String name) {
            return this;
        }

        public SplashAdRequest build() {
            return new SplashAdRequest(this);
        }
    }
}
