package ads

/**
 * The ad formats an app's library id declares (programId: a mask of AdFormat flags).
 */
class AdScreenHolder(@JvmField val casId: String) {
    @JvmField
    var programId = 0
}
