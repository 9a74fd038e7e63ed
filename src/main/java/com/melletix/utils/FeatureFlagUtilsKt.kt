package com.melletix.utils

import app.extensions.subscribeNewThreadObserveMain
import io.reactivex.disposables.CompositeDisposable
import app.rx.addTo
import app.profile.ProfileRepository

/**
 * Runs [onFeatureEnabled] when [featureFlag] is enabled.
 */
fun ProfileRepository.whenFeatureEnabled(
    disposables: CompositeDisposable,
    onFeatureEnabled: () -> Unit,
    featureFlag: String
) {
    // Disabled flags and request errors are both ignored here.
    subscribeToFeatureFlags(disposables, onFeatureEnabled, {}, featureFlag)
}

/**
 * Runs [onFeatureEnabled] when [featureFlag] is enabled,
 * or [onFeatureDisabled] when it is not enabled.
 */
fun ProfileRepository.whenFeatureEnabledOrElse(
    disposables: CompositeDisposable,
    onFeatureEnabled: () -> Unit,
    onFeatureDisabled: () -> Unit,
    featureFlag: String
) {
    subscribeToFeatureFlags(disposables, onFeatureEnabled, onFeatureDisabled, featureFlag)
}

/**
 * Will subscribe to the feature flags request and will call [onFeatureEnabled]
 * when all given [featureFlag] are enabled.
 * Will call [onFeatureDisabled] when one of [featureFlag] is not enabled or
 * when something is wrong with the request.
 */
fun ProfileRepository.subscribeToFeatureFlags(
    disposables: CompositeDisposable,
    onFeatureEnabled: () -> Unit,
    onFeatureDisabled: () -> Unit,
    vararg featureFlag: String
) {
    // A single request is made per call, so later flag changes are not seen. The subscription is
    // added to disposables.
    featureFlags3()
        .subscribeNewThreadObserveMain()
        .subscribe({ enabledFlags: List<String> ->
            val isEnabled = featureFlag.all { it in enabledFlags }
            if (isEnabled) {
                onFeatureEnabled()
            } else {
                onFeatureDisabled()
            }
        }, { onFeatureDisabled() })
        .addTo(disposables)
}
