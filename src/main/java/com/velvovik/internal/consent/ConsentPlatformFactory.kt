/*
 * Builds consent UI pieces. `createPlatform` wraps a context in `UmpConsentFlow`.
 * `createBottomSheetDialog` builds a non-cancelable, non-draggable, fully expanded bottom sheet
 * that shows the consent layout. It calls every setter by reflection, so a missing or mismatched
 * member surfaces as one of the declared reflection exceptions. `SimpleGdprPlatform` catches those
 * and builds the same sheet with direct calls.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.sealdownloader.R
import java.lang.reflect.InvocationTargetException

internal object ConsentPlatformFactory {

    /**
     * Nothing is caught here. `ConsentFlowManager` catches any exception and falls back to the
     * simple platform.
     */
    fun createPlatform(context: Context): ConsentFlowBase {
        return UmpConsentFlow(context)
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun createBottomSheetDialog(activity: Activity): Dialog {
        val dialog = BottomSheetDialog::class.java
            .getConstructor(Context::class.java)
            .newInstance(activity)

        BottomSheetDialog::class.java.apply {
            getMethod("setCancelable", Boolean::class.javaPrimitiveType)
                .invoke(dialog, false)
            getMethod("setDismissWithAnimation", Boolean::class.javaPrimitiveType)
                .invoke(dialog, true)
            getMethod("setContentView", Int::class.javaPrimitiveType)
                .invoke(dialog, R.layout.cas_consent_layout)

            // The `!!` throws if `getBehavior` returns null. `showConsentForm` catches any
            // `Throwable` from this method.
            val behavior =
                getMethod("getBehavior")
                    .invoke(dialog)!!
            // Setters are looked up on the behavior's runtime class, not a declared type.
            behavior::class.java.apply {
                getMethod("setDraggable", Boolean::class.javaPrimitiveType)
                    .invoke(behavior, false)
                // 3 expands the sheet fully
                getMethod("setState", Int::class.javaPrimitiveType)
                    .invoke(behavior, 3)
            }
        }
        return dialog
    }
}
