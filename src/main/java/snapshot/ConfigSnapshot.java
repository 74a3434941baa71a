package snapshot;

/**
 * The configuration the performance module starts from.
 */
public class ConfigSnapshot {
}
