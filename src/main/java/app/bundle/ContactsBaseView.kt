package app.bundle

import app.base.Presenter
import app.invite.model.ContactListItem
import app.typed.Typed
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Group
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Interface which any component which contains address book items list must implement.
 */
@Suppress("TooManyFunctions")
interface ContactsBaseView : Presenter.ViewHost {

  fun showLoading()

  fun hideLoading()

  fun showError(throwable: Throwable)

  interface ContactsLoadingView : ContactsBaseView {

    fun setLoadingVisible(visible: Boolean)

    fun hideLoading2()
  }

  interface ContactDetailView : ContactsBaseView {

    fun showContactDetail(item: ContactListItem)
  }

  interface ContactInvitationView : ContactsBaseView {

    fun showInvitations(items: List<Typed>, title: String)
  }

  /**
   * A screen which is responsible for displaying a list of contacts of any kind.
   */
  @Suppress("TooManyFunctions")
  interface ContactsScreen : ContactsBaseView {

    /**
     * The screen supplies its own item and error streams, separate from the presenter's contact
     * and error pipes.
     */
    fun getDataPipe(): Flowable<List<Typed>>

    fun getErrorPipe(): Flowable<Throwable>

    /**
     * One response covers the whole list of destinations.
     */
    fun checkUserPhone(destinations: List<String>): Single<CheckUserPhoneResponse>

    fun showPermissionGranted()

    fun showEmpty()

    /**
     * This overload has no cause. It stands beside showError(throwable), which is inherited from
     * ContactsBaseView.
     */
    fun showError()

    fun showContacts()

    fun hideContacts()

    fun showItems(items: ContactLists)
  }

  /**
   * Defines a custom base view for any view which depends on a list of contacts and further
   * displays
   * and filters their results based on a single query item.
   */
  @Suppress("TooManyFunctions")
  interface ContactListView : ContactsScreen {

    /**
     * By default a click does nothing, so implementers override this only when they need to react.
     */
    fun onItemClicked(listItemType: Typed) {}

    fun clearSearch()

    fun showFilteredItems(filteredItems: List<ContactListItem>)

    fun showSearchResults(items: List<ContactListItem>)

    /**
     * The count is passed in so the label can change with the number of items.
     */
    fun getItemLabel(count: Int): String
  }

  interface ContactSelectionView : ContactsScreen {

    fun onItemSelected(item: Typed)

    fun onContactSelected(contact: Contact)

    fun showNoContacts()

    fun onScrolledToTop() {}
  }

  interface GroupContactsView : ContactListView {

    fun showGroup(group: Group)
  }
}
