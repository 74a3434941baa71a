package app.runner;

import app.download.task.DownloadPoller;

/**
 * Runs a poller's step on the thread it is posted to; kind 17 is DownloadPoller.perform (the audio
 * seek bar's update on the bar's own thread).
 */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 17) {
            ((DownloadPoller) target).perform();
        }
    }
}
