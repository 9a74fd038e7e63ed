/*
 * Estimates which page of 25 rows a RecyclerView has reached and publishes it through a
 * BehaviorValue that scrolling can only raise. A scroll listener attached in the constructor sums
 * the vertical deltas. pageFlowable exposes the value until destroyed emits and resets it to 0 on
 * each subscribe. setPage writes the value directly, including lower values.
 */
package app.paging

import androidx.recyclerview.widget.RecyclerView
import app.state.BehaviorValue
import app.state.toFlowable
import io.reactivex.Flowable

class PageTracker(
    private val rowHeight: Int,
    recyclerView: RecyclerView
) {
    private val pageMonitor: BehaviorValue<Int> = BehaviorValue(0)
    private var scrollOffset = 0

    init {
        attachScrollListener(recyclerView)
    }

    private fun attachScrollListener(recyclerView: RecyclerView?) {
        recyclerView?.run {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // The running total is never reset, not by setPage nor by a new subscription.
                    scrollOffset += dy

                    val recyclerViewHeight = recyclerView.height

                    // a page spans 25 rows
                    val pageSize = rowHeight * 25
                    // Integer division counts pages down to the visible bottom edge. For example,
                    // with rowHeight 100 the page size is 2500; a height of 1000 plus an offset of
                    // 1600 gives 2600 / 2500 = 1.
                    val estimatedPage = (recyclerViewHeight + scrollOffset) / pageSize

                    // Only a larger page is written, so scrolling back up never lowers the
                    // published page.
                    if (estimatedPage > pageMonitor.get()) {
                        pageMonitor.setValue(estimatedPage)
                    }
                }
            })
        }
    }

    fun setPage(page: Int) {
        pageMonitor.setValue(page)
    }

    /**
     * doOnSubscribe sits after share, so each subscriber's subscription writes 0 to the shared
     * value.
     */
    fun pageFlowable(destroyed: Flowable<Void>): Flowable<Int> =
        pageMonitor.toFlowable()
            .takeUntil(destroyed)
            .share()
            .doOnSubscribe { pageMonitor.setValue(0) }
}
