/*
 * Builds the dialog from its fragment arguments. The feedback type gets a text box whose submit
 * button logs the text and thanks the user. Any other type gets a star bar with confirm, later and
 * never buttons. Choices persist in the awesome_app_rate preferences, which NeverButtonListener
 * also writes under the same DONE key.
 */
package app.rating.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fendeno.sealdownloader.R;

import app.media.ToastUtil;
import app.rating.RatingHelper;

/**
 * The rating dialog (arguments "DialogOptions" and "DialogType"). The stars: 4 or 5 open the
 * store page, fewer ask for written feedback; "later" counts its clicks, "never" (after enough of
 * them) ends it. Rating, feedback or never: the dialog is not shown again.
 */
public final class LoadTask extends DialogFragment {
    public static final String DONE = "dialog_done";
    public static final String LATER_CLICKS = "number_of_later_button_clicks";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment has no arguments; a missing entry casts to null.
        DialogOptions options = (DialogOptions) requireArguments().getSerializable("DialogOptions");
        DialogType type = (DialogType) requireArguments().getSerializable("DialogType");
        FragmentActivity activity = requireActivity();
        SharedPreferences prefs = activity.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
        AlertDialog.Builder builder = RatingHelper.createDialogBuilder(0, activity);
        // A null type falls through to the star dialog.
        if (type == DialogType.FEEDBACK_CUSTOM) {
            EditText feedback = new EditText(activity);
            feedback.setId(R.id.rating_feedback);
            return builder.setTitle(R.string.rating_dialog_feedback_title).setView(feedback)
                    .setPositiveButton(new SubmitTextId().getTextId(), (dialog, which) -> {
                        Log.i("awesome_app_rating", "Feedback: " + feedback.getText());
                        ToastUtil.show(activity, activity.getString(R.string.rating_dialog_thanks));
                    }).create();
        }
        RatingBar stars = new RatingBar(activity);
        stars.setId(R.id.rating_bar);
        stars.setNumStars(5);
        // Whole-star steps make getRating return 0 to 5 in steps of 1: a rating of 4.0 opens the
        // store, while 3.0 opens the feedback dialog.
        stars.setStepSize(1f);
        builder.setTitle(R.string.rating_dialog_title).setView(stars)
                .setPositiveButton(new OverviewConfirmTextId().getTextId(), (dialog, which) -> {
                    // Set before branching, so the store path and the feedback path both mark the
                    // dialog done.
                    prefs.edit().putBoolean(DONE, true).apply();
                    if (stars.getRating() >= 4) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    } else {
                        RatingHelper.showDialog(options, DialogType.FEEDBACK_CUSTOM, activity);
                    }
                })
                .setNeutralButton(R.string.later, (dialog, which) ->
                        prefs.edit().putInt(LATER_CLICKS, prefs.getInt(LATER_CLICKS, 0) + 1).apply());
        RatingHelper.setupNeverButton(activity, options, builder);
        return builder.create();
    }
}
