/*
 * Lets one class serve many unrelated callback interfaces: each constructor picks a role by
 * setting the `type` tag and storing the object that role works on in `value`. Every override
 * reads `value` by casting it to the type its role expects, so a method only works on an instance
 * built for the matching role. `registerBreadcrumbHandler` must run before `onEvent`, because it
 * is what puts the handler into `value`. The companion holds two stateless helpers: a
 * Bundle-to-JSON serializer used by `onEvent`, and a view elevation setter.
 */
package app.holder

import android.graphics.Paint
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import androidx.core.view.zpxcvt3_2
import androidx.viewpager.widget.YJKfr_2
import adcache.AdCache
import adformat.CachedAd
import ads.AdLoadListener
import ads.AdRequest
import adstore.StoredAd
import analytics.AnalyticsEventListener
import borders.BorderUtils
import breadcrumbs.BreadcrumbSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.button.MaterialButtonToggleGroup
import com.yandex.div.core.view2.prn_2
import com.yandex.div.json.expressions.coJ_2
import com.yandex.div2.coym8_2
import com.yandex.div2.e8_2
import com.yandex.mobile.ads.R
import crash.BreadcrumbHandler
import crash.LogBreadcrumbTask
import files.ChannelProvider
import host.TabsHost
import loading.AdLoadTask
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Type
import java.nio.channels.FileChannel
import java.util.Optional
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.COMH_2
import org.json.JSONException
import org.json.JSONObject
import retrofit2.COX_2
import retrofit2.CoYr4_2
import shape.CornerRadius
import shape.OffsetCornerRadius
import shape.RelativeCornerRadius
import shape.ShapeDrawableBase
import tabs.Tab
import tabs.TabItem
import tabs.TabSelectionListener
import tabs.TabStrip
import v4.InsetsApplier

class MultiTypeHolder : ChannelProvider, InsetsApplier, AnalyticsEventListener, BreadcrumbSource,
    Continuation<Any?, Any?>, SuccessContinuation<Void?, Boolean>, AdLoadListener, YJKfr_2,
    TabSelectionListener, org.chromium.net.YhZ_2, CoYr4_2<Any?, Any?>, COX_2<Any?, Any?> {
    /**
     * Role tag set by each constructor; among the methods shown, only `onAdLoaded` reads it.
     */
    @JvmField
    var type: Int = 0

    /**
     * Shared state for the active role, read through casts; `registerBreadcrumbHandler` can
     * replace it after construction.
     */
    @JvmField
    var value: Any? = null

    /**
     * Records only the type, so value keeps its null default, as it does for the no-argument
     * constructor that delegates here with type 10.
     */
    constructor(type: Int, obj: Any?) {
        this.type = type
    }

    constructor(value: Any?, type: Int) {
        this.type = type
        this.value = value
    }

    constructor(div2View: prn_2) {
        this.type = 17
        this.value = div2View
    }

    /**
     * A type of 21 gets a WeakHashMap and any other type gets a ConcurrentLinkedQueue, so (21, 0)
     * yields a map and (5, 0) yields a queue.
     */
    constructor(type: Int, extra: Int) {
        this.type = type
        if (type != 21) {
            this.value = ConcurrentLinkedQueue<Any?>()
            return
        }
        this.value = WeakHashMap<Any?, Any?>()
    }

    constructor(prn_2: com.yandex.div.core.view2.divs.prn_2) {
        this.type = 16
        this.value = prn_2
    }

    /**
     * Always tags the instance 22 with an empty two-slot list, whatever Int is passed.
     */
    constructor(type: Int) {
        this.type = 22
        this.value = ArrayList<Any?>(2)
    }

    constructor(field: Field) {
        this.type = 11
        this.value = field
    }

    constructor() : this(10, null)

    constructor(yhZ_2: com.yandex.div.core.view2.divs.tabs.YhZ_2) : this(yhZ_2, 19)

    constructor(materialButtonToggleGroup: MaterialButtonToggleGroup) : this(materialButtonToggleGroup, 1)

    /**
     * Leaves value null and tunes the passed behavior in place instead of storing it.
     */
    constructor(swipeDismissBehavior: SwipeDismissBehavior<*>) {
        this.type = 4
        // Drag and alpha thresholds are clamped to the [0, 1] range
        swipeDismissBehavior.YJN = Math.min(Math.max(0.0f, 0.1f), 1.0f)
        // Both constants already lie in [0, 1], so the clamps yield 0.1 and 0.6 unchanged.
        swipeDismissBehavior.YJMde = Math.min(Math.max(0.0f, 0.6f), 1.0f)
        swipeDismissBehavior.YhZ = 0
    }

    override fun Ahx(): Type {
        return this.value as Type
    }

    /**
     * Relative radii pass through unchanged; any other radius is wrapped with the negated stroke
     * inset, so an inset of 2 gives an offset of -2.
     */
    fun adjustCorner(corner: CornerRadius): CornerRadius {
        var result = corner
        if (result !is RelativeCornerRadius) {
            val drawable = this.value as ShapeDrawableBase
            val paint: Paint = ShapeDrawableBase.clearPaint
            val offset = -drawable.strokeInset()
            result = OffsetCornerRadius(offset, result)
        }
        return result
    }

    /**
     * A missing host, item list, item or action each end the call silently; otherwise the item's
     * action goes to the owner's handler.
     */
    override fun onTabReselected(tab: Tab) {
        val strip = this.value as TabStrip
        if (strip.host == null) {
            return
        }
        val position = tab.position
        val items = strip.items
        if (items != null) {
            val item = items[position] as TabItem?
            val action: coym8_2? = if (item == null) {
                null
            } else {
                (item as com.yandex.div.core.view2.divs.tabs.aux_2).aux.ahx
            }
            if (action != null) {
                (((this.value as TabStrip).host as TabsHost).owner as com.yandex.div.core.view2.divs.tabs.YhZ_2).CoYr4
                    .aux(action)
            }
        }
    }

    /**
     * Hands back the future at once; the COR_2 callback registered on the call is given this
     * holder and that future.
     */
    override fun YJMde(call: retrofit2.PrNlo_2<Any?>): Any? {
        val future = retrofit2.coVde_2(call)
        call.YJN(retrofit2.COR_2(0, this, future))
        return future
    }

    override fun YJN() {}

    /**
     * Adds the insets into the passed padding object in place, so each call accumulates: a stored
     * bottom of 8 with an inset of 24 becomes 32.
     */
    override fun applyInsets(
        view: View,
        insets: zpxcvt3_2,
        padding: com.velvovik.adapters.exchange.rendering.utils.helpers.Ahx_2
    ): zpxcvt3_2 {
        val bottom = padding.YhZ
        padding.YhZ = insets.aux() + bottom
        // A layout direction of 1 is View.LAYOUT_DIRECTION_RTL.
        val isRtl = view.layoutDirection == 1
        val leftInset = insets.Ahx()
        val rightInset = insets.ahx()
        // In right-to-left layouts the start side takes the right inset
        padding.aux += if (isRtl) rightInset else leftInset
        val start = padding.aux
        // In left-to-right layouts with insets of 10 left and 20 right, start gains 10 and end
        // gains 20; right-to-left swaps them.
        padding.ahx += if (!isRtl) rightInset else leftInset
        val end = padding.ahx
        val paddingBottom = padding.YhZ
        // Top padding is applied as stored, with no inset added.
        view.setPaddingRelative(start, padding.Ahx, end, paddingBottom)
        return insets
    }

    /**
     * Replaces whatever value held; level 3 is Log.DEBUG, so the message appears only when debug
     * logging is enabled for the tag.
     */
    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler?) {
        this.value = handler
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    @Throws(IOException::class)
    override fun openChannel(): FileChannel {
        // A stat size of -1 means the descriptor is not a regular file; it is closed before
        // throwing, so callers must not reuse it.
        if ((this.value as ParcelFileDescriptor).statSize == -1L) {
            (this.value as ParcelFileDescriptor).close()
            throw IllegalArgumentException("Not a file: " + (this.value as ParcelFileDescriptor))
        }
        return ParcelFileDescriptor.AutoCloseInputStream(this.value as ParcelFileDescriptor).channel
    }

    /**
     * Without a host nothing happens; otherwise the owner's pager jumps to the tab's position.
     */
    override fun onTabSelected(tab: Tab) {
        val strip = this.value as TabStrip
        if (strip.host == null) {
            return
        }
        val position = tab.position
        ((strip.host as TabsHost).owner as com.yandex.div.core.view2.divs.tabs.YhZ_2).YhZ.setCurrentItem(position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun convert(o: Any?): Any? {
        val body = o as COMH_2
        // Optional.ofNullable turns a null conversion result into an empty Optional rather than
        // failing.
        return Optional.ofNullable((this.value as COX_2<Any?, Any?>).convert(body))
    }

    /**
     * Type 13 stores the loaded ad as a CachedAd and every other type stores it as a StoredAd,
     * both keyed by the request's key.
     */
    override fun onAdLoaded() {
        when (this.type) {
            13 -> {
                val task = this.value as AdLoadTask
                (task.cache as AdCache).ads.put((task.request as AdRequest).key, task.ad as CachedAd)
                return
            }
            else -> {
                val task = this.value as AdLoadTask
                (task.cache as AdCache).ads.put((task.request as AdRequest).key, task.ad as StoredAd)
                return
            }
        }
    }

    /**
     * Events arriving before a handler is registered are dropped.
     */
    override fun onEvent(name: String, params: Bundle) {
        val handler = this.value as BreadcrumbHandler?
        if (handler != null) {
            try {
                val breadcrumb = "\$A\$:" + serializeEvent(params, name)
                val core = handler.core
                // The breadcrumb is stamped with milliseconds elapsed since the core's start time,
                // not with wall-clock time.
                val elapsed = System.currentTimeMillis() - core.startTime
                val controller = core.controller
                val task = LogBreadcrumbTask(controller, elapsed, breadcrumb)
                // Logging is queued on the controller's worker rather than run on the caller's
                // thread.
                controller.worker.submit(task)
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * Ignores the task and always yields null.
     */
    override fun then(task: Task<Any?>): Any? {
        return null
    }

    /**
     * Always returns an already completed task holding true.
     */
    override fun then(result: Void?): Task<Boolean> {
        return Tasks.forResult(java.lang.Boolean.TRUE)
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun serializeEvent(bundle: Bundle, name: String): String {
            val event = JSONObject()
            val parameters = JSONObject()
            for (key in bundle.keySet()) {
                parameters.put(key, bundle.get(key))
            }
            event.put("name", name)
            event.put("parameters", parameters)
            return event.toString()
        }

        @JvmStatic
        fun applyElevation(view: View, bindingContext: com.yandex.div.core.view2.CoYr4_2, border: e8_2?) {
            if (view is com.yandex.div.core.view2.divs.widgets.CoYr4_2) {
                view.Ahx(view, bindingContext, border)
                return
            }
            var elevation = 0.0f
            if (border != null && !BorderUtils.isEmpty(border)) {
                val resolver: coJ_2 = bindingContext.Ahx
                // Only a border with shadow enabled and no custom shadow gets the default elevation
                if ((border.ahx.aux(resolver) as Boolean) && border.YhZ == null) {
                    elevation = view.resources.getDimension(R.dimen.div_shadow_elevation)
                }
            }
            view.elevation = elevation
        }
    }
}
