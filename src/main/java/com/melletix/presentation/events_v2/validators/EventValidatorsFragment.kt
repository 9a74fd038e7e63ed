/*
 * Shows and manages the validators assigned to an event. When the view is created, it sets up the
 * list and the add-more button, reads the event id from the host intent so the presenter can load
 * validators, and listens for an activity result that triggers a refresh. The presenter drives the
 * screen through ValidatorsView: it submits list items, toggles the add-more button, opens the
 * assign screen and asks for a remove confirmation. Confirming that dialog calls removeValidator.
 */
package com.melletix.presentation.events_v2.validators

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import app.base.CachedViewFragment
import app.extensions.applySchedulers
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import com.melletix.databinding.FragmentEventValidatorsBinding
import com.melletix.bluerocket.delegate.ContactCellDelegate
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.melletix.utils.DialogNegativeButton
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.FeedbackMessage
import com.melletix.utils.showAlertForHost
import app.validators.ValidatorsPresenter
import com.melletix.R
import app.home.cells.InformationIllustrationAdapter
import app.home.cells.TitleDelegate

class EventValidatorsFragment :
    CachedViewFragment<ValidatorsPresenter>(R.layout.fragment_event_validators),
    ValidatorsPresenter.ValidatorsView {

    private val binding by viewBinding(FragmentEventValidatorsBinding::bind)

    override val presenter = ValidatorsPresenter.create(this)

    /**
     * A single adapter mixes three cell kinds: an illustration whose button calls onAssignClick,
     * contact cells whose action calls onRemoveClick, and titles.
     */
    private val showValidators = DelegatingAdapter(
        InformationIllustrationAdapter(buttonClick = { presenter.onAssignClick() }),

        ContactCellDelegate(onActionClick = presenter::onRemoveClick),

        TitleDelegate()
    )

    private fun bindEvents() {
        // Any result delivered for this request code reloads the validators. Errors go to
        // manageGenericError, and the subscription is tied to the fragment's disposables.
        onActivityResultForRequestCode(952348)
            .applySchedulers()
            .subscribe(
                {
                    presenter.refreshValidators()
                },
                ::manageGenericError
            ).addTo(disposables)
    }

    private fun readEventId(bundle: Bundle) {
        val eventId = bundle.getString("arg.event.id")
        // If the bundle has no event id, nothing is loaded and the list stays empty.
        if (eventId != null) {
            presenter.loadValidators(eventId)
        }
    }

    private fun bindAddMore() {
        binding.addMore.setOnClickListenerSafe(::onAddMoreClicked)
    }

    private fun onAddMoreClicked(v: View) {
        presenter.onAssignMoreClick()
    }

    private fun setupRecycler() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(baseActivity)
            // Declares that the RecyclerView's own size does not change when the adapter contents
            // change.
            setHasFixedSize(true)
            adapter = showValidators
        }
    }

    override fun showAssignScreen(eventId: String) {
        logoutManager.openValidatorScreen(baseActivity, eventId)
    }

    override fun showLoading() {
        binding.addMore.show()
    }

    override fun enableAssignButton() {
        binding.addMore.isEnabled = true
    }

    override fun showEmptyState() {
        binding.addMore.hide()
    }

    override fun disableAssignButton() {
        binding.addMore.isEnabled = false
    }

    override fun showRemoveDialog(model: ContactCellDelegate.Model) {
        // The validator's name is placed into the title's format placeholder.
        val title = getString(R.string.events_validation_permissions_remove_title).format(model.name)
        val message = FeedbackMessage(
            title,
            getString(R.string.events_validation_permissions_remove_subtitle)
        )

        showAlertForHost(
            message,
            DialogPositiveButton(
                text = getString(R.string.events_validation_permissions_remove_confirm),
                onclick = { presenter.removeValidator(model) },
                color = R.attr.tomato_main
            ),
            DialogNegativeButton(getString(R.string.action_cancel))
        )
    }

    override fun showItems(items: List<ListItem>) {
        showValidators.submitItems(items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.navbar.addLeftBackButton()
        setupRecycler()
        bindAddMore()
        // The event id is read before bindEvents runs; if the intent has no extras, readEventId is
        // skipped entirely.
        baseActivity.intent.extras?.let(::readEventId)
        bindEvents()
    }
}
