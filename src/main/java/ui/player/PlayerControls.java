package ui.player;

import android.widget.PopupWindow;

import androidx.media3.common.Player;

/**
 * The player's control bar as the speed picker (ItemClickListener kind 0) needs it: the player it
 * drives and the settings popup the picker sits in.
 */
public class PlayerControls {
    public Player player;
    public PopupWindow settingsWindow;

    public static void setPlaybackSpeed(PlayerControls controls, float speed) {
        if (controls.player != null) controls.player.setPlaybackSpeed(speed);
    }
}
