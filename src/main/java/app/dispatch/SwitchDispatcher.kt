/*
 * Routes calls from many unrelated callback, parser and factory interfaces through one class,
 * choosing behaviour by the integer kind fixed at construction. Each interface method switches on
 * kind: validators check number ranges or string shapes, bundle readers rebuild media, rating,
 * timeline, track and audio objects from Bundle entries, inset listeners pad views, and component
 * factories return objects built by Firebase registrar helpers. Because kind never changes, one
 * instance answers every interface with the branch for that same number, and any number a method
 * does not list falls to that method's else branch. Several methods ignore kind and always do the
 * same thing.
 */
package app.dispatch

import android.os.Bundle
import android.util.JsonReader
import android.view.View

import androidx.core.view.NJI_2
import androidx.core.view.zpxcvt3_2

import com.google.android.exoplayer2.COJH_2
import com.google.android.exoplayer2.COK1_2
import com.google.android.exoplayer2.COMJgt7_2
import com.google.android.exoplayer2.COMK_2
import com.google.android.exoplayer2.CkOMF_2
import com.google.android.exoplayer2.CoM9_2
import com.google.android.exoplayer2.CogmP_2
import com.google.android.exoplayer2.KPT9_2
import com.google.android.exoplayer2.YJKfr_2
import com.google.android.exoplayer2.YJMde_2
import com.google.android.exoplayer2.cOB1_2
import com.google.android.exoplayer2.cOME_2
import com.google.android.exoplayer2.cOmdN_2
import com.google.android.exoplayer2.coMY_2
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.zpt6_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.base.MoreObjects
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.fendeno.sealdownloader.DownloadMainFragment
import com.fendeno.sealdownloader.MainActivity
import com.fendeno.sealdownloader.sociali.bulkdownloader.activity.BulkDownloaderProfileActivity
import com.unity3d.services.ads.token.INativeTokenGeneratorListener
import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker
import com.unity3d.services.core.webview.bridge.Invocation
import com.unity3d.services.core.webview.bridge.SharedInstances
import com.vungle.ads.internal.util.FileUtility
import com.yandex.div2.hy
import com.yandex.div2.qk

import app.actions.ActionConsumer
import app.actions.PendingAction
import app.callbacks.TaskCallback
import app.checks.EnabledCheck
import app.codec.CodecInfo
import app.codec.ScoreProvider
import app.components.ComponentFactory
import app.components.Qualified
import app.containers.ComponentContainer
import app.data.AudioSettings
import app.divparsing.DivParsingComponent
import app.executors.UiThreadExecutor
import app.extractor.Extractor
import app.extractor.ExtractorCallback
import app.lifecycle.Releasable
import app.logs.LogRequest
import app.mediaitem.ClippingBuilder
import app.mediaitem.RequestMetadataBuilder
import app.navigation.DismissListener
import app.parsing.ListValidator
import app.parsing.ParsingEnvironment
import app.parsing.ValueValidator
import app.playback.PlaybackListener
import app.playerutil.DeviceInfo
import app.playerutil.FlagSet
import app.playerutil.FlagsEventListener
import app.playerutil.ListenerEvent
import app.providers.ValueHolder
import app.providers.ValueProvider
import app.reporting.ReportEncoding
import app.reportjson.ObjectParser
import app.reportjson.ReportJsonTransform
import app.results.TaskResult
import COMF.CookieHeaderBuilder
import app.threading.WorkerPool
import app.toggles.FlagListener
import app.tracks.TrackSet
import app.transport.Transformer
import app.util.AdHelpers
import app.util.CrashReport
import app.versions.LibraryVersion
import app.versions.UserAgentPublisher
import app.versions.VersionRegistrar

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.nio.charset.Charset
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

/**
 * kind is the only state, so a caller must pass the number that selects the branch it expects from
 * the interface it calls; an unlisted number does not fail but takes each method's else branch.
 */
class SwitchDispatcher(
    @JvmField val kind: Int
) : Releasable,
    YJMde_2,
    FlagsEventListener,
    ListenerEvent,
    ActionConsumer,
    ExtractorCallback,
    FlagListener,
    ScoreProvider,
    DismissListener,
    ValueValidator,
    ListValidator,
    ObjectParser,
    Transformer,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    TaskCallback,
    NJI_2,
    INativeTokenGeneratorListener,
    IInvocationCallbackInvoker,
    FileUtility.ObjectInputStreamProvider,
    com.yandex.div.core.NJJhy_2,
    EnabledCheck,
    ValueProvider,
    ComponentFactory {

    // The tag argument is not used.
    constructor(tag: DispatcherTag, kind: Int) : this(kind)

    companion object {
        // Reads the divParser value from the DivParsingComponent singleton, casts it to qk and
        // calls its aux with the environment and object. A null value makes the !! throw
        // NullPointerException, and a JSONException from parsing propagates to the caller.
        @JvmStatic
        @Throws(JSONException::class)
        fun parseDiv(environment: ParsingEnvironment, obj: JSONObject): hy =
            qk::class.java.cast(DivParsingComponent.INSTANCE.divParser.value)!!.aux(environment, obj)
    }

    // Only the listener's type is checked.
    override fun onEvent(eventArgs: Any?, collector: FlagSet) {
        // A null eventArgs also fails this cast, because the target type is non-nullable;
        // collector is never read or written.
        eventArgs as PlaybackListener
    }

    /**
     * Each branch casts value to the type it expects, so a value of the wrong type throws
     * ClassCastException instead of returning false. Kinds not listed, such as 1, 9, 10 or 24, use
     * the Double range check in the else branch. For example, kind 13 accepts 99L and rejects
     * 100L, and kind 6 accepts 1.0 and rejects 1.01.
     */
    override fun isValidValue(value: Any): Boolean = when (kind) {
        0 -> value as Long >= 0L
        2 -> value as Long >= 0L
        3 -> value as Long >= 0L
        4 -> value as Long >= 0L
        5 -> value as Long >= 0L
        // The .. range includes both ends, so 0.0 and 1.0 both pass, while -0.1 fails.
        6 -> value as Double in 0.0..1.0
        7 -> value as Long >= 0L
        8 -> value as Long >= 0L
        11 -> value as Long >= 0L
        12 -> value as Long >= 0L
        // until excludes the upper bound, so the valid values are 0 through 99.
        13 -> value as Long in 0L until 100L
        14 -> value as Long >= 0L
        15 -> value as Long >= 0L
        16 -> value as Long >= 0L
        17 -> value as Long >= 0L
        18 -> value as Long >= 0L
        19 -> value as Long >= 0L
        20 -> value as Double in 0.0..1.0
        21 -> value as Long >= 0L
        22 -> value as Long >= 0L
        23 -> value as Long >= 0L
        // Any string of at least one character passes, including one that contains only spaces.
        25 -> (value as String).length >= 1
        26 -> (value as String).length >= 1
        27 -> value as Long >= 0L
        // The whole string must match: a letter or underscore first, then only letters, digits or
        // underscores. For example, "a_1" and "_x" pass, but "1a", "a-b" and the empty string
        // fail.
        28 -> Pattern.matches("^[a-zA-Z_][a-zA-Z0-9_]*\$", value as String)
        else -> value as Double in 0.0..1.0
    }

    /**
     * Delegates to ReportJsonTransform.parse with the caller's reader, so any IOException raised
     * while reading propagates.
     */
    @Throws(IOException::class)
    override fun readValue(reader: JsonReader): Any? = ReportJsonTransform.parse(reader)

    /**
     * Returns true for every kind.
     */
    override fun isEnabled(): Boolean = true

    /**
     * Scores a decoder from its name alone and returns 1, 0 or -1. Only kind 27 looks at the
     * c2.android prefix and the SDK level; every other kind checks only the OMX.google prefix.
     */
    override fun compareCodecPriority(codecInfo: Any?): Int = when (kind) {
        27 -> {
            val codec = codecInfo as CodecInfo
            // startsWith is case-sensitive, so "omx.google.x" scores 0. The SDK test runs only
            // when neither prefix matched. With SDK_INT 25 the name "OMX.MTK.AUDIO.DECODER.RAW"
            // gives -1, and with SDK_INT 26 it gives 0.
            if (codec.name.startsWith("OMX.google") || codec.name.startsWith("c2.android")) 1
            else if (DeviceInfo.SDK_INT < 26 && codec.name == "OMX.MTK.AUDIO.DECODER.RAW") -1
            else 0
        }
        else -> {
            val codec = codecInfo as CodecInfo
            // In this branch a name starting with c2.android scores 0, and no name scores -1.
            if (codec.name.startsWith("OMX.google")) 1 else 0
        }
    }

    /**
     * Nothing is held, so release does nothing for any kind.
     */
    override fun release() {}

    /**
     * Every kind, listed or not, returns true exactly when the list has one or more elements, so
     * an empty list gives false.
     */
    override fun isNonEmptyList(list: MutableList<out Any?>): Boolean = when (kind) {
        1 -> list.size >= 1
        9 -> list.size >= 1
        10 -> list.size >= 1
        else -> list.size >= 1
    }

    /**
     * Kinds 10 and 16 hand the view and insets to the activities' own handlers and return their
     * result. Every other kind reads the system bar insets, overwrites all of the view's padding
     * with them (replacing any padding set earlier), and returns the same insets object it
     * received.
     */
    override fun coJ(view: View, insets: zpxcvt3_2): zpxcvt3_2 {
        // impl is read before the when, so kinds 10 and 16 read it too, even though they never use
        // it.
        val impl = insets.aux
        return when (kind) {
            10 -> MainActivity.applyWindowInsets(view, insets)
            11 -> {
                // 7 selects the system bar insets
                val bars = impl.YJN(7)
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
            12 -> {
                val bars = impl.YJN(7)
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
            13 -> {
                val bars = impl.YJN(7)
                // Kinds 13 and 17 set the bottom padding to 0. For example, bars of (0, 48, 0, 96)
                // give padding (0, 48, 0, 0), while the other padding kinds would give (0, 48, 0,
                // 96).
                view.setPadding(bars.left, bars.top, bars.right, 0)
                insets
            }
            14 -> {
                val bars = impl.YJN(7)
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
            15 -> {
                val bars = impl.YJN(7)
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
            16 -> BulkDownloaderProfileActivity.applyWindowInsets(view, insets)
            17 -> {
                val bars = impl.YJN(7)
                view.setPadding(bars.left, bars.top, bars.right, 0)
                insets
            }
            18 -> {
                val bars = impl.YJN(7)
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
            19 -> {
                val bars = impl.YJN(7)
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
            else -> {
                val bars = impl.YJN(7)
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
        }
    }

    /**
     * value is ignored for every kind.
     */
    override fun setFlag(value: Boolean) {}

    /**
     * Kind 0 returns the shared ValueHolder.DEFAULT. Every other kind builds a new WorkerPool on
     * each call, so two calls return distinct pools.
     */
    override fun get(): Any = when (kind) {
        0 -> ValueHolder.DEFAULT
        else -> WorkerPool(26)
    }

    /**
     * The task is never inspected: kind 3 always yields 403, and any other kind yields -1.
     */
    override fun then(task: Task<Any?>): Any? = when (kind) {
        3 -> 403
        else -> -1
    }

    /**
     * Only checks that obj is a TaskResult, throwing ClassCastException otherwise, then returns an
     * already-completed task whose result is null.
     */
    override fun then(obj: Any?): Task<Any?> {
        obj as TaskResult
        return Tasks.forResult<Any?>(null)
    }

    /**
     * Only the cast runs, so a null argument or one that is not an Initializable throws
     * ClassCastException.
     */
    override fun invoke(obj: Any?) {
        obj as Initializable
    }

    /**
     * Forwards the invocation to SharedInstances.aux without reading it.
     */
    override fun invokeCallback(invocation: Invocation) {
        SharedInstances.aux(invocation)
    }

    /**
     * Passes the generated token straight to InMemoryTokenStorage.aux.
     */
    override fun onReady(token: String) {
        InMemoryTokenStorage.aux(token)
    }

    /**
     * Builds the object stream through FileUtility.aux, and an IOException raised while creating
     * it propagates.
     */
    @Throws(IOException::class)
    override fun provideObjectInputStream(inputStream: InputStream): ObjectInputStream =
        FileUtility.aux(inputStream)

    /**
     * Turns a measurement into bytes according to kind. Kind 2 encodes a CrashReport as JSON text,
     * kind 5 streams a LogRequest through ReportEncoding.ENCODER, and every other kind serializes
     * a PerfMetric. The argument must match the kind's type, or the cast throws.
     */
    override fun apply(measurement: Any?): Any? = when (kind) {
        2 -> {
            val report = measurement as CrashReport
            // Naming UTF-8 explicitly keeps the bytes independent of the platform's default
            // charset.
            ReportJsonTransform.JSON_ENCODER.encode(report).toByteArray(Charset.forName("UTF-8"))
        }
        5 -> {
            val request = measurement as LogRequest
            val encoder = ReportEncoding.ENCODER
            // The in-memory stream grows as the encoder writes, and toByteArray copies out
            // everything written into it.
            val stream = ByteArrayOutputStream()
            try {
                encoder.encode(stream, request)
            } catch (e: IOException) {
            }
            stream.toByteArray()
        }
        else -> (measurement as PerfMetric).toByteArray()
    }

    /**
     * The action runs synchronously on the calling thread, and any exception it throws reaches the
     * caller.
     */
    override fun accept(obj: Any?) {
        (obj as PendingAction).run()
    }

    /**
     * Delegates to DownloadMainFragment.dismissFragment for every kind.
     */
    override fun dismissFragment() {
        DownloadMainFragment.dismissFragment()
    }

    /**
     * Rebuilds a player object from a Bundle, with kind choosing the type. Missing keys mostly
     * fall back to defaults instead of failing. The exceptions are the values checked by
     * AdHelpers.requireTrue, the unknown rating types in kind 10, and the required nested bundle
     * in kind 17. A nested bundle is parsed by the matching type's creator and cast to the
     * expected type.
     */
    override fun fromBundle(bundle: Bundle): YJKfr_2 = when (kind) {
        0 -> {
            // A missing id becomes the empty string, and each missing sub-bundle is replaced by
            // that type's shared default instance rather than null. The third constructor argument
            // is always null.
            val string = bundle.getString(cOME_2.COMK, "")
            val bundle2 = bundle.getBundle(cOME_2.comP)
            val fromBundle = if (bundle2 == null) COK1_2.cOME else COK1_2.COmz.fromBundle(bundle2) as COK1_2
            val bundle3 = bundle.getBundle(cOME_2.ComN)
            val fromBundle2 = if (bundle3 == null) COMK_2.Kpt1 else COMK_2.zpxcvt5.fromBundle(bundle3) as COMK_2
            val bundle4 = bundle.getBundle(cOME_2.cOmV)
            // The clipping sub-bundle is parsed by CoM9_2's creator but cast to cOB1_2, so that
            // creator's result must be a cOB1_2 or the cast throws.
            val fromBundle3 = if (bundle4 == null) cOB1_2.coMd else CoM9_2.COmz.fromBundle(bundle4) as cOB1_2
            val bundle5 = bundle.getBundle(cOME_2.COmz)
            val fromBundle4 = if (bundle5 == null) coMY_2.COm8 else coMY_2.COMJgt7.fromBundle(bundle5) as coMY_2
            cOME_2(string, fromBundle3, null, fromBundle, fromBundle2, fromBundle4)
        }
        1 -> {
            val clipping = ClippingBuilder()
            // Every absent key takes its value from the default instance CoM9_2.cOME, so an empty
            // bundle rebuilds those defaults.
            val defaults = CoM9_2.cOME
            val startPositionMs = bundle.getLong(CoM9_2.COMJgt7, defaults.coI2)
            // The start must be non-negative. The end passes only if it is Long.MIN_VALUE or
            // non-negative, so an end of -1 fails the check while Long.MIN_VALUE passes.
            AdHelpers.requireTrue(startPositionMs >= 0)
            clipping.startPositionMs = startPositionMs
            val endPositionMs = bundle.getLong(CoM9_2.COMK, defaults.cOm2gt5)
            AdHelpers.requireTrue(endPositionMs == Long.MIN_VALUE || endPositionMs >= 0)
            clipping.endPositionMs = endPositionMs
            clipping.relativeToLiveWindow = bundle.getBoolean(CoM9_2.comP, defaults.COm8)
            clipping.relativeToDefaultPosition = bundle.getBoolean(CoM9_2.ComN, defaults.coMY)
            clipping.startsAtKeyFrame = bundle.getBoolean(CoM9_2.cOmV, defaults.CoMR)
            cOB1_2(clipping)
        }
        // Absent entries take fixed large negative defaults instead of zero, and those defaults
        // reach the constructor unchanged.
        2 -> COK1_2(
            bundle.getLong(COK1_2.COMJgt7, -9223372036854775807L),
            bundle.getLong(COK1_2.COMK, -9223372036854775807L),
            bundle.getLong(COK1_2.comP, -9223372036854775807L),
            bundle.getFloat(COK1_2.ComN, -3.4028235E38f),
            bundle.getFloat(COK1_2.cOmV, -3.4028235E38f)
        )
        3 -> {
            // Any entry missing from the bundle leaves the matching builder field null.
            val requestMetadata = RequestMetadataBuilder()
            requestMetadata.mediaUri = bundle.getParcelable(coMY_2.coMY)
            requestMetadata.searchQuery = bundle.getString(coMY_2.CoMR)
            requestMetadata.extras = bundle.getBundle(coMY_2.cOME)
            coMY_2(requestMetadata)
        }
        4 -> {
            val metadataBuilder = COMJgt7_2()
            // Each getCharSequence returns null for an absent key, so missing text fields stay
            // null.
            metadataBuilder.aux = bundle.getCharSequence(COMK_2.Kpt2)
            metadataBuilder.Ahx = bundle.getCharSequence(COMK_2.zpth)
            metadataBuilder.ahx = bundle.getCharSequence(COMK_2.zpt3)
            metadataBuilder.YhZ = bundle.getCharSequence(COMK_2.zpt4)
            metadataBuilder.YhXde = bundle.getCharSequence(COMK_2.zptd)
            metadataBuilder.YJN = bundle.getCharSequence(COMK_2.zpt5)
            metadataBuilder.YJMde = bundle.getCharSequence(COMK_2.zpt6)
            // A present byte array is cloned, so the builder does not share the array stored in
            // the bundle; a missing one stays null.
            val byteArray = bundle.getByteArray(COMK_2.UJT7)
            val key = COMK_2.Kptsef2
            // The int is boxed only when the key exists, so an absent key gives null rather than
            // the 0 that getInt would return.
            val valueOf = if (bundle.containsKey(key)) Integer.valueOf(bundle.getInt(key)) else null
            metadataBuilder.coJ = if (byteArray != null) byteArray.clone() else null
            metadataBuilder.CoYr4 = valueOf
            metadataBuilder.cOPde = bundle.getParcelable(COMK_2.UPT7)
            metadataBuilder.NJJhy = bundle.getCharSequence(COMK_2.covm7)
            metadataBuilder.nJH = bundle.getCharSequence(COMK_2.CoEmO)
            metadataBuilder.NJI = bundle.getCharSequence(COMK_2.coym8)
            metadataBuilder.PrK = bundle.getCharSequence(COMK_2.CoBg4)
            metadataBuilder.pRnki = bundle.getCharSequence(COMK_2.Kpttfg1)
            metadataBuilder.PRn = bundle.getCharSequence(COMK_2.zpxcvth)
            metadataBuilder.PrNlo = bundle.getBundle(COMK_2.zpt324d)
            val key2 = COMK_2.zPT6
            // The nested bundle is parsed only if the key exists and getBundle returns non-null. A
            // key mapped to a value that is not a Bundle makes getBundle return null, and the
            // entry is skipped.
            if (bundle.containsKey(key2)) {
                val bundle6 = bundle.getBundle(key2)
                if (bundle6 != null) {
                    metadataBuilder.YJKfr = zpt6_2.cOm2gt5.fromBundle(bundle6) as zpt6_2
                }
            }
            val key3 = COMK_2.zKT7
            if (bundle.containsKey(key3)) {
                val bundle7 = bundle.getBundle(key3)
                if (bundle7 != null) {
                    metadataBuilder.EJFgt = zpt6_2.cOm2gt5.fromBundle(bundle7) as zpt6_2
                }
            }
            val key4 = COMK_2.Uptb
            // Each optional int or boolean is copied only when present, leaving the builder's own
            // value otherwise, because getInt would supply 0 and getBoolean false for a missing
            // key.
            if (bundle.containsKey(key4)) {
                metadataBuilder.COR = bundle.getInt(key4)
            }
            val key5 = COMK_2.Upt8
            if (bundle.containsKey(key5)) {
                metadataBuilder.coVde = bundle.getInt(key5)
            }
            val key6 = COMK_2.Upt9
            if (bundle.containsKey(key6)) {
                metadataBuilder.CoB = bundle.getInt(key6)
            }
            val key7 = COMK_2.zpxct4
            if (bundle.containsKey(key7)) {
                metadataBuilder.cOC = bundle.getBoolean(key7)
            }
            val key8 = COMK_2.KPT9
            if (bundle.containsKey(key8)) {
                metadataBuilder.COX = bundle.getBoolean(key8)
            }
            val key9 = COMK_2.co3mK
            if (bundle.containsKey(key9)) {
                metadataBuilder.COZ = bundle.getInt(key9)
            }
            val key10 = COMK_2.CogmP
            if (bundle.containsKey(key10)) {
                metadataBuilder.nJF = bundle.getInt(key10)
            }
            val key11 = COMK_2.cOmdN
            if (bundle.containsKey(key11)) {
                metadataBuilder.NJE = bundle.getInt(key11)
            }
            val key12 = COMK_2.COdmV
            if (bundle.containsKey(key12)) {
                metadataBuilder.nJR = bundle.getInt(key12)
            }
            val key13 = COMK_2.CkOMF
            if (bundle.containsKey(key13)) {
                metadataBuilder.NJT = bundle.getInt(key13)
            }
            val key14 = COMK_2.COK2H
            if (bundle.containsKey(key14)) {
                metadataBuilder.nJY = bundle.getInt(key14)
            }
            val key15 = COMK_2.COzM8
            if (bundle.containsKey(key15)) {
                metadataBuilder.NUPju = bundle.getInt(key15)
            }
            val key16 = COMK_2.cofm9
            if (bundle.containsKey(key16)) {
                metadataBuilder.prn = bundle.getInt(key16)
            }
            val key17 = COMK_2.zpxcvt3
            if (bundle.containsKey(key17)) {
                metadataBuilder.prN = bundle.getInt(key17)
            }
            COMK_2(metadataBuilder)
        }
        5 -> {
            // The stored rating-type int must be 1, and a missing one reads as -1, which fails the
            // check. A percent of exactly -1.0, including a missing one, builds COJH_2 with no
            // argument.
            AdHelpers.requireTrue(bundle.getInt(zpt6_2.coI2, -1) == 1)
            val percent = bundle.getFloat(COJH_2.coMY, -1.0f)
            if (percent == -1.0f) COJH_2() else COJH_2(percent)
        }
        10 -> {
            // Chooses the creator from the stored rating-type int and passes it the whole bundle.
            // Types 1, 2 and 3 are the values that kinds 5, 11 and 12 of this method require. A
            // missing type reads as -1 and, like any other unknown type, throws
            // IllegalArgumentException with the number appended to the message.
            val ratingType = bundle.getInt(zpt6_2.coI2, -1)
            when (ratingType) {
                0 -> com.google.android.exoplayer2.cOm6_2.COMJgt7.fromBundle(bundle) as zpt6_2
                1 -> COJH_2.CoMR.fromBundle(bundle) as zpt6_2
                2 -> com.google.android.exoplayer2.Uptb_2.COMJgt7.fromBundle(bundle) as zpt6_2
                3 -> KPT9_2.COMJgt7.fromBundle(bundle) as zpt6_2
                else -> throw IllegalArgumentException(
                    CookieHeaderBuilder.concat(
                        "Unknown RatingType: ",
                        ratingType
                    )
                )
            }
        }
        11 -> {
            // The type must be 2. A missing maximum defaults to 5, and a missing or -1.0 rating
            // builds the one-argument form. For example, no maximum and a rating of 3.5 give
            // Uptb_2(5, 3.5).
            AdHelpers.requireTrue(bundle.getInt(zpt6_2.coI2, -1) == 2)
            val maxStars = bundle.getInt(
                com.google.android.exoplayer2.Uptb_2.CoMR,
                5
            )
            val starRating = bundle.getFloat(
                com.google.android.exoplayer2.Uptb_2.cOME,
                -1.0f
            )
            if (starRating == -1.0f) com.google.android.exoplayer2.Uptb_2(maxStars) else com.google.android.exoplayer2.Uptb_2(
                maxStars,
                starRating
            )
        }
        12 -> {
            // The type must be 3. The second boolean is read only when the first is true;
            // otherwise the no-argument constructor is used and the second flag is ignored.
            AdHelpers.requireTrue(bundle.getInt(zpt6_2.coI2, -1) == 3)
            if (bundle.getBoolean(KPT9_2.CoMR, false)) KPT9_2(
                bundle.getBoolean(
                    KPT9_2.cOME,
                    false
                )
            ) else KPT9_2()
        }
        14 -> {
            // A missing window index or position defaults to 0, and a missing duration takes the
            // same large negative default as kind 2.
            val windowIndex = bundle.getInt(CogmP_2.COMK, 0)
            val durationUs = bundle.getLong(CogmP_2.comP, -9223372036854775807L)
            val positionInWindowUs = bundle.getLong(CogmP_2.ComN, 0L)
            val isPlaceholder = bundle.getBoolean(CogmP_2.cOmV, false)
            val adStateBundle = bundle.getBundle(CogmP_2.COmz)
            // Without an ad-state bundle the shared AdPlaybackState.COMJgt7 is used, so the period
            // never receives a null ad state.
            val adPlaybackState = if (adStateBundle != null) AdPlaybackState.coMd.fromBundle(adStateBundle) as AdPlaybackState
            else AdPlaybackState.COMJgt7
            // The period is created empty and filled by YJKfr, whose first two arguments are
            // always null; the period itself is returned, not the call's result.
            val period = CogmP_2()
            period.YJKfr(
                null,
                null,
                windowIndex,
                durationUs,
                positionInWindowUs,
                adPlaybackState,
                isPlaceholder
            )
            period
        }
        15 -> {
            // A missing media item bundle falls back to the shared cOME_2.COMJgt7 instance.
            val mediaItemBundle = bundle.getBundle(cOmdN_2.COJH)
            val mediaItem = if (mediaItemBundle != null) cOME_2.coMd.fromBundle(mediaItemBundle) as cOME_2
            else cOME_2.COMJgt7
            val presentationStartTimeMs = bundle.getLong(cOmdN_2.coMP, -9223372036854775807L)
            val windowStartTimeMs = bundle.getLong(cOmdN_2.comK, -9223372036854775807L)
            val elapsedRealtimeEpochOffsetMs = bundle.getLong(cOmdN_2.ComP, -9223372036854775807L)
            val isSeekable = bundle.getBoolean(
                cOmdN_2.cOm2N,
                false
            )
            val isDynamic = bundle.getBoolean(
                cOmdN_2.COmV,
                false
            )
            val liveBundle = bundle.getBundle(cOmdN_2.COMF)
            // Unlike kind 0, an absent live bundle leaves null here instead of a default instance.
            val liveConfiguration = if (liveBundle != null) COK1_2.COmz.fromBundle(liveBundle) as COK1_2 else null
            val isPlaceholder = bundle.getBoolean(
                cOmdN_2.COKH,
                false
            )
            val defaultPositionUs = bundle.getLong(cOmdN_2.com7, 0)
            val durationUs = bundle.getLong(cOmdN_2.ComO, -9223372036854775807L)
            val firstPeriodIndex = bundle.getInt(cOmdN_2.com8, 0)
            val lastPeriodIndex = bundle.getInt(cOmdN_2.COM8, 0)
            val positionInFirstPeriodUs = bundle.getLong(cOmdN_2.com9, 0)
            // isPlaceholder is not among Ahx's arguments, so it is written to the field after Ahx
            // has run.
            val window = cOmdN_2()
            window.Ahx(
                cOmdN_2.ComB,
                mediaItem,
                null,
                presentationStartTimeMs,
                windowStartTimeMs,
                elapsedRealtimeEpochOffsetMs,
                isSeekable,
                isDynamic,
                liveConfiguration,
                defaultPositionUs,
                durationUs,
                firstPeriodIndex,
                lastPeriodIndex,
                positionInFirstPeriodUs
            )
            window.COmz = isPlaceholder
            window
        }
        17 -> {
            // The track bundle is required: if it is absent, the !! throws NullPointerException.
            // Missing support levels or selection flags become zero-filled arrays sized to the
            // track count; for example, 3 tracks give [0, 0, 0] and [false, false, false]. Both
            // fallback arrays are allocated even when the bundle holds the values, because each
            // argument is evaluated before firstNonNull runs.
            val trackSet = TrackSet.CREATOR.fromBundle(bundle.getBundle(CkOMF_2.cOME)!!) as TrackSet
            val intArray = bundle.getIntArray(CkOMF_2.COMJgt7)
            val trackCount = trackSet.size
            val supportLevels = MoreObjects.firstNonNull(intArray, IntArray(trackCount))
            val selected = MoreObjects.firstNonNull(bundle.getBooleanArray(CkOMF_2.COMK), BooleanArray(trackCount))
            val adaptive = bundle.getBoolean(CkOMF_2.comP, false)
            CkOMF_2(trackSet, adaptive, supportLevels, selected)
        }
        else -> {
            // Handles kinds 6 to 9, 13 and 16, every kind above 17 and any negative kind. Each
            // field is read only if present. The defaults are 0 for content type, flags and
            // spatialization and 1 for usage and capture policy.
            val key18 = AudioSettings.FIELD_CONTENT_TYPE
            val contentType = if (bundle.containsKey(key18)) bundle.getInt(key18) else 0
            val key19 = AudioSettings.FIELD_FLAGS
            val flags = if (bundle.containsKey(key19)) bundle.getInt(key19) else 0
            val key20 = AudioSettings.FIELD_USAGE
            val usage = if (bundle.containsKey(key20)) bundle.getInt(key20) else 1
            val key21 = AudioSettings.FIELD_CAPTURE_POLICY
            val capturePolicy = if (bundle.containsKey(key21)) bundle.getInt(key21) else 1
            val key22 = AudioSettings.FIELD_SPATIALIZATION
            val spatialization = if (bundle.containsKey(key22)) bundle.getInt(key22) else 0
            AudioSettings(contentType, flags, usage, capturePolicy, spatialization)
        }
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Looks up an extractor constructor by reflection. Kind 24 calls the FLAC library's static
     * isAvailable and returns the one-int constructor only when that call returns true, otherwise
     * null. Every other kind returns the MIDI extractor's no-argument constructor without any
     * availability check. A missing class throws ClassNotFoundException, and asSubclass throws
     * ClassCastException if the class is not an Extractor.
     */
    fun provideExtractorsFactory(): Constructor<*>? = when (kind) {
        24 -> {
            // Writing true == result treats a null or non-Boolean return as false instead of
            // failing a cast.
            if (true == Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary")
                    .getMethod("isAvailable").invoke(null)
            ) {
                Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
                    .asSubclass(Extractor::class.java).getConstructor(java.lang.Integer.TYPE)
            } else null
        }
        else -> {
            Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor")
                .asSubclass(Extractor::class.java).getConstructor()
        }
    }

    /**
     * Kinds 1 to 3 read prebuilt values from ExecutorsRegistrar through get(), and kind 4 returns
     * the shared UiThreadExecutor. Kind 10 builds a UserAgentPublisher. The remaining kinds,
     * including every unlisted one, call a registrar helper with the container.
     */
    override fun createComponent(componentContainer: ComponentContainer): Any? = when (kind) {
        0 -> AbtRegistrar.aux(componentContainer)
        1 -> ExecutorsRegistrar.aux.get()
        2 -> ExecutorsRegistrar.ahx.get()
        3 -> ExecutorsRegistrar.Ahx.get()
        4 -> UiThreadExecutor.INSTANCE
        5 -> TransportRegistrar.Ahx(componentContainer)
        6 -> TransportRegistrar.ahx(componentContainer)
        7 -> TransportRegistrar.aux(componentContainer)
        8 -> FirebaseInstallationsRegistrar.aux(componentContainer)
        9 -> FirebasePerfRegistrar.aux(componentContainer)
        10 -> {
            // Collects every LibraryVersion registered without a qualifier into a set.
            val versions = componentContainer.setOf(Qualified.unqualified(LibraryVersion::class.java))
            // The unlocked read skips locking once the instance exists. The second read inside the
            // lock stops two threads that both saw null from each creating and storing a
            // VersionRegistrar.
            var registrar = VersionRegistrar.instance
            if (registrar == null) {
                synchronized(VersionRegistrar::class.java) {
                    registrar = VersionRegistrar.instance
                    if (registrar == null) {
                        registrar = VersionRegistrar(0)
                        VersionRegistrar.instance = registrar
                    }
                }
            }
            // Every UserAgentPublisher built here shares the same registrar instance.
            UserAgentPublisher(versions, registrar)
        }
        11 -> FirebaseSessionsRegistrar.YhZ(componentContainer)
        12 -> FirebaseSessionsRegistrar.aux(componentContainer)
        13 -> FirebaseSessionsRegistrar.YhXde(componentContainer)
        14 -> FirebaseSessionsRegistrar.Ahx(componentContainer)
        15 -> FirebaseSessionsRegistrar.ahx(componentContainer)
        else -> FirebaseSessionsRegistrar.YJN(componentContainer)
    }
}
