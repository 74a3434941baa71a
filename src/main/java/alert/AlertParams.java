package alert;

import android.content.DialogInterface;

/**
 * What an alert dialog is built from: title, message or item list, buttons and whether it can be
 * cancelled. dialog.AlertDialogBuilder fills it and hands it to AppCompat's AlertDialog.Builder.
 */
public final class AlertParams {
    public CharSequence title;
    public CharSequence message;
    public CharSequence[] items;
    public DialogInterface.OnClickListener onClickListener;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public boolean cancelable = true;
}
