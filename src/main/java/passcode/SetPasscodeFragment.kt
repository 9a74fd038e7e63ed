/*
 * Shows the explanation that comes before passcode creation. It inflates the layout and, once the
 * activity is created, wires the skip and set buttons to the presenter. It then carries out the
 * presenter's two navigation requests through logoutManager.
 */
package passcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.CachedViewFragment
import com.melletix.R
import app.extensions.debouncedClicks
import kotlinx.android.synthetic.main.fragment_passcode_explanation.*
import app.rx.addTo

class SetPasscodeFragment : CachedViewFragment<SetPasscodePresenter>(),
        SetPasscodePresenter.SetPasscodeView {
    override val screenName: String = "sca_explanation_current_users"

    /**
     * Created together with the fragment, with the fragment itself as the view.
     */
    override val presenter: SetPasscodePresenter = SetPasscodePresenter.create(this)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Binding happens here rather than in onCreateView, because the synthetic button
        // references need the view that onCreateView has already inflated.
        bindViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_passcode_explanation, container, false)
    }

    private fun bindViews() {
        // Clicks are debounced, errors in the click stream go to showFatalError, and each
        // subscription is added to the fragment's disposables.
        skipPasscodeBtn.debouncedClicks().subscribe({
            presenter.skipSetPasscode()
        }, { showFatalError(it) }).addTo(disposables)

        setPasscodeBtn.debouncedClicks().subscribe({
            presenter.onSetPasscodeClick()
        }, { showFatalError(it) }).addTo(disposables)
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun openMainScreen() {
        // The skip path opens the home screen but, unlike openSetPasscodeScreen, does not finish
        // the activity itself.
        logoutManager.openHomeScreen(baseActivity)
    }

    /**
     * Opens the passcode creation, then finishes this activity. Does nothing once detached, when
     * activity is null.
     */
    override fun openSetPasscodeScreen() {
        activity?.let { activity ->
            logoutManager.openSetPasscode(activity)
            activity.finish()
        }
    }

    companion object Factory {
        fun create(): SetPasscodeFragment {
            return SetPasscodeFragment()
        }
    }
}
