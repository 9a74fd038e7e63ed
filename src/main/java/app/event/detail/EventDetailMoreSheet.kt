/*
 * Bottom sheet that offers validators, edit and cancel actions for an event. Each tap posts the
 * chosen key to the parent fragment manager as a fragment result under ARG_MORE_RESULT, then
 * closes the sheet. Once the view exists, the sheet wires its click listeners and asks the
 * presenter to check the feature flag. That check may call animateValidatorsButton to reveal the
 * validators item. The inflater is cloned with AppTheme, so the layout is styled by that theme
 * whatever the host activity's theme is.
 */
package app.event.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper

import app.base.BasePresenterBottomSheet
import app.extensions.show
import app.extensions.viewBinding
import com.melletix.R
import com.melletix.databinding.FragmentEventDetailMoreBottomSheetBinding

/**
 * [BasePresenterBottomSheet] being used to show action items to the user
 */
class EventDetailMoreSheet : BasePresenterBottomSheet<EventDetailMorePresenter>(),
        EventDetailMorePresenter.EventDetailMoreView {

    private val bindingDelegate = viewBinding(FragmentEventDetailMoreBottomSheetBinding::bind)
    private val binding: FragmentEventDetailMoreBottomSheetBinding by bindingDelegate

    /**
     * Built when the fragment is constructed, before any view exists; the presenter reaches the
     * view only through validatePermissions.
     */
    override val presenter: EventDetailMorePresenter =
            EventDetailMorePresenter.create(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // pass our custom Theme to the inflater
        val inflaterThemed = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))

        return inflaterThemed.inflate(R.layout.fragment_event_detail_more_bottom_sheet, container,
                false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        // Runs after setupClickListeners and only once the view exists, since the callback may
        // read binding.validators.
        presenter.validatePermissions()
    }

    override fun animateValidatorsButton() {
        // The presenter's feature-flag callback lands here.
        binding.validators.show()
    }

    /**
     * Setup the view click listeners
     */
    private fun setupClickListeners() {
        // action item listeners
        binding.validators.setOnClickListener { onValidatorsClicked(it) }
        // Every item goes through sendResult, so each tap both reports a choice and dismisses the
        // sheet.
        binding.edit.setOnClickListener { onEditClicked(it) }
        binding.cancel.setOnClickListener { onCancelClicked(it) }
    }

    private fun onValidatorsClicked(view: View) {
        sendResult(ARG_VALIDATORS_CLICKED)
    }

    private fun onEditClicked(view: View) {
        sendResult(ARG_EDIT_CLICKED)
    }

    private fun onCancelClicked(view: View?) {
        sendResult(ARG_CANCEL_CLICKED)
    }

    private fun sendResult(selectedItem: String) {
        val bundle = Bundle()
        // The chosen constant is stored under the same key that names the request, so a listener
        // reads it back with ARG_MORE_RESULT.
        bundle.putSerializable(ARG_MORE_RESULT, selectedItem)

        // Only a listener registered on the parent fragment manager for ARG_MORE_RESULT receives
        // this. The result is set before dismiss so that it is not lost when the sheet closes.
        parentFragmentManager.setFragmentResult(ARG_MORE_RESULT, bundle)

        dismiss()
    }

    /**
     * These strings are the values a parent compares against when it handles the result.
     */
    companion object {
        const val ARG_VALIDATORS_CLICKED = "arg_validators_clicked"
        const val ARG_EDIT_CLICKED = "arg_edit_clicked"
        const val ARG_CANCEL_CLICKED = "arg_cancel_clicked"
        const val ARG_MORE_RESULT = "arg_more_result"
    }
}
