/*
 * Passes a consent form dismissal and its FormError, which is null when no error occurred, to
 * MainActivity's static onConsentDismissed handler.
 */
package app.listeners;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.fendeno.sealdownloader.MainActivity;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public ConsentDismissListener(){}

    @Override
    public final void onConsentFormDismissed(FormError it) {
        MainActivity.onConsentDismissed(it);
    }
}
