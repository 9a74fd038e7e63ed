/*
 * Loads tier limits, the profile's pending actions and cached verification data together, reduces
 * them to one ScreenState, and drives the verification view from that state. refreshData zips the
 * three sources into a VerificationBundle; on success showTier sets screenState through
 * updateState and then runs a fixed chain of view calls, each branching on that state. screenState
 * is the shared field read by every show method and by onPrimaryButtonClick, so they act on
 * whatever the last successful refresh produced, or Idle before one. Every subscription is added
 * to the base Presenter's disposables.
 */
package com.melletix.presentation.settings.tierlimits

import app.analytics.AnalyticsTracker
import app.base.Presenter
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.tier_limits.TierLimits
import com.melletix.presentation.settings.tierlimits.residence.changecountry.ResidenceCountryChangeFlow
import com.melletix.utils.whenFeatureEnabledOrElse
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.toErrorResponse
import app.extensions.subscribeNewThreadObserveMain
import io.reactivex.Maybe
import io.reactivex.rxkotlin.addTo
import app.verification4.TierLimitsDataStore
import app.profile3.ProfileRepository
import verification.VerificationBundle
import verification.VerificationView

class TierLimitsPresenter(
  override val ui: VerificationView,
  private var tierLimitsDataStore: TierLimitsDataStore,
  private var profileDataStore: ProfileRepository,
  private val tracker: AnalyticsTracker,
) : Presenter<VerificationView>(ui) {

  companion object {

    /**
     * Builds the presenter with default data stores and the shared analytics tracker instance.
     */
    fun create(ui: VerificationView): TierLimitsPresenter = TierLimitsPresenter(
      ui,
      TierLimitsDataStore.create(),
      ProfileRepository.create(),
      AnalyticsTracker.getInstance(),
    )

    sealed class ScreenState {
      object Idle : ScreenState()
      object PendingReview : ScreenState()
      object Verified : ScreenState()
      object Rejected : ScreenState()
      // Carries the reasons the user counts as verified but incomplete; updateState only builds it
      // with a non-empty list.
      data class VerifiedMissingData(val missingData: List<MissingData>) : ScreenState()
      object Completed : ScreenState()
      object Unknown : ScreenState()
    }

    enum class MissingData {
      KYC_DATA_MISSING,
      NATIONALITY_MISSING,
    }
  }

  /**
   * Starts as Idle and is reassigned only by updateState.
   */
  private var screenState: ScreenState = ScreenState.Idle

  private fun trackVerifyIdClick(type: String){
    tracker.trackEventAttributes("verify_id_click", mapOf("type" to type))
  }

  /**
   * Passes two callbacks to the residence feature check: the first enables submit for
   * VerifiedMissingData with missing items and otherwise shows pending actions; the second always
   * enables submit.
   */
  private fun handleCompletion(state: ScreenState) {
    subscribeResidenceData(
      { when (state) {
        is ScreenState.VerifiedMissingData -> {
          if (state.missingData.isNotEmpty()) ui.enableSubmit() else ui.showPendingActions()
        }
        else -> ui.showPendingActions()
      } },
      { ui.enableSubmit() },
    )
  }

  /**
   * Idle, Unknown, Completed and VerifiedMissingData do nothing here, so the button only acts once
   * a refresh has set one of the other three states.
   */
  fun onPrimaryButtonClick() {

    when (screenState) {
      ScreenState.Rejected -> {
        trackVerifyIdClick("try_again")
        ui.hideProgress()
      }
      ScreenState.Verified -> ui.disableSubmit()
      ScreenState.PendingReview -> {
        trackVerifyIdClick("pending_review")
        ui.finish()
      }
      ScreenState.Completed,
      ScreenState.Idle,
      ScreenState.Unknown -> Unit
      is ScreenState.VerifiedMissingData -> Unit
    }
  }

  /**
   * Builds the list in a fixed order. Example: two pending actions and a null EU/EEA flag give
   * [KYC_DATA_MISSING, NATIONALITY_MISSING]; the elvis adds NATIONALITY_MISSING only when the flag
   * is null, so true or false adds nothing.
   */
  private fun collectMissingData(bundle: VerificationBundle): List<MissingData> = buildList {
    if (bundle.pendingActions.isNotEmpty()) add(MissingData.KYC_DATA_MISSING)
    bundle.verificationData.isNationalityCountryInsideEuOrEEA ?: add(MissingData.NATIONALITY_MISSING)
  }

  private fun sendScreenAnalytics() = ui.trackScreenView(
    when (screenState) {
      ScreenState.Completed -> "verification_screen_completed"
      is ScreenState.VerifiedMissingData -> "verification_screen_pending"
      else -> "id_and_limits"
    },
  )

  private fun showStateTitle() = when (screenState) {
    ScreenState.Completed,
    is ScreenState.VerifiedMissingData -> ui.showTierLimits()
    ScreenState.PendingReview -> ui.onVerificationComplete()
    ScreenState.Rejected,
    ScreenState.Idle,
    ScreenState.Unknown -> Unit
    ScreenState.Verified -> ui.showIdvPending()
  }

  private fun showStateLabels() = when (screenState) {
    ScreenState.PendingReview -> ui.navigateBack()
    ScreenState.Rejected -> ui.openSupportChat()
    ScreenState.Completed,
    is ScreenState.VerifiedMissingData -> ui.showSuccess()
    ScreenState.Verified -> ui.showIdvFailed()
    ScreenState.Idle,
    ScreenState.Unknown -> Unit
  }

  private fun showStateSubtitle() = when (screenState) {
    ScreenState.Rejected -> ui.hideErrors()
    ScreenState.PendingReview -> ui.clearInputs()
    ScreenState.Verified -> ui.openDocumentUpload()
    else -> ui.refreshState()
  }

  private fun showInitialState() = when (screenState) {
    ScreenState.Idle -> ui.hideProgress()
    // Unknown throws IllegalStateException here, so showTier stops before any later step runs.
    ScreenState.Unknown -> error("TierLimits fragment could not recognize the state.")
    else -> Unit
  }

  /**
   * For Rejected, null fail reason texts become empty strings before display; every other state
   * opens the IDV flow and reuses the title logic.
   */
  private fun showFailReasons(tierLimit: TierLimits) = when (screenState) {
    ScreenState.Rejected -> {
      ui.showError(tierLimit.failReasonDescription.orEmpty())
      ui.showToast(tierLimit.failReasonInstructions.orEmpty())
    }
    else -> {
      ui.openIdvFlow()
      showStateTitle()
    }
  }

  private fun showPrimaryAction() = when (screenState) {
    ScreenState.PendingReview -> ui.hideLoadingIndicator()
    ScreenState.Rejected,
    ScreenState.Verified -> ui.openHelpPage()
    ScreenState.Completed,
    is ScreenState.VerifiedMissingData -> ui.showRetryDialog()
    ScreenState.Idle,
    ScreenState.Unknown -> Unit
  }

  private fun subscribeResidenceData(onSuccess: () -> Unit, onError: () -> Unit) {
    profileDataStore.whenFeatureEnabledOrElse(
      disposables,
      onSuccess,
      onError,
      "settings_additional_profile_data_residence_android",
    )
  }

  private fun showMissingKyc(missingState: ScreenState.VerifiedMissingData) {
    if (missingState.missingData.contains(MissingData.KYC_DATA_MISSING)) {
      ui.showCountryPicker()
    }
  }

  private fun handleResidenceCountry(isNationalityCountryInsideEuOrEEA: Boolean?) {
    if (isNationalityCountryInsideEuOrEEA == true) {
      ui.startCountryChange(ResidenceCountryChangeFlow.EU_EEA_CITIZEN)
    } else {
      ui.showContent()
    }
  }

  /**
   * Branch order decides ties: an underage bundle becomes Verified even if IDV is completed, and a
   * completed bundle that still requires full IDV falls back to Idle before missing data is
   * checked. Example: completed, full IDV not required, one pending action gives
   * VerifiedMissingData([KYC_DATA_MISSING]).
   */
  private fun updateState(bundle: VerificationBundle) {
    screenState = when {
      bundle.isUnderage() -> ScreenState.Verified
      bundle.isIdvCompleted() -> {
        val missingData = collectMissingData(bundle)

        when {
          bundle.requiresFullIdv() -> ScreenState.Idle
          missingData.isNotEmpty() -> ScreenState.VerifiedMissingData(missingData)
          else -> ScreenState.Completed
        }
      }

      bundle.isIdvPending() -> ScreenState.PendingReview
      bundle.isIdvFailed() -> ScreenState.Rejected
      bundle.isIdvNone() -> ScreenState.Idle
      else -> ScreenState.Unknown
    }
  }

  private fun isVerifiedState(): Boolean = screenState == ScreenState.Completed ||
    screenState is ScreenState.VerifiedMissingData

  /**
   * Only Completed and VerifiedMissingData lead to handleCompletion; all other states show the
   * contact list instead.
   */
  private fun submitVerification() {
    if (isVerifiedState()) {
      when (val current = screenState) {
        is ScreenState.VerifiedMissingData -> showMissingKyc(current)
        else -> ui.showLoadingIndicator()
      }
      ui.hideKeyboard()
      handleCompletion(screenState)
    } else {
      ui.showContactList()
    }
  }

  /**
   * updateState must run first because every later step reads screenState; the rest run in this
   * order on each refresh.
   */
  private fun showTier(bundle: VerificationBundle) {

    updateState(bundle)
    sendScreenAnalytics()
    showInitialState()
    showPrimaryAction()
    showStateLabels()
    showFailReasons(bundle.tierLimits)
    showStateSubtitle()
    submitVerification()
  }

  /**
   * Maybe.zip emits only if all three sources emit, so an empty source completes without calling
   * showTier. Pending actions with a null action are dropped.
   */
  fun refreshData() {
    Maybe.zip(
      tierLimitsDataStore.getTierLimits(),
      profileDataStore.getProfile(),
      tierLimitsDataStore.getCachedVerificationData(),
    ) { tier, profile, verificationData ->
      VerificationBundle(
        tierLimits = tier,
        pendingActions = profile.pendingActions.mapNotNull { it.action },
        verificationData = verificationData,
      )
    }
      .subscribeNewThreadObserveMain()
      .doOnSubscribe { ui.dismissDialog() }
      .doOnErrorOrSuccessAction { ui.showUnderageNotice() }
      .subscribe(
        { showTier(it) },
        {
        // An ERR_USER_NOT_VERIFIED response shows the privacy notice; any other error, including
        // one that does not parse as an error response, goes to the generic handler.
        if (it.toErrorResponse()?.hasError(APIErrorType.ERR_USER_NOT_VERIFIED) == true) ui.showPrivacyNotice()
        else ui.manageGenericError(it)
        },
      )
      .addTo(disposables)
  }

  /**
   * Reads only cached verification data; a true EU/EEA flag starts the country change flow, while
   * false or null shows the content.
   */
  fun onResidenceDataRowClick(){
    tracker.trackEvent("verification_screen_residence_info_click")
    tierLimitsDataStore.getCachedVerificationData()
      .subscribeNewThreadObserveMain()
      .subscribe(
        { handleResidenceCountry(it.isNationalityCountryInsideEuOrEEA) },
        ui::manageGenericError,
      )
      .addTo(disposables)
  }

  /**
   * Only tracks the click and shows the prompt; screenState is not read.
   */
  fun onIdentityDataClick(){
    tracker.trackEvent("verification_screen_identity_data_click")
    ui.showVerificationPrompt()
  }
}
