/*
 * Treats a Long progression as a range: ranges whose start exceeds endInclusive are all equal with
 * hash -1, and others compare by both bounds and hash each bound folded from 64 to 32 bits.
 */
package app.range

/**
 * A range of values of type `Long`.
 */
public class LongRange(start: Long,endInclusive: Long,) : LongProgression(start, endInclusive){
    override fun equals(other: Any?): Boolean {
        if (other is LongRange) {
            return (start > endInclusive && other.start > other.endInclusive) ||
                (start == other.start && endInclusive == other.endInclusive)
        }
        return false
    }
    override fun hashCode(): Int =
        if (start > endInclusive) -1 else (31 * (start xor (start ushr 32)) + (endInclusive xor (endInclusive ushr 32))).toInt()

    override fun toString(): String{
        return "${start}..${endInclusive}"
    }
}
