/*
 * Abstract base for transaction list screens that drives a collapsing toolbar from the list's
 * scroll position. Subclasses supply the RecyclerView, toolbar views, titles and threshold by
 * overriding open properties. With the null defaults, every toolbar step does nothing.
 * onActivityCreated runs initViews, which reads the animation duration, attaches the scroll
 * listener and sets the first title. On each scroll, the title and style switch between expanded
 * and collapsed, with the pinned state kept in the RecyclerView's tag. When the adapter is a
 * TransactionsAdapter, the first visible item also sets the header text. Tab callbacks map to
 * onVisible, onHidden and scrollToTop.
 */
package app.transactions

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bootstrap.ifAllNotNull as safeLet
import app.extensions.hide
import app.extensions.show
import app.paging.FragmentVisibilityCallbacks
import app.transactions2.TransactionsAdapter
import app.ui.anim.BaseFragmentContainer
import app.ui.anim.ViewAnimations
import com.melletix.R
import com.melletix.data.model.transfer.Transaction
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.ViewUtils
import com.melletix.view.TransactionFiltersView
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import org.joda.time.LocalDate
import widgets.FilterHeaderLayout

abstract class BaseTransactionsFragment(layoutRes: Int = 0) :
    BaseFragmentContainer.BaseFragment(layoutRes),
    SwipeRefreshLayout.OnRefreshListener,
    FragmentVisibilityCallbacks {

    /**
     * This is the vertical scroll offset above which the toolbar takes its collapsed title and
     * scrolled style. A value of 0 means any scroll collapses it.
     */
    protected open val scrollThreshold = 0

    /**
     * Guards onFirstVisible so that it runs only while this flag is false.
     */
    protected var loaded = false

    /**
     * Stays 0, meaning the style animations are not timed, until initViews reads the platform's
     * medium animation time.
     */
    private var animationDuration = 0

    protected open val recyclerView: RecyclerView? = null

    protected open val toolbar: Toolbar? = null

    protected open val toolbarTitleView: TextView? = null

    protected open val toolbarView: FilterHeaderLayout? = null

    protected open val filtersView: TransactionFiltersView? = null

    protected open val expandedTitle = ""

    protected open val collapsedTitle = ""

    protected open val isFilterActive = false

    open fun onScreenStarted() {
    }

    override fun onStart() {
        super.onStart()
        onScreenStarted()
    }

    private fun updateVisibleItem() {
        // The adapter cast is unchecked, but the scroll listener calls this only when the adapter
        // is a TransactionsAdapter.
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
        val visiblePosition = layoutManager.findFirstVisibleItemPosition()
        val adapter = recyclerView?.adapter as TransactionsAdapter
        val isVisible = adapter.isAmountVisible()
        val item = adapter.getItemAt(visiblePosition)
        if (item != null) {
            // Checked in order: a settled transaction shows its dated balance, a pending one shows
            // the pending label, and a balance header hides the toolbar and filters. Any other
            // item type, or a null item, leaves the header unchanged.
            when {
                item.isTransactionItem() && !item.isPendingTransaction() -> {
                    showTransactionBalance(item.getTransaction(), isVisible)
                    setFiltersVisible(false)
                }

                item.isPendingTransaction() -> {
                    showPendingTitle()
                    setFiltersVisible(false)
                }

                item.isBalanceHeader() -> {
                    hideToolbarAndFilters()
                }
            }
        }
    }

    // The timestamp is given in seconds.
    private fun formatDate(timestamp: Long): String {
        val milliseconds = TimeUnit.MILLISECONDS
        val seconds = TimeUnit.SECONDS
        // Converts seconds to milliseconds, for example 1_700_000_000 becomes 1_700_000_000_000,
        // before building the LocalDate.
        val convertedMillis = milliseconds.convert(timestamp, seconds)
        val localDate = LocalDate(convertedMillis)
        // The year is left out for dates in the current year and added otherwise.
        val format = if (localDate.year() == LocalDate.now().year()) {
            "dd MMM"
        } else {
            "dd MMM yyyy"
        }
        return SimpleDateFormat(format).format(localDate.toDate())
    }

    /**
     * When filters are hidden, the toolbar's filter icon appears only if a filter is active, so
     * the user can still see that filtering applies.
     */
    private fun setFiltersVisible(isVisible: Boolean) {
        if (isVisible) {
            filtersView?.let(::show)
            toolbarView?.hideFilterIcon()
        } else {
            filtersView?.let(::hide)
            if (isFilterActive) {
                toolbarView?.showFilterIcon()
            } else {
                toolbarView?.hideFilterIcon()
            }
        }
    }

    private fun hideToolbarAndFilters() {
        toolbarView?.let(::hide)
        filtersView?.let(::hide)
    }

    private fun initViews() {
        animationDuration = resources.getInteger(android.R.integer.config_mediumAnimTime)
        attachScrollListener(recyclerView)
        updateToolbarTitle()
    }

    // The list's tag holds whether the toolbar currently has its scrolled style.
    private fun isHeaderPinned(view: RecyclerView?): Boolean {
        val tag = view?.tag
        // A null or non-Boolean tag counts as unpinned, so a fresh list starts unpinned.
        return if (tag is Boolean) tag as Boolean else false
    }

    private fun setHeaderPinned(view: RecyclerView?, pinned: Boolean) {
        view?.tag = pinned
    }

    private fun showTransactionBalance(transaction: Transaction?, isVisible: Boolean) {
        safeLet(
            transaction?.partialBalance,
            transaction?.timestamp?.let { formatDate(it) },
            { balance, formattedDate ->
                    toolbarView?.let(::show)
                    // With isVisible, the title joins the date with the balance formatted from its
                    // minor units and currency symbol. Otherwise it shows only the date.
                    if (isVisible) {
                        toolbarView?.let {
                            val string = getString(
                                R.string.current_date_balance_subtitle,
                                formattedDate,
                                CurrencyFormatter.formatCurrencyMinor(balance.value, balance.currencySymbol)
                            )
                            it.setTitle(string)
                        }
                    } else {
                        toolbarView?.setTitle(formattedDate)
                    }
                    Unit
            }
        )
    }

    private fun showPendingTitle() {
        toolbarView?.let(::show)
        toolbarView?.setTitle(getString(R.string.movement_details_pending_status))
    }

    protected fun attachScrollListener(view: RecyclerView?) {
        view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateToolbarTitle()
                if (recyclerView.adapter is TransactionsAdapter) {
                    updateVisibleItem()
                }
            }
        })
    }

    protected fun updateToolbarTitle() {
        val scrollY = recyclerView?.computeVerticalScrollOffset() ?: 0
        val isPinned = isHeaderPinned(recyclerView)
        when {
            // The pinned tag adds hysteresis. Collapsing happens only once, when crossing the
            // threshold unpinned, so the style animation is not restarted on every scroll. For
            // example, with threshold 0, an offset of 10 collapses and pins, and a later offset of
            // 12 changes nothing.
            scrollY > scrollThreshold && !isPinned -> {
                toolbarTitleView?.text = collapsedTitle
                applyScrolledToolbarStyle()
            }

            // Expands when back at or below the threshold while pinned. At offset 0 it always
            // expands, which also gives the first call from initViews the expanded title.
            scrollY <= scrollThreshold && (isPinned || scrollY == 0) -> {
                toolbarTitleView?.text = expandedTitle
                resetToolbarStyle()
            }
        }
    }

    override fun onTabSelected() = onVisible()

    override fun onTabUnselected() = onHidden()

    override fun onTabReselected() = scrollToTop()

    open fun onHidden() {
        // onHidden clears the visible hint on every call, while onVisible sets it only on the
        // first call.
        setUserVisibleHint(false)
    }

    override fun onRefresh() {
    }

    open fun scrollToTop() {
        val adapter = recyclerView?.adapter
        // Scrolls only when the adapter has items.
        if ((adapter?.itemCount ?: 0) > 0) {
            recyclerView?.scrollToPosition(0)
        }
    }

    /**
     * Fades the toolbar to the window background, moves it back to translation 0 and marks the
     * list unpinned.
     */
    protected open fun resetToolbarStyle() {
        val listView = recyclerView
        ViewAnimations.animateBackgroundColor(
            toolbar,
            ViewUtils.getThemeColor(requireContext(), android.R.attr.windowBackground),
            animationDuration
        )
        ViewAnimations.animateTranslationY(0, toolbar, animationDuration)
        setHeaderPinned(listView, false)
    }

    protected open fun onFirstVisible() {
    }

    /**
     * Fades the toolbar to colorPrimary, shifts it down by the app bar elevation dimension and
     * marks the list pinned.
     */
    protected open fun applyScrolledToolbarStyle() {
        val listView = recyclerView
        ViewAnimations.animateBackgroundColor(
            toolbar,
            ViewUtils.getThemeColor(requireContext(), R.attr.colorPrimary),
            animationDuration
        )
        ViewAnimations.animateTranslationY(
            resources.getDimensionPixelOffset(R.dimen.app_bar_elevation),
            toolbar,
            animationDuration
        )
        setHeaderPinned(listView, true)
    }

    open fun onVisible() {
        // Ignored before the fragment is added. After the first visible call sets loaded, later
        // calls do nothing unless a subclass clears the flag.
        if (!isAdded()) {
            return
        }
        if (!loaded) {
            onFirstVisible()
            loaded = true
            setUserVisibleHint(true)
        }
    }

    /**
     * Unlike updateToolbarTitle, this ignores the pinned tag and always reapplies one of the two
     * styles.
     */
    protected fun updateToolbarStyle() {
        if ((recyclerView?.computeVerticalScrollOffset() ?: 0) > scrollThreshold) {
            toolbarTitleView?.text = collapsedTitle
            applyScrolledToolbarStyle()
        } else {
            toolbarTitleView?.text = expandedTitle
            resetToolbarStyle()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }
}
