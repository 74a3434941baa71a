/*
 * Collects stateless helper functions: argument and state checks, theme-attribute lookups, span
 * and color utilities, log-tag building, ad error mapping, request-spec builders, JSON codec glue,
 * binary readers for a length-prefixed long table and a zip end record, and a WorkManager
 * trigger-limit check. Every function except onConfigure is a @JvmStatic member of the companion
 * object, so Java callers can reach it without an instance. Several helpers build on each other.
 * The theme helpers route through resolveThemeAttribute, logError and logDebug pass their tags
 * through buildLogTag, clearTextStyling reuses removeSpansMatching, and
 * checkContentUriTriggerLimit runs its query through queryCursor. The only shared mutable data
 * touched is the per-thread scratch array that isLightColor fills.
 */
package app.util

import ads.AdError
import ads.AdSize
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.view.zpt324d_2
import androidx.core.view.zptk6_2
import androidx.core.view.zpxcvt5_2
import androidx.work.impl.WorkDatabase
import colors.ColorMath
import com.androidnetworking.error.ANError
import com.chartboost.sdk.R
import com.velvovik.sdk.nativead.CASMediaView
import com.mbridge.msdk.out.BaseExtraInterfaceForHandler
import compat.ContextColors
import cues.CueBuilder
import encoding.Decoder
import encoding.Encoder
import glidemodule.ComponentRegistrar
import http.HttpConnection
import http.Request
import http.UrlBuilder
import insets.InsetsControllerImpl
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays
import java.util.Locale
import java.util.logging.Logger
import java.util.zip.ZipException
import jsonformat.JsonCodec
import jsonformat.JsonDecoder
import jsonformat.JsonEncoder
import jsonformat.JsonFormat
import keyboard.ImeController
import logging.LogHelper
import media.ByteReader
import model.DataHolder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import requests.GetRequestSpec
import requests.PostRequestSpec
import app.state.SavedStateOwner
import spans.SpanFilter
import tasks.Task
import tasks.TaskQueue
import tasks.TaskRunner
import zip.CentralDirectoryInfo

/**
 * Holds no fields of its own. The registrar hook onConfigure is left empty, and all real work sits
 * in the companion object.
 */
abstract class AdHelpers : ComponentRegistrar {

    companion object {
        /**
         * Answers whether a named capability is available. Null or empty names, and any name not
         * listed, give false. Some names are accepted outright, while the sms, tel and location
         * answers depend on system features reported by the device manager's package manager.
         */
        @JvmStatic
        fun isFeatureSupported(feature: String?): Boolean {
            if (TextUtils.isEmpty(feature)) return false
            return when (feature) {
                "inlineVideo", "calendar" -> true
                "sms", "tel" -> {
                    // The shared device-data object is cast to the managers type so that its ahx
                    // and YhXde members can be read.
                    val deviceManager =
                        com.velvovik.adapters.exchange.rendering.sdk.YJN_2.aux.cOm2gt5 as com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.aux_2
                    var supported = false
                    // Reports telephony support only when both ahx and the package manager are
                    // present; otherwise supported stays false.
                    if (deviceManager.ahx != null) {
                        val packageManager = deviceManager.YhXde
                        if (packageManager != null) {
                            supported = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                        }
                    }
                    supported
                }

                "storePicture" -> true
                "location" -> (com.velvovik.adapters.exchange.rendering.sdk.YJN_2.aux.cOm2gt5 as com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.aux_2)
                    .YhXde!!.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
                else -> false
            }
        }
        @JvmStatic
        fun removeSpansMatching(
            spannable: Spannable,
            condition: SpanFilter,
        ) {
            // The spans are copied out into a list before any are removed, so removeSpan calls do
            // not change the collection being iterated. Querying with Any::class.java returns
            // every span over the whole text.
            val intervals: List<Any> =
                Arrays.asList(*spannable.getSpans(0, spannable.length, Any::class.java))
            for (interval in intervals) {
                if (condition.apply(interval)) {
                    spannable.removeSpan(interval)
                }
            }
        }
        /**
         * Looks up an attribute in the context's theme. It returns null when the theme does not
         * define the attribute, so each caller picks its own fallback.
         */
        @JvmStatic
        fun resolveThemeAttribute(
            attributeResId: Int,
            context: Context,
        ): TypedValue? {
            val result = TypedValue()
            // Passing true makes the theme follow references, so the returned TypedValue holds the
            // final value instead of a pointer to another attribute.
            return if (context.theme.resolveAttribute(
                    attributeResId,
                    result,
                    true
                )
            ) result else null
        }
        /**
         * Builds a short key from the length and the lowercased first character. For example,
         * "Widget" gives "6w", and an empty name gives an empty string.
         */
        @JvmStatic
        fun toCacheKey(className: String): String {
            return if (className.isEmpty()) "" else "" + className.length + className.first().lowercaseChar()
        }
        @JvmStatic
        fun checkArgument(expression: Boolean, errorMessage: String?) {
            if (!expression) {
                // A null errorMessage becomes the text "null" here, because Kotlin's toString on a
                // null reference returns that string.
                throw IllegalArgumentException(errorMessage.toString())
            }
        }
        @JvmStatic
        fun checkState(expression: Boolean) {
            if (!expression) {
                throw IllegalStateException()
            }
        }
        @JvmStatic
        fun requireNonNullState(`object`: Any?) {
            if (`object` == null) {
                throw IllegalStateException()
            }
        }

        /**
         * Forwards the query to the database object with a null second argument.
         * checkContentUriTriggerLimit uses it for its count query.
         */
        @JvmStatic
        fun queryCursor(
            sqliteDatabase: androidx.room.NUPju_2,
            sqliteQuery: androidx.room.pRnki_2
        ): Cursor {
            return sqliteDatabase.CoYr4(sqliteQuery, null)
        }

        /**
         * The strict form of resolveThemeAttribute: instead of returning null, it throws
         * IllegalArgumentException. The message names the caller through errorMessageHintName and
         * names the missing attribute by its resource name.
         */
        @JvmStatic
        fun getRequiredThemeAttribute(
            context: Context,
            attributeResId: Int,
            errorMessageHintName: String?
        ): TypedValue {
            val value = resolveThemeAttribute(attributeResId, context)
            return value ?: throw IllegalArgumentException(
                String.format(
                    "%1\$s requires a value for the %2\$s attribute to be set "
                            + "in your app theme. You can either set the attribute in your theme or update "
                            + "your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    *arrayOf(
                        errorMessageHintName,
                        context.resources.getResourceName(attributeResId)
                    )
                )
            )
        }

        @JvmStatic
        fun loadImageAsync(uri: Uri, adView: ImageView) {
            com.velvovik.sdk.base.aux_2.ahx(com.applovin.impl.sdk.utils.Ahx_2(uri, adView, 3))
        }

        /**
         * Accepts only indexes from 0 to size - 1. A size of 0 therefore rejects every index.
         */
        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException()
            }
        }

        /**
         * Locale.US fixes the decimal point in the alpha part. For example, 0x80FF0000 formats as
         * "rgba(255,0,0,0.502)", because 128 / 255 rounds to 0.502.
         */
        @JvmStatic
        fun colorToRgbaString(color: Int): String {
            return String.format(
                Locale.US, "rgba(%d,%d,%d,%.3f)", *arrayOf<Any>(
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color),
                    Color.alpha(color) / 255.0
                )
            )
        }

        /**
         * Same check as checkArgument with the arguments the other way round. Here a null message
         * is passed straight to the exception and is not turned into text.
         */
        @JvmStatic
        fun requireArgument(message: String?, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Makes the set last as long as its longest member, counting start delays. The list passed
         * in is changed: a do-nothing animator is inserted at index 0.
         */
        @JvmStatic
        fun playTogetherWithDelay(
            animatorSet: AnimatorSet,
            animator: java.util.ArrayList<Animator>
        ) {
            var totalDuration: Long = 0
            val numberOfAnimation = animator.size
            for (i in 0 until numberOfAnimation) {
                val a =
                    animator[i]
                // Worked example: animators with delay 100 and duration 300, and with delay 0 and
                // duration 500, give a totalDuration of max(400, 500) = 500.
                totalDuration = Math.max(totalDuration, a.startDelay + a.duration)
            }
            // Add on delay duration as Animator in the list of animation to play together.
            val delayAnimator = ValueAnimator.ofInt(0, 0)
            delayAnimator.duration = totalDuration
            // The animator from 0 to 0 changes nothing visible; its only job is to keep the set
            // running for totalDuration.
            animator.add(0, delayAnimator)
            animatorSet.playTogether(animator)
        }

        /**
         * Returns null when the key is missing or does not hold a JSONArray. If reading any
         * element fails, it logs and returns null instead of a partly filled array.
         */
        @JvmStatic
        fun optStringArray(name: String, jobject: JSONObject): Array<String>? {
            val value = jobject.opt(name)
            val array = value as? JSONArray
            if (array == null) {
                return null
            } else {
                val error = "Opt Array failed for name $name"
                return try {
                    Array(array.length()) { array.getString(it) }
                } catch (e: Throwable) {
                    Log.println(Log.ERROR, "CAS.AI", "Service: " + error + LogHelper.describe(": ", e))
                    null
                }
            }
        }

        /**
         * Copies the request's "google_watermark" value, when there is one, into the handler's
         * extra info as a JSON object under the key "watermark".
         */
        @JvmStatic
        fun applyWatermark(
            request: com.velvovik.mediation.core.CoYr4_2,
            extra: BaseExtraInterfaceForHandler
        ) {
            try {
                val data = (request as com.velvovik.internal.content.aux_2).cOC("google_watermark")
                if (data != null) {
                    extra.setExtraInfo(JSONObject().put("watermark", data.toString()))
                }
            } catch (e: JSONException) {
                // Only JSONException is caught here. The failure is logged only when the nJY_2
                // cOM9 flag is set, and is otherwise dropped.
                if (com.velvovik.internal.services.nJY_2.cOM9) Log.d(
                    "CAS.AI",
                    request.getLogTag() + ": Failed to apply watermark"
                )
            }
        }

        /**
         * Turns a raw error string into an AdError. A null string counts as no fill. Exact known
         * strings are tested first, then substring checks, and any other text becomes code 0
         * carrying the text itself.
         */
        @JvmStatic
        fun mapErrorMessage(error: String?): AdError {
            if (error == null) return AdError.NO_FILL
            // Configuration problems such as an unknown unit or app ID, a signature mismatch or a
            // wrong placement all map to code 10.
            return when (error) {
                "EXCEPTION_UNIT_NOT_FOUND" -> AdError(10, "Can not find the unitID in dashboard")
                "EXCEPTION_UNIT_NOT_FOUND_IN_APP", "unit not found app" -> AdError(10, "Can not find the unitID of the appID")
                "EXCEPTION_UNIT_BIDDING_TYPE_ERROR" -> AdError(10, "Bidding type is error，recreate a new unitID for bid")
                "EXCEPTION_UNIT_ADTYPE_ERROR" -> AdError(10, "The adtype of the unitID is wrong")
                "EXCEPTION_APP_NOT_FOUND" -> AdError(10, "Can not find the appId")
                "EXCEPTION_SIGN_ERROR" -> AdError(10, "AppID and appKey do not match correctly")
                "EXCEPTION_FILTER_BY_PLACEMENTID_INCONSISTENT" -> AdError(10, "PlacementId is incorrect")
                "EXCEPTION_IV_RECALLNET_INVALIDATE", "init error" -> AdError.NOT_INITIALIZED
                "EXCEPTION_RETURN_EMPTY", "has no bid" -> AdError.NO_FILL
                "APP ALREADY INSTALLED" -> {
                    AdError(2, "APP ALREADY INSTALLED")
                }
                else -> {
                    // The no-fill substrings are tested before the network ones. For example,
                    // "load no ad" gives NO_FILL, while "Network error: timeout" reaches the next
                    // check.
                    if (error.contains("no ads available can show")
                        || error.contains("no ads available")
                        || error.contains("no server ads available")
                        || error.contains("no ads source")
                        || error.contains("load no ad")
                    ) {
                        return AdError.NO_FILL
                    }
                    // The "Network error" test is a case-sensitive contains, but "network
                    // exception" must match the whole string, ignoring case.
                    if (error.contains("Network error")
                        || "network exception".equals(error, true)
                    ) {
                        return AdError.NO_CONNECTION
                    }
                    AdError(0, error)
                }
            }
        }

        /**
         * Does nothing for a null view, for a view without a parent, or for a view whose parent is
         * not a ViewGroup.
         */
        @JvmStatic
        fun detachView(view: View?) {
            if (view != null && view.parent != null && view.parent is ViewGroup) {
                val parent = view.parent as ViewGroup
                parent.removeView(view)
            }
        }


        /**
         * Requires strict order: min < medium < max. Equal values are rejected; for example, 1, 1,
         * 3 fails on the first check.
         */
        @JvmStatic
        fun validateZoomLevels(minimumZoomToUse: Float, mediumZoomToUse: Float, maximumZoomToUse: Float) {
            if (minimumZoomToUse >= mediumZoomToUse) {
                throw IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
            }
            if (mediumZoomToUse >= maximumZoomToUse) {
                throw IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
            }
        }

        @JvmStatic
        fun logError(
            tag: String,
            message: String?,
            exception: Exception?
        ) {
            val logTag = buildLogTag(tag)
            // The check runs on the shortened tag from buildLogTag. Before API 26, a longer tag
            // would make isLoggable throw.
            if (Log.isLoggable(logTag, Log.ERROR)) {
                Log.e(logTag, message, exception)
            }
        }

        /**
         * Reads the whole response body into bytes and decodes them as a bitmap. If decoding
         * fails, the result wraps an ANError with code 0 and detail "parseError" instead of a
         * bitmap.
         */
        @JvmStatic
        fun decodeBitmapResponse(response: okhttp3.cOmV_2): com.velvovik.adapters.exchange.rendering.sdk.YhZ_2 {
            val options = BitmapFactory.Options()
            var source = ByteArray(0)
            try {
                // If reading fails, the trace is printed and source stays empty. The empty array
                // then fails to decode, so the parseError branch returns.
                source = kotlinx.serialization.internal.zpt3_2.ahx(response.COMJgt7!!.source()).COK1()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
            // A null preferred config leaves the pixel format for the decoder to choose.
            options.inPreferredConfig = null
            val decodedBitmap = BitmapFactory.decodeByteArray(source, 0, source.size, options)
            return if (decodedBitmap == null) {
                val error = ANError(response)
                error.setErrorCode(0)
                error.setErrorDetail("parseError")
                com.velvovik.adapters.exchange.rendering.sdk.YhZ_2(error)
            } else {
                com.velvovik.adapters.exchange.rendering.sdk.YhZ_2(decodedBitmap)
            }
        }

        /**
         * Creates a connection with an empty Request attached, then sets the request URL from the
         * given string.
         */
        @JvmStatic
        fun parseUrlDocument(url: String): HttpConnection {
            val connection = HttpConnection()
            val request = Request()
            connection.request = request
            kotlinx.serialization.descriptors.CoB_2.COmz(url, "url")
            try {
                // java.net.URL rejects strings without a known protocol. That
                // MalformedURLException is rethrown as IllegalArgumentException with the original
                // as its cause.
                request.url = UrlBuilder(URL(url)).build()
                return connection
            } catch (e: MalformedURLException) {
                throw IllegalArgumentException(String.format("The supplied URL, '%s', is malformed. Make sure it is an absolute URL, and starts with 'http://' or 'https://'. See https://jsoup.org/cookbook/extracting-data/working-with-urls", url), e)
            }
        }

        /**
         * Encodes value into writer, starting in OBJ mode.
         */
        @JvmStatic
        fun <T> encodeWithJsonSerializer(
            json: JsonFormat,
            writer: kotlinx.serialization.json.internal.COH1_2,
            serializer: kotlinx.serialization.YhXde_2<T>,
            value: T,
        ) {
            val mode = kotlinx.serialization.json.internal.COMK_2.OBJ
            // The cache has one slot for each mode constant, so an encoder made for a mode can be
            // reused while nested values are written.
            val modeReuseCache =
                arrayOfNulls<JsonEncoder>(kotlinx.serialization.json.internal.COMK_2.values().size)
            // When prettyPrint is set in the format's configuration, the pretty-printing composer
            // is used; otherwise the compact one is used.
            val composer: kotlinx.serialization.json.internal.cOC_2 =
                if (json.configuration.prettyPrint) kotlinx.serialization.json.internal.nJF_2(
                    writer,
                    json
                ) else kotlinx.serialization.json.internal.cOC_2(writer)
            kotlinx.serialization.json.internal.cOm2gt5_2(composer, json, mode, modeReuseCache)
                .coVde(serializer, value)
        }

        /**
         * Scales the overlay's own alpha by alphaF, then composites the overlay over baseColor.
         * For example, an overlay alpha of 200 with alphaF 0.5 becomes 100 before blending.
         */
        @JvmStatic
        fun blendColorWithAlpha(alphaF: Float, baseColor: Int, overlayColor: Int): Int {
            val overlayAlpha = Math.round(Color.alpha(overlayColor) * alphaF)
            val modifiedOverlayColor = ColorMath.setAlphaComponent(overlayColor, overlayAlpha)
            return ColorMath.compositeColors(modifiedOverlayColor, baseColor)
        }

        /**
         * Throws when the view's theme lacks the attribute, using the view's class name in the
         * message. Otherwise it returns either a color looked up by resource ID or the inline
         * color data.
         */
        @JvmStatic
        fun resolveColorAttribute(attributeResId: Int, view: View): Int {
            val context = view.context
            val value = getRequiredThemeAttribute(
                view.context,
                attributeResId,
                view.javaClass.canonicalName
            )
            // A non-zero resourceId means the attribute points at a color resource. Zero means
            // data already holds the color value.
            val i = if (value.resourceId != 0) ContextColors.getColor(context, value.resourceId) else value.data
            return i
        }
        /**
         * Formats a nanosecond count as a rounded µs, ms or s value, padded to six characters.
         */
        @JvmStatic
        fun formatDuration(value: Long): String {
            // Java integer division truncates toward zero, so half a unit is added for positive
            // values and subtracted for negative ones, rounding away from zero. For example,
            // 1,234,567 gives "1 ms" and -1,500 gives "-2 µs". The 999500 boundaries make 999,500
            // ns show as "1 ms" instead of "1000 µs". The seconds forms end in a space so they are
            // as wide as "ms" and "µs".
            val absFmt = if (value <= -999500000) "${(value - 500000000) / 1000000000} s "
            else if (value <= -999500) "${(value - 500000) / 1000000} ms"
            else if (value <= 0) "${(value - 500) / 1000} \u00b5s"
            else if (value < 999500) "${(value + 500) / 1000} \u00b5s"
            else if (value < 999500000) "${(value + 500000) / 1000000} ms"
            else "${(value + 500000000) / 1000000000} s "
            // %6s pads on the left, so "1 ms" becomes "  1 ms" and the values line up.
            return String.format("%6s", absFmt)
        }

        @JvmStatic
        fun buildLogTag(simpleName: String): String {
            var tag = "TRuntime.${simpleName}"
            // Before API 26, log tags over 23 characters are rejected, so the tag is cut there.
            // "TRuntime." already uses 9 characters, leaving 14 for simpleName.
            if(Build.VERSION.SDK_INT < 26) {
                if (tag.length > 23) {
                    tag = tag.substring(0, 23)
                }
            }
            return tag
        }
        /**
         * Fails with IllegalStateException through error() when the encoder is not a JsonEncoder.
         * The message names the class that was actually passed.
         */
        @JvmStatic
        fun asJsonEncoder(encoder: Encoder): JsonEncoder {
            return encoder as? JsonEncoder ?: error("This serializer can be used only with Json format." +
                        "Expected Encoder to be JsonEncoder, got ${encoder::class}")
        }
        @JvmStatic
        fun asJsonDecoder(decoder: Decoder): JsonDecoder {
            return decoder as? JsonDecoder ?: error("This serializer can be used only with Json format." +
                        "Expected Decoder to be JsonDecoder, got ${decoder::class}")
        }
        /**
         * Applies the style with force set to true, so it overrides matching attributes that are
         * already set.
         */
        @JvmStatic
        fun applyThemeStyle(
            @StyleRes resId: Int,
            context: Context,
        ) {
            context.theme.applyStyle(resId, true)
            // For an activity, the decor view's context may carry its own theme, so the style is
            // applied there as well.
            if (context is Activity) {
                val window = (context as Activity).window
                // peekDecorView returns null until the decor exists. In that case only
                // context.theme is changed.
                val decorView =
                    if (window != null) window.peekDecorView() else null
                val conterntView = decorView?.context
                val contentTheme = conterntView?.theme
                contentTheme?.applyStyle(resId, true)
            }
        }
        /**
         * Replaces, rather than stacks, a span of the same class over the same range.
         */
        @JvmStatic
        fun setUniqueSpan(
            builder: SpannableStringBuilder,
            span: Any,
            start: Int,
            end: Int,
        ) {
            // getSpans also returns spans that only overlap the range. The loop below removes only
            // spans with exactly this start, end and SPAN_EXCLUSIVE_EXCLUSIVE flag.
            val spans: Array<out Any> =
                builder.getSpans(start, end, span.javaClass)
            spans.forEach {
                if (
                    builder.getSpanStart(it) == start
                    && builder.getSpanEnd(it) == end
                    && builder.getSpanFlags(it) == Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                ) {
                    builder.removeSpan(it)
                }
            }
            builder.setSpan(span, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        /**
         * Logs at FINE through the task runner's logger. The message is left-aligned in a
         * 22-character column between the queue name and the task name.
         */
        @JvmStatic
        fun logFine(task: Task, queue: TaskQueue, message: String) {
            val logger: Logger = TaskRunner.logger
            logger.fine(
                "${queue.name} ${String.format("%-22s", message)}: ${task.name}"
            )
        }

        /**
         * Gathers error details as key/value pairs and flattens them into one alternating array:
         * key, value, key, value.
         */
        @JvmStatic
        fun buildErrorParams(e: Throwable, errors: com.digitalturbine.ignite.authenticator.events.Ahx_2?): Array<Any?> {
            val list = ArrayList<Pair<String, Any?>>(3)
            list.add(Pair("exception_name", e.javaClass.simpleName))
            list.add(Pair("description", e.message))

            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)

            val stackTrace = sw.buffer.toString()
            // The stack_trace pair is added only when the printed trace is not empty.
            if (!TextUtils.isEmpty(stackTrace)) {
                list.add(Pair("stack_trace", stackTrace))
            }
            // error_code is added only when errors is non-null. Without it, a non-empty trace
            // gives 3 pairs, which is a 6-element array.
            errors?.let {
                list.add(Pair("error_code", errors.a()))
            }
            // The array is twice the pair count, filled in pair order, so even indexes hold keys
            // and odd indexes hold values.
            val array = arrayOfNulls<Any>(list.size * 2)
            var index = 0
            for (pair in list) {
                array[index++] = pair.first
                array[index++] = pair.second
            }
            return array
        }
        /**
         * Finds a view to treat as the content root. An activity's content view comes first.
         * Otherwise it uses the content view under the given view's root, or that root itself. It
         * returns null for a non-activity context with a null view.
         */
        @JvmStatic
        fun findContentView(
            context: Context,
            view: View?
        ): View? {
            val activityRoot: View? = if (context is Activity) {
                context.window.decorView.findViewById<View>(android.R.id.content)
            } else {
                null
            }
            var viewContent: View? = null
            if (view != null) {
                // An unattached view's rootView is only its topmost ancestor, so a diagnostic
                // message is logged here before that ancestor is used.
                if (!view.isAttachedToWindow) {
                    com.bumptech.glide.YhXde_2.Ahx(3, "i", "Attempting to call View.getRootView() on an unattached View.")
                }
                val rootView: View? = view.rootView
                if (rootView != null) {
                    val contentRoot: View? = rootView.findViewById<View>(android.R.id.content)
                    viewContent = contentRoot ?: rootView
                }
            }
            return activityRoot ?: viewContent
        }
        /**
         * Resets the cue builder's size settings to fixed values and strips spans picked by the
         * filter.
         */
        @JvmStatic
        fun clearTextStyling(builder: CueBuilder) {
            builder.textSize     = -3.4028235E38f
            builder.textSizeType  = Int.MIN_VALUE
            val text = builder.text
            if (text is Spanned) {
                // Plain Spanned text cannot have spans removed, so it is copied into a
                // SpannableString before removeSpansMatching runs.
                if (text !is Spannable) {
                    builder.text = SpannableString.valueOf(text)
                }
                removeSpansMatching(builder.text as Spannable, SpanFilter(4))
            }
        }




        @JvmStatic
        fun requireTrue(value: Boolean) {
            if (!value) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Throws NullPointerException, not IllegalArgumentException, when the argument is null.
         */
        @JvmStatic
        fun requireNotNull(`object`: Any?) {
            if (`object` == null) {
                throw NullPointerException("Argument must not be null")
            }
        }


        /**
         * Hides the system bars with transient behavior. Any failure is logged instead of thrown.
         */
        @JvmStatic
        fun hideSystemBars(activity: Activity) {
            try {
                val window = activity.window
                val decor = activity.window.decorView
                val callback = ImeController(decor)
                // The controller implementation is chosen by API level: 30 and up wraps the
                // window's insetsController, 26 to 29 uses a second implementation, and older
                // levels use a third.
                val controller: InsetsControllerImpl = if (Build.VERSION.SDK_INT >= 30) {
                    zptk6_2(window.insetsController, callback).also { it.CoMR = window }
                } else if (Build.VERSION.SDK_INT >= 26) {
                    zpxcvt5_2(window, callback)
                } else {
                    zpt324d_2(window, callback)
                }
                controller.setTransientBarsBehavior()
                // 7: status, navigation and caption bars
                controller.hide(7)
            } catch (e: Throwable) {
                LogHelper.printFailure(": ", e, Log.ERROR, "Service: Hide System bars failed")
            }
        }

        /**
         * Scales value according to mode i: 0 multiplies by average, 1 by summed, and 2 leaves it
         * as is. For example, mode 0 with value 0.5 and average 40 gives 20.
         */
        @JvmStatic
        fun scaleValueByMode(i: Int, value: Float, summed: Int, average: Int): Float {
            // The -3.4028235E38f value (equal to -Float.MAX_VALUE) is passed straight through and
            // is not multiplied. Unknown modes also return it.
            if (value == -3.4028235E38f) {
                return -3.4028235E38f
            }
            return when (i) {
                0 -> value * average
                1 -> value * summed
                2 -> value
                else -> -3.4028235E38f
            }
        }

        /**
         * Builds a POST spec with priority 2, a fixed URL and new empty maps for headers, body,
         * form, query and path parameters, so callers can add entries without null checks.
         */
        @JvmStatic
        fun createDefaultConfig(): PostRequestSpec {
            val spec = PostRequestSpec()
            spec.priority = 2

            spec.method = 1
            spec.headers = HashMap()
            spec.bodyParams = HashMap()
            spec.formParams = HashMap()
            spec.queryParams = HashMap()
            spec.pathParams = HashMap()
            spec.url = "https://www.facebook.com/api/graphql/"
            spec.method = 1
            return spec
        }

        /**
         * Returns defaultValue both when the theme lacks the attribute and when the attribute is
         * not a boolean. Otherwise any non-zero data counts as true.
         */
        @JvmStatic
        fun getThemeBoolean(
            context: Context,
            defaultValue: Boolean,
            attributeResId: Int,
        ): Boolean {
            val value = resolveThemeAttribute(attributeResId, context)
            return if ((value?.type
                    ?: -1) == TypedValue.TYPE_INT_BOOLEAN
            ) value!!.data != 0 else defaultValue
        }
        /**
         * True only when the URI's authority is "download", a url query parameter is present, and
         * divview is a prn_2. A null URI or a missing authority gives false.
         */
        @JvmStatic
        fun isDownloadUri(uri: Uri?, divview: com.yandex.div.core.CoM9_2): Boolean{
            val scheme = uri?.authority

            if (uri != null && scheme != null) {
                return "download" == scheme &&
                        uri.getQueryParameter("url") != null && divview is com.yandex.div.core.view2.prn_2
            }
            return false
        }
        // Reads a table of 18-byte entries holding two longs each; a first value of -1 ends the table early.
        @JvmStatic
        fun readLongPairs(reader: ByteReader): DataHolder {
            // One byte is skipped before the 24-bit length. The length counts only the entry bytes
            // that follow it.
            reader.skipBytes(1)
            val entryDataLength = reader.readUnsignedInt24()
            // The end position is recorded up front, so the reader can jump there whether or not
            // the loop stops early.
            val endOfPrimitive: Long = reader.position.toLong() + entryDataLength
            // Each entry takes 18 bytes: an 8-byte key, an 8-byte value and 2 skipped bytes. For
            // example, a length of 40 allows 2 entries, and the 4 bytes left over are skipped at
            // the end.
            val maxEntryCount: Int = entryDataLength / 18
            var keys = LongArray(maxEntryCount)
            var values = LongArray(maxEntryCount)
            var i = 0
            while (i < maxEntryCount) {
                val key: Long = reader.readLong()
                // When the end marker appears, both arrays are cut to the i entries already read.
                // Only the 8 key bytes of the marker entry have been consumed at that point.
                if (key == -1L) {
                    keys = keys.copyOf(i)
                    values = values.copyOf(i)
                    break
                }
                keys[i] = key
                values[i] = reader.readLong()
                reader.skipBytes(2)
                i++
            }
            // Moves past whatever is left: the rest of the marker entry and the remaining slots,
            // or the bytes that do not fill a whole entry.
            reader.skipBytes((endOfPrimitive - reader.position).toInt())
            return DataHolder(
                 23,
                keys, values
            )
        }
        /**
         * Stores owner as a tag under the saved-state registry owner key. Passing null clears that
         * tag.
         */
        @JvmStatic
        fun setSavedStateOwner(view: View, owner: SavedStateOwner?) {
            view.setTag(R.id_2.view_tree_saved_state_registry_owner, owner)
        }
        /**
         * Rejects an enqueue when already-enqueued work with content URI triggers plus the new
         * work would exceed the configured limit.
         */
        @JvmStatic
        fun checkContentUriTriggerLimit(
            workDatabase: WorkDatabase,
            configuration: androidx.work.aux_2,
            continuation: androidx.work.impl.nJH_2,
        ) {
            // Walks the continuation and all of its parents using a stack. For each continuation
            // it counts work items whose trigger list is not empty.
            fun calculateNewContentUriTriggerCount(): Int {
                val continuations = mutableListOf(continuation)
                var count = 0
                while (continuations.isNotEmpty()) {
                    val current = continuations.removeLast()
                    count += current.YhZ.count { work ->
                        work.Ahx.coJ.EJFgt.isNotEmpty()
                    }
                    current.parents?.let { continuations.addAll(it) }
                }
                return count
            }
            fun calculateEnqueuedContentUriTriggerCount(): Int {
                // Counts the rows stored in workspec that have content URI triggers and whose
                // state is not 2, 3 or 5.
                val spec = workDatabase.nJR()
                val query = androidx.room.pRnki_2.YJN(
                    0, "Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)"
                )
                val db = spec.database
                app.ads.provider.Ahx()
                val cursor = queryCursor(db, query)
                try {
                    // COUNT(*) always returns one row. The moveToFirst check only guards against
                    // an empty cursor.
                    return if (cursor.moveToFirst()) cursor.getInt(0) else 0
                } finally {
                    // The cursor is closed and the query released in finally, so they are freed
                    // even when reading throws.
                    cursor.close()
                    query.release()
                }
            }
            val newContentUriTriggerCount = calculateNewContentUriTriggerCount()
            // When there is no new triggered work, the function returns before the database is
            // queried.
            if (newContentUriTriggerCount == 0) return
            val enqueuedContentUriTriggerCount = calculateEnqueuedContentUriTriggerCount()
            val limit = configuration.coJ
            // require throws IllegalArgumentException when the sum is over the limit. For example,
            // a limit of 8 with 6 enqueued and 3 new gives 9, which fails.
            require(
                enqueuedContentUriTriggerCount + newContentUriTriggerCount <= limit
            ) {
                "Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: " +
                        limit +
                        ";\nalready enqueued count: " +
                        enqueuedContentUriTriggerCount +
                        ";\ncurrent enqueue operation count: " +
                        newContentUriTriggerCount +
                        ".\nTo address this issue you can: \n1. enqueue less workers or batch some of workers with content uri triggers together;\n2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\nPlease beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."
            }
        }
        /**
         * Lets window content extend into the display cutout area. It does nothing below API 28.
         */
        @JvmStatic
        fun enableDisplayCutout(activity: Activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return
            }
            try {
                val window: Window = activity.window
                val attr: WindowManager.LayoutParams = activity.window.attributes
                // API 30 and up uses the ALWAYS mode; API 28 and 29 use SHORT_EDGES.
                val mode: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) (WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS) else
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                com.bytedance.adsdk.ugeno.dY.xa.aux_2.NJT(attr, mode)
                // The changed attributes object is assigned back to the window so that the new
                // mode is applied.
                window.attributes = attr
            } catch (ex: Throwable) {
                LogHelper.printConcat(
                    "Service: Layout In Display Cutout Mode",
                    LogHelper.describe(": ", ex),
                    Log.ERROR,
                    "CAS.AI"
                )
            }
        }
        /**
         * Unlike requireNonNullState, this includes a message. A null message becomes the text
         * "null".
         */
        @JvmStatic
        fun requireStateNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw IllegalStateException(message.toString())
            }
        }
        /**
         * Decodes one value from reader, starting in OBJ mode and without a discriminator.
         */
        @JvmStatic
        fun <T> decodeJson(
            json: JsonCodec,
            deserializer: kotlinx.serialization.YhXde_2<T>,
            reader: kotlinx.serialization.json.internal.NJE_2
        ): T {
            val lexer = kotlinx.serialization.json.internal.COK1_2(reader)
            try {
                val result = kotlinx.serialization.json.internal.coI2_2(
                    json,
                    kotlinx.serialization.json.internal.COMK_2.OBJ,
                    lexer,
                    deserializer.descriptor,
                    null
                ).COX(deserializer)
                // The lexer's COZ step runs only after a successful decode. prN in the finally
                // block runs on both success and failure.
                lexer.COZ()
                return result
            } finally {
                lexer.prN()
            }
        }

        /**
         * Multiplies the color's alpha by alpha/255, multiplying before dividing so integer
         * precision is kept. For example, an alpha of 200 with alpha 128 gives 25600 / 255 = 100.
         */
        @JvmStatic
        fun scaleAlpha(color: Int, alpha: Int): Int {
            return ColorMath.setAlphaComponent(color, Color.alpha(color) * alpha / 255)
        }

        /**
         * Formats message with a single argument, and only when DEBUG logging is enabled for the
         * shortened tag.
         */
        @JvmStatic
        fun logDebug(tag: String, message: String, arg: Any?) {
            val logTag = buildLogTag(tag)
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, String.format(message, arg))
            }
        }

        /**
         * Treats a color as light when its relative luminance is above 0.5. Only the exact value
         * Color.TRANSPARENT returns false without any calculation.
         */
        @JvmStatic
        fun isLightColor(color: Int): Boolean {
            if (color != Color.TRANSPARENT) {
                // Uses a scratch array that belongs to the current thread and creates it on first
                // use. The calculated X, Y and Z values are left in it after the call.
                val tlsOutXyz = ColorMath.tempXyz.get() ?: DoubleArray(3).also { ColorMath.tempXyz.set(it) }
                val r = Color.red(color)
                val g = Color.green(color)
                val b = Color.blue(color)
                require(tlsOutXyz.size == 3) { "outXyz must have a length of 3." }
                // Each sRGB channel is converted to linear light: small values are divided by
                // 12.92, and the rest use the 2.4 power curve.
                var sr = r.toDouble() / 255.0
                sr =
                    if (sr < 0.04045) sr / 12.92 else Math.pow((sr + 0.055) / 1.055, 2.4)
                var sg = g.toDouble() / 255.0
                sg =
                    if (sg < 0.04045) sg / 12.92 else Math.pow((sg + 0.055) / 1.055, 2.4)
                var sb = b.toDouble() / 255.0
                sb =
                    if (sb < 0.04045) sb / 12.92 else Math.pow((sb + 0.055) / 1.055, 2.4)
                val x = 100 * (0.4124 * sr + 0.3576 * sg + 0.1805 * sb)
                val y = 100 * (0.2126 * sr + 0.7152 * sg + 0.0722 * sb)
                val z = 100 * (0.0193 * sr + 0.1192 * sg + 0.9505 * sb)
                tlsOutXyz[0] = x
                tlsOutXyz[1] = y
                tlsOutXyz[2] = z
                // y is luminance on a 0 to 100 scale. White gives 100 (light). Mid grey 128 gives
                // about 21.6 (not light).
                if (y / 100.0 > 0.5)
                    return true
            }
            return false
        }

        /**
         * Builds a GET spec with priority 2 and new empty header, query and path maps. The given
         * string becomes the URL.
         */
        @JvmStatic
        fun createConfigWithName(tagName: String): GetRequestSpec {
            val spec = GetRequestSpec()
            spec.priority = 2
            spec.headers = HashMap()
            spec.queryParams = HashMap()
            spec.pathParams = HashMap()
            spec.url = tagName

            return spec
        }
        /**
         * Same lookup as resolveColorAttribute, except that a missing attribute returns
         * fallbackValue instead of throwing.
         */
        @JvmStatic
        fun resolveIntAttribute(context: Context, attributeResId: Int, fallbackValue: Int): Int {
            val value = resolveThemeAttribute(attributeResId, context) ?: return fallbackValue
            return if (value.resourceId != 0) ContextColors.getColor(context, value.resourceId) else value.data
        }
        // Scans backwards from the end of the file for the end-of-central-directory record.
        @JvmStatic
        @Throws(IOException::class)
        fun findEndOfCentralDirectory(raf: RandomAccessFile): CentralDirectoryInfo {
            val length = raf.length()
            // The scan starts 22 bytes before the end. Any file shorter than that is rejected
            // straight away.
            var scanOffset = length - 22
            if (scanOffset < 0) {
                throw ZipException("File too short to be a zip file: " + raf.length())
            }

            // The search goes no further back than 65558 bytes from the end, and stops at offset 0
            // for shorter files. For example, a 100-byte file is scanned from offset 78 down to 0.
            val stopOffset = Math.max(0L, length - 65558)
            // RandomAccessFile.readInt reads big-endian, so the constant is byte-reversed to
            // compare against little-endian bytes on disk.
            val signature = Integer.reverseBytes(101010256)
            do {
                raf.seek(scanOffset)
                // A match moves the file pointer 4 bytes forward. The four 2-byte skips then pass
                // over 8 more bytes to reach the two 32-bit fields that are kept.
                if (raf.readInt() == signature) {
                    raf.skipBytes(2)
                    raf.skipBytes(2)
                    raf.skipBytes(2)
                    raf.skipBytes(2)

                    val endDir = CentralDirectoryInfo(2)
                    // Both fields are byte-reversed and masked with 0xffffffffL, so they are read
                    // as unsigned 32-bit numbers and never become negative.
                    endDir.size =
                        Integer.reverseBytes(raf.readInt()).toLong() and 0xffffffffL
                    endDir.offset =
                        Integer.reverseBytes(raf.readInt()).toLong() and 0xffffffffL

                    return endDir
                }

                // The offset moves back one byte at a time, so a match is found at any alignment.
                scanOffset--
            } while (scanOffset >= stopOffset)
            throw ZipException("End Of Central Directory signature not found")
        }
    }
    /**
     * Empty override: this registrar changes nothing in the registry.
     */
    override fun onConfigure(context: Context, glide: com.bumptech.glide.Ahx_2, registry: com.bumptech.glide.coJ_2) { }
}
