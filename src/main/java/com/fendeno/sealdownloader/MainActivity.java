/*
 * The main screen's path starts in onCreate. It reads a shared link, builds the view and the ads,
 * fills the pager with a fixed order (index 0 home, 1 downloads) and registers the permission
 * launchers. Then it asks for permissions and counts the launch for the rating dialog. onNewIntent
 * hands a link shared into the running activity straight to the home page. The static handlers
 * take the activity as their first argument, so listener objects that hold it can reach them. A
 * refused permission leads to showPermissionDialog, whose buttons lead to the onDialog handlers,
 * and "allow" asks again through the same launchers.
 */
package com.fendeno.sealdownloader;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.ump.FormError;

import java.util.Map;

import ads.AdsInitializer;
import app.ads.AdsHelper;
import app.binding.MainActivityBinding;
import app.listeners.ConsentDismissListener;
import app.listeners.DialogButtonListener;
import app.listeners.ExitSheetFragment;
import app.listeners.MainActivityCallbacks;
import app.listeners.MainActivityDialogClickListener;
import app.listeners.TabPagerAdapter;
import app.rating.RatingHelper;
import app.rating.dialog.DialogOptions;
import app.rating.dialog.DialogType;
import app.rating.dialog.LoadTask;
import app.ui.tasks.MainFragment;

/**
 * The main screen: the home screen (DownloadMainFragment) and the downloads page in the pager of
 * activity_main, picked by the bottom navigation. A link shared into the app (ACTION_SEND,
 * text/plain) is kept in myData for the home screen to pick up. It asks for the permission
 * downloads need, offers the rating dialog every few launches and the exit sheet on back press.
 */
public class MainActivity extends AppCompatActivity {
    /** The rating dialog comes every this many launches until the user rated or said never. */
    public static final int RATING_LAUNCHES = 3;
    /**
     * Both are requested together, and index 1, the write permission, is the one checked for a
     * rationale below Android 13.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Cleared to an empty string once handed to the home page, so the same link is not delivered
     * twice.
     */
    public String myData;
    public MainActivityBinding binding;
    public TabPagerAdapter pagerAdapter;
    public ActivityResultLauncher<String> notificationPermission;
    public ActivityResultLauncher<String[]> storagePermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before the pager and its fragments are built, so the link is already
        // in myData when the home screen looks for it.
        readSharedText(getIntent());
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);
        setSupportActionBar(binding.toolbar);
        AdsInitializer.consentFlow.dismissListener = new ConsentDismissListener();
        AdsHelper.start(this);
        AdsHelper.loadBanner(this, binding.bannerContainer);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getLifecycle());
        // The order is relied on: onNavigationItem, onPageSelected and onNewIntent all treat index
        // 0 as home and 1 as downloads.
        pagerAdapter.addFragment(new DownloadMainFragment(), getString(R.string.home));
        pagerAdapter.addFragment(new MainFragment(), getString(R.string.downloads));
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The page position doubles as the menu item index, so the menu must list its
                // items in the pager's order.
                binding.bottomNavigation.getMenu().getItem(position).setChecked(true);
            }
        });
        binding.bottomNavigation.setOnItemSelectedListener(new MainActivityCallbacks(this, 0));
        // registerForActivityResult has to run here, before the activity is started, or it throws
        // IllegalStateException.
        notificationPermission = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new MainActivityCallbacks(this, 0));
        storagePermissions = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new MainActivityCallbacks(this, 1));
        askPermissions();
        // savedInstanceState is null only on a fresh start, so a rotation or recreation is not
        // counted as a launch.
        if (savedInstanceState == null) {
            showRatingWhenDue();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readSharedText(intent);
        Fragment home = pagerAdapter.getFragments().get(0);
        // An empty or absent link, or a home page not yet attached, leaves myData as it is.
        if (myData != null && !myData.isEmpty() && home.isAdded()) {
            String url = myData;
            // The link is cleared before the hand-over, so a later intent that is not a share does
            // not deliver it again.
            setmydata("");
            binding.viewPager.setCurrentItem(0);
            ((DownloadMainFragment) home).updateWithUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press alone never finishes the activity.
        new ExitSheetFragment().show(getSupportFragmentManager(), "exit_sheet");
    }

    private void readSharedText(Intent intent) {
        // Only ACTION_SEND with type exactly text/plain is read, and any other intent leaves
        // myData unchanged. A share without EXTRA_TEXT sets it to null.
        if (intent != null && Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())) {
            myData = intent.getStringExtra(Intent.EXTRA_TEXT);
        }
    }

    public void setmydata(String data) {
        myData = data;
    }

    /** Notifications from Android 13 on (download progress), storage before it (saving). */
    public void askPermissions() {
        // API 33 is Android 13. From there only notifications are asked, and below it only
        // storage, with the write permission deciding whether to ask.
        if (Build.VERSION.SDK_INT >= 33) {
            if (!granted(Manifest.permission.POST_NOTIFICATIONS)) {
                notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        } else if (!granted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            storagePermissions.launch(STORAGE);
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void showRatingWhenDue() {
        SharedPreferences prefs = getSharedPreferences("awesome_app_rate", MODE_PRIVATE);
        // The count is raised and saved before the check. Launches 3, 6, 9 and so on show the
        // dialog until LoadTask.DONE is stored as true, and apply writes in the background.
        int launches = prefs.getInt("launch_times", 0) + 1;
        prefs.edit().putInt("launch_times", launches).apply();
        if (launches % RATING_LAUNCHES == 0 && !prefs.getBoolean(LoadTask.DONE, false)) {
            RatingHelper.showDialog(new DialogOptions(), DialogType.RATING_OVERVIEW, this);
        }
    }

    /**
     * A refused permission: while Android still lets the app ask, "allow" asks again; once it
     * doesn't, "settings" opens the app's settings page.
     */
    public void showPermissionDialog() {
        // This is the same version split as askPermissions, so the rationale check concerns the
        // permission that was actually asked.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.POST_NOTIFICATIONS : STORAGE[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.permission_title)
                .setMessage(R.string.permission_message);
        // This is true while Android would still show its prompt after a refusal, and false once
        // the user chose not to be asked again. In that case only the settings page can grant the
        // permission.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            builder.setPositiveButton(R.string.allow, new MainActivityDialogClickListener(this, 0))
                    .setNegativeButton(R.string.not_now, new MainActivityDialogClickListener(this, 1));
        } else {
            builder.setPositiveButton(R.string.open_settings, new MainActivityDialogClickListener(this, 3))
                    .setNeutralButton(R.string.later, new MainActivityDialogClickListener(this, 2));
        }
        builder.show();
    }

    public static boolean onNavigationItem(MainActivity activity, MenuItem item) {
        // Any item other than nav_downloads goes to the home page, and returning true marks the
        // item as selected.
        activity.binding.viewPager.setCurrentItem(item.getItemId() == R.id.nav_downloads ? 1 : 0);
        return true;
    }

    public static void onPermissionResult(MainActivity activity, Boolean granted) {
        if (!granted) {
            activity.showPermissionDialog();
        }
    }

    public static void onPermissionsResult(MainActivity activity, Map<String, Boolean> results) {
        // One refusal is enough. For example, READ granted and WRITE refused still shows the
        // dialog.
        if (results.containsValue(false)) {
            activity.showPermissionDialog();
        }
    }

    public static void onDialogPositiveClick(MainActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        // A second refusal comes back through the launcher callbacks to showPermissionDialog, so
        // the cycle lasts until the permission is granted or Android stops allowing the prompt.
        activity.askPermissions();
    }

    /** "Not now": a notice tells what goes without the permission. */
    public static void onDialogNegativeClick(MainActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        new AlertDialog.Builder(activity).setMessage(R.string.notice_message)
                .setPositiveButton(R.string.okay, new DialogButtonListener(1)).show();
    }

    public static void onDialogNeutralClick(MainActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void onDialogSettingsClick(MainActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        // This opens this package's details page in system settings, and nothing here observes
        // what the user changes there.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public static void onNoticeDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** The end of the ad library's consent flow; a failed form is logged. */
    public static void onConsentDismissed(FormError error) {
        // A null error means the form closed without failing.
        if (error != null) {
            Log.w("MainActivity", "Consent form failed: " + error.getErrorCode() + " " + error.getMessage());
        } else {
            Log.d("MainActivity", "Consent form dismissed");
        }
    }
}
