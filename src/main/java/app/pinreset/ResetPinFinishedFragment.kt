/*
 * Inflates the last reset screen. Its next button ends the hosting activity with RESULT_OK, so
 * whatever started the reset for a result sees success.
 */
package app.pinreset

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.base.BaseFragment
import app.ui.util.setOnClickListenerSafe
import com.melletix.R

/**
 * Last PIN-reset step: says the new PIN is set; its button closes the reset with RESULT_OK.
 */
class ResetPinFinishedFragment : BaseFragment() {

    override val screenName: String = "reset_pin_finished"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_reset_pin_finished, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.next).setOnClickListenerSafe {
            // The result is set before finish, so that it is the one delivered to the caller.
            baseActivity.setResult(Activity.RESULT_OK)
            baseActivity.finish()
        }
    }

    companion object {
        fun newInstance(): ResetPinFinishedFragment = ResetPinFinishedFragment()
    }
}
