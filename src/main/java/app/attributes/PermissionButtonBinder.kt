/*
 * Applies named integer attributes to a PermissionButton. viewClass and attributeNames describe
 * what it handles, and applyAttributes sends the one supported key to setText.
 */
package app.attributes

import com.melletix.presentation.contacts.permission.PermissionButton
import viewbinders.ViewBinder

public object PermissionButtonBinder : ViewBinder<PermissionButton> {
  private val VIEW_CLASS = PermissionButton::class.java
  private val ATTRIBUTE_NAMES = setOf("button_text")
  public override val viewClass: Class<PermissionButton>
    get() = VIEW_CLASS

  public override val attributeNames: Set<String>
    get() = ATTRIBUTE_NAMES

  public override fun PermissionButton.applyAttributes(attrs: Map<String, Int>) {
    // Keys other than button_text match no branch and are ignored.
    attrs.forEach { (key, valueRes) ->
      when (key) {
        "button_text" -> setText(valueRes)
      }
    }
  }
}
