/*
 * Gathers unrelated helpers: static expression arithmetic with overflow and zero-divisor checks,
 * lookup of a value type by name, child measure-spec resolution, radial gradient setup, scroll
 * controller lookup by view tag and indexed argument binding, plus instance members that fulfil
 * twelve interfaces. Most companion functions work only on their arguments; findViewController
 * reads the view tree, and getInstance reads and fills the shared NJT_2.YhZ slot. Many instance
 * overrides return fixed values or do nothing, such as a sample stream with a constant read result
 * and an unseekable seek map. The internal call paths are createAudioTrack using
 * buildAudioAttributes and getAspectRatio falling through to toAspectRatio, and no call order is
 * required.
 */
package app.div.helpers

import audio.AudioOutputConfig
import audio.AudioTrackSource
import checks.CheckMode
import checks.FailedCheck
import checks.PassedCheck
import checksum.CacheKeyUpdater
import common.GradientRadius
import common.Logger
import common.Util
import components.ComponentSpec
import components.RegistrarProcessor
import decoder.DecoderInputBuffer
import enums.Ordinals
import extractor.ExtractorInput
import extractor.SeekMap
import extractor.UnseekableSeekMap
import factories.DeferredFactory
import install.CompressionListener
import kit.KitProvider
import logging.DivLogger
import media.PlaybackAttributes
import model.FormatHolder
import model.ValueSource
import monitor.NamedFactory
import profile.DiagnosticsCallback
import scroll.ListScroller
import scroll.PagerScroller
import scroll.ScrollTarget
import seek.Seeker
import ui.prefs.SummaryProvider
import util.marker.Marker
import video.SampleStream

import android.content.Context
import android.graphics.RadialGradient
import android.graphics.Shader
import android.media.AudioAttributes
import android.media.AudioTrack
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.KeyListener
import android.text.method.TransformationMethod
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.window.embedding.CoMR_2
import androidx.window.embedding.coMY_2

import com.google.common.collect.ImmutableList
import com.google.firebase.components.ComponentRegistrar
import com.hyprmx.android.R
import com.yandex.div.core.CoM9_2
import com.yandex.div.core.NJT_2
import com.yandex.div.core.view2.divs.widgets.PrNlo_2
import com.yandex.div.core.view2.divs.widgets.cOB1_2
import com.yandex.div.core.view2.prn_2
import com.yandex.div.evaluable.IntegerOverflow
import com.yandex.div2.tf
import com.yandex.div2.vf

import variables.ValueType

import java.security.MessageDigest

import tokens.Additive
import tokens.Division
import tokens.Minus
import tokens.Modulo
import tokens.Multiplication
import tokens.Multiplicative
import tokens.Plus

import kotlin.NoWhenBranchMatchedException
import kotlin.coroutines.COR_2

import tracks.AdaptiveSelection
import tracks.FixedSelection
import tracks.SelectionDefinition
import tracks.SelectionFactory
import tracks.TrackSelection

/**
 * Holds no instance fields, so every instance behaves the same; each override below answers from
 * its arguments or from constants.
 */
class DivHelpers() : AudioTrackSource
    , SummaryProvider
    , Seeker
    , DiagnosticsCallback
    , RegistrarProcessor
    , COR_2
    , CacheKeyUpdater
    , Marker
    , CompressionListener
    , KitProvider
    , SampleStream
    , SelectionFactory {

    // Both secondary constructors ignore their arguments and delegate to the no-argument one, so
    // the variant, template container and logger have no effect.
    constructor(variant: Int) : this()

    constructor(templateContainer: com.yandex.div.storage.templates.Ahx_2, internalLogger: DivLogger) : this()

    companion object {
        // Mutable static slot exposed to Java as a plain field; it starts null, so readers must
        // handle null.
        @JvmField
        var instance: DivHelpers? = null

        // Compares s with the string form of eight value types in the listed order and returns the
        // first match; == is case-sensitive, so a string that differs only in case matches nothing
        // and gives null.
        @JvmStatic
        fun detectValueType(s: String?): ValueType? {
            for (vt in listOf(
                ValueType.STRING,
                ValueType.INTEGER,
                ValueType.BOOLEAN,
                ValueType.NUMBER,
                ValueType.COLOR,
                ValueType.URL,
                ValueType.ARRAY,
                ValueType.DICT
            )) {
                if (s == ValueType.stringOf(vt)) return vt
            }
            return null
        }

        // Only Long-Long and Double-Double pairs are evaluated, so a Long mixed with a Double goes
        // to failOperands; Long results truncate toward zero, e.g. -7 / 2 gives -3 and -7 % 2
        // gives -1.
        @JvmStatic
        fun evalNumericOp(operator: Multiplicative, left: Any, right: Any): Number {
            return when {
                left is Long && right is Long -> {
                    when (operator) {
                        is Multiplication -> {
                            val result = left.toLong() * right.toLong()
                            val ax: Long = Math.abs(left.toLong())
                            val ay: Long = Math.abs(right.toLong())
                            // Overflow is only possible when an operand needs more than 31 bits
                            if (((ax or ay) ushr 31) != 0L) {
                                // For large operands the product is checked by dividing back:
                                // 3000000000 * 4000000000 wraps to a negative Long, that result /
                                // 4000000000 is not 3000000000, so IntegerOverflow is thrown.
                                // MIN_VALUE * -1 is tested on its own because it wraps to
                                // MIN_VALUE and MIN_VALUE / -1 also gives MIN_VALUE, which would
                                // pass the division test.
                                if ((right != 0L && result / right.toLong() != left.toLong()) || (left == Long.MIN_VALUE && right == -1L)) {
                                    throw IntegerOverflow("$left * $right")
                                }
                            }
                            result
                        }
                        is Division -> {
                            if (right == 0L) {
                                // The branch never yields a value: after failEvaluation reports
                                // the zero divisor, the throw ends it, so the Long division below,
                                // which would throw ArithmeticException, is never reached with
                                // zero.
                                GradientRadius.failEvaluation("$left / $right", "Division by zero is not supported.", null)
                                throw NullPointerException()
                            }
                            (left.toLong() / right.toLong())
                        }
                        is Modulo -> {
                            if (right == 0L) {
                                GradientRadius.failEvaluation("$left % $right", "Division by zero is not supported.", null)
                                throw NullPointerException()
                            }
                            (left.toLong() % right.toLong())
                        }
                    }
                }
                left is Double && right is Double -> {
                    when (operator) {
                        is Multiplication -> left.toDouble() * right.toDouble()
                        is Division -> {
                            // Plain Double division would give Infinity or NaN; here a zero
                            // divisor is rejected instead, including -0.0 because it compares
                            // equal to 0.0, while a NaN divisor is not equal to 0.0 and passes
                            // through.
                            if (right.toDouble() == 0.0) {
                                GradientRadius.failEvaluation("$left / $right", "Division by zero is not supported.", null)
                                throw NullPointerException()
                            }
                            left.toDouble() / right.toDouble()
                        }
                        is Modulo -> {
                            // Same zero rule as division; the result of % keeps the sign of the
                            // left operand, so -7.5 % 2.0 gives -1.5.
                            if (right.toDouble() == 0.0) {
                                GradientRadius.failEvaluation("$left % $right", "Division by zero is not supported.", null)
                                throw NullPointerException()
                            }
                            left.toDouble() % right.toDouble()
                        }
                    }
                }
                else -> {
                    // Any other pair, such as a String operand or a Long with a Double, is
                    // reported through failOperands with the operator and both operands.
                    GradientRadius.failOperands(operator, left, right)
                    throw NullPointerException()
                }
            }
        }

        // Looks up the view tagged with id under the root view of the given div view; returns null
        // when no view has that tag or when the view is not one of the three handled widget kinds.
        @JvmStatic
        fun findViewController(id: String, view: CoM9_2, resolver: com.yandex.div.json.expressions.coJ_2, direction: Int): ScrollTarget? {
            val rootView = (view as prn_2).view_2
            val targetView = rootView.findViewWithTag<View>(id) ?: return null
            val controller: androidx.window.embedding.NJJhy_2? = when (targetView) {
                is PrNlo_2 -> {
                    val div: vf = targetView.div!!
                    // The enum read from the div through resolver sets the last PagerScroller
                    // argument: ordinal 0 passes 1, ordinal 1 passes 0, and any other ordinal
                    // throws. The div!! throws if the widget has no div bound.
                    when ((div.PrK.aux(resolver) as tf).ordinal) {
                        0 -> PagerScroller(targetView, direction, 1)
                        1 -> PagerScroller(targetView, direction, 0)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                is com.yandex.div.core.view2.divs.widgets.pRnki_2 -> ListScroller(targetView)
                is cOB1_2 -> ListScroller(targetView)
                else -> null
            }
            // A null controller from the else branch returns null rather than a ScrollTarget.
            val d = controller ?: return null
            return ScrollTarget(d)
        }

        /**
         * Binds each argument at its 1-based index.
         */
        @JvmStatic
        fun bindArgs(statement: androidx.room.nJH_2, args: Array<Any?>?) {
            // A null array binds nothing, and so does an empty one.
            if (args == null) return
            var i = 1
            for (arg in args) {
                // Integral types and Boolean share the long binder, true becoming 1 and false 0,
                // and Float is widened to Double, so args [null, 2.5f, true] bind null at 1, 2.5
                // at 2 and 1L at 3.
                when (arg) {
                    null -> statement.ComB(i)
                    is ByteArray -> statement.ComN(i, arg)
                    is Float -> statement.aux(arg.toDouble(), i)
                    is Double -> statement.aux(arg, i)
                    is Long, is Int, is Short, is Byte -> statement.COMJgt7(i, (arg as Number).toLong())
                    is String -> statement.cOm6(i, arg)
                    is Boolean -> statement.COMJgt7(i, if (arg) 1L else 0L)
                    else -> throw IllegalArgumentException(
                        "Cannot bind $arg at index $i Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    )
                }
                // The index advances after every argument, null ones included, so bind positions
                // stay aligned with array positions.
                i++
            }
        }

        // Derives a child MeasureSpec from the parent's: parent size minus padding is the room
        // available, and the result's mode stays UNSPECIFIED (0) unless a branch sets AT_MOST
        // (Integer.MIN_VALUE) or EXACTLY (1073741824), the values View.MeasureSpec uses.
        @JvmStatic
        fun resolveMeasureSpec(
            measureSpec: Int,
            padding: Int,
            childDimension: Int,
            minSize: Int,
            maxSize: Int
        ): Int {
            var mode = 0
            val size = View.MeasureSpec.getSize(measureSpec)
            val mode2 = View.MeasureSpec.getMode(measureSpec)
            // Padding larger than the parent size clamps the room to 0 instead of going negative.
            val max = Math.max(0, size - padding)
            var resultSize: Int
            // -1, -2 and -3 are special child dimensions; any other negative one gives a size of 0
            when (mode2) {
                // Parent AT_MOST: -1 fills the room, e.g. size 500 with padding 20 gives AT_MOST
                // 480; -2 uses maxSize as an AT_MOST cap when it is set, else the room in
                // UNSPECIFIED mode.
                Integer.MIN_VALUE -> when (childDimension) {
                    -1 -> {
                        resultSize = max
                        mode = Integer.MIN_VALUE
                    }
                    -2 -> {
                        if (maxSize == Integer.MAX_VALUE) {
                            resultSize = max
                        } else {
                            resultSize = maxSize
                            mode = Integer.MIN_VALUE
                        }
                    }
                    -3 -> {
                        // -3 clamps the room between minSize and maxSize: room 480 with minSize
                        // 100 and maxSize 300 gives AT_MOST 300.
                        mode = Integer.MIN_VALUE
                        resultSize = Math.min(Math.max(max, minSize), maxSize)
                    }
                    else -> {
                        // A non-negative childDimension becomes an exact size whatever the
                        // parent's room, so 600 under a room of 480 still gives EXACTLY 600.
                        if (childDimension >= 0) {
                            if (childDimension <= Integer.MAX_VALUE) {
                                mode = 1073741824
                                resultSize = childDimension
                            } else {
                                resultSize = 0
                            }
                        } else {
                            resultSize = 0
                        }
                    }
                }
                // Parent EXACTLY: -1 gives EXACTLY the room; -2 with maxSize at Integer.MAX_VALUE
                // gives the room in UNSPECIFIED mode, otherwise AT_MOST maxSize.
                1073741824 -> when (childDimension) {
                    -1 -> {
                        resultSize = max
                        mode = 1073741824
                    }
                    -2 -> {
                        if (maxSize == Integer.MAX_VALUE) {
                            resultSize = max
                        } else {
                            resultSize = maxSize
                            mode = Integer.MIN_VALUE
                        }
                    }
                    -3 -> {
                        mode = Integer.MIN_VALUE
                        resultSize = Math.min(Math.max(max, minSize), maxSize)
                    }
                    else -> {
                        if (childDimension >= 0) {
                            if (childDimension <= Integer.MAX_VALUE) {
                                mode = 1073741824
                                resultSize = childDimension
                            } else {
                                resultSize = 0
                            }
                        } else {
                            resultSize = 0
                        }
                    }
                }
                // Parent UNSPECIFIED: -1 keeps the room but stays in UNSPECIFIED mode, and -3 is
                // handled like -2, so minSize plays no part here.
                0 -> when (childDimension) {
                    -1 -> resultSize = max
                    -2, -3 -> {
                        if (maxSize == Integer.MAX_VALUE) {
                            resultSize = max
                        } else {
                            resultSize = maxSize
                            mode = Integer.MIN_VALUE
                        }
                    }
                    else -> {
                        if (childDimension >= 0) {
                            if (childDimension <= Integer.MAX_VALUE) {
                                mode = 1073741824
                                resultSize = childDimension
                            } else {
                                resultSize = 0
                            }
                        } else {
                            resultSize = 0
                        }
                    }
                }
                else -> resultSize = 0
            }
            // An unrecognised parent mode arrives here with size 0 and mode 0.
            return View.MeasureSpec.makeMeasureSpec(resultSize, mode)
        }

        // Tests f with the coMY_2 predicate built from f itself; a pass wraps f in PassedCheck and
        // a failure in FailedCheck, and resolve() gives the value, which must be non-null for the
        // !! and is labelled "ratio:<value>".
        @JvmStatic
        fun toAspectRatio(f: Float): CoMR_2 {
            val ratio: Float = f
            val mode = CheckMode.DEFAULT
            val passed: ValueSource = PassedCheck(ratio, 1, mode)
            val check = if (!(coMY_2(f).invoke(ratio) as Boolean)) {
                FailedCheck(ratio, "cOME", mode, 1)
            } else {
                passed
            }
            val result = check.resolve()!!
            val floatValue = (result as Number).toFloat()
            return CoMR_2("ratio:$floatValue", floatValue)
        }

        // Euclidean distance with each square rounded to Float before summing, so (0,0) to (3,4)
        // gives 5.0.
        @JvmStatic
        fun distance(startX: Float, startY: Float, endX: Float, endY: Float): Float {
            return Math.sqrt(
                (Math.pow((startX - endX).toDouble(), 2.0).toFloat() + Math.pow((startY - endY).toDouble(), 2.0).toFloat()).toDouble()
            ).toFloat()
        }

        // Strings support only Plus, which concatenates; Long pairs are checked for overflow,
        // Double pairs follow IEEE rules, and a Long mixed with a Double goes to failOperands.
        @JvmStatic
        fun evalAdditive(operator: Additive, left: Any, right: Any): Any {
            return when {
                left is String && right is String -> {
                    if (operator !is Plus) {
                        GradientRadius.failOperands(operator, left, right)
                        throw NullPointerException()
                    }
                    left + right
                }
                left is Long && right is Long -> {
                    when (operator) {
                        is Plus -> {
                            val result = left.toLong() + right.toLong()
                            // Addition overflows only when the result's sign differs from both
                            // operands: Long.MAX_VALUE + 1 wraps to MIN_VALUE, both xors are
                            // negative, so their and is negative and IntegerOverflow is thrown.
                            if (((left.toLong() xor result) and (right.toLong() xor result)) < 0L) {
                                throw IntegerOverflow("$left + $right")
                            }
                            result
                        }
                        is Minus -> {
                            val result = left.toLong() - right.toLong()
                            // Subtraction overflows only when the operands' signs differ and the
                            // result's sign differs from left: Long.MIN_VALUE - 1 wraps to
                            // MAX_VALUE, both xors are negative, so it throws.
                            if (((left.toLong() xor right.toLong()) and (left.toLong() xor result)) < 0L) {
                                throw IntegerOverflow("$left - $right")
                            }
                            result
                        }
                    }
                }
                left is Double && right is Double -> {
                    when (operator) {
                        is Plus -> left.toDouble() + right.toDouble()
                        is Minus -> left.toDouble() - right.toDouble()
                    }
                }
                else -> {
                    GradientRadius.failOperands(operator, left, right)
                    throw NullPointerException()
                }
            }
        }

        @JvmStatic
        fun createRadialGradient(
            radius: GradientRadius,
            centerX: ValueSource,
            centerY: ValueSource,
            colors: IntArray,
            width: Int,
            height: Int
        ): RadialGradient {
            // A center is either an absolute value (YJN_2) or a fraction scaled by the size
            // (YJMde_2): fraction 0.5 with width 200 gives x = 100; any other kind throws.
            val resolvedCenterX = when (centerX) {
                is com.yandex.div.internal.drawable.YJN_2 -> centerX.ahx
                is com.yandex.div.internal.drawable.YJMde_2 -> centerX.ahx * width.toFloat()
                else -> throw NoWhenBranchMatchedException()
            }
            val resolvedCenterY = when (centerY) {
                is com.yandex.div.internal.drawable.YJN_2 -> centerY.ahx
                is com.yandex.div.internal.drawable.YJMde_2 -> centerY.ahx * height.toFloat()
                else -> throw NoWhenBranchMatchedException()
            }
            // Both arrays are built from the size and the resolved center, and their values are
            // read only inside the radius branch that uses them.
            val cornerRadii = DeferredFactory.create(
                com.yandex.div.internal.drawable.YJKfr_2(width.toFloat(), height.toFloat(), resolvedCenterX, resolvedCenterY)
            )
            val closestCornerRadii = DeferredFactory.create(
                com.yandex.div.internal.drawable.EJFgt_2(width.toFloat(), height.toFloat(), resolvedCenterX, resolvedCenterY)
            )
            val resolvedRadius = when (radius) {
                is com.yandex.div.internal.drawable.coJ_2 -> radius.ahx
                is com.yandex.div.internal.drawable.CoYr4_2 -> {
                    // Ordinals 0 and 1 apply zptd and zpt4 to the first array, 2 and 3 apply them
                    // to the second; a null result fails the !!, and any other ordinal throws.
                    when (Ordinals.of(radius.ahx)) {
                        0 -> kotlin.collections.coVde_2.zptd(cornerRadii.value as Array<Float>)!!
                        1 -> kotlin.collections.coVde_2.zpt4(cornerRadii.value as Array<Float>)!!
                        2 -> kotlin.collections.coVde_2.zptd(closestCornerRadii.value as Array<Float>)!!
                        3 -> kotlin.collections.coVde_2.zpt4(closestCornerRadii.value as Array<Float>)!!
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
            // RadialGradient needs a positive radius, so zero or negative radii become 0.01; with
            // null positions the colors are spread evenly, and CLAMP repeats the edge colors
            // beyond the radius.
            return RadialGradient(
                resolvedCenterX,
                resolvedCenterY,
                if (resolvedRadius > 0.0f) resolvedRadius else 0.01f,
                colors,
                null,
                Shader.TileMode.CLAMP
            )
        }

        // Returns the shared default when f equals its Ahx field and builds a new ratio through
        // toAspectRatio otherwise.
        @JvmStatic
        fun getAspectRatio(f: Float): CoMR_2 {
            if (f != CoMR_2.ahx.Ahx) {
                return toAspectRatio(f)
            }
            return CoMR_2.ahx
        }

        // True for identical strings, or when current is a single outer pair of parentheses whose
        // inner text, after cOC_2.hpdqgfwet9, equals new, as with "(a)" against "a".
        @JvmStatic
        fun isParenthesizedEqual(current: String, new: String?): Boolean {
            if (current == new) {
                return true
            }
            if (current.isEmpty()) {
                return false
            }
            var balance = 0
            var length = 0
            for (char in current) {
                val index = length + 1
                // Only a string that starts with '(' is considered; a ')' that brings balance back
                // to 0 before the last character means the outer pair ends early, so "(a)(b)" is
                // rejected at its first ')'.
                if (length == 0 && char != '(') {
                    return false
                }
                if (char == '(') {
                    balance++
                } else if (char == ')' && --balance == 0 && length != current.length - 1) {
                    return false
                }
                length = index
            }
            // Unbalanced input such as "((a)" ends with balance 1 and is rejected; otherwise only
            // the outer pair is removed before comparing.
            return if (balance == 0) {
                kotlin.text.cOC_2.hpdqgfwet9(current.substring(1, current.length - 1)).toString() == new
            } else {
                false
            }
        }

        // When the flag is set, fixed attributes are built (movie content, media usage, hardware
        // A/V sync flag) in place of the caller's; otherwise the platform attributes from
        // playbackAttributes are used unchanged.
        @JvmStatic
        fun buildAudioAttributes(playbackAttributes: PlaybackAttributes, preferOffload: Boolean): AudioAttributes {
            return if (preferOffload) {
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .setFlags(AudioAttributes.FLAG_HW_AV_SYNC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            } else {
                playbackAttributes.platformAttributes().audioAttributes
            }
        }
    }

    // Returns a new list in registrar order: a named component is rebuilt keeping every field
    // except its factory, which becomes a NamedFactory holding the name and the original spec;
    // unnamed components are added as they are.
    override fun processComponents(registrar: ComponentRegistrar): List<ComponentSpec> {
        val list = ArrayList<ComponentSpec>()
        for (component in registrar.components) {
            var componentInstance = component
            val name = componentInstance.name
            if (name != null) {
                val factory = NamedFactory(name, componentInstance, 1)
                componentInstance = ComponentSpec(
                    name,
                    componentInstance.providedInterfaces,
                    componentInstance.dependencies,
                    componentInstance.instantiation,
                    componentInstance.type,
                    factory,
                    componentInstance.publishedEvents
                )
            }
            list.add(componentInstance)
        }
        return list
    }

    // Output slots line up with definitions; a null definition or one with no tracks leaves its
    // slot null.
    fun buildTrackSelections(definitions: Array<SelectionDefinition?>): Array<TrackSelection?> {
        // Checkpoints are built from all definitions before the loop and read by trackIndex for
        // each definition with more than one track.
        val checkpoints = AdaptiveSelection.buildCheckpoints(definitions)
        val selections = arrayOfNulls<TrackSelection>(definitions.size)
        for (trackIndex in definitions.indices) {
            val definition = definitions[trackIndex]
            if (definition == null) continue
            val tracks = definition.tracks
            if (tracks.isEmpty()) continue
            val group = definition.group

            // One track gives a FixedSelection of that track with the definition's type; two or
            // more give an AdaptiveSelection over the group and all its tracks.
            selections[trackIndex] = if (tracks.size == 1) {
                FixedSelection(tracks[0], definition.type, group)
            } else {
                val supportedIndices = checkpoints[trackIndex] as ImmutableList<*>
                val adaptiveTrackSelection = AdaptiveSelection(group, tracks)
                if (25000L < 10000L) {
                    Logger.warn(
                        "AdaptiveTrackSelection",
                        "Adjusting minDurationToRetainAfterDiscardMs to be at least minDurationForQualityIncreaseMs"
                    )
                }
                ImmutableList.copyOf(supportedIndices)
                adaptiveTrackSelection
            }
        }
        return selections
    }

    // Both paths build attributes and format from the same config and open a stream-mode track
    // with the given buffer size and session id; API 23 and up use AudioTrack.Builder, older
    // levels use the constructor.
    fun createAudioTrack(config: AudioOutputConfig, playbackAttributes: PlaybackAttributes, sessionId: Int): AudioTrack {
        if (Util.sdkInt >= 23) {
            val format = Util.audioFormat(config.sampleRate, config.channelMask, config.encoding)
            // config.tunneling, not config.offload, decides whether the fixed attributes replace
            // the caller's.
            val attributes = buildAudioAttributes(playbackAttributes, config.tunneling)
            val builder = AudioTrack.Builder()
                .setAudioAttributes(attributes)
                .setAudioFormat(format)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(config.bufferSize)
                .setSessionId(sessionId)
            // From API 29 the builder and config.offload are passed to a helper before build().
            if (Util.sdkInt >= 29) {
                com.startapp.sdk.internal.aux_2.coVde(builder, config.offload)
            }
            return builder.build()
        } else {
            val attributes = buildAudioAttributes(playbackAttributes, config.tunneling)
            val format = Util.audioFormat(config.sampleRate, config.channelMask, config.encoding)
            return AudioTrack(attributes, format, config.bufferSize, AudioTrack.MODE_STREAM, sessionId)
        }
    }

    // Ignores the holder and read flags: every call sets flag 4 on the buffer and returns -4, so
    // no sample data is ever written.
    override fun readData(formatHolder: FormatHolder, buffer: DecoderInputBuffer, readFlags: Int): Int {
        buffer.setFlags(4)
        return -4
    }

    // Returns -1 for any input without reading from it.
    override fun getDurationUs(input: ExtractorInput): Long {
        return -1L
    }

    override fun startSeek(position: Long) {}

    // Each call builds a new UnseekableSeekMap whose duration argument is Long.MIN_VALUE + 1.
    override fun createSeekMap(): SeekMap {
        return UnseekableSeekMap(-9223372036854775807L)
    }

    override fun maybeThrowError() {}

    // Always reports ready, and skipData below skips nothing, returning 0 for any position.
    override fun isReady(): Boolean {
        return true
    }

    override fun skipData(position: Long): Int {
        return 0
    }

    fun isFeatureEnabled(): Boolean {
        return false
    }

    // Creates the shared NJT_2 on first use: a stored instance is returned without locking, and
    // the re-check inside the lock on NJT_2's class keeps two threads that both saw null from each
    // building one here. The context matters only for that first creation.
    fun getInstance(context: Context): NJT_2 {
        var result = NJT_2.YhZ
        if (result != null) return result

        synchronized(NJT_2::class.java) {
            result = NJT_2.YhZ
            if (result == null) {
                result = NJT_2(context, NJT_2.ahx).also {
                    NJT_2.YhZ = it
                }
            }
        }
        return result!!
    }

    // Like setSelectable below, the flag is discarded and no state changes.
    fun setEnabled(z: Boolean) {}

    fun wrapTransformation(method: TransformationMethod?): TransformationMethod? {
        return method
    }

    // Maps the result code to a name for logging; code 9 and any unlisted code log an empty
    // message.
    override fun onResultReceived(code: Int, data: Any?) {
        val tag = "ProfileInstaller"
        val resultCodeString = when (code) {
            1 -> {
                "RESULT_INSTALL_SUCCESS"
            }
            2 -> {
                "RESULT_ALREADY_INSTALLED"
            }
            3 -> {
                "RESULT_UNSUPPORTED_ART_VERSION"
            }
            4 -> {
                "RESULT_NOT_WRITABLE"
            }
            5 -> {
                "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            }
            6 -> {
                "RESULT_BASELINE_PROFILE_NOT_FOUND"
            }
            7 -> {
                "RESULT_IO_EXCEPTION"
            }
            8 -> {
                "RESULT_PARSE_EXCEPTION"
            }
            10 -> {
                "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            }
            11 -> {
                "RESULT_DELETE_SKIP_FILE_SUCCESS"
            }
            else -> {
                ""
            }
        }
        // Codes 6 to 8 are failures and carry a throwable
        if (code == 6 || code == 7 || code == 8) {
            // data is cast to Throwable, so for these codes it must be a Throwable or null, or the
            // cast throws ClassCastException.
            android.util.Log.e(tag, resultCodeString, data as Throwable?)
        } else {
            android.util.Log.d(tag, resultCodeString)
        }
    }

    // The preference must be a ListPreference or the cast throws; TextUtils.isEmpty treats null
    // and "" alike, so either one shows the not_set string instead of an empty summary.
    override fun provideSummary(preference: Preference): CharSequence? {
        val listPreference = preference as ListPreference
        return if (TextUtils.isEmpty(listPreference.YJKfr())) {
            listPreference.coI2.getString(R.string.not_set)
        } else {
            listPreference.YJKfr()
        }
    }

    // Ignores all arguments, so nothing from this value is added to the digest.
    override fun updateChecksum(bytes: ByteArray, value: Any?, digest: MessageDigest) {}

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    // Text helpers that hand their input back unchanged.

    fun wrapInputConnection(
        baseConn: InputConnection?,
        editorInfo: EditorInfo?
    ): InputConnection? = baseConn

    fun applyInputFilters(filters: Array<InputFilter>?): Array<InputFilter>? = filters

    fun applyKeyListener(keyListener: KeyListener?): KeyListener? = keyListener

    fun setSelectable(selectable: Boolean) {}

}
