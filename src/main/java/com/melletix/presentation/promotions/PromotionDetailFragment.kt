/*
 * Renders one promotion as a passive view driven by PromotionDetailPresenter. After the view is
 * created, the fragment applies system-bar insets to the toolbar and hands the promotion id from
 * the hosting activity's Intent to presenter.loadPromotion. The presenter then calls back
 * showTitle, showDescription, showHeader, showActions, showLoading, hideLoading and showError to
 * fill the layout. Clicks on action buttons and the conditions link go back to the presenter,
 * which answers through openLink or openExternal. An expired promotion, per isExpired, greys the
 * header and disables the avatar and every action button.
 */
package com.melletix.presentation.promotions

import android.app.Activity
import com.jakewharton.rxbinding2.view.clicks
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.base.CachedViewFragment
import com.bumptech.glide.Glide
import com.melletix.R
import com.melletix.bluerocket.view.buttons.SmallButton
import com.melletix.bluerocket.view.buttons.SmallButtonMode
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.promotion.PromotionResponse
import com.melletix.utils.DialogManager
import com.melletix.utils.simpleDateFormat as simpleDateFormatter
import databinding.FragmentPromotionDetailBinding
import app.extensions.hasApiError as hasErrorType
import app.extensions.hide
import app.extensions.toSpanned
import app.extensions.setVisible
import app.extensions.show
import app.extensions.viewBinding
import app.promotion.PromotionDetailPresenter
import app.rx.addTo
import app.ui.util.clearGrayscale as removeGrayscale
import app.ui.util.resolveThemeAttribute
import app.ui.util.setGrayscale
import app.ui.util.setOnClickListenerSafe

class PromotionDetailFragment : CachedViewFragment<PromotionDetailPresenter>(R.layout.fragment_promotion_detail),
    PromotionDetailPresenter.PromotionDetailView {

    /**
     * Built once with this fragment as its view, so the presenter's callbacks land on the methods
     * below.
     */
    override val presenter = PromotionDetailPresenter.create(this)

    private val binding: FragmentPromotionDetailBinding by viewBinding(FragmentPromotionDetailBinding::bind)

    override val screenName = "promotion_detail_screen"

    /**
     * Reads the id from the activity's Intent extras, not from fragment arguments; with no extras
     * nothing is loaded, and a missing id key reaches the presenter as an empty string.
     */
    private fun loadPromotionFromArgs() {
        baseActivity.intent.extras?.let { args ->
            presenter.loadPromotion(args.getString("arg.promotion_id").orEmpty())
        }
    }

    override fun showTitle(promotion: PromotionResponse) {
        Glide.with(baseActivity)
            .load(promotion.headerImageUrl)
            .into(binding.illustration)
        binding.illustration.setOnClickListenerSafe {
            navigator.openImagePreview(baseActivity, binding.illustration, promotion.headerImageUrl, animated = false)
        }
        binding.avatar.setAvatarImage(promotion.avatarImageUrl, R.drawable.ic_rewards_placeholder)
        binding.headerTitle.text = promotion.title
        binding.headerSubtitle.text = promotion.subtitle
        setActionsEnabled(!promotion.isExpired())
    }

    /**
     * When disabled, the avatar stops responding, title and subtitle take the theme's secondary
     * text colour and the illustration turns grey; when enabled, only the grayscale is cleared and
     * the text colours are left as they are.
     */
    private fun setActionsEnabled(enabled: Boolean) {
        binding.avatar.isEnabled = enabled
        if (!enabled) {
            val expiredColor =
                baseActivity.resolveThemeAttribute(R.attr.secondary_text_color)
            binding.headerTitle.setTextColor(expiredColor)
            binding.headerSubtitle.setTextColor(expiredColor)
            binding.illustration.setGrayscale()
        } else {
            binding.illustration.removeGrayscale()
        }
    }

    override fun showDescription(promotion: PromotionResponse) {
        // A non-empty richDescription is treated as HTML and shown as spanned text; null or empty
        // falls back to the plain description.
        val description = promotion.richDescription.takeUnless { it.isNullOrEmpty() }
            ?.let { html -> html.toSpanned() } ?: promotion.description
        binding.description.text = description
    }

    override fun showHeader(promotion: PromotionResponse) {
        // Each header item stays hidden unless its field is non-null; the info click subscription
        // is added to disposables and errors on that click stream go to manageGenericError.
        promotion.conditionsUrl?.let { url ->
            binding.info.clicks()
                .subscribe(
                    { presenter.openLink(url) },
                    ::manageGenericError
                )
                .addTo(disposables)
            binding.info.show()
        }
        promotion.tag?.let { tag ->
            binding.tag.setTitle(tag)
            binding.tag.show()
        }
        promotion.expiresAt?.let { date ->
            binding.expiration.setTitle(getString(R.string.promotions_detail_valid_until, formatExpiry(date.toLong())))
            binding.expiration.show()
            binding.expirationAlert.setVisible(promotion.isExpired())
        }
        promotion.rewardDelivery?.let { reward ->
            binding.reward.setTitle(reward)
            binding.reward.show()
        }
    }

    override fun showActions(promotion: PromotionResponse) {
        val buttons = mutableListOf<SmallButton>()
        // The index passed to trackClick is the action's position in promotion.actions, so the
        // first action reports 0; a null actions list adds no buttons at all.
        promotion.actions?.forEachIndexed { index, action ->
            val actionButton = SmallButton(baseActivity).apply {
                setText(action.title)
                setMode(SmallButtonMode.PRIMARY, false)

                setOnClickListenerSafe {
                    presenter.trackClick(action.url, promotion.id, index)
                }
                isEnabled = !promotion.isExpired()
            }
            buttons.add(actionButton)
        }

        layoutButtons(buttons)
    }

    private fun layoutButtons(buttons: List<SmallButton>) {
        // Exactly 2 buttons share one row, exactly 4 become two rows of 2, and any other count (0,
        // 1, 3, 5 and up) is stacked one per line at full width.
        when (buttons.size) {
            EXPECTED_DISPLAYED_BUTTONS_COUNT ->
                addButtonRow(buttons)
            EXPECTED_DISPLAYED_BUTTONS_COUNT * EXPECTED_DISPLAYED_BUTTONS_COUNT ->
                addButtonRows(buttons)
            else -> addStackedButtons(buttons)
        }
    }

    private fun addButtonRow(buttons: List<SmallButton>) {
        LinearLayout(baseActivity).apply {
            orientation = LinearLayout.HORIZONTAL
            dividerDrawable = ContextCompat.getDrawable(baseActivity, R.drawable.divider_activity_spacing)
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            // The row fills the container width with spacing_4x margins on all sides, and the
            // divider drawable adds spacing only between buttons.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                val margin = resources.getDimensionPixelSize(R.dimen.spacing_4x)
                setMargins(margin, margin, margin, margin)
            }
        }.also { parent ->
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
            )

            // All buttons in the row get the same params with weight 1, so the row's width is
            // split equally between them.
            buttons.forEach { button ->
                button.layoutParams = params
                parent.addView(button)
            }

        }.also { root ->
            binding.buttonsContainer.addView(root)
        }
    }

    private fun addButtonRows(buttons: List<SmallButton>) {
        // The first row takes buttons 0 and 1, the second buttons 2 and 3; layoutButtons calls
        // this only when the size is exactly 4.
        addButtonRow(buttons.subList(0, EXPECTED_DISPLAYED_BUTTONS_COUNT))
        addButtonRow(
            buttons.subList(
                EXPECTED_DISPLAYED_BUTTONS_COUNT,
                EXPECTED_DISPLAYED_BUTTONS_COUNT * EXPECTED_DISPLAYED_BUTTONS_COUNT
            )
        )
    }

    private fun addStackedButtons(buttons: List<SmallButton>) {
        val margin = resources.getDimensionPixelSize(R.dimen.spacing_4x)
        // One layout params instance is shared by all stacked buttons
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Buttons go straight into buttonsContainer, so they are laid out by that container in
        // action order.
        buttons.forEach { button ->
            params.setMargins(margin, margin, margin, margin)
            button.layoutParams = params
            binding.buttonsContainer.addView(button)
        }
    }

    override fun openLink(url: String) {
        // Opens the link in the in-app web view with an empty title.
        navigator.openWebView(this, "", WebViewInfo(url))
    }

    override fun showError(throwable: Throwable) {
        // Expired-token and update-needed errors are matched first, so they go to
        // manageGenericError even when they are APIError instances; other APIErrors carrying an
        // error show its message in a dialog whose OK cancels and finishes the activity, and
        // everything else falls to manageGenericError.
        when {
            throwable.hasErrorType(APIErrorType.ERR_EXPIRED_TOKEN) ->
                manageGenericError(throwable)

            throwable.hasErrorType(APIErrorType.ERR_UPDATE_NEEDED) ->
                manageGenericError(throwable)
            else -> when (throwable) {
                is APIError -> {
                    throwable.error?.let { error ->
                        DialogManager.showConfirmCallbackDialog(
                            baseActivity,
                            error.message,
                            null,
                            getString(R.string.action_ok)
                        ) {
                            baseActivity.setResult(Activity.RESULT_CANCELED)
                            baseActivity.finish()
                        }
                    } ?: manageGenericError(throwable)
                }
                else -> manageGenericError(throwable)
            }
        }
    }

    override fun setNavBarColor(color: Int) {
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(baseActivity, color))
    }

    override fun showLoading() {
        binding.loading.show()
    }

    override fun hideLoading() {
        binding.loading.hide()
    }

    override fun openExternal(url: String) {
        navigator.openDeeplink(baseActivity, url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Moves the toolbar down by the system bars' top inset and returns CONSUMED so the insets
        // are not passed on to the app bar's children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar) { _, insets ->
            (binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            WindowInsetsCompat.CONSUMED
        }
        // Loading starts only once the view exists, since every presenter callback writes to bound
        // views.
        loadPromotionFromArgs()
    }

    // The timestamp is given in seconds
    private fun formatExpiry(timestamp: Long): String =
        simpleDateFormatter(DATE_FORMAT).format(timestamp * 1000)

    companion object {

        private const val DATE_FORMAT = "dd MMMM, HH:mm"
        // 2 is the row size and, squared, the count that makes layoutButtons build two rows.
        private const val EXPECTED_DISPLAYED_BUTTONS_COUNT = 2
    }
}
