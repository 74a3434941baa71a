package validation

/** Takes an item it is handed. */
interface Initializable {
    fun invoke(any: Any?)
}
