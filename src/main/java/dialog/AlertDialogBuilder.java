/*
 * Each setter writes one part of an alert into the shared AlertParams and returns the builder, so
 * calls chain. The resource-id overloads resolve their text through the context and store it the
 * same way. show reads params only at the moment it is called, so it comes last. Cancelable, items
 * and the items' click listener have no setter here and keep whatever AlertParams holds.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import alert.AlertParams;

/** Gathers an alert's parts in {@link #params}, then shows it as an AppCompat AlertDialog. */
public final class AlertDialogBuilder {
    public final AlertParams params = new AlertParams();
    private final Context context;
    private final int theme;

    /**
     * theme is handed unchanged to AlertDialog.Builder when the dialog is shown.
     */
    public AlertDialogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    /**
     * Resolves the text with context.getText, then delegates, so both overloads store the same
     * kind of value in params.
     */
    public AlertDialogBuilder setTitle(int titleId) {
        return setTitle(context.getText(titleId));
    }

    /**
     * The message can be set only from a resource id here.
     */
    public AlertDialogBuilder setMessage(int messageId) {
        params.message = context.getText(messageId);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getText(textId), listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getText(textId), listener);
    }

    public AlertDialog show() {
        // Builds and displays the dialog in one call and returns it. Calling it again shows
        // another dialog built from the params as they are at that moment.
        return new AlertDialog.Builder(context, theme)
                .setTitle(params.title)
                .setMessage(params.message)
                .setCancelable(params.cancelable)
                .setItems(params.items, params.onClickListener)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .setNegativeButton(params.negativeButtonText, params.negativeButtonListener)
                .show();
    }
}
