package configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import onboarding2.OnboardingClient
import stages.OnboardingStage

/**
 * The configuration the verification hub (StatusActivity) is started with: its stages, the client
 * that talks to the IDV server and the SDK key the events are published with.
 */
@Parcelize
class OnboardingConfig(
    val onboardingStages: List<OnboardingStage>,
    val client: OnboardingClient,
    val sdkKey: String,
    private val sequential: Boolean = false,
    private val selfieCheckEnabled: Boolean = false
) : Parcelable {
    /** Stages must be started in order. */
    fun isSequential(): Boolean = sequential

    /** Selfie stages ask for the camera permission before they start. */
    fun isSelfieCheckEnabled(): Boolean = selfieCheckEnabled

    /** At most one other-trusted-document stage, and no stage type twice. */
    fun isValid(): Boolean = onboardingStages.map { it.type }.let { it.size == it.toSet().size }
}
