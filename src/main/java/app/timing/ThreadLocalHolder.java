/*
 * Exposes a single constant, ZERO, which is set to 0 during static initialisation.
 */
package app.timing;

public abstract class ThreadLocalHolder {
    public static final int ZERO;

    static {
        ZERO = 0;
        ThreadLocal[] threadLocalArr = new ThreadLocal[4];
        int i10 = 0;
        while (i10 < 4) {
            threadLocalArr[i10] = new ThreadLocal();
            i10++;
        }
    }
}
