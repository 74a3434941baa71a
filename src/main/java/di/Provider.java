package di;

/**
 * Supplies an object each time get is called.
 */
public interface Provider {
    Object get();
}
