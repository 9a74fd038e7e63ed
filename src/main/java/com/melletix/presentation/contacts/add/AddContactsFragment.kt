/*
 * Asks for contacts permission on the add-contacts screen, then closes the host activity with a
 * result. Once the activity exists, it reads the flow config from the activity intent, sets a
 * title for that flow, wires the skip and find-friends buttons to the onboarding presenter, and
 * starts listening through the permission checker. Permission outcomes arrive in
 * setPermissionState and are passed on to the presenter. The view callbacks end the screen:
 * showContactsGranted and dismissPrompt finish with RESULT_OK, showLaterScreen finishes with
 * RESULT_CANCELED, and showContactsDenied asks for the permission again. The checker is disposed
 * in onDetach.
 */
package com.melletix.presentation.contacts.add

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.utils.SnackbarUtils
import app.onboarding3.ContactsOnboardingPresenter
import app.permission.ContactsPermissionPresenter
import app.preferences.UserPreferences
import app.res.ViewIds
import com.jakewharton.rxbinding2.view.RxView

class AddContactsFragment : CachedViewFragment<ContactsOnboardingPresenter>(),
    ContactsOnboardingPresenter.ContactsOnboardingView,
    ContactsPermissionPresenter.ContactsPermissionView {

  override val screenName = "contacts_onboarding"

  /**
   * This stays null when the intent has no config extra, and then applyFlowTitle leaves the
   * layout's own title in place.
   */
  private var config: AddContactsConfig? = null


  companion object {}

  /**
   * This is created when the fragment is constructed, with the fragment passed as the presenter's
   * view.
   */
  override val presenter: ContactsOnboardingPresenter = ContactsOnboardingPresenter.create(this)
  private val permissionChecker = ContactsPermissionPresenter(this, UserPreferences.get())

  /**
   * readConfig must run before applyFlowTitle, or the title switch would always see null. Clicks
   * are bound before permission listening starts.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    readConfig(activity?.intent?.extras)
    applyFlowTitle()
    bindClicks()
    startPermissionFlow()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
      inflater.inflate(R.layout.fragment_add_contacts, container, false)

  private fun bindClicks() {
    RxView.clicks(requireView().findViewById<Button>(ViewIds.btn_action_skip)).subscribe { presenter.onLaterClick() }
    // The grant state is read from the checker at each click, not when the click is bound.
    RxView.clicks(requireView().findViewById<Button>(ViewIds.btn_action)).subscribe { presenter.onFindFriendsClick(hasContactsPermission()) }
  }

  private fun startPermissionFlow() {
    permissionChecker.listenForPermission()
  }

  private fun hasContactsPermission(): Boolean = permissionChecker.isGranted

  private fun applyFlowTitle() {
    config?.let {
      when (it) {
        AddContactsConfig.PAY_FLOW -> setPayTitle()
        AddContactsConfig.REQUEST_FLOW -> setRequestTitle()
        AddContactsConfig.INVITE_FLOW -> setInviteTitle()
        AddContactsConfig.GROUPS_FLOW -> setGroupsTitle()
        AddContactsConfig.EVENTS_FLOW -> setEventsTitle()
      }
    }
  }

  private fun setEventsTitle() {
    requireView().findViewById<TextView>(ViewIds.tv_title).text = getString(R.string.app_permissions_contacts_events_title)
  }

  private fun setGroupsTitle() {
    requireView().findViewById<TextView>(ViewIds.tv_title).text = getString(R.string.app_permissions_contacts_groups_title)
  }

  private fun setInviteTitle() {
    requireView().findViewById<TextView>(ViewIds.tv_title).text = getString(R.string.app_permissions_contacts_invite_title)
  }

  private fun setPayTitle() {
    requireView().findViewById<TextView>(ViewIds.tv_title).text = getString(R.string.app_permissions_contacts_pay_title)
  }

  private fun setRequestTitle() {
    requireView().findViewById<TextView>(ViewIds.tv_title).text = getString(R.string.app_permissions_contacts_request_title)
  }

  private fun readConfig(args: Bundle?) {
    // A missing extra gives null, and the cast to the nullable type keeps it null. A value of
    // another type under this key would throw ClassCastException.
    config = args?.getSerializable("args.contacts_add.config") as AddContactsConfig?
  }

  override fun showContactsGranted() {
    baseActivity.setResult(Activity.RESULT_OK)
    baseActivity.finish()
  }

  override fun showContactsDenied() {
    permissionChecker.requestPermission()
  }

  override fun showLaterScreen() {
    baseActivity.setResult(Activity.RESULT_CANCELED)
    baseActivity.finish()
  }

  override fun showError(throwable: Throwable) {
    showFatalError(throwable)
  }

  /**
   * If granted, this calls onAllowClick. If denied with neverRemind equal to "dont_remind_dialog",
   * it calls onNeverClick, and any other value calls onNoClick. Both denial branches then show the
   * snackbar.
   */
  override fun setPermissionState(granted: Boolean, neverRemind: String) {
    if (granted) {
      presenter.onAllowClick()
    } else {
      if (neverRemind == "dont_remind_dialog") {
        presenter.onNeverClick()
      } else {
        presenter.onNoClick()
      }
      SnackbarUtils.showColoredSnackbar(view, getString(R.string.error_permission_not_granted), 1)
    }
  }

  /**
   * This reuses the granted path, so dismissing the prompt also finishes with RESULT_OK.
   */
  override fun dismissPrompt() {
    showContactsGranted()
  }

  /**
   * The checker is released here, when the fragment leaves its activity.
   */
  override fun onDetach() {
    super.onDetach()
    permissionChecker.dispose()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
