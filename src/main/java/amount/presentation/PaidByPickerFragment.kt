/*
 * A bottom sheet that lists contacts and hands the tapped one back to its target fragment.
 * newInstance puts the contact list into the arguments. onCreateView reads the list back and
 * inflates the layout under the app theme. onActivityCreated, which runs after the view exists,
 * then attaches a ContactAdapter. A tap reaches selectContact, which writes the contact and
 * whether it is the user into the activity's intent, calls the target's onActivityResult with
 * RESULT_OK, and dismisses the sheet.
 */
package amount.presentation

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheet
import app.res.ViewIds
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import java.util.ArrayList

class PaidByPickerFragment : BaseBottomSheet() {

    /**
     * Null until restoreContacts reads the arguments. It stays null when there are no arguments,
     * and setupAdapter then dismisses.
     */
    private var contacts: List<Contact>? = null
    /**
     * Supplies the id that ContactAdapter compares against to mark the user's own row.
     */
    private val userIdProvider = UserIdProvider()

    companion object {
        // The contacts key matches the one restoreContacts reads, and the selected key matches the
        // extra that selectContact writes.
        fun newInstance(contacts: ArrayList<Contact>, selectedContact: Contact?): PaidByPickerFragment {
            return PaidByPickerFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("args.paid_by.contacts", contacts)
                    putParcelable("args.paid_by.contacts.selected", selectedContact)
                }
            }
        }
    }

    override fun getToolbar(): Toolbar? {
        return view?.findViewById(ViewIds.Toolbar_Toolbar)
    }

    /**
     * The adapter is built here rather than in onCreateView because requireView() needs the
     * inflated view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupAdapter()
    }

    // Hands the picked contact back to the target fragment through the activity's intent
    private fun selectContact(contact: Contact, isMyself: Boolean) {
        // If there is no activity or intent, nothing is sent and the sheet stays open.
        activity?.intent?.let { selectedIntent ->
            selectedIntent.putExtra(
                "args.paid_by.contacts.selected",
                contact as Parcelable
            )
            selectedIntent.putExtra(
                "args.paid_by.contacts.selected.is_myself",
                isMyself
            )
            // A target fragment must have been set by the caller, since the !! throws when there
            // is none.
            targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, selectedIntent)
            dismiss()
        }
    }

    /**
     * A null list dismisses the sheet. An empty list leaves it open with no adapter attached.
     */
    private fun setupAdapter() {
        if (contacts != null) {
            if (contacts!!.isNotEmpty()) {
                val rvContacts = requireView().findViewById<RecyclerView>(ViewIds.Photos_PhotoEditor)
                // The tap callback forwards the contact and its is-me flag to selectContact.
                val unusedVar = ContactAdapter(
                    contacts!!,
                    { contact, isMe ->
                        selectContact(contact, isMe)
                    }, userIdProvider.getUserId()
                )
                rvContacts.adapter = unusedVar
                rvContacts.layoutManager = LinearLayoutManager(context)
                // Tells the RecyclerView that its own size does not change when the adapter's
                // content changes.
                rvContacts.setHasFixedSize(true)
            }
        } else {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called with the fragment arguments. It only reads the contact list and does nothing when the
     * bundle is null.
     */
    private fun restoreContacts(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            contacts = savedInstanceState.getParcelableArrayList("args.paid_by.contacts")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        restoreContacts(arguments)
        // Inflating through this wrapper applies AppTheme to the layout's views.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        return localInflater.inflate(R.layout.fragment_paid_by_picker, container, false)
    }
}
