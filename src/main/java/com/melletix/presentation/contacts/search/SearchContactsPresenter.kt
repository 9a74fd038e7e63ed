/*
 * Filters contact lists for a search query off the view's highlighting decisions.
 * onQueryTextChanged2 strips accents from the query and builds a filtered ContactLists in
 * buildSearchResult. The result is delivered to the view on the main thread and its subscription
 * is tracked in disposables. Matching is delegated to SearchContactsView.highlightGroup and
 * highlightContact. The presenter only collects their non-null results and sets the expanded and
 * filtered flags. A phone-like query with no matches becomes a single phone entry whose prefix
 * comes from setCountryCode.
 */
package com.melletix.presentation.contacts.search

import app.base.Presenter
import app.bundle.ContactLists
import app.extensions.removeWhitespace
import app.extensions.observeOnMain
import app.invite.model.ContactListItem
import app.rx.addTo
import app.typed.Typed
import com.melletix.utils.StringUtils
import groups.GroupListItemType as GroupListItem
import io.reactivex.Flowable

class SearchContactsPresenter(
        override val ui: SearchContactsPresenter.SearchContactsView
) : Presenter<SearchContactsPresenter.SearchContactsView>(ui) {

    /**
     * Holds the code given to setCountryCode and serves as the dialling prefix in
     * formatPhoneQuery.
     */
    private var currentQuery = ""


    fun setCountryCode(code: String) {
        currentQuery = code
    }

    private fun filterGroups(groups: List<GroupListItem>, query: String): List<GroupListItem> {
        val filtered = mutableListOf<GroupListItem>()

        groups.forEach { item ->
            ui.highlightGroup(item, query)?.let { group ->
                group.expanded = true
                // Matching groups are marked expanded so their members show.
                filtered.add(group)
            }
        }

        return filtered
    }

    private fun filterAll(contacts: ContactLists, query: String): List<Typed> {
        // An empty query clears the flags and returns the full sections unchanged instead of
        // filtering.
        if (query.isEmpty()) {
            clearSelection(contacts)
            return contacts.sections
        }
        val items = mutableListOf<Typed>()
        // Groups come before contacts in the result.
        items.addAll(filterGroups(contacts.headers, query))
        items.addAll(filterContactList(contacts.contacts, query))
        return items
    }

    private fun filterContacts(contacts: List<ContactListItem>, query: String): List<ContactListItem> {
        return if (query.isEmpty()) {
            contacts.forEach { it.filtered = false }
            contacts
        } else {
            filterContactList(contacts, query)
        }
    }

    private fun buildSearchResult(query: String, contacts: ContactLists): ContactLists {
        val sections = filterAll(contacts, query)
        val free = filterContacts(contacts.freeCategory, query)
        val searched = mutableListOf<ContactListItem>()

        // Free-category items are copied into a new ArrayList, so the result does not share that
        // list with the input.
        val copy = ContactLists(sections, ArrayList(free))

        val trim = query.removeWhitespace()

        // With no matches, a query that looks like a phone number becomes its own entry.
        if (sections.isEmpty() && free.isEmpty() && Regex("^\\+?[1-9][0-9]{3,14}$").matches(trim)) {
            ContactListItem(formatPhoneQuery(trim), trim, trim, query, query).also {
                searched.add(it)
            }
            copy.searched = searched
        }
        return copy
    }

    private fun clearSelection(contacts: ContactLists) {
        contacts.contacts.forEach { it.filtered = false }
        contacts.headers.forEach { it.expanded = false }
    }

    private fun filterContactList(contacts: List<ContactListItem>, query: String): List<ContactListItem> {
        val filtered = mutableListOf<ContactListItem>()

        contacts.forEach { contact ->
            if (!filtered.contains(contact)) {
                ui.highlightContact(contact, query)?.let { contact ->
                    contact.filtered = true
                    filtered.add(contact)
                }
            }
        }

        return filtered
    }

    fun onQueryTextChanged2(query: String, contacts: ContactLists) {
        // The original query, with accents, is what the view gets for display. Errors are printed,
        // then passed to showError. Clearing disposables cancels a pending search.
        Flowable.fromCallable { StringUtils.removeAccents(query) }
                .map { normalized -> buildSearchResult(normalized, contacts) }
                .observeOnMain()
                .subscribe(
                        { result -> ui.showResults(result.getAllItems(), query) },
                        { error ->
                            error.printStackTrace()
                            ui.showError(error)
                        }
                ).addTo(disposables)
    }

    // Divides the interval by the square of the available processor count.
    fun computeDelayMillis(delay: Int): Long {
        val cores = Runtime.getRuntime().availableProcessors().toDouble()
        return delay.toLong() / Math.pow(cores, 2.0).toLong()
    }

    /**
     * "0044…" or "+44…" is kept as "phone:0044…" or "phone:+44…"; with code "33", "612345678"
     * becomes "phone:+33612345678".
     */
    fun formatPhoneQuery(query: String): String {
        return when {
            query.startsWith("00") || query.startsWith("+") -> "phone:$query"
            else -> "phone:+${currentQuery}$query"
        }
    }

    companion object {}

    /**
     * Implemented by the search field. Each highlight method returns the item when it matches,
     * after setting its highlighted text, or null to drop it.
     */
    interface SearchContactsView : Presenter.ViewHost {
        fun highlightGroup(item: GroupListItem, query: String): GroupListItem?
        fun highlightContact(item: ContactListItem, query: String): ContactListItem?
        fun showResults(contacts: List<Typed>, phone: String)
        fun showError(error: Throwable?)
    }
}
