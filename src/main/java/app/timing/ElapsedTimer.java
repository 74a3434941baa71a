/*
 * Measures nanoseconds elapsed since class initialisation, when startNanos captures
 * System.nanoTime(); ZERO is the constant 0.
 */
package app.timing;

public abstract class ElapsedTimer {
    public static final int ZERO;
    public static final long startNanos;

    static {
        ZERO = 0;
        startNanos = System.nanoTime();
    }

    public static long elapsedNanos() {
        return System.nanoTime() - startNanos;
    }
}
