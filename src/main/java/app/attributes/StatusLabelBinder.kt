/*
 * Applies a text attribute to a StatusLabel, resolving the integer value through bindText before
 * setting it.
 */
package app.attributes

import com.melletix.bluerocket.view.status.StatusLabel
import textbinding.bindText
import viewbinders.ViewBinder

public object StatusLabelBinder : ViewBinder<StatusLabel> {
  private val VIEW_CLASS = StatusLabel::class.java
  private val ATTRIBUTE_NAMES = setOf("text")
  public override val viewClass: Class<StatusLabel>
    get() = VIEW_CLASS

  public override val attributeNames: Set<String>
    get() = ATTRIBUTE_NAMES

  public override fun StatusLabel.applyAttributes(attrs: Map<String, Int>) {
    // Keys other than text are ignored.
    attrs.forEach { (key, valueRes) ->
      when (key) {
        "text" -> bindText(valueRes) {
            // setText receives the resolved value as a String via toString.
            setText(it.toString())
          }
      }
    }
  }
}
