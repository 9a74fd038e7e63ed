/*
 * Binds one ContactListItem into a contact row: name and detail text, the verse indicator, the
 * badge, the avatar and the progress bar. The adapter calls bind first. Afterwards it may attach
 * click actions, call loadIcon, or call setLoading(true), because bind always ends by hiding the
 * progress bar. Every child view is looked up again through itemView.findViewById on each call; no
 * view references are stored. loadIcon defers the profile tooltip until the icon view has been
 * laid out.
 */
package app.contacts8

import android.text.SpannableString
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.show
import app.invite.model.ContactListItem
import app.res.ViewIds
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.IconUtils
import onboarding4.OnboardingTooltipState
import onboarding4.OnboardingTooltips

open class ContactViewHolder2(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Despite its name, this field is only used by loadIcon to show the profile tooltip anchored
     * on the icon.
     */
    private val imageLoader = OnboardingTooltips.create(itemView.context)

    /**
     * The flag passed to IconUtils.applyVerticalConstraints is true exactly when the detail line
     * is hidden (null or zero-length text), so the name and icon constraints follow the detail's
     * visibility.
     */
    private fun bindDetail(detail: SpannableString?) {
        if (detail == null || detail.isEmpty()) {
            itemView.findViewById<TextView>(ViewIds.detail).visibility = View.GONE
            val container = (itemView.findViewById(ViewIds.container) as ConstraintLayout)
            IconUtils.applyVerticalConstraints(container, R.id.name, R.id.icon, true)
        } else {
            val container = (itemView.findViewById(ViewIds.container) as ConstraintLayout)
            IconUtils.applyVerticalConstraints(container, R.id.name, R.id.icon, false)
            itemView.findViewById<TextView>(ViewIds.detail).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.detail).text = detail
        }
    }

    open fun bind(contact: ContactListItem) {
        // hide checkbox
        itemView.findViewById<CheckBox>(ViewIds.checkbox).hide()
        // choose right label+detail source
        if (contact.filtered || contact.manuallyTyped) {
            // Filtered or manually typed entries show filteredName and filteredDetail. Others show
            // name and a detail computed with the detail view's context.
            itemView.findViewById<TextView>(ViewIds.name).text = contact.filteredName
            bindDetail(contact.filteredDetail)
        } else {
            itemView.findViewById<TextView>(ViewIds.name).text = contact.name
            bindDetail(contact.getDetailText(itemView.findViewById<TextView>(ViewIds.detail).context))
        }

        // The indicator uses GONE rather than INVISIBLE, so a row without it takes no space for
        // it.
        val shouldBeVisible = contact.hasVerse
        itemView.findViewById<ImageView>(ViewIds.verse_indicator).visibility = if (shouldBeVisible) View.VISIBLE else View.GONE

        val where = contact.badge

        // A badge value that parseOrNull cannot map yields null, and the badge view is then hidden
        // rather than left showing a recycled image.
        val badgeType = BadgeType.parseOrNull(where)


        if (badgeType != null) {
            itemView.findViewById<ImageView>(ViewIds.badge).setImageResource(badgeType.stringRes)
            itemView.findViewById<ImageView>(ViewIds.badge).show()
        } else {
            itemView.findViewById<ImageView>(ViewIds.badge).hide()
        }

        // The placeholder resource is chosen from the name view's current text, so it relies on
        // the name having been set above; for manual entries that is filteredName.
        if (contact.manuallyTyped) {
            itemView.findViewById<TextView>(ViewIds.manual_entry_label).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.icon).setImageResource(
                IconUtils.getPlaceholderColor(
                    itemView.findViewById<TextView>(
                        ViewIds.name
                    ).text.toString()
                )
            )
        } else {
            itemView.findViewById<TextView>(ViewIds.manual_entry_label).visibility = View.GONE
            // Non-manual rows load the thumbnail URL, falling back to ImageLoader.defaultError
            // when loading fails.
            ImageLoader.loadUrlWithOptions(
                itemView.findViewById<ImageView>(ViewIds.icon),
                contact.getThumbnail(),
                ImageLoader.defaultError
            )
        }

        // This resets loading for recycled rows; callers that want the spinner must call
        // setLoading(true) after bind.
        setLoading(false)
    }

    fun setOnSelectListener(action: () -> Unit) {
        itemView.findViewById<ConstraintLayout>(ViewIds.container_select_contact).setOnClickListenerSafe { action() }
    }

    fun setOnAvatarClickListener(action: () -> Unit) {
        itemView.findViewById<ConstraintLayout>(ViewIds.avatar_container).setOnClickListenerSafe { action() }
    }

    fun setLoading(loading: Boolean) {
        itemView.findViewById<ProgressBar>(ViewIds.progress).visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun loadIcon() {
        val image = itemView.findViewById<ImageView>(ViewIds.icon)
        // If the icon is already laid out and has no pending layout, the tooltip is shown at once;
        // otherwise a listener waits for the next layout pass.
        if (ViewCompat.isLaidOut(image) && !image.isLayoutRequested) {
            imageLoader.showTooltip(itemView.findViewById<ImageView>(ViewIds.icon), OnboardingTooltipState.ProfileP2pTooltipState)
        } else {
            image.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so each registration shows the tooltip at
                    // most once.
                    image.removeOnLayoutChangeListener(this)
                    imageLoader.showTooltip(itemView.findViewById<ImageView>(ViewIds.icon), OnboardingTooltipState.ProfileP2pTooltipState)
                }
            })
        }
    }

}
