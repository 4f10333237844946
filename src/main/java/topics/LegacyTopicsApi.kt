/*
 * Adds no members of its own to TopicsApi around the given TopicsManager.
 */
package topics

import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint

@SuppressLint("NewApi", "ClassVerificationFailure")
public class LegacyTopicsApi(manager: TopicsManager) : TopicsApi(manager)
