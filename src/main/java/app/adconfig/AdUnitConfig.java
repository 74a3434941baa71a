package app.adconfig;

/**
 * The settings of a Google ad request made for signals: the request agent it names.
 */
public final class AdUnitConfig {
    public String requestAgent;

    public AdUnitConfig(String requestAgent) {
        this.requestAgent = requestAgent;
    }
}
