/*
 * Bottom sheet for event disclaimers that shows or hides a fee-info cell according to a flag
 * passed at creation. newInstance stores the flag in the argument bundle. Once the view exists,
 * the fragment reads the flag back and hands it to the presenter, which calls showFeeInfo or
 * hideFeeInfo in return. Views found by id are memoized in cachedViews until the view is
 * destroyed.
 */
package app.disclaimer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BasePresenterBottomSheet
import app.extensions.hide
import app.extensions.show
import app.res.ViewIds
import com.melletix.R
import com.melletix.bluerocket.view.cells.InfoCell

class EventDisclaimersFragment : BasePresenterBottomSheet<EventDisclaimersPresenter>(),
  EventDisclaimersPresenter.EventDisclaimersView {

  companion object {
    private const val bARG_SHOW_FEE_INFO = "args.event.disclaimers.fee_info"

    fun newInstance(shouldShowFeeInfo: Boolean): EventDisclaimersFragment {
      return EventDisclaimersFragment().apply {
        arguments = Bundle().apply {
          putBoolean(bARG_SHOW_FEE_INFO, shouldShowFeeInfo)
        }
      }
    }
  }

  /**
   * Keyed by view id; it is emptied in onDestroyView so that a recreated view never gets views
   * from the old hierarchy.
   */
  val cachedViews = mutableMapOf<Int, View>()
  override val presenter: EventDisclaimersPresenter = EventDisclaimersPresenter(this)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    applyFeeInfoArgument()
  }

  /**
   * Returns null before the view exists or when the id is absent; nulls are not stored, so a
   * missing id is searched again on each call.
   */
  fun findCachedView(id: Int): View? {
    return cachedViews[id]
        ?: view?.findViewById<View>(id)?.apply {
          cachedViews[id] = this
        }
  }

  fun clearCachedViews() {
    cachedViews.clear()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearCachedViews()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Inflating through a cloned inflater applies AppTheme to the layout, whatever the host
    // activity's theme.
    return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))
        .inflate(R.layout.fragment_event_disclaimers, container, false)
  }

  override fun showFeeInfo() {
    (findCachedView(ViewIds.FEE_INFO_CELL) as InfoCell?)?.show()
  }

  override fun hideFeeInfo() {
    (findCachedView(ViewIds.FEE_INFO_CELL) as InfoCell?)?.hide()
  }

  private fun applyFeeInfoArgument() {
    // With no arguments bundle this passes null, which the presenter treats as hide.
    presenter.updateFeeInfo(arguments?.getBoolean(bARG_SHOW_FEE_INFO))
  }
}
