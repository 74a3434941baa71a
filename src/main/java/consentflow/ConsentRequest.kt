package consentflow

import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm

/**
 * How the library asks for the user's consent: the debug geography and forced testing for
 * test devices, and the app's listener told when the flow ended (with a FormError when it
 * failed).
 */
class ConsentRequest {
    @JvmField
    var debugGeography = ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED

    @JvmField
    var forceTesting = false

    @JvmField
    var dismissListener: ConsentForm.OnConsentFormDismissedListener? = null
}
