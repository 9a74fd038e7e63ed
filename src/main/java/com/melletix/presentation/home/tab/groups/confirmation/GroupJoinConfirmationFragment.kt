package com.melletix.presentation.home.tab.groups.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.CachedViewFragment
import com.melletix.R
import app.groupjoin.GroupJoinPresenter
import app.extensions.hide
import app.extensions.show
import app.ui.util.ImageLoader
import imageoptions.DisplayOptions
import kotlinx.android.synthetic.main.fragment_group_join_confirmation.*

class GroupJoinConfirmationFragment : CachedViewFragment<GroupJoinPresenter>(), GroupJoinPresenter.GroupView {

    override val presenter = GroupJoinPresenter.create(this)

    private fun initWithToken(args: Bundle?) {
        val token = args?.getString(ARG_GROUP_TOKEN)
        presenter.loadGroupIfEnabled(token)
    }

    private fun loadGroupFromToken(args: Bundle?) {
        val token = args?.getString(ARG_GROUP_TOKEN)
        presenter.setGroupId(token)
    }

    override fun showGroupImage(imageUrl: String?) {
        ImageLoader.let {
            it.loadUrl(
                group_image,
                imageUrl,
                it.defaultFallback,
                DisplayOptions.circle()
            )
        }
    }

    override fun setTitle(groupName: String) {
        groupJoinConfirmationTitle.text = getString(R.string.seltevo_confirmation_join_group_title, groupName)
    }

    // If the fragment is already detached, activity is null and nothing is opened.
    override fun onJoinedGroup(groupId: String) {
        val activity = activity ?: return
        logoutManager.openGroup(activity, groupId)
        activity.finish()
    }

    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    // An empty state means no token was given. This screen cannot work without one, so it fails
    // hard.
    override fun showEmptyState() {
        throw IllegalStateException("This class requires a group token to be initialized")
    }

    override fun showRetryState() {
        activity?.finish()
    }

    override fun showGroupsScreen() {
        status_view.hide()
        groupJoinConfirmationContent.show()
        reject_invite_button.show()
        join_group_button.show()
    }

    override fun showGroupsDisabled() {
        status_view.show()
        groupJoinConfirmationContent.hide()
        reject_invite_button.hide()
        join_group_button.hide()
    }

    fun bindViews() {
        clicks(join_group_button)
            .subscribe(
                { presenter.joinGroup() },
                this::showFatalError
            )
        clicks(reject_invite_button)
            .subscribe(
                { presenter.onRetryClicked() },
                this::showFatalError
            )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Restores the id saved in onSaveInstanceState. On a first launch the bundle is null, so
        // setGroupId gets null.
        loadGroupFromToken(savedInstanceState)

        // The token from the intent is loaded every time, including after a restore. It runs after
        // the saved id is set.
        val args = activity?.intent?.extras
        initWithToken(args)
        bindViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_group_join_confirmation, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves under the same key that loadGroupFromToken reads back.
        outState.putString(ARG_GROUP_TOKEN, presenter.getGroupId())
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val ARG_GROUP_TOKEN = "arg_group_token"
    }
}
