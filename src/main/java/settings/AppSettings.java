package settings;

/**
 * A cache of settings the performance module reads.
 */
public class AppSettings {
}
