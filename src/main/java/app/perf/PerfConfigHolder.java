/*
 * Exposes the PerformanceLogger instance, obtained once when this class is first initialized.
 */
package app.perf;

import contracts.Configurable;
import app.logging.PerformanceLogger;

public final class PerfConfigHolder implements Configurable {

    public static final PerformanceLogger config = PerformanceLogger.getInstance();
}
