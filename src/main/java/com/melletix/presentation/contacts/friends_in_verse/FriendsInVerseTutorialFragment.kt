/*
 * Lets the user pick one friend from a searchable list and start a send to them. initSearch
 * installs an empty FriendsAdapter, connects the search input, starts the presenter with a title
 * and the amount, and applies each query against the adapter's friends. showFriendsList later
 * replaces the adapter, and all click and search code reads the field, so it always uses the
 * current list. Selecting an item enables the action button, while clearing the search or getting
 * an empty result disables it. The action button hands the adapter's selected contact to the
 * presenter, and an OK activity result for request code 9478 finishes the host activity with that
 * result.
 */
package com.melletix.presentation.contacts.friends_in_verse

import app.contacts8.FriendsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.presentation.contacts.search.SearchContactsEditText
import com.melletix.view.StatusView
import app.bundle.ContactLists
import app.bundle.ContactsBaseView
import app.extensions.debouncedClicks
import app.extensions.hide
import app.extensions.show
import friends.send.FriendsSendPresenter
import app.invite.model.ContactListItem
import app.navigation.ActivityResultBundle
import app.res.ViewIds
import app.rx.addTo
import app.typed.Typed

class FriendsInVerseTutorialFragment : CachedViewFragment<FriendsSendPresenter>(),
    FriendsSendPresenter.FriendsSendView,
    ContactsBaseView.ContactInvitationView {

  companion object {}

  override val screenName: String = ""

  override val presenter = FriendsSendPresenter.create(this)

  /**
   * This is assigned in setupRecycler and replaced in showFriendsList. Every adapter is built with
   * the same onItemClick.
   */
  private lateinit var adapter: FriendsAdapter

  /**
   * Any item click enables the send button. This is the only place that enables it.
   */
  private val onItemClick: (ContactListItem) -> Unit = {
    requireView().findViewById<Button>(ViewIds.btn_action).isEnabled = true
    resetActivityState()
  }

  /**
   * initSearch runs first, so the adapter exists before a click or search emission can read it.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    initSearch()
    bindClicks()
    bindActivityEvents()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
      inflater.inflate(R.layout.fragment_friends_in_verse_tutorial, container, false)

  private fun bindClicks() {
    // selectedContact is read when the click fires, so the choice comes from whichever adapter is
    // current at that moment.
    requireView().findViewById<Button>(ViewIds.btn_action)
        .debouncedClicks()
        .subscribe(
            { presenter.onSendCentClick(adapter.selectedContact) }, { showFatalError(it) }
        ).addTo(disposables)

    // The safe call skips activation, focus and keyboard hiding if the layout has no input view.
    requireView().findViewById<SearchContactsEditText>(ViewIds.input)?.run {
      activate()
      requestFocus()
      hideKeyboard(this)
    }
  }

  private fun bindActivityEvents() {
    // Only OK results for this request code are forwarded. finishWithResult hands both the result
    // code and the data to the activity.
    onOkActivityResultForCode(9478)
        .subscribe(
            {
              finishWithResult(it)
            },
            {
              showFatalError(it)
            }
        ).addTo(disposables)
  }

  private fun initSearch() {
    setupRecycler()
    // onClearSearch and the activity's finish are passed to the input as callbacks.
    requireView().findViewById<SearchContactsEditText>(ViewIds.input)
        .setUi(
            this,
            ::onClearSearch,
            baseActivity::finish
        )
    // Bundle.getLong returns 0 when the key is absent or holds null. So amount is null only when
    // the activity has no intent or no extras.
    val amount = activity?.intent?.extras?.getLong("arg.amount")
    presenter.start(getString(R.string.contact_in_verse), amount)
    // The subscription ends on destroyed and is also held in disposables. Each query hides the
    // progress view, then filters against a ContactLists built from the current adapter's friends.
    requireView().findViewById<SearchContactsEditText>(ViewIds.input)
        .searchInputStream()
        .takeUntil(destroyed)
        .subscribe {
          hideEmptyState(it)
          requireView().findViewById<SearchContactsEditText>(ViewIds.input)
              .applyContacts(
                  it, ContactLists(adapter.friends)
              )
        }.addTo(disposables)
  }

  private fun setupRecycler() {
    requireView().findViewById<RecyclerView>(ViewIds.recycler_view).apply {
      layoutManager = LinearLayoutManager(baseActivity)
      // Inside apply, a bare adapter would mean RecyclerView.adapter, so the qualified this
      // assigns the fragment field. The next line then gives that same adapter to the
      // RecyclerView.
      this@FriendsInVerseTutorialFragment.adapter = FriendsAdapter(listOf(), onItemClick)
      adapter = this@FriendsInVerseTutorialFragment.adapter
    }
  }

  private fun finishWithResult(it: ActivityResultBundle) {
    baseActivity.setResult(it.resultCode, it.data)
    baseActivity.finish()
  }

  private fun onClearSearch() {
    resetActivityState()
    hideEmptyState("")
    requireView().findViewById<Button>(ViewIds.btn_action).isEnabled = false
  }

  /**
   * The presenter supplies destination, cents and currency. The flow opens under result code
   * "SEND" with the confirmation text, and recipient initials, invitation, card and chat are all
   * left null.
   */
  override fun showSendConfirmation(destination: String, cents: Long, currency: String) {
    val text = getString(R.string.app_send_cent_message)
    navigator.openSendFlow(
        baseActivity = baseActivity,
        codeForResult = "SEND",
        amount = cents,
        currency = currency,
        recipientId = destination,
        recipientInitials = null,
        invitationBundle = null,
        selectedCard = null,
        confirmationText = text,
        chatId = null
    )
  }

  /**
   * Filtered results from the search input are handed back to the presenter together with the
   * query.
   */
  override fun showInvitations(filtered: List<Typed>, query: String) {
    presenter.applySearch(filtered, query)
  }

  /**
   * An empty result shows the status view, hides the list, and disables sending so nothing is sent
   * to a hidden selection.
   */
  override fun showEmptySearch() {
    requireView().findViewById<StatusView>(ViewIds.status_view).show()
    requireView().findViewById<RecyclerView>(ViewIds.recycler_view).hide()
    requireView().findViewById<Button>(ViewIds.btn_action).isEnabled = false
  }

  override fun hideLoading() {
    requireView().findViewById<View>(ViewIds.progress_view).hide()
  }

  override fun showLoading() {
    requireView().findViewById<View>(ViewIds.progress_view).show()
  }

  override fun showError(throwable: Throwable) {
    showFatalError(throwable)
  }

  /**
   * This undoes showEmptySearch's visibility changes but leaves the button state alone.
   */
  override fun clearFriends() {
    requireView().findViewById<RecyclerView>(ViewIds.recycler_view).show()
    requireView().findViewById<StatusView>(ViewIds.status_view).hide()
  }

  /**
   * Zero friends uses a fixed string. Otherwise count serves as both the plural quantity and the
   * format argument, so 3 picks the plural form for 3 and inserts "3".
   */
  override fun showFriendsCount(count: Int) {
    if (count == 0) {
      requireView().findViewById<TextView>(ViewIds.tv_description).text = resources.getString(R.string.app_permissions_send_cent_no_friends_description)
    } else {
      requireView().findViewById<TextView>(ViewIds.tv_description).text = resources.getQuantityString(
          R.plurals.app_permissions_send_cent_description, count, count
      )
    }
  }

  override fun showFriendsList(friendsInVerse: List<Typed>) {
    // The field is replaced too, so selectedContact and friends are read from this list from now
    // on. Passing false to swapAdapter keeps existing item views for reuse.
    adapter = FriendsAdapter(friendsInVerse, onItemClick)
    requireView().findViewById<RecyclerView>(ViewIds.recycler_view).swapAdapter(adapter, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * This only hides the progress view. It runs on every query emission and when the search is
   * cleared.
   */
  fun hideEmptyState(query: String) {
    requireView().findViewById<View>(ViewIds.progress_view).hide()
  }
}
