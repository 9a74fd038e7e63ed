/*
 * A bottom sheet that asks the user about a card fee and ends the host activity whichever way it
 * closes. Its single action button goes to the presenter, which calls back finishWithSuccess, and
 * that finishes the host with RESULT_OK. Dismissing or cancelling the sheet instead finishes the
 * host with RESULT_CANCELED. The layout is inflated under the app theme, and the view cache is
 * cleared when the view is destroyed.
 */
package app.mastercard.order

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BasePresenterBottomSheet
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.databinding.FragmentGalvoRiaOrderFeeBinding

class CardFeeDialogFragment : BasePresenterBottomSheet<CardFeePresenter>(),
  CardFeePresenter.CardFeeView {
  @JvmField var viewCache: MutableMap<Int, View> = mutableMapOf()
  override val presenter = CardFeePresenter.create(this)

  override val screenName: String = "verse_card_fee_pop_up"

  private val binding: FragmentGalvoRiaOrderFeeBinding by viewBinding(FragmentGalvoRiaOrderFeeBinding::bind)

  override fun dismiss() {
    // Allowing state loss lets dismissal go through even after the host has saved its state.
    super.dismissAllowingStateLoss()
    onUpdateRecommended()
  }

  // Back or a touch outside cancels the sheet without dismiss(); it finishes the host all the same.
  override fun onSheetCancelled() {
    onUpdateRecommended()
  }

  override fun finishWithSuccess() {
    activity?.let {
      it.setResult(Activity.RESULT_OK)
      it.finish()
    }
  }

  override fun clearViews() {
    viewCache.clear()
  }

  override fun onUpdateRecommended() {
    activity?.let {
      // Hands the activity's own launching intent back as the result data.
      it.setResult(Activity.RESULT_CANCELED, it.intent)
      it.finish()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // Cloning the inflater with AppTheme styles the sheet by the app theme, whatever theme the
    // host activity has.
    return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme)).inflate(
      R.layout.fragment_galvo_ria_order_fee, container,
      false
    )
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Runs after super so cached views are dropped once the view hierarchy is gone.
    clearViews()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bindActionClick()
  }

  private fun bindActionClick() {
    binding.action.setOnClickListenerSafe {
      presenter.onCardFeeClicked()
    }
  }
}
