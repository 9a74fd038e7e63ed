/*
 * Base for screens that open a list picker and react to the chosen row. navigateToPicker records
 * the current index and asks the navigator to open the bottom sheet. Once the view exists,
 * bindPickerResults listens for OK results on request code 54162, turns each into an Intent, keeps
 * those carrying the selection extra and reads the index from it. Subclasses get the new index
 * together with the index recorded before opening.
 */
package picker

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.base.Presenter
import app.navigation.ActivityResultBundle
import app.rx.addTo

abstract class BasePickerFragment<P : Presenter<out Presenter.ViewHost>> @JvmOverloads constructor(
    layoutId: Int = 0
) : CachedViewFragment<P>(layoutId) {

    /**
     * Set by the last navigateToPicker call, or -1 when none was given; it is only handed back to
     * subclasses and never sent to the navigator.
     */
    private var selectedPosition: Int = -1

    fun navigateToPicker(
        title: String,
        subtitle: String? = null,
        pickerValues: List<String>,
        selectedPosition: Int = -1) {
        this.selectedPosition = selectedPosition
        navigator.openBottomSheetPicker(
            this,
            title,
            subtitle,
            pickerValues
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPickerResults()
    }

    abstract fun onPositionSelected(position: Int, selectedPosition: Int)

    private fun bindPickerResults() {
        // A result with no Intent becomes an empty one, which the extra filter then drops, so only
        // results that carry a selection reach the subscriber.
        onOkActivityResultForCode(54162)
            .map(ResultToIntentMapper)
            .filter(HasSelectionExtra)
            .map(SelectionIndexExtractor)
            .subscribe({ position ->
                // -1 means the result carried no selection
                if (position != -1) {
                    onPositionSelected(position, selectedPosition)
                }
            },
                { showFatalError(it) }
            ).addTo(disposables)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private object HasSelectionExtra: (Intent) -> Boolean {
        override fun invoke(p1: Intent): Boolean {
            return p1.hasExtra("arg.bottom_sheet_picker_selected")
        }
    }

    private object SelectionIndexExtractor: (Intent) -> Int {
        override fun invoke(p1: Intent): Int {
            return p1.getIntExtra("arg.bottom_sheet_picker_selected", -1)
        }
    }

    private object ResultToIntentMapper: (ActivityResultBundle) -> Intent {
        override fun invoke(p1: ActivityResultBundle): Intent {
            return p1.data ?: Intent()
        }
    }
}
