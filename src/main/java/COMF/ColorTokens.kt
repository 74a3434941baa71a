/*
 * Holds one flag, accessibilityAware, chosen by the constructor, and uses it to steer theme
 * checks, the touch-exploration lookup and SVG sizing. The constructor that takes DecodeParams
 * derives the flag from the leading bits of a type 3 or type 6 block, read with a BitReader. Each
 * color token getter builds a new ColorToken on every access. The companion holds the
 * touch-exploration cache, which every instance shares, along with the static surface tokens.
 */
package COMF

import base.Preconditions
import color.ColorProvider
import color.ColorRes
import color.ColorResAlt
import color.ColorResDim
import color.ColorSource
import color.ColorToken
import color.ShapeSpec
import color.ThemeState
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.PictureDrawable
import android.view.accessibility.AccessibilityManager
import com.caverock.androidsvg.SVGParseException
import media.Assertions
import app.media.BitReader
import svg.SvgDocument
import svg.SvgViewBox
import java.io.ByteArrayInputStream

class ColorTokens {
    @JvmField
    val accessibilityAware: Boolean

    constructor(variant: Int) {
        accessibilityAware = true
    }

    constructor(accessibilityAware: Boolean) {
        this.accessibilityAware = accessibilityAware
    }

    constructor() {
        accessibilityAware = false
    }

    // Decodes the leading header bits of a type 3 or type 6 block.
    @Throws(DecodeException::class)
    constructor(params: DecodeParams, ifd: DataBlock) {
        val code = ifd.blockType
        Preconditions.ensure(code == 6 || code == 3)
        val buf = ifd.data
        // Copies at most four bytes through a read-only view, so the position of the block's own
        // buffer does not move.
        val bytes = ByteArray(minOf(4, buf.remaining()))
        buf.asReadOnlyBuffer().get(bytes)
        val reader = BitReader(bytes, 0)

        Assertions.ensure(params.requireHeader)
        // If the first bit is set, decoding stops and the flag is false.
        if (reader.readFlag()) {
            accessibilityAware = false
            return
        }
        // The two-bit mode ranges from 0 to 3, and later steps branch on it.
        val mode = reader.readBits(2)
        val flag3 = reader.readFlag()

        Assertions.ensure(params.requireBody)
        // If this bit is clear, decoding stops early and the flag is true.
        if (!flag3) {
            accessibilityAware = true
            return
        }
        // Only modes 1 and 2 consume a bit here. Modes 0 and 3 treat the flag as true without
        // reading one.
        val extendedFlag = if (mode != 3 && mode != 0) reader.readFlag() else true
        reader.skipFlag()

        Assertions.ensure(!params.noPadding)
        // An extra bit follows only when this flag bit is set.
        if (reader.readFlag()) {
            Assertions.ensure(!params.noCrc)
            reader.skipFlag()
        }

        Assertions.ensure(params.hasTail)
        // Every mode except 3 carries one more bit here.
        if (mode != 3) {
            reader.skipFlag()
        }
        reader.skipBits(params.bitCount)
        // Mode 3 always has extendedFlag true, so these three bits are skipped only for mode 1
        // with extendedFlag false. For example, mode 1 with its flag bit 0 skips them.
        if (mode != 2 && mode != 0 && !extendedFlag) {
            reader.skipBits(3)
        }
        // Modes 0 and 3 give true without reading. Modes 1 and 2 read eight more bits and give
        // true when those bits are nonzero.
        accessibilityAware = mode == 3 || mode == 0 || reader.readBits(8) != 0
    }

    /**
     * With the flag set, any mode other than 1 or 2 counts. For example, mode 0 gives true. With
     * the flag clear, only modes 6 and 7 count.
     */
    fun isAccentState(theme: ThemeState): Boolean {
        if (accessibilityAware && theme.mode !in 1..2) {
            return true
        }
        return theme.mode == 6 || theme.mode == 7
    }

    /**
     * Error, tertiary, secondary and primary share ShapeSpec(3.0, 4.5, 7.0, 7.0). The container
     * tokens below use ShapeSpec(1.0, 1.0, 3.0, 4.5).
     */
    val error: ColorToken
        get() = ColorToken(
            "error",
            ColorRes(9),
            ColorRes(10),
            true,
            ColorProvider(this, 6),
            ShapeSpec(3.0, 4.5, 7.0, 7.0),
            ColorProvider(this, 7)
        )
    val tertiary: ColorToken
        get() = ColorToken(
            "tertiary",
            ColorResAlt(16),
            ColorResAlt(17),
            true,
            ColorProvider(this, 23),
            ShapeSpec(3.0, 4.5, 7.0, 7.0),
            ColorProvider(this, 24)
        )
    val secondary: ColorToken
        get() = ColorToken(
            "secondary",
            ColorRes(3),
            ColorRes(4),
            true,
            ColorProvider(this, 3),
            ShapeSpec(3.0, 4.5, 7.0, 7.0),
            ColorProvider(this, 4)
        )
    val primary: ColorToken
        get() = ColorToken(
            "primary",
            ColorRes(17),
            ColorRes(18),
            true,
            ColorProvider(this, 10),
            ShapeSpec(3.0, 4.5, 7.0, 7.0),
            ColorProvider(this, 11)
        )
    /**
     * Unlike the other tokens, this one passes ColorSource instead of ColorProvider for its two
     * providers.
     */
    val errorContainer: ColorToken
        get() = ColorToken(
            "error_container",
            ColorResDim(11),
            ColorResDim(12),
            true,
            ColorSource(this, 0),
            ShapeSpec(1.0, 1.0, 3.0, 4.5),
            ColorSource(this, 1)
        )
    val secondaryContainer: ColorToken
        get() = ColorToken(
            "secondary_container",
            ColorResAlt(22),
            ColorProvider(this, 25),
            true,
            ColorProvider(this, 26),
            ShapeSpec(1.0, 1.0, 3.0, 4.5),
            ColorProvider(this, 27)
        )
    val primaryContainer: ColorToken
        get() = ColorToken(
            "primary_container",
            ColorRes(0),
            ColorProvider(this, 0),
            true,
            ColorProvider(this, 1),
            ShapeSpec(1.0, 1.0, 3.0, 4.5),
            ColorProvider(this, 2)
        )
    val tertiaryContainer: ColorToken
        get() = ColorToken(
            "tertiary_container",
            ColorResAlt(14),
            ColorProvider(this, 18),
            true,
            ColorProvider(this, 19),
            ShapeSpec(1.0, 1.0, 3.0, 4.5),
            ColorProvider(this, 20)
        )

    /**
     * Returns false without touching the cache when the flag is off. Otherwise the first result,
     * including false when the service is missing, is stored in the shared cache, and later calls
     * on any instance return that stored value.
     */
    fun isTouchExplorationEnabled(context: Context): Boolean {
        if (!accessibilityAware) return false
        touchExplorationCache?.let { return it }
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE)
            as? AccessibilityManager
        val enabled = manager?.isTouchExplorationEnabled ?: false
        touchExplorationCache = enabled
        return enabled
    }

    /**
     * Only parse errors return null. An empty root throws from requireNotNull instead.
     */
    fun svgToDrawable(svgBytes: ByteArrayInputStream): PictureDrawable? {
        return try {
            val svg = SvgDocument.load(svgBytes)
            val root = requireNotNull(svg.root) { "SVG document is empty" }

            val viewBox = root.viewBox?.let { RectF(it.minX, it.minY, it.maxX(), it.maxY()) }
            val requiredWidth: Float
            val requiredHeight: Float
            // The viewBox size is used only when the flag is set and the document has a viewBox.
            // Otherwise the document's own size is used.
            if (accessibilityAware && viewBox != null) {
                requiredWidth = viewBox.width()
                requiredHeight = viewBox.height()
            } else {
                requireNotNull(svg.root) { "SVG document is empty" }
                requiredWidth = svg.size().width
                requireNotNull(svg.root) { "SVG document is empty" }
                requiredHeight = svg.size().height
            }

            // A document with no viewBox gets one spanning its size before rendering. For example,
            // a 24 by 24 size becomes a viewBox of 0, 0, 24, 24. A zero or negative size leaves it
            // unset.
            if (viewBox == null && requiredWidth > 0f && requiredHeight > 0f) {
                val target = requireNotNull(svg.root) { "SVG document is empty" }
                target.viewBox = SvgViewBox(0f, 0f, requiredWidth, requiredHeight)
            }
            PictureDrawable(svg.renderToPicture())
        } catch (e: SVGParseException) {
            null
        }
    }

    companion object {
        /**
         * Null means touch exploration has not been queried yet.
         */
        @JvmField
        var touchExplorationCache: Boolean? = null

        @JvmStatic
        fun isFirstMode(theme: ThemeState): Boolean {
            return theme.mode == 1
        }

        /**
         * Carries false and no providers or shape spec, unlike the instance tokens.
         */
        @JvmStatic
        val inverseSurface: ColorToken
            get() = ColorToken(
                "inverse_surface",
                ColorRes(7),
                ColorRes(8),
                false,
                null,
                null,
                null
            )

        /**
         * Returns the bright surface token when theme.bright is true, and the dim one otherwise.
         */
        @JvmStatic
        fun surface(theme: ThemeState): ColorToken {
            return if (theme.bright) {
                ColorToken(
                    "surface_bright",
                    ColorResAlt(23),
                    ColorResAlt(24),
                    true,
                    null,
                    null,
                    null
                )
            } else {
                ColorToken("surface_dim", ColorResDim(3), ColorResDim(4), true, null, null, null)
            }
        }
    }
}
