/*
 * Immutable set of five ad settings, fixed when constructed; timeoutSeconds is a boxed Integer, so
 * it may be null.
 */
package app.ads;

public final class AdConfig2 {

    public final String adUnitId;
    public final String placement;
    public final String format;
    public final String version;
    public final Integer timeoutSeconds;

    public AdConfig2(
            String adUnitId,
            String placement,
            String format,
            String version,
            Integer timeoutSeconds
    ) {
        this.adUnitId = adUnitId;
        this.placement = placement;
        this.format = format;
        this.version = version;
        this.timeoutSeconds = timeoutSeconds;
    }

}
