/*
 * Binds a row whose itemView is a Title custom view; any other view type fails the cast on
 * construction. The setters fill the title, action text and caption from resources, plain strings
 * or a TextValue.
 */
package app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melletix.bluerocket.view.title.Title
import text.TextValue
import text.resolveToString

class TitleViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    /**
     * The cast throws ClassCastException when the inflated row is not a Title.
     */
    private val title = v as Title

    fun setTitleResource(titleResource: Int) {
        title.setTitle(title.resources.getString(titleResource))
        // Clears any action text left over from a recycled row.
        title.setActionTextAndStyle("")
    }

    fun setTitleResources(titleResource: Int, detailResource: Int? = null, descriptionResource: Int? = null) {
        title.setTitle(title.resources.getString(titleResource))
        // A null detail or description leaves that part unchanged, so a recycled row can keep the
        // previous action text or caption.
        detailResource?.let {
            title.setActionTextAndStyle(title.resources.getString(it))
        }
        descriptionResource?.let {
            title.setCaption(title.resources.getString(it))
        }
    }

    fun setTitleAndDetail(titleText: String?, detailText: String? = "") {
        title.setTitle(titleText)
        title.setActionTextAndStyle(detailText)
    }

    fun setTitleClause(titleClause: TextValue) {
        titleClause
            .resolveToString(title.resources)
            .let {
                // Only the title is passed, so the detail defaults to "" and the action text is
                // cleared.
                setTitleAndDetail(it)
            }
    }

}
