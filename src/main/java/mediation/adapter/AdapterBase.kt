/*
 * Forwards network failure callbacks to AdapterHolder agents and keeps one field, holder, whose
 * type depends on the constructor used. Each method casts holder to the type it needs, so an
 * instance only works for methods that match how it was built. For example, register and the
 * failure callbacks need the ConcurrentHashMap from kind 9, recycle needs the queue from the
 * default kind, and getContext needs the Application constructor.
 */
package mediation.adapter

import android.app.Application
import android.content.Context

import com.velvovik.mediation.AdapterHolder
import com.ironsource.mediationsdk.logger.IronSourceError

import request.RequestInfo

import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap

import tasks.LoadTask

import pool.PooledItem

import util.AdRequestHandler

import support.IronSourceErrorFix as ErrorMapper

abstract class AdapterBase {
    @JvmField
    var holder: Any?

    constructor(application: Application) {
        // A weak reference, so the adapter does not keep the Application from being collected;
        // getContext returns null once it is.
        holder = WeakReference<Application>(application)
    }

    constructor(holder: Any?) {
        this.holder = holder
    }

    constructor(kind: Int) {
        holder = when (kind) {
            11 -> StringBuilder()
            12 -> AdRequestHandler.wrap(LoadTask.value)
            7 -> null
            9 -> ConcurrentHashMap<Any, Any>()
            else -> ArrayDeque<Any>(20)
        }
    }

    /**
     * Works only when holder is a WeakReference or null; a null holder and a cleared reference
     * both give null.
     */
    fun getContext(): Context? {
        return (holder as WeakReference<*>?)?.get() as Context?
    }

    fun register(agent: AdapterHolder): Boolean {
        // putIfAbsent is atomic, so for a given instance id the first agent wins. A later
        // duplicate gets error code 0 and false.
        val previous = (holder as ConcurrentHashMap<Any, Any>).putIfAbsent(agent.instanceId, agent)
        if (previous != null) {
            agent.failLoad(0, "The instance ID is already used")
            return false
        }
        return true
    }
    
    fun checkSequence(sequence: CharSequence?, i: Int): Boolean {
        // Rejects null, negative i and i past the end: for length 3, i from 0 to 3 is accepted,
        // while i 4 gives 3 - 4 < 0 and throws.
        if (sequence == null || i < 0 || sequence.length - i < 0) throw IllegalArgumentException()

        // 0 means a match, 1 means no match, anything else falls back to isReady().
        (holder as SequenceMatcher?)?.let { matcher ->
            return when (matcher.match(sequence, i)) {
                0 -> true
                1 -> false
                else -> isReady()
            }
        }

        // Reached when holder is null; the base isReady returns false.
        return isReady()
    }

    fun recycle(item: PooledItem) {
        // The pool caps at 20: with 20 items queued, the next recycled item is dropped.
        if ((holder as Queue<*>).size < 20) {
            (holder as Queue<PooledItem>).offer(item)
        }
    }

    open fun getProgress(layer: Any?): Float = 0f

    open fun setProgress(layer: Any?, value: Float) {}

    open fun setPlacement(placementID: String) {}

    open fun isReady(): Boolean = false

    open fun canRequest(info: RequestInfo): Boolean {
        return true
    }

    /* ---- Callbacks ---- */

    fun onLoadFailed(id: String, cause: IronSourceError?) {
        val error = ErrorMapper.convertError(cause)
        // Removing the entry means each id fails at most once; a second callback for the same id,
        // or an unknown id, returns without effect.
        val agent = AdRequestHandler.getSafeMap(holder as ConcurrentHashMap<*, *>).remove(id) as AdapterHolder? ?: return
        agent.failLoad(error.code, error.message)
    }

    fun onShowFailed(id: String, cause: IronSourceError?) {
        val agent = AdRequestHandler.getSafeMap(holder as ConcurrentHashMap<*, *>).remove(id) as AdapterHolder? ?: return
        // A null cause yields an Exception whose message is null.
        agent.fail(Exception(cause?.errorMessage))
    }

    open fun onBannerAdLoadFailed(id: String, cause: IronSourceError?) {
        onLoadFailed(id, cause)
    }

    open fun onInterstitialAdLoadFailed(id: String, cause: IronSourceError?) {
        onLoadFailed(id, cause)
    }

    open fun onInterstitialAdShowFailed(id: String, cause: IronSourceError?) {
        onShowFailed(id, cause)
    }

    open fun onRewardedVideoAdLoadFailed(id: String, cause: IronSourceError?) {
        onLoadFailed(id, cause)
    }

    open fun onRewardedVideoAdShowFailed(id: String, cause: IronSourceError?) {
        onShowFailed(id, cause)
    }
}
