package playback;

/** A track of a media item that the player can select. */
public interface MediaTrack {
}
