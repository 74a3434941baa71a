/*
 * Static helpers serve view, transition, expression, JSON and drawable code, alongside an abstract
 * base whose few concrete members reach into View state through cached reflection or compat calls.
 * The companion holds the shared state: a reflected View field and three flags. Once a lookup or
 * call fails, a flag switches later calls to a fallback, and nothing here sets it back.
 * createTransitionOverlay builds an image snapshot through setImageWhenReady and wires
 * image-change callbacks through setImageChangeCallbackRecursive. JSON checks go through
 * readJsonElement, and drawable loading tries loadVectorDrawable before the themed or context
 * loaders.
 */
package androidx.window.embedding

import android.animation.TimeInterpolator
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import android.widget.ImageView
import androidx.activity.COm2_2
import androidx.activity.CoM9_2
import androidx.activity.cOB1_2
import androidx.activity.coI2_2
import androidx.activity.coM8_2
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.bind.EJFgt_2
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException
import com.yandex.div.core.util.mask.cOPde_2
import com.yandex.div.core.view2.animations.Com5w2_2
import com.yandex.div.core.view2.animations.cOm6_2
import com.yandex.div.core.view2.divs.widgets.nJR_2
import com.yandex.div.evaluable.EvaluableException
import com.yandex.div.json.expressions.coJ_2
import com.yandex.div2.m10
import com.yandex.div2.n10
import com.yandex.div2.pv
import com.yandex.div2.s5_2
import com.yandex.div2.t5_2
import com.yandex.div2.w5_2
import com.yandex.div2.xt
import com.yandex.mobile.ads.R
import dimens.DimensionConverter
import drawable.ContextDrawableLoader
import easing.DefaultEasingInterpolator
import effects.ScaleTransition
import effects.SlideTransition
import ext.CommonExtensions
import helpers.ResourceHelper
import holders.SimpleReleasableHolder
import interpolation.InterpolatorFactory
import listeners.RunOnLayoutListener
import releasable.ReleasableHolder
import resource.ThemedDrawableLoader
import sparse.SparseObjectArray
import themes.ThemeContextWrapper
import transition.ListenableTransition
import transition.TransitionAlphaCompat
import java.io.Closeable
import java.io.EOFException
import java.io.IOException
import java.io.Reader
import java.io.StringReader
import java.lang.reflect.Field
import kotlin.NoWhenBranchMatchedException
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.reflect.KClass

/**
 * Abstract base: the open members return neutral defaults (0 or no-op), and subclasses must supply
 * the abstract ones.
 */
abstract class NJJhy_2 {

    open fun setViewVisibilityFlag(view: View, visibility: Int) {
        // The reflective lookup runs at most once per process, because the result and the fetched
        // flag are kept in the companion.
        if (!viewFlagsFieldFetched) {
            try {
                val field = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = field
                field.isAccessible = true
            } catch (ignored: NoSuchFieldException) {
                // When the field is absent it stays null, and every later call returns without
                // touching the view.
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }
            // Set even after a failed lookup, so reflection is not retried on each call.
            viewFlagsFieldFetched = true
        }

        val viewFlagsField = viewFlagsField
        if (viewFlagsField != null) {
            try {
                // Writes the raw flag field directly, so none of View.setVisibility's own handling
                // runs. Example: flags 0x18 and visibility 0x4 give (0x18 and not 0xC) or 0x4 =
                // 0x14.
                val currentFlags = viewFlagsField.getInt(view)
                // Replaces the visibility bits (0xC) of the view flags
                viewFlagsField.setInt(view, visibility or (currentFlags and 0xc.inv()))
            } catch (e: IllegalAccessException) {
                // Ignored
            }
        }
    }

    /**
     * Neutral defaults that subclasses may override.
     */
    open fun getViewExtent(view: View): Int = 0

    open val viewIndex: Int
        get() = 0

    open val layoutMode: Int
        get() = 0

    open fun onViewLaidOut(orientation: Int, view: View) = Unit

    open fun setTransitionAlpha(view: View, alpha: Float) {
        // The shared flag starts true; the first NoSuchMethodError turns it off for every later
        // call, in both the setter and the getter.
        if (transitionAlphaSupported) {
            try {
                TransitionAlphaCompat.setTransitionAlpha(view, alpha)
                return
            } catch (e: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }
        // Fallback path: the plain alpha property is used instead of the transition alpha.
        view.alpha = alpha
    }

    open fun setDimensionUnit(dimensionUnit: Int, sizeUnit: xt, resetLayoutSize: Boolean) = Unit

    open fun getTransitionAlpha(view: View): Float {
        if (transitionAlphaSupported) {
            try {
                return TransitionAlphaCompat.getTransitionAlpha(view)
            } catch (e: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }
        return view.alpha
    }

    open val defaultLayoutId: Int
        get() = 0

    open fun setAlignment(alignment: Int) = Unit

    /**
     * These members have no body here; each concrete subclass gives them meaning.
     */
    abstract fun onOrientationChanged(orientation: Int)

    abstract val count: Int

    abstract fun setEnabled(enabled: Boolean)

    abstract fun isViewCompatible(index: Int, view: View): Boolean

    abstract val resourceLoader: ResourceHelper

    abstract val displayMetrics: DisplayMetrics

    abstract fun setViewDimensions(view: View, width: Int, height: Int)

    abstract fun getViewAdjustment(view: View, index: Int): Int

    abstract fun getViewOffset(view: View, index: Int): Int

    abstract fun setDisplayMode(displayMode: Int)

    abstract val idleCount: Int

    abstract val minApiLevel: Int

    abstract fun setViewTranslation(view: View, x: Float, y: Float)

    abstract fun setMeasureMode(measureMode: Int)

    companion object {
        // Cached mViewFlags field, or null when the lookup failed or has not run yet.
        @JvmField
        var viewFlagsField: Field? = null

        // Volatile because loadDrawableCompat may clear it from any thread after a
        // NoClassDefFoundError.
        @Volatile
        @JvmField
        var vectorResourcesEnabled: Boolean = true

        // Guards the one-time lookup of viewFlagsField.
        @JvmField
        var viewFlagsFieldFetched: Boolean = false

        // Cleared after the first NoSuchMethodError from TransitionAlphaCompat.
        @JvmField
        var transitionAlphaSupported: Boolean = true

        // Formats i2 elements of os starting at index i. Example: os = [a, b, c], i = 1, i2 = 2
        // gives "[b, c]". With i2 = 0 the result is "[]". The capacity hint assumes about three
        // characters per element.
        @JvmStatic
        fun arrayToStringSlice(
            os: Array<Any?>,
            i: Int,
            i2: Int,
            c: Collection<*>?,
        ): String = buildString(i2 * 3 + 2) {
            append('[')
            for (i3 in 0 until i2) {
                if (i3 > 0) append(',').append(' ')

                // Indices run from i to i + i2 - 1, and a slice past the array end throws.
                val o = os[i + i3]

                // This check is in order to avoid StackOverflow error when toString of
                // a container is being called recursively (e.g., for a self-referential
                // collection)
                if (o === c) {
                    append("(this Collection)")
                } else {
                    append(o)
                }
            }
            append(']')
        }

        // The nJR_2 check comes first, so an nJR_2 that is also a ViewGroup gets the callback
        // without its children being visited. Views of any other type are skipped.
        @JvmStatic
        fun setImageChangeCallbackRecursive(view: View, callback: Com5w2_2?) {
            when (view) {
                is nJR_2 -> view.setImageChangeCallback(callback)
                is ViewGroup -> {
                    for (child in com.yandex.div.core.actions.COX_2.NJT(view)) {
                        setImageChangeCallbackRecursive(child as View, callback)
                    }
                }
            }
        }

        // Converts pv through the unit's ordinal. Ordinal 0 goes through dpToPx and ordinal 1
        // through spToPx; ordinal 2 and an unresolved unit use the number as is. A null value
        // yields 0f.
        @JvmStatic
        fun resolveFloatDimension(
            metrics: DisplayMetrics,
            expressionResolver: coJ_2,
            value: pv?,
        ): Float {
            // The unit is null when value or its ahx is null, or when it resolves to null, and
            // this routes to the else branch.
            val unit = value?.ahx?.aux(expressionResolver) as xt?
            // The three size units in declaration order; anything else uses the raw value
            return when (unit?.ordinal) {
                0 -> DimensionConverter.dpToPx(value!!.YhZ.aux(expressionResolver) as Number, metrics)
                1 -> DimensionConverter.spToPx(value!!.YhZ.aux(expressionResolver) as Number, metrics)
                2 -> (value!!.YhZ.aux(expressionResolver) as Number).toDouble().toFloat()
                else -> (value?.YhZ?.aux(expressionResolver) as Number?)?.toDouble()?.toFloat() ?: 0f
            }
        }

        // Returns normally only for an NJE_2 result; the other result kinds raise
        // EvaluableException or NoWhenBranchMatchedException.
        @JvmStatic
        fun validateArguments(function: com.yandex.div.evaluable.NJJhy_2, arguments: ArrayList<Any?>) {
            when (val result = function.YJKfr(arguments)) {
                is com.yandex.div.evaluable.NJE_2 -> Unit // Do nothing.
                is com.yandex.div.evaluable.COZ_2 -> {
                    throw EvaluableException(
                        buildString {
                            // The wording turns to "At least" only when the last declared
                            // argument's Ahx flag is true, for example "At least 2 argument(s)
                            // expected.". A null flag or an empty list gives "Exactly".
                            append(
                                when ((function.Ahx().lastOrNull() as com.yandex.div.evaluable.nJH_2?)?.Ahx) {
                                    true -> "At least"
                                    else -> "Exactly"
                                }
                            )
                            append(' ')
                            append(result.Ahx)
                            append(" argument(s) expected.")
                        }
                    )
                }

                is com.yandex.div.evaluable.nJF_2 -> {
                    // A type mismatch is reported only if the EJFgt check on the same arguments
                    // also fails to return NJE_2.
                    if (function.EJFgt(arguments) != com.yandex.div.evaluable.NJE_2) {
                        throw EvaluableException(
                            "Invalid argument type: expected ${result.Ahx}, got ${result.ahx}."
                        )
                    }
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }

        // Casts to Ahx_2 first, so any other transaction type throws ClassCastException, which is
        // not caught.
        @JvmStatic
        fun endTransactionQuietly(transaction: com.yandex.div.storage.database.YJKfr_2) {
            try {
                (transaction as com.yandex.div.storage.database.Ahx_2).coI2.endTransaction()
            } catch (ignore: IllegalStateException) {
                // Ignored when no transaction is active.
            }
        }

        // A view that implements ReleasableHolder is its own holder. Otherwise a SparseObjectArray
        // is created on first use and stored in the view's tag, and slot 0 lazily gets a
        // SimpleReleasableHolder. Repeated calls therefore return the same holder.
        @JvmStatic
        fun getReleasables(view: View): ReleasableHolder =
            (view as? ReleasableHolder)
                ?: (
                        view.getTag(R.id_2.div_releasable_list) as? SparseObjectArray
                            ?: SparseObjectArray().also { view.setTag(R.id_2.div_releasable_list, it) }
                        ).let { list ->
                        (list.get(0, null) as? ReleasableHolder) ?: SimpleReleasableHolder().also { list.put(0, it) }
                    }

        // An empty argument list gives its own message; otherwise all arguments are listed in the
        // message.
        @JvmStatic
        fun functionOverloadError(name: String, list: ArrayList<Any?>): EvaluableException =
            if (list.isEmpty()) {
                EvaluableException("Function requires non empty argument list.")
            } else {
                EvaluableException(
                    "Function has no matching overload for given argument types: " +
                            "${CommonExtensions.toMessageFormat(list)}."
                )
            }

        // Nulls indices from inclusive to until exclusive; when from >= until it does nothing.
        @JvmStatic
        fun clearArrayRange(from: Int, until: Int, array: Array<Any?>) {
            for (i in from until until) {
                array[i] = null
            }
        }

        // Puts an image copy of view into root's overlay at overlayLocation and hides the real
        // view while the transition runs. The copy is stored in the view's tag, so a second call
        // returns the first copy unchanged.
        @JvmStatic
        fun createTransitionOverlay(
            view: View,
            root: ViewGroup,
            transition: ListenableTransition,
            overlayLocation: IntArray,
        ): View {
            val oldOverlay = view.getTag(com.fendeno.sealdownloader.R.id_2.save_overlay_view) as? View

            if (oldOverlay != null) {
                // An overlay already exists
                return oldOverlay
            }

            val newOverlay = ImageView(view.context)
            newOverlay.scaleType = ImageView.ScaleType.CENTER_CROP
            setImageWhenReady(view, newOverlay)

            // The copy is measured and laid out by hand at the view's size, because views in a
            // ViewGroupOverlay get no layout pass from the root.
            newOverlay.measure(
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY),
            )
            newOverlay.layout(0, 0, view.width, view.height)

            // The screen offset is turned into root-relative coordinates. Example: overlayLocation
            // (300, 500) with root at (0, 100) moves the copy by (300, 400).
            val rootLocation = IntArray(2)
            root.getLocationOnScreen(rootLocation)
            newOverlay.offsetLeftAndRight(overlayLocation[0] - rootLocation[0])
            newOverlay.offsetTopAndBottom(overlayLocation[1] - rootLocation[1])
            view.setTag(com.fendeno.sealdownloader.R.id_2.save_overlay_view, newOverlay)

            val overlay: ViewGroupOverlay = root.overlay
            // The real view is hidden before the copy is added, so the two are not drawn together.
            view.visibility = View.INVISIBLE
            overlay.add(newOverlay)
            // The transition listener receives the view, the overlay group and the copy.
            transition.addListener(
                com.yandex.div.core.view2.animations.COZ_2(view, 1, overlay, newOverlay)
            )
            // Installed before the attachment check; a copy that is not yet attached has the
            // callbacks removed again at once.
            setImageChangeCallbackRecursive(view, Com5w2_2(view, newOverlay))

            if (!newOverlay.isAttachedToWindow) {
                setImageChangeCallbackRecursive(view, null)
            } else {
                newOverlay.addOnAttachStateChangeListener(com.yandex.div.core.view2.COX_2(newOverlay, view, 1))
            }

            return newOverlay
        }

        // Parses doc fully to check syntax and discards the result; errors surface as Gson's
        // unchecked exceptions.
        @JvmStatic
        fun validateJsonDocument(doc: String) {
            val reader = StringReader(doc)
            try {
                val jsonReader = JsonReader(reader)
                val root = readJsonElement(jsonReader)
                // Trailing content is checked only when the root is not JsonNull. Example: "{} {}"
                // fails here, while an empty string passes as JsonNull.
                if (root !is JsonNull && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonSyntaxException("Did not consume the entire document.")
                }
            } catch (e: MalformedJsonException) {
                throw JsonSyntaxException(e)
            } catch (e: IOException) {
                throw JsonIOException(e)
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }

        // Makes a gradient through the centre of a width x height box, with angle in degrees
        // measured counter-clockwise from the +x axis. Example: angle 0, 200 x 100 runs from (0,
        // 50) to (200, 50); angle 90 runs from (100, 100) up to (100, 0).
        @JvmStatic
        fun createLinearGradient(
            angle: Float,
            colors: IntArray,
            positions: FloatArray?,
            width: Int,
            height: Int
        ): LinearGradient? {
            // Integer halving, so an odd width of 201 gives a centre of 100.
            val halfWidth = (width / 2).toFloat()
            val halfHeight = (height / 2).toFloat()
            val angleRadians = (angle * PI / 180.0).toFloat().toDouble()
            val xDiff = halfWidth * cos(angleRadians).toFloat()
            val yDiff = halfHeight * sin(angleRadians).toFloat()

            // The y terms take the opposite sign to x because screen y grows downward.
            val x0 = halfWidth - xDiff
            val y0 = halfHeight + yDiff
            val x1 = halfWidth + xDiff
            val y1 = halfHeight - yDiff

            return LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP)
        }

        // Reads one element in lenient mode and delegates the actual reading to EJFgt_2.PrK.
        @JvmStatic
        fun readJsonElement(reader: JsonReader): JsonElement {
            val oldLenient = reader.isLenient
            // Stays true only if the first peek throws EOF, which separates an empty input
            // (JsonNull) from input that ends part way through (syntax error).
            var isEmpty = true
            // Lenient mode is forced just for this read.
            reader.isLenient = true
            try {
                try {
                    reader.peek()
                    isEmpty = false
                    return EJFgt_2.PrK.Ahx(reader) as JsonElement
                } catch (e: EOFException) {
                    // An empty document reads as JSON null
                    if (isEmpty) {
                        return JsonNull.INSTANCE
                    }
                    throw JsonSyntaxException(e)
                } catch (e: MalformedJsonException) {
                    throw JsonSyntaxException(e)
                } catch (e: IOException) {
                    throw JsonIOException(e)
                } catch (e: NumberFormatException) {
                    throw JsonSyntaxException(e)
                }
            } catch (e: StackOverflowError) {
                throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
            } catch (e: OutOfMemoryError) {
                throw JsonParseException("Failed parsing JSON source: $reader to Json", e)
            } finally {
                // The caller's lenient setting is restored on every exit path, including thrown
                // errors.
                reader.isLenient = oldLenient
            }
        }

        // Returns a re-weighted copy when the system font-weight adjustment applies; otherwise
        // null, which leaves the caller to keep its own typeface.
        @JvmStatic
        fun adjustTypefaceWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
            // Int.MAX_VALUE marks an undefined adjustment, and 0 means no change, so both skip the
            // work, as does any API level below 31.
            if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Int.MAX_VALUE &&
                configuration.fontWeightAdjustment != 0 && typeface != null
            ) {
                val weight: Int = typeface.weight
                // The sum goes to ResourceHelper.clamp with bounds 1 and 1000. Example: weight 400
                // with adjustment 300 becomes 700.
                val newWeight = ResourceHelper.clamp(configuration.fontWeightAdjustment + weight, 1, 1000)
                val italic = typeface.isItalic
                return Typeface.create(typeface, newWeight, italic)
            } else {
                return null
            }
        }

        // Only IOException is swallowed; other exceptions from close propagate.
        @JvmStatic
        fun closeQuietly(closeable: Closeable) {
            try {
                closeable.close()
            } catch (e: IOException) {
                // Ignored
            }
        }

        // Throws IllegalArgumentException for zero or negative values.
        @JvmStatic
        fun checkParallelism(parallelism: Int) {
            require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
        }

        // Returns normally only when value is an instance of kClass; null is never an instance, so
        // it always throws.
        @JvmStatic
        fun castValue(kClass: KClass<*>, value: Any?) {
            if (!kClass.isInstance(value)) throw ClassCastException("Value cannot be cast to ${kClass.qualifiedName}")
        }

        // Finds the changed span between two strings by trimming their shared prefix and then
        // their shared suffix. Example: old "abc", new "abXc" gives start 2, second field 1, third
        // field 0.
        @JvmStatic
        fun findDiffRange(old: String, new: String): cOPde_2 {
            // When old is longer, the roles are swapped and the result is rebuilt from the swapped
            // call's aux, ahx and Ahx fields in that order.
            if (old.length > new.length) {
                val reversed = findDiffRange(new, old)
                return cOPde_2(reversed.aux, reversed.ahx, reversed.Ahx)
            }
            var end = new.length - 1
            val diffInLength = new.length - old.length
            var start = 0
            // The prefix scan stops at the first mismatch, at the end of old, or one short of the
            // end of new.
            while (start < end && start < old.length) {
                if (old[start] != new[start]) {
                    break
                }
                start += 1
            }
            // The suffix scan compares from the end of new against old shifted by the length
            // difference, and never crosses back over start.
            while (end - diffInLength >= start) {
                if (old[end - diffInLength] != new[end]) {
                    break
                }
                end -= 1
            }
            // Turns the inclusive last index of the changed span into an exclusive end.
            end += 1
            val removedFromNew = end - start
            val added = removedFromNew - diffInLength
            return cOPde_2(start, removedFromNew, added)
        }

        // Element-wise == comparison of the slice os[i until i + i2] with l; a size mismatch fails
        // first, and two empty sequences are equal.
        @JvmStatic
        fun arrayEqualsList(
            os: Array<Any?>,
            i: Int,
            i2: Int,
            l: List<*>,
        ): Boolean {
            if (i2 != l.size) return false

            for (i3 in 0 until i2) {
                if (os[i + i3] != l[i3]) return false
            }

            return true
        }

        // Tries the vector path first while the shared flag allows it; a NotFoundException falls
        // through to the themed loader.
        @JvmStatic
        fun loadDrawableCompat(
            context: Context,
            overrideContext: Context,
            id: Int,
            theme: Resources.Theme?,
        ): Drawable? {
            try {
                // A null result from loadVectorDrawable is returned as is, with no fallback.
                if (vectorResourcesEnabled) {
                    return loadVectorDrawable(overrideContext, id, theme)
                }
            } catch (e: NoClassDefFoundError) {
                // Disable further attempts to hit exception
                vectorResourcesEnabled = false
            } catch (e: IllegalStateException) {
                // The exception is rethrown when both contexts share a package; only a foreign
                // package gets the ContextDrawableLoader path.
                if (context.packageName == overrideContext.packageName) {
                    throw e
                }

                // The packages differ, so load through the override context instead.
                return ContextDrawableLoader.getDrawable(overrideContext, id)
            } catch (ignored: Resources.NotFoundException) {
                // Do nothing (fall back to the themed resources below)
            }

            // Without an explicit theme, the override context's own theme is used.
            return ThemedDrawableLoader.getDrawable(overrideContext.resources, id, theme ?: overrideContext.theme)
        }

        // Null or empty input is false; otherwise this is a plain substring test anywhere in the
        // string.
        @JvmStatic
        fun hasUserCookie(cookies: String?) =
            !cookies.isNullOrEmpty() && cookies.contains("c_user")

        // Combines a fade with a slide toward the edge resolved from n10.EJFgt, with no set
        // distance and one easing for both.
        @JvmStatic
        fun createTransitionSet(n10: n10, resolver: coJ_2): TransitionSet =
            TransitionSet()
                .addTransition(Fade())
                .addTransition(SlideTransition(n10.EJFgt.aux(resolver) as m10, null))
                .setInterpolator(DefaultEasingInterpolator())

        // Reads in DEFAULT_BUFFER_SIZE chunks until read returns -1; the reader is left open.
        @JvmStatic
        fun Reader.readText(): String {
            val builder = StringBuilder()
            val buffer = CharArray(DEFAULT_BUFFER_SIZE)
            var size = read(buffer)
            while (size >= 0) {
                builder.append(buffer, 0, size)
                size = read(buffer)
            }
            return builder.toString()
        }

        // Fast path: a bitmap-backed ImageView copies its bitmap at once. Every other view hands
        // the copying to the cOm6_2 action.
        @JvmStatic
        fun setImageWhenReady(view: View, overlay: ImageView) {
            val drawable = (view as? ImageView)?.drawable as? BitmapDrawable
            if (drawable != null) {
                val bitmap: Bitmap? = drawable.bitmap
                if (bitmap != null) {
                    overlay.setImageBitmap(bitmap)
                    return
                }
            }

            val action: () -> Any? = cOm6_2(view, overlay)
            // The action runs now only for a laid-out view with no pending layout; otherwise it
            // waits for the next layout change.
            if (CommonExtensions.isLaidOut(view) && !view.isLayoutRequested) {
                action()
            } else if (CommonExtensions.isLaidOut(view) && !view.isLayoutRequested) {
                action()
            } else {
                view.addOnLayoutChangeListener(RunOnLayoutListener(action, 1))
            }
        }

        // Bundles the four parts into a coI2_2 without further work.
        @JvmStatic
        fun createOnBackPressedCallback(
            component: COm2_2,
            dispatcher: coM8_2,
            callback: CoM9_2,
            func: cOB1_2
        ): coI2_2 = coI2_2(component, dispatcher, callback, func)

        // Builds a transition from the kind's enum ordinal, then applies duration and
        // interpolator. Ordinals 3 and 5 give null, and null skips those settings.
        @JvmStatic
        fun createTransition(
            transition: t5_2,
            direction: m10,
            reverse: Boolean,
            resolver: coJ_2,
        ): Transition? {
            // Animation kinds in declaration order of their enum
            val result: Transition? = when ((transition.YhXde.aux(resolver) as s5_2).ordinal) {
                0 -> {
                    Fade()
                }

                1 -> {
                    // reverse picks YJKfr instead of Ahx; a missing distance is passed to
                    // SlideTransition as null.
                    val distance = if (reverse) transition.YJKfr else transition.Ahx
                    SlideTransition(
                        direction,
                        distance?.let { (it.aux(resolver) as Number).toDouble().toFloat() },
                    )
                }

                // Same distance choice as the slide case, with a missing value defaulting to scale
                // 1f.
                2 -> {
                    val distance = if (reverse) transition.YJKfr else transition.Ahx
                    ScaleTransition(distance?.let { (it.aux(resolver) as Number).toDouble().toFloat() } ?: 1f)
                }

                3 -> {
                    null
                }

                // Each child is built recursively with the same direction, reverse flag and
                // resolver.
                4 -> {
                    TransitionSet().apply {
                        (transition.YhZ as List<t5_2>?)?.forEach { item ->
                            addTransition(createTransition(item, direction, reverse, resolver))
                        }
                    }
                }

                5 -> {
                    null
                }

                else -> throw NoWhenBranchMatchedException()
            }

            // On a TransitionSet, the duration and interpolator set here also apply to its
            // children.
            return result
                ?.setDuration((transition.aux.aux(resolver) as Number).toLong())
                ?.setInterpolator(InterpolatorFactory.create(transition.ahx.aux(resolver) as w5_2) as TimeInterpolator)
        }

        // The first list element is left out of the message, so a one-element list counts as
        // having no arguments.
        @JvmStatic
        fun methodOverloadError(name: String, list: ArrayList<Any?>): EvaluableException =
            if (list.size == 1) {
                EvaluableException("Method requires non empty argument list.")
            } else {
                EvaluableException(
                    "Method has no matching overload for given argument types: " +
                            "${CommonExtensions.toMessageFormat(list.subList(1, list.size))}."
                )
            }

        // With a theme, the context is wrapped so resources resolve against that theme and its
        // configuration; without one, the context is used directly.
        @JvmStatic
        fun loadVectorDrawable(
            context: Context,
            id: Int,
            theme: Resources.Theme?,
        ): Drawable? {
            var context = context
            if (theme != null) {
                val wrapper = ThemeContextWrapper(context, theme)
                wrapper.applyOverrideConfiguration(theme.resources.configuration)
                context = wrapper
            }

            return ResourceHelper.getDrawable(context, id)
        }
    }
}
