package app.media

/** An action on one value. */
interface Action {
    fun invoke(value: Any?)
}
