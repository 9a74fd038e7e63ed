/*
 * Builds the activities screen: a two-page ViewPager2 tied to a TabLayout, plus a settings icon in
 * the nav bar that shows the user's avatar. onViewCreated sets up the views, and the presenter
 * supplies tab titles, analytics on page change and the avatar through showAvatar. Page positions
 * are shared with ActivitiesPagerAdapter and ActivitiesPresenter: 0 is transactions and 1 is the
 * following feed. navigateToTab and the onboarding tooltip both depend on that order.
 */
package activitiestab

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.base.CachedViewMvpFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melletix.R
import com.melletix.databinding.FragmentActivitiesBinding
import app.extensions.viewBinding
import app.navigation.ActivityResultBundle
import onboarding4.OnboardingTooltipState
import onboarding4.OnboardingTooltips
import app.rx.addTo
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe

class ActivitiesFragment :
    CachedViewMvpFragment<ActivitiesPresenter>(R.layout.fragment_activities),
    ActivitiesPresenter.ActivitiesView {

    private val binding by viewBinding(FragmentActivitiesBinding::bind)
    override val presenter by lazy { ActivitiesPresenter.create(this) }
    private val adapter by lazy { ActivitiesPagerAdapter(this) }
    private val viewModel by lazy { OnboardingTooltips.create(hostActivity()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSettingsButton()
        bindActivities()
        setupViewPager()
        // The avatar load comes after setupSettingsButton because showAvatar finds the icon by
        // R.id.settings_activities_tab and force-unwraps the lookup.
        presenter.updateNavBar()
    }

    private fun setupViewPager() {
        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(i: Int) {
                super.onPageSelected(i)
                presenter.trackTabSelected(i)
            }
        })
        // The adapter must be set before attach, since TabLayoutMediator requires the pager to
        // have one. After that, tab titles come from the presenter per position, and the tabs and
        // pages stay in sync.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            configureTab(tab, position)
        }.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(getString(presenter.getTabTitle(position)))
    }

    private fun setupSettingsButton() {
        binding.navBar.addRightIcon(R.drawable.ic_user_br, null, R.id.settings_activities_tab).setOnClickListenerSafe {
            navigator.openSettings(hostActivity())
        }
    }

    private fun bindActivities() {
        // Each result delivered for this request code reloads the avatar. Errors go to
        // manageGenericError, and the subscription is kept in disposables.
        onActivityResultForRequestCode(9558)
            .toObservable()
            .subscribe({ presenter.updateNavBar() }, ::manageGenericError).addTo(disposables)
    }

    override fun showAvatar(imageURL: String?) {
        ImageLoader.loadUrl(binding.navBar.findIconView(R.id.settings_activities_tab)!!, imageURL, R.drawable.ic_user_br)
    }

    /**
     * The tooltip is anchored to the view of tab position 1, the following feed. If that tab or
     * its view is missing, nothing is shown.
     */
    override fun onFirstVisible() {
        binding.tabs.getTabAt(1)?.view
        ?.let {
            viewModel.showTooltip(it, OnboardingTooltipState.FollowingTabTooltipState)
        }
    }

    /**
     * Unknown paths are ignored, and the current page stays as it is.
     */
    fun navigateToTab(path: String) {
        when (path) {
            "activities_tab_transactions" -> selectTab(0)
            "activities_tab_following" -> selectTab(1)
        }
    }

    private fun selectTab(position: Int) {
        // Nothing happens while the fragment is not added. Otherwise the tab indicator jumps
        // straight to the position and the pager switches to the same page.
        if (isAdded) {
            binding.tabs.setScrollPosition(position, 0f, true)
            binding.pager.currentItem = position
        }
    }

    override fun onRefresh() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
