/*
 * A list row view that inflates its binding layout into itself and forwards setters for the
 * avatar, event name and attendee text to the bound child views. The checked state is read from
 * and written to the radio button.
 */
package eventview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.RadioAvatarRowBinding

class EventView(context: Context, val attrs: AttributeSet? = null) :
  FrameLayout(context, attrs) {
  private val binding: RadioAvatarRowBinding

  companion object {}

  /**
   * Inflating with attachToRoot set to true adds the layout's root as a child of this FrameLayout.
   */
  init {
    val inflater = LayoutInflater.from(context)
    binding = RadioAvatarRowBinding.inflate(inflater, this, true)
  }

  fun setAvatar(avatar: String?, size: Int) {
    // size is the default image's drawable (the event's bucket), shown until the picture loads.
    binding.avatar.loadAvatarImage(avatar, size)
  }

  var checked: Boolean
    set(value) {
      binding.radioButton.isChecked = value
    }
    get() = binding.radioButton.isChecked

  fun setEventName(eventName: CharSequence) {
    binding.subtitleText.text = eventName
  }

  fun setAttendees(atteendes: CharSequence) {
    binding.titleText.text = atteendes
  }

  /**
   * The listener also goes on the root and the radio button, so taps those children consume still
   * reach it.
   */
  override fun setOnClickListener(l: OnClickListener?) {
    binding.root.setOnClickListener(l)
    binding.radioButton.setOnClickListener(l)
    super.setOnClickListener(l)
  }

}
