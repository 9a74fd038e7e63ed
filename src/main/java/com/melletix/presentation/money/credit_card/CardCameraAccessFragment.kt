/*
 * Asks for camera permission before card entry, then hands off to the add-card form. Button clicks
 * go to the presenter, which answers through the view methods here. Permission handling runs
 * through cameraController, which listens both directly and through the activity's result
 * dispatcher. Granted and denied outcomes both open the add-card form with the flow from the
 * activity intent, then finish this activity. Listeners are registered in onActivityCreated, and
 * the controller is disposed in onDestroyView.
 */
package com.melletix.presentation.money.credit_card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import app.base.BaseActivity
import app.base.CachedViewFragment
import app.cards2.CameraPermissionPresenter
import app.cards3.AddCardNavigator
import app.extensions.debouncedClicks
import app.permission.CameraPermissionPresenter as CameraPermissionHelper
import app.preferences.UserPreferences
import app.rx.addTo
import com.melletix.R
import com.melletix.utils.NotificationHelper

class CardCameraAccessFragment : CachedViewFragment<CameraPermissionPresenter>(),
    CameraPermissionPresenter.CameraPermissionView, CameraPermissionHelper.CameraPermissionView {

    override val presenter = CameraPermissionPresenter.create(this)

    /**
     * Created with the fragment itself as its view, so it lives as long as the fragment, not as
     * long as its view.
     */
    private val cameraController = CameraPermissionHelper(this, UserPreferences.get())

    private fun setupCamera() {
        cameraController.listenToCameraPermission()
        cameraController.listenToCameraPermissionForDelegate(baseActivity.resultDispatcher)
    }

    /**
     * Lets the permission helper reach the host activity through its view interface.
     */
    override val hostActivity: BaseActivity get() = baseActivity

    override val screenName: String? = SCREEN_NAME

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Permission listeners are registered on this fragment's own controller, also when the
        // fragment is re-created from saved state.
        setupCamera()
        bindViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_card_camera_access, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cameraController.dispose()
    }

    override fun showDefaultDialog() {
        navigator.openStartScreen(baseActivity)
    }

    override fun showDenied() {
        // Denial falls back to manual card entry, keeping the same flow; the form's answer goes to
        // whoever opened this screen.
        navigator.navigateAddCard(this, flow = readAddCardFlow(), forResult = false)
        close()
    }

    override fun showGranted() {
        // Every flow (auto-add-money too) goes to the add-card form, which answers whoever opened
        // this screen.
        navigator.navigateAddCard(this, flow = readAddCardFlow(), forResult = false)
        close()
    }

    override fun setPermissionGranted(granted: Boolean) {
        // Forwards the permission outcome to the presenter unchanged.
        presenter.onPermissionResult(granted)
    }

    override fun onPermissionError() {
        NotificationHelper.showColoredSnackbar(
            view, getString(R.string.error_permission_not_granted), 1
        )
    }

    override fun openSettings() {
        cameraController.handlePermissionRequest()
    }

    /**
     * Each button is debounced against repeated taps and mapped to one presenter call. Stream
     * errors go to showFatalError, and the subscriptions join disposables.
     */
    fun bindViews() {
        view?.findViewById<AppCompatImageView>(R.id.btn_close)
            .debouncedClicks()
            .subscribe({ presenter.onCloseClick() }, ::showFatalError)
            .addTo(disposables)

        view?.findViewById<AppCompatButton>(R.id.btn_manually)
            .debouncedClicks()
            .subscribe({ presenter.onManualClick() }, ::showFatalError)
            .addTo(disposables)

        view?.findViewById<AppCompatButton>(R.id.btn_allow)
            .debouncedClicks()
            .subscribe({ presenter.onAllowClick() }, ::showFatalError)
            .addTo(disposables)
    }

    override fun close() {
        baseActivity.finish()
    }

    private fun readAddCardFlow() : AddCardFlow {
         // Requires the flow extra set by CardCameraAccessActivity.newIntent. If it is absent, the
         // cast of null fails, and showGranted and showDenied call this without a catch.
         return baseActivity.intent.extras?.getSerializable(ARG_ADD_CARD) as AddCardFlow
    }

    companion object {

        private const val ARG_ADD_CARD = "card.camera.access.add.card.flow"

        private const val SCREEN_NAME = "card_camera_access"
    }
}
