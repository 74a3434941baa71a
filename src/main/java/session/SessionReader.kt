/*
 * Keeps the login's csrf token, session id and cookie string in a private preferences file. It
 * mirrors the cookie string into DimensionUtils.myInstagramTempCookies, so the two stay set and
 * cleared together.
 */
package session

import android.app.Activity
import android.content.Context

import app.shim.DimensionUtils

/**
 * The stored Instagram web session (csrf token and session id), written by the login screen.
 */
class SessionReader(val activity: Activity) {
    class Session(val token: String?, val sessionId: String?)

    /**
     * The preferences are looked up on each use, through the activity.
     */
    private val prefs get() = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun readSession(): Session = Session(prefs.getString(KEY_TOKEN, null), prefs.getString(KEY_SESSION, null))

    fun saveSession(token: String?, sessionId: String, cookies: String) {
        /**
         * apply writes in the background. The static cookie field is set in the same call, so code
         * running right after saving sees the cookies.
         */
        prefs.edit().putString(KEY_TOKEN, token).putString(KEY_SESSION, sessionId).putString(KEY_COOKIES, cookies).apply()
        DimensionUtils.myInstagramTempCookies = cookies
    }

    fun clearSession() {
        // clear removes every key of this file, the cookies included, and the static field is
        // reset to an empty string.
        prefs.edit().clear().apply()
        DimensionUtils.myInstagramTempCookies = ""
    }

    companion object {
        const val PREFS = "instagram_session"
        const val KEY_TOKEN = "csrftoken"
        const val KEY_SESSION = "sessionid"
        const val KEY_COOKIES = "cookies"
    }
}
