/*
 * Renders one GalvoRiaStatus taken from the hosting activity's intent. After the activity is
 * created, it sets up the toolbar and reads the status extra. It then either shows that status
 * directly or asks the presenter to retrieve one, which comes back through showStatus. When the
 * status has an action, the button forwards clicks to handleStatus, whose outcome arrives as
 * showUnableToOrder or showMaintenance. Results for VERSE_CARD_REQUEST_CODE are copied onto the
 * activity, which then finishes; all subscriptions are added to disposables.
 */
package com.melletix.presentation.galvoria.status

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.base.CachedViewMvpFragment
import com.melletix.R
import com.melletix.presentation.support.SupportTicketType
import app.extensions.debouncedClicks
import app.extensions.makeInvisible
import app.extensions.show
import kotlinx.android.synthetic.main.fragment_verse_card_status.*
import app.rx.addTo
import app.torrabex.GalvoRiaPresenter as GalvoRiaStatusPresenter

class GalvoRiaStatusFragment : CachedViewMvpFragment<GalvoRiaStatusPresenter>(), GalvoRiaStatusPresenter.GalvoRiaView {

    companion object {
        /**
         * Key shared with GalvoRiaStatusActivity.createIntent for the status extra.
         */
        const val EXTRA_TYPE = "arg.type"

        // Request code whose results are passed back to the hosting activity
        private const val VERSE_CARD_REQUEST_CODE = 15279
    }

    override val presenter = GalvoRiaStatusPresenter.create(this)

    /**
     * Looked up on each access, so it is null before the view exists or after it is destroyed.
     */
    override val toolbar: Toolbar? get() = view?.findViewById(R.id.toolbar)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_verse_card_status, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        // Runs after setupToolbar, so disabling the up button is the last action bar change
        // applied.
        hideBackButton()
        bindActivityResult()
    }

    private fun hideBackButton() {
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    private fun bindActivityResult() {
        observeActivityResultForCodes(VERSE_CARD_REQUEST_CODE)
            .subscribe({ result ->
                baseActivity.setResult(result.resultCode, result.data)
                baseActivity.finish()
            }, {
                showFatalError(it)
            })
            .addTo(disposables)
    }

    fun setupToolbar() {
        toolbar
            ?.apply {
                initToolbar(this, "", true)
            }

        // With no extras at all, nothing is shown and the presenter is not asked either.
        baseActivity.intent.extras?.let {
            readStatusArgument(it)
        }
    }

    private fun readStatusArgument(extras: Bundle) {
        extras.getSerializable(EXTRA_TYPE).let {
            // A missing key and a value of any other type both fall back to asking the presenter.
            if (it is GalvoRiaStatus) {
                applyStatus(it)
            } else {
                applyStatus(null)
            }
        }
    }

    private fun applyStatus(status: GalvoRiaStatus?) {
        if (status == null) {
            presenter.retrieveStatus()
        } else {
            showStatus(status)
        }
    }


    override fun showStatus(type: GalvoRiaStatus) {
        titleText?.text = getString(type.title)
        detailText?.text = getString(type.detail)
        // When action is null, the button is hidden through makeInvisible instead of being wired
        // to handleStatus.
        type.action?.let {
            actionButton.show()
            actionButton?.text = getString(it)
            actionButton.debouncedClicks()
                    .subscribe({
                        presenter.handleStatus(type)
                    }, {
                        showFatalError(it)
                    })
                    .addTo(disposables)
        } ?: actionButton.makeInvisible()
        // The icon is only set while the fragment has a context; otherwise the image keeps
        // whatever it showed before.
        context?.let {
            iconImage?.apply {
                setImageDrawable(ContextCompat.getDrawable(it, type.icon))
            }
        }
    }

    override fun showUnableToOrder() {
        navigator.openSupportTicket(this, fragmentManager, SupportTicketType.VERSE_CARD)
    }

    override fun showMaintenance() {
        closeWithResultOk()
    }

    /**
     * Sets RESULT_OK before going back, so the result is already in place when the activity closes
     * through its normal back handling.
     */
    private fun closeWithResultOk() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.onBackPressed()
    }
}
