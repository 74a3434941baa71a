package contract;

/**
 * What the app's ad provider offers; a marker, as no caller asks it for anything.
 */
public interface AdProviderContract {
}
