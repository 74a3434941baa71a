package app.results;

import androidx.activity.result.ActivityResultCallback;

/** Receives an activity result as a plain object (an ActivityResult for start-for-result). */
@SuppressWarnings("rawtypes")
public interface ResultCallback extends ActivityResultCallback {
    void onResult(Object result);

    @Override
    default void onActivityResult(Object result) {
        onResult(result);
    }
}
