/*
 * Applies title and subtitle attributes to a VerseInputButton, accepting each name with or without
 * the android: prefix.
 */
package app.attributes

import com.melletix.view.VerseInputButton
import viewbinders.ViewBinder

public object VerseInputButtonBinder : ViewBinder<VerseInputButton> {
  private val VIEW_CLASS = VerseInputButton::class.java
  private val ATTRIBUTE_NAMES = setOf("title","android:title","subtitle","android:subtitle")
  public override val viewClass: Class<VerseInputButton>
    get() = VIEW_CLASS

  public override val attributeNames: Set<String>
    get() = ATTRIBUTE_NAMES

  public override fun VerseInputButton.applyAttributes(attrs: Map<String, Int>) {
    // If both forms of a name are present, the setter runs twice and the entry iterated last
    // decides the shown value.
    attrs.forEach { (key, valueRes) ->
      when (key) {
        "title", "android:title" -> setTitle(valueRes)
        "subtitle", "android:subtitle" -> setSubtitle(valueRes)
      }
    }
  }
}
