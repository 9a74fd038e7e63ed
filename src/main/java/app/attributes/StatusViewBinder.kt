/*
 * Applies up to four named integer attributes to a StatusView, sending title, detail and the
 * primary and secondary action texts to matching setters.
 */
package app.attributes

import com.melletix.view.StatusView
import viewbinders.ViewBinder

public object StatusViewBinder : ViewBinder<StatusView> {
  private val VIEW_CLASS = StatusView::class.java
  private val ATTRIBUTE_NAMES = setOf("title","detail","primary_action_text","secondary_action_text")
  public override val viewClass: Class<StatusView>
    get() = VIEW_CLASS

  public override val attributeNames: Set<String>
    get() = ATTRIBUTE_NAMES

  public override fun StatusView.applyAttributes(attrs: Map<String, Int>) {
    // Each entry is handled on its own, so a map with only some keys updates only those parts.
    attrs.forEach { (key, valueRes) ->
      when (key) {
        "title" -> setTitle(valueRes)
        "detail" -> setDetail(valueRes)
        "primary_action_text" -> setPrimaryAction(valueRes)
        "secondary_action_text" -> setSecondaryAction(valueRes)
      }
    }
  }
}
