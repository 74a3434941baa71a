/*
 * Scans a fixed audio folder under the public Downloads directory on a background thread and fills
 * the fragment's songs list with SongInfo entries for .mp3, .m4a and .wav files, newest first.
 * After the scan it posts an AudioViewUpdater to the UI thread to hide or show the empty-result
 * text. It also handles deletion results by passing the path to MediaFiles.process and rescanning.
 * It toggles playback of one song through the MediaPlayer, Handler and pending Runnable held on
 * AudioGalleryFragment; this class keeps no state besides its owner.
 */
package app.gallery3;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.gallery.models.SongInfo;

import app.files.MediaFiles;
import app.tasks.BackgroundWork;
import media.PreparedListener;
import storage.FileDeleteCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public final class AudioGalleryCallbacks implements
    BackgroundWork, FileDeleteCallback
{
public final AudioGalleryFragment owner;

public AudioGalleryCallbacks(AudioGalleryFragment owner) {
    this.owner = owner;
    }

@Override
public final void run() {
    // File.listFiles returns null when this folder is missing or unreadable, which is why both
    // checks below test for null.
    String path = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
    ).toString() + "/InstaStory/audios/";

    File file = new File(path);
    File[] files = file.listFiles();

    // LASTMODIFIED_REVERSE puts the most recently modified file first; a single entry needs no
    // sort.
    if (files != null && files.length > 1) {
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
    }

    // Matches are appended to songs, so songs is reset before each load or entries repeat.
    owner.songs = new ArrayList<>();
    if (files != null && files.length > 0) {
        for (File f : files) {
            // The extension match is case-sensitive. The list is shown only when at least one entry
            // matched.
            if (f.getName().endsWith(".mp3") || f.getName().endsWith(".m4a") || f.getName().endsWith(".wav")) {
                Uri uri = Uri.parse(f.getAbsolutePath());
                // The file name fills both name fields of the entry.
                SongInfo audioFile = new SongInfo(f.getName(), f.getName(), uri.toString());
                owner.songs.add(audioFile);
            }
        }
        // Code 1 hides the empty text and shows the seek bar; code 2 does the reverse.
        owner.requireActivity().runOnUiThread(new AudioViewUpdater(owner, owner.songs.isEmpty() ? 2 : 1));
    } else {
        owner.requireActivity().runOnUiThread(new AudioViewUpdater(owner, 2));
    }
}

@Override
public final void onFileDeleted(String path) {
    // A null path posts code 3, which AudioViewUpdater handles in its default branch by showing
    // the error toast.
    if (path == null) {
        owner.requireActivity().runOnUiThread(new AudioViewUpdater(owner, 3));
    } else {
        MediaFiles.process(owner.requireActivity(), path, "a");
        owner.loadAudios();
    }
}

/**
 * The tag on the tapped view picks the branch: if it equals the stop_btn string, the current
 * player is torn down at once; otherwise a new song is queued. Any exception, such as a null tag,
 * still swaps the two buttons in the outer catch.
 */
public final void togglePlayback(ImageView view, ImageView secondresult, SongInfo songs) {
    try {
        String myselectedtag = view.getTag().toString();
        System.out.println("myselectedtagis = " + myselectedtag);

        if (myselectedtag.equals(owner.getString(R.string.stop_btn))) {
            owner.mediaPlayer.stop();
            owner.mediaPlayer.reset();
            owner.mediaPlayer.release();
            owner.mediaPlayer = null;
            view.setVisibility(View.GONE);
            secondresult.setVisibility(View.VISIBLE);
        } else {

            // Any previous player is released first, so at most one player is held at a time.
            if (owner.mediaPlayer != null) {
                owner.mediaPlayer.stop();
                owner.mediaPlayer.reset();
                owner.mediaPlayer.release();
                owner.mediaPlayer = null;
            }

            // Cancelling the queued start means that after several quick taps only the last song
            // starts.
            if (owner.playRunnable != null) {
                owner.mainHandler.removeCallbacks(owner.playRunnable);
            }
            owner.playRunnable = () -> {
                try {
                    // The new player is stored on the fragment before its data source is set, and
                    // is released again if setting it up throws.
                    owner.mediaPlayer = new MediaPlayer();
                    owner.mediaPlayer.setDataSource(songs.getSongUrl());
                    // prepareAsync returns immediately, and completion is reported through the
                    // PreparedListener set on the next line.
                    owner.mediaPlayer.prepareAsync();
                    owner.mediaPlayer.setOnPreparedListener(new PreparedListener(owner, 1));
                    // The buttons swap only if creating the player, setting the source and calling
                    // prepareAsync did not throw; otherwise both keep their visibility.
                    view.setVisibility(View.GONE);
                    secondresult.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    if (owner.mediaPlayer != null) {
                        owner.mediaPlayer.release();
                        owner.mediaPlayer = null;
                    }
                    // Code 3 shows the error toast.
                    owner.requireActivity().runOnUiThread(new AudioViewUpdater(owner, 3));
                }
            };
            // The start runs 100 ms later on mainHandler.
            owner.mainHandler.postDelayed(owner.playRunnable, 100);

        }
    } catch (Exception e) {
        view.setVisibility(View.GONE);
        secondresult.setVisibility(View.VISIBLE);
    }
}
}
