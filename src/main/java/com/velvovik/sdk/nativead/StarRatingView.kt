/*
 * Shows a rating as five stars, filled for the rounded rating and empty for the rest.
 */
package com.velvovik.sdk.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import kotlin.math.roundToInt

/**
 * Shows a native ad's star rating as five stars.
 */
class StarRatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    var rating = 0.0
        set(value) {
            field = value
            // For example, 3.6 gives four filled stars; clamping keeps both repeat counts within 0
            // to 5.
            val full = value.roundToInt().coerceIn(0, 5)
            text = "★".repeat(full) + "☆".repeat(5 - full)
        }
}
