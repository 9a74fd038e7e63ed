/*
 * Binds one referral contact row of a RecyclerView: name and detail text, a status line, verse
 * badge, avatar, and an invite or remind button styled by the contact's state. bind sets text,
 * alpha, enabled flags and button visibility on every call, so a reused row carries nothing over.
 * Click handling is attached separately with setClickListeners and removed with
 * clearClickListeners.
 */
package app.bundle

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.res.ViewIds
import app.ui.util.ImageLoader
import com.melletix.R
import com.melletix.data.model.FormatType
import com.melletix.data.model.TextFormat
import com.melletix.utils.FormatLinkSpan
import com.melletix.utils.ViewUtils
import invite.ReferralFriendsSection
import invite.ReferralSection

class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView = view
    private val nameView = view.findViewById<TextView>(ViewIds.name)
    private val detailView = view.findViewById<TextView>(ViewIds.detail)
    private val contentLayout = view.findViewById<ConstraintLayout>(ViewIds.content)
    private val avatarView = view.findViewById<ImageView>(ViewIds.avatar)
    private val verseBadgeView = view.findViewById<ImageView>(ViewIds.verseBadge)

    private fun onItemClick(onClick: (View) -> Unit, view: View) = onClick(view)

    private fun onInviteClick(onInvite: (View) -> Unit, view: View) = onInvite(view)

    /**
     * The country name is both inserted into the message and located again so the span covers just
     * that name; the FormatLinkSpan's onLink does nothing.
     */
    private fun buildNotAvailableText(context: Context): SpannableString {
        val countryName = context.getString(R.string.invite_address_book_not_available_country)
        val text = context.getString(R.string.invite_address_book_not_available, countryName)

        val spanStr = SpannableString(text)
        val spanStart = text.indexOf(countryName)
        val spanEnd = spanStart + countryName.length
        val formatLinkSpan = FormatLinkSpan(context, onLink = { _, _ -> },
                format = TextFormat(
                        text, FormatType.VERSE.name, "/ifemptywontletclick"))
        spanStr.setSpan(formatLinkSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spanStr
    }

    private fun hideInviteButton() {
        itemView.findViewById<TextView>(ViewIds.inviteButton).hide()
    }

    /**
     * Checked, already on verse, or from an unsupported country: any one blocks the invite, which
     * bind maps to no button, half opacity and disabled text.
     */
    private fun isInviteBlocked(contact: ReferralSection) = with(contact) {
        isChecked || hasVerse || !isFromSupportedCountry
    }

    /**
     * The reward amount appears in the label only when rewardEnabled; otherwise the plain invite
     * label is used.
     */
    private fun bindInviteButton(reward: String, rewardEnabled: Boolean) {
        val inviteButton = itemView.findViewById<TextView>(ViewIds.inviteButton)
        with(inviteButton) {
            setTextColor(ViewUtils.getThemeColor(context, R.attr.accentContrastColor))
            setBackground(ContextCompat.getDrawable(context, R.drawable.btn_blue))
            text = if (rewardEnabled) {
                itemView.context.getString(R.string.mgm_contacts_get, reward)
            } else {
                itemView.context.getString(R.string.action_invite)
            }
            show()
        }
    }

    /**
     * Restyles the same inviteButton view with a border and a remind label, so the invite path
     * must set its own style again on each bind.
     */
    private fun bindRemindButton() {
        val checkBox = itemView.findViewById<TextView>(ViewIds.inviteButton)
        with(checkBox) {
            setTextColor(ContextCompat.getColor(context, R.color.blue_verse))
            setBackground(ContextCompat.getDrawable(context, R.drawable.btn_blue_border))
            text = itemView.context.getString(R.string.mgm_contacts_remind)
            show()
        }
    }

    fun bind(contact: ReferralSection, rewardEnabled: Boolean) {
        with(contact) {
            if (filtered || manuallyTyped) {
                nameView.text = filteredName
                detailView.text = filteredDetail
            } else {
                nameView.text = name
                detailView.text = getDetailText(detailView.context)
            }
        }

        // Status text overrides the detail set above, first matching case only: verse membership,
        // then unsupported country, then friend count.
        with(contact) {
            if (hasVerse) {
                detailView.setText(R.string.contact_already_in_verse)
            } else if (!isFromSupportedCountry) {
                detailView.text = buildNotAvailableText(rootView.context)
            } else if (this is ReferralFriendsSection) {
                // Only a value that parses as an int is shown, e.g. "3" gives the plural string
                // for 3; null or "abc" keeps the earlier detail.
                val quantityString = numberOfFriendsInVerse?.toIntOrNull()?.let {
                    itemView.context
                            .resources
                            .getQuantityString(R.plurals.invite_address_book_dark_friends, it, it)
                }
                quantityString?.let { detailView.text = it }
            }
        }

        verseBadgeView.setVisible(contact.hasVerse)

        val imageLoader = ImageLoader
        imageLoader.loadUrl(avatarView, contact.getThumbnail(),
                placeholder = imageLoader.defaultError)

        // Blocked wins over referable, so a checked referable contact gets no button; a referable
        // contact with no reward also hides it, and unblocked non-referable ones get remind. Every
        // branch sets alpha and the button so nothing leaks from a reused row.
        when {
            isInviteBlocked(contact) -> {
                hideInviteButton()
                contentLayout.alpha = 0.5F
            }
            contact.isReferable -> {
                contact.reward?.let {
                    bindInviteButton(it, rewardEnabled)
                } ?: hideInviteButton()
                contentLayout.alpha = 1F
            }
            else -> {
                bindRemindButton()
                contentLayout.alpha = 1F
            }
        }

        // These lookups reach the same name and detail views as the cached fields.
        itemView.findViewById<TextView>(ViewIds.name).isEnabled = !isInviteBlocked(contact)
        itemView.findViewById<TextView>(ViewIds.detail).isEnabled = !isInviteBlocked(contact)
        itemView.findViewById<CheckBox>(ViewIds.checkBox).hide()
    }

    /**
     * Each callback receives the clicked view; the invite button has its own listener, so its taps
     * go to onInvite rather than the row.
     */
    fun setClickListeners(onClick: (View) -> Unit, onInvite: (View) -> Unit) {
        itemView.setOnClickListener { onItemClick(onClick, it) }
        itemView.findViewById<TextView>(ViewIds.inviteButton)
                .setOnClickListener { onInviteClick(onInvite, it) }
    }

    /**
     * Only the row listener is removed; the invite button keeps the listener set by
     * setClickListeners.
     */
    fun clearClickListeners() {
        itemView.isClickable = false
        itemView.setOnClickListener(null)
    }
}
