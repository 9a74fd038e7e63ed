/*
 * Shows a bottom sheet of options for one guest of an event: a check-in switch and a refund entry.
 * newInstance packs the event id and the contact into the arguments, and onActivityCreated hands
 * them to AttendancePresenter before it wires the views; the presenter then calls back through the
 * AttendanceView methods below. Results reach the guest list by writing the contact and an option
 * number into the host activity's intent and calling the target fragment's onActivityResult
 * directly: 1 after a check-in, 2 to start a refund.
 */
package app.events.guests

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.base.BasePresenterBottomSheet
import app.lanvavo.LanvaVoGate
import app.extensions.debouncedClicks
import app.extensions.hide
import app.extensions.show
import app.ui.util.ImageLoader
import app.res.ViewIds
import app.rx.addTo
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.SnackbarUtils
import com.melletix.view.SettingsView

class JoinedOptionsFragment : BasePresenterBottomSheet<AttendancePresenter>(), AttendancePresenter.AttendanceView {

  override val presenter: AttendancePresenter = AttendancePresenter(this)

  override fun getToolbar(): Toolbar =
    requireView().findViewById(ViewIds.toolbar)

  companion object {
    fun newInstance(eventId: String?, contact: EventContact): JoinedOptionsFragment {
      val fragment = JoinedOptionsFragment()
      val args = Bundle()
      args.putString("args.joined.event_id", eventId)
      args.putParcelable("args.joined.contact", contact)
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    // Inflating through a clone wrapped in AppTheme gives the sheet that theme, whatever context
    // the dialog supplies.
    val localInflater = inflater.cloneInContext(ContextThemeWrapper(activity, com.melletix.R.style.AppTheme))
    return localInflater.inflate(com.melletix.R.layout.fragment_joined_options, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The arguments go to the presenter before bindViews, so the presenter has the event and guest
    // before any switch change can reach it.
    handleArgs(arguments)
    bindViews()
  }

  private fun handleArgs(args: Bundle?) {
    if (args != null) {
      val eventId = args.getString("args.joined.event_id")
      val guest = args.getParcelable<EventContact>("args.joined.contact")
      presenter.bindEvent(eventId, guest)
    }
  }

  private fun bindViews() {
    // Each value the switch emits goes to presenter.checkAttendance. takeUntil ends the stream
    // when destroyedFlow fires, and addTo ties the subscription to disposables.
    requireView().findViewById<SettingsView>(ViewIds.checkInSetting)
         .checkedFlow
         .takeUntil(destroyedFlow)
         .subscribe({ isChecked -> presenter.checkAttendance(isChecked) }
        ) { throwable -> manageGenericError(throwable) }
         .addTo(disposables)

    // A click only toggles the switch; the check-in call itself comes from the checkedFlow
    // subscription above.
    requireView().findViewById<SettingsView>(ViewIds.checkInSetting).debouncedClicks()
         .subscribe({ requireView().findViewById<SettingsView>(ViewIds.checkInSetting).toggle() }
        ) { throwable -> manageGenericError(throwable) }
         .addTo(disposables)

    // Before anything else, the refund entry passes through the CREATE_EVENT gate in
    // checkCreateEventAllowed.
    requireView().findViewById<SettingsView>(ViewIds.refundSetting).debouncedClicks()
         .subscribe({ checkCreateEventAllowed() }) { throwable -> manageGenericError(throwable) }
         .addTo(disposables)
  }

  /**
   * presenter::openEvent is passed to the CREATE_EVENT gate: through showEventDetails it hands
   * option 2 to the guest list, which starts the refund from there.
   */
  private fun checkCreateEventAllowed() {
    val ctx = requireContext()
    LanvaVoGate.verifyAction(
        ctx, disposables, LanvaVoType.CREATE_EVENT,
        ::manageGenericError,
        presenter::openEvent
    )
  }

  override fun showCheckedIn(guest: EventContact) {
    val activity = activity ?: return
    // The extras are written onto the activity's own intent, so they stay there for later readers
    // until they are overwritten.
    val intent = activity.intent ?: return
    intent.putExtra("args.joined.contact", guest)
    intent.putExtra("args.joined.option", 1)
    // Unlike showEventDetails, this leaves the sheet open after a check-in.
    targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
  }

  override fun showEventDetails(guest: EventContact) {
    activity?.intent?.let { intent ->
      intent.putExtra("args.joined.contact", guest)
      intent.putExtra("args.joined.option", 2)
      targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
    }
    // The sheet is dismissed even when the activity or its intent is missing and no result was
    // delivered.
    dismiss()
  }

  override fun showLoading() {
    // Both settings stay disabled and the inset stays shown until hideLoading reverses each step.
    requireView().findViewById<SettingsView>(ViewIds.checkInSetting).isEnabled = false
    requireView().findViewById<SettingsView>(ViewIds.refundSetting).isEnabled = false
    requireView().findViewById<View>(ViewIds.inset).show()
  }

  override fun hideLoading() {
    requireView().findViewById<SettingsView>(ViewIds.checkInSetting).isEnabled = true
    requireView().findViewById<SettingsView>(ViewIds.refundSetting).isEnabled = true
    requireView().findViewById<View>(ViewIds.inset).hide()
  }

  override fun showGuestInfo(name: String, imageUrl: String?, badge: String?) {
    // Falls back to ImageLoader.defaultError when the image cannot be loaded.
    ImageLoader.loadUrl(requireView().findViewById<ImageView>(ViewIds.icon), imageUrl, ImageLoader.defaultError)
    val ambBadge = BadgeType.parseOrNull(badge)
    if (ambBadge != null) {
      requireView().findViewById<ImageView>(ViewIds.badgeIcon).setImageResource(ambBadge.stringRes)
      requireView().findViewById<ImageView>(ViewIds.badgeIcon).show()
    } else {
      requireView().findViewById<ImageView>(ViewIds.badgeIcon).hide()
    }
    requireView().findViewById<TextView>(ViewIds.name).text = name
  }

  override fun showAlreadyCheckedIn() {
    // When there is no view, the call does nothing.
    view?.findViewById<SettingsView>(ViewIds.checkInSetting)
         ?.setCheckedSilently(true)
  }

  override fun showError(t: Throwable) {
    val checkInSetting = view?.findViewById<SettingsView>(ViewIds.checkInSetting)
    // Inverts whatever the switch currently shows, undoing the toggle whose request failed. Only
    // check-in requests report here; the refund runs in the guest list.
    checkInSetting?.setCheckedSilently(!checkInSetting.isChecked)
    // Posting to the root delays the snackbar until the view's queued work has run.
    view?.findViewById<CoordinatorLayout>(ViewIds.root)?.post {
      SnackbarUtils.showColoredSnackbar(
          requireView().findViewById<CoordinatorLayout>(ViewIds.root),
          t.message,
          1
      )
    }
  }
}
