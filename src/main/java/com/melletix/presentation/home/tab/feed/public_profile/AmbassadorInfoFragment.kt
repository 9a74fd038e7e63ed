package com.melletix.presentation.home.tab.feed.public_profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ambassador.AmbassadorBadgePresenter
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import app.extensions.debouncedClicks
import kotlinx.android.synthetic.main.fragment_ambassador_info.*
import rx.addToDisposables

class AmbassadorInfoFragment : CachedViewFragment<AmbassadorBadgePresenter>(),
    AmbassadorBadgePresenter.AmbassadorView {

    private val presenter = AmbassadorBadgePresenter.create(this)
    private val screenTag = "ambassador_badge_screen"

    override fun getPresenter(): AmbassadorBadgePresenter = presenter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        bindViews()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ambassador_info, container, false)
    }

    private fun bindViews() {
        // Debounced so rapid taps do not call applyBadge repeatedly; an error ends the stream
        // after showFatalError.
        actionButton
            .debouncedClicks()
            .subscribe({
                getPresenter().applyBadge()
            }, { showFatalError(it) })
            .addToDisposables(disposables)
    }

    private fun setupToolbar() {
        baseActivity.setSupportActionBar(toolbar)
        // The presenter is told the badge was closed before the back press finishes the screen.
        initToolbarDefault(toolbar, "", true) {
            presenter.closeBadge()
            baseActivity.onBackPressed()
        }
        // Zero elevation removes the toolbar shadow.
        toolbar.elevation = 0F
        // Runs after the toolbar is wired, from onActivityCreated.
        presenter.initialize()
    }

    override fun showBadgeApplied(url: String) {
        // 19579 is the request code of the web screen
        logoutManager.openSecureWebFragment(
            this,
            getString(R.string.mgm_ambassador_action),
            WebViewInfo(url),
            19579
        )
    }

    override val screenName: String
        get() = screenTag
}
