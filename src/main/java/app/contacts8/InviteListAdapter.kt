/*
 * Lists referral entries, headers and plain contacts for inviting, and decides for each referral
 * row which tap actions are live. onCreateViewHolder and onBindViewHolder are keyed on the same
 * view-type constants. Referral rows and headers are bound here, and every other type falls
 * through to the inherited binding. canRefer is only passed on to the referral holder's bind.
 */
package app.contacts8

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.base.LabelViewHolder
import app.bundle.ContactViewHolder as InviteContactViewHolder
import app.invite.model.ContactListItem
import app.typed.Typed

import com.melletix.R

import invite.ReferralFriendsSection
import invite.ReferralSection

class InviteListAdapter(list: List<Typed>,
    onSelect: (ContactListItem) -> Unit,
    private val onUnavailableSelect: () -> Unit,
    private val onInvite: (String, Boolean, Boolean) -> Unit,
    private val onNotAvailable: () -> Unit,
    private val canRefer: Boolean
) : ContactsAdapter(list, onSelect) {

    private fun bindInviteItem(holder: RecyclerView.ViewHolder, position: Int) {
        val referralSection = items[position] as? ReferralSection ?: return
        (holder as? InviteContactViewHolder)?.bind(referralSection, canRefer)
        // The holder is bound first and its listeners are set or cleared afterwards, so each bind
        // replaces whatever listeners a recycled holder carried.
        bindInviteRow(referralSection, holder as? InviteContactViewHolder)
    }

    private fun bindInviteRow(item: ReferralSection, holder: InviteContactViewHolder?) {
        // Branches are checked in order, so an item with hasVerse loses its listeners even if its
        // country is also unsupported, and only items passing both checks can trigger an invite.
        when {
            item.hasVerse -> {
                holder?.clearClickListeners()
            }
            !item.isFromSupportedCountry -> {
                holder?.setClickListeners(
                    { onNotAvailable() },
                    { onNotAvailable() })
            }
            else -> holder?.setClickListeners(
                { if (item.isChecked) onUnavailableSelect() },
                { onInvite(item.phone.orEmpty(), item is ReferralFriendsSection, !item.isReferable) })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // referral section row
            18462117 -> bindInviteItem(holder, position)
            // header row
            HeaderItem.TYPE -> {
                val header = items[position] as? HeaderItem
                (holder as LabelViewHolder).setLabel(header?.headerTitle)
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // referral section row
            18462117 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_contact, parent, false)
                InviteContactViewHolder(view)
            }
            // contact row
            1308221216 -> {
                // Both row types share the row_contact layout but use different holders;
                // RecyclerView pools holders per view type, so they are never mixed.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_contact, parent, false)
                ContactViewHolder(view)
            }
            // Default
            else -> {
                val rowItem = LayoutInflater.from(parent.context).inflate(R.layout.row_simple_header_gray_background, parent, false)
                LabelViewHolder(rowItem)
            }
        }
    }
}
