/*
 * Base dialog that shows a titled list picked from its arguments. Once the activity is created,
 * the optional title is set, then parseItems either fills the recycler through createAdapter or
 * showEmptyState is called. Child views are cached by id for each view lifecycle, and the cache is
 * emptied when the view is destroyed.
 */
package widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.res.ViewIds
import com.melletix.R

abstract class ListPickerFragment<M>: BaseDialogFragment() {
    val views = mutableMapOf<Int, View>()
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> Int.findCachedView(): T {
        val existing = views[this]
        if (existing != null) return existing as T;

        val result = view?.findViewById<View>(this)?.apply {
            views[this@findCachedView] = this
        }

        return result as T
    }

    /**
     * Called from onDestroyView so that a recreated view is not served stale children from the old
     * layout.
     */
    override fun clearViews() {
        views.clear()
    }

    override val screenName
        get() = ""

    private var items: ArrayList<M> = arrayListOf()

    fun getItems() = items

    abstract fun parseItems(arguments: Bundle?): ArrayList<M>?

    abstract fun createAdapter(data: List<M>): SelectableListAdapter<M, *>
    abstract fun showEmptyState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_list_picker, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title is set only when arg.title is present. The -1 default is never used in that
        // branch.
        arguments?.let {
            if (it.containsKey("arg.title")) {
                ViewIds.listPickerTitle.findCachedView<TextView>().apply {
                    this.setText(getString(it.getInt("arg.title", -1)))
                }
            }
        }
        // A null or empty result falls through to showEmptyState. A non-empty result returns
        // early, so the empty state is never shown in that case.
        parseItems(arguments)?.also {
            if (it.isNotEmpty()) {
                setItems(it)
                return
            }
        }
        showEmptyState()
    }

    /**
     * Stores the data for getItems and attaches a new adapter and linear layout manager on every
     * call.
     */
    protected fun setItems(data: ArrayList<M>) {
        items = data

        ViewIds.listPickerRecycler.findCachedView<RecyclerView>().apply {
            this.setAdapter(createAdapter(data))
            this.setLayoutManager(LinearLayoutManager(this@ListPickerFragment.context))
            this.setHasFixedSize(true)
        }
    }

    companion object {}
}
