/*
 * Receives font load results and updates whatever `target` holds, chosen by `kind`. With kind 0
 * the target is a Chip, which re-applies its text and relayouts once a font arrives. With any
 * other kind the target is a PendingFontLoad, which is marked width-dirty and whose delegate is
 * told the text size changed.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import text.FontLoadCallback;
import text.PendingFontLoad;

public final class FontCallback extends TypefaceLoader.Callback {
    /**
     * Chooses how `target` is cast in both callbacks, so it must match the object passed in.
     */
    public final int kind;
    public final Object target;

    public FontCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFontFailed(int reason) {
        switch (kind) {
            case 0:
                break;
            default:
                PendingFontLoad pendingFontLoad = (PendingFontLoad) target;
                pendingFontLoad.widthDirty = true;
                // The delegate may no longer be available, so a null result just skips the
                // notification.
                FontLoadCallback callback = (FontLoadCallback) pendingFontLoad.delegateRef.get();
                if (callback != null) {
                    callback.onTextSizeChange();
                }
                break;
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Chip chip = (Chip) target;
                ChipStyle chipStyle = chip.CoMR;
                // Calling setText again makes the chip measure its text with the new typeface.
                // When `textVisible` is false it keeps the chip's current text rather than the
                // style's text.
                chip.setText(chipStyle.textVisible ? chipStyle.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A font delivered synchronously skips the dirty mark and the notification. Only
                // asynchronous delivery triggers them.
                if (!synchronous) {
                    PendingFontLoad pendingFontLoad = (PendingFontLoad) target;
                    pendingFontLoad.widthDirty = true;
                    FontLoadCallback callback = (FontLoadCallback) pendingFontLoad.delegateRef.get();
                    if (callback != null) {
                        callback.onTextSizeChange();
                    }
                }
                return;
        }
    }
}
