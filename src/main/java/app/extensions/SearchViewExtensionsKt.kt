package app.extensions

import androidx.appcompat.widget.SearchView

/**
 * Adapts two lambdas to SearchView's query listener, replacing any earlier listener; each lambda's
 * return value tells the view whether the event was handled.
 */
fun SearchView.bindQueryTextListener(
    onQueryTextSubmit: (String?) -> Boolean,
    onQueryTextChange: (String?) -> Boolean
) = setOnQueryTextListener(object : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        return onQueryTextSubmit.invoke(query)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        return onQueryTextChange.invoke(newText)
    }
})
