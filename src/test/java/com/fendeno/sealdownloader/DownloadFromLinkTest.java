/*
 * Drives the home screen's link download under Robolectric, using the base class's local server,
 * activity controller and polling helpers. Each test starts MainActivity, types or shares a link,
 * then checks dialogs, toasts, notifications and files under the save folder. Background work is
 * awaited with waitFor, which idles the main looper between polls, so checks on the quality sheet,
 * toasts and saved bytes only hold after it returns. One test runs its own throttled HTTP server
 * so a second download is still running when it is cancelled from its notification. Another calls
 * the downloader's info parser directly and checks the queued DownloadManager request.
 */
package com.fendeno.sealdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.fendeno.sealdownloader.socialy.YDownloader;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yausername.youtubedl_android.mapper.VideoInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadFromLinkTest extends HomeScreenTestBase {

    /**
     * Resolves a string resource through the running activity, so it only works after start has
     * set controller.
     */
    private String string(int id) {
        return controller.get().getString(id);
    }

    @Test
    public void startsOnTheHomeScreen() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        assertTrue(home().isAdded());
        // Each of these views must be shown right after launch, not merely present in the layout.
        for (int id : new int[]{R.id.etURL, R.id.btnDownload, R.id.ivLink, R.id.secured_gallery, R.id.wa_status_saver,
                R.id.insta_private_dl, R.id.insta_bulk_dl}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        RecyclerView sites = activity.findViewById(R.id.all_supported_rec);
        // The supported-sites row is expected to hold six tiles.
        assertEquals(6, sites.getAdapter().getItemCount());
        // a site tile opens the list of supported sites read from the assets
        sites.getChildAt(0).performClick();
        // The tile's click opens a dialog, and its message text is checked for one site name from
        // the list.
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Vimeo"));
    }

    @Test
    public void typedLinkIsDownloadedThroughTheQualitySheet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] media = new byte[50_000];
        // The fixed seed 7 makes the 50,000 random bytes the same on every run, so a mismatch in
        // the saved file points at the download rather than the data.
        new Random(7).nextBytes(media);
        server.putFile("/clip.mp4", media, "video/mp4");
        start(new Intent(Intent.ACTION_MAIN));

        typeAndDownload(server.url() + "clip.mp4");
        // Straight after the click, a progress dialog is showing while media info is fetched in
        // the background; the quality sheet is awaited only after that.
        assertTrue(latestDialog() instanceof ProgressDialog && latestDialog().isShowing());
        BottomSheetDialog sheet = waitForSheet();
        // The sheet's title is the file name without its extension: clip.mp4 gives clip.
        assertEquals("clip", ((TextView) sheet.findViewById(R.id.bottomsheet_title)).getText().toString());
        // A direct file link offers a single quality row.
        assertEquals(1, ((RecyclerView) sheet.findViewById(R.id.recqualitybottomsheet)).getAdapter().getItemCount());

        ((Button) sheet.findViewById(R.id.download_btn_sheet)).performClick();
        // Pressing the sheet's Download button shows the started toast at once; the file itself is
        // awaited on the next line.
        assertEquals(string(R.string.download_started), ShadowToast.getTextOfLatestToast());
        // assertSaved polls until the file reaches 50,000 bytes before comparing content, because
        // the download finishes off the main thread.
        assertSaved("videos/clip_clip.mp4", media);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any posted notification whose text is the complete string counts; the wait fails after
        // 60 seconds.
        waitFor("the finished notification", () -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                string(R.string.download_complete).equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        // The notification channel is registered under the app's package name.
        assertNotNull(notifications.getNotificationChannel(context.getPackageName()));
    }

    /** A media server sending each path's body in chunks of 64 KiB, one every 100 ms; sending counts each path's running sends. */
    private static HttpServer slowServer(Map<String, AtomicInteger> sending) throws IOException {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // A cached pool serves each request on its own thread, so the short and long bodies, and
        // any HEAD probe, are sent at the same time instead of queuing behind a 100-second body.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Paths starting with /short send 20 chunks, 20 << 16 = 1,310,720 bytes over about 2
            // s; all others send 1024 chunks, 64 MiB over about 102 s, long enough to still be
            // running when cancelled.
            int chunks = path.startsWith("/short") ? 20 : 1024;
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            // HEAD gets headers with length -1, meaning no body, and is never counted as a send.
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            // Counters are kept per path and created on the first GET, so the test can read
            // /long.mp4's count once that request has arrived.
            AtomicInteger running = sending.computeIfAbsent(path, p -> new AtomicInteger());
            running.incrementAndGet();
            // The declared length equals the bytes written below, so a finished send is a complete
            // file.
            exchange.sendResponseHeaders(200, chunks << 16);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < chunks; i++) {
                    // Each chunk is a fresh zeroed array, so the saved short file is expected to
                    // be all zero bytes.
                    out.write(new byte[1 << 16]);
                    out.flush();
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException stopped) {
                // the client went away
            } finally {
                // Decrementing in finally means a send cut off by the client still lowers the
                // count, which is what the cancel test waits for.
                running.decrementAndGet();
            }
        });
        slow.start();
        return slow;
    }

    @Test
    public void cancelOnADownloadsNotificationStopsThatDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, AtomicInteger> sending = new ConcurrentHashMap<>();
        HttpServer slow = slowServer(sending);
        try {
            start(new Intent(Intent.ACTION_MAIN));
            // These links point at the throttled server, not the base class's server.
            String base = "http://127.0.0.1:" + slow.getAddress().getPort();
            NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            typeAndDownload(base + "/short.mp4");
            ((Button) waitForSheet().findViewById(R.id.download_btn_sheet)).performClick();
            // The first download must have its progress notification before the second link is
            // typed.
            waitFor("the first progress notification", () -> progress(notifications, "short") != null);
            typeAndDownload(base + "/long.mp4");
            ((Button) waitForSheet().findViewById(R.id.download_btn_sheet)).performClick();
            waitFor("the second progress notification", () -> progress(notifications, "long") != null);
            // A text starting with [download] shows the second download is transferring, not just
            // queued, before its cancel is sent.
            waitFor("its progress line", () -> String.valueOf(progress(notifications, "long").extras
                    .getCharSequence(Notification.EXTRA_TEXT)).startsWith("[download]"));
            Notification second = progress(notifications, "long");
            // The progress notification's first action is the Cancel action.
            assertEquals(string(R.string.cancel), second.actions[0].title.toString());

            // Sending the action's PendingIntent is what tapping Cancel does.
            second.actions[0].actionIntent.send();
            // The server's running count for /long.mp4 falling to 0 shows the client closed that
            // connection.
            waitFor("the second download to stop", () -> sending.get("/long.mp4").get() == 0);
            waitFor("its notification to go", () -> progress(notifications, "long") == null);
            // The short download, about 2 s long, completes untouched, and its body is 20 zeroed
            // chunks.
            assertSaved("videos/short_short.mp4", new byte[20 << 16]);
            // No file of the cancelled download is left.
            assertFalse(saved("videos/long_long.mp4").exists());
        } finally {
            // stop(0) closes the server without waiting, even when an assertion above failed.
            slow.stop(0);
        }
    }

    /** The progress notification (the one with a Cancel action) whose title holds name, or null. */
    private static Notification progress(NotificationManager notifications, String name) {
        // Only notifications that carry actions count as progress ones. String.valueOf turns a
        // missing title into "null", so contains never throws, and the first match wins.
        return shadowOf(notifications).getAllNotifications().stream().filter(n -> n.actions != null
                && String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).contains(name)).findFirst().orElse(null);
    }

    @Test
    public void sharedLinkLandsInTheBoxAndStartsTheDownload() throws Exception {
        server.putFile("/shared.mp4", new byte[1000], "video/mp4");
        String text = "Look at this clip " + server.url() + "shared.mp4 from today";
        // The shared text holds the link among other words and arrives as a share intent rather
        // than being typed.
        MainActivity activity = start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
        // The whole text, not only the link, is put in the box, and myData is left as the empty
        // string.
        assertEquals(text, ((TextView) activity.findViewById(R.id.etURL)).getText().toString());
        assertEquals("", activity.myData);
        // No button is pressed: the quality sheet appears from the share alone, titled from the
        // link's file name.
        BottomSheetDialog sheet = waitForSheet();
        assertEquals("shared", ((TextView) sheet.findViewById(R.id.bottomsheet_title)).getText().toString());
    }

    @Test
    public void refusesInvalidLinksAndBlockedSites() {
        start(new Intent(Intent.ACTION_MAIN));
        // An empty box and a malformed scheme both get the enter-valid toast.
        typeAndDownload("");
        assertEquals(string(R.string.enter_valid), ShadowToast.getTextOfLatestToast());
        typeAndDownload("htp:/clip here");
        assertEquals(string(R.string.enter_valid), ShadowToast.getTextOfLatestToast());
        // Each of these hosts is refused with the blocked-site toast instead.
        for (String blocked : new String[]{"https://www.youtube.com/watch?v=x", "https://youtu.be/x", "https://soundcloud.com/a/b"}) {
            // Resetting first means the toast read back comes from this attempt, not an earlier
            // one.
            ShadowToast.reset();
            typeAndDownload(blocked);
            assertEquals(string(R.string.somthing_webiste_panele_block), ShadowToast.getTextOfLatestToast());
        }
        // No refused link opens any dialog.
        assertNull(latestDialog());
    }

    @Test
    public void failedMediaInfoClosesTheDialogWithAnErrorToast() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // missing.mp4 was never put on the server, so fetching its info fails.
        typeAndDownload(server.url() + "missing.mp4");
        // The progress dialog is captured now so it can still be checked after the error toast.
        ProgressDialog progress = (ProgressDialog) latestDialog();
        waitFor("the error toast", () -> string(R.string.somthing).equals(ShadowToast.getTextOfLatestToast()));
        // The failure dismisses the progress dialog.
        assertFalse(progress.isShowing());
    }

    @Test
    public void infoWithoutFormatsDownloadsTheDirectUrl() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // A bare VideoInfo with a URL and an extractor but no formats.
        VideoInfo info = new VideoInfo();
        info.url = "http://127.0.0.1:1/direct.mp4";
        info.extractor = "generic";
        // Calls the parser directly, skipping the info fetch; port 1 is not contacted because
        // Robolectric's DownloadManager only records requests.
        new YDownloader(activity, home()).parseCalldlApisLocalDataData(info, "http://127.0.0.1:1/page");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // getRequest(0) is the first request enqueued.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(info.url, request.getUri().toString());
        // The destination sits in the save folder's videos directory, with a name starting from
        // the extractor, here generic_.
        assertTrue(request.getDestination().getPath().contains("InstaStory/videos/generic_"));
    }
}
