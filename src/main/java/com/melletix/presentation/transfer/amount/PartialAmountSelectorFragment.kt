/*
 * Lets the user enter a partial amount to mark as paid and returns it to the calling screen. When
 * the activity is created, the fragment reads the host activity's intent extras and hands them to
 * SelteVoPresenter. The presenter then calls back the view methods to fill images, texts, limits
 * and button state. Every edit is forwarded to the presenter, and submitPayment ends the flow by
 * returning the Amount as RESULT_OK.
 */
package com.melletix.presentation.transfer.amount

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import amount.presentation.SelteVoPresenter
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import app.base.CachedViewFragment
import app.extensions.removeWhitespace
import app.extensions.hide
import app.extensions.show
import app.ui.anim.ViewAnimations
import app.ui.util.addTextChangedCallbacks
import com.rengwuxian.materialedittext.MaterialEditText
import com.melletix.R
import com.melletix.data.model.groups.Amount
import app.transactions3.loadDestinationIcon
import input.filter.AmountInputFilter

/**
 * Fragment class used to select an amount value, only to partially settle up.
 */
class PartialAmountSelectorFragment : CachedViewFragment<SelteVoPresenter>(), SelteVoPresenter.SelteVoView {


    override val screenName: String
        get() = markAsPaidTag
    private val markAsPaidTag: String = "partial_mark_as_paid"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_partial_amount_selector, container, false)
    }

    override val presenter: SelteVoPresenter = SelteVoPresenter.create(this)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Reads the activity's intent extras, where PartialAmountSelectorActivity.createIntent
        // puts them, rather than fragment arguments; null extras make readArguments throw.
        readArguments(activity?.intent?.extras)
        setupToolbar()
        initListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the hierarchy just destroyed, and keeping them would hand stale
        // views to a recreated layout.
        clearViewCache()
    }

    /**
     * Loads the icon into to_image, while setTitle2 below fills from_image.
     */
    override fun setSubtitle(icon: String?) {
        loadDestinationIcon(findViewCached(R.id.to_image) as ImageView, icon)
    }

    override fun setTitle2(icon: String?) {
        loadDestinationIcon(findViewCached(R.id.from_image) as ImageView, icon)
    }

    private fun initListeners() {
        bindSubmitClick()
    }

    private fun setupToolbar() {
        val toolbar = findViewCached(R.id.toolbar) as Toolbar
        val title = getString(R.string.seltevo_amount_partial_mark_as_paid_title)
        initToolbar(toolbar, title, true)
        (findViewCached(R.id.amount) as MaterialEditText).requestFocus()
    }

    private fun readArguments(arguments: Bundle?) {
        if (arguments != null) {
            // A missing "arg.amount" yields null, which is still passed to the presenter along
            // with the three strings.
            val amount: Amount? = arguments.getParcelable("arg.amount")
            val pictuteUrl = arguments.getString("arg.payer.image")
            val pictuteUrl2 = arguments.getString("arg.payee.image")
            val img_name = arguments.getString("arg.payee.name")

            presenter.showAmount(amount, pictuteUrl, pictuteUrl2, img_name)
        } else {
            throw IllegalArgumentException("Screen should come with arguments!")
        }
    }

    private fun bindSubmitClick() {
        (findViewCached(R.id.mark_as_paid) as Button).setOnClickListener {
            // The field's text is sent unparsed, and checking it is left to the presenter.
            presenter.onMarkAsPaidClicked((findViewCached(R.id.amount) as MaterialEditText).text)
        }
    }

    override fun enablePayButton() {
        (findViewCached(R.id.mark_as_paid) as Button).isEnabled = true
    }

    override fun setCurrencyCode(currency: String) {
        val amountView = findViewCached(R.id.amount) as MaterialEditText
        // Select-all on focus is turned on only while the text holds something besides whitespace,
        // and every text change is reported to the presenter.
        amountView.addTextChangedCallbacks(afterTextChanged = {
            amountView.setSelectAllOnFocus(!it.trim().removeWhitespace().isBlank())
        }, onTextChanged = {
            presenter.onAmountEdited(it)
        })
        // The limit is read from presenter.calculateSliderValue() once, at this call. Assigning
        // filters replaces any filters the field already had.
        val amountLimitFilter = CurrencyAmountFilter(currency, presenter.calculateSliderValue())
        amountView.filters = arrayOf<InputFilter>(amountLimitFilter)
    }


    override fun hideOverpaymentWarning() {
        (findViewCached(R.id.overpayment_warning) as TextView).hide()
    }

    override fun hideAmountSection() {
        // This screen always needs an amount, so a request to hide it is treated as an illegal
        // state.
        throw IllegalStateException("This class requires an amount to be initialized")
    }

    override fun hideRemainingHint() {
        (findViewCached(R.id.remaining_hint) as TextView).hide()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun disablePayButton() {
        (findViewCached(R.id.mark_as_paid) as Button).isEnabled = false
    }

    override fun submitPayment(amount: Amount) {
        val activity = this.activity
        // With the fragment detached there is no activity to receive the result, so nothing
        // happens. Otherwise the Amount goes back under the same "arg.amount" key used for input.
        if (activity != null) {
            val arguments = Intent()
            arguments.putExtra("arg.amount", amount as Parcelable)
            activity.setResult(Activity.RESULT_OK, arguments)
            activity.finish()
        }
    }

    override fun setNote(name: String) {
        (findViewCached(R.id.note) as TextView).text = getString(R.string.seltevo_amount_partial_mark_as_paid_description, name)
    }

    override fun setCurrencySymbol(currency: String) {
        (findViewCached(R.id.currency_symbol) as MaterialEditText).setText(currency)
    }

    override fun setTotalText(formattedAmount: String) {
        (findViewCached(R.id.mark_as_paid) as Button).text = getString(R.string.mark_as_paid_button, formattedAmount)
    }

    override fun setAmountText(formattedAmount: String) {
        (findViewCached(R.id.amount) as MaterialEditText).setText(formattedAmount)
    }

    override fun setRemainingAmount(formattedAmount: String) {
        val remainingHint = findViewCached(R.id.remaining_hint) as TextView
        remainingHint.text = getString(R.string.seltevo_amount_remainging_mark_as_paid, formattedAmount)
        remainingHint.show()
    }

    override fun setPaidAmount(formattedAmount: String) {
        // The overpayment_warning view doubles as the paid-amount line, so hideOverpaymentWarning
        // also hides this text.
        val overPayment = findViewCached(R.id.overpayment_warning) as TextView
        overPayment.text = getString(R.string.seltevo_amount_initial_mark_as_paid, formattedAmount)
        overPayment.show()
    }

    override fun showOverpaymentWarning() {
        // The warning itself does not use that view and goes through manageGenericError with a
        // new, empty Exception and a message string.
        manageGenericError(Exception(), R.string.seltevo_surpass_amount_partial_mark_as_paid_description)
    }

    /**
     * Checks viewCache first and falls back to findViewById, storing only hits, so a miss is
     * retried on the next call. It returns null before the view exists or after it is destroyed,
     * and the callers' as casts then throw.
     */
    fun findViewCached(@IdRes id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object PartialAmountSelectorFactory

    /**
     * Inner so it can reach findViewCached. It passes the currency code and limit to
     * AmountInputFilter, and rejected input shakes the amount field.
     */
    private inner class CurrencyAmountFilter(currencyCode: String, value: Int) : AmountInputFilter(currencyCode, value) {
        override fun onInvalidInput() {
            ViewAnimations.shake(findViewCached(R.id.amount) as MaterialEditText)
        }
    }
}
