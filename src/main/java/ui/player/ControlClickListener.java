/*
 * Drives the player controls from three sources: view clicks, playback event batches and popup
 * dismissal. Each path reads the shared PlayerControls in controls. Clicks act on its player,
 * event batches call its update methods, and dismissal restarts its hide timer. Clicks do nothing
 * while the controls have no player, and most player actions run only if isCommandAvailable
 * accepts their command id.
 */
package ui.player;

import android.view.View;
import android.widget.PopupWindow;

import androidx.media3.exoplayer.CoM9_2;
import androidx.media3.exoplayer.pRnki_2;

import events.ListenerQueue;
import playback.BasePlayback;
import playback.PlaybackApi;
import playback.PlaybackEvents;
import playback.PlaybackListener;
import util.MediaUtil;
import util.MessageHandler;
import util.PooledMessage;

/**
 * Routes button clicks, popup dismissal and player events to the player controls.
 */
public final class ControlClickListener implements PlaybackListener, View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * All three entry points read the player, buttons, adapters and visibility from this one
	 * object.
	 */
	public final PlayerControls controls;

	public ControlClickListener(PlayerControls playerControlView) {
		super();
		controls = playerControlView;
	}

	@Override
	public final void onClick(View view) {
		PlayerControls plr = controls;
		PlaybackApi player = plr.player;
		// Without a player no button acts, and the hide timer is not reset either.
		if (player == null) {
			return;
		}
		ControlsVisibility pr = plr.visibility;
		// Any click with a player first restarts the auto-hide countdown; the popup buttons below
		// then cancel it.
		pr.resetHideTimer();
		if (plr.nextButton == view) {
			BasePlayback basePlayer = (BasePlayback) player;
			if (basePlayer.isCommandAvailable(9)) {
				basePlayer.seekToNext();
			}
		} else if (plr.previousButton == view) {
			BasePlayback basePlayer = (BasePlayback) player;
			if (basePlayer.isCommandAvailable(7)) {
				basePlayer.seekToPrevious();
			}
		} else if (plr.forwardButton == view) {
			// Forward seeking is skipped when NJI() returns 4; rewind has no such check, and it
			// passes the negated NJT where forward passes nJY.
			if (((CoM9_2) player).NJI() != 4) {
				BasePlayback basePlayer = (BasePlayback) player;
				if (basePlayer.isCommandAvailable(12)) {
					CoM9_2 exoPlayer = (CoM9_2) basePlayer;
					exoPlayer.coMY();
					basePlayer.seekByOffset(12, exoPlayer.nJY);
				}
			}
		} else if (plr.rewindButton == view) {
			BasePlayback basePlayer = (BasePlayback) player;
			if (basePlayer.isCommandAvailable(11)) {
				CoM9_2 exoPlayer = (CoM9_2) basePlayer;
				exoPlayer.coMY();
				basePlayer.seekByOffset(11, -exoPlayer.NJT);
			}
		} else if (plr.playPauseButton == view) {
			if (MediaUtil.shouldShowPlayButton(player, plr.showPlayIfSuppressed)) {
				MediaUtil.handlePlayButton(player);
			} else {
				BasePlayback basePlayer = (BasePlayback) player;
				if (basePlayer.isCommandAvailable(1)) {
					((CoM9_2) basePlayer).COm2(false);
				}
			}
		} else if (plr.repeatButton == view) {
			if (((BasePlayback) player).isCommandAvailable(15)) {
				CoM9_2 exoPlayer = (CoM9_2) player;
				exoPlayer.coMY();
				int mode = exoPlayer.PrNlo;
				int modes = plr.repeatModes;
				// Advance to the next repeat mode enabled in the mode mask.
				for (int offset = 1; offset <= 2; offset++) {
					int next = (mode + offset) % 3;
					if (next == 0 || (next != 1 ? next == 2 && (modes & 2) != 0 : (modes & 1) != 0)) {
						mode = next;
						break;
					}
				}
				exoPlayer.coM8(mode);
				return;
			}
		} else if (plr.shuffleButton == view) {
			if (((BasePlayback) player).isCommandAvailable(14)) {
				CoM9_2 exoPlayer = (CoM9_2) player;
				exoPlayer.coMY();
				// The target is the inverse of the current flag; a second read decides whether
				// anything is written.
				int shuffle = !exoPlayer.pRN ? 1 : 0;
				exoPlayer.coMY();
				if ((exoPlayer.pRN ? 1 : 0) != shuffle) {
					exoPlayer.pRN = shuffle != 0;
					// Order matters here. The flag is written first, then a message carrying the
					// new value goes to the handler, event 9 is queued, COK1 runs, and finally the
					// queued events are flushed to listeners.
					MessageHandler handler = exoPlayer.cOPde.COMK;
					PooledMessage pooled = MessageHandler.obtainPooled();
					pooled.message = handler.handler.obtainMessage(12, shuffle, 0);
					pooled.sendToTarget();
					pRnki_2 event = new pRnki_2(shuffle != 0, 0);
					ListenerQueue listeners = exoPlayer.COR;
					listeners.queueEvent(9, event);
					exoPlayer.COK1();
					listeners.flushEvents();
				}
			}
		} else if (plr.settingsButton == view) {
			// Popups cancel the hide timer; onDismiss restarts it only when hideBarsOnDismiss is
			// set.
			pr.cancelHideTimer();
			plr.showSettingsWindow(plr.settingsAdapter, plr.settingsButton);
		} else if (plr.speedButton == view) {
			pr.cancelHideTimer();
			plr.showSettingsWindow(plr.speedAdapter, plr.speedButton);
		} else if (plr.audioTrackButton == view) {
			pr.cancelHideTimer();
			plr.showSettingsWindow(plr.audioTrackAdapter, plr.audioTrackButton);
		} else if (plr.subtitleButton == view) {
			pr.cancelHideTimer();
			plr.showSettingsWindow(plr.subtitleAdapter, plr.subtitleButton);
		}
	}

	@Override
	public final void onEvents(PlaybackApi player, PlaybackEvents events) {
		PlayerControls plr = controls;
		// Event 13 appears in every check, so a batch containing it refreshes all eight parts.
		if (events.containsAny(4, 5, 13)) {
			plr.updatePlayPause();
		}
		if (events.containsAny(4, 5, 7, 13)) {
			plr.updateProgress();
		}
		if (events.containsAny(8, 13)) {
			plr.updateRepeatMode();
		}
		if (events.containsAny(9, 13)) {
			plr.updateShuffle();
		}
		if (events.containsAny(8, 9, 11, 0, 16, 17, 13)) {
			plr.updateNavigation();
		}
		if (events.containsAny(11, 0, 13)) {
			plr.updateTimeline();
		}
		if (events.containsAny(12, 13)) {
			plr.updatePlaybackSpeed();
		}
		if (events.containsAny(2, 13)) {
			plr.updateTracks();
		}
	}

	@Override
	public final void onDismiss() {
		PlayerControls plr = controls;
		if (plr.hideBarsOnDismiss) {
			plr.visibility.resetHideTimer();
		}
	}
}
