/*
 * Packs many small helpers into one class whose `kind` code selects which objects sit in
 * `primary`, `secondary` and `tertiary`. Each constructor fixes that layout, and each method casts
 * the slots to the types it expects, so a method only works on an instance built by the matching
 * constructor or after the matching setter or init call. The helpers include atomic file writes
 * through base, `.new` and `.bak` files, styled-attribute readers, TS track output with timestamp
 * offsets, image type sniffing and bitmap decoding, object pooling, DRM provisioning queues,
 * constraint-layout measuring, view model lookup and redirect handling. A few flows need calls in
 * order: startWrite then finishWrite or failWrite, init before consume, and obtain before
 * recycleAttributes.
 */
package com.velvovik.adapters.exchange.rendering.sdk

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.media.AudioRouting
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import androidx.core.view.EJFgt_2
import androidx.lifecycle.COMH_2
import androidx.lifecycle.COX_2
import androidx.lifecycle.CoB_2
import androidx.lifecycle.ComB_2
import androidx.lifecycle.ComO_2
import androidx.lifecycle.NJI_2
import androidx.lifecycle.NJJhy_2
import androidx.lifecycle.cOm2N_2
import androidx.lifecycle.cOmF_2
import androidx.lifecycle.cOmV_2
import androidx.lifecycle.com7_2
import androidx.work.YJMde_2
import appcompat.DrawableManager
import appcompat.FontCallback
import audio.CapabilitiesReceiver
import audio.RoutingListener
import audio.SilenceSkippingProcessor
import bitmap.BitmapResource
import bitmap.BufferedStream
import com.androidnetworking.error.ANError
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.velvovik.adapters.exchange.rendering.models.internal.UrlState
import com.velvovik.adapters.exchange.rendering.mraid.methods.network.RedirectListener
import com.velvovik.adapters.exchange.rendering.sdk.scripts.ScriptSources
import com.velvovik.adapters.exchange.rendering.utils.helpers.Utils
import com.velvovik.adapters.exchange.rendering.utils.url.action.BrowserAction
import com.velvovik.adapters.exchange.rendering.views.webview.mraid.MraidController
import com.velvovik.internal.lastpagead.LastPageAdapter
import com.velvovik.internal.mediation.InvalidAdapter
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdapterProvider
import com.velvovik.mediation.core.MediationAdapter
import com.google.common.collect.ImmutableList
import compat.AudioProcessor
import compat.CompatUtils
import compat.SonicProcessor
import drm.DrmSession
import drm.DrmSessionManager
import drm.RequestTask
import engine.ArrayPool
import engine.BitmapPool
import extractor.ConstructorSupplier
import extractor.Extractor
import extractor.ExtractorOutput
import extractor.TrackOutput
import fonts.FontLoader
import format.FormatBuilder
import format.MimeTypeUtil
import gif.GifDrawable
import ids.AdapterIds
import inputcontent.InputContentInfoSource
import intents.ExternalViewer
import keys.ViewModelKey
import layout.Widget
import layout.WidgetContainer
import load.FileDescriptorTypeReader
import load.Options
import measure.Measure
import measurer.Measurer
import media.ParsableBytes
import media.PlatformInfo
import media.TimestampAdjuster
import pool.ObjectPool
import pools.Factory
import pools.Poolable
import pools.Resetter
import priority.Priority
import provisioning.ProvisioningCallback
import reader.BufferTypeReader
import res.ColorResources
import resource.Resource
import scheduling.ConfigValue
import solver.GoalRow
import solver.SolverVariable
import solver.TextUtil
import state.StateRegistry
import support.SdkContext
import tasks.TaskIds
import text.StringBuilders
import tracking.ActivityHolder
import transcode.ResourceTranscoder
import transport.TransportContext
import ts.SectionReader
import ts.TrackIdGenerator
import twilight.TwilightState
import viewmodel.Extras
import viewmodel.MutableExtras
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.nio.ByteBuffer
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.SortedSet
import java.util.concurrent.atomic.AtomicBoolean

// One holder type whose three slots hold different objects depending on `kind`.
class MultiTypeHolder : InputContentInfoSource, ProvisioningCallback, SectionReader, ResourceTranscoder, ObjectPool,
        RedirectListener, AdapterProvider {
    /**
     * Layout code chosen by the constructor; getImageType, decodeBitmap and toString switch on it,
     * and the other methods assume it without checking.
     */
    @JvmField
    var kind: Int = 0

    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null

    companion object {
        @JvmField
        @Volatile
        var instance: MultiTypeHolder? = null

        @JvmField
        var fallbackInstance: MultiTypeHolder? = null

        /**
         * Moves `file` onto `newFile`, first trying to remove `newFile` if it is a directory.
         * Every failure is only logged and never thrown, so callers cannot tell whether the rename
         * happened.
         */
        @JvmStatic
        fun replaceFile(file: File, newFile: File) {
            if (newFile.isDirectory && !newFile.delete()) {
                Log.e("AtomicFile", "Failed to delete file which is a directory $newFile")
            }
            if (!file.renameTo(newFile)) {
                Log.e("AtomicFile", "Failed to rename $file to $newFile")
            }
        }

        /**
         * Wraps the styled attributes read with default style resource 0 in a kind-3 holder; the
         * caller must call recycleAttributes when done reading.
         */
        @JvmStatic
        fun obtain(ctx: Context, attributes: AttributeSet?, styleable: IntArray, mode: Int): MultiTypeHolder {
            return MultiTypeHolder(ctx, ctx.obtainStyledAttributes(attributes, styleable, mode, 0))
        }


        /**
         * Double-checked locking: the unlocked read serves the common case, and the second read
         * inside the lock stops two threads from each building an instance.
         */
        @JvmStatic
        fun getInstance(ctx: Context): MultiTypeHolder {
            return instance ?: synchronized(MultiTypeHolder::class.java) {
                instance ?: MultiTypeHolder(ctx).also { instance = it }
            }
        }


    }

    /**
     * Kind-0 layout: `primary` and `secondary` start as empty strings that ensureScripts and
     * loadScripts test, and `tertiary` holds the script state built on a 16-slot work queue.
     */
    constructor(ctx: Context) {
        kind = 0

        primary = ""
        secondary = ""

        val sortedKeys: SortedSet<*> = AdSelectionState.sortedKeys

        val sdkContext = SdkContext(ctx)
        val workQueue = YJMde_2(16)
        tertiary = AdSelectionState(sdkContext, workQueue)
    }

    /**
     * Writes the remaining bytes of `data` as one sample stamped with the adjuster's current time.
     * It needs init to have set `secondary` and `tertiary` first. Example: last unadjusted time
     * 1000 and offset 500 give a sample time of 1500; with no last time, firstSampleTimestampUs is
     * used instead.
     */
    override fun consume(data: ParsableBytes) {
        CompatUtils.checkStateNotNull(secondary as TimestampAdjuster?)
        val sdkInt = PlatformInfo.sdkInt
        val adjuster = secondary as TimestampAdjuster
        val sampleTimeUs = synchronized(adjuster) {
            val lastUnadjusted = adjuster.lastUnadjustedTimestampUs
            // -9223372036854775807L works as the "no value" sentinel here and in the check below.
            if (lastUnadjusted != -9223372036854775807L) lastUnadjusted + adjuster.timestampOffsetUs
            else adjuster.firstSampleTimestampUs()
        }
        val offsetAdjuster = secondary as TimestampAdjuster
        val subsampleOffsetUs = synchronized(offsetAdjuster) {
            offsetAdjuster.timestampOffsetUs
        }
        // Drops the sample when either time is still unset, so no sample is written before the
        // adjuster is ready.
        if (sampleTimeUs != -9223372036854775807L && subsampleOffsetUs != -9223372036854775807L) {
            val format = primary as androidx.media3.common.Ahx_2
            // The format is rebuilt and re-announced only when the offset changed, so the track
            // sees a new format just once per offset change.
            if (subsampleOffsetUs != format.NJE) {
                val builder: FormatBuilder = format.aux()
                builder.subsampleOffsetUs = subsampleOffsetUs
                val updated = androidx.media3.common.Ahx_2(builder)
                primary = updated
                (tertiary as TrackOutput).format(updated)
            }
            // The whole remaining payload becomes a single sample with flags 1 and no trailing
            // offset.
            val size = data.bytesLeft()
            (tertiary as TrackOutput).sampleData(size, 0, data)
            (tertiary as TrackOutput).sampleMetadata(sampleTimeUs, 1, size, 0, null)
        }
    }

    /**
     * Releases the TypedArray held by a kind-3 holder; no attribute getter may be called after
     * this.
     */
    fun recycleAttributes() {
        (secondary as TypedArray).recycle()
    }



    /**
     * Picks a transcoder by drawable class: bitmaps are wrapped with the pool in `primary` and
     * passed to `secondary`, GIFs go unchanged to `tertiary`, and anything else, including a null
     * drawable, yields null.
     */
    override fun transcode(resource: Resource, options: Options): Resource? {
        val drawable = resource.get() as Drawable?
        if (drawable is BitmapDrawable) {
            return (secondary as ResourceTranscoder)
                    .transcode(BitmapResource.obtain(drawable.bitmap, primary as BitmapPool), options)
        }
        if (drawable is GifDrawable) {
            return (tertiary as ResourceTranscoder).transcode(resource, options)
        }
        return null
    }

    /**
     * Commits a write begun by startWrite: it syncs and closes the stream, then renames the `.new`
     * file over the base file. A null stream does nothing, and sync or close failures are only
     * logged before the rename.
     */
    fun finishWrite(stream: FileOutputStream?) {
        if (stream == null) {
            return
        }
        var success = false
        try {
            stream.getFD().sync()
            success = true
        } catch (e: IOException) {
        }
        if (!success) {
            Log.e("AtomicFile", "Failed to sync file output stream")
        }
        try {
            stream.close()
        } catch (e: IOException) {
            Log.e("AtomicFile", "Failed to close file output stream", e)
        }
        replaceFile(secondary as File, primary as File)
    }

    /**
     * Same lookup as findActivity, but throws when neither held reference gives an activity.
     */
    fun requireActivity(): Activity = findActivity() ?: throw ActivityNotFoundException()

    /**
     * Sets the layout to the given size with its minimums cleared, then puts them back, with
     * negative minimums restored as 0. Lastly it runs a layout pass on the container in
     * `tertiary`, which can be a different object from `layout`.
     */
    fun solveLinearSystem(layout: WidgetContainer, pass: Int, width: Int, height: Int) {
        val minWidth = layout.minWidth
        val minHeight = layout.minHeight
        layout.minWidth = 0
        layout.minHeight = 0
        layout.setWidth(width)
        layout.setHeight(height)
        if (minWidth < 0) {
            layout.minWidth = 0
        } else {
            layout.minWidth = minWidth
        }
        if (minHeight < 0) {
            layout.minHeight = 0
        } else {
            layout.minHeight = minHeight
        }
        val container = tertiary as WidgetContainer
        container.pass = pass
        container.layoutChildren()
    }

    override fun getLinkUri(): Uri? = tertiary as Uri?

    fun postDispatchRunnable(event: CoB_2) {
        val previous = tertiary as ComB_2?
        previous?.run()
        val runnable = ComB_2(primary as NJI_2, event)
        tertiary = runnable
        (secondary as Handler).postAtFrontOfQueue(runnable)
    }

    /**
     * Rebuilds the list in `primary` with every child whose horizontal or vertical behaviour code
     * is 3, then flags the layout graph as invalidated.
     */
    fun updateHierarchy(layout: WidgetContainer) {
        (primary as ArrayList<Widget>).clear()
        val size = layout.children.size
        for (i in 0 until size) {
            val widget = layout.children[i] as Widget
            val behaviors = widget.dimensionBehaviors
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                (primary as ArrayList<Widget>).add(widget)
            }
        }
        layout.graph.invalidated = true
    }

    override fun getContentUri(): Uri? = primary as Uri?

    fun hasAttribute(index: Int): Boolean = (secondary as TypedArray).hasValue(index)

    /**
     * Builder-style check: each missing field name is added to one message, so missing delta and
     * maxAllowedDelay give "Missing required properties: delta maxAllowedDelay".
     */
    fun buildConfigValue(): ConfigValue {
        var missing = if ((primary as Long?) == null) " delta" else ""
        if ((secondary as Long?) == null) {
            missing = missing + " maxAllowedDelay"
        }
        if ((tertiary as Set<*>?) == null) {
            missing = androidx.concurrent.futures.aux_2.CoYr4(missing, " flags")
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return ConfigValue(primary as Long, secondary as Long, tertiary as Set<*>)
    }

    fun requireApplication(): Application =
            primary as Application? ?: throw ActivityNotFoundException()

    /**
     * Reads a drawable only through a non-zero resource id, loaded while holding the
     * DrawableManager lock; unlike getDrawableCompat it returns null instead of falling back to
     * the TypedArray.
     */
    fun getDrawableAttr(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resId = (secondary as TypedArray).getResourceId(index, 0)
            if (resId != 0) {
                val manager = DrawableManager.get()
                val ctx = primary as Context
                return synchronized(manager) {
                    manager.resources.getDrawable(ctx, true, resId)
                }
            }
        }
        return null
    }

    fun getDimensionPixelSizeAttr(index: Int, defValue: Int): Int = (secondary as TypedArray).getDimensionPixelSize(index, defValue)

    /**
     * Tries the resource id through ColorResources first; if there is no id or that load gives
     * null, it uses the TypedArray's own color list.
     */
    fun getColorStateListAttr(index: Int): ColorStateList? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resId = (secondary as TypedArray).getResourceId(index, 0)
            if (resId != 0) {
                ColorResources.load(resId, (primary as Context))?.let { return it; }
            }
        }
        return (secondary as TypedArray).getColorStateList(index)
    }

    /**
     * Gets the extractor constructor under the AtomicBoolean's lock. A ClassNotFoundException sets
     * the flag, so later calls skip the lookup and use `tertiary`. Any other lookup failure
     * becomes a RuntimeException, and a null constructor yields a null extractor.
     */
    fun newExtractor(vararg args: Any?): Extractor? {
        val loaded = secondary as AtomicBoolean
        val constructor: Constructor<*>? = synchronized(loaded) {
            if ((secondary as AtomicBoolean).get()) {
                tertiary as Constructor<*>?
            } else {
                try {
                    ((primary as ConstructorSupplier) as EJFgt_2).YhZ()
                } catch (e: ClassNotFoundException) {
                    (secondary as AtomicBoolean).set(true)
                    tertiary as Constructor<*>?
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }
        if (constructor == null) {
            return null
        }
        // Errors thrown while building the extractor are wrapped as IllegalStateException, keeping
        // them apart from lookup errors.
        try {
            return constructor.newInstance(*args) as Extractor
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    /**
     * Returns the store's entry for `key` when the class check accepts it. Otherwise it builds a
     * new model with extras that carry the key, stores it, and calls aux() on any entry it
     * replaced.
     */
    fun getViewModel(key: String, modelClass: kotlin.jvm.internal.YJN_2): cOmF_2 {
        val store = primary as ComO_2
        val existing = store.aux[key] as cOmF_2?
        if (modelClass.YJMde(existing)) {
            val factory = secondary as cOm2N_2
            // For this factory type a reused model also gets the factory's registry and lifecycle
            // attached, but only when the lifecycle is non-null.
            if (factory is com7_2) {
                val viewModel = existing!!
                val savedStateFactory = factory as COMH_2
                val lifecycle: COX_2? = savedStateFactory.YhZ
                if (lifecycle != null) {
                    val registry: StateRegistry? = savedStateFactory.YhXde
                    cOmV_2.aux(viewModel, registry!!, lifecycle)
                }
            }
            return existing as cOmF_2
        }
        val extras = MutableExtras(tertiary as Extras)
        extras.map.put(ViewModelKey.instance, key)
        val factory = secondary as cOm2N_2
        // AbstractMethodError means the factory lacks that creation method, so the narrower
        // overloads are tried in turn.
        val viewModel: cOmF_2 = try {
            factory.aux(modelClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.ahx(com.bumptech.glide.YhXde_2.pRN(modelClass), extras)
            } catch (e2: AbstractMethodError) {
                factory.Ahx(com.bumptech.glide.YhXde_2.pRN(modelClass))
            }
        }
        val previous = (primary as ComO_2).aux.put(key, viewModel) as cOmF_2?
        previous?.aux()
        return viewModel
    }

    /**
     * Returns null when the provider is disabled or when any exception is thrown, such as a
     * missing location permission, and logs only the exception case.
     */
    fun getLastKnownLocation(provider: String): Location? {
        try {
            if ((secondary as LocationManager).isProviderEnabled(provider)) {
                return (secondary as LocationManager).getLastKnownLocation(provider)
            }
        } catch (e: Exception) {
            Log.d("TwilightManager", "Failed to get last known location", e)
        }
        return null
    }

    @Throws(IOException::class)
    fun getImageType(): ImageType {
        // Each image source keeps its parsers and data in different slots: kind 20 in `secondary`
        // plus a ByteBuffer, kind 21 in `tertiary` plus a rewindable stream, and every other kind
        // in `secondary` plus a file descriptor.
        when (kind) {
            20 -> {
                val parsers = secondary as List<ImageHeaderParser>
                val buffer = ByteBufferUtil.rewind(primary as ByteBuffer)
                // A buffer that cannot be rewound is reported as UNKNOWN without trying any
                // parser.
                return if (buffer == null) ImageType.UNKNOWN
                else kotlinx.serialization.descriptors.CoB_2.coM8(parsers, BufferTypeReader(1, buffer))
            }
            21 -> {
                val parsers = tertiary as List<ImageHeaderParser>
                val stream = (primary as com.bumptech.glide.load.data.CoB_2).cOm2gt5 as BufferedStream
                // Resets the stream to its mark so parsing starts at the first byte even after
                // earlier reads.
                stream.reset()
                return kotlinx.serialization.descriptors.CoB_2.COm2(secondary as ArrayPool, stream, parsers)
            }
            else -> {
                val parsers = secondary as List<ImageHeaderParser>
                val rewinder = tertiary as com.bumptech.glide.load.data.CoB_2
                val arrayPool = primary as ArrayPool
                return kotlinx.serialization.descriptors.CoB_2.coM8(parsers, FileDescriptorTypeReader(rewinder, arrayPool))
            }
        }
    }

    fun getStringAttr(index: Int): String? = (secondary as TypedArray).getString(index)

    /**
     * Only backendName and priority are required; the byte array in `secondary` may stay null.
     * Missing both gives "Missing required properties: backendName priority".
     */
    fun buildTransportContext(): TransportContext {
        var missing = if ((primary as String?) == null) " backendName" else ""
        if ((tertiary as Priority?) == null) {
            missing = missing + " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return TransportContext(primary as String, secondary as ByteArray?, tertiary as Priority)
    }

    /**
     * Returns true only when scripts are available and both script strings are filled. If scripts
     * are available but a string is empty, it starts a background load. If not, it asks for both
     * script sources with one callback and logs any failure. Either way the caller gets false
     * until the strings are ready.
     */
    fun ensureScripts(): Boolean {
        if ((tertiary as AdSelectionState).hasScripts()) {
            if ((secondary as String).isNotEmpty() && (primary as String).isNotEmpty()) {
                return true
            }
            loadScripts()
            return false
        }
        val downloader = tertiary as AdSelectionState
        val callback = ScriptCallback(this, 0)
        try {
            downloader.download(ScriptSources.mainScript, callback)
            downloader.download(ScriptSources.extraScript, callback)
        } catch (e: Throwable) {
            com.bumptech.glide.YhXde_2.ahx("JsScriptsDownloader", "Can't download scripts", e)
        }
        return false
    }

    override fun getInputContentInfo(): Any? = null

    /**
     * Takes from the backing pool, or creates a new item through the factory when the pool is
     * empty, and marks Poolable items as in use.
     */
    override fun acquire(): Any? {
        var item = (tertiary as ObjectPool).acquire()
        if (item == null) {
            item = (primary as Factory).create()
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + item!!.javaClass.toString())
            }
        }
        if (item is Poolable) {
            item.verifier().released = false
        }
        return item
    }

    override fun onFailure() {
        com.bumptech.glide.YhXde_2.Ahx(3, "d", "Open: redirection failed")
    }

    /**
     * Marks the item released and resets it before giving it back to the pool; the result is
     * whatever the backing pool returns.
     */
    override fun release(item: Any): Boolean {
        if (item is Poolable) {
            item.verifier().released = true
        }
        (secondary as Resetter).reset(item)
        return (tertiary as ObjectPool).release(item)
    }

    /**
     * Must run before consume: it stores the adjuster, opens a new track of type 5 and announces
     * the format built by the MIME-type constructor.
     */
    override fun init(adjuster: TimestampAdjuster, output: ExtractorOutput, idGenerator: TrackIdGenerator) {
        secondary = adjuster
        idGenerator.generateNewId()
        val trackOutput = output.track(idGenerator.getTrackId(), 5)
        tertiary = trackOutput
        trackOutput.format(primary as androidx.media3.common.Ahx_2)
    }

    /**
     * Every session is queued in `primary`, but only the first becomes the active request in
     * `secondary`; later callers wait until onProvisionError clears the slot. The request is sent
     * as message 1 with a fresh task id.
     */
    fun startProvisioning(session: DrmSession) {
        (primary as MutableSet<DrmSession>).add(session)
        if ((secondary as DrmSession?) != null) {
            return
        }
        secondary = session
        val provisionRequest = session.mediaDrm.getProvisionRequest()
        session.currentProvisionRequest = provisionRequest
        val handler = session.requestHandler
        val sdkInt = PlatformInfo.sdkInt
        handler.obtainMessage(1,
                RequestTask(TaskIds.nextId.getAndIncrement(), true, SystemClock.elapsedRealtime(), provisionRequest))
                .sendToTarget()
    }

    /**
     * Abandons a write begun by startWrite: it syncs and closes the stream, then deletes the
     * `.new` file, so the base file stays untouched. A null stream does nothing.
     */
    fun failWrite(stream: FileOutputStream?) {
        if (stream == null) {
            return
        }
        var success = false
        try {
            stream.getFD().sync()
            success = true
        } catch (e: IOException) {
        }
        if (!success) {
            Log.e("AtomicFile", "Failed to sync file output stream")
        }
        try {
            stream.close()
        } catch (e: IOException) {
            Log.e("AtomicFile", "Failed to close file output stream", e)
        }
        if (!(secondary as File).delete()) {
            Log.e("AtomicFile", "Failed to delete new file " + (secondary as File))
        }
    }

    /**
     * Decodes from the same source that getImageType read, with the same kind choice, so stream
     * sources are reset to their mark before decoding.
     */
    fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        when (kind) {
            20 -> {
                val buffer = ByteBufferUtil.rewind(primary as ByteBuffer)
                return BitmapFactory.decodeStream(ByteBufferInputStream(buffer), null, options)
            }
            21 -> {
                val stream = (primary as com.bumptech.glide.load.data.CoB_2).cOm2gt5 as BufferedStream
                stream.reset()
                return BitmapFactory.decodeStream(stream, null, options)
            }
            else -> return BitmapFactory.decodeFileDescriptor((tertiary as com.bumptech.glide.load.data.CoB_2).ahx()
                    .fileDescriptor, null, options)
        }
    }

    fun setPriority(priority: Priority?) {
        if (priority == null) {
            throw NullPointerException("Null priority")
        }
        tertiary = priority
    }

    /**
     * Fills the shared Measure from the widget, calls the measurer, and copies size and baseline
     * back onto the widget. It returns whether another solver pass is needed. The strategy is
     * reset to 0 afterward so the next call starts clean.
     */
    fun measure(strategy: Int, widget: Widget, measurer: Measurer): Boolean {
        val measure = secondary as Measure
        val behaviors = widget.dimensionBehaviors
        measure.horizontalBehavior = behaviors[0]
        measure.verticalBehavior = behaviors[1]
        measure.horizontalDimension = widget.width()
        (secondary as Measure).verticalDimension = widget.height()
        val current = secondary as Measure
        current.measuredNeedsSolverPass = false
        current.measureStrategy = strategy
        val horizontalMatch = current.horizontalBehavior == 3
        val verticalMatch = current.verticalBehavior == 3
        val horizontalUseRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatch && widget.dimensionRatio > 0.0f
        val defaults = widget.matchConstraintDefaults
        // Example: horizontal behaviour 3, ratio 1.5 and a default of 4 make the measurer see
        // horizontal behaviour 1.
        if (horizontalUseRatio && defaults[0] == 4) {
            current.horizontalBehavior = 1
        }
        if (verticalUseRatio && defaults[1] == 4) {
            current.verticalBehavior = 1
        }
        measurer.measure(widget, current)
        widget.setWidth((secondary as Measure).measuredWidth)
        widget.setHeight((secondary as Measure).measuredHeight)
        val result = secondary as Measure
        widget.hasBaseline = result.measuredHasBaseline
        widget.setBaselineDistance(result.measuredBaseline)
        val last = secondary as Measure
        last.measureStrategy = 0
        return last.measuredNeedsSolverPass
    }


    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        primary = backendName
    }

    /**
     * Starts a loader thread only when scripts are available and a script string is empty. The
     * compareAndSet on ScriptsLoader.started keeps a second thread from starting while that flag
     * is set.
     */
    fun loadScripts() {
        if ((tertiary as AdSelectionState).hasScripts() && ((secondary as String).isEmpty() || (primary as String).isEmpty())
                && ScriptsLoader.started.compareAndSet(false, true)) {
            Thread(ScriptsLoader(tertiary as AdSelectionState, this)).start()
        }
    }

    /**
     * Clears the active request and fails every queued session with code 1 if provisioning failed,
     * otherwise 3. The set is copied and cleared before the callbacks, so a callback that calls
     * startProvisioning again goes into a fresh queue and does not disturb the loop.
     */
    fun onProvisionError(error: Exception, fromProvisioning: Boolean) {
        secondary = null
        val sessions = ImmutableList.copyOf(primary as MutableSet<DrmSession>)
        (primary as MutableSet<DrmSession>).clear()
        val iterator = sessions.iterator()
        while (iterator.hasNext()) {
            val session = iterator.next()
            session.onError(error, if (fromProvisioning) 1 else 3)
        }
    }

    /**
     * When a `.bak` file exists it is first renamed over the base file. Writing then goes to the
     * `.new` file, creating missing parent directories once before retrying.
     */
    @Throws(IOException::class)
    fun startWrite(): FileOutputStream {
        if ((tertiary as File).exists()) {
            replaceFile(tertiary as File, primary as File)
        }
        try {
            return FileOutputStream(secondary as File)
        } catch (e: FileNotFoundException) {
            if (!(secondary as File).parentFile.mkdirs()) {
                throw IOException("Failed to create directory for " + (secondary as File))
            }
            try {
                return FileOutputStream(secondary as File)
            } catch (e2: FileNotFoundException) {
                throw IOException("Failed to create new file " + (secondary as File), e2)
            }
        }
    }

    override fun requestPermission() {}

    override fun getDescription(): ClipDescription = secondary as ClipDescription

    /**
     * Prefers the activity in `secondary` while it is alive and not finishing. Otherwise it
     * returns whatever activity `tertiary` still holds, without a finishing check, or null.
     */
    fun findActivity(): Activity? {
        val activityRef = (secondary as ActivityHolder).reference as WeakReference<*>?
        val activity = activityRef?.get() as Activity?
        if (activity != null && !activity.isFinishing) {
            return activity;
        }
        val topActivityRef =
                (tertiary as ActivityHolder).reference as WeakReference<*>?;
        return topActivityRef?.get() as Activity?;
    }

    /**
     * Uses the compat loader when there is a non-zero resource id and falls back to the
     * TypedArray's drawable otherwise.
     */
    fun getDrawableCompat(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resId = (secondary as TypedArray).getResourceId(index, 0)
            if (resId != 0) {
                return CompatUtils.getDrawable((primary as Context), resId)
            }
        }
        return (secondary as TypedArray).getDrawable(index)
    }

    fun getBooleanAttr(index: Int, defValue: Boolean): Boolean = (secondary as TypedArray).getBoolean(index, defValue)
    fun getDimensionPixelOffsetAttr(index: Int, defValue: Int): Int = (secondary as TypedArray).getDimensionPixelOffset(index, defValue)
    fun getTextAttr(index: Int): CharSequence? = (secondary as TypedArray).getText(index)
    fun getIntAttr(index: Int, defValue: Int): Int = (secondary as TypedArray).getInt(index, defValue)
    fun getResourceIdAttr(index: Int, defValue: Int): Int = (secondary as TypedArray).getResourceId(index, defValue)

    /**
     * A missing font resource, or a restricted context, gives null. The TypedValue in `tertiary`
     * is created once and reused on later calls.
     */
    fun getFont(index: Int, style: Int, callback: FontCallback?): Typeface? {
        val resId = (secondary as TypedArray).getResourceId(index, 0)
        val typeface: Typeface? = null
        if (resId == 0) {
            return null
        }
        if ((tertiary as TypedValue?) == null) {
            tertiary = TypedValue()
        }
        val ctx = primary as Context
        val typedValue = tertiary as TypedValue
        val cache: ThreadLocal<*> = FontLoader.typedValueCache
        return if (!ctx.isRestricted) FontLoader.loadFont(ctx, resId, typedValue, style, callback, true, false) else typeface
    }

    /**
     * For kind 4, prints the nine strengths of the variable in `primary` followed by the variable,
     * or just the brackets and the variable when it is null.
     */
    override fun toString(): String {
        when (kind) {
            4 -> {
                val variable = primary as SolverVariable?
                var text = "[ "
                if (variable != null) {
                    for (i in 0 until 9) {
                        text = TextUtil.builder(text).append((primary as SolverVariable).strengths[i]).append(" ").toString()
                    }
                }
                return StringBuilders.of(text, "] ").append(primary as SolverVariable?).toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * A URL matching one of the first seven external prefixes opens in an outside app when a
     * context is present, and returns whether or not that app is found. Without a context it falls
     * through to the http branch. An http URL plays as video for video content types; otherwise it
     * is stored in the controller's URL state and opened with the browser action's listener.
     */
    override fun onSuccess(url: String?, contentType: String?) {
        val scale = Utils.scale
        if (!TextUtils.isEmpty(url)) {
            val prefixes = Utils.externalPrefixes
            for (i in 0 until 7) {
                if (url!!.startsWith(prefixes[i])) {
                    if ((primary as Context?) != null) {
                        com.bumptech.glide.YhXde_2.Ahx(3, "d", "Redirection succeeded")
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                        intent.addFlags(268435456)
                        try {
                            ExternalViewer.start((primary as Context).applicationContext, intent)
                            return
                        } catch (e: ActivityNotFoundException) {
                            com.bumptech.glide.YhXde_2.YJKfr("d",
                                    "Unable to open url $url. Activity was not found")
                            return
                        }
                    }
                    break
                }
            }
        }
        if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
            if (Utils.isVideoType(contentType)) {
                (secondary as MraidController).playVideo(url)
            } else {
                val action = tertiary as BrowserAction
                val ctx = primary as Context?
                val controller = secondary as MraidController
                val state: UrlState = controller.urlState
                state.setUrl(url)
                ExternalViewer.openUrl(ctx, state.getUrl(), action.listener)
            }
        }
    }

    /**
     * Generic constructor whose parameter order differs from the next one; here the third slot
     * comes first and `kind` second.
     */
    constructor(third: Any?, kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        tertiary = third
        primary = first
        secondary = second
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        primary = first
        secondary = second
        tertiary = third
    }

    /**
     * Kind 8: the no-argument Handler binds to the constructing thread's looper, so
     * postDispatchRunnable posts to that thread.
     */
    constructor(provider: NJJhy_2) {
        kind = 8
        primary = NJI_2(provider)
        secondary = Handler()
    }

    constructor(store: ComO_2, factory: cOm2N_2, extras: Extras) {
        kind = 9
        primary = store
        secondary = factory
        tertiary = extras
    }

    constructor(goalRow: GoalRow, otherRow: GoalRow) {
        kind = 4
        tertiary = goalRow
        secondary = otherRow
    }

    /**
     * Kind 19 result form: a value with no error; the next constructor gives the error form with
     * no value.
     */
    constructor(value: Any?) {
        kind = 19
        primary = value
        secondary = null
    }

    constructor(error: ANError?) {
        kind = 19
        primary = null
        secondary = error
    }

    /**
     * Kind 14: starts with a format for the given sample MIME type inside an MPEG-TS container,
     * which init later announces.
     */
    constructor(mimeType: String) {
        kind = 14
        val builder = FormatBuilder()
        builder.containerMimeType = MimeTypeUtil.normalize("video/mp2t")
        builder.sampleMimeType = MimeTypeUtil.normalize(mimeType)
        primary = androidx.media3.common.Ahx_2(builder)
    }

    /**
     * Kind 6: the `.new` file holds writes in progress and the `.bak` file is a backup that
     * startWrite restores over the base file.
     */
    constructor(baseFile: File) {
        kind = 6
        primary = baseFile
        secondary = File(baseFile.path + ".new")
        tertiary = File(baseFile.path + ".bak")
    }

    constructor(ctx: Context, typedArray: TypedArray) {
        kind = 3

        primary = ctx
        secondary = typedArray
    }

    constructor(ctx: Context, manager: LocationManager) {
        kind = 2
        tertiary = TwilightState()
        primary = ctx
        secondary = manager
    }

    constructor(container: WidgetContainer) {
        kind = 5
        primary = ArrayList<Widget>()
        secondary = Measure()
        tertiary = container
    }

    /**
     * Uses new silence-skipping and Sonic processors as the last two stages.
     */
    constructor(processors: Array<AudioProcessor>) : this(processors, SilenceSkippingProcessor(), SonicProcessor())

    /**
     * Appends the two processors after the given ones: two inputs give a four-slot chain with
     * silence skipping at index 2 and Sonic at index 3.
     */
    constructor(processors: Array<AudioProcessor>, silenceSkipping: SilenceSkippingProcessor, sonic: SonicProcessor) {
        kind = 10
        primary = arrayOfNulls<AudioProcessor>(processors.size + 2)
        System.arraycopy(processors, 0, primary as Array<AudioProcessor?>, 0, processors.size)
        secondary = silenceSkipping
        tertiary = sonic
        val chain = primary as Array<AudioProcessor?>
        chain[processors.size] = silenceSkipping
        chain[processors.size + 1] = sonic
    }

    /**
     * Kind 21: the stream is wrapped so it can be rewound; the pool and parsers are checked for
     * null before any slot that needs them is filled.
     */
    constructor(arrayPool: ArrayPool?, stream: SourceStream, parsers: List<ImageHeaderParser>?) {
        kind = 21
        if (arrayPool == null) {
            throw NullPointerException("Argument must not be null")
        }
        secondary = arrayPool
        if (parsers == null) {
            throw NullPointerException("Argument must not be null")
        }
        tertiary = parsers
        primary = com.bumptech.glide.load.data.CoB_2(stream, arrayPool)
    }

    constructor(descriptor: ParcelFileDescriptor, parsers: List<ImageHeaderParser>?, arrayPool: ArrayPool?) {
        kind = 22
        if (arrayPool == null) {
            throw NullPointerException("Argument must not be null")
        }
        primary = arrayPool
        if (parsers == null) {
            throw NullPointerException("Argument must not be null")
        }
        secondary = parsers
        tertiary = com.bumptech.glide.load.data.CoB_2(descriptor)
    }

    /**
     * Kind 27 holds two empty activity references for findActivity. Kinds 28 and 29 leave all
     * slots null, and any other kind starts with two empty lists.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            27 -> {
                secondary = ActivityHolder(null, 20)
                tertiary = ActivityHolder(null, 20)
            }
            28 -> {
            }
            29 -> {
            }
            else -> {
                primary = Collections.emptyList<Any>()
                secondary = Collections.emptyList<Any>()
            }
        }
    }

    /**
     * Kind 13: the AtomicBoolean starts false, so the first newExtractor call tries the lookup.
     */
    constructor(supplier: EJFgt_2) {
        kind = 13
        primary = supplier
        secondary = AtomicBoolean(false)
    }

    constructor(manager: DrmSessionManager) {
        kind = 12
        tertiary = manager
        primary = HashSet<DrmSession>()
    }

    /**
     * Kind 11: the routing listener runs on this thread's looper, and the `!!` throws when the
     * constructing thread has no looper.
     */
    constructor(audioTrack: AudioTrack, receiver: CapabilitiesReceiver) {
        kind = 11
        primary = audioTrack
        secondary = receiver
        tertiary = RoutingListener(this)
        val handler = Handler(Looper.myLooper()!!)
        audioTrack.addOnRoutingChangedListener(tertiary as AudioRouting.OnRoutingChangedListener, handler)
    }
}
