/*
 * Decides which verification screen follows from a VerificationIdvBundle, and builds the configs
 * for the success screens shown afterwards. fetchScaFlag loads feature flags on a new thread and
 * handles them on the main thread, storing the SCA result in scaEnabled. Its subscription is added
 * to disposables. showNextScreen first starts saving the bundle's verification info, then calls
 * exactly one TierLimitsView method, chosen by the bundle's state.
 */
package verification2

import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.rx.addTo
import app.rx.subscribeQuietlyFlow
import text.ResourceText
import app.verification4.TierLimitsDataStore
import app.user.AuthManager
import com.melletix.R
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import success.SuccessOperationConfig

class TierLimitsPresenter(
		override var ui: TierLimitsView,
		private val tierLimitsDataStore: TierLimitsDataStore,
		private val profileDataStore: ProfileRepository,
		private val userDataStore: AuthManager
	) : Presenter<TierLimitsPresenter.TierLimitsView>(ui) {

	/**
	 * Stays false until a fetchScaFlag call succeeds, so any read before that sees false.
	 */
	var scaEnabled = false

	fun buildRocketSuccessState(): SuccessOperationConfig {
		val image =
			SuccessOperationConfig.AvatarTextImage(R.string.emoji_rocket)
		val title =
			ResourceText(R.string.alice_verification_confirmation_screen_title)
		val subtitle =
			ResourceText(R.string.alice_verification_confirmation_screen_text)
		val action =
			ResourceText(R.string.alice_verification_confirmation_screen_button)
		return SuccessOperationConfig(
			title = title,
			description = subtitle,
			primaryAction = action,
			image = image,
			screenName = "kyc_transfer_limit_review_success"
		)
	}

	/**
	 * Differs from buildRocketSuccessState only in its animation image and SCA texts; both report
	 * the same screenName.
	 */
	fun buildScaSuccessState(): SuccessOperationConfig {
		val image =
			SuccessOperationConfig.AnimationImage("success_animation.json")
		val title =
			ResourceText(R.string.alice_verification_confirmation_screen_sca_title)
		val subtitle =
			ResourceText(R.string.alice_verification_confirmation_screen_sca_text)
		val action =
			ResourceText(R.string.alice_verification_confirmation_screen_sca_button)
		return SuccessOperationConfig(
			title = title,
			description = subtitle,
			primaryAction = action,
			image = image,
			screenName = "kyc_transfer_limit_review_success"
		)
	}

	fun fetchScaFlag() {
		profileDataStore.featureFlags().subscribeNewThreadObserveMain()
			.subscribe(
				{ features: List<String> ->
					val isSca = features.contains("sca_onboarding_mandatory_android") &&
							!userDataStore.hasPendingPasscode()
					// True only if the flag list contains the SCA onboarding flag and the user has
					// no pending passcode. On an error, scaEnabled keeps its value and the view's
					// manageGenericError handles it.
					scaEnabled = isSca
				},
				ui::manageGenericError
			)
			.addTo(disposables)
	}

	private fun submitVerificationInfo(value: VerificationIdvBundle?) {
		if (value != null) {
			// The save is started without keeping its subscription in disposables, and a null
			// bundle saves nothing.
			tierLimitsDataStore.saveVerificationIdv(value.verificationInfo)
				.subscribeQuietlyFlow()
		}
	}

	fun showNextScreen(value: VerificationIdvBundle?) {

		// The branches below are checked in order and the first match wins. For example, a bundle
		// with valid info and frequent countries goes to showVerified, not showFrequentCountries.
		submitVerificationInfo(value)

		// user is already verified
		if (value?.verificationInfo?.isValid() == true) {
			ui.showVerified(value)
		}
		// user has done alice kyc
		else if (value?.verificationInfo?.isAliceScanningComplete == true) {
			ui.showScaComplete(value)
		}
		// if there are different frequent countries the user can verify in show them
		else if (value != null && value.frequentCountries.isNotEmpty()) {
			ui.showFrequentCountries(value)
		}
		// show the document upload screen
		else if (value?.documentScanning == null) {
			// A null bundle also lands here, because value?.documentScanning is then null.
			ui.showVerificationNeeded()
		} else {
			ui.showDocumentScanningPrompt(value)
		}
	}

	interface TierLimitsView : Presenter.ViewHost, GenericErrorListener {

		fun showFrequentCountries(value: VerificationIdvBundle)

		fun showDocumentScanningPrompt(value: VerificationIdvBundle)

		fun showVerified(value: VerificationIdvBundle)

		fun showScaComplete(value: VerificationIdvBundle)

		fun showVerificationNeeded()
	}

	companion object {
		fun create(ui: TierLimitsView): TierLimitsPresenter {
			val tierLimitsRepository =  TierLimitsDataStore.create()
			val profileRepository = ProfileRepository.create()
			val authManager = AuthManager.create()
			return TierLimitsPresenter(
				ui,
				tierLimitsRepository,
				profileRepository,
				authManager
			)
		}
	}
}
