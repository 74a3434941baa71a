package model;

/** Bytes read so far and the body's length, posted by ProgressSource. */
public final class ProgressInfo {
    public final long currentBytes;
    public final long totalBytes;

    public ProgressInfo(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
