/*
 * Runs the onboarding step where the user connects an account either through Google sign-in or
 * through a manual mail option. After the view is created, the fragment reads the device id and
 * hands it to the presenter, and the presenter then wires the click listeners, so the buttons do
 * nothing until that has happened. A click goes to the presenter, which calls showLoading and then
 * either starts Google sign-in here or completes at once. Google results arrive through the
 * verification listener and go back to the presenter, which picks the phone or email verification
 * screen. Every outcome is reported to the host activity through containerCommunicator, which
 * onAttach must set first.
 */
package app.onboarding.socialconnect

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.base.CachedViewFragment
import app.bootstrap.DeviceIdHelper
import app.extensions.viewBinding
import app.login.AuthView
import app.login.HostView
import app.social.login.SocialLoginHandler
import app.social.login.SocialVerificationListener
import app.social.login.SocialVerifier
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.databinding.FragmentOnboardingSocialConnectBinding
import com.melletix.utils.DialogManager

class SocialConnectFragment : CachedViewFragment<SocialConnectPresenter>(R.layout.fragment_onboarding_social_connect), SocialConnectView, HostView {

    /**
     * Built when the fragment is constructed, with this fragment as its view, so the presenter
     * calls straight back into the overrides below.
     */
    override val presenter = SocialConnectPresenter.create(this)
    private val binding by viewBinding(FragmentOnboardingSocialConnectBinding::bind)
    /**
     * Set only in onAttach, and only if the host activity implements AuthView; with any other
     * host, the first use throws UninitializedPropertyAccessException.
     */
    private lateinit var containerCommunicator: AuthView

    /**
     * Stays null until the first Google click and is then kept, so later clicks reuse the same
     * verifier and start is called only once.
     */
    private var verifier: SocialVerifier? = null

    /**
     * The status goes to the presenter to choose the next screen, while success and both error
     * callbacks go to fragment methods that also re-enable the buttons.
     */
    private val verificationListener = object : SocialVerificationListener {
        override fun onVerificationStatus(verificationStatus: String) {
            presenter.onVerificationStatus(verificationStatus)
        }

        override fun onConnectSuccess() {
            this@SocialConnectFragment.onConnectSuccess()
        }

        override fun onFailure(e: Throwable) {
            this@SocialConnectFragment.onError(e)
        }

        override fun onError(e: Throwable) {
            this@SocialConnectFragment.onError(e)
        }

    }

    override fun reset() {
        // Nothing to reset on this screen.
    }

    protected override val screenName: String
        get() {
            return SCREEN_NAME
        }


    /**
     * Also reached from completeConnect on the manual path; it reports success to the host before
     * it restores the buttons.
     */
    fun onConnectSuccess() {
        containerCommunicator.onSuccess()
        enableButtons()
    }


    /**
     * Both failure and error callbacks end here, so they are handled the same way.
     */
    fun onError(e: Throwable) {
        showFatalError(e)
        enableButtons()
    }

    /**
     * Undoes the disabling done in showLoading; the success, error, phone and email paths all pass
     * through here.
     */
    fun enableButtons() {
        containerCommunicator.hideNextButtonLoading()
        containerCommunicator.showProgress()
        binding.googleConnect.isEnabled = true
        binding.manualConnect.isEnabled = true
    }

    /**
     * The presenter calls this before either connect path starts; disabling both buttons blocks a
     * second tap while one attempt is still running.
     */
    override fun showLoading() {
        containerCommunicator.showNextButtonLoading()
        containerCommunicator.hideKeyboard()
        binding.googleConnect.isEnabled = false
        binding.manualConnect.isEnabled = false
    }

    /**
     * The verifier is created and started against the activity's result dispatcher and the
     * destroyed signal only on the first call, while launchSignIn runs on every call.
     */
    override fun startGoogleSignIn() {
        if (verifier == null) {
            verifier = SocialLoginHandler.create(verificationListener)
            verifier?.start(baseActivity.resultDispatcher, destroyed)
        }
        verifier?.launchSignIn(requireActivity())
    }

    /**
     * The presenter picks this for any verification status other than PENDING or COMPLETED.
     */
    override fun showPhoneVerification() {
        enableButtons()
        containerCommunicator.refresh()
    }

    /**
     * The presenter picks this for PENDING or COMPLETED, after it has stored the onboarding flag.
     */
    override fun showEmailVerification() {
        enableButtons()
        containerCommunicator.showRetry()
    }

    /**
     * The manual path has no verification step, so it goes straight to the shared success
     * handling.
     */
    override fun completeConnect() {
        onConnectSuccess()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // There is no else branch, so a host that does not implement AuthView leaves the field
        // unset.
        if (context is AuthView) {
            containerCommunicator = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener runs again whenever the insets change, so the margin follows the current
        // system bar height.
        ViewCompat.setOnApplyWindowInsetsListener(binding.more) { more, insets ->
            adjustTopMargin(more, insets)
        }

        // Leads to presenter.setDeviceIdAndContinue, which calls setupClickListeners, so the
        // listeners exist only after the device id is stored.
        loadDeviceId()
    }

    private fun loadDeviceId() {
        val deviceId = DeviceIdHelper.getDeviceId(baseActivity)
        presenter.setDeviceIdAndContinue(deviceId)

    }

    // Keeps the menu button below the system bar inset.
    private fun adjustTopMargin(
        more: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val sideMargin = resources.getDimensionPixelSize(R.dimen.activity_vertical_margin)
        val topMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        val layoutParams = binding.more.layoutParams as ViewGroup.MarginLayoutParams
        // For example, a 16px margin resource and a 24px top bar inset give a topMargin of 40px;
        // the insets are returned unchanged and are not consumed.
        layoutParams.topMargin = sideMargin + topMargin
        return insets
    }
    private fun showEditPhoneMenu() {
        // Maps each menu item id to the string resource that DialogManager uses as its title.
        val ids = mapOf<Int, Int>(
            R.id.action_edit_phone to R.string.app_onboarding_edit_phone
        )
        DialogManager.showPopupMenu(binding.more, R.menu.onboarding_sms, ids) { id ->
            onMenuItemSelected(id)
        }
    }

    private fun onMenuItemSelected(id: Int?) {
        // The id can be null; null and unknown ids fall through and do nothing.
        when (id) {
            R.id.action_edit_phone -> {
                containerCommunicator.showKeyboard()
            }
        }
    }
    private fun onEmailClicked(view: View?) {
        presenter.onEmailClick()
    }

    private fun onMoreClicked(view: View?) {
        showEditPhoneMenu()
    }

    private fun onGoogleClicked(view: View?) {
        presenter.onGoogleClick()
    }

    /**
     * The presenter calls this once, from setDeviceIdAndContinue.
     */
    override fun setupClickListeners() {
        binding.manualConnect.setOnClickListenerSafe { onEmailClicked(it) }
        binding.more.setOnClickListenerSafe { onMoreClicked(it) }
        binding.googleConnect.setOnClickListenerSafe { onGoogleClicked(it) }
    }

    override val contentView: View
        get() = binding.connectDescription

    companion object {
        /**
         * Returned by the screenName override.
         */
        private const val SCREEN_NAME = "social_connect"

        fun create(): SocialConnectFragment = SocialConnectFragment()
    }
}
