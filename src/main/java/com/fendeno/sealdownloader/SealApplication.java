package com.fendeno.sealdownloader;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/** The app. WorkManager, which runs the downloads, sets itself up from it on first use. */
public class SealApplication extends Application implements Configuration.Provider {
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
