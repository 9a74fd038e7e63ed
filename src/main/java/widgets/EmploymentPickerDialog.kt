/*
 * A list picker for employment statuses. Its items are read from the "arg.list" argument that
 * newInstance writes. showEmptyState instead loads statuses from SettingsRepository, subscribing
 * on a new thread and observing on the main thread, and passes the result to setItems. Tapping a
 * row calls selectStatus, which puts the chosen status into the host activity's intent under
 * "arg.selected", passes that intent to the target fragment's onActivityResult with RESULT_OK, and
 * then dismisses the dialog. Subscriptions and cached views are released in onDestroyView.
 */
package widgets

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.extensions.subscribeNewThreadObserveMain
import com.melletix.R
import com.melletix.data.model.profile_settings.EmploymentStatus
import com.melletix.utils.SnackbarUtils
import app.repository.SettingsRepository
import io.reactivex.rxkotlin.addTo

class EmploymentPickerDialog : ListPickerFragment<EmploymentStatus>() {
    /**
     * Only non-null lookups are stored. clearViews empties the map so that views from a destroyed
     * view hierarchy are not returned later.
     */
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()

    companion object {
        fun newInstance(data: ArrayList<EmploymentStatus>?) = EmploymentPickerDialog().apply {
            arguments = Bundle().apply {
                // parseItems reads the list back under this same key.
                putParcelableArrayList("arg.list", data)
                // The title is stored as a string resource id, not as text.
                putInt("arg.title", R.string.app_profession_title)
            }
        }
    }

    override fun parseItems(arguments: Bundle?): ArrayList<EmploymentStatus>? =
            arguments?.getParcelableArrayList<EmploymentStatus>("arg.list")

    fun selectStatus(position: Int) {
        val intent = activity?.intent
        // If the activity is gone, intent is null, and the target still receives RESULT_OK with no
        // data.
        intent?.putExtra("arg.selected", getItems()?.get(position) as Parcelable)

        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)

        dismiss()
    }

    override fun createAdapter(data: List<EmploymentStatus>): EmploymentStatusAdapter {
        return EmploymentStatusAdapter(data, { selectStatus(it) })
    }

    override fun clearViews() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override val screenName: String
        get() {
            return ""
        }

    override fun showEmptyState() {
        (SettingsRepository.create().getEmploymentStatuses()
                .subscribeNewThreadObserveMain()
                .map { ArrayList(it) }
                .subscribe(
                        io.reactivex.functions.Consumer {
                            setItems(it)
                        },
                        io.reactivex.functions.Consumer<Throwable> {
                            // If loading fails, an error snackbar is shown on the target
                            // fragment's view and the picker closes.
                            SnackbarUtils.showColoredSnackbar(targetFragment?.view!!,
                                    getString(R.string.error_generic_error_message), 1)
                            dismiss()
                        }
                )).addTo(disposables)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending load from calling setItems or dismiss after the view has been destroyed.
        disposables.clear()
        clearViews()
    }
}
