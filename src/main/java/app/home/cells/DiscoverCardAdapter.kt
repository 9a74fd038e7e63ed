package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.extensions.setMargins
import text.TextValue
import text.resolve
import app.ui.card.ActionBannerView
import com.melletix.R

/**
 * Delegate for Model rows. onClick receives the model of the card whose action was tapped.
 */
class DiscoverCardAdapter(
  private val onClick: (DiscoverCardAdapter.Model) -> Unit
) : AbstractDelegate<DiscoverCardAdapter.Model, DiscoverCardAdapter.CardHolder>(
  R.layout.view_discover_card,
  { data -> data is DiscoverCardAdapter.Model }
) {
  // region Private Properties
  // endregion

  // region Public Properties
  // endregion

  // region Lifecycle
  override fun bindViewHolder(holder: CardHolder, data: Model, position: Int, payloads: List<Any>) {
    holder.bind(data)
  }
  // endregion

  // region Overridden
  override fun createViewHolder(parent: ViewGroup): CardHolder {
    // The first and third margins use spacing_10x, and the second and fourth use spacing_4x, both
    // read from the parent's resources.
    val spacing= parent.resources.getDimensionPixelSize(R.dimen.spacing_10x)
    val extraSpacing= parent.resources.getDimensionPixelSize(R.dimen.spacing_4x)

    return ActionBannerView(parent.context)
      .setMargins(spacing,extraSpacing,spacing,extraSpacing)
      .run { CardHolder(this, onClick) }
  }
  // endregion

  // region Private Methods
  // endregion

  // region Public Methods
  // endregion

  // region Inner Classes
  class CardHolder(
    private val view: ActionBannerView,
    private val onClick: (Model) -> Unit
  ) : DelegateViewHolder(view) {
    // region Private Properties
    // endregion

    // region Public Properties
    // endregion

    // region Lifecycle
    // endregion

    // region Overridden
    // endregion

    // region Private Methods
    // endregion

    // region Public Methods
    fun bind(data: Model) {
      view.setAvatar(data.image)
      view.setText(data.text.resolve(view.resources).toString())
      view.setButtonText(data.actionText.resolve(view.resources).toString())
      // The listener is replaced on every bind, so a recycled card reports the model it now shows.
      view.setActionListener { onClick(data) }
    }
    // endregion

    // region Inner Classes
    // endregion
  }

  // Text values stay unresolved here and are resolved against the view's resources at bind time.
  data class Model(
    override val listId: String,
    val image: Int,
    val text: TextValue,
    val actionText: TextValue
  ) : ListItem
  // endregion

  // region Companion Object
  // endregion
}
