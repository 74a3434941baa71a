/*
 * Delivers download progress to the listener on the UI thread, one message at a time.
 */
package progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import common.DownloadProgressListener;

import model.ProgressInfo;

/** Passes ProgressInfo messages (what 1) to the listener on the main thread. */
public final class ProgressHandler extends Handler {
    private final DownloadProgressListener listener;

    public ProgressHandler(DownloadProgressListener listener) {
        // The handler is bound to the main looper, so onProgress runs there whatever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what values, or a null listener, are ignored. msg.obj must be a ProgressInfo or
        // the cast throws.
        if (msg.what == 1 && listener != null) {
            ProgressInfo info = (ProgressInfo) msg.obj;
            listener.onProgress(info.currentBytes, info.totalBytes);
        }
    }
}
