/*
 * Shows one info line of a transaction as a RelativeLayout holding formatted text, an optional
 * action button and an optional icon. Child lookups go through a per-view id cache, and bind fills
 * all three parts and wires the action button to the add-contact callback.
 */
package app.transactions2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.transfer.TransactionInfo
import com.melletix.utils.SpanLinkMovementMethod
import com.melletix.utils.SpannedTextFormatter
import com.melletix.utils.IconUtils.resolveIconUri
import app.res.ViewIds
import com.jakewharton.rxbinding2.view.RxView
import app.ui.util.ImageLoader
import java.util.concurrent.TimeUnit

class TransactionInfoView(
    context: Context,
    private val customTextFormatter: SpannedTextFormatter,
    private val onAddContactAction: (request: Contact?) -> Unit
) : RelativeLayout(context) {
    val viewCache = mutableMapOf<Int, View>()

    init {
        // attachToRoot is true, so the inflated children become children of this view and
        // findViewById on it can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_transaction_info, this, true)
        applyPadding()
    }

    private fun applyPadding() {
        val padding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        setPadding(padding, padding, padding, padding)
    }

    // Child views are looked up once and then served from the cache by id.
    fun findViewCached(id: Int): View? {
        // Only views that are found get stored, so a missing id is searched again on every call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * The link movement method is set so clickable spans in the formatted text respond to taps.
     * The action view is visible for any non-empty action, but only ADD_CONTACT gets a label, so
     * other actions show an empty view.
     */
    fun bind(transactionInfo: TransactionInfo, contact: Contact?) {
        (findViewCached(ViewIds.text) as TextView).text = customTextFormatter.toSpannable(transactionInfo.text)
        (findViewCached(ViewIds.text) as TextView).movementMethod = SpanLinkMovementMethod.getInstance()

        (findViewCached(ViewIds.action) as TextView).text =
            if (transactionInfo.action == "ADD_CONTACT") context.resources.getString(R.string.action_add) else ""
        (findViewCached(ViewIds.action) as TextView).visibility =
            if (transactionInfo.action.isNullOrEmpty()) View.GONE else View.VISIBLE

        (findViewCached(ViewIds.image) as ImageView).visibility =
            if (transactionInfo.image.isNullOrEmpty()) View.GONE else View.VISIBLE

        // throttleFirst passes the first click and drops the rest for one second, so a double tap
        // calls the callback once.
        RxView.clicks(findViewCached(ViewIds.action) as TextView)
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                if (transactionInfo.action == "ADD_CONTACT") {
                    onAddContactAction(contact)
                }
            }

        transactionInfo.image?.let {
            ImageLoader.loadUrl(
                findViewCached(ViewIds.image) as ImageView,
                resolveIconUri(it, "tx_")?.toString(),
                R.drawable.tx_check
            )
        }
    }

    companion object
}
