/*
 * Builds the starting intent and runs MainActivity until the screen settles, then renders the
 * decor view of the activity and of any showing dialog at the configured screen size. Settling
 * means idling the main looper every 100 ms until the fragments are gone, a dialog other than a
 * showing progress dialog is up, or 60 seconds pass; without a link the loop runs once. render
 * forces measure and layout before drawing to a bitmap, and print walks the same tree for the text
 * listing.
 */
package com.fendeno.sealdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app (not a test; the normal run skips it): launches the launcher (SplashScreen, which
 * opens MainActivity) under Robolectric,
 * optionally with a link shared in (-Dscreen.url=...), prints the visible views' ids and texts and
 * writes target/screenshots/MainActivity.png (and -dialog.png for a dialog or sheet on top).
 *   mvn -q test -Dtest=ScreenshotRun [-Dscreen.url=http://127.0.0.1:8000/clip.mp4]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenshotRun {

    @Test
    public void render() throws Exception {
        String url = System.getProperty("screen.url");
        Intent intent;
        // Only a non-empty link switches to a share intent; otherwise the launcher path runs.
        if (url != null && !url.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        } else {
            // The launcher: the splash's update check, then the main screen it opens.
            try (ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup()) {
                // The splash finishes after starting the main screen, so the intent it started can
                // be read back and reused.
                HomeScreenTestBase.waitFor("the main screen", () -> splash.get().isFinishing());
                intent = shadowOf(splash.get()).getNextStartedActivity();
            }
        }
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup()) {
            MainActivity activity = controller.get();
            // Without a link, end is the current time, so the do loop body runs exactly once; with
            // a link it may poll for up to 60 s.
            long end = System.currentTimeMillis() + (url == null ? 0 : 60_000);
            // Polling stops once the fragments are gone or a dialog is up that is not a showing
            // progress dialog, such as the quality sheet.
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            } while (System.currentTimeMillis() < end && activity.getSupportFragmentManager().getFragments().size() > 0
                    && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                        && ShadowDialog.getLatestDialog().isShowing()));
            // A final idle runs anything posted during the last sleep.
            shadowOf(Looper.getMainLooper()).idle();
            // w360dp at xhdpi, a density of 2, gives 720 pixels across.
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            int h = activity.getResources().getDisplayMetrics().heightPixels;
            render(activity.getWindow().getDecorView(), w, h, "MainActivity");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing is drawn, at the full screen size.
            if (dialog != null && dialog.isShowing()) {
                render(dialog.getWindow().getDecorView(), w, h, "MainActivity-dialog");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private static void render(View root, int w, int h, String name) throws Exception {
        // Exact specs force the root to fill w by h, so layout and draw have fixed sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        System.out.println("VIEWS " + name);
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("SCREENSHOT " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            // An id missing from the resources throws a RuntimeException, which leaves the id
            // blank.
            if (view.getId() != View.NO_ID) id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            id = "";
        }
        // A TextView always gets a quoted text, even when empty, so TextViews are always printed.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither an id nor text are left out, but their children are still visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of children is indented two more spaces.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
