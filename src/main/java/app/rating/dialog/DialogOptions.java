package app.rating.dialog;

import com.fendeno.sealdownloader.R;

import java.io.Serializable;

/**
 * The rating dialog's settings: after how many "later" clicks the "never" button shows, and its
 * text.
 */
public final class DialogOptions implements Serializable {
    private final int laterButtonThreshold = 1;
    private final CustomTextId neverButtonText = new CustomTextId(R.string.rating_dialog_never);

    public int laterButtonThreshold() {
        return laterButtonThreshold;
    }

    public CustomTextId neverButtonText() {
        return neverButtonText;
    }
}
