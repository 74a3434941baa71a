/*
 * Screen density, which is 1 without an application context, and dp to pixels rounded to nearest:
 * 3 dp at density 1.5 gives 5 px (4.5 + 0.5).
 */
package com.velvovik.adapters.exchange.rendering.utils.helpers

import android.content.Context
import com.velvovik.internal.services.SdkServices

/** Screen measures for rendering. */
object RenderingUtils {
    @JvmStatic
    val density: Float
        get() = SdkServices.contextService.getApplication()?.resources?.displayMetrics?.density ?: 1f

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
