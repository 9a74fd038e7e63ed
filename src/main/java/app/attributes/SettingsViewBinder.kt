package app.attributes

import com.melletix.view.SettingsView
import textbinding.bindText
import viewbinders.ViewBinder

public object SettingsViewBinder : ViewBinder<SettingsView> {
  private val VIEW_CLASS = SettingsView::class.java
  private val ATTRIBUTE_NAMES = setOf("setting_title","setting_description")
  public override val viewClass: Class<SettingsView>
    get() = VIEW_CLASS

  public override val attributeNames: Set<String>
    get() = ATTRIBUTE_NAMES

  public override fun SettingsView.applyAttributes(attrs: Map<String, Int>) {
    // Keys not in ATTRIBUTE_NAMES match no branch and are skipped; values are resource ids
    // resolved through bindText, then passed on as String.
    attrs.forEach { (key, valueRes) ->
      when (key) {
        "setting_title" -> bindText(valueRes) {
            setTitle(it.toString())
          }
        "setting_description" -> bindText(valueRes) {
            setSubtitle(it.toString())
          }
      }
    }
  }
}
