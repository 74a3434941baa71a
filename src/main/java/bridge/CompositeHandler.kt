/*
 * Gathers many unrelated roles in one class: WebView provider-factory forwarding, byte reading
 * over an InputStream, a multi-loader media loading coordinator, an ID3 tag reader, pooled-entry
 * release, window-inset handling and several callbacks. Each constructor stores a `type` code and
 * a single delegate in `mDel`, and every interface method casts `mDel` to the one class that role
 * needs. An instance therefore only works for the methods matching the delegate it was built with;
 * calling any other method throws ClassCastException at the cast. `type` also picks the branch
 * inside the methods that serve several roles, such as getBufferType, CoYr4 and a(url).
 */
package bridge

import android.content.Context
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.WebView

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.cOm6_2
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback
import com.velvovik.adapters.exchange.rendering.models.i_2
import com.velvovik.adapters.exchange.rendering.views.browser.AdBrowserActivity
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.material.appbar.AppBarLayout

import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.Objects
import java.util.Queue

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

import accessibility.ViewCommand
import asset.AssetId
import audio.AudioRenderer
import audio.SinkErrorTask
import boundary.BoundaryCasts
import callbacks.PropertiesCallback
import component.Component
import conversion.ByteArrayConverter
import dependency.Dependency
import extractor.PeekableInput
import factory.ContainerFactory
import id3.Id3Decoder
import inject.Provider
import loading.SequenceLoader
import metadata.FramePredicate
import pager.PageAccessibilityProvider
import pool.Entry
import proxy.ConsumerHandler
import reader.ByteReader
import result.Failure
import text.CharTable
import util.Logger
import util.ParsableBytes
import webkit.ProviderFactory
import wiring.Container
import wiring.Extensions
import wiring.Tag

class CompositeHandler : ProviderFactory, ByteReader, ByteArrayConverter, Provider, ViewCommand,
    com.velvovik.adapters.exchange.rendering.mraid.handler.aux_2,
    com.velvovik.adapters.exchange.rendering.utils.url.aux_2, BiddingTokenCallback, Component,
    SequenceLoader, OnApplyWindowInsetsListener {

    /**
     * Role selector read by getBufferType, CoYr4 and a(url), and set by the constructors (2, 4,
     * 16, 19, 21, 24, 25, 26, 27 or a caller-given value).
     */
    @JvmField
    var type: Int = 0

    /**
     * Sole delegate shared by all roles; its runtime class must match whichever method is called,
     * because each method casts it without checking.
     */
    @JvmField
    var mDel: Any? = null

    constructor(request: com.velvovik.mediation.core.coJ_2) {
        type = 19
        mDel = request
    }

    /**
     * General form for callers that pair a delegate with a type code themselves; nothing checks
     * that the two agree.
     */
    constructor(mDel: Any?, type: Int) {
        this.type = type
        this.mDel = mDel
    }

    /**
     * Converts the handler through BoundaryCasts so later calls can use it as a
     * WebMessagePortBoundaryInterface.
     */
    constructor(handler: InvocationHandler) {
        type = 2
        mDel = BoundaryCasts.castToSuppLibClass(WebMessagePortBoundaryInterface::class.java, handler)
                as WebMessagePortBoundaryInterface
    }

    constructor(activity: cOm6_2) {
        type = 21
        mDel = com.velvovik.internal.content.screen.aux_2(activity, "com.example.app")
    }

    /**
     * Delegates to the Int constructor with 16, so the default instance holds a COR_2 delegate.
     */
    constructor() : this(16)

    constructor(loader: ClassLoader) {
        type = 4
        mDel = loader
    }

    constructor(context: Context) {
        type = 24
        mDel = com.google.android.exoplayer2.CoB_2(context)
    }

    /**
     * Chooses the delegate from the code: 16 gives COR_2(15), 23 leaves mDel null, 27 gives the
     * 10-byte ParsableBytes that readId3Metadata uses as its header buffer, and any other value
     * gives an empty ArrayDeque, which release() can later fill because ArrayDeque is a Queue.
     */
    constructor(myType: Int) {
        type = myType
        when (myType) {
            16 -> {
                // Reads a static value only so that its class gets initialized.
                com.velvovik.adapters.exchange.rendering.utils.helpers.YhZ_2.aux
                mDel = androidx.work.COR_2(15)
            }
            23 -> {
            }
            27 -> mDel = ParsableBytes(10)
            else -> {
                // Reads a static value only so that its class gets initialized.
                CharTable.table
                mDel = ArrayDeque<Any?>(0)
            }
        }
    }

    /**
     * Type 25; reportAudioSinkError needs this form because it casts mDel to AudioRenderer.
     */
    constructor(renderer: AudioRenderer) : this(renderer, 25)

    constructor(drmSource: com.google.android.exoplayer2.drm.Ahx_2) : this(drmSource, 26)

    /**
     * Forwards to the factory delegate, then converts the returned object through BoundaryCasts so
     * the caller receives the boundary interface type.
     */
    override fun createWebView(webView: WebView?): WebViewProviderBoundaryInterface {
        return BoundaryCasts.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            (mDel as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Always logs the error first; the SinkErrorTask is posted only when the dispatcher has a
     * Handler, so with no handler the error is logged and nothing more happens.
     */
    fun reportAudioSinkError(audioSinkError: Exception) {
        Logger.error("MediaCodecAudioRenderer", "Audio sink error", audioSinkError)
        val dispatcher = (mDel as AudioRenderer).eventDispatcher
        val handler = dispatcher.handler as Handler?
        handler?.post(SinkErrorTask(dispatcher, audioSinkError, 0))
    }

    override fun getWebViewFeatures(): Array<String> {
        return (mDel as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryCasts.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (mDel as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryCasts.castToSuppLibClass(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (mDel as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    /**
     * Type 9 reports ByteBuffer and every other type reports InputStream, while wrapBuffer below
     * always returns a ByteBuffer.
     */
    override fun getBufferType(): Class<*> {
        return when (type) {
            9 -> ByteBuffer::class.java
            else -> InputStream::class.java
        }
    }

    /**
     * For 15 and 17 this only clears a flag on the delegate; otherwise it clears the browser's Ahx
     * flag and, if aux is set, finishes it as an AdBrowserActivity.
     */
    override fun CoYr4() {
        when (type) {
            15 -> (mDel as com.velvovik.adapters.exchange.rendering.mraid.methods.cOC_2).ahx = false
            17 -> (mDel as com.velvovik.adapters.exchange.rendering.video.coVde_2).cOME = false
            else -> {
                val browser = mDel as com.velvovik.adapters.exchange.rendering.views.browser.Ahx_2
                browser.Ahx = false
                val listener = browser.aux
                if (listener != null) {
                    (listener as AdBrowserActivity).finish()
                }
            }
        }
    }

    /**
     * Type 13 forwards the url to the web view's mraidInterface and records that view in COMK;
     * when the view or its interface is null it only logs and skips. Types 15, 17 and the default
     * branch each clear their delegate's flag and log the failed url.
     */
    override fun a(url: String?) {
        when (type) {
            13 -> {
                val mraidController = mDel as com.velvovik.adapters.exchange.rendering.interstitial.YhXde_2
                val webViewBase = mraidController.CoMR
                if (webViewBase != null && webViewBase.mraidInterface != null) {
                    webViewBase.mraidInterface.YJMde.d(url)
                    mraidController.COMK = webViewBase
                    mraidController.cOM9 = true
                    val context = webViewBase.context
                    if (!mraidController.cOM9) {
                        mraidController.COm8?.aux(PropertiesCallback(mraidController.ComB), "getExpandProperties")
                    } else {
                        mraidController.Ahx(context)
                    }
                } else {
                    com.bumptech.glide.YhXde_2.Ahx(
                        3, "a",
                        "handleExpandPropertiesResult: WebViewBase or MraidInterface is null. Skipping."
                    )
                }
            }
            15 -> {
                val action = mDel as com.velvovik.adapters.exchange.rendering.mraid.methods.cOC_2
                action.ahx = false
                com.bumptech.glide.YhXde_2.Ahx(3, "l", "Failed to handleUrl: $url")
            }
            17 -> {
                val callback = mDel as com.velvovik.adapters.exchange.rendering.video.coVde_2
                callback.cOME = false
                // Reads a static value only so that its class gets initialized.
                com.velvovik.adapters.exchange.rendering.video.coVde_2.ComN
                com.bumptech.glide.YhXde_2.Ahx(3, "j", "Failed to handleUrl: $url. Handling fallback")
            }
            else -> {
                // Reads a static value only so that its class gets initialized.
                com.velvovik.adapters.exchange.rendering.views.browser.Ahx_2.ahx
                com.bumptech.glide.YhXde_2.Ahx(3, "a", "Failed to handleUrl: $url")
                (mDel as com.velvovik.adapters.exchange.rendering.views.browser.Ahx_2).Ahx = false
            }
        }
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked; for example len 8 filled
     * as 5 then 3 returns 8. At end of stream it returns the partial count and throws only when no
     * byte was read; len 0 skips the loop and returns 0.
     */
    @Throws(IOException::class)
    override fun readFully(len: Int, bytes: ByteArray?): Int {
        var totalBytesRead = 0
        var bytesRead = 0
        while (totalBytesRead < len) {
            bytesRead = (mDel as InputStream).read(bytes, totalBytesRead, len - totalBytesRead)
            if (bytesRead == -1) {
                break
            }
            totalBytesRead += bytesRead
        }
        if (totalBytesRead == 0 && bytesRead == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return totalBytesRead
    }

    @Throws(IOException::class)
    override fun readByteValue(): Short {
        val bite = (mDel as InputStream).read().toShort()
        if (bite == (-1).toShort()) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return bite
    }

    @Throws(IOException::class)
    override fun readUnsignedShort(): Int {
        // Big-endian: the left read runs first and becomes the high byte, so bytes 0x12 then 0x34
        // give 0x1234 (4660).
        return readByteValue().toInt() shl 8 or readByteValue().toInt()
    }

    override fun wrapBuffer(buffer: ByteArray): Any {
        return ByteBuffer.wrap(buffer)
    }

    /**
     * Each builder field is cast to its non-null type, so a missing or wrongly typed field throws
     * here instead of building a partial Container.
     */
    override fun build(): Any {
        val builder = mDel as ContainerFactory
        return Container(
            builder.powerColor as Dependency,
            builder.platform as Dependency,
            builder.version as Dependency,
            builder.feature as Dependency,
            builder.extensions as Extensions,
            builder.tag as Tag,
            builder.assetID as AssetId
        )
    }

    /**
     * Returns false when no expand state is held; otherwise it may call D() when the state's YJN
     * flag is set, then cancels and releases any YhXde, clears both references and returns true.
     */
    fun closeExpanded(): Boolean {
        val methods = mDel as com.velvovik.adapters.exchange.rendering.mraid.methods.YJN_2
        val expandState = methods.YJN ?: return false
        if (expandState.YJN) {
            (methods.aux.ahx as i_2).D()
        }
        val current = (mDel as com.velvovik.adapters.exchange.rendering.mraid.methods.YJN_2).YJN
        val interstitial = current.YhXde
        if (interstitial != null) {
            interstitial.cancel()
            current.YhXde.ahx()
            current.YhXde = null
        }
        (mDel as com.velvovik.adapters.exchange.rendering.mraid.methods.YJN_2).YJN = null
        return true
    }

    /**
     * Loads Consumer through the delegate ClassLoader, so the proxy implements the same Consumer
     * class that the target's setSplitInfoCallback declares. The proxy routes calls to
     * ConsumerHandler, and getMethod throws NoSuchMethodException when obj has no such method.
     */
    fun setSplitInfoCallback(
        obj: Any,
        inputClass: kotlin.jvm.internal.YJN_2,
        callback: androidx.window.embedding.CoB_2
    ) {
        val consumerClass = (mDel as ClassLoader).loadClass("java.util.function.Consumer")
        val method: Method = obj.javaClass.getMethod("setSplitInfoCallback", consumerClass)
        val handler = ConsumerHandler(inputClass, callback)
        val loader = mDel as ClassLoader
        val proxyClasses = arrayOf<Class<*>>(loader.loadClass("java.util.function.Consumer"))
        method.invoke(obj, Proxy.newProxyInstance(loader, proxyClasses, handler))
    }

    /**
     * Runs rounds until the overall next position is Long.MIN_VALUE or a round makes no progress.
     * In each round only loaders at the smallest next position, or at/before positionUs, continue;
     * for loaders at 100 and 300 with positionUs 200, only the first continues. Returns whether
     * any round progressed.
     */
    override fun continueLoading(positionUs: Long): Boolean {
        var madeProgress = false
        while (true) {
            val nextLoadPositionUs = getNextLoadPositionUs()
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return madeProgress
            }
            var madeProgressThisIteration = false
            (mDel as Array<SequenceLoader>).forEach {
                val rendererNextLoadPositionUs = it.getNextLoadPositionUs()
                if (rendererNextLoadPositionUs == nextLoadPositionUs
                    || (rendererNextLoadPositionUs != Long.MIN_VALUE
                            && rendererNextLoadPositionUs <= positionUs)
                ) {
                    madeProgressThisIteration = madeProgressThisIteration or it.continueLoading(positionUs)
                }
            }
            madeProgress = madeProgress or madeProgressThisIteration
            if (!madeProgressThisIteration) {
                return madeProgress
            }
        }
    }

    /**
     * Minimum over the loaders, skipping Long.MIN_VALUE entries; for 500, MIN_VALUE and 300 it
     * returns 300. An empty array or all MIN_VALUE leaves MAX_VALUE, which is reported as
     * MIN_VALUE.
     */
    override fun getBufferedPositionUs(): Long {
        var bufferedPositionUs = Long.MAX_VALUE
        (mDel as Array<SequenceLoader>).forEach {
            val rendererBufferedPositionUs = it.getBufferedPositionUs()
            if (rendererBufferedPositionUs != Long.MIN_VALUE) {
                bufferedPositionUs = bufferedPositionUs.coerceAtMost(rendererBufferedPositionUs)
            }
        }
        return if (bufferedPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else bufferedPositionUs
    }

    /**
     * Same minimum rule as getBufferedPositionUs, applied to next load positions; continueLoading
     * relies on this value to pick which loaders advance.
     */
    override fun getNextLoadPositionUs(): Long {
        var nextLoadPositionUs = Long.MAX_VALUE
        (mDel as Array<SequenceLoader>).forEach {
            val rendererNextLoadPositionUs = it.getNextLoadPositionUs()
            if (rendererNextLoadPositionUs != Long.MIN_VALUE) {
                nextLoadPositionUs = nextLoadPositionUs.coerceAtMost(rendererNextLoadPositionUs)
            }
        }
        return if (nextLoadPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else nextLoadPositionUs
    }

    /**
     * True as soon as any loader reports loading; false for an empty array.
     */
    override fun isLoading(): Boolean {
        (mDel as Array<SequenceLoader>).forEach {
            if (it.isLoading) {
                return true
            }
        }
        return false
    }

    /**
     * Clears both references so a pooled entry holds no objects while idle; synchronized because
     * the queue it returns the entry to is shared.
     */
    @Synchronized
    fun release(entry: Entry) {
        entry.first = null
        entry.second = null
        (mDel as Queue<Entry>).offer(entry)
    }

    /**
     * A null token is reported through pRN as a Failure with code 0; any non-null token goes to
     * coI2.
     */
    override fun onBiddingTokenCollected(token: String?) {
        if (token == null) {
            val request = mDel as com.velvovik.mediation.core.coJ_2
            val failure = Failure(0, null)
            (request as com.velvovik.internal.content.YJN_2).pRN(failure)
        } else {
            ((mDel as com.velvovik.mediation.core.coJ_2) as com.velvovik.internal.content.YJN_2)
                .coI2(token)
        }
    }

    /**
     * Forwards the position to every loader in array order.
     */
    override fun reevaluateBuffer(positionUs: Long) {
        (mDel as Array<SequenceLoader>).forEach { it.reevaluateBuffer(positionUs) }
    }

    /**
     * InputStream.skip may return 0 before the end, so a single read() decides between end of
     * stream and one skipped byte. The result is the count actually skipped: asking for 10 with 4
     * left returns 4, and a negative count returns 0.
     */
    @Throws(IOException::class)
    override fun skip(byteCount: Long): Long {
        if (byteCount < 0) {
            return 0
        }
        var toSkip = byteCount
        while (toSkip > 0) {
            var skipped = (mDel as InputStream).skip(toSkip)
            if (skipped <= 0) {
                if ((mDel as InputStream).read() == -1) {
                    // End of stream.
                    break
                }
                // Skipped to the next byte.
                skipped = 1
            }
            toSkip -= skipped
        }
        return byteCount - toSkip
    }

    /**
     * Target is one before the current item of v, but it is applied to the provider's pager and
     * only when that pager accepts user input; true is returned either way, so 3 moves to 2 with
     * smooth scrolling.
     */
    override fun goToPreviousPage(v: View): Boolean {
        val viewPager2 = v as ViewPager2
        val provider = mDel as PageAccessibilityProvider
        val item = viewPager2.currentItem - 1
        val pager = provider.viewPager
        if (pager.mUserInputEnabled) {
            pager.setCurrentItemInternal(item, true)
        }
        return true
    }

    /**
     * Keeps insets only when the bar fits system windows and relayouts only when they change;
     * drawing stays enabled only with a status-bar foreground and a positive top inset. The insets
     * are returned unchanged, so nothing is consumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val appBarLayout = mDel as AppBarLayout
        val newInsets: WindowInsetsCompat? = if (appBarLayout.fitsSystemWindows) insets else null
        if (!Objects.equals(appBarLayout.lastInsets, newInsets)) {
            appBarLayout.lastInsets = newInsets
            appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.topInset > 0))
            appBarLayout.requestLayout()
        }
        return insets
    }

    /**
     * Logs the failure with its full stack trace and changes no state.
     */
    override fun a(error: Throwable?) {
        // Reads a static value only so that its class gets initialized.
        com.velvovik.adapters.exchange.rendering.interstitial.YhXde_2.COJH
        com.bumptech.glide.YhXde_2.YJKfr("a", "ExpandProperties failed: ${Log.getStackTraceString(error)}")
    }

    /**
     * Reads consecutive tags at the peek position but decodes only the first; later tags are only
     * skipped. It stops at a short header or a non-matching header.
     */
    @Throws(IOException::class)
    fun readId3Metadata(input: PeekableInput, framePredicate: FramePredicate?): Metadata? {
        var totalFrameSize = 0
        var result: Metadata? = null
        while (true) {
            try {
                input.peekFully((mDel as ParsableBytes).data, 0, 10)
            } catch (e: EOFException) {
                // If input has fewer than 10 bytes, ignore those bytes.
                break
            }
            (mDel as ParsableBytes).setPosition(0)
            val expectedHeader: Int = (mDel as ParsableBytes).readUnsignedInt24()
            // 4801587 is the "ID3" tag.
            if (expectedHeader != 4801587) {
                break
            }
            (mDel as ParsableBytes).skipBytes(3) // Skip version and flags
            // Sync-safe size uses 7 bits per byte, so bytes 00 00 02 01 give 2*128+1 = 257.
            val framesLength: Int = (mDel as ParsableBytes).readSynchSafeInt()
            // Adds the 10-byte header; frame lengths 100 and 50 give tags of 110 and 60, and
            // totalFrameSize ends at 170.
            val tagLength: Int = framesLength + 10
            if (result == null) {
                val id3Data = ByteArray(tagLength)
                // The header was already peeked into the buffer, so it is copied across and only
                // the frames are peeked after it, giving the decoder the whole tag.
                System.arraycopy((mDel as ParsableBytes).data, 0, id3Data, 0, 10)
                input.peekFully(id3Data, 10, framesLength)
                result = Id3Decoder(framePredicate).decode(tagLength, id3Data)
            } else {
                input.advancePeekPosition(framesLength)
            }
            totalFrameSize += tagLength
        }
        // Rewinds and then advances by the total, so the caller's peek position ends just past
        // every tag read, decoded or skipped.
        input.resetPeekPosition()
        input.advancePeekPosition(totalFrameSize)
        return result
    }

    companion object {
        @JvmStatic
        fun decodeBase64DataUrl(base64DataUrl: String): ByteArrayInputStream {
            if (!base64DataUrl.startsWith("data:image")) {
                throw IllegalArgumentException("Not a valid image data URL.")
            }

            val commaIndex: Int = base64DataUrl.indexOf(',')
            if (commaIndex == -1) {
                throw IllegalArgumentException("Missing comma in data URL.")
            }

            // There may be other parameters in the meta-data.
            if (!base64DataUrl.substring(0, commaIndex).endsWith(";base64")) {
                throw IllegalArgumentException("Not a base64 image data URL.")
            }

            return ByteArrayInputStream(Base64.decode(base64DataUrl.substring(commaIndex + 1), Base64.DEFAULT))
        }
    }
}
