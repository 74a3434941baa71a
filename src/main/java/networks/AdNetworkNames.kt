/*
 * Converts between the library's numeric network ids and network names. getNetworkName prefers
 * short display names for some ids and falls back to the full names of getNetworkNameOrEmpty.
 * getNetworkIdByName accepts the short names and most full names, mapping anything else to 32.
 * getSdkVersionName gives a version string for most ids.
 */
package networks

/**
 * Names of the ad networks by the id the library gives them (the index of its adapter), and back.
 */
object AdNetworkNames {
    @JvmStatic
    fun getNetworkName(i: Int): String {
        return when (i){
            // Ids 0 and 30 share the name AdMob, so getNetworkIdByName reads that name back only
            // as 0.
            0 , 30 -> {
                "AdMob"
            }
            1 -> {
                "Vungle"
            }
            4 -> {
                "Unity"
            }
            9 -> {
                "Facebook"
            }
            12 -> {
               "myTarget"
            }
            13 -> {
                "PSVTarget"
            }
            15 -> {
                "Yandex"
            }
            else -> {
                // Other ids take the full name; an id without one, such as 17, gives an empty
                // string.
                getNetworkNameOrEmpty(i)
            }
        }
    }
    @JvmStatic
    fun getNetworkNameOrEmpty(id: Int): String {
        // Ids 17, 22 and 27 to 29, and any id outside 0 to 32, give an empty string.
        return when (id) {
            0 -> "GoogleAds"
            1 -> "LiftoffMonetize"
            2 -> "Kidoz"
            3 -> "Chartboost"
            4 -> "UnityAds"
            5 -> "AppLovin"
            6 -> "SuperAwesome"
            7 -> "StartIO"
            8 -> "CASExchange"
            9 -> "AudienceNetwork"
            10 -> "InMobi"
            11 -> "DTExchange"
            12 -> "MyTarget"
            13 -> "CrossPromo"
            14 -> "IronSource"
            15 -> "YandexAds"
            16 -> "HyprMX"
            18 -> "Smaato"
            19 -> "Bigo"
            20 -> "Ogury"
            21 -> "Madex"
            23 -> "Mintegral"
            24 -> "Pangle"
            25 -> "YsoNetwork"
            26 -> "Prado"
            30 -> "DSPExchange"
            31 -> "LastPage"
            32 -> "Custom"
            else -> ""
        }
    }
    @JvmStatic
    fun getNetworkIdByName(net: String): Int {
        // Matching is exact and case-sensitive; any name not listed, including full names such as
        // GoogleAds or YandexAds, gives 32, the id named Custom.
        return when (net) {
            "HyprMX" -> 16
            "InMobi" -> 10
            "CASExchange" -> 8
            "Pangle" -> 24
            "DSPExchange" -> 30
            "Smaato" -> 18
            "Vungle" -> 1
            "Yandex" -> 15
            "LastPage" -> 31
            "Mintegral" -> 23
            "myTarget" -> 12
            "Chartboost" -> 3
            "StartIO" -> 7
            "Bigo" -> 19
            "AdMob" -> 0
            "Kidoz" -> 2
            "DTExchange" -> 11
            "Madex" -> 21
            "Ogury" -> 20
            "Prado" -> 26
            "Unity" -> 4
            "IronSource" -> 14
            "Facebook" -> 9
            "AppLovin" -> 5
            "PSVTarget" -> 13
            "YsoNetwork" -> 25
            "SuperAwesome" -> 6
            else -> 32
        }
    }
    @JvmStatic
    fun getSdkVersionName(sdkInt: Int): String? {
        // Id 24 has its own version; ids 12 and 30 to 32 appear in neither branch, so they give
        // null like unknown ids.
        return when (sdkInt) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 14, 15, 16, 18, 19, 20, 21, 23, 25, 26 -> "0.4.0.5"
            24 -> "0.4.0.6"
            else -> null
        }
    }
}
