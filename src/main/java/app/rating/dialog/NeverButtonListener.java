/*
 * Writes the same DONE flag to the same awesome_app_rate preferences that LoadTask's confirm
 * button writes, so both end the prompt the same way. onClick uses only the activity, to open
 * those preferences; apply saves in the background.
 */
package app.rating.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

/** The "never" button: the rating dialog is not shown again. */
public final class NeverButtonListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final CustomTextId text;
    public final int kind;

    public NeverButtonListener(FragmentActivity activity, CustomTextId text, int kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i("awesome_app_rating", "Rate never button clicked.");
        activity.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).edit()
                .putBoolean(LoadTask.DONE, true).apply();
    }
}
