/*
 * Checks the home screen's secured-gallery card both ways: with the "isBio" preference unset a tap
 * starts the gallery at once, and once it is true a tap starts nothing until the pending biometric
 * prompt succeeds.
 */
package com.fendeno.sealdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import com.fendeno.sealdownloader.gallery.activity.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

@RunWith(RobolectricTestRunner.class)
public class SecuredGalleryTest extends HomeScreenTestBase {

    @Test
    public void galleryOpensAtOnceWithTheLockOffAndAfterBiometricsWithItOn() {
        // Biometrics are reported as available before the home screen starts, so the locked tap
        // has a prompt to show.
        ShadowBiometricManager biometrics = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // Drops whatever the launch itself started, so the next check sees only the tap's result.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.secured_gallery).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Same preferences file and key the gallery's lock switch writes; apply updates the
        // in-memory values at once, so the next tap already sees the lock on.
        activity.getSharedPreferences("seal_downloader_sp", 0).edit().putBoolean("isBio", true).apply();
        activity.findViewById(R.id.secured_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Completes the prompt session opened by the second tap; its success is what finally
        // starts the gallery.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
