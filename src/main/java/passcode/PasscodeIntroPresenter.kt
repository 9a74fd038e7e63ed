/*
 * Presents the passcode intro screen, whose only action sends the view on to the set-passcode
 * screen when the user proceeds.
 */
package passcode

import app.base.BasePresenter

class PasscodeIntroPresenter(setPasscodeView: PasscodeIntroView) :
        BasePresenter<PasscodeIntroPresenter.PasscodeIntroView>(setPasscodeView) {

    fun onProceed() {
        ui.openSetPasscodeScreen()
    }

    interface PasscodeIntroView : BasePresenter.BaseView {
        fun openSetPasscodeScreen()
    }

    companion object Factory {
        fun create(view: PasscodeIntroView): PasscodeIntroPresenter {
            return PasscodeIntroPresenter(view)
        }
    }
}
