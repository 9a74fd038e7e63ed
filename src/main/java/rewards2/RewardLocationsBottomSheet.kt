/*
 * Bottom sheet that lists the locations of one reward and hands a tapped location's plus code to
 * the app navigator. The reward id travels in the fragment arguments set by newInstance;
 * onViewCreated reads it and starts the presenter with the adapter's position flow, which drives
 * paging. Presenter callbacks fill the adapter, pass non-null errors to the generic handler, and
 * throw when the id is missing.
 */
package rewards2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BasePresenterBottomSheet
import app.home.cells.TitleDelegate
import com.melletix.R
import app.binding.RewardsLocationsBottomSheetBinding as FragmentRewardsLocationsBottomSheetBinding
import adapter.delegate.ListItem
import adapter.delegate.PagingDelegateAdapter
import app.extensions.viewBinding
import app.navigation.AppNavigator
import rewards3.ActionRowAdapter

class RewardLocationsBottomSheet :
        BasePresenterBottomSheet<RewardLocationsPresenter>(),
        RewardLocationsPresenter.RewardLocationsView {

    private val binding by viewBinding(FragmentRewardsLocationsBottomSheetBinding::bind)

    override fun getToolbar(): Toolbar? = null

    /**
     * The presenter is built with the fragment object, before any view exists; callbacks that use
     * binding, such as openMaps, only work once the view is created.
     */
    override val presenter: RewardLocationsPresenter =
            RewardLocationsPresenter.create(this)
    private val mapsLauncher = AppNavigator.getInstance()
    /**
     * Tapping a row's action goes through the presenter, which calls back openMaps, instead of
     * opening maps here directly.
     */
    private val adapter =
            PagingDelegateAdapter(
                    TitleDelegate(),
                    ActionRowAdapter(onActionClick = { presenter.onPlusCodeClicked(it.plusCode) }))


    override fun openMaps(plusCode: String) {
        mapsLauncher.openPlusCode(binding.root.context, plusCode)
    }

    override fun showLocations(currentLocations: MutableList<ListItem>) {
        adapter.submitItems(currentLocations)
    }


    override fun showError(throwable: Throwable?) {
        // A null throwable is dropped without any message.
        throwable?.let { manageGenericError(it) }
    }

    override fun onMissingRewardId() {
        // error() throws IllegalStateException, so a non-null arguments bundle without a reward id
        // crashes the sheet instead of showing an empty list.
        error("This class requires reward Id to be initialized")
    }

    /**
     * The inflater is cloned with an AppTheme wrapper, so the sheet's views are styled by that
     * theme rather than the host dialog's.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? =
            FragmentRewardsLocationsBottomSheetBinding
                    .inflate(inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme)))
                    .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With null arguments no load starts and the sheet stays empty; with arguments but no id
        // string, the presenter calls onMissingRewardId.
        arguments?.also {
            presenter.loadLocations(it.getString(REWARD_ID_KEY), adapter.positionFlow)
        }
        setupRecyclerView()
    }

    private fun setupRecyclerView() = with(binding) {
        container.layoutManager = LinearLayoutManager(context)
        container.adapter = adapter
    }

    companion object {

        private const val REWARD_ID_KEY = "arg.reward_id"

        /**
         * Only sheets made here carry a reward id; one built with the plain constructor has no
         * arguments and never loads.
         */
        fun newInstance(rewardId: String): RewardLocationsBottomSheet {
            return RewardLocationsBottomSheet().also {
                it.arguments = Bundle().also { args ->
                    args.putString(REWARD_ID_KEY, rewardId)
                }
            }
        }
    }
}
