package app.attributes

import com.melletix.bluerocket.view.status.StatusLabel
import textbinding.BindingUtils
import viewbinder.ViewBinder

public object StatusLabelBinder : ViewBinder<StatusLabel> {
  private val VIEW_CLASS = StatusLabel::class.java
  private val ATTRIBUTE_NAMES = setOf("text")
  public override val viewClass: Class<StatusLabel>
    get() = VIEW_CLASS

  public override val attributeNames: Set<String>
    get() = ATTRIBUTE_NAMES

  public override fun StatusLabel.applyAttributes(attrs: Map<String, Int>) {
    attrs.forEach { (key, valueRes) ->
      when (key) {
        "text" -> BindingUtils.bindText(this, valueRes) {
            setText(it.toString())
          }
      }
    }
  }
}
