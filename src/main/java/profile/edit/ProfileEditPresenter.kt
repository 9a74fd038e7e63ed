/*
 * Drives a profile edit screen: it fetches the profile from the repository and pushes each field
 * to the view. It keeps the loaded copy as a baseline, so Save is enabled only when the form is
 * valid and differs from that baseline. Avatar uploads and employment status changes write
 * straight into the working profile, while text fields are copied in only on save. When the auth
 * manager reports a pending passcode, saving first requests an account challenge, and the view
 * must then call saveProfile with the answer. All subscriptions join the shared disposables.
 */
package profile.edit

import android.net.Uri
import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.network.adapter.TransactionSignature
import app.profile3.ProfileRepository
import app.rx.addTo
import app.user.AuthManager
import com.melletix.R
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.profile_settings.EmploymentStatus
import com.melletix.data.model.settings.PictureRequest
import com.melletix.data.model.settings.PictureType
import com.melletix.utils.isValidEmail
import com.melletix.utils.whenFeatureEnabledOrElse
import app.bootstrap.NullChecks.ifNotNull
import io.reactivex.android.schedulers.AndroidSchedulers
import text.ResourceText
import success.SuccessOperationConfig

class ProfileEditPresenter(
    override val ui: ProfileEditView,
    private val profileDataStore: ProfileRepository,
    private val userDataStore: AuthManager,
    private val tracker: AnalyticsTracker
) : Presenter<ProfileEditPresenter.ProfileEditView>(ui) {

    /**
     * The loading indicator is shown on subscribe and hidden on success and failure alike. Within
     * this class only reload calls this.
     */
    private fun fetchProfile() {
        profileDataStore
            .getProfile()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }.subscribe(
                { profile: Profile -> showProfile(profile) },
                { throwable: Throwable -> ui.showError(throwable) }
            ).addTo(disposables)
    }

    /**
     * Both a fetch and a successful update land here, so originalProfile, the baseline hasChanges
     * compares against, is reset after each of them.
     */
    private fun showProfile(profile: Profile) {

        // Save profile
        originalProfile = Profile.newProfile(profile)
        this.profile = profile

        // Show profile
        val pictureUri = profile.pictureUri?.toString() ?: profile.pictureURL
        ui.setPictureUrl(pictureUri ?: "")
        ui.setFirstName(profile.firstName)
        ui.setLastName(profile.lastName)
        showEmploymentStatus(profile)
        ui.setUsername(profile.username ?: "")
        ui.setEmail(profile.email)
        ui.setPhoneNumber(profile.phoneNumber)
    }

    private fun showEmploymentStatus(profile: Profile) {
        // When the profile has no employment status the view is not told, so it keeps whatever
        // text it already shows.
        profile.employmentStatus?.name?.let { ui.setEmploymentStatusName(it) }
    }

    private var originalProfile: Profile? = null
    private var profile: Profile? = null
    /**
     * Set from the account challenge response in onSave and paired with the challenge answer in
     * saveProfile.
     */
    private var uniqueId: String? = null
    fun setUniqueId(uniqueId: String?) {
        this.uniqueId = uniqueId
    }

    fun reload() {
        fetchProfile()
    }

    /**
     * Does nothing if no profile has been loaded yet.
     */
    private fun setPicture(uri: Uri?, imageId: String?) {
        profile?.pictureUri = uri
        profile?.pictureId = imageId
    }

    fun uploadAvatar(photoUri: Uri) {
        // The enum name lowercased, so PROFILE becomes "profile".
        val type = PictureType.PROFILE.name.lowercase()
        val request = PictureRequest(photoUri,"multipart/form-data",type)

        profileDataStore
            .uploadPicture(request)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showAvatarProgress() }
            .doOnErrorOrSuccessAction {
                ui.hideAvatarProgress()
                // The avatar view is reset whether the upload succeeded or failed.
                ui.resetAvatar()
            }
            .subscribe(
                { response ->
                    setPicture(photoUri, response.imageId)
                    // Save is enabled directly here, without updateSaveState, because the picture
                    // is not part of hasChanges.
                    ui.enableSave()

                },
                { throwable: Throwable -> ui.showError(throwable) }
            ).addTo(disposables)
    }

    fun openAdditionalData() {
        val key = "settings_additional_profile_data_android"
        // The feature flag is checked by key through a repository from ProfileRepository.create(),
        // not through profileDataStore. Enabled shows the prompt; otherwise the later path runs.
        ProfileRepository.create().whenFeatureEnabledOrElse(disposables,
            {
                ui.showAdditionalDataPrompt()
            },
            {
                ui.openAdditionalDataLater()
            },
        key)
    }

    private fun updateProfile(profile: Profile, signature: TransactionSignature?) {
        profileDataStore
            .updateProfile(profile, signature, userDataStore.accessToken)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe(
                { profile1 ->
                    trackProfileEdit(profile1)
                    showProfile(profile1)
                    // Only a signed save, which comes from the challenge path, shows the success
                    // screen. An unsigned save just finishes editing.
                    if (signature != null) {
                        ui.showSuccess(buildSuccessScreen())
                    } else {
                        ui.finishEditing()
                    }
                },
                { throwable -> ui.showError(throwable) }
            )
            .addTo(disposables)
    }

    /**
     * Occupation is read from profile.employment, not employmentStatus, and a null becomes "".
     */
    private fun trackProfileEdit(profile: Profile) {
        val map =
            mapOf(
                "name" to profile.firstName,
                "surname" to profile.lastName,
                "occupation" to (profile.employment ?: ""),
                "mail" to profile.email,
                "phone" to profile.phoneNumber
            )
        tracker.trackEventAttributes("profile_edit", map)
    }

    private fun buildSuccessScreen(): SuccessOperationConfig {
        val imageResource = SuccessOperationConfig.AvatarImage(R.drawable.ic_check_br)

        // The remaining constructor parameters keep their defaults
        return SuccessOperationConfig(
            title = ResourceText(R.string.settings_personal_data_change_success_title),
            primaryAction = ResourceText(R.string.action_done),
            image = imageResource,
            screenName = "profile_update_success_screen",
            primaryActionEventName = "personal_data_modified"
        )
    }


    /**
     * Both conditions must hold. With no profile loaded, hasChanges is false, so Save stays
     * disabled.
     */
    fun updateSaveState(fields: FormFields) {
        if (fields.isValid() && hasChanges(fields)) {
            ui.enableSave()
        } else {
            ui.disableSave()
        }
    }

    /**
     * Phone is not compared. Employment status is compared by name, with a missing status treated
     * as "". For example, a null status against a form value of "" counts as unchanged.
     */
    private fun hasChanges(fields: FormFields): Boolean {
        return originalProfile?.let {
            val firstNameChanged = it.firstName != fields.firstName
            val lastNameChanged = it.lastName != fields.lastName
            val usernameChanged = it.username != fields.username
            val emailChanged = it.email != fields.email
            val employmentStatusChanged = (it.employmentStatus?.name ?: "") != fields.employmentStatus
            firstNameChanged || lastNameChanged || usernameChanged || emailChanged || employmentStatusChanged
        } ?: false
    }

    /**
     * Employment status and phone are not copied here. The status reaches the profile only through
     * changeEmploymentStatus.
     */
    private fun applyFields(fields: FormFields) {
        profile?.apply {
            firstName = fields.firstName
            lastName = fields.lastName
            username = fields.username
            email = fields.email
        }
    }

    fun onSave(fields: FormFields) {
        // Fields are applied before branching, so both the challenge path and the direct save send
        // the edited values.
        applyFields(fields)
        if (userDataStore.hasPendingPasscode()) {
            // Only observeOn is set here, so the request runs on whatever thread
            // requestAccountChallenge itself uses. If the response has no challenge, nothing is
            // shown and no save follows.
            userDataStore
                .requestAccountChallenge()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        setUniqueId(response.uniqueId)
                        response.challenge?.let { ui.showChallenge(it) }
                    },
                    { ui.showError(it) }
                ).addTo(disposables)
        } else {
            saveProfile(null)
        }
    }

    fun saveProfile(challenge: String?) {
        profile?.run {
            // The qualified name reads the presenter's field, since run makes the profile the
            // receiver.
            val uniqueId = this@ProfileEditPresenter.uniqueId
            // ifNotNull is given uniqueId and the challenge to build the TransactionSignature.
            // Whether a signature results decides between the success screen and finishEditing in
            // updateProfile.
            updateProfile(this, ifNotNull(uniqueId, challenge) { id, c ->
                TransactionSignature(id, c)
            })
        }
    }

    fun changeEmploymentStatus(employmentStatus: EmploymentStatus) {
        // Written straight into the working profile, so it is saved even though hasChanges judges
        // status only by the form string.
        profile?.employmentStatus = employmentStatus
        ui.setEmploymentStatusName(employmentStatus.name)
    }

    interface ProfileEditView : Presenter.ViewHost {
        fun showAvatarProgress()
        fun resetAvatar()
        fun hideAvatarProgress()
        fun enableSave()
        fun showLoading()
        fun hideLoading()
        fun setPictureUrl(str: String)
        fun setFirstName(firstName: String)
        fun setLastName(lastName: String)
        fun setEmploymentStatusName(statusName: String)
        fun setUsername(username: String)
        fun setEmail(email: String)
        fun setPhoneNumber(phone: String?)
        fun showSuccess(config: SuccessOperationConfig)
        fun showChallenge(challenge: String)
        fun showError(throwable: Throwable)
        fun finishEditing()
        fun disableSave()
        fun showAdditionalDataPrompt()
        fun openAdditionalDataLater()
    }

    companion object Factory {
        fun create(ui: ProfileEditView): ProfileEditPresenter {
            return ProfileEditPresenter(
                ui,
                ProfileRepository.create(),
                AuthManager.create(),
                AnalyticsTracker.getInstance()
            )
        }

        /**
         * Phone is held privately and plays no part in validation.
         */
        class FormFields(
            val firstName: String,
            val lastName: String,
            val employmentStatus: String,
            val username: String,
            val email: String,
            private val phone: String
        ) {
            fun isValid(): Boolean {
                // The first character must be a lowercase letter, digit or underscore, followed by
                // 4 to 30 of those or dots, for 5 to 31 in total. For example, "ab.cd" passes,
                // while "abcd" and ".abcd" fail.
                val validUsername = Regex("^[a-z0-9_][a-z0-9_\\.]{4,30}\$").matches(username)
                return !firstName.isBlank() && !lastName.isBlank() && validUsername && email.isValidEmail()
            }
        }
    }
}
