package ui.prefs;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import app.gallery3.AudioGalleryFragment;

/**
 * Seeks the fragment's media player when the user releases the seek bar.
 */
public final class SeekPlayerListener implements SeekBar.OnSeekBarChangeListener {

	/**
	 * This must hold an AudioGalleryFragment, or the cast on release throws.
	 */
	public final Object player;
	public SeekPlayerListener(Object player) {
		super();
		this.player = player;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// nothing to do
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		// nothing to do
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		// Seeks only when the drag ends. Progress is passed to seekTo as milliseconds, and a null
		// player skips the seek.
		MediaPlayer temp = ((AudioGalleryFragment) player).mediaPlayer;
		if (temp != null)
			temp.seekTo(bar.getProgress());
	}
}
