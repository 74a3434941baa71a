package app.tasks;

import io.reactivex.rxjava3.functions.Action;

/** A gallery scan, run off the UI thread as an Rx action. */
public interface BackgroundWork extends Action {
}
