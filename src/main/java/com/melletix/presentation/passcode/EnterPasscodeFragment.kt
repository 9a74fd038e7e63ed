/*
 * Runs the passcode entry screen: it shows the user's name and avatar, collects a four-digit code
 * from an on-screen keypad and hands it to PasscodeAuthPresenter, which answers through this
 * class's view callbacks. onViewCreated first gives the presenter the launch intent's extras, then
 * starts it, then wires the views and activity results. Keypad presses edit the passcode text, and
 * a separate text-change stream submits the code once its length reaches four. Every subscription
 * goes into disposables and ends when destroyed emits.
 */
package com.melletix.presentation.passcode

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ui.anim.ViewAnimations
import app.base.CachedViewFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melletix.R
import com.melletix.data.model.error.APIErrorType
import com.melletix.databinding.FragmentEnterPasscodeBinding
import com.melletix.utils.BiometricEncryptor
import com.melletix.utils.CancelableConfig
import com.melletix.utils.DeepLinkRouter
import com.melletix.utils.DialogNegativeButton
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.FeedbackMessage
import com.melletix.utils.showAlert
import app.extensions.hasAnyApiError
import app.extensions.hasApiError
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import kotlin.math.max
import app.navigation.AppNavigator
import app.rx.addTo
import passcode.PasscodeAuthPresenter
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe
import com.jakewharton.rxbinding2.widget.RxTextView

class EnterPasscodeFragment : CachedViewFragment<PasscodeAuthPresenter>(R.layout.fragment_enter_passcode),
        PasscodeAuthPresenter.PasscodeAuthView,
        BiometricEncryptor.BiometricView {


    override val screenName = "auth_passcode"
    /**
     * Built at construction time, with this fragment serving as the presenter's view and as the
     * BiometricEncryptor's view.
     */
    override val presenter: PasscodeAuthPresenter = PasscodeAuthPresenter.create(
        this,
        BiometricEncryptor(this)
    )

    private val binding by viewBinding(FragmentEnterPasscodeBinding::bind)

    companion object {}

    override fun showFirstName(name: String) {
        binding.title.text = getString(R.string.sca_enter_code_title_name, name)
    }

    /**
     * Both listener callbacks return false, so Glide still puts the error drawable or the loaded
     * image into the view itself. The avatar is hidden on failure and shown on success, and only a
     * successful load resizes the logo.
     */
    override fun showPictureUrl(pictureUrl: String) {
        val drawable = ContextCompat.getDrawable(baseActivity, ImageLoader.defaultError)
        Glide.with(baseActivity)
            .load(pictureUrl)
            .circleCrop()
            .error(drawable)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
                    logError(e)
                    binding.userAvatar.hide()
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable?>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    binding.userAvatar.show()
                    adjustLogoLayout()

                    return false
                }
            })
            .into(binding.userAvatar)
    }

    /**
     * Blocked is checked first, so an error that also carries a wrong-passcode code shows the
     * blocked dialog. Wrong and last-attempt share the plain dialog, and anything else goes to
     * showFatalError.
     */
    override fun showError(error: Throwable) {
        if (error.hasApiError(APIErrorType.ERR_USER_PASSCODE_BLOCKED)) {
            showBlockedDialog(error)
        } else if (error.hasAnyApiError(APIErrorType.ERR_USER_PASSCODE_WRONG,
                        APIErrorType.ERR_USER_PASSCODE_WRONG_LAST_ATTEMPT)) {
            showWrongPasscodeDialog(error)
        } else {
            showFatalError(error)
        }
    }

    /**
     * Biometric failures skip the passcode dialogs and go through the generic error handling.
     */
    override fun showBiometricError(error: Throwable) {
        manageGenericError(error)
    }

    override fun openForgotPasscode() {
        logoutManager.navigateToForgotPasscode(baseActivity)
    }

    override fun openBiometricPrompt(passcode: String) {
        logoutManager.startActivityDirect(baseActivity, passcode)
    }

    override fun finish() {
        // The caller gets RESULT_OK, with the intent that launched the activity passed back as the
        // result data.
        baseActivity.setResult(Activity.RESULT_OK, baseActivity.intent)
        baseActivity.finish()
    }

    override val fragment: Fragment get() = this

    /**
     * Gives the presenter the same destroyed signal this fragment uses, so its streams can stop
     * with the fragment.
     */
    override val stopSignal get() = destroyed

    override fun hideLoading() {
        binding.loading.hide()
    }

    override fun showLoading() {
        binding.loading.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Extras come from the host activity's intent, not the fragment arguments. They must reach
        // the presenter before start() runs.
        readArguments(baseActivity.intent.extras)
        loadInitialState()
        bindViews()
        bindActivity()
    }

    private fun bindViews() {
        binding.btnForgotPasscode.setOnClickListenerSafe {
            presenter.onForgotPasscodeClick()
        }

        // textChanges also emits the current text when subscribed. Only a length of exactly 4
        // passes the filter, so the code is sent when the fourth digit arrives. Deleting one digit
        // and typing it again sends it once more, while clearing the field sends nothing.
        val passcodeInputObservable = RxTextView.textChanges(binding.passcode)
            .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
            .takeUntil(destroyed)
            .map { charSequence -> charSequence.length }
            .filter { intValue -> intValue == 4 }

        passcodeInputObservable.subscribe({
            // The text is read again from the view, because the stream only carries its length.
            presenter.onPasscodeEntered(binding.passcode.text.toString())
        }, {
            // errors are ignored
        }).addTo(disposables)

        // Unlike the text stream, errors from the keypad go to showFatalError.
        binding.keypad.keyFlowable
            .takeUntil(destroyed)
            .subscribe({ handleKeyInput(it) }, { showFatalError(it) })
            .addTo(disposables)
    }

    private fun bindActivity() {
        // The lambda that calls postponeSetup is handed to onActivityCancelResult. Each value from
        // the returned stream calls dismissPermanently.
        onActivityCancelResult(53121) {
            presenter.postponeSetup()
        }.subscribe({
            presenter.dismissPermanently()
        }, {
            showFatalError(it)
        }).addTo(disposables)
    }

    private fun loadInitialState() {
        presenter.start()
    }

    private fun readArguments(arguments: Bundle?) {
        presenter.setFirstName(arguments?.getString("arg.name"))
        presenter.setPictureUrl(arguments?.getString("arg.picture_url"))
        // The default of true applies only when the intent has no extras. If extras exist but lack
        // this key, Bundle.getBoolean returns false.
        presenter.setCanNavigate(arguments?.getBoolean("arg.dispatch_deeplink") ?: true)
    }

    private fun handleKeyInput(keyCode: Int?) {
        val passcode = binding.passcode
        val passcodeString = passcode.text.toString()

        // key 10 retries the biometric prompt, key 11 deletes the last digit
        if (keyCode == 10) {
            presenter.retryBiometric()
        } else if (keyCode == 11) {
            if (passcodeString.isEmpty()) {
                ViewAnimations.shake(passcode)
            } else {
                // The empty case is handled above, so this always removes exactly one character:
                // "123" becomes "12".
                passcode.setText(passcodeString.substring(0, max(0, passcodeString.length - 1)))
            }
        } else {
            // A fifth digit is refused with a shake, which keeps the text at four characters at
            // most.
            if (passcodeString.length >= 4) {
                ViewAnimations.shake(passcode)
            } else {
                val lastCharacter = keyCode
                // The key code's decimal text is appended, so passcode "12" with key 7 becomes
                // "127".
                val maskedPassword = passcodeString + lastCharacter
                passcode.setText(maskedPassword)
            }
        }
    }

    private fun adjustLogoLayout() {
        // The cast requires verseLogo to sit in a RelativeLayout. The logo gets a larger top
        // margin and height once an avatar is on screen.
        val params = binding.verseLogo.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = resources.getDimensionPixelSize(R.dimen.spacing_4_2x_large)
        params.height = resources.getDimensionPixelSize(R.dimen.spacing_4_4x_large)
        binding.verseLogo.layoutParams = params
    }

    private fun showBlockedDialog(t: Throwable) {
        // The positive button starts the same forgot-passcode path as btnForgotPasscode. The
        // server message and a fixed description are both shown.
        showAlert(baseActivity,
                message = FeedbackMessage(t.message, baseActivity.getString(R.string.err_user_passcode_blocked_description)),
                positiveButton = DialogPositiveButton(baseActivity.getString(R.string.action_recover_sca),
                        { presenter.onForgotPasscodeClick() }),
                negativeButton = DialogNegativeButton(baseActivity.getString(R.string.action_cancel)),
                cancelableConfig = CancelableConfig(true))
    }

    private fun showWrongPasscodeDialog(t: Throwable) {
        // There is only an OK button and no action. The passcode text is not cleared here.
        showAlert(baseActivity,
                message = FeedbackMessage(t.message),
                positiveButton = DialogPositiveButton(baseActivity.getString(R.string.action_ok)),
                cancelableConfig = CancelableConfig(true))
    }

    override fun openDeeplink(deeplink: String) {
        // finish() only schedules closing, so baseActivity still works as the router's context on
        // the next line.
        baseActivity.finish()
        DeepLinkRouter.factory
                .create(baseActivity, AppNavigator.getInstance())
                .handleRoute(deeplink)
    }

    override fun showPasscodeSetup() {
        // Only the keypad's extra key is reset, and the typed digits stay as they are.
        binding.keypad.resetExtraKey()
    }

    override fun resetPasscodeInput() {
        // An empty text gives length 0, which the filter drops, so clearing never submits a code.
        binding.passcode.setText("")
    }
}
