/*
 * Treats an integer progression as a closed range with value semantics: all empty ranges (first
 * greater than last) are equal and hash to -1, and non-empty ones compare and hash by first and
 * last only.
 */
package app.range

public class IntRange(
    start: Int,
    endInclusive: Int,
    step: Int
) : IntProgression(start, endInclusive, step) {

    override infix fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            if (isEmpty() && other.isEmpty()) {
                return true
            }
            return (first == other.first && last == other.last)
        }
        return false
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else (31 * first + last)
    }

    override fun toString(): String = "$first..$last"


    public operator fun contains(value: Int): Boolean = first <= value && value <= last

    override fun isEmpty(): Boolean = first > last


    public companion object {

        /**
         * Start 1 exceeds end 0, so isEmpty is true.
         */
        public val EMPTY: IntRange = IntRange(1, 0, 1)
    }
}
