package com.melletix.presentation.home.tab.groups.help

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.view.DisabledActiveButton
import app.extensions.debouncedClicks
import app.groups2.GroupCreationPresenter
import app.res.ViewIds
import app.rx.addTo

class GroupsHelpFragment : CachedViewFragment<GroupCreationPresenter>(), GroupCreationPresenter.GroupCreationView {

    companion object

    private val viewCache = mutableMapOf<Int, View?>()

    override val presenter: GroupCreationPresenter = GroupCreationPresenter.create(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_groups_help, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        bindViews()

        // Extras are read from the host activity's intent, and the keys match
        // GroupsHelpActivity.createIntent.
        val args = activity?.intent?.extras
        applyArguments(args)
    }

    private fun applyArguments(args: Bundle?) {
        // Without extras the error is reported but not thrown, and setGroupSettings is never
        // called.
        if (args != null) {
            presenter.setGroupSettings(
                args.getBoolean("arg.group.new_flow"),
                args.getParcelable<Parcelable>("arg.contact") as Contact?
            )
        } else {
            reportError(IllegalArgumentException("GroupsHelpFragment initialized without arguments"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun setupToolbar() {
        initToolbar(findCachedView<Toolbar>(ViewIds.toolbar)!!, "", true)
        findCachedView<Toolbar>(ViewIds.toolbar)!!.elevation = 0f
    }

    fun bindViews() {
        findCachedView<DisabledActiveButton>(ViewIds.create_group)
            .debouncedClicks()
            .subscribe(
                { presenter.onCreateClick() },
                { showFatalError(it) }
            )
            .addTo(disposables)
    }

    override fun clearViewCache() = viewCache.clear()

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T? = viewCache[id] as T?
        ?: view?.findViewById<T?>(id)?.also { viewCache[id] = it }

    /**
     * In the new flow, group creation is seeded with the current user when known, otherwise with
     * an empty list. Every other case goes home.
     */
    override fun createGroup(isNewFlow: Boolean, myself: Contact?) {
        // A detached fragment does nothing here.
        val activity = activity ?: return
        if (isNewFlow) {
            if (myself != null) {
                navigator.openCreateGroup(activity, arrayListOf(myself), true)
            } else {
                navigator.openCreateGroup(activity, ArrayList<Contact>(emptyList()), true)
            }
        } else {
            navigator.openHome(activity)
        }
        // Finishing here keeps back navigation from returning to the help screen.
        activity.finish()
    }

}
