package common;

/** Hears how much of a response body has been read (total is -1 when unknown). */
public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
