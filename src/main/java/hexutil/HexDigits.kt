package hexutil

/** The lower-case hex digits, indexed by a nibble's value. */
object HexDigits {
    @JvmField
    val chars = "0123456789abcdef".toCharArray()
}
