/*
 * Binds the "myself" row: a fixed title, the thumbnail, an optional badge, and a checkbox and
 * background that follow selection. bindContact has to run before setOnRowClick, because it drops
 * the checkbox listener before setting the checked state, and setOnRowClick adds it back.
 */
package app.contacts8

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.extensions.hide
import app.extensions.show
import app.invite.model.ContactListItem
import app.res.ViewIds
import app.ui.util.ImageLoader

import com.melletix.R
import com.melletix.presentation.generic.BadgeType
import app.extensions.hide
import app.extensions.show

class MyselfViewHolder(v: View, private val myselfText: String) : RecyclerView.ViewHolder(v) {

    fun bindContact(contact: ContactListItem, isSelected: Boolean) {
        // set title
        itemView.findViewById<TextView>(ViewIds.title).text = myselfText
        // Load image, default
        ImageLoader.loadUrl(itemView.findViewById(ViewIds.icon), contact.getThumbnail(), ImageLoader.defaultError)
        // apply returns the non-null badge, so the elvis branch hides the badge only when parsing
        // gives null.
        BadgeType.parseOrNull(contact.badge)?.apply {
            itemView.findViewById<ImageView>(ViewIds.badge).setImageResource(stringRes)
            show(itemView.findViewById<ImageView>(ViewIds.badge))
        } ?: hide(itemView.findViewById<ImageView>(ViewIds.badge))
        // Otherwise, setting isChecked on a recycled holder would fire its previous row's listener
        // as if the user had tapped.
        itemView.findViewById<CheckBox>(ViewIds.checkbox).setOnCheckedChangeListener(null)
        // Set checkbox checked/unchecked state
        itemView.findViewById<CheckBox>(ViewIds.checkbox).isChecked = isSelected
        updateSelectionBackground(itemView.context, isSelected)
    }

    fun setOnRowClick(onClick: (View) -> Unit) {
        itemView.setOnClickListener(onClick)
        // A checkbox toggle is reported like a row tap, with the row view as argument.
        itemView.findViewById<CheckBox>(ViewIds.checkbox).setOnCheckedChangeListener { _, _ -> onClick(itemView) }
    }

    fun updateSelectionBackground(context: Context, selected: Boolean) {
        if(selected) {
            itemView.findViewById<ConstraintLayout>(ViewIds.container).background = context.getDrawable(R.drawable.element_selector_accent_background)
        } else {
            itemView.findViewById<ConstraintLayout>(ViewIds.container).background = context.getDrawable(R.drawable.element_selector)
        }
    }
}
