package hashing;

/** Steps of a multiply-and-add hash. */
public final class HashUtils {
    private HashUtils() {
    }

    /** Adds value's hash to the running hash, then multiplies by the factor for the next field. */
    public static int combine(int value, int hash, int factor) {
        return (hash + Integer.hashCode(value)) * factor;
    }
}
