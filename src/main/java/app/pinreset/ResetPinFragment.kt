/*
 * Shows the first reset screen and talks to its host only through the PinResetListener found on
 * attach. Next starts the reset on a new thread, with progress shown and the button disabled, and
 * the answer is observed on the main thread. A success passes the answer's verificationId on as a
 * ResetPinRequest, and a failure goes to showFatalError. The subscription joins disposables.
 */
package app.pinreset

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import app.extensions.doOnFinish
import app.extensions.subscribeNewThreadObserveMain
import app.repository.SettingsRepository
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.pin.ResetPinRequest

/**
 * First PIN-reset step: asks the server to start the reset, which sends an SMS code; the
 * verification id it answers with goes on to the SMS step through the host.
 */
class ResetPinFragment : BaseFragment() {

    private var listener: PinResetListener? = null

    override val screenName: String = "reset_pin_start"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null when the host is not a PinResetListener; every call uses ?., so the flow
        // then goes nowhere.
        listener = context as? PinResetListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach, so a late answer does not reach an activity this fragment has left.
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_reset_pin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view.findViewById<Toolbar>(R.id.toolbar), getString(R.string.app_pin_reset_pin), true) {
            listener?.onFinishRequested()
        }
        view.findViewById<Button>(R.id.next).setOnClickListenerSafe { startReset() }
    }

    private fun startReset() {
        showProgress(true)
        SettingsRepository.create().startResetPin()
            .subscribeNewThreadObserveMain()
            .doOnFinish { showProgress(false) }
            .subscribe({ listener?.onResetRequested(ResetPinRequest(it.verificationId)) }, ::showFatalError)
            .addTo(disposables)
    }

    private fun showProgress(loading: Boolean) {
        // view? lets an answer that arrives after the view is gone do nothing; disabling next
        // keeps a second tap from starting a second request.
        view?.findViewById<View>(R.id.progress)?.visibility = if (loading) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.next)?.isEnabled = !loading
    }

    companion object {
        fun newInstance(): ResetPinFragment = ResetPinFragment()
    }
}
