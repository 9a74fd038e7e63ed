/*
 * Decides whether to show the Play in-app review dialog and then runs it. A request first passes a
 * remote feature-flag check, then a check that the local profile is more than 21 whole days old,
 * and then goes to the Play review flow. Every branch, including errors, ends by calling
 * onComplete. A pending flag in AppPreferences lets callers schedule a review now and trigger it
 * later through requestReviewIfDue.
 */
package com.melletix.utils

import app.analytics.CrashReporter
import android.app.Activity
import app.extensions.subscribeNewThreadObserveMain
import java.util.concurrent.TimeUnit
import com.google.android.play.core.review.ReviewManagerFactory
import app.preferences.AppPreferences
import app.profile3.ProfileRepository

class InAppReviewManager(
    private val profileDataStore: ProfileRepository,
    private val appPrefs: AppPreferences
) {

    companion object {
        fun create(): InAppReviewManager {
            val profileDataStore = ProfileRepository.create()
            val appPrefs = AppPreferences.getInstance()
            return InAppReviewManager(profileDataStore, appPrefs)
        }
    }

    private fun checkReviewFlag(activity: Activity, onComplete: () -> Unit) {
        profileDataStore
            .featureFlags()
            .subscribeNewThreadObserveMain()
            .subscribe({ featureFlagList ->
                if (featureFlagList.contains("request_in_app_review")) {
                    requestReviewIfOldEnough(activity, onComplete)
                } else {
                    onComplete()
                }
            },
                { throwable ->
                    CrashReporter.recordException(throwable)
                    onComplete()
                })

    }

    private fun requestReviewIfOldEnough(activity: Activity, onComplete: () -> Unit) {
        profileDataStore.localProfile()
            .subscribeNewThreadObserveMain()
            .subscribe({ profile ->
                if (isOlderThan21Days(profile.createdAt * 1000)) {
                    requestInAppReview(activity, onComplete)
                } else {
                    onComplete()
                }
            }, {
                CrashReporter.recordException(it)
                onComplete()
            })
    }

    private fun requestInAppReview(activity: Activity, onComplete: () -> Unit) {
        val manager = ReviewManagerFactory.create(activity)
        val requestTask = manager.requestReviewFlow()

        requestTask.addOnCompleteListener { request ->
            try {
                if (request.isSuccessful) {
                    // request.result is read only after isSuccessful, and onComplete waits for the
                    // launched flow to finish, whatever its outcome.
                    val flowTask = manager.launchReviewFlow(activity, request.result)
                    flowTask.addOnCompleteListener {
                        onComplete()
                    }
                } else {
                    onComplete()
                }
            } catch (e: Exception) {
                CrashReporter.logMessage("Could not request in-app review: ${e.message}")
                onComplete()
            }
        }
    }

    private fun isOlderThan21Days(createdAtMillis: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val timeDifferenceMillis = currentTimeMillis - createdAtMillis

        // Convert milliseconds to days
        val daysDifference = TimeUnit.DAYS.convert(timeDifferenceMillis, TimeUnit.MILLISECONDS)

        return daysDifference > 21
    }

    fun requestReviewIfDue(activity: Activity, onComplete: () -> Unit = {}) {
        if (appPrefs.isInAppReviewPending()) {
            requestReview(activity, onComplete)
            // The flag is cleared as soon as the asynchronous chain starts, so it is not re-armed
            // whether or not a review is actually shown.
            appPrefs.setInAppReviewPending(false)
        }
    }

    fun requestReview(activity: Activity, onComplete: () -> Unit = {}) {
        // This bypasses the pending flag, so calling it directly neither needs nor clears a
        // schedule.
        checkReviewFlag(activity, onComplete)
    }

    fun scheduleReview() {
        appPrefs.setInAppReviewPending(true)
    }
}
