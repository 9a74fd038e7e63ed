/*
 * Shows a bottom sheet with phone, mail and FAQ help, and passes its transaction and ticket type
 * arguments to a SupportPresenter. It then carries out the dial and browser requests that the
 * presenter sends back. Setup in onActivityCreated runs in a fixed order: read the arguments, bind
 * the clicks, then load the support link. After opening a dialer or URL, the sheet reports
 * RESULT_OK to its target fragment and dismisses itself.
 */
package support

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BasePresenterBottomSheet
import com.melletix.R
import com.melletix.data.model.transfer.Transaction
import com.melletix.presentation.support.SupportTicketType
import kotlinx.android.synthetic.main.fragment_help_options.*
import app.navigation.AppNavigator
import app.rx.addToDisposables
import app.extensions.debouncedClicks

class HelpOptionsFragment: BasePresenterBottomSheet<SupportPresenter>(), SupportPresenter.SupportView {
    /**
     * Built when the fragment is constructed, with this fragment as its view, so it exists before
     * any lifecycle callback runs.
     */
    override var presenter: SupportPresenter = SupportPresenter.create(this)

    private val linkLauncher = AppNavigator.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Clones the inflater with AppTheme, so the sheet's views take that theme whatever the
        // hosting activity's theme is.
        return inflater
                .cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))
                .inflate(R.layout.fragment_help_options, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Arguments are read first, so the presenter has its ticket context and has started the
        // profile load before any tap can build a support URL.
        readArguments(arguments)
        bindViews()

        // Init support link
        presenter.initSupportLink()
    }

    /**
     * Each row's taps are debounced, and stream errors go to the generic error handler. The
     * subscriptions live in the fragment's disposables.
     */
    private fun bindViews()
    {
        // Phone
        help_phone.debouncedClicks()
            .subscribe({
                presenter.openPhone()
            }) { throwable ->

                manageGenericError(throwable)
            }
            .addToDisposables(disposables)

        // Mail Support
        help_mail.debouncedClicks()
            .subscribe({
                presenter.openMail()
            }) { throwable ->

                manageGenericError(throwable)
            }
            .addToDisposables(disposables)

        // FAQ
        help_faq.debouncedClicks()
            .subscribe({
                presenter.showFaqs()
            }) { throwable ->

                manageGenericError(throwable)
            }
            .addToDisposables(disposables)
    }

    private fun readArguments(arguments: Bundle?) {

        // With no arguments the presenter keeps its defaults: no transaction and the OTHER ticket
        // type.
        arguments?.let { args ->

            // 1. Transaction & type
            val transaction = args.getParcelable<Transaction>(ARG_HELP_TRANSACTION)
            // The cast is non-null. newInstance always stores a type, so this relies on the
            // fragment being built there.
            val type = args.getSerializable(ARG_HELP_TYPE) as SupportTicketType

            // 2. Bind arguments to presenter
            presenter.setTicketContext(transaction, type)
        }
    }

    override fun openDialer(phone: String)
    {
        // If the fragment is detached, nothing opens and the sheet stays open. Results are
        // delivered only after a launch attempt.
        context?.let { ctx ->

            // 1. Open the phone dialer
            linkLauncher.dialPhone(ctx, phone)

            // 2. Deliver result
            deliverResult()
        }
    }

    override fun openUrl(url: String)
    {
        context?.let { ctx ->

            // 1. Open the web url
            linkLauncher.openWebUrl(ctx, url)

            // 2. Deliver result
            deliverResult()
        }
    }

    private fun deliverResult()
    {
        // Sends the host activity's intent as result data. Without an activity or intent the
        // target is not called, but the sheet is still dismissed.
        activity?.intent?.let { intent ->

            targetFragment?.onActivityResult(
                targetRequestCode,
                Activity.RESULT_OK,
                intent)
        }

        dismiss()
    }

    companion object {

        private const val ARG_HELP_TRANSACTION = "arg.help.transaction"
        private const val ARG_HELP_TYPE = "arg.help.type"

        /**
         * The transaction may be null, as it is for help that is not tied to a transaction. The
         * type is always required.
         */
        fun newInstance(transaction: Transaction?, type: SupportTicketType): HelpOptionsFragment
        {
            val fragment = HelpOptionsFragment()

            fragment.arguments = Bundle().apply {

                putParcelable(ARG_HELP_TRANSACTION, transaction)
                putSerializable(ARG_HELP_TYPE, type)
            }

            return fragment
        }
    }
}
