/*
 * Wraps many unrelated callback and helper interfaces in one class, which picks its behaviour from
 * the integer kind plus an untyped delegate object that each constructor sets. Constructors fix
 * kind and delegate together. Methods then cast delegate to the type they expect, so calling a
 * method on an instance built for another kind fails with a cast error. create, cancelPending,
 * both a overloads and toString branch on kind themselves, while the other methods assume a single
 * delegate type, such as a BufferPool, an AudienceNetworkActivity or a MessageListener. Apart from
 * the constructors, only moveToFront replaces delegate.
 */
package androidx.sqlite.db.framework

import accessibility.ViewCommand
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase
import arraypool.BufferPool
import bitmap.LazyDrawableResource
import boundary.BoundaryCaster
import chain.ChainEntry
import com.bumptech.glide.load.`ImageHeaderParser$ImageType`
import com.velvovik.adapters.exchange.rendering.models.j_2
import com.velvovik.adapters.exchange.rendering.views.browser.AdBrowserActivity
import com.facebook.ads.AudienceNetworkActivity
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.facebook.ads.internal.api.AudienceNetworkActivityApi
import com.google.ads.mediation.facebook.rtb.zs
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.gson.Gson
import com.unity3d.ads.IUnityAdsTokenListener
import component.ComponentPair
import devicedata.DeviceInfoManager
import digest.DigestContainer
import digest.DigestPool
import engine.ComponentPart
import engine.ComposedComponent
import engine.LoadedResource
import errors.LoadError
import functions.ValueFunction
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.Hashtable
import load.DataEncoder
import load.ImageHeaderReader
import load.ImageTypeReader
import load.LoadOptions
import markup.MarkupElement
import markup.MarkupNode
import messageport.MessagePortHolder
import model.ByteArrayConverter
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import pager.PageAccessibilityProvider
import pool.PoolFactory
import proxy.PredicateHandler
import source.ComponentSource
import transcode.Transcoder
import webkit.ReplyProxy
import webkit.ReplyProxyFactory
import webkit.WebFeature
import webmessage.MessageListener
import webmessage.WebMessageData

class YhXde_2 : ViewCommand, WebMessageListenerBoundaryInterface, DataEncoder, Transcoder, ByteArrayConverter, ImageTypeReader, PoolFactory, com.velvovik.adapters.exchange.rendering.mraid.handler.aux_2, IUnityAdsTokenListener, AudienceNetworkActivityApi, MediaViewListener {

    // Selects which of the merged behaviours this instance provides.
    @JvmField
    var kind: Int = 0

    /**
     * Untyped state whose real type depends on kind and on the constructor used; methods cast it
     * without checking, and moveToFront treats it as the head of a ChainEntry list, with null
     * meaning an empty list.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * The second argument is not read, and delegate stays null until it is set through the public
     * field.
     */
    constructor(kind: Int, ignored: Int) {
        this.kind = kind
    }

    constructor(gson: Gson) {
        kind = 7
        delegate = gson
    }

    /**
     * Takes both values from the caller unchanged; the drm constructor below also routes through
     * here with kind 29.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(request: com.velvovik.mediation.core.coJ_2) {
        kind = 23
        delegate = request
    }

    /**
     * Kind 13 falls into the else branch of create, which makes a new SHA-256 DigestContainer on
     * each call, so this instance can act as the factory for the DigestPool it builds.
     */
    constructor() {
        kind = 13
        delegate = DigestPool(this)
    }

    constructor(workDatabase: WorkDatabase) {
        kind = 6
        delegate = workDatabase
    }

    constructor(loader: ClassLoader) {
        kind = 5
        delegate = loader
    }

    constructor(resources: Resources) {
        kind = 15
        delegate = resources
    }

    /**
     * Kind 20 gets an empty Hashtable, 27 and 28 start with null, and any other value gets an
     * empty ArrayDeque; for example, kind 3 starts with an ArrayDeque.
     */
    constructor(kind: Int) {
        this.kind = kind
        delegate = when (kind) {
            20 -> Hashtable<Any, Any>()
            27, 28 -> null
            else -> ArrayDeque<Any>()
        }
    }

    constructor(drmSource: com.google.android.exoplayer2.drm.Ahx_2) : this(drmSource, 29)

    override fun getDataClass(): Class<*> {
        return InputStream::class.java
    }

    /**
     * ByteArrayInputStream wraps the array without copying it, which matches the InputStream class
     * that getDataClass reports; an empty array gives a stream whose first read returns -1.
     */
    override fun convert(data: ByteArray): Any {
        return ByteArrayInputStream(data)
    }

    override fun encode(data: Any, file: File, options: LoadOptions): Boolean {
        val stream = data as InputStream
        // Borrows a 65,536-byte array from the pool; the finally block returns it on every path,
        // so nothing may keep using the array after encode returns.
        val buffer = (delegate as BufferPool).get(65536, ByteArray::class.java) as ByteArray
        var out: OutputStream? = null
        try {
            out = FileOutputStream(file)
            // Copies data until read returns -1; a 100,000-byte stream read in full chunks is
            // written as 65,536 bytes and then 34,464 bytes.
            var n = stream.read(buffer)
            while (n != -1) {
                out.write(buffer, 0, n)
                n = stream.read(buffer)
            }
            // Closing before returning true means a failing close still throws an IOException here
            // and turns the result into false.
            out.close()
            return true
        } catch (e: IOException) {
            // Failures are logged only when the StreamEncoder tag is enabled at debug level; the
            // caller sees only false.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            return false
        } finally {
            // Closes again in case the copy loop threw; a second close after success has no effect
            // on a FileOutputStream, and any exception from it is dropped.
            if (out != null) {
                try {
                    out.close()
                } catch (e: IOException) {
                    // ignored
                }
            }
            (delegate as BufferPool).put(buffer)
        }
    }

    // Moves the entry holding the item (or a new one) to the head of the chain.
    fun moveToFront(item: Any?) {
        // Keeps the previous node so a match can be unlinked; == compares with equals, so an equal
        // but distinct item also matches, and a null item matches a null value.
        var prev: ChainEntry? = null
        var node = delegate as ChainEntry?
        while (node != null) {
            if (node.value == item) {
                if (prev == null) {
                    // When the match is the head, removing it just moves delegate to the next
                    // entry.
                    delegate = node.next as ChainEntry?
                } else {
                    prev.next = node.next as ChainEntry?
                }
                // Stops at the first match, so if the item appears more than once, only the first
                // copy is removed.
                break
            }
            prev = node
            node = node.next as ChainEntry?
        }
        // Runs whether or not a match was found: a new entry holding the item points at the
        // current head, so a missing item is added, and an empty list becomes one entry.
        delegate = ChainEntry(18, item, delegate as ChainEntry?)
    }

    override fun create(): Any {
        when (kind) {
            // Kind 9 builds a ComposedComponent from the part and the source held in the
            // ComponentPair delegate; every other kind ignores delegate and returns a new SHA-256
            // wrapper on each call.
            9 -> {
                val pair = delegate as ComponentPair
                return ComposedComponent(pair.part as ComponentPart, pair.source as ComponentSource)
            }
            else -> {
                return try {
                    DigestContainer(MessageDigest.getInstance("SHA-256"))
                } catch (e: NoSuchAlgorithmException) {
                    // Every Java platform must provide SHA-256, so this wrapping in an unchecked
                    // exception is not expected to run.
                    throw RuntimeException(e)
                }
            }
        }
    }

    fun cancelPending() {
        when (kind) {
            // Kind 19 cancels the stored AsyncTask and may interrupt it if it is running; a null
            // delegate does nothing.
            19 -> {
                val pending = delegate as AsyncTask<*, *, *>?
                pending?.cancel(true)
            }
            else -> {
                // Any other kind treats delegate as an AdBrowserActivity and reloads its coI2
                // WebView when that is set.
                val webView = (delegate as AdBrowserActivity).coI2
                webView?.reload()
            }
        }
    }

    override fun transcode(resource: LoadedResource?, options: LoadOptions?): LoadedResource? {
        val resources = delegate as Resources
        // A null resource passes through as null; otherwise the resource is wrapped in a
        // LazyDrawableResource together with the stored Resources.
        return if (resource == null) {
            null
        } else {
            LazyDrawableResource(resources, resource)
        }
    }

    /**
     * Returns null instead of throwing when java.util.function.Predicate cannot be loaded, so
     * callers can check for it before calling createPredicate, which throws in that case.
     */
    fun loadPredicateClassOrNull(): Class<*>? {
        return try {
            (delegate as ClassLoader).loadClass("java.util.function.Predicate")
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    @Throws(ClassNotFoundException::class)
    fun createPredicate(clazz: kotlin.jvm.internal.YJN_2, predicate: ValueFunction): Any {
        val predicateHandler = PredicateHandler(clazz, predicate)
        val loader = delegate as ClassLoader
        val predicateClass = loader.loadClass("java.util.function.Predicate")
        // Builds a dynamic proxy that implements Predicate through the same loader, so every call
        // on it goes to the PredicateHandler holding the given class and function.
        return Proxy.newProxyInstance(loader, arrayOf(predicateClass), predicateHandler)
    }

    override fun perform(v: View): Boolean {
        val viewPager = v as ViewPager2
        val viewPagerModel = delegate as PageAccessibilityProvider
        // The target is the page after the current one, so page 2 moves to page 3; nothing here
        // checks it against the page count.
        val nextItem = viewPager.currentItem + 1
        // Scrolls only when the com4 flag of the provider's pager is set, but returns true in both
        // cases.
        if (viewPagerModel.viewPager.com4) {
            viewPagerModel.viewPager.YJN(nextItem, true)
        }
        return true
    }

    @Throws(IOException::class)
    override fun getType(reader: ImageHeaderReader): `ImageHeaderParser$ImageType` {
        // The reset in finally rewinds the stored stream even when reading the header throws, so
        // the next reader starts from the mark; the stream must have a mark set for reset to
        // succeed.
        return try {
            reader.getType(delegate as InputStream)
        } finally {
            (delegate as InputStream).reset()
        }
    }

    override fun a(e: Throwable) {
        when (kind) {
            // Kind 18 logs a failure to get resize properties; any other kind logs a failure to
            // get expand properties.
            18 -> {
                com.bumptech.glide.YhXde_2.YJKfr("Resize", "executeGetResizeProperties failed: " + Log.getStackTraceString(e))
            }
            else -> {
                com.velvovik.adapters.exchange.rendering.views.webview.YJN_2.ComB
                com.bumptech.glide.YhXde_2.YJKfr("d", "executeGetExpandProperties failed: " + Log.getStackTraceString(e))
            }
        }
    }

    override fun a(string: String?) {
        when (kind) {
            // Kind 17 ignores null or empty strings; otherwise the JSON becomes a calendar event,
            // which is added only when the device manager has a context.
            17 -> {
                if (string != null && string != "") {
                    // Any exception, including invalid JSON, reports create_calendar_event_error
                    // with createCalendarEvent to the delegate.
                    try {
                        val jsonObject = JSONObject(string)
                        val event = com.velvovik.adapters.exchange.rendering.sdk.calendar.aux_2(jsonObject)
                        val manager: DeviceInfoManager = com.velvovik.adapters.exchange.rendering.sdk.YJN_2.aux.cOm2gt5 as com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.aux_2
                        if (manager.getContext() != null) {
                            (com.velvovik.adapters.exchange.rendering.sdk.calendar.Ahx_2.aux.cOm2gt5 as com.velvovik.adapters.exchange.rendering.sdk.calendar.YJMde_2).YhXde(manager.getContext(), event)
                        }
                    } catch (e: Exception) {
                        (delegate as com.velvovik.adapters.exchange.rendering.views.webview.mraid.YhZ_2).Ahx("create_calendar_event_error", "createCalendarEvent")
                    }
                }
            }
            18 -> {
                val owner = delegate as android.support.v4.media.YhXde_2
                var width = 0
                var height = 0
                var offsetX = 0
                var offsetY = 0
                var allowOffscreen = true
                // A missing key keeps its default, and invalid JSON keeps all five defaults; for
                // example, {"width":300} gives 300 by 0 at offset 0,0 with offscreen allowed, and
                // the resize is posted either way.
                try {
                    val properties = JSONObject(string)
                    width = properties.optInt("width", 0)
                    height = properties.optInt("height", 0)
                    offsetX = properties.optInt("offsetX", 0)
                    offsetY = properties.optInt("offsetY", 0)
                    allowOffscreen = properties.optBoolean("allowOffscreen", true)
                } catch (e: JSONException) {
                    com.bumptech.glide.YhXde_2.YJKfr("Resize", "Failed to get resize values from JSON for MRAID: " + Log.getStackTraceString(e))
                }
                com.bumptech.glide.YhXde_2.Ahx(Log.DEBUG, "Resize", "resize: x, y, width, height: $offsetX $offsetY $width $height")
                // Copies EJFgt onto owner before the resize task is posted, so the value is
                // already set when the task is queued.
                owner.YJMde = (owner.YhZ as com.velvovik.adapters.exchange.rendering.views.webview.mraid.YhZ_2).EJFgt
                (owner.ahx as com.velvovik.adapters.exchange.rendering.views.webview.cOPde_2)
                    .post(com.velvovik.adapters.exchange.rendering.mraid.methods.EJFgt_2(owner, width, height, offsetX, offsetY, allowOffscreen))
            }
            else -> {
                // Passes the raw string to the MRAID interface of COMJgt7, or of COMK when COMJgt7
                // is null, before parsing it.
                val owner: com.velvovik.adapters.exchange.rendering.views.webview.YJKfr_2 = delegate as com.velvovik.adapters.exchange.rendering.views.webview.YJN_2
                com.velvovik.adapters.exchange.rendering.views.webview.YJN_2.ComB
                val view = owner.COMJgt7
                (view ?: owner.COMK).getMRAIDInterface().YJMde.d(string)
                try {
                    val properties = JSONObject(string)
                    // The width is stored on owner even when there is no container, but the height
                    // reaches only the container; if parsing fails, the earlier values stay and
                    // the failure is logged.
                    owner.cOmV = properties.optInt("width", 0)
                    val height = properties.optInt("height", 0)
                    val container: j_2? = owner.COmz.aux
                    if (container != null) {
                        container.b = owner.cOmV
                        container.c = height
                    }
                } catch (e: Exception) {
                    com.mbridge.msdk.video.signal.communication.aux_2.nJF(e, StringBuilder("handleExpandPropertiesResult: Failed. Reason: "), "d")
                }
            }
        }
    }

    override fun dump(s: String?, fd: FileDescriptor?, writer: PrintWriter?, args: Array<String>?) {
        AudienceNetworkActivity.`access$1201`(delegate as AudienceNetworkActivity, s, fd, writer, args)
    }

    /**
     * The int argument is not passed on.
     */
    override fun finish(a: Int) {
        AudienceNetworkActivity.`access$601`(delegate as AudienceNetworkActivity)
    }

    /**
     * Declares support for listener messages and array buffer payloads, so onPostMessage can
     * receive payloads of either type.
     */
    override fun getSupportedFeatures(): Array<String>? {
        return arrayOf<String>("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override fun onActivityResult(a: Int, b: Int, c: Intent?) {
        AudienceNetworkActivity.`access$1101`(delegate as AudienceNetworkActivity, a, b, c)
    }

    override fun onBackPressed() {
        AudienceNetworkActivity.`access$801`(delegate as AudienceNetworkActivity)
    }

    /**
     * Only video completion is passed on, to the native ad callback when one is set; the other
     * MediaView events in this class have empty bodies.
     */
    override fun onComplete(mediaView: MediaView?) {
        val callback: MediationNativeAdCallback? = (delegate as zs).YhZ
        if (callback != null) {
            callback.onVideoComplete()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        AudienceNetworkActivity.`access$901`(delegate as AudienceNetworkActivity, newConfig)
    }

    /**
     * Like the other AudienceNetworkActivity callbacks here, this passes its arguments unchanged
     * to the activity in delegate through a static access helper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AudienceNetworkActivity.`access$001`(delegate as AudienceNetworkActivity, savedInstanceState)
    }

    override fun onDestroy() {
        AudienceNetworkActivity.`access$701`(delegate as AudienceNetworkActivity)
    }

    override fun onEnterFullscreen(mediaView: MediaView?) {
    }

    override fun onExitFullscreen(mediaView: MediaView?) {
    }

    override fun onFullscreenBackground(mediaView: MediaView?) {
    }

    override fun onFullscreenForeground(mediaView: MediaView?) {
    }

    override fun onPause() {
        AudienceNetworkActivity.`access$201`(delegate as AudienceNetworkActivity)
    }

    override fun onPause(mediaView: MediaView?) {
    }

    override fun onPlay(mediaView: MediaView?) {
    }

    @Throws(JSONException::class)
    override fun onPostMessage(webView: WebView?, message: InvocationHandler?, sourceOrigin: Uri?, isMainFrame: Boolean, replyProxy: InvocationHandler?) {
        val messageBoundaryInterface = BoundaryCaster.cast(WebMessageBoundaryInterface::class.java, message) as WebMessageBoundaryInterface
        val ports = messageBoundaryInterface.getPorts()
        // Wraps each incoming port in a MessagePortHolder, in order; a message without ports gives
        // an empty array.
        val portsArray = Array(ports.size) { i -> MessagePortHolder(ports[i]) }
        // With array buffer support, the payload type decides the form: 0 gives a string, 1 gives
        // a byte array, and any other value gives null, so the message is dropped. Without that
        // support, the plain string data is used.
        val webMessage = if (WebFeature.ARRAY_BUFFER_MESSAGE.isSupported()) {
            val payloadBoundaryInterface = BoundaryCaster.cast(WebMessagePayloadBoundaryInterface::class.java, messageBoundaryInterface.getMessagePayload()) as WebMessagePayloadBoundaryInterface
            when (payloadBoundaryInterface.getType()) {
                0 -> WebMessageData(payloadBoundaryInterface.getAsString())
                1 -> WebMessageData(payloadBoundaryInterface.getAsArrayBuffer())
                else -> null
            }
        } else {
            WebMessageData(messageBoundaryInterface.getData())
        }
        if (webMessage != null) {
            val proxyBoundaryInterface: IsomorphicObjectBoundaryInterface = BoundaryCaster.cast(JsReplyProxyBoundaryInterface::class.java, replyProxy) as JsReplyProxyBoundaryInterface
            // Reuses the peer already attached to the reply proxy when there is one and otherwise
            // creates one through the factory, so messages over the same proxy share one
            // ReplyProxy.
            val proxyImpl = proxyBoundaryInterface.getOrCreatePeer(ReplyProxyFactory(proxyBoundaryInterface, 0)) as ReplyProxy
            (delegate as MessageListener).onPostMessage(webView, webMessage, sourceOrigin, isMainFrame, proxyImpl)
        }
    }

    override fun onResume() {
        AudienceNetworkActivity.`access$301`(delegate as AudienceNetworkActivity)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        AudienceNetworkActivity.`access$501`(delegate as AudienceNetworkActivity, outState)
    }

    override fun onStart() {
        AudienceNetworkActivity.`access$101`(delegate as AudienceNetworkActivity)
    }

    override fun onStop() {
        AudienceNetworkActivity.`access$401`(delegate as AudienceNetworkActivity)
    }

    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        return AudienceNetworkActivity.`access$1001`(delegate as AudienceNetworkActivity, motionEvent)
    }

    /**
     * A null or empty token reports a LoadError built from 0 and null; any other token is passed
     * on through coI2.
     */
    override fun onUnityAdsTokenReady(token: String?) {
        if (token.isNullOrEmpty()) {
            (delegate as com.velvovik.internal.content.YJN_2).pRN(LoadError(0, null))
        } else {
            (delegate as com.velvovik.internal.content.YJN_2).coI2(token)
        }
    }

    override fun onVolumeChange(mediaView: MediaView?, volume: Float) {
    }

    override fun toString(): String {
        when (kind) {
            // Kind 16 renders the element as an opening tag with its id, so a div with id main
            // gives <div id="main">; a null delegate gives an empty string, and other kinds use
            // the default Object string.
            16 -> {
                val element: MarkupNode? = delegate as MarkupElement?
                return if (element != null) {
                    String.format("<%s id=\"%s\">", element.getTagName(), (delegate as MarkupElement).id)
                } else {
                    ""
                }
            }
        }
        return super.toString()
    }

}
