package callbacks

/**
 * Told when the ad library finished its start: error is null on success.
 */
fun interface InitListener {
    fun onInitialized(error: String?)
}
