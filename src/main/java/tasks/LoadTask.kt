package tasks

/** The load task shared by the holders built for it (kind 12 of the adapter base). */
object LoadTask {
    @JvmField
    var value: Any? = null
}
