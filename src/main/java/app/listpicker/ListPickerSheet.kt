/*
 * Shows a bottom sheet that lists the given items and returns the tapped one to the target
 * fragment. newInstance serialises the items and screen name into the arguments, which are read
 * back lazily after the view is created. The delegating adapter renders the rows and sends taps
 * from the settings, action and button rows to onClick. Views found by id are cached until the
 * view is destroyed.
 */
package app.listpicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheet
import app.home.cells.ActionCellAdapter
import app.home.cells.InfoDelegate
import app.home.cells.TitleDelegate
import com.melletix.R
import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import app.extensions.setupAdapter
import app.res.ViewIds
import app.ui.row.ButtonAdapter
import app.ui.row.SettingsAdapter

class ListPickerSheet : BaseBottomSheet() {

  companion object {

    fun newInstance(items: List<ListItem>, screenName: String?) =
      ListPickerSheet().apply {
        arguments = Bundle().apply {
          // The items are copied into an ArrayList so the list can be stored as a Serializable.
          putSerializable("arg.items", ArrayList(items))
          putString("arg.screen_name", screenName)
        }
      }
  }

  private val adapter = DelegatingAdapter(
    TitleDelegate(),
    InfoDelegate(),
    SettingsAdapter { onClick(it) },
    ActionCellAdapter { onClick(it) },
    ButtonAdapter { onClick(it) }
  )

  private val items by lazy { requireArguments().getSerializable("arg.items") as List<ListItem> }

  private val screenNameArg by lazy { requireArguments().getString("arg.screen_name") }

  private fun onClick(item: ListItem) {
    val data = Intent().apply {
      putExtra("SELECTED_ITEM", item)
      putExtra("SELECTED_LIST_ID", item.listId)
    }

    // Sends the result to the target fragment with its request code and RESULT_OK. With no target
    // set, nothing is delivered, but the sheet still dismisses.
    targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, data)
    dismiss()
  }

  /* region ViewCaching */
  val viewCache: MutableMap<Int, View> = LinkedHashMap()

  /**
   * Looks an id up once and stores a non-null hit. A miss returns null and is not cached, so the
   * next call searches again.
   */
  fun findViewCached(id: Int) = viewCache[id]
    ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

  override fun clearViews() = viewCache.clear()
  /* endregion */

  override val screenName: String?
      get() {
          return screenNameArg
      }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Wraps the activity context in AppTheme so the layout inflates with that theme whatever
    // context the inflater came with.
    val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
    val localInflater = inflater.cloneInContext(contextThemeWrapper)
    return localInflater.inflate(R.layout.fragment_recycler_bottom_sheet, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the cache keeps a recreated view from returning views that belong to the destroyed
    // hierarchy.
    clearViews()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val listView = findViewCached(ViewIds.recycler) as RecyclerView
    listView.setupAdapter(adapter)
    // Reading items here runs the lazy argument lookup on first use.
    adapter.submitItems(items)
  }
}
