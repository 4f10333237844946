package app.range

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
class IntProgressionIterator(first: Int, last: Int, val step: Int) : IntIterator() {
    private val finalElement = last
    /**
     * The iterator is empty when first lies past last in the step's direction. Then the first
     * nextInt throws NoSuchElementException.
     */
    private var hasNextValue: Boolean = if (step > 0) first <= last else first >= last
    private var nextValue = if (hasNextValue) first else finalElement

    override fun hasNext(): Boolean = hasNextValue

    override fun nextInt(): Int {
        val value = nextValue
        // Iteration ends only on hitting last exactly. Example: first=1, last=7, step=3 gives 1,
        // 4, 7.
        if (value == finalElement) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        } else {
            nextValue += step
        }
        return value
    }
}
