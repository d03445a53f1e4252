package kotlin.a

/**
 * Compares values using their natural order, such as [Int] compares in ascending order, and [String] compares lexicographically.
 */
internal object e : Comparator<Comparable<Any>> {

    /**
     * Delegates to a's compareTo, so b's type must be one that a accepts.
     */
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    /**
     * Returns the comparator with the reverse order of this instance.
     */
    override fun reversed(): Comparator<Comparable<Any>> = f
}
