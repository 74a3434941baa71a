package util;

/** The one provider of default settings; readers take {@link #instance}. */
public final class DefaultsProvider {

    public static final DefaultsProvider instance = new DefaultsProvider();

    private DefaultsProvider() {
    }
}
