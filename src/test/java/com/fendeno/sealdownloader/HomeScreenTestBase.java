package com.fendeno.sealdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import ads.AdsInitializer;
import androidx.room.nJR_2;
import com.velvovik.internal.services.SdkServices;
import com.instagram.web.LocalInstagramServer;
import remoteconfig.CasConfigService;
import remoteconfig.ConfigServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app's launcher with a local server on 127.0.0.1 and waits on background work. */
public abstract class HomeScreenTestBase {
    protected LocalInstagramServer server;
    /** The ad library's remote-config server; answers "not registered" unless a test gives it a config. */
    protected ConfigServer adConfig;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Each test is a new start of the app: the ad library's state of an earlier one is gone.
        AdsInitializer.screenHolder = null;
        nJR_2.aux = null;
        Field adapters = SdkServices.class.getDeclaredField("mainAdapters");
        adapters.setAccessible(true);
        ((Map<?, ?>) adapters.get(SdkServices.INSTANCE)).clear();
        server = new LocalInstagramServer();
        adConfig = new ConfigServer(204, null).start();
        CasConfigService.configUrl = adConfig.getUrl();
        System.setProperty("seal.instagram.url", server.url());
    }

    @After
    public void stop() {
        System.clearProperty("seal.instagram.url");
        if (controller != null) controller.close();
        server.close();
        adConfig.stop();
    }

    protected MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Types the link into the home screen's box and presses Download. */
    protected void typeAndDownload(String url) {
        MainActivity activity = controller.get();
        ((TextInputEditText) activity.findViewById(R.id.etURL)).setText(url);
        activity.findViewById(R.id.btnDownload).performClick();
    }

    /** Has the local server serve a media file at path (its body the path's bytes) and returns the body. */
    protected byte[] serve(String path) {
        byte[] body = path.getBytes(StandardCharsets.UTF_8);
        server.putFile(path, body, path.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
        return body;
    }

    protected DownloadMainFragment home() {
        return (DownloadMainFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A file under the app's save folder (Download/InstaStory), e.g. "videos/clip.mp4". */
    protected static File saved(String path) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "InstaStory/" + path);
    }

    /** Waits until the saved file has the body's length, then checks its bytes. */
    protected static void assertSaved(String path, byte[] body) throws Exception {
        File file = saved(path);
        waitFor(path, () -> file.length() == body.length);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    protected static BottomSheetDialog waitForSheet() throws InterruptedException {
        waitFor("the quality sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    /** The web view a screen set as its whole content. */
    protected static WebView firstWebView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
