/*
 * Bottom sheet that lets the user pick PUBLIC or PRIVATE visibility and reports the choice back to
 * its target fragment. create stores an optional title and subtitle in the arguments.
 * onViewCreated shows or hides those lines, wires the two option clicks and fills in the option
 * texts. A click puts the choice on the host activity's intent, passes that intent to the target
 * fragment's onActivityResult with RESULT_OK, and then dismisses the sheet.
 */
package app.privacy

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BaseBottomSheet
import app.binding.PrivacyBottomSheetBinding
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe
import com.melletix.R

class PrivacyBottomSheet :
    BaseBottomSheet() {

    /**
     * Read from the arguments on every access, so it is null when there are no arguments or when
     * create stored a null value under the key.
     */
    private val titleText: String? get() = arguments?.getString(ARG_TITLE)
    private val subtitleText: String? get() = arguments?.getString(ARG_SUBTITLE)

    /**
     * Emptied by clearViews when the view is destroyed; nothing in this class adds entries to it.
     */
    val views2: MutableMap<Int, View> = mutableMapOf()

    /**
     * View binding
     */
    private val binding by viewBinding(PrivacyBottomSheetBinding::bind)


    private fun bindClicks() {
        binding.visibilityPublic.setOnClickListenerSafe { dismissWithVisibility("PUBLIC") }
        binding.visibilityPrivate.setOnClickListenerSafe { dismissWithVisibility("PRIVATE") }
    }


    private fun dismissWithVisibility(visibility: String) {
        // The extra is written onto the activity's own intent, which is then handed on as the
        // result data; with no activity attached the data is null. If there is no target fragment
        // nothing is delivered, but the sheet is still dismissed.
        val intent = (activity)?.intent?.apply {
            putExtra("arg_visibility", visibility)
        }
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        dismiss()
    }


    private fun bindTitleAndSubtitle() {
        // Only null hides a line: an empty string still shows the view, with no text in it.
        if (titleText != null) {
            binding.title.text = titleText
            binding.title.show()
        } else {
            binding.title.hide()
        }

        if (subtitleText != null) {
            binding.subtitle.text = subtitleText
            binding.subtitle.show()
        } else {
            binding.subtitle.hide()
        }
    }

    private fun initText() {
        binding.visibilityPublic.run {
            setTitle(getString(R.string.compliant_feed_settings_share_payments))
            setSubtitle(getString(R.string.compliant_feed_settings_share_payments_no_amount))
        }
        binding.visibilityPrivate.run {
            setTitle(getString(R.string.compliant_feed_settings_share_payments_no_share))
            setSubtitle(getString(R.string.compliant_feed_settings_share_payments_no_share_description))
        }
    }

    override fun clearViews() {
        views2.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through a copy of the inflater whose context is the activity wrapped with
        // AppTheme, so the layout's attributes resolve against that theme.
        return PrivacyBottomSheetBinding.inflate(
            inflater.cloneInContext(
                ContextThemeWrapper(
                    activity,
                    R.style.AppTheme
                )
            )
        ).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindTitleAndSubtitle()
        bindClicks()
        initText()
    }


    companion object {
        private const val ARG_TITLE = "arg.title"
        private const val ARG_SUBTITLE = "arg.subtitle"

        /**
         * The title and subtitle go into the fragment arguments so they survive the sheet being
         * recreated.
         */
        fun create(title: String? = null, subtitle: String? = null): PrivacyBottomSheet {
            return PrivacyBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_SUBTITLE, subtitle)
                }
            }
        }
    }
}
