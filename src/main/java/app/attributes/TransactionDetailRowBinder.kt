/*
 * Applies text and action attributes to a TransactionDetailRowView, accepting each name both plain
 * and with the android: prefix.
 */
package app.attributes

import com.melletix.presentation.home.tab.transactions.detail.TransactionDetailRowView
import viewbinders.ViewBinder

public object TransactionDetailRowBinder : ViewBinder<TransactionDetailRowView> {
  private val VIEW_CLASS = TransactionDetailRowView::class.java
  private val ATTRIBUTE_NAMES = setOf("text","android:text","action","android:action")
  public override val viewClass: Class<TransactionDetailRowView>
    get() = VIEW_CLASS

  public override val attributeNames: Set<String>
    get() = ATTRIBUTE_NAMES

  public override fun TransactionDetailRowView.applyAttributes(attrs: Map<String, Int>) {
    // Both spellings reach the same setter, so a map holding text and android:text calls setText
    // twice and the entry iterated later wins.
    attrs.forEach { (key, valueRes) ->
      when (key) {
        "text", "android:text" -> setText(valueRes)
        "action", "android:action" -> setActionText(valueRes)
      }
    }
  }
}
