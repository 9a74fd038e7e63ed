/*
 * Wraps an onboarding result in an Android Intent whose extra key and payload type depend on a
 * flag. With the flag set, Success becomes an ApiResult.ResponseResult and Failure an
 * ApiResult.ErrorResult under "onboardingCommandResult". Without it, a new Success or Failure
 * carrying the same message or error goes under "onboardingResult".
 */
package app.onboarding.selfie

import android.content.Intent
import app.api.result.ApiResult
import onboarding2.OnboardingClient.OnboardingResult
import onboarding2.OnboardingClient

class ResultIntentFactory {

    fun buildResultIntent(
        onboardingCommands: Boolean,
        response: OnboardingClient.OnboardingResult
    ): Intent {
        val resultIntent = Intent()

        when {
            // Each inner when is used as an expression, so the compiler requires it to cover every
            // result type, and let always receives a value to put.
            onboardingCommands ->
                when (response) {
                    is OnboardingClient.OnboardingResult.Success -> ApiResult.ResponseResult(response.message)
                    is OnboardingClient.OnboardingResult.Failure -> ApiResult.ErrorResult(response.error)
                }.let { result ->
                    resultIntent.putExtra("onboardingCommandResult", result)
                }

            else ->
                when (response) {
                    is OnboardingClient.OnboardingResult.Success -> OnboardingResult.Success(
                        response.message
                    )

                    is OnboardingClient.OnboardingResult.Failure -> OnboardingResult.Failure(response.error)
                }.let { result ->
                    resultIntent.putExtra("onboardingResult", result)
                }
        }

        return resultIntent
    }

}
