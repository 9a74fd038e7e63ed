/*
 * Loads a paged feed for one hashtag and shows it as one accumulated list. start wires an error
 * stream and a feed stream driven by the caller's page Flowable. Each response writes its cursor
 * into the shared pageInfo and is merged by id before rendering, and resetPaging clears both the
 * cursor and the merged elements.
 */
package hashtag

import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.base.Presenter
import app.extensions.applySchedulers
import app.rx.addTo
import com.melletix.data.model.feed.FeedElem
import com.melletix.data.model.feed.FeedResponse
import com.melletix.data.model.generic.PageInfo
import feed3.FeedRepository
import io.reactivex.Flowable

class HashtagFeedPresenter(
    ui: HashtagFeedView,
    private val dataStore: FeedRepository,
    private val tracker: AnalyticsTracker
) : Presenter<HashtagFeedPresenter.HashtagFeedView>(ui) {

    interface HashtagFeedView : Presenter.ViewHost {
        fun showLoading()
        fun showEmpty()
        fun showFeed(feedElemList: ArrayList<FeedElem>)
        fun showError(error: Throwable)
        fun hideLoading()
    }

    /**
     * Set only in start, so calling resetPaging before start throws on this uninitialized
     * lateinit.
     */
    private lateinit var pageInfo: PageInfo
    private lateinit var hashtag: String
    /**
     * Keeps insertion order: a repeated id keeps its old position but takes the newer element, so
     * overlapping pages never duplicate rows.
     */
    private var elemsById = LinkedHashMap<String, FeedElem>()

    /**
     * Errors arrive on the repository's own stream and hide the spinner; a failure of that stream
     * itself goes only to CrashReporter.
     */
    private fun initErrorHandling() {
        dataStore.getErrors()
            .applySchedulers()
            .doOnEach { ui.hideLoading() }
            .subscribe(
                { exception ->
                    ui.showError(exception)
                },
                { error -> CrashReporter.recordException(error) }
            ).addTo(disposables)
    }

    private fun getHashtagFeed(pageObserver: Flowable<Int>) {
        dataStore.feedForHashtag3(pageObserver, pageInfo, hashtag)
            .applySchedulers()
            .doOnSubscribe {
                ui.showLoading()
            }
            .doOnEach { ui.hideLoading() }
            .doOnNext { response ->
                pageInfo.cursor = response.cursor
            }
            .subscribe(
                { response ->
                    renderFeed(response)
                },
                { exception ->
                    ui.showError(exception)
                }
            ).addTo(disposables)
    }

    private fun createDefaultPageInfo(): PageInfo {
        // This is the same null cursor that resetPaging restores.
        return PageInfo(null, 30)
    }

    /**
     * A null response or null list still re-renders, and elements with null or empty ids are
     * dropped. Example: a map holding a,b plus a response of b2,c shows a,b2,c.
     */
    private fun renderFeed(response: FeedResponse?) {
        response?.feedElems?.let {
            for (feedElem in it) {
                if (!feedElem.id.isNullOrEmpty()) {
                    elemsById[feedElem.id!!] = feedElem
                }
            }
        }

        if (elemsById.values.isEmpty()) {
            ui.showEmpty()
        } else {
            ui.showFeed(ArrayList(elemsById.values))
        }
    }

    fun start(hashtag: String, pageObserver: Flowable<Int>) {
        this.hashtag = hashtag
        initErrorHandling()
        // pageInfo must exist before getHashtagFeed, which hands it to the repository.
        pageInfo = createDefaultPageInfo()
        getHashtagFeed(pageObserver)
    }

    fun resetPaging() {
        // Nothing is redrawn here; once the next response arrives, only its elements make up the
        // list shown.
        pageInfo.cursor = null
        elemsById = LinkedHashMap()
    }

    companion object Factory {
        fun create(ui: HashtagFeedView): HashtagFeedPresenter {
            return HashtagFeedPresenter(
                ui,
                FeedRepository.create(),
                AnalyticsTracker.getInstance()
            )
        }
    }

}
