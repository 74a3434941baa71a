/*
 * Builds an ExoPlayer in onCreate, attaches it to the layout's PlayerView, loads the intent extra
 * as its media item and starts playback at once. onDestroy releases the player, so it lives
 * exactly as long as the activity.
 */
package com.fendeno.sealdownloader.gallery.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.fendeno.sealdownloader.R;

/** Plays the video at the path or URL in the extra "videourl". */
public class ExoPlayerActivity extends AppCompatActivity {
    public ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        player = new ExoPlayer.Builder(this).build();
        PlayerView playerView = findViewById(R.id.player_view);
        playerView.setPlayer(player);
        // MediaItem.fromUri takes the extra string as it is. prepare loads the item, and play
        // makes it start as soon as it is ready.
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("videourl")));
        player.prepare();
        player.play();
    }

    @Override
    protected void onDestroy() {
        // Releasing frees the player's resources, which would otherwise outlive the activity. It
        // runs before super.onDestroy, while the activity still exists.
        player.release();
        super.onDestroy();
    }
}
