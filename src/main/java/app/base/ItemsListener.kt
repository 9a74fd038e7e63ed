/*
 * View contract for screens that receive a list of items to show; the list may be null.
 */
package app.base

import adapter.delegate.ListItem

interface ItemsListener : Presenter.ViewHost {

    fun showItems(items: List<ListItem>?)

}
