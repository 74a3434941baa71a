package contracts;

/**
 * A module holding its configuration.
 */
public interface Configurable {
}
