/*
 * Drives the app's shell screens under Robolectric: the splash update check, bottom navigation and
 * the saved-files page, the back-press exit sheet, the notification refusal dialogs, the rating
 * dialog and the consent form. Tests act through views and dialog buttons, then idle the main
 * looper or poll with waitFor so posted work settles before asserting. The helpers reuse steps.
 * exitSheet opens a fresh sheet each time. click presses a dialog button and idles. refuse denies
 * the notification request. ratingDialog seeds the rating preferences so the next launch shows the
 * dialog.
 */
package com.fendeno.sealdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import java.io.File;
import java.security.Permission;

import ads.AdsInitializer;
import app.listeners.AppUpdateSuccessListener;
import app.listeners.ExitSheetFragment;
import app.ui.tasks.MainFragment;
import com.velvovik.internal.services.SdkServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The app shell: splash and update check, pages, exit sheet, permission dialogs, rating, consent. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest extends HomeScreenTestBase {

    /**
     * The store page address that the share text, the rate option and a high rating must all point
     * to.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.fendeno.sealdownloader";

    @Test
    public void splashChecksForAnUpdateAndOpensTheHomeScreen() throws Exception {
        // setup takes the splash to resumed; the wait then lasts until it finishes.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Play's update service is not on this device: the check fails and the app goes on.
        waitFor("the main screen", () -> splash.get().isFinishing());
        // The splash's next started intent must target MainActivity. It is then launched so the
        // home screen can be checked as resumed.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        start(next);
        assertTrue(home().isResumed());
        splash.close();
    }

    @Test
    public void anAvailableImmediateUpdateRunsItsFlowAndNoUpdateOpensTheHomeScreen() {
        // Not created: its own check (against the real service) stays out of the way.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).get();
        // The fake manager replaces the real one on the built but uncreated splash, so the
        // listener sees scripted answers only.
        FakeAppUpdateManager updates = new FakeAppUpdateManager(splash);
        splash.appUpdateManager = updates;
        // Version 2 is offered with update type 1. The listener must show the immediate flow and
        // keep the splash open.
        updates.setUpdateAvailable(2, 1);
        updates.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessListener(splash, 1));
        // Idling delivers the fake task's success to the listener attached just above.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(updates.isImmediateFlowVisible());
        assertFalse(splash.isFinishing());

        // With no update, the same listener finishes the splash instead.
        updates.setUpdateNotAvailable();
        updates.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessListener(splash, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bottomNavigationSwitchesPagesAndTheDownloadsPageListsSavedFiles() throws Exception {
        // One file is placed in the saved videos folder before launch, so the downloads page has
        // exactly one entry to list.
        File videos = saved("videos");
        videos.mkdirs();
        assertTrue(new File(videos, "clip.mp4").createNewFile());
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));

        // Selecting the downloads tab must move the pager to page 1.
        activity.binding.bottomNavigation.setSelectedItemId(R.id.nav_downloads);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.binding.viewPager.getCurrentItem());
        // Taken from the pager adapter's fragment list at index 1, the page just selected.
        MainFragment downloads = (MainFragment) activity.pagerAdapter.getFragments().get(1);
        // waitFor polls until the listing holds the file. Then exactly one row and a hidden
        // progress bar are expected.
        waitFor("the downloads list", () -> downloads.names.contains("clip.mp4"));
        ListView list = downloads.requireView().findViewById(R.id.downloads_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, downloads.progressBar.getVisibility());

        // Pull to refresh lists again and says so.
        downloads.swipeRefresh.setRefreshing(true);
        // onRefresh is called directly with no gesture, so setRefreshing(true) stands in for the
        // pull. The refresh counts as done when the indicator turns off, and the latest toast must
        // be the refreshed text.
        downloads.onRefresh();
        waitFor("the refresh", () -> !downloads.swipeRefresh.isRefreshing());
        assertEquals(activity.getString(R.string.refre), ShadowToast.getTextOfLatestToast());

        // Paging back to 0 must also move the bottom navigation to the home item, the reverse of
        // the tab-to-page link.
        activity.binding.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_home, activity.binding.bottomNavigation.getSelectedItemId());
    }

    /**
     * Presses back and finds the sheet by its tag. Each option closes the sheet, so every step
     * needs a new one.
     */
    private ExitSheetFragment exitSheet(MainActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return (ExitSheetFragment) activity.getSupportFragmentManager().findFragmentByTag("exit_sheet");
    }

    @Test
    public void backPressOffersTheExitSheetToShareRateOrExit() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        ShadowActivity shadow = shadowOf(activity);

        exitSheet(activity).requireView().findViewById(R.id.share_list_item).performClick();
        // Share starts a chooser. Its wrapped EXTRA_INTENT is the ACTION_SEND whose text holds the
        // store page.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));

        // Rate opens the store page directly, and the sheet must be gone afterwards.
        exitSheet(activity).requireView().findViewById(R.id.rate_list_item).performClick();
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("exit_sheet"));

        // Exit finishes every activity, then ends the process (refused here).
        SecurityManager previous = System.getSecurityManager();
        // A one-element array lets the anonymous manager record the status. -1 means exit was
        // never reached.
        int[] exitStatus = {-1};
        // checkPermission allows everything, so only checkExit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing keeps the exit from ending the test process.
                throw new SecurityException("exit");
            }
        });
        try {
            exitSheet(activity).requireView().findViewById(R.id.exit_list_item).performClick();
        } finally {
            // The earlier manager is restored whether or not the click throws.
            System.setSecurityManager(previous);
        }
        // Exit must finish the activity and ask for status 0.
        assertTrue(activity.isFinishing());
        assertEquals(0, exitStatus[0]);
    }

    /**
     * The most recent dialog Robolectric tracked, cast to the AppCompat type the app shows.
     */
    private AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling after the press lets the button's handler, and any dialog it opens, run before the
     * next check.
     */
    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the last request, which must be for notifications, with a denial. Started intents
     * are then dropped, so later checks see only new ones.
     */
    private void refuse(MainActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void aRefusedPermissionShowsItsDialog() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));

        // Android no longer asks: the dialog leads to the app's settings.
        refuse(activity);
        AlertDialog dialog = latestAlert();
        assertTrue(dialog.isShowing());
        // With no rationale to show, the positive button opens this app's details page in
        // settings.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // Android may still ask: "allow" asks again; "not now" leaves a notice.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        refuse(activity);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // A new PermissionsRequest object shows that "allow" asked for the permission again.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        refuse(activity);
        // "Not now" opens a notice, and the notice's own positive button dismisses it.
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog notice = latestAlert();
        assertTrue(notice.isShowing());
        click(notice, DialogInterface.BUTTON_POSITIVE);
        assertFalse(notice.isShowing());
    }

    private SharedPreferences ratingPrefs() {
        // The rating dialog's stored state, read and seeded directly by key.
        return RuntimeEnvironment.getApplication().getSharedPreferences("awesome_app_rate", 0);
    }

    /** Starts the app on a launch the rating dialog is due and returns the dialog. */
    private AlertDialog ratingDialog(int laterClicks) {
        // launch_times is set one below RATING_LAUNCHES, so the next launch reaches the threshold.
        // commit writes synchronously, before start reads the values.
        ratingPrefs().edit().putInt("launch_times", MainActivity.RATING_LAUNCHES - 1)
                .putInt("number_of_later_button_clicks", laterClicks).commit();
        start(new Intent(Intent.ACTION_MAIN));
        // Drops intents from the launch itself, so the store check sees only the rating's.
        shadowOf(controller.get()).clearNextStartedActivities();
        AlertDialog dialog = latestAlert();
        // The rating bar tells this dialog apart from the others.
        assertNotNull(dialog.findViewById(R.id.rating_bar));
        return dialog;
    }

    @Test
    public void ratingLaterIsCountedAndThenNeverEndsIt() {
        AlertDialog dialog = ratingDialog(0);
        // With no earlier "later" clicks, the negative "never" button is hidden.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Neutral is "later", and it must count one click.
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, ratingPrefs().getInt("number_of_later_button_clicks", 0));
        // The first launch is closed and controller nulled before the second launch.
        controller.close();
        controller = null;

        dialog = ratingDialog(1);
        // Seeded with one earlier "later" click, the negative button is pressed and must mark the
        // dialog done.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ratingPrefs().getBoolean("dialog_done", false));
    }

    @Test
    public void highRatingOpensTheStorePageAndLowRatingAsksForFeedback() {
        AlertDialog dialog = ratingDialog(0);
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(5);
        // Five stars and then the positive button must open the store page and mark the dialog
        // done.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE, shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertTrue(ratingPrefs().getBoolean("dialog_done", false));
        controller.close();
        controller = null;

        // Clearing the preferences removes dialog_done before the second launch.
        ratingPrefs().edit().clear().commit();
        dialog = ratingDialog(0);
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(2);
        // Two stars lead instead to a feedback dialog. Sending text there shows the thanks toast
        // and starts no activity.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        AlertDialog feedback = latestAlert();
        ((EditText) feedback.findViewById(R.id.rating_feedback)).setText("more sites");
        click(feedback, DialogInterface.BUTTON_POSITIVE);
        assertEquals(controller.get().getString(R.string.rating_dialog_thanks), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void consentFormThatTheConfigsRegulationAsksForIsSavedAndReachesMainActivity() throws Exception {
        // The stubbed config answers 200 with a GDPR regulation and user country DE, which must
        // make the app show its consent form.
        adConfig.status = 200;
        adConfig.json = "{\"consentPlatform\":1,\"privacy\":\"gdpr\",\"userCountry\":\"DE\"}";
        start(new Intent(Intent.ACTION_MAIN));
        // The form appears later, so the wait looks for a dialog holding the accept button.
        waitFor("the consent form", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cas_consent_accept) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cas_consent_accept).performClick();
        // Waiting on MainActivity's dismissal log line shows that the form's end reached it.
        waitFor("MainActivity to hear the end", () -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.msg.equals("Consent form dismissed")));
        // Accepting must store 1 under privacy_gdpr in the SDK's preferences.
        assertEquals(1, SdkServices.INSTANCE.getPreferences().getInt("privacy_gdpr", 0));
    }
}
