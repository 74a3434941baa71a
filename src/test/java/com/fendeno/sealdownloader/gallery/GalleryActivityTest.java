/*
 * Drives the gallery screen under Robolectric against real files in shadow external storage:
 * folders() creates four folders before each test, tests drop files into them, and the screen's
 * four pager tabs (0 videos, 1 saved statuses, 2 images, 3 audios) are checked for listings, empty
 * text, taps, long-press menus, deletes, audio playback and the lock switch. Folder scans finish
 * off the main thread, so the helpers idle the main looper and poll until a tab's adapter or a
 * row's view holder exists before anything is clicked. Tests that need a file in row 0 push its
 * modification time a minute ahead, relying on newest files listing first.
 */
package com.fendeno.sealdownloader.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.activity.ExoPlayerActivity;
import com.fendeno.sealdownloader.gallery.activity.FullImageActivity;
import com.fendeno.sealdownloader.gallery.activity.FullViewArrayActivity;
import com.fendeno.sealdownloader.gallery.activity.GalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.gallery3.AudioGalleryFragment;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * Folders the gallery scans; videos, images and audios sit under the public Download folder,
     * statuses under the storage root's Download folder.
     */
    private File videos;
    private File images;
    private File audios;
    private File statuses;

    @Before
    public void folders() {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // As on a device, the public Download folder lies in the storage root (the FileProvider's root).
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // The three InstaStory folders are built from Downloads directly, statuses from the
        // storage root set just above, so all four end up in the same Download tree.
        videos = new File(downloads, "InstaStory/videos");
        images = new File(downloads, "InstaStory/images");
        audios = new File(downloads, "InstaStory/audios");
        statuses = new File(Environment.getExternalStorageDirectory(), "Download/AIO_Status_Saaver");
        for (File folder : new File[]{videos, images, audios, statuses}) {
            // mkdirs returns false when the folder already exists, so an existing directory also
            // passes.
            assertTrue(folder.mkdirs() || folder.isDirectory());
        }
    }

    @Test
    public void eachTabListsTheFilesOfItsFolder() throws IOException {
        // notes.txt is not media, so the video tab counts 1 of its 2 files; each other tab counts
        // only its own folder's files.
        file(videos, "clip.mp4");
        file(videos, "notes.txt");
        file(images, "a.jpg");
        file(images, "b.png");
        file(audios, "song.mp3");
        file(statuses, "status.jpg");
        // setup runs create, start and resume; closing the controller at the end of the try block
        // tears the activity down.
        try (ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup()) {
            assertEquals(1, tab(controller.get(), 0).getAdapter().getItemCount());
            assertEquals(1, tab(controller.get(), 1).getAdapter().getItemCount());
            assertEquals(2, tab(controller.get(), 2).getAdapter().getItemCount());
            assertEquals(1, tab(controller.get(), 3).getAdapter().getItemCount());
        }
    }

    @Test
    public void emptyFolderShowsTheEmptyText() {
        try (ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup()) {
            // The image folder is empty here, so the scan still ends with an adapter, of 0 rows,
            // and the empty text shown.
            assertEquals(0, tab(controller.get(), 2).getAdapter().getItemCount());
            View empty = fragment(controller.get(), 2).requireView().findViewById(R.id.noresultfound);
            assertEquals(View.VISIBLE, empty.getVisibility());
        }
    }

    @Test
    public void folderWithoutMediaShowsTheEmptyText() throws IOException {
        file(videos, "notes.txt");
        file(audios, "notes.txt");
        try (ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup()) {
            // Positions 0 and 3 are the video and audio tabs, whose folders hold only a text file
            // each.
            for (int position : new int[]{0, 3}) {
                assertEquals(0, tab(controller.get(), position).getAdapter().getItemCount());
                View empty = fragment(controller.get(), position).requireView().findViewById(R.id.noresultfound);
                assertEquals(View.VISIBLE, empty.getVisibility());
            }
        }
    }

    @Test
    public void imageBoundBeforeAVideoStillOpensAsAnImage() throws IOException {
        File picture = file(images, "a.jpg");
        file(images, "b.mp4");
        // A minute in the future puts a.jpg in row 0, ahead of b.mp4.
        assertTrue(picture.setLastModified(System.currentTimeMillis() + 60_000));
        try (ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup()) {
            RecyclerView list = tab(controller.get(), 2);
            // Row 1, the video, is bound first; the image in row 0 must still open the image pager
            // and show the image entry in its menu.
            row(list, 1);
            row(list, 0).performClick();
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(FullViewArrayActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(row(list, 0).performLongClick());
            AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            // The first entry of the long-press menu is the view entry.
            assertEquals(controller.get().getString(R.string.viewimage), menu.getListView().getItemAtPosition(0));
        }
    }

    @Test
    public void tappingAVideoOpensThePlayer() throws IOException {
        File clip = file(videos, "clip.mp4");
        try (ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup()) {
            row(tab(controller.get(), 0), 0).performClick();
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(ExoPlayerActivity.class.getName(), intent.getComponent().getClassName());
            try (ActivityController<ExoPlayerActivity> player = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup()) {
                // The player receives the bare absolute path, so its media URI is that path parsed
                // as a Uri with no scheme.
                assertEquals(Uri.parse(clip.getAbsolutePath()),
                        player.get().player.getCurrentMediaItem().localConfiguration.uri);
            }
        }
    }

    @Test
    public void tappingAnImageOpensThePagerAtIt() throws IOException {
        file(images, "a.jpg");
        file(images, "b.jpg");
        try (ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup()) {
            // Row 0 of two images: the pager opens at index 0, next moves to 1 and previous goes
            // back to 0.
            row(tab(controller.get(), 2), 0).performClick();
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(FullViewArrayActivity.class.getName(), intent.getComponent().getClassName());
            try (ActivityController<FullViewArrayActivity> pager = Robolectric.buildActivity(FullViewArrayActivity.class, intent).setup()) {
                FullViewArrayActivity activity = pager.get();
                assertEquals(2, activity.binding.viewPager.getAdapter().getCount());
                activity.binding.next.performClick();
                assertEquals(1, activity.currentPosition);
                activity.binding.previous.performClick();
                assertEquals(0, activity.currentPosition);
            }
        }
    }

    @Test
    public void longPressMenuViewsSharesAndDeletesAnImage() throws IOException {
        File first = file(images, "a.jpg");
        file(images, "b.jpg");
        // The future time puts a.jpg in row 0, so every menu call below acts on it.
        assertTrue(first.setLastModified(System.currentTimeMillis() + 60_000));
        try (ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup()) {
            GalleryActivity activity = controller.get();
            RecyclerView list = tab(activity, 2);

            // Options follow the menu order 0 view, 1 delete, 2 share; delete runs last because it
            // removes row 0's file.
            chooseFromMenu(list, 0, 0);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(FullImageActivity.class.getName(), view.getComponent().getClassName());
            assertEquals(first.getAbsolutePath(), view.getStringExtra("myimgfile"));

            chooseFromMenu(list, 0, 2);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("image/*", share.getType());
            // The stream must be a content Uri from the FileProvider, not a plain file path.
            assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

            chooseFromMenu(list, 0, 1);
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            // The file is removed only after the confirm's positive button; the rescanned list
            // then holds b.jpg alone.
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(first.exists());
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void savedStatusIsDeletedAfterTheConfirm() throws IOException {
        File status = file(statuses, "status.jpg");
        try (ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup()) {
            RecyclerView list = tab(controller.get(), 1);
            // On a status row the delete starts from the icon view rather than a long press, and
            // still asks for a confirm.
            row(list, 0).findViewById(R.id.icon).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(status.exists());
        }
    }

    @Test
    public void audioPlaysSeeksStopsAndDeletes() throws IOException {
        File song = file(audios, "song.mp3");
        // Registers a 10 000 ms duration with no preparation delay for this path, so the shadow
        // player can prepare it and the seek bar's maximum becomes 10 000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        file(audios, "other.wav");
        // song.mp3 goes to row 0; other.wav stays and is the one row left after the delete.
        assertTrue(song.setLastModified(System.currentTimeMillis() + 60_000));
        try (ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup()) {
            RecyclerView list = tab(controller.get(), 3);
            AudioGalleryFragment fragment = (AudioGalleryFragment) fragment(controller.get(), 3);
            View row = row(list, 0);
            View play = row.findViewById(R.id.play);
            View stop = row.findViewById(R.id.stop);

            play.performClick();
            // Advances the main looper's clock by 100 ms so posted playback work runs, then polls
            // until the fragment's player reports playing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            await(() -> fragment.mediaPlayer != null && fragment.mediaPlayer.isPlaying());
            assertEquals(View.VISIBLE, stop.getVisibility());
            SeekBar seekBar = fragment.binding.seekBar;
            assertEquals(10_000, seekBar.getMax());

            // The seek is driven through the listener's stop-tracking callback, as a finished drag
            // would, moving the player to 4 000 ms.
            seekBar.setProgress(4_000);
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
            idle();
            assertEquals(4_000, fragment.mediaPlayer.getCurrentPosition());

            stop.performClick();
            // Stop releases the player: the fragment's field is null again and the play button is
            // back.
            assertNull(fragment.mediaPlayer);
            assertEquals(View.VISIBLE, play.getVisibility());

            assertTrue(row.performLongClick());
            // The rescan after the delete installs a new adapter, so the wait compares against the
            // one held before the confirm.
            RecyclerView.Adapter<?> before = list.getAdapter();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(song.exists());
            await(() -> list.getAdapter() != before);
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void lockSwitchIsSavedAndShownAgain() {
        try (ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup()) {
            SwitchCompat lock = controller.get().findViewById(R.id.lock_switch);
            assertFalse(lock.isChecked());
            // One tap turns the lock on, shows the confirming toast and stores isBio as true.
            lock.performClick();
            idle();
            assertEquals(controller.get().getString(R.string.gallery_lock_on), ShadowToast.getTextOfLatestToast());
            assertTrue(controller.get().getSharedPreferences("seal_downloader_sp", 0).getBoolean("isBio", false));
        }
        // A fresh activity reads the stored flag and shows the switch already on.
        try (ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup()) {
            assertTrue(((SwitchCompat) controller.get().findViewById(R.id.lock_switch)).isChecked());
        }
    }

    /**
     * createNewFile returns false for an existing file, so a duplicate name fails the test at
     * once.
     */
    private static File file(File folder, String name) throws IOException {
        File file = new File(folder, name);
        assertTrue(file.createNewFile());
        return file;
    }

    /** Long-presses row {@code position}, then picks menu entry {@code option} (view/watch, delete, share). */
    private static void chooseFromMenu(RecyclerView list, int position, int option) {
        assertTrue(row(list, position).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the entry by index on the dialog's list view, then idles so the chosen action
        // runs.
        shadowOf(menu.getListView()).performItemClick(option);
        idle();
    }

    private static Fragment fragment(Activity activity, int position) {
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        // Jumps straight to the tab without animation; after idling, ViewPager2's adapter has
        // added the page's fragment under the tag "f" plus its item id, which here is the
        // position.
        pager.setCurrentItem(position, false);
        idle();
        Fragment fragment = ((GalleryActivity) activity).getSupportFragmentManager().findFragmentByTag("f" + position);
        assertNotNull(fragment);
        return fragment;
    }

    /** The list of a tab, once its folder scan has set its adapter. */
    private static RecyclerView tab(Activity activity, int position) {
        Fragment fragment = fragment(activity, position);
        // The audio tab at 3 holds its list under a different id than the other three tabs.
        RecyclerView list = fragment.requireView().findViewById(position == 3 ? R.id.recyclerView : R.id.recview_insta_image);
        await(() -> list.getAdapter() != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        await(() -> {
            // Measures and lays out the list by hand at 720×1280 on each try, so view holders get
            // created without a window layout pass; repeats until the position's holder exists.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scans run on Rx's io threads and report through the main looper. */
    private static void await(BooleanSupplier condition) {
        // At most 500 tries with 10 ms sleeps, about five seconds, idling the main looper before
        // each check so results posted from background threads land.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met");
    }
}
