/*
 * Runs the tutorial screen shown before a card PIN is created or changed, acting as the view for
 * GalvoRiaPinPresenter. When the view is created, it reads the mode from the host activity's
 * extras and passes it to the presenter, then forwards close and submit taps. On every resume it
 * asks the presenter to open the PIN screen. The presenter's view callbacks set the title and
 * button text, or open the PIN screen through logoutManager. Results for request code 16121 either
 * open a success screen or are passed back to the caller, and both paths finish the host activity.
 */
package com.melletix.presentation.galvoria.pin

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.databinding.FragmentGalvoRiaPinTutorialBinding
import app.navigation.ActivityResultBundle
import galvoria.pin.GalvoRiaPinPresenter
import app.rx.addTo
import success.SuccessOperationConfig
import text.ResourceText
import app.extensions.viewBinding

class GalvoRiaPinTutorialFragment :
    CachedViewFragment<GalvoRiaPinPresenter>(R.layout.fragment_verse_card_pin_tutorial), GalvoRiaPinPresenter.GalvoRiaPinView {
    /**
     * Built when the fragment is constructed with this fragment as its view, so it already exists
     * when onViewCreated calls setMode.
     */
    override val presenter: GalvoRiaPinPresenter = GalvoRiaPinPresenter.create(this)

    private val binding: FragmentGalvoRiaPinTutorialBinding by viewBinding(FragmentGalvoRiaPinTutorialBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The mode has to be set here because onViewCreated runs before onResume, so the presenter
        // holds the mode by the time openPinScreen is called.
        initMode()
        bindClickListeners()
        bindActivityResults()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, including when returning from an activity
        // started by this screen.
        presenter.openPinScreen()
    }

    private fun bindClickListeners() {
        binding.close.setOnClickListenerSafe { presenter.onCloseClick() }
        binding.btnAction.setOnClickListenerSafe { presenter.onSubmitClick() }
    }

    private fun bindActivityResults() {
        // Results with any other code, such as RESULT_CANCELED, are dropped by the filter and
        // leave this screen open. Stream errors go to showFatalError, and the subscription is
        // disposed with disposables.
        onActivityResultForRequestCode(16121)
            .filter { it.resultCode == Activity.RESULT_OK || it.resultCode == 25139 }
            .subscribe(
                ::handleActivityResult,
                ::showFatalError
            )
            .addTo(disposables)
    }

    private fun handleActivityResult(resultBundle: ActivityResultBundle) {
        // result code 25139 leads to the success screen, any other result is passed on
        if (resultBundle.resultCode == 25139) {
            navigateToSuccess(buildSuccessConfig())
        } else {
            finishWithResult(resultBundle)
        }
    }

    private fun navigateToSuccess(config: SuccessOperationConfig) {
        logoutManager.showSuccessScreen(baseActivity, config)
        // The success screen is started from the host activity before that activity finishes, so
        // the tutorial does not stay on the back stack.
        baseActivity.finish()
    }

    private fun finishWithResult(resultBundle: ActivityResultBundle) {
        // Code and data are passed on unchanged. Because of the filter in bindActivityResults, the
        // code is always RESULT_OK here.
        baseActivity.setResult(resultBundle.resultCode, resultBundle.data)
        baseActivity.finish()
    }

    private fun buildSuccessConfig(): SuccessOperationConfig {
        val animation = SuccessOperationConfig.AnimationImage(
            animation = "verse_card_change_pin_animation.json"
        )

        val title = ResourceText(R.string.verse_card_change_pin_success_screen)

        val primaryAction = ResourceText(R.string.action_got_it)

        return SuccessOperationConfig(
            title = title,
            primaryAction = primaryAction,
            image = animation,
            screenName = "galvoria_pin_change_success"
        )
    }

    private fun initMode() {
        // Raises the close button above sibling views that overlap it, so taps reach it.
        binding.close.bringToFront()
        // With no extras, setMode is never called. With extras but no mode key, getString returns
        // null and that null goes to fromName.
        baseActivity.intent.extras?.apply {
            val mode = GalvoRiaPinMode.fromName(getString("arg.verse_pin_tutorial.mode"))
            presenter.setMode(mode)
        }
    }

    override fun showCreatePinScreen() {
        showAmountScreenTitle("galvoria_pin_explanation")
    }

    override fun showChangePinScreen() {
        showAmountScreenTitle("galvoria_pin_change_explanation")
    }

    override fun showPinScreen(mode: GalvoRiaPinMode, chargeOnly: Boolean) {
        // Only the enum's name string goes to logoutManager, not the enum value itself.
        logoutManager.openPinScreen(baseActivity, mode.name, chargeOnly)
    }

    override fun showChangePin() {
        binding.title.text = getString(R.string.verse_card_change_pin_tutorial_title)
        binding.btnAction.text = getString(R.string.verse_card_change_pin_tutorial_button)
    }

    override fun showCreatePin() {
        binding.title.text = getString(R.string.verse_card_order_PIN_title)
        binding.btnAction.text = getString(R.string.verse_card_order_PIN_button)
    }

    override fun close() {
        baseActivity.onBackPressed()
    }
}
