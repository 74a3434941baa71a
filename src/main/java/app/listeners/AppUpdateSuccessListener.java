/*
 * Acts on a fetched AppUpdateInfo for the splash screen in one of two modes chosen by the int
 * given at construction. Mode 0 resumes an immediate update only when availability is 3 and
 * otherwise does nothing. Any other mode logs availability and version code, then starts an
 * immediate update flow when availability is 2 and type 1 is allowed. If there is no such update,
 * or the flow fails to launch, it opens the main screen.
 */
package app.listeners;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.fendeno.sealdownloader.SplashScreen;

import java.io.PrintStream;

public final class AppUpdateSuccessListener implements OnSuccessListener {

    /**
     * Despite its name, this holds only the branch selector for onSuccess: 0, or any other value.
     */
    public final int updateManager;

    public final SplashScreen splashScreen;

    public AppUpdateSuccessListener(SplashScreen splashScreen, final int updateManager) {
        this.updateManager = updateManager;this.splashScreen = splashScreen;
    }

    @Override
    public final void onSuccess(Object result) {
        int updateManager = this.updateManager;
        SplashScreen splashScreen = this.splashScreen;
        switch (updateManager) {
            case 0: {
                AppUpdateInfo info = (AppUpdateInfo) result;
                // Availability 3 is the in-progress state of the Play Core update API, so this
                // branch only resumes an update already under way and never opens the main screen
                // itself.
                if (info.updateAvailability() == 3) {
                    try {
                        // Type 1 is an immediate update, and request code 1009 identifies this
                        // flow when its result returns to the splash screen activity.
                        splashScreen.appUpdateManager.startUpdateFlowForResult(info, 1, splashScreen, 1009);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }

               return;
            }
            default: {
                AppUpdateInfo info = (AppUpdateInfo) result;
                PrintStream out = System.out;
                out.println("SplashScreenLogging" + info.updateAvailability());
                out.println("SplashScreenLogging" + info.availableVersionCode());
                if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(1)) {
                    try {
                        splashScreen.appUpdateManager.startUpdateFlowForResult(info, 1, splashScreen, 1009);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        // Without this call a failed launch would leave the user on the splash
                        // screen.
                        splashScreen.openMainScreen();
                    }

                } else {
                    // No update to install, continue past the splash screen.
                    splashScreen.openMainScreen();
                }
                return;
            }
        }
    }
}
