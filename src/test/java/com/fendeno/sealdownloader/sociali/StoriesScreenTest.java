/*
 * Opens each screen from its home card and checks it end to end: the base class's server answers
 * Instagram API paths registered with putApi, serve() supplies media bytes that assertSaved
 * compares with the saved files, and a LocalFacebookServer answers named queries once the
 * seal.facebook.url property points at it. Tests wait for lists to fill, tap rows and download
 * buttons, and check started intents, saved names and contents, toasts and dialogs. The helpers
 * below share one pattern: poll with waitFor while laying out rows, since loads finish off the
 * main thread.
 */
package com.fendeno.sealdownloader.sociali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.web.LocalFacebookServer;
import com.fendeno.sealdownloader.HomeScreenTestBase;
import com.fendeno.sealdownloader.MainActivity;
import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.activity.ExoPlayerActivity;
import com.fendeno.sealdownloader.gallery.activity.FullImageActivity;
import com.fendeno.sealdownloader.socialf.facebookstorysaver.FacebookPrivateWebview;
import com.fendeno.sealdownloader.sociali.bulkdownloader.activity.InstagramFollowersList;
import com.fendeno.sealdownloader.sociali.common.instalogin.InstagramLoginActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import session.SessionReader;

/** The stories screen, the Facebook web view and the bulk downloader against the local servers. */
@RunWith(RobolectricTestRunner.class)
public class StoriesScreenTest extends HomeScreenTestBase {
    /**
     * Only the Facebook test sets this property; clearing it after each test keeps later tests
     * from reaching a server that is already closed.
     */
    @After
    public void clearFacebook() {
        System.clearProperty("seal.facebook.url");
    }

    private String photo(String id, String file) {
        return "{\"id\":\"" + id + "\",\"media_type\":1,\"user\":{\"pk\":\"11\"},\"image_versions2\":{\"candidates\":[{\"url\":\""
                + server.url() + "media/" + file + ".jpg\"}]}}";
    }

    private String video(String id, String file) {
        return "{\"id\":\"" + id + "\",\"media_type\":2,\"user\":{\"pk\":\"11\"},\"image_versions2\":{\"candidates\":[{\"url\":\""
                + server.url() + "media/" + file + ".jpg\"}]},\"video_versions\":[{\"url\":\"" + server.url() + "media/" + file + ".mp4\"}]}";
    }

    /** Starts the home screen with a session (if given), taps the card and starts what it opened. */
    private <T extends Activity> ActivityController<T> openFromHome(int card, Class<T> screen, String cookies) {
        // With null cookies no session is saved, which drives the login-offer path; otherwise the
        // session is stored before the tap, so the opened screen finds it when it is created.
        MainActivity home = start(new Intent(Intent.ACTION_MAIN));
        if (cookies != null) new SessionReader(home).saveSession("token", "s1", cookies);
        home.findViewById(card).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Asserts the card started the expected screen before building it from that very intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return opened;
    }

    private static InstaFbStatusFragment fragment(Activity screen) {
        // The screen holds the stories fragment as its first fragment.
        return (InstaFbStatusFragment) ((InstaFbStatusActivity) screen).getSupportFragmentManager().getFragments().get(0);
    }

    private static int count(RecyclerView list) {
        // Gives -1 before any adapter is set, so a wait for a row count cannot pass before the
        // first load.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // Lays the list out by hand at 720×1280 on each try until the position's view holder
        // exists.
        waitFor("row " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void instagramTraySearchStoriesHighlightsViewerAndDownload() throws Exception {
        // The session id the server accepts, matching sessionid=s1 in the cookies saved when the
        // screen opens.
        server.setSession("s1");
        server.putApi("/api/v1/feed/reels_tray/", "{\"tray\":[{\"id\":\"11\",\"media_count\":2,\"user\":{\"pk\":\"11\",\"username\":\"alice\",\"full_name\":\"Alice A\"}},"
                + "{\"id\":\"22\",\"media_count\":1,\"user\":{\"pk\":\"22\",\"username\":\"bob\",\"full_name\":\"Bob B\"}}],\"status\":\"ok\"}");
        // Alice's reel has a photo then a video, so rows 0 and 1 of list4 are the photo and the
        // video.
        server.putApi("/api/v1/feed/reels_media/?reel_ids=11", "{\"reels_media\":[{\"id\":\"11\",\"items\":[" + photo("101", "p1") + "," + video("102", "v1") + "]}]}");
        server.putApi("/api/v1/highlights/11/highlights_tray/", "{\"tray\":[{\"id\":\"highlight:7\",\"title\":\"Trip\",\"media_count\":1,"
                + "\"cover_media\":{\"cropped_image_version\":{\"url\":\"" + server.url() + "media/c.jpg\"}}}]}");
        server.putApi("/api/v1/feed/reels_media/?reel_ids=highlight:7", "{\"reels_media\":[{\"id\":\"highlight:7\",\"items\":[" + photo("201", "h1") + "]}]}");
        // Only the files actually downloaded are served; their bytes are compared with the saved
        // files.
        byte[] image = serve("/media/p1.jpg");
        byte[] clip = serve("/media/v1.mp4");

        Activity screen = openFromHome(R.id.insta_private_dl, InstaFbStatusActivity.class, "sessionid=s1").get();
        InstaFbStatusFragment stories = fragment(screen);
        waitFor("the tray", () -> count(stories.binding.list1) == 2);
        // The query is not submitted; filtering as the text changes narrows the tray from 2 to 1,
        // and upper-case ALI still matches alice.
        stories.binding.search.setQuery("ALI", false);
        waitFor("the search", () -> count(stories.binding.list1) == 1);

        row(stories.binding.list1, 0).performClick();
        // Tapping alice loads her 2 stories into list4 and her 1 highlight into list3.
        waitFor("alice's stories and highlights", () -> count(stories.binding.list4) == 2 && count(stories.binding.list3) == 1);
        ShadowActivity shadow = shadowOf(screen);
        row(stories.binding.list4, 0).performClick();
        Intent viewer = shadow.getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), viewer.getComponent().getClassName());
        // Viewer and player get the remote media URLs, not downloaded copies.
        assertEquals(server.url() + "media/p1.jpg", viewer.getStringExtra("myimgfile"));
        row(stories.binding.list4, 1).performClick();
        Intent player = shadow.getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(server.url() + "media/v1.mp4", player.getStringExtra("videourl"));

        // each button saves its own story, named by the owner's pk and the story's id
        row(stories.binding.list4, 0).findViewById(R.id.insta_story_dl).performClick();
        // The photo is saved as .png though its source is .jpg; 11 is the pk from photo(), 101 the
        // story id.
        assertSaved("images/11_101.png", image);
        row(stories.binding.list4, 1).findViewById(R.id.insta_story_dl).performClick();
        assertSaved("videos/11_102.mp4", clip);
        waitFor("the toast", () -> screen.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView.Adapter<?> before = stories.binding.list4.getAdapter();
        row(stories.binding.list3, 0).performClick();
        // The highlight's single story replaces alice's two, seen as a new adapter with 1 row.
        waitFor("the highlight's stories", () -> stories.binding.list4.getAdapter() != before && count(stories.binding.list4) == 1);
    }

    @Test
    public void facebookModeListsFriendsButNotTheUserAndSavesAStory() throws Exception {
        try (LocalFacebookServer facebook = new LocalFacebookServer()) {
            // Points the app at the local Facebook server until clearFacebook runs.
            System.setProperty("seal.facebook.url", facebook.url());
            facebook.setUser("100");
            // c_user=100 marks user 100 as logged in, the owner of buckets b0 and b2.
            CookieManager.getInstance().setCookie(facebook.url(), "c_user=100");
            facebook.putAnswer("StoriesTrayQuery", "{\"data\":{\"me\":{\"id\":\"100\",\"name\":\"Me\",\"profile_picture\":{\"uri\":\"x\"},"
                    + "\"unified_stories_buckets\":{\"edges\":[{\"node\":{\"id\":\"b0\",\"story_bucket_owner\":{\"id\":\"100\",\"name\":\"Me\"}}},"
                    + "{\"node\":{\"id\":\"b1\",\"story_bucket_owner\":{\"id\":\"200\",\"name\":\"Carol\"}}},"
                    + "{\"node\":{\"id\":\"b2\",\"story_bucket_owner\":{\"id\":\"100\",\"name\":\"Me\"}}}]}}}}");
            facebook.putAnswer("StoriesBucketQuery:b1", "{\"data\":{\"bucket\":{\"unified_stories\":{\"edges\":["
                    + "{\"node\":{\"id\":\"s1\",\"attachments\":[{\"media\":{\"__typename\":\"Photo\",\"image\":{\"uri\":\"" + server.url() + "media/f1.jpg\"}}}]}},"
                    + "{\"node\":{\"id\":\"s2\",\"attachments\":[{\"media\":{\"__typename\":\"Video\",\"image\":{\"uri\":\"" + server.url() + "media/f2.jpg\"},"
                    + "\"playable_url\":\"" + server.url() + "media/f2.mp4\"}}]}}]}}}}");
            byte[] clip = serve("/media/f2.mp4");

            Activity screen = openFromHome(R.id.insta_private_dl, InstaFbStatusActivity.class, "sessionid=s1").get();
            InstaFbStatusFragment stories = fragment(screen);
            stories.binding.switch2.performClick();
            assertEquals(View.VISIBLE, stories.binding.container3.getVisibility());
            // Of the three buckets only Carol's b1 has another owner than user 100, so the friends
            // list has 1 entry.
            waitFor("the friends", () -> count(stories.binding.list5) == 1);
            assertEquals("Carol", stories.fbuserlistadapter.items.get(0).getOwnerName());

            row(stories.binding.list5, 0).performClick();
            waitFor("carol's stories", () -> count(stories.binding.list2) == 2);
            // Row 1 is the video story s2; its file is named fb_ plus the story id.
            row(stories.binding.list2, 1).findViewById(R.id.insta_story_dl).performClick();
            assertSaved("videos/fb_s2.mp4", clip);
        }
    }

    @Test
    public void eachVideoPlayedInTheFacebookWebViewIsSavedUnderItsOwnName() throws Exception {
        byte[] first = serve("/media/private.mp4");
        byte[] second = serve("/media/other.mp4");
        FacebookPrivateWebview page = Robolectric.buildActivity(FacebookPrivateWebview.class).setup().get();
        WebView web = firstWebView(page);
        // Each loaded .mp4 resource raises its own save offer; the first offer is kept aside while
        // the second is answered first.
        shadowOf(web).getWebViewClient().onLoadResource(web, server.url() + "media/private.mp4");
        AlertDialog firstOffer = (AlertDialog) latestDialog();
        shadowOf(web).getWebViewClient().onLoadResource(web, server.url() + "media/other.mp4");
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the second save the page's current name belongs to the second video; accepting the
        // first offer afterwards must give a different name, and each file must hold its own
        // bytes.
        String secondName = page.getFileName();
        firstOffer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(secondName, page.getFileName());
        assertSaved("videos/" + page.getFileName() + ".mp4", first);
        assertSaved("videos/" + secondName + ".mp4", second);
    }

    @Test
    public void bulkDownloaderListsTheFollowersAndSavesAllTheirStories() throws Exception {
        server.setSession("s1");
        server.putApi("/api/v1/friendships/42/followers/", "{\"users\":[{\"pk\":\"1\",\"username\":\"dan\",\"full_name\":\"Dan\"},{\"pk\":\"2\",\"username\":\"eve\"}]}");
        // One reels_media request carries both follower pks as repeated reel_ids.
        server.putApi("/api/v1/feed/reels_media/?reel_ids=1&reel_ids=2", "{\"reels_media\":[{\"id\":\"1\",\"user\":{\"username\":\"dan\"},\"items\":["
                + photo("301", "d1") + "]},{\"id\":\"2\",\"user\":{\"username\":\"eve\"},\"items\":[" + video("302", "e1") + "]}]}");
        byte[] image = serve("/media/d1.jpg");
        byte[] clip = serve("/media/e1.mp4");

        // ds_user_id=42 supplies the account whose followers are listed, matching the followers
        // path registered above.
        InstagramFollowersList bulk = openFromHome(R.id.insta_bulk_dl, InstagramFollowersList.class, "sessionid=s1; ds_user_id=42").get();
        RecyclerView list = bulk.findViewById(R.id.followers_list);
        waitFor("the followers", () -> count(list) == 2);
        bulk.findViewById(R.id.followers_download_all).performClick();
        // Bulk saves are named by username and story id, not by pk.
        assertSaved("images/dan_301.png", image);
        assertSaved("videos/eve_302.mp4", clip);
    }

    @Test
    public void withoutSessionsTheLoginsAreOfferedAndAServerErrorIsShown() throws Exception {
        // No cookies, so nothing is saved and the screen offers the Instagram login.
        ActivityController<InstaFbStatusActivity> controller = openFromHome(R.id.insta_private_dl, InstaFbStatusActivity.class, null);
        InstaFbStatusActivity screen = controller.get();
        InstaFbStatusFragment stories = fragment(screen);
        AlertDialog login = (AlertDialog) latestDialog();
        assertTrue(login.isShowing());
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The login screen is started for a result.
        assertEquals(InstagramLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // back from the login with a session the server does not know: the tray fails with a message
        new SessionReader(screen).saveSession("token", "stale", "sessionid=stale");
        // Pausing and resuming makes the screen read the new session and load the tray again; no
        // server session is set in this test, so the request fails.
        controller.pause().resume();
        waitFor("the message", () -> screen.getString(R.string.stories_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The spinner is hidden again after the failure.
        assertEquals(View.GONE, stories.binding.progress1.getVisibility());

        // Facebook without its cookie: the dialog opens Facebook's site to log in
        stories.binding.switch2.performClick();
        // A new dialog, distinct from the Instagram login one.
        AlertDialog cookieLogin = (AlertDialog) latestDialog();
        assertTrue(cookieLogin != login && cookieLogin.isShowing());
        cookieLogin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(FacebookPrivateWebview.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
