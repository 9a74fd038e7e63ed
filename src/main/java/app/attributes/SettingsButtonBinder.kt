/*
 * Applies named integer attributes to an ActionCardView2. It declares the view class and three
 * accepted names, which applyAttributes maps to the title, detail and button text setters.
 */
package app.attributes

import viewbinders.ViewBinder
import widgets.ActionCardView2

public object SettingsButtonBinder : ViewBinder<ActionCardView2> {
  private val VIEW_CLASS = ActionCardView2::class.java
  private val ATTRIBUTE_NAMES = setOf("setting_button_title","setting_button_description","setting_button_button_text")
  public override val viewClass: Class<ActionCardView2>
    get() = VIEW_CLASS

  public override val attributeNames: Set<String>
    get() = ATTRIBUTE_NAMES

  public override fun ActionCardView2.applyAttributes(attrs: Map<String, Int>) {
    // Entries apply in the map's iteration order, and unknown keys are skipped without error.
    attrs.forEach { (key, valueRes) ->
      when (key) {
        "setting_button_title" -> setTitle(valueRes)
        "setting_button_description" -> setDetail(valueRes)
        "setting_button_button_text" -> setButtonText(valueRes)
      }
    }
  }
}
