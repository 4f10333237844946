package topics

/**
 * A topic has a taxonomyVersion, a modelVersion and a topicCode.
 */
public class Topic(
  /** @return the version of the taxonomy used by the topic. */
  public val taxonomyVersion: Long,
  /** @return the version of the model used by the topic. */
  public val modelVersion: Long,
  /** @return the code of the topic. */
  public val topicCode: Int,
) {

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Topic) return false
    // Two topics are equal only when the taxonomy version, model version and code all match.
    return taxonomyVersion == other.taxonomyVersion &&
      modelVersion == other.modelVersion &&
      topicCode == other.topicCode
  }

  /**
   * Mixes all three compared fields with multiplier 31, so equal topics share a hash.
   */
  public override fun hashCode(): Int {
    var result = taxonomyVersion.hashCode()
    result = 31 * result + modelVersion.hashCode()
    result = 31 * result + topicCode
    return result
  }

  public override fun toString(): String =
    "Topic { TaxonomyVersion=$taxonomyVersion, ModelVersion=$modelVersion, TopicCode=$topicCode }"
}
