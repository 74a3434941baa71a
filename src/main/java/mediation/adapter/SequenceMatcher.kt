package mediation.adapter

/** Matches text at an index: 0 a match, 1 no match, any other value undecided. */
fun interface SequenceMatcher {
    fun match(sequence: CharSequence, index: Int): Int
}
