package common

/** Tells whether its size rule is strict. */
interface Sized {
    fun isStrict(): Boolean
}
