package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: the app's configuration (its app id). */
public class AdConfig {
    public final String appId;

    AdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId = "";

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(appId);
        }
    }
}
