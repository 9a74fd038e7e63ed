/*
 * Shows a single settled group payment. Once the host activity exists, the fragment sets up the
 * toolbar, reads the group and payment ids from the activity's intent, and asks
 * PaymentDetailPresenter for the details. The presenter reports back through the View2 callbacks,
 * which toggle the loading view, fill in the amount, date, payer text, images and detail list, or
 * report an error. Views are found by id once and kept in viewCache, which is emptied when the
 * view is destroyed.
 */
package com.melletix.presentation.home.tab.groups.detail.details_settle

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import com.melletix.R
import com.melletix.data.model.groups.PaymentDetailResponse
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.formatTimestamp
import app.extensions.hide
import app.extensions.resolveThemeColor
import app.extensions.show
import app.res.ViewIds
import app.payments.settle.PaymentDetailAdapter
import app.payments.settle.PaymentDetailPresenter
import app.ui.util.ImageLoader

class GroupDetailsSettleFragment : BaseFragment(), PaymentDetailPresenter.View2 {

    companion object {
        /**
         * These keys must match the ones written by GroupDetailsSettleActivity.createIntent,
         * because they are read from the activity intent rather than from fragment arguments.
         */
        private const val ARG_GROUP_ID = "arg_group_id"
        private const val ARG_GROUP_PAYMENT_ID = "arg_group_payment_id"
    }

    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * The presenter is created with this fragment as its View2 when the object is constructed,
     * before any view hierarchy exists.
     */
    private val presenter = PaymentDetailPresenter.create(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_group_details_settle, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The toolbar must be in the inflated layout, otherwise the !! throws here.
        initToolbar(
            findCachedView<Toolbar?>(ViewIds.toolbar)!!,
            "",
            true,
            R.dimen.spacing_zero
        )
        // The request starts only after the view exists, since every presenter callback writes
        // into views found through findCachedView.
        loadArguments()
    }

    private fun loadArguments() {
        val args = activity?.intent?.extras
        val groupId = args?.getString(ARG_GROUP_ID)
        val paymentId = args?.getString(ARG_GROUP_PAYMENT_ID)

        // If either id is missing, no request is made and no error is shown, so the screen keeps
        // its inflated state.
        if (groupId != null && paymentId != null) {
            presenter.getPaymentDetails(groupId, paymentId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cached views makes a recreated view hierarchy get searched again instead of
        // reusing views from the old one.
        clearViewCache()
    }

    /**
     * A cached view is returned first; otherwise findViewById runs on the current view and only a
     * non-null result is stored, so an id that is absent is looked up again on every call, and the
     * result is null while there is no view.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T? = viewCache[id] as T?
        ?: view?.findViewById<T?>(id)?.also { viewCache[id] = it }

    override fun clearViewCache() = viewCache.clear()

    override fun hideLoading() {
        findCachedView<View>(ViewIds.loading).hide()
    }

    override fun showLoading() {
        findCachedView<View>(ViewIds.loading).show()
    }

    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    override fun showAmount(amount: Int, currency: String) {
        val spannable = CurrencyFormatter.formatCurrencyMinor(amount.toLong(), currency)
        findCachedView<TextView>(ViewIds.amount)!!.text = spannable
    }

    override fun showDate(timestamp: Long) {
        findCachedView<TextView?>(ViewIds.date)!!.text = formatTimestamp(requireContext(), timestamp, true)
    }

    override fun showPayerName(name: String) {
        val paymentText = getString(R.string.group_member_does_settle_no_amount, name)
        val spannedText = SpannableString(paymentText)

        // Highlight the name with the inverse primary text color
        val textColor = baseActivity.resolveThemeColor(android.R.attr.textColorPrimaryInverse)
        // The span covers the first name.length characters, so it marks the name only when the
        // string resource puts the name at the start; for the name "Ana", characters 0 to 3 are
        // coloured.
        spannedText.setSpan(
            ForegroundColorSpan(textColor),
            0,
            name.length,
            0
        )

        findCachedView<TextView>(ViewIds.settle_description)!!.text = spannedText
    }

    override fun showImages(userIcon: String?, groupIcon: String?) {
        ImageLoader.loadUrl(findCachedView<ImageView?>(ViewIds.payer_icon)!!, userIcon)
        ImageLoader.loadUrl(findCachedView<ImageView?>(ViewIds.group_icon)!!, groupIcon)
    }

    override fun showPaymentDetails(dataset: List<PaymentDetailResponse>) {
        findCachedView<RecyclerView?>(ViewIds.payment_details)!!.apply {
            // Each call sets a new adapter and layout manager, which replaces any list shown
            // before.
            adapter = PaymentDetailAdapter(dataset)
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

}
