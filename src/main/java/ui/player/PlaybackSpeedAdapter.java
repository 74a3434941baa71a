package ui.player;

/** The speed choices of the player's settings popup and the one in use. */
public class PlaybackSpeedAdapter {
    public final PlayerControls controls;
    public final float[] speeds;
    public int selectedIndex;

    public PlaybackSpeedAdapter(PlayerControls controls, float[] speeds, int selectedIndex) {
        this.controls = controls;
        this.speeds = speeds;
        this.selectedIndex = selectedIndex;
    }
}
