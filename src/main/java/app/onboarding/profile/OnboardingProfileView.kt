/*
 * Declares the callbacks a presenter drives on the onboarding profile screen: step display, field
 * filling, enabling and disabling inputs, focus, errors and navigation events passed to the host.
 */
package app.onboarding.profile

import app.base.BasePresenter

interface OnboardingProfileView : BasePresenter.BaseView {
    fun onRegisterClicked()

    fun onSkipClicked()

    fun onContinueClicked()

    fun showEmailStep(email: String?)

    fun onProfileSaved()

    fun enableInputs()

    fun disableInputs()

    fun onSkipRequested()

    fun onFinishClicked()

    fun onCancelClicked()

    fun fillNameFields(
        firstName: String?,
        lastName: String?,
    )

    fun setupInputListeners()

    fun focusNameInput()

    fun focusEmailInput()

    fun showError(error: Throwable)
}
