/** Stand-in for youtubedl-android's ffmpeg module: the yt-dlp process finds the system ffmpeg itself, so init does nothing. */
package com.yausername.ffmpeg;

import android.content.Context;

public final class FFmpeg {
    private static final FFmpeg INSTANCE = new FFmpeg();

    public static FFmpeg getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
