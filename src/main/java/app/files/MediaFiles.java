package app.files;

import android.app.Activity;
import android.media.MediaScannerConnection;

/** Keeps the device's media index in step with the app's folders. */
public final class MediaFiles {
    private MediaFiles() {
    }

    /**
     * Rescans one path; a path whose file is gone drops out of the media index. kind is "a" for
     * audio, "i" for images, anything else for video.
     */
    public static void process(Activity activity, String path, String kind) {
        String mimeType = "a".equals(kind) ? "audio/*" : "i".equals(kind) ? "image/*" : "video/*";
        MediaScannerConnection.scanFile(activity, new String[]{path}, new String[]{mimeType}, null);
    }
}
