/*
 * Runs a profile onboarding flow as a small state machine. bind loads the remote profile,
 * computeState picks the first incomplete step (NAME, then EMAIL, else DONE), and goToState
 * updates the view for that step. Text-change handlers edit the loaded profile in place and
 * re-check the current step, while next and back move between NAME and EMAIL. attach must run
 * first: it sets deviceId, which saveProfile reads, and starts the load.
 */
package com.melletix.presentation.onboarding.profile

import app.analytics.AnalyticsTracker
import app.user.AuthManager
import app.base.BasePresenter
import com.melletix.data.model.profile.Profile
import com.melletix.utils.StringUtils
import com.melletix.utils.isNotBlank
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import io.reactivex.android.schedulers.AndroidSchedulers
import app.onboarding.profile.OnboardingProfileView
import app.profile3.ProfileRepository
import app.rx.addTo

class OnboardingProfilePresenter(
    override val ui: OnboardingProfileView,
    private val profileDataStore: ProfileRepository,
    private val dataStore: AuthManager,
    private val tracker: AnalyticsTracker
) : BasePresenter<OnboardingProfileView>(ui) {

    /**
     * Stays NONE until the first successful load calls goToState, so validation before that
     * reports invalid.
     */
    private var state: State = State.NONE

    /**
     * Track the latest loaded profile
     */
    private var profile: Profile? = null

    /**
     * Set in attach; reading it before attach throws UninitializedPropertyAccessException, as
     * saveProfile would.
     */
    private lateinit var deviceId: String

    fun onFirstNameChanged(name: String?) {
        // Edits are dropped while profile is still null; null input becomes an empty string, which
        // counts as blank.
        profile?.apply { firstName = name ?: "" }
        validateCurrentStep()
    }

    fun onLastNameChanged(name: String?) {
        profile?.apply { lastName = name ?: "" }
        validateCurrentStep()
    }

    fun onEmailChanged(email: String?) {
        profile?.apply { this.email = email ?: "" }
        validateCurrentStep()
    }

    /**
     * Checks only the fields of the current step, so on NONE or DONE it always takes the else
     * branch.
     */
    private fun validateCurrentStep() {
        if (isCurrentStepValid()) {
            ui.onProfileSaved()
        } else {
            ui.onCancelClicked()
        }
    }

    enum class State {
        NONE,
        NAME,
        EMAIL,
        DONE
    }

    fun attach(deviceId: String) {
        this.deviceId = deviceId
        ui.setupInputListeners()
        ui.onContinueClicked()
        ui.onCancelClicked()
        bind()
    }

    private fun bind() {
        // Inputs stay disabled from subscription until the load ends either way; only success sets
        // profile and moves to a step.
        profileDataStore.remoteProfile()
            .observeOnMain()
            .doOnSubscribe {
                ui.disableInputs()
            }
            .doOnErrorOrSuccessAction(
                func = {
                    ui.enableInputs()
                }
            ).subscribe(
                {
                    applyProfile(it)
                },
                {
                    ui.showError(it)
                }
            ).addTo(disposables)
    }

    private fun applyProfile(profile: Profile) {
        this.profile = profile
        goToState(computeState())
    }

    fun onNextClicked() {
        proceed()
    }

    private fun proceed() {
        // Example: in NAME with lastName blank, the view gets onSkipClicked and state stays NAME;
        // with both names filled it advances to EMAIL. Any state other than NAME or EMAIL restarts
        // at NAME.
        when (state) {
            State.NAME -> {
                val firstName = profile?.firstName
                val lastName = profile?.lastName
                if (firstName.isNullOrBlank() || lastName.isNullOrBlank()) {
                    ui.onSkipClicked()
                } else {
                    goToState(State.EMAIL)
                }
            }
            State.EMAIL -> {
                if (!isCurrentStepValid()) {
                    ui.onSkipClicked()
                } else trySave()
            }
            else -> {
                goToState(State.NAME)
            }
        }
    }

    /**
     * isProfileEmpty is true only when profile exists and all three fields are non-blank, so the
     * save runs only then.
     */
    private fun trySave() {
        if (isProfileEmpty()) {
            saveProfile()
        }
    }

    private fun isProfileEmpty(): Boolean {
        return profile != null
                && !profile?.firstName.isNullOrBlank()
                && !profile?.lastName.isNullOrBlank()
                && !profile?.email.isNullOrBlank()
    }

    fun onBackClicked() {
        goBack()
    }

    private fun goBack() {
        when (state) {
            State.EMAIL -> {
                goToState(State.NAME)
            }
            else -> {
                goToState(State.NONE)
            }
        }
    }

    /**
     * Null profile or incomplete names give NAME; complete names with an email failing
     * StringUtils.isValidEmail give EMAIL; otherwise DONE.
     */
    private fun computeState(): State {
        return if (profile != null) {
            if (isNameComplete(profile?.firstName, profile?.lastName)) {
                if (!StringUtils.isValidEmail(profile?.email)) {
                    State.EMAIL
                } else State.DONE
            } else State.NAME
        } else {
            State.NAME
        }
    }

    /**
     * state is assigned before the view calls, so callbacks that read it see the new step.
     * Entering EMAIL also logs personal_data_next, even when reached from a load. DONE with a null
     * verificationStatus leaves the view unchanged.
     */
    private fun goToState(state: State) {
        this.state = state
        when (state) {
            State.NAME -> {
                ui.focusNameInput()
                ui.fillNameFields(profile?.firstName, profile?.lastName)
            }
            State.EMAIL -> {
                trackNextClick()
                ui.focusEmailInput()
                ui.showEmailStep(profile?.email)
            }
            State.NONE -> ui.onFinishClicked()
            State.DONE -> profile?.verificationStatus?.let {
                applyVerificationStatus(it)
            }
        }
    }

    private fun trackNextClick() {
        tracker.trackEvent("personal_data_next")
    }

    private fun saveProfile() {
        // profile is non-null here because trySave checks it first; on error the inputs are
        // re-enabled before showError runs.
        profileDataStore.updateProfile(profile!!)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                ui.disableInputs()
                ui.onCancelClicked()
            }
            .doOnError {
                ui.enableInputs()
                ui.onProfileSaved()
            }
            .doOnSuccess {
                // These side effects run before the subscriber's success handler, so the flag and
                // tracking happen before routing.
                dataStore.setTwoFactorEnabled(true)
                tracker.trackPersonalDataSuccess(
                    "mail",
                    deviceId
                )
            }
            .subscribe(
                {
                    applyVerificationStatus(it.verificationStatus)
                },
                {
                    ui.showError(it)
                }
            ).addTo(disposables)
    }

    private fun applyVerificationStatus(verificationStatus: String?) {
        // Only the exact strings PENDING or COMPLETED mark onboarding as shown; null or any other
        // status goes to onRegisterClicked.
        if (verificationStatus == "PENDING"
            || verificationStatus == "COMPLETED"
        ) {
            dataStore.setOnboardingShown(true)
            ui.onSkipRequested()
        } else {
            ui.onRegisterClicked()
        }
    }

    private fun isNameComplete(fName: String?, lName: String?): Boolean {
        return isNotBlank(fName) && isNotBlank(lName)
    }

    private fun isCurrentStepValid(): Boolean {
        return when (state) {
            State.NAME -> {
                isNameComplete(
                    profile?.firstName,
                    profile?.lastName
                )
            }
            State.EMAIL -> {
                StringUtils.isValidEmail(profile?.email)
            }
            else -> {
                false
            }
        }
    }

    /**
     * Every dependency but ui has a default, so callers can pass just the view and override the
     * rest.
     */
    companion object Factory {
        fun create(
            ui: OnboardingProfileView,
            profileDataStore: ProfileRepository = ProfileRepository.create(),
            dataStore: AuthManager = AuthManager.create(),
            tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ): OnboardingProfilePresenter = OnboardingProfilePresenter(
            ui,
            profileDataStore,
            dataStore,
            tracker
        )
    }
}
