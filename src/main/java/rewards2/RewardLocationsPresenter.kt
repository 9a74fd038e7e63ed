/*
 * Pages reward locations from the repository as the list scrolls: each value from the page flow
 * becomes one fetch using the shared pageInfo cursor, and values are dropped once paging is
 * finished. Results are appended to the accumulated locations list, and the whole list is rebuilt
 * into a title row plus one action row per location and pushed to the view. The subscription is
 * added to the base presenter's disposables.
 */
package rewards2

import app.rewards.api.RewardsRepository
import app.base.BasePresenter
import app.home.cells.TitleDelegate
import com.melletix.R
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.transaction.RewardLocation
import adapter.delegate.ListItem
import app.extensions.applySchedulers
import io.reactivex.Flowable
import rewards3.ActionRowAdapter
import app.rx.addTo
import text.ResourceText
import text.TextValue

class RewardLocationsPresenter(
        view: RewardLocationsView,
        private val rewardsDataStore: RewardsRepository
) : BasePresenter<RewardLocationsPresenter.RewardLocationsView>(view) {

    /**
     * Starts with a null cursor for the first page; pageInfo and locations live as long as the
     * presenter, so a second loadLocations call would continue from them.
     */
    val pageInfo = PageInfo(null, 30)
    val locations: MutableList<RewardLocation> = ArrayList()

    fun loadLocations(rewardId: String?, pageObserver: Flowable<Int>) {
        // A null id notifies the view but does not return; the let below just skips loading.
        rewardId ?: ui.onMissingRewardId()
        rewardId?.let {
            // The emitted position is ignored; only the current pageInfo is passed on, and the
            // filter checks finished at each emission.
            pageObserver.map { pageInfo }
                    .filter { !pageInfo.finished }
                    .flatMapMaybe {
                        rewardsDataStore.fetchRewardLocations(it, rewardId)
                    }
                    .applySchedulers()
                    .subscribe({ rewards ->
                        // An empty cursor means the last page has been loaded
                        if (!rewards.nextCursor.isNullOrEmpty()) {
                            pageInfo.cursor = rewards.nextCursor
                        } else {
                            pageInfo.finished = true
                        }
                        // Locations accumulate, and the view always gets the full list, e.g. pages
                        // of 3 and then 2 locations give 5 action rows plus the title, 6 items.
                        locations.addAll(rewards.locations)
                        ui.showLocations(buildItems(locations))
                    }, {
                        // An error ends this subscription, so later positions from the flow
                        // trigger no more fetches.
                        ui.showError(it)
                    }).addTo(disposables)
        }
    }

    fun onPlusCodeClicked(plusCode: String) {
        ui.openMaps(plusCode)
    }

    /**
     * Row ids come from plus codes, so two locations with the same plus code get the same id; the
     * second text line joins postCode and city with a space.
     */
    private fun buildItems(currentLocations: List<RewardLocation>): MutableList<ListItem> {
        val items = arrayListOf<ListItem>()
        items.add(
                TitleDelegate.Model(
                        "title_id",
                        ResourceText(R.string.rewards_program_availability_list_title)))
        currentLocations.forEach {
            items.add(
                    ActionRowAdapter.ActionRowModel(
                            "location_id_${it.plusCode}",
                            R.drawable.ic_address_br,
                            TextValue(it.address),
                            TextValue("${it.postCode} ${it.city}"),
                            ResourceText(R.string.rewards_program_availability_list_maps),
                            it.plusCode
                    ))
        }
        return items
    }

    interface RewardLocationsView : BaseView {
        fun openMaps(plusCode: String)
        fun showLocations(currentLocations: MutableList<ListItem>)
        fun showError(throwable: Throwable?)
        fun onMissingRewardId()
    }

    companion object Factory {

        fun create(view: RewardLocationsView): RewardLocationsPresenter =
                RewardLocationsPresenter(view, RewardsRepository.create())

    }

}
