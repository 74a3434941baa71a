package media;

import android.media.MediaPlayer;

import app.gallery3.AudioGalleryFragment;

/** Starts a song once its player is prepared and sizes the seek bar to it. */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioGalleryFragment fragment;
    public final int kind;

    public PreparedListener(AudioGalleryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        fragment.binding.seekBar.setMax(player.getDuration());
        player.start();
    }
}
