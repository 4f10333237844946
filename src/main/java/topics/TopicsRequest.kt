/*
 * Describes a topics request by SDK name and observation flag, with value equality.
 */
package topics

public class TopicsRequest
/**
 * Java callers get constructors taking zero, one or both arguments. The defaults are an empty name
 * and false.
 */
@JvmOverloads
constructor(
  public val adsSdkName: String = "",
  public val shouldRecordObservation: Boolean = false,
) {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TopicsRequest) return false
    return adsSdkName == other.adsSdkName &&
      shouldRecordObservation == other.shouldRecordObservation
  }

  public override fun hashCode(): Int {
    var result = adsSdkName.hashCode()
    result = 31 * result + shouldRecordObservation.hashCode()
    return result
  }

  public override fun toString(): String =
    "GetTopicsRequest: adsSdkName=$adsSdkName, shouldRecordObservation=$shouldRecordObservation"
}
