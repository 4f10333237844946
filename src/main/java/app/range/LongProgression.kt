package app.range

/**
 * A progression of values of type `Long`.
 */
public open class LongProgression(
    public val start: Long,
    last: Long,
) : Any(), Iterable<Long> {
    /**
     * The step is always 1, whatever the range.
     */
    public val step: Long = 1L
    public val endInclusive: Long = since(first = start, last = last, step = step)

    final override fun iterator(): Iterator<Long> = LongProgressionIterator(first = start, last = endInclusive, step = step)
}

// Aligns the last element to the step; an empty range keeps its last element.
private fun since(first: Long, last: Long, step: Long): Long {
    // When first >= last, last is returned unchanged.
    if (first < last) {
        // Example: first=2, last=10, step=3 gives 10 - (1 - 2).mod(3) = 8, so 2, 5, 8.
        return last - (last.mod(step) - first.mod(step)).mod(step)
    }
    return last
}
