/*
 * Fragment that renders the referral hub. It builds a ReferralPresenter bound to itself and asks
 * it for referral data once the view exists. It then shows whatever the presenter pushes back
 * through the ReferralView callbacks: the rewards title, the code, the remaining-invites subtitle,
 * the loading indicator and the edit button. Taps flow the other way to the presenter.
 */
package app.invite

import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.binding.FragmentInvitePromoBinding
import app.extensions.copyToClipboard
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe
import com.melletix.R

class InvitePromoFragment :
  CachedViewFragment<ReferralPresenter>(R.layout.fragment_invite_promo),
  ReferralPresenter.ReferralView {
  override val presenter: ReferralPresenter = ReferralPresenter.create(this)

  private val binding: FragmentInvitePromoBinding by viewBinding(FragmentInvitePromoBinding::bind)

  companion object Factory {
    fun create(): InvitePromoFragment {
      return InvitePromoFragment()
    }
  }

  private fun initClickListeners() {
    binding.referralCode.setOnClickListenerSafe {
      // Copies the text currently on screen, so it is whatever showReferralCode last set.
      baseActivity.copyToClipboard(binding.referralCode.text.toString())
      presenter.onCopyCodeClick()
    }
    binding.editPromo.setOnClickListenerSafe {
      presenter.onPromoCodeClick()
    }
  }

  override fun showRewards(rewardPerBase: String, rewardPerAddon: String) {
    binding.title.text = getString(R.string.mgm_hub_title, rewardPerBase, rewardPerAddon)
  }

  override fun showReferralCode(code: String) {
    binding.referralCode.text = code
  }

  override fun showRemainingReferrals(remainingCount: Int) {
    // The count both selects the plural form and fills the placeholder, e.g. 1 picks the singular
    // string while 3 picks the plural one with 3 inserted.
    binding.subtitle.text =
      baseActivity.resources.getQuantityString(
        R.plurals.mgm_hub_invites_left,
        remainingCount,
        remainingCount
      )
  }

  override fun enableCodeUpdate() {
    binding.editPromo.show()
  }

  override fun hideLoading() {
    binding.loading.hide()
  }

  override fun showLoading() {
    binding.loading.show()
  }

  override fun openPromoCodeEditor(referralId: Int) {
    // The code is read back from the displayed text rather than from stored state.
    logoutManager.openEditReferralCode(
      baseActivity,
      binding.referralCode.text.toString(),
      referralId,
    )
  }

  override fun showNoReferralsLeft() {
    binding.title.text = getString(R.string.mgm_hub_title_no_invites)
    binding.subtitle.hide()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Data is requested before the click listeners are attached, and both run after super so the
    // binding can resolve the created view.
    presenter.fetchReferralData()
    initClickListeners()
  }
}
