package app.range

/**
 * An iterator over a progression of values of type `Long`.
 * @property step the number by which the value is incremented on each step.
 */
class LongProgressionIterator(first: Long, last: Long, val step: Long) : LongIterator() {
    private val finalElement = last
    /**
     * Empty when first lies past last in the step's direction. Then the first nextLong throws.
     */
    private var hasNextValue: Boolean = if (step > 0) first <= last else first >= last
    private var nextValue = if (hasNextValue) first else finalElement

    override fun hasNext(): Boolean = hasNextValue

    override fun nextLong(): Long {
        val value = nextValue
        // Stops only on reaching last exactly, so last must lie on the step grid.
        if (value == finalElement) {
            if (!hasNextValue) throw kotlin.NoSuchElementException()
            hasNextValue = false
        } else {
            nextValue += step
        }
        return value
    }
}
