package com.melletix.presentation.home.tab.groups.detail.details_mark_as_paid

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import app.extensions.resolveThemeColor
import app.ui.util.ImageLoader
import com.melletix.R
import com.melletix.data.model.groups.GroupPayment
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.formatTimestamp
import payments.MarkAsPaidPresenter

/**
 * A fragment that receives a [GroupPayment] through the Intent extras and displays the details of this [GroupPayment].
 */
class GroupDetailsMarkAsPaidFragment : BaseFragment(), MarkAsPaidPresenter.MarkAsPaidView {

    private var presenter = MarkAsPaidPresenter.create(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_group_details_mark_as_paid,
            container,
            false
        )
    }

    /**
     * The views and the activity's intent are read here, after inflation, because requireView()
     * throws before onCreateView has returned a view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        initToolbar(toolbar, "", true, R.dimen.spacing_zero)

        loadPayment()
    }

    // Retrieve Payment from intent and give it over to the presenter.
    private fun loadPayment() {
        val activity = activity
        val intent = activity?.intent
        val bundle = intent?.extras
        val groupPayment = bundle?.let {
            it.getParcelable<GroupPayment>("arg_details_mark_as_paid")
        } as? GroupPayment
        // A missing extra, or one of another type, leaves the presenter uncalled and the screen
        // unfilled.
        if (groupPayment != null) {
            presenter.showPaymentDetails(groupPayment)
        }
    }

    /**
     * Show a formatted string with the payer and receiver names, both names colored.
     */
    override fun showNames(payerName: String, receiverName: String) {
        // The format arguments are the payer first and the receiver second.
        val text = getString(R.string.group_mark_as_paid_detail_no_amount, payerName, receiverName)
        val spannableString = SpannableString(text).apply {
            val color =
                baseActivity.resolveThemeColor(android.R.attr.textColorPrimaryInverse)
            // Colouring from index 0 is correct only while the format string begins with the payer
            // name.
            setSpan(ForegroundColorSpan(color), 0, payerName.length, 0)
            // The search starts after the payer name, so the receiver's own text is coloured.
            // A receiver name missing from the text gives -1.
            val start = text.indexOf(receiverName, payerName.length)
            setSpan(ForegroundColorSpan(color), start, start + receiverName.length, 0)
        }
        requireView().findViewById<TextView>(R.id.description).text = spannableString
    }

    /**
     * Show the formatted creation time.
     */
    override fun showCreatedAt(createdAt: Long) {
        val dateView = requireView().findViewById<TextView>(R.id.created_at)
        val context = requireContext()
        dateView.text = formatTimestamp(context, createdAt, true)
    }

    /**
     * Show a formatted string with the money amount and a money sign that this payment has been made in.
     */
    override fun showAmount(amount: Long, currency: String) {
        val text = CurrencyFormatter.formatCurrencyMinor(amount, currency)
        requireView().findViewById<TextView>(R.id.amount).text = text
    }

    /**
     * Load the [payerUrl] and [groupUrl] images and assign them to the corresponding ImageViews on screen
     */
    override fun showThumbnails(payerUrl: String?, groupUrl: String?) {
        val imageLoader = ImageLoader
        val iconImageView = requireView().findViewById<ImageView>(R.id.payer_icon)
        // A null URL is handed to the loader as it is.
        imageLoader.loadUrl(imageView = iconImageView, imageUrl = payerUrl)
        val mainImageView = requireView().findViewById<ImageView>(R.id.group_icon)
        imageLoader.loadUrl(imageView = mainImageView, imageUrl = groupUrl)
    }

    companion object {}
}
