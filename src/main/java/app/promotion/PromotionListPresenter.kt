/*
 * Builds the promotions list screen from the feed's content cards. loadPromotions subscribes to
 * observeContentCards and shows loading around the request. Each delivered list is passed to
 * renderPromotions, which builds one flat list of headers and cards in up to three sections:
 * featured, active and expired. The section helpers all append to the same mutable list. The
 * result is deduplicated by listId before it is handed to the view.
 */
package app.promotion

import adapter.delegate.ListItem
import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.home.cells.TitleDelegate
import app.rx.addTo
import com.melletix.R
import com.melletix.data.model.feed.BrazeFeedElem
import feed4.FeedRepository
import text.ResourceText
import text.TextValue

class PromotionListPresenter(
    ui: PromotionListView,
    private val dataStore: FeedRepository,
    private val tracker: AnalyticsTracker,
) : Presenter<PromotionListPresenter.PromotionListView>(ui) {
    companion object Factory {
        fun create(ui: PromotionListView): PromotionListPresenter =
            PromotionListPresenter(
                ui = ui,
                dataStore = FeedRepository.create(),
                tracker = AnalyticsTracker.getInstance(),
            )
    }

    interface PromotionListView : GenericErrorListener {
        fun showPromotions(promotions: List<ListItem>)

        fun openPromotion(id: String)

        fun hideLoading()

        fun showLoading()

        fun showEmptyState()
    }

    /**
     * The click event carries no promotion id; only the view receives it.
     */
    fun onPromotionClick(id: String) {
        tracker.trackEvent("promotion_click")
        ui.openPromotion(id)
    }

    fun trackView() {
        tracker.trackEvent("promotion_view")
    }

    /**
     * Each delivered list logs promotions_screen_view and rebuilds the whole screen. Failures go
     * to showFatalError, not to a showError method like the detail screen's.
     */
    fun loadPromotions() {
        dataStore
            .observeContentCards()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe(
                {
                    tracker.trackEvent("promotions_screen_view")
                    renderPromotions(it)
                },
                { ui.showFatalError(it) },
            ).addTo(disposables)
    }

    /**
     * An empty list shows the empty state and returns without calling showPromotions. Any
     * non-empty list yields at least one section, because each card is either expired or active.
     */
    private fun renderPromotions(list: List<BrazeFeedElem>) {
        if (list.isEmpty()) {
            tracker.trackEvent("promotions_empty_screen")
            ui.showEmptyState()
            return
        }

        val promotions = mutableListOf<ListItem>()
        // The first active pinned card is shown as the featured promotion.
        val featured = list.firstOrNull { !it.isExpired() && it.card?.isPinned == true }

        if (featured != null) {
            promotions.add(
                TitleDelegate.Model(
                    listId = "PINNED_HEADER_ID",
                    title = ResourceText(R.string.promotions_section_featured),
                ),
            )
            // A card whose card object is null can never be featured, since isPinned must be
            // exactly true. isNew is true only when the card exists and viewed is false.
            promotions.add(
                FeaturedPromoAdapter.Model(
                    featured.getPromotionId(),
                    TextValue(featured.title),
                    TextValue(featured.description),
                    featured.iconUrl,
                    featured.card,
                    featured.background(),
                    featured.card?.viewed == false,
                ),
            )
        }

        // For example, cards A (pinned, active), B (active), C (expired) and D (pinned, active)
        // give: featured header, A, active header, B, D, expired header, C. D stays in the active
        // section because only the first pinned card is featured.
        addActiveSection(promotions, list, featured)
        addExpiredSection(promotions, list)

        // Deduplication runs after all sections are assembled, so any header or card whose listId
        // repeats an earlier item is dropped.
        ui.showPromotions(promotions.distinctById())
    }

    private fun addActiveSection(
        promotions: MutableList<ListItem>,
        list: List<BrazeFeedElem>,
        featured: BrazeFeedElem?,
    ) {
        // The featured card is excluded by promotion id, so any other card with the same id is
        // left out as well. When featured is null, each id is compared against null.
        val active = list.filter { !it.isExpired() && it.getPromotionId() != featured?.getPromotionId() }
        if (active.isNotEmpty()) {
            promotions.add(
                TitleDelegate.Model(
                    listId = "ACTIVE_HEADER_ID",
                    title = ResourceText(R.string.promotions_section_active),
                ),
            )
            active.forEach {
                promotions.add(
                    PromotionAdapter.Model(
                        it.getPromotionId(),
                        TextValue(it.title),
                        it.iconUrl,
                        it.card,
                        isNew = it.card?.viewed == false,
                    ),
                )
            }
        }
    }

    private fun addExpiredSection(
        promotions: MutableList<ListItem>,
        list: List<BrazeFeedElem>,
    ) {
        // Expired cards keep their feed order. They are marked isExpired = true, and isNew is not
        // set for them here.
        val expired = list.filter { it.isExpired() }
        if (expired.isNotEmpty()) {
            promotions.add(
                TitleDelegate.Model(
                    listId = "EXPIRED_HEADER_ID",
                    title = ResourceText(R.string.promotions_section_expired),
                ),
            )
            expired.forEach {
                promotions.add(
                    PromotionAdapter.Model(
                        it.getPromotionId(),
                        TextValue(it.title),
                        it.iconUrl,
                        it.card,
                        isExpired = true,
                    ),
                )
            }
        }
    }

    /**
     * The first item for each listId is kept, so an id repeated later in the list appears
     * only at its earliest position.
     */
    private fun List<ListItem>.distinctById() = this.distinctBy { it.listId }
}
