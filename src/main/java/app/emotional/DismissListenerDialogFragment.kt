/*
 * Dialog variant that the user cannot cancel by back press or outside touch, and that reports its
 * own tag to a registered DismissListener once it closes with a result. Because onConfirm is
 * empty, background taps do nothing, and only the action button closes it, through
 * dismissWithResult.
 */
package app.emotional

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melletix.R

class DismissListenerDialogFragment : EmotionalDialogFragment() {

    private var listener: DismissListener? = null

    fun setListener(listener: DismissListener) {
        this.listener = listener
    }

    override fun bindArguments() {
        super.bindArguments()
        // Applied on each bind, after the base class has filled the views and wired the click
        // listeners.
        isCancelable = false
    }

    override fun onConfirm() {

    }

    override fun getTheme(): Int {
        return R.style.AppTheme
    }

    /**
     * The base call posts the result and dismisses first. The listener, if one is set, is notified
     * afterwards with this fragment's tag, which is null when the dialog was shown without one.
     */
    override fun dismissWithResult() {
        super.dismissWithResult()
        if (listener != null) {
            listener!!.onDismissed(tag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_non_dismisible_emotional, container, false)
    }

    interface DismissListener {
        fun onDismissed(tag: String?)
    }

    companion object {
        /**
         * Writes the same argument keys as the base factory, so the inherited bindArguments reads
         * them unchanged.
         */
        fun newInstance(type: String, title: String, detail: String, action: String, imageRes: Int): DismissListenerDialogFragment {
            val fragment = DismissListenerDialogFragment()
            val args = Bundle()
            args.putString(ARG_TYPE, type)
            args.putString(ARG_TITLE, title)
            args.putString(ARG_DETAIL, detail)
            args.putString(ARG_ACTION, action)
            args.putInt(ARG_IMAGE_RES, imageRes)
            fragment.arguments = args
            return fragment
        }
    }
}
