package app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melletix.bluerocket.view.title.Title
import app.text.TextValue
import app.text.resolve

class TitleViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    /**
     * The cast fails at construction if the row view is not a Title.
     */
    private val title = v as Title

    fun setTitleResource(titleResource: Int) {
        title.title = title.resources.getString(titleResource)
        // Clears any action text left over from a recycled row.
        title.setActionText("")
    }

    /**
     * A null detail or description leaves that field untouched.
     */
    fun setTitleResources(titleResource: Int, detailResource: Int? = null, descriptionResource: Int? = null) {
        title.title = title.resources.getString(titleResource)
        detailResource?.let {
            title.setActionText(title.resources.getString(it))
        }
        descriptionResource?.let {
            title.setCaption(title.resources.getString(it))
        }
    }

    fun setTitleAndDetail(titleText: String?, detailText: String? = "") {
        title.title = titleText
        title.setActionText(detailText)
    }

    /**
     * Only the resolved text becomes the title; the detail is set to empty by the default
     * argument.
     */
    fun setTitleClause(titleClause: TextValue) {
        titleClause
            .resolve(title.resources)
            .let {
                setTitleAndDetail(it)
            }
    }

}
