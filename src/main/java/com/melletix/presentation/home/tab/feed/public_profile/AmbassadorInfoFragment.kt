/*
 * Shows ambassador badge info with one action button, driving AmbassadorBadgePresenter. After the
 * activity is created, setupToolbar installs the toolbar and calls presenter.initialize, then
 * bindViews wires the button. A tap asks the presenter to apply the badge, and when it reports
 * back through showBadgeApplied a secure web screen opens with the given url. The back arrow tells
 * the presenter to close the badge before leaving.
 */
package com.melletix.presentation.home.tab.feed.public_profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import ambassador.AmbassadorBadgePresenter
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import app.extensions.debouncedClicks
import app.rx.addTo

class AmbassadorInfoFragment : CachedViewFragment<AmbassadorBadgePresenter>(),
    AmbassadorBadgePresenter.View2 {

    override val presenter = AmbassadorBadgePresenter.create(this)
    private val screenTag = "ambassador_badge_screen"

    private val toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
    private val actionButton: Button get() = requireView().findViewById(R.id.actionButton)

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
        // Debouncing keeps rapid taps from sending repeated apply requests; an error in the click
        // stream is shown as a fatal error.
        actionButton
            .debouncedClicks()
            .subscribe({
                presenter.applyBadge()
            }, { showFatalError(it) })
            .addTo(disposables)
    }

    private fun setupToolbar() {
        baseActivity.setSupportActionBar(toolbar)
        initToolbar(toolbar, "", true) {
            presenter.closeBadge()
            baseActivity.onBackPressed()
        }
        // Zero elevation removes the toolbar's shadow.
        toolbar.elevation = 0F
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
