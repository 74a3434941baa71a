/*
 * Logs install progress for an in-app update started from the splash screen and stops listening
 * once the install ends. Status 11 means the download is complete and is only logged. Status 4
 * (installed) or 5 (failed) first unregisters the splash screen's stored listener and then logs.
 * Any other status is logged by its number.
 */
package app.listeners;

import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.fendeno.sealdownloader.SplashScreen;

public final class InstallStateListener implements InstallStateUpdatedListener {

    public final SplashScreen splashScreen;

    public InstallStateListener(SplashScreen splashScreen){
        super();this.splashScreen = splashScreen;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        if (state.installStatus() == 11) {
            Log.d("SplashScreenLogging", "InstallStateUpdatedListener: download complete");
        } else {
            int installStatus = state.installStatus();
            SplashScreen splashScreen = this.splashScreen;
            if (installStatus == 4) {
                AppUpdateManager appUpdateManager = splashScreen.appUpdateManager;
                // Unregistering is skipped when the splash screen has no update manager, so a null
                // field does not throw.
                if (appUpdateManager != null) {
                    // This removes the instance stored in splashScreen.installStateListener, so it
                    // stops these callbacks only if that field refers to this listener.
                    appUpdateManager.unregisterListener(splashScreen.installStateListener);
                }

                Log.d("SplashScreenLogging", "InstallStateUpdatedListener: state: installed");
            } else if (state.installStatus() == 5) {
                AppUpdateManager appUpdateManager = splashScreen.appUpdateManager;
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(splashScreen.installStateListener);
                }

                // The install error code is appended so that the log shows why the install failed.
                Log.d("SplashScreenLogging", "InstallStateUpdatedListener: state: failed " + state.installErrorCode());
            } else {
                Log.d("SplashScreenLogging", "InstallStateUpdatedListener: state: " + state.installStatus());
            }
        }
    }
}
