/*
 * Range-checks values and lists and routes several single-method interfaces to helper calls. The
 * integer kind is fixed at construction and picks each method's branch. It is the only state kept,
 * so the methods need no call order and can be reached through any implemented interface.
 */
package app.dispatch

import android.app.Activity
import android.app.ActivityManager
import android.telephony.SubscriptionManager
import app.media.Action
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.Dm
import io.appmetrica.analytics.impl.E2
import io.appmetrica.analytics.impl.Ok
import io.appmetrica.analytics.impl.Rn
import io.appmetrica.analytics.impl.Sn
import io.appmetrica.analytics.impl.Un
import io.appmetrica.analytics.impl.j2_2
import io.appmetrica.analytics.impl.s6_2
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOSupplier
import org.json.JSONObject
import validation.ListValidator
import validation.ValueValidator
import java.io.File

class FunctionValidator : Action,
    ListValidator,
    ValueValidator,
    Un,
    FunctionWithThrowable<Any?, Any?>,
    s6_2,
    IOFunction<Any?, Any?>,
    IOSupplier<Any?> {

    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * source and flag are not kept; only kind affects behaviour.
     */
    constructor(kind: Int, source: DispatchSource?, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Casts before comparing, so a value of another type, or null, throws instead of returning
     * false. Kinds 1, 6, 14, 15 and 18 reject zero, while the other Long kinds, listed or not,
     * accept it.
     */
    override fun validate(value: Any?): Boolean {
        return when (kind) {
            0 -> (value as Long) >= 0L
            1 -> (value as Long) > 0L
            2 -> (value as Long) >= 0L
            3 -> (value as Long) >= 0L
            4 -> (value as Long) >= 0L
            5 -> (value as Long) >= 0L
            6 -> (value as Long) > 0L
            7 -> (value as Long) >= 0L
            // Kind 9 reads a Double in the closed range 0.0 to 1.0: 1.0 passes, 1.01 fails.
            9 -> (value as Double) >= 0.0 && (value as Double) <= 1.0
            10 -> (value as Long) >= 0L
            11 -> (value as Long) >= 0L
            14 -> (value as Long) > 0L
            15 -> (value as Long) > 0L
            16 -> (value as Long) >= 0L
            17 -> (value as Long) >= 0L
            // Kind 18 bounds both ends: 100 passes, while 101 and 0 fail.
            18 -> (value as Long) > 0L && (value as Long) <= 100L
            19 -> (value as Long) >= 0L
            20 -> (value as Long) >= 0L
            else -> (value as Long) >= 0L
        }
    }

    /**
     * Every kind, listed or not, only asks for at least one element, so an empty list fails.
     */
    override fun validateList(value: MutableList<*>): Boolean {
        return when (kind) {
            8 -> value.size >= 1
            12 -> value.size >= 1
            else -> value.size >= 1
        }
    }

    // Only checks that the value is a non-null DispatchItem.
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> value as DispatchItem
            1 -> value as DispatchItem
            2 -> value as DispatchItem
            else -> value as DispatchItem
        }
    }

    /**
     * Kind 25 goes to Rn.a and every other kind to Sn.a, with both objects passed on unchanged.
     */
    override fun a(obj1: JSONObject?, obj2: JSONObject?): JSONObject? {
        when (kind) {
            25 -> return Rn.a(obj1, obj2)
            else -> return Sn.a(obj1, obj2)
        }
    }

    /**
     * Kinds 22 to 24 cast to the Android type their helper takes. Any other kind treats the value
     * as a File and returns FileUtils.lastModified for it.
     */
    override fun apply(value: Any?): Any? {
        return when (kind) {
            22 -> Dm.b(value as Activity)
            23 -> E2.Ahx(value as ActivityManager)
            24 -> Ok.aux(value as SubscriptionManager)
            else -> FileUtils.lastModified(value as File)
        }
    }

    override fun get(): Any? {
        return IOUtils.aux()
    }

    override fun a(e: Throwable?): Boolean {
        return j2_2.a(e)
    }

}
