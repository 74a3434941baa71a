/*
 * Provides a process-wide logger that writes to Logcat under the tag FirebasePerformance, gated by
 * a single enabled flag. getInstance builds one instance lazily with double-checked locking, and
 * that constructor in turn lazily obtains the shared LogSink. Every method returns at once while
 * enabled is false, so nothing is logged until a caller sets it to true.
 */
package app.logging;

import android.util.Log;

import java.util.Locale;

public final class PerformanceLogger {

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed object.
     */
    public static volatile PerformanceLogger instance;
    public final LogSink owner;
    public boolean enabled = false;

    public static PerformanceLogger getInstance() {
        if (instance == null) {
            synchronized (PerformanceLogger.class) {
                if (instance == null) {
                    instance = new PerformanceLogger();
                }
            }
        }
        return instance;
    }

    // Lazily creates the shared LogSink before keeping a reference to it.
    public PerformanceLogger() {
        LogSink sink;
        // Locking on LogSink.class means two constructors running at the same time still end up
        // with one sink between them.
        synchronized (LogSink.class) {
            if (LogSink.instance == null) {
                LogSink.instance = new LogSink();
            }
            sink = LogSink.instance;
        }
        owner = sink;
    }

    public void debug(String message) {
        if (!enabled) return;

        owner.getClass();
        Log.d("FirebasePerformance", message);
    }

    public void debugf(String fmt, Object... args) {
        if (!enabled) return;

        // Formatting runs only after the enabled check, and Locale.ENGLISH fixes the separators
        // whatever the device settings, so %.2f of 1.5 gives 1.50, never 1,50.
        String msg = String.format(Locale.ENGLISH, fmt, args);
        owner.getClass();
        Log.d("FirebasePerformance", msg);
    }

    public void infof(String fmt, Object... args) {
        if (!enabled) return;

        String msg = String.format(Locale.ENGLISH, fmt, args);
        owner.getClass();
        Log.i("FirebasePerformance", msg);
    }

    public void warn(String message) {
        if (!enabled) return;

        owner.getClass();
        Log.w("FirebasePerformance", message);
    }

    public void warnf(String fmt, Object... args) {
        if (!enabled) return;

        String msg = String.format(Locale.ENGLISH, fmt, args);
        owner.getClass();
        Log.w("FirebasePerformance", msg);
    }

    public void errorf(String fmt, Object... args) {
        if (!enabled) return;

        String msg = String.format(Locale.ENGLISH, fmt, args);
        owner.getClass();
        Log.e("FirebasePerformance", msg);
    }
}
