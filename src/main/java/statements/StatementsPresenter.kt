/*
 * Builds the account statements list. The presenter loads the profile, turns its creation time
 * into one row per month from the current month back to the account's first month, and hands the
 * rows to the view. The list runs header, then year titles and month rows newest first, then
 * footer. A month click is logged and forwarded as its StatementInfo, and the load subscription is
 * held in the presenter's disposables.
 */
package statements

import adapter.delegate.ListItem
import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.ItemsListener
import app.base.Presenter
import app.extensions.observeOnMain
import app.home.cells.TitleDelegate
import app.profile3.ProfileRepository
import app.rx.addTo
import com.melletix.R
import com.melletix.utils.monthTextRes
import org.joda.time.DateTime
import text.CompositeText
import text.RawText
import text.ResourceText
import text.TextValue
import statements2.StatementsFooterAdapter
import statements2.StatementsHeaderAdapter
import statements2.StatementsMonthAdapter

class StatementsPresenter(
    ui: StatementsView,
    private val profileDataStore: ProfileRepository,
    private val analyticsTracker: AnalyticsTracker
) : Presenter<StatementsPresenter.StatementsView>(ui) {

    /**
     * The view shows the item list and generic errors through the inherited interfaces, and opens
     * the statements of one month.
     */
    interface StatementsView : Presenter.ViewHost, GenericErrorListener, ItemsListener {
        fun showMonthStatements(parcel: StatementInfo)
        fun refresh()
    }

    //region Setup Items
    private fun createHeaderItem(): ListItem {
        // The fixed ids keep the header and footer apart from the year_id_ and month_id_ ids built
        // below.
        return StatementsHeaderAdapter.Model(
            listId = "header_id",
            icon = R.drawable.ic_statements_form,
            header = ResourceText(R.string.acc_statement_request)
        )
    }

    private fun createFooterItem(): ListItem {
        return StatementsFooterAdapter.Model(
            "footer_id",
            help = ResourceText(R.string.acc_statement_help),
            contactUs = ResourceText(R.string.acc_statement_contact)
        )
    }

    private fun createYearItem(year: Int): ListItem {
        return TitleDelegate.Model("year_id_$year", title = RawText(year.toString()))
    }

    /**
     * The id joins month and year, so month 3 gives month_id_3_ followed by the year, and the same
     * month in different years never clashes.
     */
    private fun createMonthItem(date: DateTime, isCurrentMonth: Boolean): ListItem {
        val year = date.year
        val month = date.monthOfYear

        val label: TextValue = ResourceText(date.monthTextRes())
        return StatementsMonthAdapter.Model(
            listId = "month_id_${month}_$year",
            text = if (isCurrentMonth) label.withCurrentMonthMark() else label,
            parcel = StatementInfo(month, year)
        )
    }

    /**
     * Produces the month name followed by a space and the current-month label in parentheses.
     */
    private fun TextValue.withCurrentMonthMark(): TextValue = CompositeText(
        this,
        RawText(" ("),
        ResourceText(R.string.acc_statement_current_month),
        RawText(")")
    )


    private fun buildItems(creationDate: DateTime): List<ListItem> {
        // The start keeps the creation time of day and moves only the day to the first of the
        // creation month.
        val startDate = creationDate.withDayOfMonth(1)

        var date = DateTime()
        val result = ArrayList<ListItem>()
        result.add(createHeaderItem())
        var currentMonth = true
        // Steps back one month at a time from now while the date is still after that start. A
        // creation time in the future yields no month rows, only header and footer.
        while (date.isAfter(startDate)) {
            // A year title goes before the first month row, when only the header is in the list,
            // and before each December, because walking backwards December opens an earlier year.
            // Starting in February gives the year, February, January, the previous year, December,
            // and so on.
            if (result.size == 1 || date.monthOfYear == 12) {
                result.add(createYearItem(date.year))
            }
            result.add(createMonthItem(date, currentMonth))
            // Only the first row, the current month, gets the marker.
            currentMonth = false
            date = date.minusMonths(1)
        }
        result.add(createFooterItem())
        return result.toList()
    }
    //endregion

    fun onMonthClicked(model: StatementsMonthAdapter.Model) {
        analyticsTracker.trackEvent("acc_statement_month_click")
        // Rows from createMonthItem always carry a StatementInfo, so this cast holds for them.
        ui.showMonthStatements(model.parcel as StatementInfo)
    }

    fun refresh() {
        ui.refresh()
    }

    fun setupItems() {
        // createdAt is multiplied by 1000 because DateTime takes milliseconds, which treats the
        // profile value as seconds. The items are built before observeOnMain, so only their
        // delivery is moved to the main thread, and any failure goes to manageGenericError.
        profileDataStore.getProfile()
            .map { profileAttributes ->
                DateTime(profileAttributes.createdAt * 1000L)
            }
            .map(this::buildItems)
            .observeOnMain()
            .subscribe(
                { items -> ui.showItems(items) },
                ui::manageGenericError
            )
            .addTo(disposables)
    }

    companion object {
        /**
         * Wires the presenter to a repository from ProfileRepository.create and the tracker from
         * AnalyticsTracker.getInstance.
         */
        fun create(ui: StatementsView): StatementsPresenter = StatementsPresenter(
            ui,
            ProfileRepository.create(),
            AnalyticsTracker.getInstance()
        )
    }
}
