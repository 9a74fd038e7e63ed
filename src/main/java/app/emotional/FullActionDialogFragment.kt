/*
 * Emotional dialog with its own layout. Its background tap closes it with a plain dismiss, so no
 * result reaches the target fragment on that path, while the action button still goes through
 * dismissWithResult.
 */
package app.emotional

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melletix.R

class FullActionDialogFragment : EmotionalDialogFragment() {
    override fun onConfirm() {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_full_action_emotional, container, false)
    }

    companion object {
        /**
         * Re-exposes the internal argument keys under public names, so code outside the module can
         * build or read the same Bundle.
         */
        val argTypeKey = ARG_TYPE
        val argTitleKey = ARG_TITLE
        val argDetailKey = ARG_DETAIL
        val argActionKey = ARG_ACTION
        val argImageResKey = ARG_IMAGE_RES

        fun newInstance(type: String, title: String, detail: String, action: String, imageRes: Int) =
            FullActionDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(argTypeKey, type)
                    putString(argTitleKey, title)
                    putString(argDetailKey, detail)
                    putString(argActionKey, action)
                    putInt(argImageResKey, imageRes)
                }
            }
    }

}
