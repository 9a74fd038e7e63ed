/*
 * Runs the profile edit screen: the presenter fills the fields through the ProfileEditView
 * callbacks, and the fragment sends form snapshots back to it. On activity creation it sets up the
 * toolbar, which also asks the presenter to reload, then binds clicks, text changes, activity
 * results and field validators as Rx subscriptions collected in `disposables`. Edits to the name,
 * employment, username and email fields make the presenter re-evaluate the save state, and the
 * save button submits the collected form. A picked avatar is cropped, shown dimmed and uploaded at
 * once, and returned activity results feed the employment status and the challenge-verified save
 * back into the presenter.
 */
package com.melletix.presentation.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.extensions.debouncedClicks
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.observeOnMain
import app.extensions.show
import app.navigation.ActivityResultBundle
import app.photopick.ImageCropHelper
import app.rx.addTo
import com.rengwuxian.materialedittext.validation.METValidator
import com.melletix.R
import com.melletix.data.model.profile_settings.EmploymentStatus
import com.melletix.utils.NotificationHelper
import com.melletix.utils.isValidEmail
import com.melletix.utils.photopicker.PhotoCropper
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_profile.*
import photocrop.ImageCropFragment
import profile.edit.ProfileEditPresenter
import success.SuccessOperationConfig
import com.jakewharton.rxbinding2.widget.RxTextView
import widgets.showEmploymentPicker

class ProfileFragment : ImageCropFragment(), ProfileEditPresenter.ProfileEditView {

    /**
     * Created when the fragment is instantiated, before any view exists, with this fragment passed
     * in as its view.
     */
    val presenter = ProfileEditPresenter.create(this)

    override val screenName: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setupToolbar also calls presenter.reload and openAdditionalData, so the presenter starts
        // loading before the click, text and result bindings below exist.
        setupToolbar()
        bindViews()
        bindEmploymentStatus()
        bindActivityResult()
        setupValidators()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setFirstName(firstName: String) {
        firstNameEditText.setText(firstName)
    }

    override fun setLastName(lastName: String) {
        lastNameEditText.setText(lastName)
    }

    /**
     * Shows the username behind a literal "$": "alex" becomes "$alex". The username watcher and
     * the validator both expect that prefix, and collectFormData strips it again.
     */
    override fun setUsername(username: String) {
        usernameEditText.setText("$$username")
    }

    override fun setPhoneNumber(phone: String?) {
        phoneNumberEditText.setText(phone)
    }

    override fun setEmail(email: String) {
        emailEditText.setText(email)
    }

    override fun setEmploymentStatusName(employment: String) {
        employmentStatusEditText.setText(employment)
    }

    /**
     * The picture string is parsed as a Uri and handed to the base class's loadImage.
     */
    override fun setPictureUrl(picture: String) {
        loadImage(Uri.parse(picture))
    }

    /**
     * Restores both avatar views to full opacity, including ivProfilePhotoSelected, which
     * onImagePicked dims while an upload runs.
     */
    override fun hideAvatarProgress() {
        pbAvatarProgress.hide()
        ivProfilePhoto.alpha = 1.0f
        ivProfilePhotoSelected.alpha = 1.0f
    }

    override fun showAvatarProgress() {
        pbAvatarProgress.show()
        ivProfilePhoto.alpha = 0.2f
    }

    override fun hideLoading() {
        progressBar.hide()
    }

    override fun showLoading() {
        // Disabling save here is not undone by hideLoading, so save stays off until the presenter
        // calls enableSave.
        progressBar.show()
        disableSave()
    }

    override fun disableSave() {
        saveButton.isEnabled = false
    }

    override fun enableSave() {
        saveButton.isEnabled = true
    }

    override fun resetAvatar() {
        ImageCropHelper.clearImagesCache(hostActivity())
    }

    /**
     * Shows the employment status field, while showAdditionalDataPrompt hides it.
     */
    override fun openAdditionalDataLater() {
        employmentStatusEditText.show()
    }

    override fun showError(e: Throwable) {
        e?.let { manageGenericError(it) }
    }

    override fun showAdditionalDataPrompt() {
        employmentStatusEditText.hide()
    }

    override fun showSuccess(config: SuccessOperationConfig) {
        navigator.openSuccess(hostActivity(), config)
    }

    override fun finishEditing() {
        NotificationHelper.showColoredSnackbar(toolbar, getString(R.string.action_done), 0)
        // Sets the host's result to OK without finishing it, so the caller sees success only once
        // the user leaves the screen.
        hostActivity().setResult(Activity.RESULT_OK)
    }

    /**
     * Gives the crop base class ivProfilePhotoSelected as its target image view.
     */
    override val imageView: ImageView get() = ivProfilePhotoSelected

    override fun showChallenge(challenge: String) {
        navigator.openScaChallenge(hostActivity(), challenge)
    }

    override fun onImagePicked(type: PhotoCropper.CropType, destination: Uri) {
        // Only avatar crops are handled, and nothing happens if the host activity is already
        // destroyed. The new image stays dimmed at 0.2 until hideAvatarProgress restores it.
        if (type == PhotoCropper.CropType.TYPE_AVATAR && !hostActivity().isDestroyed) {
            avatar.makeInvisible()
            ivProfilePhotoSelected.show()
            ivProfilePhotoSelected.alpha = 0.2f

            loadImage(destination)

            presenter.uploadAvatar(destination)
        }
    }

    private fun bindViews() {
        // Both the default avatar and the selected photo open the same avatar crop flow through
        // one merged subscription.
        avatar.debouncedClicks().mergeWith(ivProfilePhotoSelected.debouncedClicks())
                .subscribe(
                        {
                            selectCropType(PhotoCropper.CropType.TYPE_AVATAR)
                        },
                        this::manageGenericError
                )
                .addTo(disposables)

        employmentStatusEditText.debouncedClicks()
                .subscribe(
                        {
                            showEmploymentPicker(this)
                        },
                        this::manageGenericError
                )
                .addTo(disposables)

        saveButton.debouncedClicks()
                .subscribe(
                        {
                            // Sends a fresh snapshot of every field, with the username's "$"
                            // removed.
                            presenter.onSave(collectFormData())
                        },
                        this::manageGenericError
                )
                .addTo(disposables)

        // Keeps the leading "$" of the username in place
        usernameEditText.addTextChangedListener(object : TextWatcher {

            // If the text loses its leading "$" (for example, the "$" is deleted from "$alex"),
            // the whole field resets to "$" and the cursor moves to the end. The setText call
            // fires this watcher again, but the new text starts with "$", so it does not loop.
            override fun afterTextChanged(editable: Editable?) {
                if (!editable.toString().startsWith("$")) {
                    usernameEditText.setText("$")
                    usernameEditText.text?.let { Selection.setSelection(usernameEditText.text, it.length) }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // RxBinding's textChanges emits the current text on subscribe, and skip(1) drops that
        // first value, so only real edits trigger submitProfile. The phone field is not merged
        // here, and errors from this stream are swallowed.
        Observable.merge(listOf(
                RxTextView.textChanges(firstNameEditText).skip(1),
                RxTextView.textChanges(lastNameEditText).skip(1),
                RxTextView.textChanges(employmentStatusEditText).skip(1),
                RxTextView.textChanges(usernameEditText).skip(1),
                RxTextView.textChanges(emailEditText).skip(1)))
                .toFlowable(BackpressureStrategy.BUFFER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            submitProfile()
                        },
                        {
                            // ignore
                        }
                )
                .addTo(disposables)
    }

    private fun setupValidators() {
        setupNameValidation()
        setupEmailValidation()
        setupUsernameValidation()
    }

    private fun setupNameValidation() {
        context?.let { context ->
            val invalidNameError = context.getString(R.string.error_invalid_name)
            // One validator instance is shared by the first and last name fields and only rejects
            // empty text. Its error announcement always goes through firstNameEditText, even when
            // the last name fails.
            val nameValidator = object : METValidator(invalidNameError) {
                override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
                    return !isEmpty
                }

                override fun getErrorMessage(): String {
                    firstNameEditText.announceForAccessibility(context.getString(R.string.error_invalid_name))
                    return super.getErrorMessage()
                }
            }

            firstNameEditText.addValidator(nameValidator)
            lastNameEditText.addValidator(nameValidator)
            firstNameEditText.setAutoValidate(true)
            lastNameEditText.setAutoValidate(true)
        }
    }

    private fun setupEmailValidation() {
        context?.let { context ->
            val invalidEmailError = context.getString(R.string.error_invalid_email)
            val emailValidator = object : METValidator(invalidEmailError) {
                override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
                    // With auto-validate on, this runs on each change, so every invalid state
                    // triggers a fresh accessibility announcement.
                    val isValidEmail = !isEmpty && text.isValidEmail()
                    if (!isValidEmail) emailEditText.announceForAccessibility(context.getString(R.string.error_invalid_email))
                    return isValidEmail
                }
            }

            emailEditText.addValidator(emailValidator)
            emailEditText.setAutoValidate(true)
        }
    }

    private fun setupUsernameValidation() {
        context?.let { context ->
            val invalidUsernameError = context.getString(R.string.err_invalid_username)
            val nameValidator = UsernameValidator(invalidUsernameError)

            usernameEditText.addValidator(nameValidator)
            usernameEditText.setAutoValidate(true)
        }
    }

    /**
     * Builds the presenter's form model from the current field text. removePrefix strips just one
     * leading "$": "$alex" becomes "alex".
     */
    private fun collectFormData() =
            ProfileEditPresenter.Factory.FormFields(
                    firstName = firstNameEditText.text.toString(),
                    lastName = lastNameEditText.text.toString(),
                    employmentStatus = employmentStatusEditText.text.toString(),
                    username = usernameEditText.text.toString().removePrefix("$"),
                    email = emailEditText.text.toString(),
                    phone = phoneNumberEditText.text.toString())

    private fun setupToolbar() {
        toolbar.addLeftBackButton()

        presenter.reload()
        presenter.openAdditionalData()
    }

    private fun submitProfile() {
        presenter.updateSaveState(collectFormData())
    }

    private fun bindActivityResult() {
        // Takes the "challenge.sca.result" string from a returned result. If it is absent or the
        // data is null, nothing happens and the profile is not saved.
        onActivityResultForRequestCode(37092)
                .subscribe(
                        ({ activityResult ->
                            val verificationId = activityResult.data?.getStringExtra("challenge.sca.result")
                            verificationId?.let {
                                presenter.saveProfile(verificationId)
                            }
                        }),
                        this::manageGenericError
                )
                .addTo(disposables)
    }

    private fun bindEmploymentStatus() {
        // The filter drops results with no data or no "arg.selected" extra, so the cast in the
        // next map never sees null.
        onActivityResultForRequestCode(16095)
                .map(ActivityResultBundle::data)
                .filter { it?.getParcelableExtra<EmploymentStatus>("arg.selected") != null }
                .map { data: Intent -> data.getParcelableExtra<Parcelable>("arg.selected") as EmploymentStatus }
                .observeOnMain()
                .subscribe({ status ->
                    presenter.changeEmploymentStatus(status)
                    // After the presenter receives the new status, the save state is re-evaluated
                    // from the current form.
                    submitProfile()
                }, this::manageGenericError)
                .addTo(disposables)
    }

    private class UsernameValidator(errorMessage: String) : METValidator(errorMessage) {
        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            // The pattern requires a literal "$", then a lowercase letter, digit or underscore,
            // then 4 to 30 more of those or dots. "$alex_1" passes, while "$ab.c" (too short),
            // "$.alex" (dot first) and "$Alex" (uppercase) fail.
            return Regex("^\\\$[a-z0-9_][a-z0-9_\\.]{4,30}\$").matches(text.toString())
        }
    }
}
