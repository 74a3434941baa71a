package app.media

/** Called with one value. */
interface Callback {
    fun invoke(any: Any?)
}
