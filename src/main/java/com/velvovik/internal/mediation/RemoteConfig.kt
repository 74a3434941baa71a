/*
 * Parses one remote JSON settings object into typed fields. Each field takes a default when its
 * key is absent. Per-letter eCPM tables and load options come from keys built from the letters of
 * "biron". Provider entries become NetworkConfig objects. Entries in the "config" array are stored
 * in slots chosen by their "id". copyFrom later overwrites a subset of the mutable fields from
 * another parsed instance.
 */
package com.velvovik.internal.mediation

import android.util.Log
import app.coroutines.UnitObject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import remoteconfig.LogUtils

class RemoteConfig(rawJson: JSONObject) {

    @JvmField
    var rawJson: JSONObject?

    @JvmField
    var enabled = false

    @JvmField
    val providers: Array<NetworkConfig>

    /**
     * Slots 0 to 30, indexed by each config entry's "id"; entries with an id of 31 or more are
     * skipped.
     */
    @JvmField
    val configs = arrayOfNulls<JSONObject>(31)

    @JvmField
    var consentPlatform: Int

    @JvmField
    var privacyPref: Int

    @JvmField
    var admobAppId: String?

    @JvmField
    val applovinAppId: String?

    @JvmField
    val allowEndless: Int

    @JvmField
    var bannerRefresh: Int

    @JvmField
    var interDelay: Int

    @JvmField
    val revenueCommission: Int

    @JvmField
    var appName: String?

    @JvmField
    var storeUrl: String?

    @JvmField
    var location: String?

    @JvmField
    var privacy: String?

    @JvmField
    var userCountry: String?

    @JvmField
    var userIp: String?

    @JvmField
    val collectAnalytics: Int

    @JvmField
    var collectIssues: Int

    @JvmField
    val collectEvents: Int

    /**
     * Slots 0 to 4 hold the tables for the letters b, i, r, o and n in that order; slots 5 and 6
     * reuse the table in slot 0.
     */
    @JvmField
    val ecpmTable = arrayOfNulls<FloatArray>(7)

    /**
     * Slots 0 to 4 default to 2 per letter; slots 5 and 6 are never written and stay 0.
     */
    @JvmField
    val loadOptions = IntArray(7)

    init {
        this.rawJson = rawJson

        var ecpmIndex = 0
        // Iterating the string's characters builds the keys "bEcpm" through "nEcpm" and
        // "bLoadOptions" through "nLoadOptions", with ecpmIndex running from 0 to 4.
        for (prefix in "biron") {
            val name = "${prefix}Ecpm"
            val ecpmArray = rawJson.opt(name) as? JSONArray
            var values: FloatArray? = null
            if (ecpmArray != null) {
                val failMessage = "Opt Array failed for name " + name
                values = try {
                    // A single element that getDouble cannot read throws, so the whole table for
                    // that letter becomes null and an error is logged.
                    FloatArray(ecpmArray.length()) { ecpmArray.getDouble(it).toFloat() }
                } catch (e: Throwable) {
                    Log.println(Log.ERROR, "CAS.AI", "Service: " + failMessage + LogUtils.formatError(": ", e))
                    null
                }
            }
            // A table without any positive value is not used
            ecpmTable[ecpmIndex] = if (values != null && values.any { it > 0f }) values else null
            loadOptions.let {
                it[ecpmIndex] = rawJson.optInt("${prefix}LoadOptions", 2)
            }
            ecpmIndex++
        }
        // Both slots hold the same array instance as slot 0, not copies, so a change to one shows
        // in all three.
        ecpmTable[5] = ecpmTable[0]
        ecpmTable[6] = ecpmTable[5]

        val jsonArray = rawJson.opt("providers")
        var networks: Array<NetworkConfig>? = null
        if (jsonArray is JSONArray) {
            networks = try {
                // One entry that is not a JSON object makes the whole list fail, and providers
                // ends up empty.
                Array(jsonArray.length()) { index ->
                    NetworkConfig(jsonArray.getJSONObject(index))
                }
            } catch (e: Throwable) {
                LogUtils.logError(": ", e, 6, "Service: Opt Array failed for name providers")
                null
            }
        }
        providers = networks ?: arrayOf()

        val configArray = rawJson.opt("config")
        if (configArray is JSONArray) {
            try {
                val indexes =
                    arrayOfNulls<UnitObject>(configArray.length())
                for (index in indexes.indices) {
                    val jsonObject = configArray.optJSONObject(index)
                    indexes[index] = if (jsonObject == null) null else {
                        // An entry without an id gets 33, which is outside the 31 slots, so it is
                        // ignored.
                        val id = jsonObject.optInt("id", 33)
                        configs.let { configs ->
                            if (id < configs.size) {
                                // A later entry with the same id merges its keys into the first
                                // one and overwrites keys they share. For example, {"id":3,"a":1}
                                // followed by {"id":3,"b":2} leaves slot 3 with both a and b. The
                                // merged object is also the one inside rawJson.
                                val current = configs[id]
                                if (current != null) {
                                    // is partial update
                                    val keys = jsonObject.keys()
                                    while (keys.hasNext()) {
                                        val key = keys.next()
                                        current.put(key, jsonObject.get(key))
                                    }
                                } else {
                                    configs[id] = jsonObject
                                }
                            }
                        }
                        UnitObject.INSTANCE
                    }
                }
            } catch (e: Throwable) {
                // A negative id throws out of bounds and ends the loop here. Entries stored before
                // that point are kept.
                LogUtils.logError(": ", e, 6, "Service: Opt Array failed for name config")
            }
        }

        // A value of -1 here, and in the other optInt reads below, marks a setting the JSON did
        // not supply.
        consentPlatform = rawJson.optInt("consentPlatform", -1)
        privacyPref = rawJson.optInt("privacyPref", 0)
        // Any JSON value type is turned into its string form, and a JSON null gives the text
        // "null". Only a missing key gives a Kotlin null.
        admobAppId = rawJson.opt("admob_app_id")?.toString()
        rawJson.opt("admob_app_open_ad")?.toString()
        applovinAppId = rawJson.opt("applovin_app_id")?.toString()
        allowEndless = rawJson.optInt("allow_endless", -1)

        bannerRefresh = rawJson.optInt("banner_refresh", -1)
        interDelay = rawJson.optInt("inter_delay", -1)
        revenueCommission = rawJson.optInt("revenueCommission", -1)
        appName = rawJson.opt("appName")?.toString()
        storeUrl = rawJson.opt("storeUrl")?.toString()
        rawJson.opt("category")?.toString()

        userIp = rawJson.opt("userIP")?.toString()
        location = rawJson.opt("Location")?.toString()
        userCountry = rawJson.opt("userCountry")?.toString()
        privacy = rawJson.opt("privacy")?.toString()

        // Unlike the other collect flags, collectAnalytics defaults to 12 rather than 0.
        collectAnalytics = rawJson.optInt("collectAnalytics", 12)
        collectIssues = rawJson.optInt("collectIssues", 0)
        collectEvents = rawJson.optInt("collectEvents", 0)
        // A freshly parsed config is always disabled; only copyFrom or a direct assignment sets
        // enabled.
        enabled = false
    }

    /**
     * Malformed JSON text throws JSONException here before any field is parsed.
     */
    @Throws(JSONException::class)
    constructor(config: String) : this(JSONObject(config))

    /**
     * Copies eleven fields, including enabled. The eCPM tables, load options, providers, configs,
     * app IDs, collect flags and rawJson stay as this instance parsed them.
     */
    fun copyFrom(source: RemoteConfig) {
        enabled = source.enabled
        privacy = source.privacy
        interDelay = source.interDelay
        bannerRefresh = source.bannerRefresh
        appName = source.appName
        storeUrl = source.storeUrl
        location = source.location
        privacyPref = source.privacyPref
        userCountry = source.userCountry
        userIp = source.userIp
        consentPlatform = source.consentPlatform
    }
}
