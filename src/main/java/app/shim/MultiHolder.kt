/*
 * Holds two untyped references, primary and secondary, whose meaning is fixed by the constructor
 * used, with kind recording which constructor set them. Each method casts those fields to the
 * types its matching constructor stored, so a method called on an instance built for another role
 * fails at its first cast. The roles include a bucketed linked map (head sentinel plus key map), a
 * hashed cache-key builder, insets handling for a pager or padded view, a PAT section reader and a
 * timestamp-based seeker over a byte window. They also cover media event forwarding to a handler,
 * analytics and crash-report callbacks, and emoji-aware text input helpers. No role shares state
 * with another; each instance serves only one.
 */
package app.shim

import analytics.EventDetails
import analyticsbridge.AnalyticsEventReceiver

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.util.Log
import android.util.Pair
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText

import androidx.core.view.NJI_2
import androidx.core.view.cOmF_2
import androidx.core.view.covm7_2
import androidx.core.view.zpxcvt3_2
import androidx.media3.exoplayer.COJH_2
import androidx.media3.exoplayer.Kpt1_2
import androidx.viewpager.widget.ViewPager

import bitmapdecode.DecodeCallbacks
import bitmapdecode.MarkableBufferedStream

import bitmappool.BitmapStore
import bitmappool.BucketEntry
import bitmappool.BytePool
import bitmappool.PoolableKey

import cacheutil.BoundedCache
import cacheutil.ExceptionCapturingStream
import cacheutil.HexChars

import com.applovin.impl.COmz_2
import com.google.android.exoplayer2.COM3_2
import com.google.android.exoplayer2.COMH_2
import com.google.android.exoplayer2.ComB_2
import com.google.android.exoplayer2.zpt5_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.ImmutableList

import components.ComponentHook
import components.ComponentHost

import crashreport.CrashReportController

import digest.DigestHolder

import drmevents.DrmEventListener

import emojiedit.EmojiEditHelper
import emojiimpl.EmojiHelperImpl

import extractor.ExtractorSink

import flags.FlagCollection

import graphicsutil.InsetValues

import identity.IdSource

import imageheader.CacheKey
import imageheader.HeaderParser
import imageheader.HeaderReader

import insets.PaddingInsetsListener
import insetsutil.InsetsBuilder

import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

import loading.LoadCallback

import markers.VariantTag

import mediaload.LoadData

import mediaparse.BitParser
import mediaparse.ByteParser
import mediaparse.TimeOffset

import mediasource.LoadInfo
import mediasource.MediaEventListener
import mediasource.MediaPeriodKey

import pesutil.ByteScan

import playerutil.ByteArrayReader
import playerutil.MainHandlerProxy
import playerutil.SharedBytes
import playerutil.TimestampConverter

import poolutil.PoolFactory

import pools.ObjectPool

import runnables.DeferredTask

import seeking.InputSource
import seeking.SeekResult
import seeking.TimestampSearcher

import settings.SettingsData

import store.KeyedStore

import styles.StyleableArrays

import support.Utils

import transport.ProgramMapReader
import transport.ScrReader
import transport.SectionAssembler
import transport.SectionConsumer
import transport.TrackIdSource
import transport.TransportExtractor

/** Shared holder whose behaviour is selected by [kind]. */
class MultiHolder : ComponentHook, SectionConsumer, NJI_2, HeaderReader, DecodeCallbacks, LoadCallback,
    com.velvovik.adapters.exchange.rendering.mraid.methods.network.Ahx_2,
    IdSource, MediaEventListener, DrmEventListener, TimestampSearcher, SuccessContinuation<Any?, Any?> {
    /**
     * Set by every constructor. Only coJ and toString branch on it; every other method depends
     * only on what the constructor put in primary and secondary.
     */
    @JvmField
    var kind: Int = 0
    /**
     * Untyped slot. Its type depends on the constructor: for example a BucketEntry head, a
     * BoundedCache, a BitParser, a Rect or an EditText. Methods cast it without checking, so a
     * mismatch throws ClassCastException.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second untyped slot. It is often the collaborator that methods delegate to, such as the key
     * map, the ObjectPool, the TransportExtractor or the ByteArrayReader.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Generic form: stores all three values as given. Callers must pass the pair that the methods
     * they will call expect.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 19: primary is the manager id that getManagerId returns as a String.
     */
    constructor(managerId: String) {
        this.kind = 19
        this.primary = managerId
        this.secondary = androidx.sqlite.db.framework.YhXde_2(24, 0)
    }

    /**
     * Kind 0: primary is the database that getDependentWorkIds queries, and secondary is an
     * adapter that receives this holder and the database.
     */
    constructor(database: androidx.room.NUPju_2) {
        this.kind = 0
        this.primary = database
        this.secondary = InsertionAdapter(this, database, 0)
    }

    /**
     * Kind 1: primary is the EditText read by applyAttributes, and secondary is the helper used by
     * the wrap methods and by applyAttributes.
     */
    constructor(editText: EditText) {
        this.kind = 1
        this.primary = editText
        this.secondary = EmojiEditHelper(editText)
    }

    /**
     * The tag argument is never read; only i selects the layout.
     */
    constructor(i: Int, tag: VariantTag?) {
        this.kind = i
        when (i) {
            13 -> {
                this.primary = BoundedCache(1000L)
                this.secondary = PoolFactory.create(10, androidx.sqlite.db.framework.YhXde_2(this, 11))
            }

            16 -> {
                this.primary = AtomicReference<Any?>()
                this.secondary = KeyedStore()
            }

            // Kinds 20 and 21 leave both slots null.
            20, 21 -> {
            }

            22 -> {
                this.primary = ""
                this.secondary = ArrayList<Any?>()
            }

            26 -> {
                this.primary = Rect()
                this.secondary = Rect()
            }

            else -> {
                // Every other i, including 12, gets a head sentinel and an empty key map.
                // appendToBucket, removeLast, removeLeastRecent and the kind-12 toString rely on
                // this pair.
                this.primary = BucketEntry(null)
                this.secondary = HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Only kind is set; token is ignored and both slots stay null.
     */
    constructor(kind: Int, token: ShimToken?) {
        this.kind = kind
    }

    constructor(converter: TimestampConverter) {
        this.kind = 25
        this.primary = converter
        this.secondary = ByteArrayReader()
    }

    /**
     * Delegates to the converter constructor; i is ignored.
     */
    constructor(converter: TimestampConverter, i: Int) : this(converter)

    /**
     * Kind 24: primary is the set that failAll copies and clears, and secondary starts null.
     */
    constructor() {
        this.kind = 24
        this.primary = HashSet<Any?>()
    }

    /**
     * Kind 6 builds a SparseArray of details in the order flagAt returns flags. For example, flags
     * 5 then 9 give entries 5→details[5] and 9→details[9].
     */
    constructor(flagCollection: FlagCollection, details: SparseArray<*>) {
        this.kind = 6
        this.primary = flagCollection
        val flags = flagCollection.flags
        val ordered = SparseArray<Any?>(flags.size())
        for (i in 0..<flags.size()) {
            val flag = flagCollection.flagAt(i)
            // The cast to a non-null type throws if details has no entry for this flag.
            val detail = details.get(flag) as EventDetails
            ordered.append(flag, detail)
        }
        this.secondary = ordered
    }

    /**
     * Kind 2 builds parallel arrays sized by the first list. The second list must have at least
     * that many elements, and a non-Int or non-Float element throws at its cast.
     */
    constructor(arrayList: ArrayList<*>, arrayList2: ArrayList<*>) {
        this.kind = 2
        val size: Int = arrayList.size
        this.primary = IntArray(size)
        this.secondary = FloatArray(size)
        for (i in 0..<size) {
            (this.primary as IntArray)[i] = arrayList[i] as Int
            (this.secondary as FloatArray)[i] = arrayList2[i] as Float
        }
    }

    /**
     * Two stops at positions 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) {
        this.kind = 2
        this.primary = intArrayOf(startColor, endColor)
        this.secondary = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three stops, with the center one at position 0.5.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        this.kind = 2
        this.primary = intArrayOf(startColor, centerColor, endColor)
        this.secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Kind 7: only secondary is set.
     */
    constructor(host: ComponentHost) {
        this.kind = 7
        this.secondary = host
    }

    /**
     * Delegates to the host constructor; i is ignored.
     */
    constructor(host: ComponentHost, i: Int) : this(host)

    /**
     * The list is copied, so later changes to the caller's list are not seen here. The values
     * array is stored as is.
     */
    constructor(list: ImmutableList<*>, values: IntArray?) {
        this.kind = 4
        this.primary = ImmutableList.copyOf(list)
        this.secondary = values
    }

    /**
     * Kind 9: primary is a scratch Rect that coJ overwrites on each call, so concurrent insets
     * passes on one instance would share it.
     */
    constructor(viewPager: ViewPager) {
        this.kind = 9
        this.secondary = viewPager
        this.primary = Rect()
    }

    /**
     * Kind 8: primary wraps a 4-byte buffer that parsePatPackets refills for each program entry.
     */
    constructor(extractor: TransportExtractor) {
        this.kind = 8
        this.secondary = extractor
        this.primary = BitParser(ByteArray(4), 0)
    }

    constructor(context: Context) {
        this.kind = 18
        this.primary = PreferenceManager.getDefaultSharedPreferences(context)
        this.secondary = context.getFilesDir()
    }

    /**
     * Same three values as the first constructor, but with kind last and the references swapped in
     * argument order.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Logs the event and then forwards the name and params to one of two receivers. A bundle
     * without "name" is dropped after logging.
     */
    fun onAnalyticsEvent(id: Int, extras: Bundle) {
        val format: String = String.format(
            Locale.US,
            "Analytics listener received message. ID: %d, Extras: %s",
            id,
            extras
        )
        // 2 is Log.VERBOSE, so the message is only emitted when verbose logging is enabled for
        // that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", format, null)
        }
        val string = extras.getString("name")
        if (string != null) {
            var bundle = extras.getBundle("params")
            // A missing params bundle becomes an empty one, so the "_o" check and the receiver
            // still get a non-null Bundle.
            if (bundle == null) {
                bundle = Bundle()
            }
            // Params whose "_o" equals "clx" go to primary; all others, including a missing "_o",
            // go to secondary. A null receiver silently drops the event.
            val receiver: AnalyticsEventReceiver? = if ("clx" == bundle.getString("_o")) {
                this.primary as AnalyticsEventReceiver?
            } else {
                this.secondary as AnalyticsEventReceiver?
            }
            receiver?.onEvent(string, bundle)
        }
    }

    /**
     * If the content-type check passes, the url goes straight to playVideo. Otherwise, a task
     * built from the method object, url, context and primary is posted to the main thread.
     */
    override fun a(url: String?, contentType: String?) {
        if (com.velvovik.adapters.exchange.rendering.utils.helpers.YhZ_2.CoYr4(contentType)) {
            (this.secondary as com.velvovik.adapters.exchange.rendering.mraid.methods.YJKfr_2).Ahx.playVideo(url)
        } else {
            val method = this.secondary as com.velvovik.adapters.exchange.rendering.mraid.methods.YJKfr_2
            val fragmentRef = this.primary as androidx.fragment.app.YJN_2?
            val context = method.YhZ
            // A null context only logs "Context is null" and posts nothing.
            if (context == null) {
                com.bumptech.glide.YhXde_2.YJKfr("g", "Context is null")
            } else {
                // The DeferredTask runs later on the main looper, not during this call.
                Handler(Looper.getMainLooper()).post(
                    DeferredTask(
                        method,
                        url,
                        context,
                        fragmentRef,
                        15
                    )
                )
            }
        }
    }

    /**
     * Resets the reader to the full length of the shared initial bytes, so the next reads start at
     * offset 0 of that array.
     */
    override fun appendPadding() {
        val reader = this.secondary as ByteArrayReader
        val bytes = SharedBytes.INITIAL
        reader.reset(bytes, bytes.size)
    }

    /**
     * Reads one boolean from the TEXT_ATTRS styleable and pushes it to the emoji helper as its
     * enabled state.
     */
    fun applyAttributes(attributeSet: AttributeSet?, defStyleAttr: Int) {
        val obtainStyledAttributes =
            (this.primary as EditText).context.obtainStyledAttributes(
                attributeSet,
                StyleableArrays.TEXT_ATTRS,
                defStyleAttr,
                0
            )
        val enabled = try {
            // Index 14 defaults to true both when the attribute is absent and when getBoolean has
            // no value.
            if (obtainStyledAttributes.hasValue(14)) obtainStyledAttributes.getBoolean(14, true) else true
        } finally {
            // Recycling in finally returns the TypedArray even if reading throws, before the
            // helper is touched.
            obtainStyledAttributes.recycle()
        }
        ((this.secondary as EmojiEditHelper).impl as EmojiHelperImpl).setEnabled(enabled)
    }

    /**
     * Holds the stream's own monitor while changing markLimit, so the update does not interleave
     * with other synchronized access on that stream.
     */
    override fun resetCounter() {
        val stream = this.primary as MarkableBufferedStream
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    /**
     * Appends value to the bucket for key, creating the bucket at the tail of the list (just
     * before the head sentinel) when the key is new.
     */
    fun appendToBucket(key: PoolableKey, value: Any?) {
        var entry = (this.secondary as MutableMap<Any?, Any?>)[key] as BucketEntry?
        if (entry == null) {
            // The entry first links to itself, then is spliced between head.prev and head. For
            // example, with head ⇄ A, inserting B gives head ⇄ A ⇄ B ⇄ head.
            entry = BucketEntry(key)
            entry.next = entry
            entry.prev = entry
            val head = this.primary as BucketEntry
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            (this.secondary as MutableMap<Any?, Any?>)[key] = entry
        } else {
            // The map already holds an equal key, so the passed instance is not stored and offer()
            // is called on it instead.
            key.offer()
        }
        if (entry.values == null) {
            entry.values = ArrayList()
        }
        entry.values.add(value)
    }

    /**
     * After this call, methods that cast either slot to a non-null type will throw.
     */
    fun clearReferences() {
        this.primary = null
        this.secondary = null
    }

    /**
     * If the stream recorded an exception, any decoded bitmap is handed to the store before the
     * exception is rethrown. With no recorded exception, this does nothing.
     */
    override fun deliverResult(bitmap: Bitmap?, store: BitmapStore) {
        val exception = (this.secondary as ExceptionCapturingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                store.put(bitmap)
            }
            throw exception
        }
    }

    /**
     * Clears secondary, empties the session set, then notifies every session that was in it. Code
     * 1 is passed when thrownByDrm is true and 3 otherwise.
     */
    fun failAll(exc: Exception?, thrownByDrm: Boolean) {
        this.secondary = null
        // Iterating a copy means the clear on the next line, and any changes sessions make to the
        // set during the callback, cannot disturb the loop.
        val copyOf = ImmutableList.copyOf(this.primary as Set<*>)
        (this.primary as MutableSet<*>).clear()
        val it = copyOf.iterator()
        while (it.hasNext()) {
            val session = it.next() as com.google.android.exoplayer2.drm.aux_2
            session.YhXde(if (thrownByDrm) 1 else 3, exc)
        }
    }

    /**
     * Returns the work_spec_id of every row whose prerequisite_id equals str. No match yields an
     * empty list.
     */
    fun getDependentWorkIds(str: String?): ArrayList<String> {
        val rnki = androidx.room.pRnki_2.YJN(
            1,
            "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?"
        )
        rnki.cOm6(1, str)
        (this.primary as androidx.room.NUPju_2).Ahx()
        val query: Cursor = Utils.runQuery(this.primary as androidx.room.NUPju_2, rnki)
        val arrayList: ArrayList<String>
        try {
            arrayList = ArrayList(query.count)
            while (query.moveToNext()) {
                arrayList.add(query.getString(0))
            }
        } finally {
            query.close()
            rnki.release()
        }
        return arrayList
    }

    override fun getManagerId(): String = this.primary as String

    /**
     * Reads bit i of the flag collection, not a position in the details array.
     */
    fun hasBit(i: Int): Boolean {
        return (this.primary as FlagCollection).flags.get(i)
    }

    /**
     * NumberKeyListener instances are returned untouched. Any other listener, including null, is
     * passed to the emoji helper.
     */
    fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        return if (listener !is NumberKeyListener) {
            ((this.secondary as EmojiEditHelper).impl as EmojiHelperImpl).getKeyListener(listener)
        } else {
            listener
        }
    }

    /**
     * A null connection yields null without calling the helper.
     */
    fun wrapInputConnection(connection: InputConnection?, info: EditorInfo?): InputConnection? {
        val helper = this.secondary as EmojiEditHelper
        val wrapped: InputConnection?
        if (connection == null) {
            wrapped = null
        } else {
            wrapped = (helper.impl as EmojiHelperImpl).onCreateInputConnection(connection, info)
        }
        return wrapped
    }

    /**
     * Returns a hex string of the key's digest, memoised in the bounded cache. The cache lock is
     * held only for the get and the put, not while hashing.
     */
    fun getSafeKey(key: CacheKey): String {
        var safeKey: String?
        synchronized(this.primary as BoundedCache) {
            safeKey = (this.primary as BoundedCache).get(key) as String?
        }
        // On a miss, a digest holder is borrowed from the pool and is always released in finally,
        // even if updateDigest or digest throws.
        if (safeKey == null) {
            val pooled = (this.secondary as ObjectPool).acquire()
            Utils.checkNotNull(pooled)
            val holder = pooled as DigestHolder
            try {
                key.updateDigest(holder.digest)
                val bytes = holder.digest.digest()
                val chars = HexChars.BUFFER
                // HexChars.BUFFER is shared by all callers, so it is locked while it is filled and
                // copied into the String.
                synchronized(chars) {
                    for (index in bytes.indices) {
                        val b = bytes[index].toInt()
                        val offset = index * 2
                        val digits = HexChars.DIGITS
                        // Each byte gives two characters, high nibble first. For example, byte
                        // 0xA7 gives (167 ushr 4) = 10 and (167 and 15) = 7, so DIGITS[10] then
                        // DIGITS[7] at offsets 2i and 2i+1.
                        chars[offset] = digits[(b and 0xff) ushr 4]
                        chars[offset + 1] = digits[b and 0xf]
                    }
                    safeKey = String(chars)
                }
            } finally {
                (this.secondary as ObjectPool).release(holder)
            }
        }
        // The key is stored even when it came from the cache, so the entry is written on every
        // call.
        synchronized(this.primary as BoundedCache) {
            (this.primary as BoundedCache).put(key, safeKey)
            return safeKey as String
        }
    }

    /**
     * Only passes 3, tag "g" and the text "Expand failed" to the helper; no state changes.
     */
    fun a() {
        com.bumptech.glide.YhXde_2.Ahx(
            3,
            "g",
            "Expand failed"
        )
    }

    /**
     * Kind 9 dispatches insets to the pager and its children. Every other kind forwards a copy of
     * the stored padding to the stored listener.
     */
    override fun coJ(view: View, insets: zpxcvt3_2): zpxcvt3_2 {
        when (this.kind) {
            9 -> {
                var applied = cOmF_2.CoYr4(view, insets)
                // When the check on the applied result is false, each side becomes the smallest
                // value reported by the pager or any child. For example, pager left 24 with
                // children left 0 and 24 gives 0.
                if (!applied.aux.COR()) {
                    val rect = this.primary as Rect
                    rect.left = applied.Ahx()
                    rect.top = applied.YhZ()
                    rect.right = applied.ahx()
                    rect.bottom = applied.aux()
                    val childCount: Int = (this.secondary as ViewPager).childCount
                    for (i in 0..<childCount) {
                        // Each child receives the same applied insets, not the values reduced by
                        // earlier children.
                        val childInsets = cOmF_2.ahx((this.secondary as ViewPager).getChildAt(i), applied)
                        rect.left = Math.min(childInsets.Ahx(), rect.left)
                        rect.top = Math.min(childInsets.YhZ(), rect.top)
                        rect.right = Math.min(childInsets.ahx(), rect.right)
                        rect.bottom = Math.min(childInsets.aux(), rect.bottom)
                    }
                    val left = rect.left
                    val top = rect.top
                    val right = rect.right
                    val bottom = rect.bottom
                    // The minimum sides replace the corresponding values in a rebuilt copy of the
                    // applied insets.
                    val builder = InsetsBuilder(applied)
                    val values = InsetValues.of(left, top, right, bottom)
                    (builder.impl as covm7_2).YJMde(values)
                    applied = builder.build()
                }
                return applied
            }

            else -> {
                val listener = this.primary as PaddingInsetsListener
                val padding =
                    this.secondary as com.velvovik.adapters.exchange.rendering.utils.helpers.Ahx_2
                // A fresh copy is passed so the listener cannot change the padding stored in
                // secondary.
                val paddingCopy = com.velvovik.adapters.exchange.rendering.utils.helpers.Ahx_2()
                paddingCopy.aux = padding.aux
                paddingCopy.Ahx = padding.Ahx
                paddingCopy.ahx = padding.ahx
                paddingCopy.YhZ = padding.YhZ
                return listener.onApplyInsets(view, insets, paddingCopy)
            }
        }
    }

    /**
     * Like every media callback below, this maps the window and period through resolveWindowPair
     * and posts a runnable to the handler held by secondary. If the period is unknown, the event
     * is dropped. Mode 0 is passed.
     */
    override fun onBeforeLoad(windowIndex: Int, periodKey: MediaPeriodKey?, loadInfo: LoadInfo, loadData: LoadData) {
        val pair: Pair<Int, MediaPeriodKey?>? = resolveWindowPair(windowIndex, periodKey)
        if (pair != null) {
            val handler = (this.secondary as Kpt1_2).CoYr4 as MainHandlerProxy
            handler.post(
                COM3_2(
                    this,
                    pair,
                    loadInfo,
                    loadData,
                    0
                )
            )
        }
    }

    /**
     * Posts a runnable of mode 9 carrying the exception.
     */
    override fun onDownstreamError(windowIndex: Int, periodKey: MediaPeriodKey?, exc: Exception?) {
        val pair: Pair<Int, MediaPeriodKey?>? = resolveWindowPair(windowIndex, periodKey)
        if (pair != null) {
            val handler = (this.secondary as Kpt1_2).CoYr4 as MainHandlerProxy
            handler.post(
                COmz_2(
                    this,
                    9,
                    pair,
                    exc
                )
            )
        }
    }

    /**
     * Posts a runnable of mode 0 with no load data.
     */
    override fun onLoadCanceled(windowIndex: Int, periodKey: MediaPeriodKey?) {
        val pair: Pair<Int, MediaPeriodKey?>? = resolveWindowPair(windowIndex, periodKey)
        if (pair != null) {
            val handler = (this.secondary as Kpt1_2).CoYr4 as MainHandlerProxy
            handler.post(
                COMH_2(
                    this,
                    pair,
                    0
                )
            )
        }
    }

    /**
     * Same runnable type as onBeforeLoad and onLoadStarted, with mode 2.
     */
    override fun onLoadCompleted(windowIndex: Int, periodKey: MediaPeriodKey?, loadInfo: LoadInfo, loadData: LoadData) {
        val pair: Pair<Int, MediaPeriodKey?>? = resolveWindowPair(windowIndex, periodKey)
        if (pair != null) {
            val handler = (this.secondary as Kpt1_2).CoYr4 as MainHandlerProxy
            handler.post(
                COM3_2(
                    this,
                    pair,
                    loadInfo,
                    loadData,
                    2
                )
            )
        }
    }

    /**
     * Posts a runnable of mode 8 carrying only the load data.
     */
    override fun onLoadData(windowIndex: Int, periodKey: MediaPeriodKey?, loadData: LoadData) {
        val pair: Pair<Int, MediaPeriodKey?>? = resolveWindowPair(windowIndex, periodKey)
        if (pair != null) {
            val handler = (this.secondary as Kpt1_2).CoYr4 as MainHandlerProxy
            handler.post(
                COmz_2(
                    this,
                    8,
                    pair,
                    loadData
                )
            )
        }
    }

    /**
     * Forwards the exception and wasCanceled unchanged in a runnable of mode 1.
     */
    override fun onLoadError(
        windowIndex: Int,
        periodKey: MediaPeriodKey?,
        loadInfo: LoadInfo,
        loadData: LoadData,
        iOException: IOException?,
        wasCanceled: Boolean
    ) {
        val pair: Pair<Int, MediaPeriodKey?>? = resolveWindowPair(windowIndex, periodKey)
        if (pair != null) {
            val handler = (this.secondary as Kpt1_2).CoYr4 as MainHandlerProxy
            handler.post(
                COJH_2(
                    this,
                    pair,
                    loadInfo,
                    loadData,
                    iOException,
                    wasCanceled,
                    1
                )
            )
        }
    }

    /**
     * Mode 1 of the runnable shared with onBeforeLoad.
     */
    override fun onLoadStarted(windowIndex: Int, periodKey: MediaPeriodKey?, loadInfo: LoadInfo, loadData: LoadData) {
        val pair: Pair<Int, MediaPeriodKey?>? = resolveWindowPair(windowIndex, periodKey)
        if (pair != null) {
            val handler = (this.secondary as Kpt1_2).CoYr4 as MainHandlerProxy
            handler.post(
                COM3_2(
                    this,
                    pair,
                    loadInfo,
                    loadData,
                    1
                )
            )
        }
    }

    /**
     * Mode 2 of the runnable shared with onLoadCanceled.
     */
    override fun onMediaClosed(windowIndex: Int, periodKey: MediaPeriodKey?) {
        val pair: Pair<Int, MediaPeriodKey?>? = resolveWindowPair(windowIndex, periodKey)
        if (pair != null) {
            val handler = (this.secondary as Kpt1_2).CoYr4 as MainHandlerProxy
            handler.post(COMH_2(this, pair, 2))
        }
    }

    /**
     * The state value is passed straight through to the runnable.
     */
    override fun onMediaEvent(windowIndex: Int, periodKey: MediaPeriodKey?, state: Int) {
        val pair: Pair<Int, MediaPeriodKey?>? = resolveWindowPair(windowIndex, periodKey)
        if (pair != null) {
            val handler = (this.secondary as Kpt1_2).CoYr4 as MainHandlerProxy
            handler.post(androidx.activity.COX_2(this, pair, state, 9))
        }
    }

    /**
     * Required by the section consumer interface; this consumer keeps no per-setup state.
     */
    override fun onSetup(
        timeOffset: TimeOffset,
        output: ExtractorSink,
        idSource: TrackIdSource
    ) {
        // No setup needed.
    }

    /**
     * Mode 3 of the shared runnable.
     */
    override fun onUpstreamDiscarded(windowIndex: Int, periodKey: MediaPeriodKey?) {
        val pair: Pair<Int, MediaPeriodKey?>? = resolveWindowPair(windowIndex, periodKey)
        if (pair != null) {
            val handler = (this.secondary as Kpt1_2).CoYr4 as MainHandlerProxy
            handler.post(COMH_2(this, pair, 3))
        }
    }

    /**
     * Mode 1 of the shared runnable.
     */
    override fun onUpstreamReady(windowIndex: Int, periodKey: MediaPeriodKey?) {
        val pair: Pair<Int, MediaPeriodKey?>? = resolveWindowPair(windowIndex, periodKey)
        if (pair != null) {
            val handler = (this.secondary as Kpt1_2).CoYr4 as MainHandlerProxy
            handler.post(COMH_2(this, pair, 1))
        }
    }

    /**
     * Reads one section and registers a section reader for each new program PID on the extractor.
     * Sections whose first byte is non-zero, or whose next byte has the top bit clear, are
     * ignored.
     */
    override fun parsePatPackets(sectionData: ByteParser) {
        if (sectionData.readUnsignedByte() != 0) {
            return
        }
        if ((sectionData.readUnsignedByte() and 0x80) == 0) {
            return
        }
        // After the two checked bytes and six skipped ones, the remainder is read as 4-byte
        // entries. Twelve bytes left gives 3 entries, and a partial trailing entry is ignored.
        sectionData.skipBytes(6)
        val programCount: Int = sectionData.bytesLeft() / 4
        for (index in 0..<programCount) {
            val bits: BitParser = this.primary as BitParser
            sectionData.readBytes(bits.data, 0, 4)
            bits.setPosition(0)
            // Each entry is a 16-bit program number, 3 skipped bits and a 13-bit PID.
            val programNumber: Int = (this.primary as BitParser).readBits(16)
            (this.primary as BitParser).skipBits(3)
            // Program number 0 skips its 13-bit field and registers nothing.
            if (programNumber == 0) {
                (this.primary as BitParser).skipBits(13)
            } else {
                val pid: Int = (this.primary as BitParser).readBits(13)
                // A PID that already has a reader is neither replaced nor counted again, so
                // pendingPmtCount rises once per new PID.
                if ((this.secondary as TransportExtractor).payloadReaders.get(pid) == null) {
                    val extractor: TransportExtractor = this.secondary as TransportExtractor
                    extractor.payloadReaders.put(
                        pid,
                        SectionAssembler(
                            ProgramMapReader(
                                extractor,
                                pid
                            )
                        )
                    )
                    (this.secondary as TransportExtractor).pendingPmtCount++
                }
            }
        }
        // The reader at key 0 is removed only after a fully processed section; the early returns
        // leave it in place.
        val extractor: TransportExtractor = this.secondary as TransportExtractor
        extractor.payloadReaders.remove(0)
    }

    /**
     * Resetting in finally rewinds the stream to its mark whether or not readOrientation succeeds,
     * so the next parser starts from the same bytes.
     */
    @Throws(IOException::class)
    override fun readFromStream(parser: HeaderParser): Int {
        try {
            return parser.readOrientation(this.primary as InputStream, this.secondary as BytePool?)
        } finally {
            (this.primary as InputStream).reset()
        }
    }

    /**
     * Walks buckets from the tail (head.prev) toward the head and pops the last value of the first
     * bucket that has one. Empty buckets found on the way are unlinked, removed from the map and
     * their keys offered. Returns null once the head is reached.
     */
    fun removeLast(): Any? {
        var entry = (this.primary as BucketEntry).prev
        while (true) {
            // Reaching the head sentinel means every bucket was empty or has been removed.
            val reachedHead = entry.equals(this.primary as BucketEntry)
            var removed: Any? = null
            if (reachedHead) {
                return null
            }
            val values = entry.values
            var size = if (values != null) values.size else 0
            if (size > 0) {
                size--
                removed = entry.values.removeAt(size)
            }
            if (removed != null) {
                return removed
            }
            val previous = entry.prev
            previous.next = entry.next
            entry.next.prev = previous
            val key = entry.key
            (this.secondary as MutableMap<Any?, Any?>).remove(key)
            (key as PoolableKey).offer()
            // The unlinked entry still points at its old predecessor, so the walk continues
            // backward.
            entry = entry.prev
        }
    }

    /**
     * Moves the bucket for key to the front (just after the head) and pops its last value, or
     * returns null when it has none. An unknown key gets a new, empty bucket that stays linked.
     */
    fun removeLeastRecent(key: PoolableKey): Any? {
        var entry = (this.secondary as MutableMap<Any?, Any?>)[key] as BucketEntry?
        if (entry == null) {
            entry = BucketEntry(key)
            (this.secondary as MutableMap<Any?, Any?>)[key] = entry
        } else {
            key.offer()
        }
        // Unlinks the entry from its current position before relinking it, so it never appears
        // twice in the list.
        val previous = entry.prev
        previous.next = entry.next
        entry.next.prev = previous
        // Move the entry right after the head.
        val head = this.primary as BucketEntry
        entry.prev = head
        entry.next = head.next
        entry.next.prev = entry
        entry.prev.next = entry
        val values = entry.values
        var size = if (values != null) values.size else 0
        val removed: Any?
        if (size > 0) {
            size--
            removed = entry.values.removeAt(size)
        } else {
            removed = null
        }
        return removed
    }

    /**
     * Converts a window index and period key into the pair posted by the media callbacks. A null
     * period key still yields a pair with a null key. A key with no matching sequence number
     * yields null, and the event is dropped.
     */
    fun resolveWindowPair(windowIndex: Int, periodKey: MediaPeriodKey?): Pair<Int, MediaPeriodKey?>? {
        var mapped: MediaPeriodKey? = null
        if (periodKey != null) {
            val holder: ComB_2 = this.primary as ComB_2
            var index = 0
            while (true) {
                if (index < holder.ahx.size) {
                    // Entries are matched only by sequenceNumber; the first match wins.
                    if ((holder.ahx[index] as MediaPeriodKey).sequenceNumber != periodKey.sequenceNumber) {
                        index++
                        continue
                    }
                    val uid: Any? = holder.Ahx
                    val marker = zpt5_2.cOmV
                    // The mapped key's period uid becomes a Pair of holder.Ahx and the original
                    // uid, so it is distinct per holder.
                    mapped = periodKey.withPeriodUid(Pair.create(uid, periodKey.periodUid))
                } else {
                    mapped = null
                }
                if (mapped == null) {
                    return null
                }
                break
            }
        }
        // The window index is offset by holder.YhZ. For example, windowIndex 2 with YhZ 3 gives 5.
        return Pair.create(
            windowIndex + (this.primary as ComB_2).YhZ,
            mapped
        )
    }

    /**
     * Peeks up to 20000 bytes from the current position, without consuming them, and scans for
     * positions whose 4-byte value is 442. It reads a timestamp after each such marker and
     * compares the converted value with seekTime.
     */
    @Throws(IOException::class)
    override fun seekToTimestamp(input: InputSource, seekTime: Long): SeekResult {
        val position: Long = input.getPosition()
        val min = Math.min(20000L, input.getLength() - position).toInt()
        (this.secondary as ByteArrayReader).reset(min)
        input.peekFully((this.secondary as ByteArrayReader).data, 0, min)
        val reader = this.secondary as ByteArrayReader
        // -9223372036854775807 marks no timestamp seen yet, and -1 marks no pack end recorded.
        var lastPackEnd = -1
        var lastScrPosition = -1
        var lastScrTime = -9223372036854775807L
        while (reader.bytesLeft() >= 4) {
            val data = reader.data
            // Not a marker: advance one byte and retry, so markers are found at any alignment.
            if (ByteScan.intAt(reader.position, data) != 442) {
                reader.skipBytes(1)
                continue
            }
            reader.skipBytes(4)
            val scr = ScrReader.readScrValue(reader)
            if (scr != -9223372036854775807L) {
                val adjusted = (this.primary as TimestampConverter).adjust(scr)
                // The first timestamp past seekTime returns a result of type -1 with that time if
                // nothing earlier was seen. Otherwise it returns an offset at the previous
                // timestamp's read position.
                if (adjusted > seekTime) {
                    return if (lastScrTime == -9223372036854775807L) {
                        SeekResult(-1, adjusted, position)
                    } else {
                        SeekResult(0, -9223372036854775807L, position + lastScrPosition)
                    }
                }
                // A timestamp under seekTime but within 100000 of it ends the search here. For
                // example, seekTime 500000 with adjusted 420000 gives 520000 > 500000, so the
                // returned offset is just past this timestamp.
                if (100000L + adjusted > seekTime) {
                    val offset = position + reader.position
                    return SeekResult(0, -9223372036854775807L, offset)
                }
                // This is the reader position after the timestamp was read, not the start of its
                // marker.
                lastScrPosition = reader.position
                lastScrTime = adjusted
            }
            val limit = reader.limit
            run skipPack@{
                // Any field that would run past the window jumps the reader to the limit, which
                // also ends the outer loop.
                if (reader.bytesLeft() < 10) {
                    reader.setPosition(limit)
                } else {
                    reader.skipBytes(9)
                    // The low 3 bits give a stuffing count of 0 to 7 bytes.
                    val stuffingLength: Int = reader.readUnsignedByte() and 7
                    if (reader.bytesLeft() < stuffingLength) {
                        reader.setPosition(limit)
                    } else {
                        reader.skipBytes(stuffingLength)
                        if (reader.bytesLeft() >= 4) {
                            val headerData = reader.data
                            // An optional block marked 443 is skipped using its 2-byte length.
                            if (ByteScan.intAt(reader.position, headerData) == 443) {
                                reader.skipBytes(4)
                                val headerLength: Int = reader.readUnsignedShort()
                                if (reader.bytesLeft() < headerLength) {
                                    reader.setPosition(limit)
                                    return@skipPack
                                }
                                reader.skipBytes(headerLength)
                            }
                            while (reader.bytesLeft() >= 4) {
                                val packetData = reader.data
                                val startCode = ByteScan.intAt(reader.position, packetData)
                                // Skips following packets while their start code has prefix 1 and
                                // is neither 442 nor 441. Each length is clamped to the window
                                // limit.
                                if (startCode == 442 || startCode == 441 || (startCode ushr 8) != 1) {
                                    break
                                }
                                reader.skipBytes(4)
                                if (reader.bytesLeft() < 2) {
                                    reader.setPosition(limit)
                                    break
                                }
                                val packetLength: Int = reader.readUnsignedShort()
                                reader.setPosition(Math.min(reader.limit, reader.position + packetLength))
                            }
                        } else {
                            reader.setPosition(limit)
                        }
                    }
                }
            }
            // Records where this pack ended; used if the window ends with every timestamp still
            // below seekTime minus 100000.
            lastPackEnd = reader.position
        }
        // Type -2 carries the last timestamp and the end of the last pack. With no timestamp in
        // the window, NOT_FOUND is returned.
        return if (lastScrTime != -9223372036854775807L) {
            SeekResult(-2, lastScrTime, position + lastPackEnd)
        } else {
            SeekResult.NOT_FOUND
        }
    }

    /**
     * Always returns a completed task with a null result. Only non-null settings trigger logging
     * of pending events, sending reports on the executor in primary, and completing
     * reportsHandled.
     */
    override fun then(settings: Any?): Task<Any?> {
        val task: Task<Any?>
        if (settings as SettingsData? == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings at app startup. Cannot send cached reports",
                null
            )
            task = Tasks.forResult(null)
        } else {
            // The three steps run in order on the same controller; reportsHandled is completed
            // only after sending has been started.
            CrashReportController.logPendingEvents(
                ((this.secondary as androidx.loader.content.YJKfr_2).COm8 as DualHolder).secondary as CrashReportController
            )
            (((this.secondary as androidx.loader.content.YJKfr_2).COm8 as DualHolder).secondary as CrashReportController)
                .reportCoordinator.sendReports(null, this.primary as Executor?)
            (((this.secondary as androidx.loader.content.YJKfr_2).COm8 as DualHolder).secondary as CrashReportController)
                .reportsHandled.trySetResult(null)
            task = Tasks.forResult(null)
        }
        return task
    }

    /**
     * Kind 12 lists buckets from front to back as {key:count}, such as "GroupedLinkedMap( {a:2},
     * {b:1} )". All other kinds use the default text.
     */
    override fun toString(): String {
        when (this.kind) {
            12 -> {
                val stringBuilder: StringBuilder = StringBuilder("GroupedLinkedMap( ")
                var entry = (this.primary as BucketEntry).next
                var appended = false
                // Stops when the walk returns to the head sentinel; an empty list prints
                // "GroupedLinkedMap(  )".
                while (!entry.equals(this.primary as BucketEntry)) {
                    stringBuilder.append('{')
                    stringBuilder.append(entry.key)
                    stringBuilder.append(':')
                    val values = entry.values
                    stringBuilder.append(if (values != null) values.size else 0)
                    stringBuilder.append("}, ")
                    entry = entry.next
                    appended = true
                }
                // Drops the trailing ", " left after the last bucket.
                if (appended) {
                    stringBuilder.delete(stringBuilder.length - 2, stringBuilder.length)
                }
                return stringBuilder.append(" )").toString()
            }

            else -> {
                return super.toString()
            }
        }
    }
}
