/*
 * Shows one payment card's details and lets the user edit its alias, make it the default card or
 * delete it. The work is done by the presenter, which reports back through this fragment's view
 * callbacks. On view creation the card saved in instance state is restored first. The card from
 * the activity's intent extras is then selected, and after that clicks and the activity-result
 * stream are wired. The current card is also written into the activity's intent and result, so the
 * caller and any recreated screen see the latest card.
 */
package com.melletix.presentation.credit_card

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import app.base.CachedViewBaseFragment
import carddetail.CardDetailPresenter
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.constants.CardType
import com.melletix.data.model.credit_cards.Card
import com.melletix.utils.DialogManager
import com.melletix.utils.NotificationHelper
import com.melletix.utils.ViewUtils
import databinding.FragmentCreditCardDetailBinding
import app.extensions.hide
import app.extensions.isExpired
import app.extensions.show
import app.extensions.setVisible
import app.extensions.viewBinding
import app.rx.addTo

class CardDetailFragment :
    CachedViewBaseFragment<CardDetailPresenter>(),
    CardDetailPresenter.CardDetailView {
    override val presenter: CardDetailPresenter =
        CardDetailPresenter.create(this)


    private val binding: FragmentCreditCardDetailBinding by viewBinding(FragmentCreditCardDetailBinding::bind)

    private fun bindClicks() {
        binding.save.setOnClickListenerSafe {
            presenter.setAlias(binding.alias.getText().orEmpty())
        }

        binding.btnDefault.setOnClickListenerSafe {
            presenter.setDefaultCard()
        }

        // Tapping the card leaves the screen the same way as the back action.
        binding.cardContainer.setOnClickListenerSafe {
            baseActivity.onBackPressed()
        }
        // Save is enabled only while the typed alias differs from the stored one, so an unchanged
        // alias can't be saved again.
        binding.alias.setTextListeners(onTextChange = {
            binding.save.isEnabled = hasAliasChanged()
        })
    }

    /**
     * Compares against the presenter's selected card. For example, a stored alias "Work" with
     * "Work" typed gives false, while "Work 2" gives true.
     */
    private fun hasAliasChanged(): Boolean =
        binding.alias.getText() != presenter.selectedCard?.alias

    private fun bindPresenter() {
        // Results for this request code trigger presenter.manageAddedResponse, and stream errors
        // go to the fatal error screen. The subscription is held in disposables.
        onActivityResultForRequestCode(12054)
            .subscribe(
                { presenter.manageAddedResponse() },
                { handleError(it) }
            )
            .addTo(disposables)
    }

    private fun setupViews() {
        setupNavBar()
        setHasOptionsMenu(true)
        val elevation = resources.getDimensionPixelSize(R.dimen.app_bar_elevation)
        // The detail layout sits at three times the app bar elevation; for example, a 4px
        // dimension gives 12f.
        ViewCompat.setElevation(binding.detailLayout, (elevation * 3).toFloat())
        setupSharedElement(binding.overscrollView)
        setupEnterAnimation(binding.cardContainer)

        // Only a Card extra is selected. With no extras, the presenter keeps whatever card was
        // restored from the saved state.
        val card = baseActivity.intent?.extras?.getParcelable<Card>(ARG_CARD)

        if (card is Card) {
            presenter.selectCard(card)
        }
    }

    private fun handleError(error: Throwable) {
        showFatalError(error)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored before calling super so the card is inside the saved bundle that
        // restoreCardArgument reads back.
        outState.putParcelable(ARG_CARD, presenter.selectedCard)
        super.onSaveInstanceState(outState)
    }

    override fun onBeforeViewShows(contentView: View) {
        // The name has to be set before the view is shown for the shared-element transition to
        // match it.
        ViewCompat.setTransitionName(binding.overscrollView, CARD_ELEMENT_TRANSITION_NAME)
    }

    override fun onBeforeEnter(contentView: View) {
    }

    private fun restoreCardArgument(savedInstance: Bundle?) {
        if (savedInstance != null) {
            // getParcelable can return null, and the result is passed to the presenter unchanged.
            presenter.updateSelectedCard(savedInstance.getParcelable(ARG_CARD))
        }
    }

    private fun updateDefaultVisibility(card: Card?) {
        // The button is hidden only for the default card; a null card leaves it visible.
        binding.btnDefault.isVisible =
            card?.isDefaultCard != true
    }

    private fun updateCardIcon(card: Card?) {
        val cardType = CardType.getByName(card?.cardNetwork)
        val iconDrawableResId = cardType.imgRes
        binding.cardInfo.setIcon(context?.getDrawable(iconDrawableResId))
    }

    /**
     * The default label wins over the expired label, so an expired default card shows "default". A
     * card that is neither leaves the label untouched.
     */
    private fun updateDefaultTag(card: Card?) {
        if (card != null) {
            if (card.isDefaultCard) {
                binding.cardInfo.setLabelColor(
                    getString(R.string.settings_cards_default_card),
                    ViewUtils.getThemeColor(
                        context,
                        R.attr.colorPrimaryDark
                    ),
                    ViewUtils.getThemeColor(
                        context,
                        R.attr.separatorColor
                    )
                )
            } else if (card.isExpired()) {
                binding.cardInfo.setLabelColor(
                    getString(R.string.app_tag_card_expired),
                    ViewUtils.getThemeColor(
                        context,
                        R.attr.redColor
                    ),
                    ViewUtils.getThemeColor(
                        context,
                        R.attr.redBgColor
                    )
                )
            }
        }
    }

    override fun setCurrentCard(card: Card) {
        baseActivity.invalidateOptionsMenu()
        // The card is put into the activity's own intent, which is then returned as the result. A
        // later setupViews reads this updated card back.
        val resultIntent = baseActivity.intent.putExtra(ARG_CARD, card)
        baseActivity.setResult(Activity.RESULT_OK, resultIntent)
    }

    private fun setupNavBar() {
        with(binding.navbar) {
            setup()
            // This action does not delete anything. It asks the presenter for the auto-add status,
            // and the presenter answers with showAutoAddActive or showAutoAddInactive.
            addRightText(getString(R.string.action_delete).uppercase())
                .setOnClickListenerSafe {
                    presenter.showAutoAddOptions()
                }
        }
    }

    private fun showDeleteDialog(
        title: String,
        body: String,
        autoAddActive: Boolean
    ) {
        // Only the positive choice passes the filter, so cancelling or dismissing the dialog
        // deletes nothing.
        DialogManager
            .showAccentDialog(
                baseActivity,
                title,
                body,
                getString(R.string.action_delete),
                getString(R.string.action_cancel),
                R.attr.redColor
            )
            .filter { it == DialogManager.Option.POSITIVE }
            .subscribe(
                {
                    presenter.deleteCard(autoAddActive)
                },
                {
                    showFatalError(it)
                }
            )
            .addTo(disposables)
    }

    override fun showCardDetails(creditCard: Card) {
        with(binding) {
            cardInfo.setTitle(creditCard.panMasked)
            updateCardIcon(creditCard)
            updateDefaultTag(creditCard)
            updateDefaultVisibility(creditCard)
            // A null or empty alias leaves the alias field as it is, keeping any text already
            // typed.
            creditCard.alias.takeIf { it.isNullOrEmpty().not() }
                ?.let {
                    alias.setText(it)
                }
            btnDefault.setVisible(creditCard.isDefaultCard.not())
        }
    }

    override fun close() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun showLoading() {
        binding.loading.show()
        binding.save.hide()
        binding.btnDefault.hide()
        binding.alias.isEnabled = false
    }

    override fun hideLoading() {
        binding.loading.hide()
        binding.save.show()
        // Visibility is recomputed from the selected card instead of simply showing the button, so
        // it stays hidden for the default card after loading.
        binding.btnDefault.isVisible = presenter.selectedCard?.isDefaultCard != true
        binding.alias.isEnabled = true
    }

    companion object {
        private const val ARG_CARD = "arg.card"
        const val CARD_ELEMENT_TRANSITION_NAME = "card_detail_element_param"
    }

    override fun showAutoAddActive() {
        // The true flag tells deleteCard that auto-add is linked to this card.
        showDeleteDialog(
            getString(R.string.auto_add_money_error_card_linked_title),
            getString(R.string.auto_add_money_error_card_linked_body),
            true
        )
    }

    override fun showAutoAddInactive() {
        showDeleteDialog(
            getString(R.string.card_delete),
            getString(R.string.card_delete_confirmation),
            false
        )
    }

    override fun onCardsRefreshed() {
        NotificationHelper.showColoredSnackbar(
            binding.cardContainer,
            getString(R.string.movement_details_completed_status),
            0
        )
    }

    override fun onBackPressed(): Boolean {
        // The exit animation runs on the same container that was animated in by
        // setupEnterAnimation.
        startExitAnimation(binding.cardContainer)
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_credit_card_detail, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The saved card is restored before setupViews, so a card in the intent extras, if
        // present, is selected after it and takes its place.
        restoreCardArgument(savedInstanceState)
        setupViews()
        bindClicks()
        bindPresenter()
    }
}
