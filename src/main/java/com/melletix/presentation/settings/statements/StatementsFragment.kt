/*
 * Shows the account statements list and sends its taps to the presenter. The presenter pushes rows
 * back through showItems, and they render in one RecyclerView as header, title, month and footer
 * cells. A month tap reaches the presenter, which calls showMonthStatements to open the
 * confirmation flow for that month. The footer action calls presenter.refresh. The view's refresh
 * callback opens a support ticket rather than reloading the list.
 */
package com.melletix.presentation.settings.statements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import app.base.CachedViewFragment
import app.home.cells.TitleDelegate
import com.melletix.R
import statements2.StatementsMonthAdapter
import statements2.StatementsFooterAdapter
import statements2.StatementsHeaderAdapter
import com.melletix.presentation.support.SupportTicketType
import kotlinx.android.synthetic.main.fragment_statements.*
import statements.StatementInfo
import statements.StatementsPresenter

class StatementsFragment : CachedViewFragment<StatementsPresenter>(), StatementsPresenter.StatementsView {

    override val presenter: StatementsPresenter = StatementsPresenter.create(this)
    /**
     * The bound reference presenter::onMonthClicked reads presenter when this field is
     * initialised. So presenter must stay declared above this field, or the reference would be
     * taken from a null field.
     */
    private val adapter = DelegatingAdapter(
        StatementsHeaderAdapter(),
        TitleDelegate(),
        StatementsMonthAdapter(presenter::onMonthClicked),
        StatementsFooterAdapter { presenter.refresh() },
    )

    override val screenName: String = "acc_statement_list_screen"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.fragment_statements, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(toolbar as androidx.appcompat.widget.Toolbar, getString(R.string.acc_statement), true)
        // The presenter may call showItems from here before the RecyclerView is wired. That is
        // harmless because the adapter already exists as a field and gets attached just after.
        presenter.setupItems()
        setupRecyclerView()
    }

    override fun showItems(items: List<ListItem>?) {
        // A null list is submitted as empty, so the screen clears instead of keeping old rows.
        adapter.submitItems(items.orEmpty())
    }

    override fun showMonthStatements(info: StatementInfo) {
        logoutManager.openStatementsConfirmation(baseActivity, info)
    }

    override fun refresh() {
        logoutManager.openSupportTicket(
            fragment = this,
            fragmentManager = parentFragmentManager,
            type = SupportTicketType.OTHER,
        )
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Removing the item animator stops change animations when the list is resubmitted.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
    }
}
