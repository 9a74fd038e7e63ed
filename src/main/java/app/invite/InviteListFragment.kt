/*
 * Shows the user's past referrals in a list and turns taps on them into reminder or referral
 * actions. When the view is created, the fragment installs an empty adapter and asks
 * InvitePresenter to fetch data. The presenter then calls back through the InviteView methods here
 * to switch between the loading, empty and list states. Row taps go to the presenter, which
 * answers through sendReferral or remindContact to open the sharing flow.
 */
package app.invite

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewFragment
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.typed.Typed
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.databinding.FragmentInviteListBinding
import com.melletix.utils.PackageUtils
import invite.ReferralContact
import invite.referrals.ReferralAdapter

class InviteListFragment : CachedViewFragment<InvitePresenter>(R.layout.fragment_invite_list),
    InvitePresenter.InviteView {

    private val binding by viewBinding(FragmentInviteListBinding::bind)

    override val presenter = InvitePresenter.create(this)

    /**
     * The adapter gets this handler in showReferrals; through sendInvite it ends in remindContact,
     * but only once a referral code has been loaded.
     */
    private val onReferralClick: (item: ReferralContact) -> Unit = {
        presenter.sendInvite(it)
    }

    private val onContactClick: (item: Contact?) -> Unit = {
        presenter.submitReferral(it)
    }

    override fun sendReferral(userId: String, destination: String, referralStatus: ReferralResponse) {
        logoutManager.openReferral(baseActivity, userId, destination, referralStatus)
    }

    fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        binding.recyclerView.setHasFixedSize(true)
        // A placeholder adapter with no rows and no-op handlers keeps the list attached until
        // showReferrals swaps in the real one.
        val adapter = ReferralAdapter(emptyList(), {}, {}, {})
        binding.recyclerView.adapter = adapter
        presenter.fetchReferralData()
    }

    override fun remindContact(contact: Contact?, url: String) {
        // The deep-link url is formatted into the reminder text; a null contact gives a null
        // phone, which is passed on unchanged.
        val text = getString(R.string.app_remind_mgm, url)
        // prefer WhatsApp when it is installed, otherwise fall back to SMS
        if (PackageUtils.isPackageInstalled(baseActivity, "com.whatsapp")) {
            logoutManager.shareViaWhatsapp(baseActivity, text, contact?.phone)
            presenter.logRemindChannel(true)
        } else {
            logoutManager.shareViaSms(baseActivity, text, contact?.phone)
            presenter.logRemindChannel(false)
        }
    }

    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    override fun showReferrals(referrals: List<Typed>) {
        binding.emptyView.hide()
        val adapter = ReferralAdapter(referrals, onReferralClick, onContactClick, {})
        // Passing false swaps in the new adapter without first removing and recycling the existing
        // item views.
        binding.recyclerView.swapAdapter(adapter, false)
        binding.recyclerView.show()
    }

    override fun hideLoading() {
        binding.loadingView.hide()
    }

    override fun showLoading() {
        binding.loadingView.show()
    }

    override fun showEmpty() {
        binding.recyclerView.hide()
        binding.emptyView.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    companion object {

        fun create(): InviteListFragment = InviteListFragment()
    }
}
