package ui.player;

import playback.MediaTrack;

/**
 * Pairs a track with its index. Neither changes after construction.
 */
public final class TrackEntry {

	public final int index;
	public final MediaTrack track;

	public TrackEntry(MediaTrack track, int trackIndex) {
		super();
		this.track = track;
		this.index = trackIndex;
	}
}
