/*
 * Loads contacts paired with groups as SplitListItems, turns each result into a ContactsBundle
 * through ContactListBuilder, and reports it through emitContacts or emitError from
 * ContactsPresenter. loadContacts reads the cache and then the remote source, refreshContacts
 * reads only the remote source, and uploadContacts syncs the address book first. Every
 * subscription is added to the caller's CompositeDisposable, so disposing it cancels any pending
 * load.
 */
package app.bundle

import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.SplitListItems
import com.melletix.data.model.groups.Group
import app.contacts.ContactsRepository
import app.groups5.GroupRepository
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.profile3.ProfileRepository
import app.rx.addTo

class ContactsSplitPresenter(
    private val dataStore: ContactsRepository,
    private val profileDataStore: ProfileRepository,
    private val groupsDataStore: GroupRepository
) : ContactsPresenter(dataStore) {
    /**
     * parseResponse reads this when each result arrives, so set it before starting a load if the
     * title should appear in the built list.
     */
    var groupTitle: String = ""

    private fun loadGroups(): Maybe<ArrayList<Group>> =
        groupsDataStore.getGroupsWithoutRefresh()

    private fun loadAddressBookItems(): Maybe<SplitListItems> =
        dataStore.syncAddressBookAndContacts().flatMap(
            { loadGroups() },
            { response: ContactsResponse, groups: ArrayList<Group> -> SplitListItems(response, groups) }
        )

    /**
     * Archived groups are filtered out here only. The remote and address-book paths pass groups
     * from getGroupsWithoutRefresh through unfiltered.
     */
    private fun loadLocalMultiselectItems(): Maybe<SplitListItems> =
        dataStore.getCachedContacts().flatMap(
            {
                groupsDataStore.getLocalGroups()
                    .map { groups -> groups.filter { !it.isArchived } }
                    .map { ArrayList(it) }
            },
            { response: ContactsResponse, list: ArrayList<Group> -> SplitListItems(response, list) }
        )

    private fun loadRemoteMultiselectItems(): Maybe<SplitListItems> =
        dataStore.fetchRemoteContacts().doOnError {
        }.flatMap(
            { loadGroups() },
            { response: ContactsResponse, groups: ArrayList<Group> -> SplitListItems(response, groups) }
        ).doOnError {
        }

    /**
     * concat subscribes to the remote load only after the local one completes. Cached data
     * therefore emits first, and an empty local Maybe is skipped.
     */
    private fun loadAllSplitItems(): Flowable<SplitListItems> {
        val loadFromLocal = loadLocalMultiselectItems()
        val loadFromRemote = loadRemoteMultiselectItems()

        return Maybe.concat(loadFromLocal, loadFromRemote)
    }

    /**
     * When sections are present, the bundle depends on the local profile. If localProfile
     * completes empty, nothing is emitted for this response.
     */
    private fun parseResponse(
        response: SplitListItems
    ): Maybe<ContactsBundle> =
        if (!response.sections.isNullOrEmpty()) {
            profileDataStore
                .localProfile()
                .map { ContactListBuilder.buildProfileList(it, response, groupTitle) }
        } else {
            Maybe.just(ContactListBuilder.buildSplitList(response, groupTitle))
        }

    override fun loadContacts(onlyCache: Boolean, disposables: CompositeDisposable) {
        if (onlyCache) {
            // take(2) matches the two possible emissions, one local and one remote.
            loadAllSplitItems().observeOn(Schedulers.computation())
                .take(2).flatMap {
                    parseResponse(it).toFlowable()
                }.subscribe(
                    { emitContacts(it) },
                    { emitError(it) }
                ).addTo(disposables)
        } else {
            // A false onlyCache is reported as a missing permission, and no loading happens.
            emitError(Throwable("No contact permission"))
        }
    }

    override fun refreshContacts(disposables: CompositeDisposable) {
        loadRemoteMultiselectItems().flatMap { parseResponse(it) }
            .subscribe(
                { emitContacts(it) },
                { emitError(it) }
            ).addTo(disposables)
    }

    override fun uploadContacts(disposables: CompositeDisposable) {
        // subscribeOn moves the address-book sync and the rest of the chain onto a new thread
        // instead of the caller's.
        loadAddressBookItems().subscribeOn(Schedulers.newThread()).flatMap { parseResponse(it) }
            .subscribe(
                { emitContacts(it) },
                { emitError(it) }
            ).addTo(disposables)
    }

    companion object {
        fun create(): ContactsSplitPresenter =
            ContactsSplitPresenter(
                ContactsRepository.create(),
                ProfileRepository.create(),
                GroupRepository.create()
            )
    }
}
