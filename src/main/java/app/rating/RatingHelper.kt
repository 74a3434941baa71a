/*
 * Static helpers for ad content requests, byte and hex handling, bounds checks and the rating
 * dialog, plus three abstract suspend operations for subclasses. withBid builds a content object
 * from a request and then overlays the bid's values. createDialogBuilder returns a builder that
 * setupNeverButton may add a negative button to. showDialog hands DialogOptions and DialogType to
 * a LoadTask fragment through its arguments.
 */
package app.rating

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.InputEvent
import androidx.fragment.app.FragmentActivity
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.mediation.createContent
import com.velvovik.mediation.api.AdLoadCallback
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidAd
import app.rating.dialog.DialogOptions
import app.rating.dialog.DialogType
import app.rating.dialog.LoadTask
import app.rating.dialog.NeverButtonListener
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import hexutil.HexDigits
import com.google.android.material.dialog.MaterialAlertDialogBuilder as MaterialDialogBuilder

abstract class RatingHelper {
    companion object {

        /**
         * Public and mutable, so a write from any caller changes it for the whole process.
         */
        @JvmField
        var unsetValue = -1f

        @JvmStatic
        fun withBid(
            bid: BidAd,

           callback: AdLoadCallback
            ,  request: AdRequest2
        ): ContentRequest {
            // Throws ClassCastException unless request is a ContentRequest.
            val source = request as ContentRequest
            val casId = source.casId
            val format = source.format
            // A fresh content object is built from the request's format and casId; the request's
            // other fields are then copied one by one.
            val obj = createContent(format, casId)
            obj.config = source.config
            obj.unitId = source.unitId
            obj.adapter = source.adapter
            obj.retryAt = source.retryAt
            obj.payload = source.payload
            obj.costPerMille = source.costPerMille

            // The bid values below must come after the copy, because they overwrite unitId,
            // costPerMille and payload taken from source.
            obj.selectAdapter(bid.sourceId)

            val unitId = bid.unitId
            obj.unitId = unitId
            obj.costPerMille = bid.costPerMille
            obj.payload = bid.bidResponse

            // The callback is attached last, after every field is set.
            obj.setCallbackRef(callback)

            return obj
        }

        /**
         * The int form of a negative byte is sign-extended, so both nibbles are masked to 0..15.
         * Example: -1 gives index 15 twice, and 0x3C gives indexes 3 and 12 into HexDigits.chars.
         */
        @JvmStatic
        fun byteToHex(byte: Byte): String = String(
            charArrayOf(

                HexDigits.chars[byte.toInt() shr 4 and 0xf],

                HexDigits.chars[byte.toInt() and 0xf]
            )
        )


        @JvmStatic
        fun reverseBytes(i: Int): Int {
            // Infix and, ushr and or share one precedence and bind left to right, so each byte is
            // masked and then moved. Example: 0x11223344 becomes 0x44332211.
            return i and -0x1000000 ushr 24 or (i and 0x00ff0000 ushr 8) or (i and 0x0000ff00 shl 8) or (i and 0x000000ff shl 24)
        }

        @JvmStatic
        fun setupNeverButton(activity: FragmentActivity, options: DialogOptions, builder: DialogBuilder) {
            // The never button appears only once the stored later-click count reaches this
            // threshold. Example: threshold 3 with 2 clicks returns early; with 3 clicks the
            // button is added if neverButtonText is not null.
            val laterButtonMinimumClicks = options.laterButtonThreshold()
            val prefs = activity.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE)
            // A missing key reads as 0; this method only reads the count and never writes it.
            val laterButtonClicks = prefs.getInt("number_of_later_button_clicks", 0)
            Log.d("awesome_app_rating", "Rate later button was clicked $laterButtonClicks times.")

            if (laterButtonMinimumClicks > laterButtonClicks) {
                Log.i("awesome_app_rating", "Less than $laterButtonMinimumClicks later button clicks. Rate never button won't be displayed.")
                return
            }
            // Setting negative button (A.K.A Rate never button)
            options.neverButtonText()?.let { text -> builder.setNegativeButton(text.textId, NeverButtonListener(activity, text, 0)) }

        }

        @JvmStatic
        fun createDialogBuilder(
            theme: Int,
            activity: FragmentActivity
        ): DialogBuilder {
            // MaterialAlertDialogBuilder extends AlertDialog.Builder, so either branch fits the
            // return type.
            return try {
          // Needs a MaterialComponents theme, throws otherwise
          MaterialDialogBuilder(activity, theme)
              } catch (e: IllegalArgumentException) {
                  Log.d("awesome_app_rating",
                      """This app doesn't use a MaterialComponents theme. Using normal AlertDialog instead."""
                  )
          DialogBuilder(activity, theme)
          }
            }

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // Infix or binds tighter than <, so the first test is negative when offset or
            // byteCount is negative. Example: size 10, offset 4, byteCount 7 throws because only 6
            // bytes remain.
            if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }



        /**
         * Parameters are ordered aBytes, aOffset, bOffset, bBytes, byteCount. No bounds are
         * checked, so an overrun throws an index exception, and byteCount 0 returns true.
         */
        @JvmStatic
        fun rangeEquals(
            aBytes: ByteArray, aOffset: Int, bOffset: Int,
            bBytes: ByteArray, byteCount: Int
        ): Boolean {
            for (i in 0 until byteCount) {
                if (aBytes[i + aOffset] != bBytes[i + bOffset]) return false
            }
            return true
        }

        /**
         * A new array is built on each call, so callers may change their copy. Entries are matched
         * by position, so reordering shifts every later index.
         */
        @JvmStatic
        fun getNetworkNames(): Array<String> = arrayOf(
            "AdMob",
            "Vungle",
            "Kidoz",
            "Chartboost",
            "Unity",
            "AppLovin",
            "SuperAwesome",
            "StartIO",
            "CASExchange",
            "Facebook",
            "InMobi",
            "DTExchange",
            "",
            "PSVTarget",
            "IronSource",
            "Yandex",
            "HyprMX",
            "",
            "Smaato",
            "Bigo",
            "Ogury",
            "Madex",
            "",
            "Mintegral",
            "Pangle",
            "YsoNetwork",
            "Prado"
        )

        /**
         * Both values are stored with putSerializable, so their types must be Serializable. The
         * arguments are set before show, and the fragment is added under the tag "Ahx".
         */
        @JvmStatic
        fun showDialog(
            options: DialogOptions,
            type: DialogType,
            activity: FragmentActivity
        ) {
            val dialog = LoadTask()
            val bundle = Bundle()
            bundle.putSerializable("DialogOptions", options)
            bundle.putSerializable("DialogType", type)
            dialog.arguments = bundle
            dialog.show(activity.supportFragmentManager, "Ahx")
        }


    }
    /**
     * Subclasses provide these three suspend operations; each result is returned as Any?.
     */
    abstract suspend fun loadConfig(): Any?

    abstract suspend fun handleUrlEvent(uri: Uri, event: InputEvent?): Any?

    abstract suspend fun handleUrl(uri: Uri): Any?
}
