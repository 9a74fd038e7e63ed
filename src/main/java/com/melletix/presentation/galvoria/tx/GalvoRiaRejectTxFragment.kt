package com.melletix.presentation.galvoria.tx

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.base.CachedViewFragment
import app.extensions.debouncedClicks
import app.res.ViewIds
import app.rx.addTo
import com.melletix.R
import verse.cardauth.CancelPresenter

class GalvoRiaRejectTxFragment : CachedViewFragment<CancelPresenter>(), CancelPresenter.CancelView {

    override var presenter = CancelPresenter.create(this)


    override val screenName: String?
        get() {
            return "transaction_authorization_declined"
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verse_card_reject_tx, container,
            false)
    }

    /**
     * Binding happens after onCreateView has returned the view, so requireView() finds it here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bindViews()
    }

    /**
     * Errors from the click stream go to showFatalError. The subscription is added to disposables
     * so it is released with the fragment.
     */
    private fun bindViews() {
        requireView().findViewById<Button>(ViewIds.btnClose)
            .debouncedClicks()
            .subscribe(
                {
                    presenter.onCloseClicked()
                },
                {
                    showFatalError(it)
                }
            )
            .addTo(disposables)
    }

    /**
     * Closing finishes the host activity rather than popping this fragment.
     */
    override fun close() {
        baseActivity.finish()
    }
}
