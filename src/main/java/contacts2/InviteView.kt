/*
 * Shows a horizontal list of suggested contacts to invite and connects it to a
 * ReferralInvitePresenter, which this view both creates and implements the callbacks for. Calling
 * attachListener starts the load. The presenter then calls back into the show methods, which set
 * the title, fill the adapter, toggle the layout's visibility and pass events on to the listener.
 * Tapping a card's action asks the presenter to send an invite. When that succeeds,
 * showReferralLink builds the share message, hands it to the listener and removes the contact.
 * Closing a card excludes that contact, or the whole list when it is the last one.
 */
package contacts2

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.base.GenericErrorListener
import app.binding.SuggestedFriendsBinding
import app.extensions.hide
import app.extensions.show
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.utils.PackageUtils
import com.melletix.utils.ViewUtils
import contacts2.ReferralInvitePresenter.ReferralInviteView
import invite.ReferralFriendsSection
import io.reactivex.disposables.CompositeDisposable
import widgets.HorizontalSpacingDecoration

class InviteView(context: Context) : FrameLayout(context), ReferralInviteView {

    override val disposables = CompositeDisposable()

    private val presenter = ReferralInvitePresenter.create(this)
    /**
     * Stays null until attachListener, and every use is a safe call, so events that arrive before
     * then are dropped.
     */
    private var listener: InviteViewListener? = null
    private val binding: SuggestedFriendsBinding =
        SuggestedFriendsBinding.inflate(LayoutInflater.from(this.context), this, true)

    /**
     * Starts with an empty list that updateDataSet fills later; the two lambdas send card actions
     * to invite handling and to exclude handling.
     */
    private val contactsAdapter =
        ContactsAdapter(
            arrayListOf(),
            { inviteViaWhatsAppIfInstalled(it) },
            { excludeContactOrAll(it) }
        )

    init {
        setupViews()
    }

    private fun inviteViaWhatsAppIfInstalled(contact:Contact){
        // Whether WhatsApp is installed decides the invite channel: the presenter sends WHATSAPP
        // when it is and SMS otherwise.
        presenter.inviteContact2(
            contact,
            PackageUtils.isPackageInstalled(
                context,
                "com.whatsapp"
            )
        )
    }

    // Closing the last remaining contact excludes the whole list
    private fun excludeContactOrAll(contact:Contact){
        // With one contact left, excludeContacts also hides the layout through showLoading; an
        // empty list takes this branch too and sends an empty exclusion.
        if(contactsAdapter.contacts.size <= 1)
            presenter.excludeContacts(contactsAdapter.contacts)
        else
            presenter.excludeContact(contact)
    }

    private fun removeContactFromList(contact:Contact){
        // Lookup depends on Contact equality; -1 means the contact is no longer listed, so nothing
        // is removed.
        contactsAdapter.contacts.indexOf(contact)
            .let{contactIndex ->
                if(contactIndex != -1)
                    contactsAdapter.removeItem(contactIndex)
            }
    }

    private fun setupViews() {
        // getDimension returns pixels as a float, which is truncated to an int for the decoration.
        val horizontalSpacingDecoration =
            resources.getDimension(R.dimen.spacing_2x_large).toInt()

        binding.suggestedFriendsList.addItemDecoration(
            HorizontalSpacingDecoration(horizontalSpacingDecoration, null)
        )

        binding.suggestedFriendsList.adapter = contactsAdapter
        setBackgroundColor(
            ViewUtils.getThemeColor(
                context,
                android.R.attr.windowBackground
            )
        )

        // Hidden until showSuggestedFriends has data, so an empty card never appears.
        hide(binding.layout)
    }

    fun attachListener(listener: InviteViewListener) {
        this.listener = listener
        // Loading starts only here so that results reach a listener; calling it again starts a
        // second load.
        presenter.loadInitialData()
    }

    override fun showReferralLink(
        contact: Contact,
        url: String,
        reward: String?,
        canRefer:Boolean
    ) {

        // When referrals are disabled, the message ignores both the reward and the url; otherwise
        // the url is always included, with the reward added when one exists.
        val message = when{

            !canRefer ->  context.getString(
                R.string.link_landing_new_referral_mgm_disabled
            )

            reward != null -> context.getString(
                R.string.link_landing_new_referral,
                reward,
                url
            )

            else -> context.getString(
                R.string.link_landing_new_referral_no_reward,
                url
            )
        }

        // A contact without a phone is shared with an empty string.
        listener?.shareReferral(
            PackageUtils.isPackageInstalled(context,"com.whatsapp"),
            contact.phone ?: "",
            message
        )

        // Runs after sharing, so the invited contact drops out of the list at once.
        removeContactFromList(contact)
    }

    override fun showSuggestedFriends(
        suggestedFriends: List<ReferralFriendsSection>,
        canRefer:Boolean
    ) {

        // Every section built by the presenter carries the same inviter amount, so the first one
        // stands for all of them.
        val reward = suggestedFriends.firstOrNull()?.reward

        val title = when{

            !canRefer -> resources.getString(
                R.string.activity_following_invite_friends_card_mgm_disabled_title
            )

            reward != null -> resources.getString(
                R.string.activity_following_invite_friends_card_title,
                reward
            )

            else -> resources.getString(
                R.string.suggested_friends_title
            )

        }

        binding.suggestedFriendsTitle.text = title

        // Set before updateDataSet so that the new rows bind with the current referral state.
        contactsAdapter.selectable = canRefer
        contactsAdapter.updateDataSet(suggestedFriends)

        show(binding.layout)
        // Called only after the layout is visible with non-empty data.
        listener?.onSuggestionsLoaded()
    }

    override fun showLoading() {
        hide(binding.layout)
    }

    override fun showError(throwable: Throwable) {
        listener?.showFatalError(throwable)
    }

    override fun showEmptyState() {
        hide(binding.layout)
        listener?.onEmptyState()
    }

    override fun refreshList() {
        // Rebinds all rows, for example so that contacts whose isReferable changed show their new
        // label.
        contactsAdapter.notifyDataSetChanged()
    }

    interface InviteViewListener : GenericErrorListener {

        fun shareReferral(
            isWhatsApp: Boolean,
            phone: String,
            message: String
        )

        fun onEmptyState()

        fun onSuggestionsLoaded()

    }

}
