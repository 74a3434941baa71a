package adtypes

import android.content.Context
import android.view.ViewGroup

/**
 * An ad size in dp. mode 0 is a fixed size, 1 adaptive (width given, height picked for it),
 * 2 inline (height up to maxHeight).
 */
class AdRenderConfig(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val mode: Int = 0
) {
    fun isAdaptive(): Boolean = mode == 1

    fun isInline(): Boolean = mode == 2

    /** An inline size: its height may be anything up to the given one. */
    val isFlexible: Boolean
        get() = mode == 2

    /** The largest standard size that fits in this one, or null when none does. */
    fun fallbackSize(): AdRenderConfig? = STANDARD.sortedByDescending { it.width * it.height }
        .firstOrNull { it.width <= width && it.height <= height }

    /** The standard size with these dimensions, or this size when none has them. */
    fun standardSize(): AdRenderConfig = STANDARD.firstOrNull {
        it.width == width && it.height == height
    } ?: this

    /** The least size of the media view in a native layout of this size. */
    val minMediaWidth: Int
        get() = width

    val minMediaHeight: Int
        get() = height

    fun widthPx(context: Context): Int = (width * context.resources.displayMetrics.density + 0.5f).toInt()

    fun heightPx(context: Context): Int = (height * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun equals(other: Any?): Boolean =
        other is AdRenderConfig && other.width == width && other.height == height && other.mode == mode

    override fun hashCode(): Int = (width * 31 + height) * 31 + mode

    override fun toString(): String = "(${width}x$height)"

    companion object {
        @JvmField val BANNER = AdRenderConfig(320, 50)
        @JvmField val LEADERBOARD = AdRenderConfig(728, 90)
        @JvmField val MEDIUM_RECTANGLE = AdRenderConfig(300, 250)
        @JvmField val UNKNOWN = AdRenderConfig(0, 0)
        private val STANDARD = arrayOf(BANNER, LEADERBOARD, MEDIUM_RECTANGLE)

        @JvmStatic
        fun createAdSizeLayoutParams(adRenderConfig: AdRenderConfig, application: Context): ViewGroup.LayoutParams {
            val displayMetrics = application.resources.displayMetrics
            val heightDp = adRenderConfig.height
            val widthDp = adRenderConfig.width
            // Height is capped at 250 dp, while width is used as given.
            val height = if (heightDp < 250) heightDp else 250
            val width =  widthDp
            // Adding 0.5 before truncating rounds to the nearest pixel: 320 x 50 dp at density
            // 2.75 gives 880 x 138 px.
            return ViewGroup.LayoutParams((width * displayMetrics.density + 0.5f).toInt(), (height * displayMetrics.density + 0.5f).toInt())
        }

        @JvmStatic
        fun createAdSizeLayoutParamsByType(
            adRenderConfig: AdRenderConfig,
            application: Context,
            sizeType: Int
        ): ViewGroup.LayoutParams {
            val displayMetrics = application.resources.displayMetrics
            // Types 0 to 2 pick a fixed size and ignore adRenderConfig. Any other type uses
            // adRenderConfig with no height cap.
            val size : AdRenderConfig = when (sizeType) {
                0 -> {
                    BANNER
                }
                1 -> {
                    LEADERBOARD
                }
                2 -> {
                    MEDIUM_RECTANGLE
                }
                else -> {
                    adRenderConfig
                }
            }
            val height = size.height
            val width = size.width
            return ViewGroup.LayoutParams((width * displayMetrics.density + 0.5f).toInt(), (height * displayMetrics.density + 0.5f).toInt())
        }
    }
}
