package kotlin.a

/**
 * Compares values in the reverse of their natural order.
 */
internal object f : Comparator<Comparable<Any>> {

    /**
     * Arguments are swapped, so the order is exactly opposite to e.
     */
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    /**
     * Returns the comparator with the natural order.
     */
    override fun reversed(): Comparator<Comparable<Any>> = e
}
