/*
 * Hosts the PIN reset wizard as the view of a ResetPinPresenter, which owns the current step. The
 * presenter calls showStepWithRequest to push each step's fragment. Child fragments report back
 * through PinResetListener to move forwards or back. A segmented progress bar follows the
 * stepOrder of each shown step.
 */
package com.melletix.presentation.pin.reset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseFragment
import app.base.BasePresenterActivity
import com.melletix.R
import com.melletix.data.model.pin.ResetPinRequest
import com.melletix.utils.ViewUtils
import app.extensions.animateProgressTo
import kotlinx.android.synthetic.main.activity_reset_pin.stepsProgress
import app.pin.change.PinChangeFragment
import app.pinreset.PinResetListener
import app.pinreset.ResetPinFinishedFragment
import app.pinreset.ResetPinFragment
import app.pinreset.ResetPinPresenter
import app.pinreset.SmsConfirmationFragment
import widgets.ProgressSegmentsDrawable

class ResetPinActivity : BasePresenterActivity<ResetPinPresenter>(), ResetPinPresenter.ResetPinView,
    PinResetListener {

    override val presenter: ResetPinPresenter = ResetPinPresenter.create(this)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reset_pin)

        presenter.startFlow()
        stepsProgress.apply {

            // Four segments match the divisor of 4 in onStepChanged, so stepOrder 4 fills the bar.
            progressDrawable = ProgressSegmentsDrawable(
                4,
                ViewUtils.getThemeColor(this@ResetPinActivity, R.attr.colorAccent),
                ViewUtils.getThemeColor(this@ResetPinActivity, R.attr.colorControlHighlight),
                ViewUtils.getThemeColor(this@ResetPinActivity, R.attr.colorPrimary)
            )
        }
    }


    override fun showStep(actualStep: ResetPinStep) = onStepChanged(actualStep.stepOrder)

    override fun showStepWithRequest(actualStep: ResetPinStep, requestInfo: ResetPinRequest) {

        showFragment(
            when (actualStep) {

                ResetPinStep.INITIAL -> ResetPinFragment.newInstance()

                ResetPinStep.SMS ->  SmsConfirmationFragment.newInstance(
                    "",
                    requestInfo.verificationId.orEmpty(),
                    1,
                    requestInfo
                )

                ResetPinStep.ENTER_PIN -> PinChangeFragment.newInstance(
                    true,
                    false,
                    requestInfo
                )

                ResetPinStep.FINISH -> ResetPinFinishedFragment.newInstance()
            }
        )

        // Progress follows stepOrder, not enum position, so INITIAL and SMS both show the first
        // segment.
        showStep(actualStep)
    }

    override fun clearStepState() {

        // Pops only the top entry, since showFragment adds one back-stack entry per step.
        supportFragmentManager.popBackStack()
    }

    override fun onStepChanged(step: Int) {

        // For a bar with max 100, ENTER_PIN (stepOrder 2) gives 2 / 4 * 100 = 50, and FINISH gives
        // 100.
        val progress = step.toFloat() / 4.0f * stepsProgress.max
        // Posting defers the animation to the view's message queue, after pending layout; the safe
        // call covers a null view.
        stepsProgress.post { stepsProgress?.animateProgressTo(progress) }
    }

    override fun onResetRequested(requestInfo: ResetPinRequest) {

        presenter.advanceStep(requestInfo)
    }

    override fun onFinishRequested(): Boolean {

        presenter.previousStep()
        // Returning true reports the back request as handled once the presenter has moved back a
        // step.
        return true
    }

    /**
     * Advances with an empty ResetPinRequest, as this callback carries no request data.
     */
    override fun onPinResetFinished() = presenter.advanceStep(ResetPinRequest())

    override fun showFragment(fragment: BaseFragment) {

        // Adds rather than replaces, so earlier step fragments stay beneath the new one; the class
        // name serves as both tag and back-stack name.
        supportFragmentManager.beginTransaction()
            .add(
                R.id.fragment_reset_pin_step,
                fragment,
                fragment::class.java.name
            )
            .addToBackStack(fragment::class.java.name)
            .commit()
    }

    companion object {

        fun createIntent(context: Context) = Intent(context, ResetPinActivity::class.java)
    }


}
