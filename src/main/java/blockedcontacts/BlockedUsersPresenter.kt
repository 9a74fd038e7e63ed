/*
 * Shows a list of contacts and unblocks one at a time. A non-empty list passed in is shown
 * directly; otherwise contacts are fetched from ContactsRepository. Unblocking chains the unblock
 * call into a fresh fetch and shows an empty state when nothing is left. Both fetch paths show
 * progress on subscribe and hide it on success or error. Each subscription is stored in the base
 * class's disposables.
 */
package blockedcontacts

import app.base.Presenter
import app.contacts4.ContactsRepository
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import com.melletix.data.model.contacts.Contact

class BlockedUsersPresenter(
    ui: View2,
    private val usersDataStore: ContactsRepository = ContactsRepository.create()) : Presenter<BlockedUsersPresenter.View2>(ui) {

    interface View2 : Presenter.ViewHost{

        fun showBlockedUsers(users: List<Contact>)

        fun showError(error: Throwable)

        fun hideProgress()

        fun showContact(contact: Contact)

        fun showProgress()

        fun showEmptyState()
    }

    fun onContactsLoaded(list: List<Contact>?) {
        // A null list and an empty list both fall through to a fetch.
        if(list != null && list.isNotEmpty())
            ui.showBlockedUsers(list)
        else  {
            // The fetched list is shown even when empty; only unblockUser2 switches to the empty
            // state.
            addTo(usersDataStore.getContacts()
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showProgress() }
                .doOnErrorOrSuccessAction { ui.hideProgress() }
                .subscribe({ list -> ui.showBlockedUsers(list) }, { ui.showError(it) }), disposables
            )
        }
    }

    fun openContact(contact: Contact?) {
        // A null contact is ignored.
        contact?.let { ui.showContact(it) }
    }

    fun unblockUser2(blockedUser: Contact) {
        // The reload runs only after the unblock succeeds; a failure in either call goes to
        // showError.
        addTo(usersDataStore.unblockUser(
            blockedUser.id)
            .flatMap { usersDataStore.getContacts() }
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showProgress() }
            .doOnErrorOrSuccessAction { ui.hideProgress() }
            .subscribe({ list ->
                when {
                    list.isEmpty() -> ui.showEmptyState()
                    else -> ui.showBlockedUsers(list)
                }
            }, { ui.showError(it) } ), disposables
        )
    }

    /**
     * This wrapper lets the call sites pass the subscription first and the base class's
     * disposables second.
     */
    private fun addTo(disposable: Disposable, disposables: CompositeDisposable) = disposable.addTo(disposables)

    companion object Factory {

        fun create(ui: View2): BlockedUsersPresenter {
            // The repository comes from the constructor default, ContactsRepository.create().
            return BlockedUsersPresenter(ui)
        }
    }
}
