/*
 * Holds a list of topics whose equality ignores order.
 */
package topics

import java.util.Objects

/**
 * Contains a list of [Topic]s.
 */
public class Topics(public val topics: List<Topic>) {
  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is Topics) return false
    // Compares size and distinct elements, so [A, B] equals [B, A], and [A, A, B] equals [A, B,
    // B].
    return topics.size == other.topics.size &&
      topics.toHashSet() == other.topics.toHashSet()
  }

  override fun hashCode(): Int {
    // Hashes the same set that equals compares.
    return Objects.hash(topics.toHashSet())
  }

  override fun toString(): String = "Topics=$topics"
}
