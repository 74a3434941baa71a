/*
 * Pairs a nullable installation id with a nullable auth token, and toString prints both.
 */
package app.installsource

data class InstallationId(
    val fid: String?,
    val authToken: String?
) {
    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
