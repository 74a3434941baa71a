package app.logging;

/**
 * The one sink every PerformanceLogger writes through; PerformanceLogger creates it on first use.
 */
public final class LogSink {
    public static LogSink instance;
}
