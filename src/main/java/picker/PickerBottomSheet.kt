/*
 * Bottom sheet that shows a title, an optional subtitle and a list of strings, all read from the
 * arguments bundle that newInstance builds. Once the activity is created it fills the header and
 * the list. Tapping a row sends an OK result, with the row index under the selected extra, to the
 * target fragment and then dismisses the sheet.
 */
package picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BasePresenterBottomSheet
import app.res.ViewIds
import com.melletix.R

class PickerBottomSheet : BasePresenterBottomSheet<PickerPresenter>(), PickerPresenter.PickerView {

    override var presenter: PickerPresenter = PickerPresenter.create(this)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        // Inflates through a clone wrapped in AppTheme, so the layout takes that theme's styling.
        return inflater
            .cloneInContext(
                ContextThemeWrapper(activity, R.style.AppTheme)
            ).inflate(R.layout.fragment_bottom_sheet_picker, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so view is set and the non-null assertions in both helpers
        // hold.
        bindTitle()
        populateList()
    }

    private fun bindTitle() {
        arguments?.getString("arg.bottom_sheet_picker_title")?.apply {
            view!!.findViewById<TextView>(ViewIds.pickerTitle).text = this
        }
        arguments?.getString("arg.bottom_sheet_picker_subtitle")?.apply {
            view!!.findViewById<TextView>(ViewIds.pickerSubtitle).text = this
        } ?: apply {
            view!!.findViewById<TextView>(ViewIds.pickerSubtitle).visibility = View.GONE
        }
    }

    private fun populateList() {
        // Without a values list the RecyclerView gets no adapter.
        arguments?.getStringArrayList("arg.bottom_sheet_picker_values")?.toList()?.apply values@{
            view!!.findViewById<RecyclerView>(ViewIds.pickerRecyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = PickerAdapter(this@values, ::onElementClicked)
            }
        }
    }

    private fun onElementClicked(selected: Int) {
        Intent()
            .putExtra("arg.bottom_sheet_picker_selected", selected)
            .let {
                // With no target fragment the result is dropped, but the sheet still dismisses.
                targetFragment?.onActivityResult(
                    targetRequestCode,
                    Activity.RESULT_OK,
                    it
                )
            }
        super.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(title: String, subtitle: String?, pickerValues: List<String>): PickerBottomSheet {
            return PickerBottomSheet()
                .apply {
                    arguments = Bundle().apply {
                        putString("arg.bottom_sheet_picker_title", title)
                        putString("arg.bottom_sheet_picker_subtitle", subtitle)
                        // Bundle stores string lists as ArrayList, so the list is copied into one.
                        putStringArrayList("arg.bottom_sheet_picker_values", ArrayList(pickerValues))
                    }
                }

        }
    }
}
