/*
 * Lists the calls the presenter makes on the connect screen, which the fragment implements.
 */
package app.onboarding.socialconnect

import app.base.Presenter

interface SocialConnectView : Presenter.ViewHost {
    fun startGoogleSignIn()

    fun showLoading()
    fun showPhoneVerification()
    fun showEmailVerification()
    fun completeConnect()
    fun setupClickListeners()
}
