/*
 * Checks that post links are resolved and their media saved through the local server. Each test
 * gives the server a post answer and media files, enters a link and waits for files under the save
 * folder. Saved media are compared byte for byte with what serve returned: images land under
 * images/ as owner_name.png and videos under videos/ as owner_name.mp4. Two tests store a session
 * with SessionReader first. One reaches a session through the login dialog and the login screen,
 * and one calls the shortcode helper directly with a cookie.
 */
package com.fendeno.sealdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.fendeno.sealdownloader.sociali.common.instalogin.InstagramLoginActivity;
import com.fendeno.sealdownloader.sociali.instamediadl.helper.InstaDownloader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import session.SessionReader;

@RunWith(RobolectricTestRunner.class)
public class InstagramPostFallbackTest extends HomeScreenTestBase {
    /**
     * Builds a post node's JSON up to its last field but leaves the closing brace off, so callers
     * can append fields or close it. For example, node("XDTGraphVideo", "two", true) gets
     * display_url ending media/two.jpg and video_url ending media/two.mp4.
     */
    private String node(String typename, String file, boolean video) {
        return "{\"__typename\":\"" + typename + "\",\"id\":\"1\",\"shortcode\":\"ABC\",\"is_video\":" + video
                + ",\"display_url\":\"" + server.url() + "media/" + file + ".jpg\""
                + (video ? ",\"video_url\":\"" + server.url() + "media/" + file + ".mp4\"" : "");
    }

    @Test
    public void shareLinkIsResolvedAndEveryPostItemSavedWithTheStoredSession() throws Exception {
        server.setSession("s1");
        // The share link redirects to post ABC with an extra query, so the test only passes if the
        // redirect is followed to that post.
        server.putRedirect("/instagram/share/XYZ/", server.url() + "instagram/p/ABC/?igsh=abc");
        // A sidecar whose cover is never served; its two children, an image and a video owned by
        // alice, are the media expected on disk.
        server.putPost("ABC", "{\"data\":{\"xdt_shortcode_media\":" + node("XDTGraphSidecar", "cover", false)
                + ",\"owner\":{\"id\":\"9\",\"username\":\"alice\"},\"edge_sidecar_to_children\":{\"edges\":["
                + "{\"node\":" + node("XDTGraphImage", "one", false) + "}},{\"node\":" + node("XDTGraphVideo", "two", true) + "}}]}}},"
                + "\"extensions\":{\"is_final\":true},\"status\":\"ok\"}");
        byte[] image = serve("/media/one.jpg");
        byte[] video = serve("/media/two.mp4");
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // The session is stored after start with the same s1 the server was given, so no login is
        // asked for.
        new SessionReader(activity).saveSession("token", "s1", "sessionid=s1");

        typeAndDownload(server.url() + "instagram/share/XYZ");
        File savedVideo = saved("videos/alice_two.mp4");
        // Both the video file and the completion toast must appear before any bytes are compared.
        waitFor("the post's media", () -> savedVideo.exists()
                && activity.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
        // The .jpg served is saved under a .png name with its bytes unchanged.
        assertArrayEquals(image, Files.readAllBytes(saved("images/alice_one.png").toPath()));
        assertArrayEquals(video, Files.readAllBytes(savedVideo.toPath()));
    }

    @Test
    public void postLinkWithoutTrailingSlashIsSaved() throws Exception {
        server.setSession("s1");
        server.putPost("JKL", "{\"data\":{\"xdt_shortcode_media\":" + node("XDTGraphImage", "plain", false)
                + ",\"owner\":{\"id\":\"9\",\"username\":\"dan\"}}},\"status\":\"ok\"}");
        byte[] image = serve("/media/plain.jpg");
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        new SessionReader(activity).saveSession("token", "s1", "sessionid=s1");

        // The post path has no trailing slash.
        typeAndDownload(server.url() + "instagram/p/JKL");
        File saved = saved("images/dan_plain.png");
        waitFor("the post's image", saved::exists);
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void withoutSessionTheLoginDialogLeadsToLoginAndThePostIsSavedAfter() throws Exception {
        server.putPost("DEF", "{\"data\":{\"xdt_shortcode_media\":" + node("XDTGraphImage", "single", false)
                + ",\"owner\":{\"id\":\"9\",\"username\":\"bob\"}}},\"status\":\"ok\"}");
        byte[] image = serve("/media/single.jpg");
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));

        // No session was stored in this test, so this link leads to the login dialog.
        typeAndDownload(server.url() + "instagram/reel/DEF/");
        waitFor("the login dialog", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InstagramLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is started with request code 200.
        assertEquals(200, login.requestCode);

        // the web login sets the session cookie; the login screen stores it and closes
        try (ActivityController<InstagramLoginActivity> loginScreen = Robolectric.buildActivity(InstagramLoginActivity.class, login.intent).setup()) {
            // The server's session becomes s2, matching the session cookie set next.
            server.setSession("s2");
            CookieManager.getInstance().setCookie(server.url(), "csrftoken=t2");
            CookieManager.getInstance().setCookie(server.url(), "sessionid=s2");
            WebView webView = firstWebView(loginScreen.get());
            // Calling onPageFinished by hand at the login path triggers the login screen's
            // handling, and the result code confirms it.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, server.url() + "accounts/login/");
            assertEquals(Activity.RESULT_OK, shadowOf(loginScreen.get()).getResultCode());
        }

        // The same link again, now with a stored session, saves the image.
        typeAndDownload(server.url() + "instagram/reel/DEF/");
        File saved = saved("images/bob_single.png");
        waitFor("the post's image", saved::exists);
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void shortcodeHelperSavesTheItemsOfTheMediaAnswer() throws Exception {
        // The helper's media request for shortcode GHI is answered at /p/GHI/ with one carousel
        // item (media_type 8) owned by carol, holding an image (1) and a video (2).
        server.putFile("/p/GHI/", ("{\"items\":[{\"media_type\":8,\"user\":{\"username\":\"carol\"},\"carousel_media\":["
                + "{\"media_type\":1,\"image_versions2\":{\"candidates\":[{\"url\":\"" + server.url() + "media/c1.jpg\"}]}},"
                + "{\"media_type\":2,\"video_versions\":[{\"url\":\"" + server.url() + "media/c2.mp4\"}]}]}]}")
                .getBytes(StandardCharsets.UTF_8), "application/json");
        byte[] image = serve("/media/c1.jpg");
        byte[] video = serve("/media/c2.mp4");
        // Called directly with a cookie, with no activity involved.
        new InstaDownloader().downloadInstagramImageOrVideodata("GHI", "sessionid=s3");
        File savedVideo = saved("videos/carol_c2.mp4");
        // The wait is on the video's full length, because a file that exists but is only partly
        // written would fail the comparison.
        waitFor("the carousel's media", () -> savedVideo.length() == video.length);
        assertArrayEquals(image, Files.readAllBytes(saved("images/carol_c1.png").toPath()));
    }
}
