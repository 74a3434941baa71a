package app.dispose;

/**
 * A handle on work that can be cancelled; dispose releases what the work holds.
 */
public interface DisposeHandle {
    void dispose();
}
