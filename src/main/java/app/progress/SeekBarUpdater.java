package app.progress;

import app.gallery3.AudioGalleryFragment;

/** Moves the audio screen's seek bar to the playing position once a second. */
public final class SeekBarUpdater implements Runnable {
    public final AudioGalleryFragment fragment;
    public final int kind;

    public SeekBarUpdater(AudioGalleryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.mediaPlayer != null) {
            fragment.binding.seekBar.setProgress(fragment.mediaPlayer.getCurrentPosition());
        }
        fragment.seekHandler.postDelayed(this, 1000);
    }
}
