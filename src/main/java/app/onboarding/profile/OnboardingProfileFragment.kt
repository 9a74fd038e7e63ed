/*
 * Runs a two-step slider with a names step and an email step. It sends text edits and back presses
 * to its presenter and passes presenter callbacks on to the hosting AuthView. When the view is
 * created it attaches the presenter with a device id and focuses the first name field. Presenter
 * calls choose the step, fill the fields, switch the inputs on or off together with the host's
 * next-button loading state, and show the keyboard after FOCUS_DELAY ms, but only if the fragment
 * is still added. Host callbacks depend on onAttach having found an AuthView context.
 */
package app.onboarding.profile

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.databinding.FragmentOnboardingProfileBinding
import com.melletix.presentation.onboarding.OnboardingActivity
import com.melletix.presentation.onboarding.profile.OnboardingProfilePresenter
import app.login.AuthView
import app.login.HostView
import app.extensions.moveCursorToEnd
import app.extensions.viewBinding
import app.bootstrap.DeviceIdHelper
import java.util.concurrent.TimeUnit

class OnboardingProfileFragment :
    CachedViewFragment<OnboardingProfilePresenter>(R.layout.fragment_onboarding_profile),
    OnboardingProfileView,
    HostView {
    private val binding by viewBinding(FragmentOnboardingProfileBinding::bind)

    /**
     * Assigned only in onAttach when the context implements AuthView. If it never was, any host
     * callback below throws UninitializedPropertyAccessException.
     */
    private lateinit var containerCommunicator: AuthView

    override val presenter: OnboardingProfilePresenter = OnboardingProfilePresenter.create(this)
    override val screenName: String? = null
    override val contentView: View
        get() = binding.viewSlider

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AuthView) {
            containerCommunicator = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInitialFocus()
    }

    // Focuses the first name field once it has been laid out.
    private fun setupInitialFocus() {
        // The presenter is attached with this id before focus handling, so attach runs on every
        // view creation.
        val deviceId = DeviceIdHelper.getDeviceId(baseActivity)

        presenter.attach(deviceId)

        val nameFieldView = binding.firstName
        // Focus happens right away only if the field is laid out with no pending layout request.
        // Otherwise it waits for the next layout pass.
        if (ViewCompat.isLaidOut(nameFieldView) && !nameFieldView.isLayoutRequested) {
            if (isAdded) {
                binding.firstName.requestFocus()
                showKeyboard(binding.firstName)
            }
        } else {
            nameFieldView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing itself first makes this listener fire once, so later layout passes
                    // do not pull focus back to the first name.
                    view.removeOnLayoutChangeListener(this)

                    // The layout pass may arrive after the fragment has been detached, so focus
                    // and keyboard are skipped then.
                    if (isAdded) {
                        binding.firstName.requestFocus()
                        showKeyboard(binding.firstName)
                    }
                }
            })
        }
    }

    override fun reset() = presenter.onNextClicked()

    override fun showEmailStep(email: String?) {
        showStep(1)
        binding.email.setText(email)
        binding.email.moveCursorToEnd()
        // Waits FOCUS_DELAY (500 ms) before showing the keyboard, and skips it if the fragment is
        // no longer added by then.
        doAfterDelay(FOCUS_DELAY, TimeUnit.MILLISECONDS) {
            if (isAdded) {
                showKeyboard(binding.email)
            }
        }
    }

    override fun onProfileSaved() = containerCommunicator.showProgress()

    override fun fillNameFields(firstName: String?, lastName: String?) {
        showStep(0)
        binding.firstName.setText(firstName)
        binding.lastName.setText(lastName)
        // A non-null last name sends cursor and keyboard to the last name field. For example,
        // fillNameFields("Ann", null) focuses the first name instead.
        if (lastName != null) scheduleLastNameFocus() else scheduleFirstNameFocus()
    }

    override fun onRegisterClicked() = containerCommunicator.refresh()

    override fun onSkipRequested() = containerCommunicator.showRetry()

    override fun onFinishClicked() = containerCommunicator.showMessage()

    override fun onSkipClicked() = containerCommunicator.showError()

    override fun onContinueClicked() = containerCommunicator.showNextButton()

    override fun onCancelClicked() = containerCommunicator.hideKeyboard()

    override fun setupInputListeners() {
        (activity as OnboardingActivity).setBackPressListener(object : OnboardingActivity.BackPressInterceptor {
            override fun consumesBackPress(): Boolean {
                presenter.onBackClicked()
                return true
            }
        })

        binding.firstName.doAfterTextChanged { presenter.onFirstNameChanged(it.toString()) }
        binding.lastName.doAfterTextChanged { presenter.onLastNameChanged(it.toString()) }
        binding.email.doAfterTextChanged { presenter.onEmailChanged(it.toString()) }
    }

    /**
     * Always moves focus and the keyboard to the first name field, whichever step is shown.
     */
    override fun enableInputs() {
        containerCommunicator.hideNextButtonLoading()

        binding.email.isEnabled = true
        binding.firstName.isEnabled = true
        binding.firstName.requestFocus()
        showKeyboard(binding.firstName)
        binding.lastName.isEnabled = true
    }

    /**
     * Mirrors enableInputs: the host shows loading while all three fields stop accepting input.
     */
    override fun disableInputs() {
        containerCommunicator.showNextButtonLoading()

        binding.email.isEnabled = false
        binding.firstName.isEnabled = false
        binding.lastName.isEnabled = false
    }

    override fun focusNameInput() = showAmountScreenTitle("name_input")

    override fun focusEmailInput() = showAmountScreenTitle("mail_input")

    override fun showError(error: Throwable) {
        showFatalError(error)

        // Re-enabling after the error is shown leaves the form editable after a failure.
        enableInputs()
    }

    private fun scheduleFirstNameFocus() {
        binding.firstName.moveCursorToEnd()
        doAfterDelay(FOCUS_DELAY, TimeUnit.MILLISECONDS) {
            if (isAdded) {
                showKeyboard(binding.firstName)
            }
        }
    }

    private fun scheduleLastNameFocus() {
        binding.lastName.moveCursorToEnd()
        doAfterDelay(FOCUS_DELAY, TimeUnit.MILLISECONDS) {
            if (isAdded) {
                showKeyboard(binding.lastName)
            }
        }
    }

    /**
     * The direction comes from comparing indices: going from child 0 to step 1 slides out left and
     * in right, the reverse slides the other way, and an equal step changes nothing.
     */
    private fun showStep(step: Int) = with(binding.viewSlider) {
        if (displayedChild < step) {
            setOutAnimation(this@OnboardingProfileFragment.context, R.anim.slide_out_left)
            setInAnimation(this@OnboardingProfileFragment.context, R.anim.slide_in_right)
            displayedChild = step
        } else if (displayedChild > step) {
            setOutAnimation(this@OnboardingProfileFragment.context, R.anim.slide_out_right)
            setInAnimation(this@OnboardingProfileFragment.context, R.anim.slide_in_left)
            displayedChild = step
        }
    }

    companion object {
        /**
         * In milliseconds; used by all three delayed keyboard calls.
         */
        private const val FOCUS_DELAY = 500

        fun create() = OnboardingProfileFragment()
    }
}
