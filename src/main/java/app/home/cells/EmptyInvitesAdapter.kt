package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.ViewGroup
import app.binding.EmptyInvitesBinding
import app.extensions.inflater
import com.melletix.R

/**
 * Placeholder row. Model holds only listId, so nothing in the row depends on item data.
 */
class EmptyInvitesAdapter : AbstractDelegate<EmptyInvitesAdapter.Model, EmptyInvitesAdapter.EmptyInvitesHolder>(
  R.layout.row_empty_pending_invites,
  { data -> data is EmptyInvitesAdapter.Model }
) {
  // region Private Properties
  // endregion

  // region Public Properties
  // endregion

  // region Lifecycle
  override fun bindViewHolder(holder: EmptyInvitesHolder, data: Model, position: Int, payloads: List<Any>) {
    // This runs on every bind and allocates a new filter each time.
    holder.applyGrayscale()
  }
  // endregion

  // region Overridden
  override fun createViewHolder(parent: ViewGroup): EmptyInvitesHolder {
    // attachToRoot is false, so the parent only supplies layout params and the list attaches the
    // view itself.
    return EmptyInvitesBinding.inflate(parent.inflater, parent, false)
      .run(::EmptyInvitesHolder)
  }
  // endregion

  // region Private Methods
  // endregion

  // region Public Methods
  // endregion

  // region Inner Classes
  class EmptyInvitesHolder(
    private val binding: EmptyInvitesBinding
  ) : DelegateViewHolder(binding.root) {
    // region Private Properties
    // endregion

    // region Public Properties
    // endregion

    // region Lifecycle
    // endregion

    // region Overridden
    // endregion

    // region Private Methods
    private fun grayscaleFilter(): ColorMatrixColorFilter {
      // Saturation 0 drops all colour and leaves a grey image.
      val grayscale = ColorMatrix()
        .apply { setSaturation(0f) }

      return ColorMatrixColorFilter(grayscale)
    }
    // endregion

    // region Public Methods
    fun applyGrayscale() {
      // Assigning a filter replaces any filter already set on the image.
      binding.image.colorFilter = grayscaleFilter()
    }
    // endregion

    // region Inner Classes
    // endregion
  }

  data class Model(
    override val listId: String
  ) : ListItem
  // endregion

  // region Companion Object
  // endregion
}
