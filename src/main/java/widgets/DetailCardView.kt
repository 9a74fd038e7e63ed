/*
 * Shows a title and detail text on a card and copies the detail text to the clipboard on throttled
 * clicks, after passing it through a formatter the caller supplies. The click subscription is held
 * in a CompositeDisposable that is cleared on detach. The formatter is kept so that
 * onAttachedToWindow can subscribe again with it when the view is reattached. Child views are
 * found by id and cached.
 */
package widgets

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.extensions.copyToClipboard
import app.extensions.setVisible
import app.viewutil.throttledClicks as throttledClick
import app.res.ViewIds
import io.reactivex.rxkotlin.addTo

class DetailCardView(context: android.content.Context, attrs: android.util.AttributeSet?) : CardView(context, attrs) {
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Stays null until setFormatterOnCopyClick is called, and while it is null, attaching the view
     * creates no click subscription.
     */
    private var copyFormatter: ((String) -> String)? = null
    private val viewCache = mutableMapOf<Int, View>()

    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clears any subscription made while the view was detached, so resubscribing with the
        // stored formatter leaves one click handler instead of two.
        disposables.clear()
        copyFormatter?.let { setFormatterOnCopyClick(it) }
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    fun setTitle(text: String) {
        (findCachedViewById(ViewIds.title) as TextView).setText(text)
        (findCachedViewById(ViewIds.title) as TextView).setVisible(text.isNotEmpty())
    }

    fun setDetail(text: String) {
        (findCachedViewById(ViewIds.detail) as TextView).setText(text)
        (findCachedViewById(ViewIds.detail) as TextView).setVisible(text.isNotEmpty())
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1.0f else 0.6f
    }

    fun setFormatterOnCopyClick(formatter: (String) -> String) {
        copyFormatter = formatter
        (throttledClick().subscribe(io.reactivex.functions.Consumer {
            // The detail text is read when the click happens, so the latest setDetail value is
            // what gets formatted and copied.
            val formatted = formatter((findCachedViewById(ViewIds.detail) as TextView).text.toString())

            context.copyToClipboard(formatted)
        }, { })).addTo(disposables)
    }
}
