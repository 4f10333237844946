package topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint

@SuppressLint("NewApi", "ClassVerificationFailure")
public class ModernTopicsApi(manager: TopicsManager) : TopicsApi(manager) {

  /**
   * Copies both the SDK name and the shouldRecordObservation flag from the TopicsRequest into the
   * platform request.
   */
  override fun toPlatformRequest(request: TopicsRequest): GetTopicsRequest = GetTopicsRequest.Builder()
    .setAdsSdkName(request.adsSdkName)
    .setShouldRecordObservation(request.shouldRecordObservation)
    .build()
}
