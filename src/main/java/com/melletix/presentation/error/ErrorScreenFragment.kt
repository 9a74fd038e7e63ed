/*
 * Shows an error described by an ErrorScreenConfig that is read from the host activity's intent.
 * onViewCreated hands the config to ErrorScreenPresenter and wires the action button to
 * presenter.retry. The presenter drives the view through ErrorScreenView callbacks.
 * showErrorConfig fills the avatar, title, description and button text. hideError throws because
 * this screen cannot exist without a config. retryWithCode finishes the activity.
 */
package com.melletix.presentation.error

import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import databinding.FragmentErrorScreenBinding
import app.extensions.viewBinding
import app.screens.ErrorScreenConfig
import app.screens.ErrorScreenPresenter
import text.resolveFrom
import app.ui.util.setOnClickListenerSafe

class ErrorScreenFragment :
    CachedViewFragment<ErrorScreenPresenter>(
        R.layout.fragment_error_screen
    ),
    ErrorScreenPresenter.ErrorScreenView {

  override val presenter: ErrorScreenPresenter = ErrorScreenPresenter.create(this)

  private val bindingDelegate = viewBinding(FragmentErrorScreenBinding::bind)
  private val binding: FragmentErrorScreenBinding by bindingDelegate

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // With no extras, applyErrorConfig is not called. A missing extra, or one of the wrong type,
    // reaches the presenter as null because of the safe cast.
    baseActivity.intent?.extras?.let {
      presenter.applyErrorConfig(
          it.getSerializable("arg.error_config") as? ErrorScreenConfig
      )
    }
    setupActionButton()
  }

  private fun setupActionButton() {
    binding.action.setOnClickListenerSafe(::onActionClicked)
  }

  private fun onActionClicked(view: View) {
    presenter.retry()
  }

  override fun showErrorConfig(config: ErrorScreenConfig) {
    binding.avatar.setAvatar(config.icon)
    binding.texts.setTitle((config.title resolveFrom resources).toString())
    binding.texts.setDescription((config.subtitle resolveFrom resources).toString())
    binding.action.setText(config.actionText resolveFrom resources)
  }

  override fun hideError() {
    throw IllegalStateException("Error screen needs init config")
  }

  override fun retryWithCode(code: Int) {
    // -2: finish without setting a result
    if (code != -2) {
      // Any other code becomes the activity result; for example, -1 is Activity.RESULT_OK.
      baseActivity.setResult(code)
    }

    baseActivity.finish()
  }
}
