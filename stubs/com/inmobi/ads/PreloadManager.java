package com.inmobi.ads;

/** Stand-in for the InMobi SDK: fetches an ad for its bid (preload), then loads it. */
public class PreloadManager {
    private final Runnable preload;
    private final Runnable load;

    PreloadManager(Runnable preload, Runnable load) {
        this.preload = preload;
        this.load = load;
    }

    public void preload() {
        preload.run();
    }

    public void load() {
        load.run();
    }
}
