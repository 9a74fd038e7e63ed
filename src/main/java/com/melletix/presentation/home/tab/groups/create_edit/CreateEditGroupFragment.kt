/*
 * Runs the screen for creating or editing a group, acting as the view that a
 * CreateEditGroupPresenter drives through callbacks. onViewCreated first sets up the presenter
 * from the launching intent's extras, then lets a form saved across recreation replace it, and
 * only then wires the list, the click streams and the activity-result streams. Taps go to the
 * presenter, which answers through the overridden callbacks to show the name, image, members,
 * links and loading states. The save button's enabled state is recomputed through onMembersLoaded
 * after each text change and at the end of each load or upload. Every Rx subscription is added to
 * the inherited disposables.
 */
package com.melletix.presentation.home.tab.groups.create_edit

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Group
import com.melletix.data.model.groups.GroupInfo
import com.melletix.presentation.home.tab.groups.create_edit.contacts.CreateEditGroupViewState
import com.melletix.presentation.home.tab.groups.swipe.SwipeAction
import com.melletix.utils.DialogManager
import com.melletix.utils.NotificationHelper
import com.melletix.utils.PackageUtils
import com.melletix.utils.photopicker.PhotoCropper
import app.invite.model.ContactListItem
import app.extensions.debouncedClicks
import app.extensions.copyToClipboard
import app.extensions.hide as gone
import app.extensions.show
import app.extensions.showSoftKeyboard
import groups.ContactBalanceListItem as GroupMemberListItemType
import app.groupedit.CreateEditGroupPresenter
import app.groupedit.GroupMembersAdapter
import app.groupedit.ParcelableGroupCreateRequest
import app.ui.util.ImageLoader
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import app.keyboard.KeyboardUtils
import kotlinx.android.synthetic.main.fragment_create_edit_group.*
import label.StringLabel
import app.contacts.model.UriWrapper
import photocrop.ImageCropFragment
import velnoVel.SwipeDecorator
import app.typed.Typed
import kotlin.math.max

class CreateEditGroupFragment :  ImageCropFragment(),
    CreateEditGroupPresenter.CreateEditGroupView {

    companion object {}

    /**
     * Created once per fragment instance with this fragment as its view, so its state, including
     * groupForm, outlives a recreated view of the same instance.
     */
    private val presenter = CreateEditGroupPresenter.create(this)

    /**
     * Starts unattached with no rows; showMembers tests the RecyclerView's adapter rather than
     * this field, so its first call replaces this instance with one that opens a profile on tap.
     */
    private var adapter: GroupMembersAdapter = GroupMembersAdapter(emptyList())

    // keeps the parent from stealing the touch while the description field is touched
    private val descriptionTouchFilter = { view: View, event: MotionEvent ->
        if (view.id == R.id.description) {
            // Requested on every event of the gesture, down and move included, and released only
            // on ACTION_UP; the lambda returns false so the EditText still handles each event
            // itself.
            view.parent.requestDisallowInterceptTouchEvent(true)
            // Masking strips the pointer-index bits, so the comparison still matches when more
            // than one finger is down.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP ->
                    view.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        false
    }

    override val screenName
        get() = "create_group_details"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_edit_group, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written under the key that restoreCreateBundle reads back, so text typed into the form
        // survives recreation.
        outState.putParcelable("arg.group.create.bundle", presenter.buildGroupForm())
        super.onSaveInstanceState(outState)
    }

    /**
     * Hands the edited group back to the launching activity as an OK result and closes it; the
     * safe calls skip both steps once the fragment is detached.
     */
    override fun onGroupEdited(groupInfo: GroupInfo) {
        val returnIntent = Intent()
        returnIntent.putExtra("arg.group", groupInfo)
        activity?.setResult(Activity.RESULT_OK, returnIntent)
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before restoreCreateBundle so that a saved form overrides the form built from
        // the launch arguments rather than the reverse.
        restoreViewState(baseActivity.intent.extras)
        restoreCreateBundle(savedInstanceState)
        setupRecyclerViews()
        setupMembersAndFields()
        bindActivityResults()
    }

    /**
     * With no extras, initialize is never called. A missing or mistyped view state falls back to
     * CREATE, and both flags default to false.
     */
    private fun restoreViewState(bundle: Bundle?) {
        bundle?.let {
            val state = it.getSerializable("arg.viewstate") as? CreateEditGroupViewState
                ?: CreateEditGroupViewState.CREATE
            val members: ArrayList<Contact>? = it.getParcelableArrayList("arg.members")
            val group = it.getParcelable<Group>("arg.group")
            val membersNew = it.getBoolean("arg.members.new", false)
            val isGroupFlow = it.getBoolean("arg.group.flow.new", false)
            presenter.initialize(state, members, group, membersNew, isGroupFlow)
        }
    }

    private fun restoreCreateBundle(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // The safe cast leaves the presenter's form unchanged when the key is absent or holds
            // some other Parcelable.
            val bundle = it.getParcelable<Parcelable>("arg.group.create.bundle") as? ParcelableGroupCreateRequest
            bundle?.let {
                presenter.groupForm = it
            }
        }
    }

    // Add members for edit part
    private fun addMembersToGroup(alreadyMembers: List<Typed>) {
        val groupId = presenter.getGroupId()
        // Only contact rows give ids; rows of other types drop out, so a list of one header and
        // contacts a and b passes [a, b].
        val alreadyMembersIds = alreadyMembers
            .filterIsInstance<ContactListItem>()
            .map { it.id }

        logoutManager.openAddGroupMembers(
            baseActivity,
            groupId = groupId,
            alreadyMembers = ArrayList(alreadyMembersIds),
        )
    }

    override fun showEmptyState() {
        // error() throws IllegalStateException, so this callback always ends the screen with a
        // crash.
        error("CreateGroupFragment is missing some passed argument!")
    }

    override fun clearFields() {
        initToolbarWithTitleId(toolbar, R.string.app_group_info, true)
    }

    override fun clearContacts() {
        initToolbarWithTitleId(toolbar, R.string.app_group_create_group, true)
    }

    override fun shareViaWhatsApp(link: String) {
        context?.let { context ->
            if (PackageUtils.isPackageInstalled(context, "com.whatsapp")) {
                logoutManager.openWhatsAppShare(context, link)
            }
        }
    }

    override fun clearImage() {
        // Builds an ItemTouchHelper from the swipe factories near the end of the class and
        // attaches it to the members list; each call adds another helper, and the last callback
        // ignores its Boolean.
        ItemTouchHelper(
            SwipeDecorator(baseActivity)
                .createSwipeCallback(
                    createSwipeActionProvider(),
                    createSwipeLabel(),
                    createSwipeBackgroundColor(),
                    createSwipeCompletion(),
                    { _: Boolean -> }
                )
        ).attachToRecyclerView(membersList)
    }

    override fun showMagicLink(link: String) {
        // Chooses between the WhatsApp and the native share buttons before the link row is
        // revealed.
        updateShareButtons()
        shareMagicLinkButton.show()
        shareMagicLinkButtonLabel.text = link
    }

    override fun clearMembers() {
        shareMagicLinkButton.gone()
    }

    override fun showLoadError() {
        // Disables the four inputs directly; they come back only through setInputsEnabled(true) in
        // hideImageProgress or hideLoading.
        add_photo.isEnabled = false
        image.isEnabled = false
        name.isEnabled = false
        description.isEnabled = false
    }

    /**
     * Undoes showUploadStarted and then recomputes whether save may be enabled.
     */
    override fun hideImageProgress() {
        progress.gone()
        image.alpha = 1f
        setInputsEnabled(true)
        onMembersLoaded()
    }

    override fun showImageUrl(imageUrl: String?) {
        image.show()
        // The add-photo button turns INVISIBLE rather than gone, so it keeps its space while the
        // URL image loads.
        showImageProgress()
        ImageLoader.loadUrl(image, imageUrl, ImageLoader.defaultFallback)
    }

    override fun showImageProgress() {
        add_photo.visibility = View.INVISIBLE
    }

    override fun showNoDescription() {
        description.gone()
    }

    override fun showMembers(members: List<Typed>, maxParticipants: Int) {
        // Shows the count against the limit, e.g. 3 members with a limit of 10 gives "3/10".
        memberCount.text = "${members.size}/${maxParticipants}"

        if(membersList.adapter == null) {
            adapter = GroupMembersAdapter(members) {
                logoutManager.openPublicProfileById(baseActivity, it)
            }
            membersList.swapAdapter(adapter, false)
        } else {
            // Later calls keep the attached adapter and hand it the new rows.
            adapter.syncItems(members)
        }
    }

    override fun clearSummary() {
        save.gone()
    }

    override fun showEditMode() {
        save.show()
    }

    override fun showEmptyMembers() {
        add_members.gone()
    }

    override fun showTotalSpent(amount: String) {
        groupExpenseSum.text = amount
        group_expense_sum_layout.show()
    }

    override fun onMembersLoaded() {
        // The presenter judges the trimmed name and description; this runs after text changes,
        // loads and uploads, and from resetFormState.
        setSaveButtonEnabled(presenter.isValid(getNameText(), getDescriptionText()))
    }

    override fun showUploadStarted() {
        // The image is dimmed to 0.2 alpha, and save stays disabled until hideImageProgress
        // re-evaluates it.
        progress.show()
        image.alpha = 0.2f
        setInputsEnabled(false)
        save.isEnabled = false
    }

    override fun showContactsList() {
        add_members.show()
    }

    override fun showError(exception: Throwable) {
        showFatalError(exception)
        // Rebinds every row, so a member row left half swiped is drawn normally again.
        adapter.notifyDataSetChanged()
    }

    override fun showName(nameText: String) {
        name.setText(nameText)
    }

    override fun setDescription(description: String?) {
        this.description.setText(description)
    }

    override fun shareGroupLink(link: String) {
        context?.let {
            logoutManager.shareText(it, "", link)
        }
    }

    override fun copyMagicLinkView(link: String) {
        context?.let {
            link.copyToClipboard(it)
        }
    }

    override val imageView: ImageView?
        get() = image

    override fun showImage(uriWrapper: UriWrapper) {
        image.show()
        loadImage(uriWrapper.uri)
    }

    override fun showLoading() {
        setInputsEnabled(false)
        loading.show()
        save.isEnabled = false
    }

    override fun hideLoading() {
        setInputsEnabled(true)
        loading.gone()
        onMembersLoaded()
    }

    override fun openPictureCropper(groupType: PhotoCropper.CropType) {
        selectCropType(groupType)
    }

    override fun onImagePicked(type: PhotoCropper.CropType, destination: Uri) {
        // Other crop types are ignored, and nothing is uploaded once the host activity is
        // destroyed.
        if (type == PhotoCropper.CropType.TYPE_GROUP && !baseActivity.isDestroyed) {
            presenter.uploadGroupPicture(UriWrapper(destination))
        }
    }

    override fun showEditControls() {
        scrollMembersToEnd()
        // The quantity 2 selects the plural form of the message, and 0 is passed as the last
        // argument.
        NotificationHelper.showColoredSnackbar(scrollView,
            resources.getQuantityString(R.plurals.app_group_add_member_ok, 2), 0)
    }

    override fun onGroupCreated(groupInfo: GroupInfo) {
        // Unlike onGroupEdited, the OK result carries no data, since the group detail screen is
        // opened here first.
        logoutManager.openGroupDetailInfo(baseActivity, groupInfo)
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    private fun setInputsEnabled(enabled: Boolean) {
        add_photo.isEnabled = enabled
        image.isEnabled = enabled
        name.isEnabled = enabled
        description.isEnabled = enabled
    }

    private fun setupRecyclerViews() {
        setupMembersList()
        setMaxCharacters()
    }

    private fun setupMembersList() {
        membersList.layoutManager = LinearLayoutManager(baseActivity)
        membersList.setHasFixedSize(true)
        membersList.isNestedScrollingEnabled = false
    }

    private fun bindActivityResults() {
        // Results with request code 12027 whose "arg.group.id" extra matches this group trigger a
        // member reload, then a scroll and a snackbar; results without data are dropped.
        onOkActivityResultForCode(12027)
            .takeUntil(destroyed)
            .filter {
                it.data != null && it.data?.getStringExtra("arg.group.id") == presenter.getGroupId()
            }
            .subscribe(
                {
                    presenter.loadMembers {
                        showEditControls()
                    }
                },
                { this.showError(it) }
            )
            .addTo(disposables)

        // A second, independent stream on the same request code, so one result can both reload
        // members and add the members it carries.
        onOkActivityResultForCode(12027)
            .filter {
                it.data?.hasExtra("arg.group.already_members") ?: false
            }
            .map {
                // The data is present here because the preceding filter required the extra.
                it.requireData().getParcelableArrayListExtra<Contact>("arg.group.already_members")
            }
            .filter { it != null }
            .subscribe(
                {
                    it?.let {
                        presenter.addMembers(it)
                    }
                },
                { this.showError(it) }
            )
            .addTo(disposables)
    }

    private fun setupWhatsAppButton() {
        addMembersWhatsAppButton
            .debouncedClicks()
            .subscribe(
                {
                    presenter.shareGroupWhatsApp()
                },
                { this.showFatalError(it) }
            )
            .addTo(disposables)
    }

    private fun setupNativeShare() {
        addMembersWhatsAppShare
            .debouncedClicks()
            .subscribe(
                {
                    presenter.shareGroup()
                },
                { this.showFatalError(it) }
            )
            .addTo(disposables)
    }

    private fun setupShareClick() {
        shareToApps
            .debouncedClicks()
            .subscribe(
                {
                    presenter.shareGroup()
                },
                { this.showFatalError(it) }
            )
            .addTo(disposables)
    }

    private fun setupAddMembers() {
        clicks(add_members)
            .subscribe(
                {
                    addMembersToGroup(adapter.getMembers())
                },
                { this.showFatalError(it) }
            )
            .addTo(disposables)
    }

    private fun setupAddPhoto() {
        // Taps on the add-photo button and on the image itself both open the group picture picker.
        clicks(add_photo)
            .mergeWith(clicks(image))
            .subscribe(
                {
                    presenter.pickGroupPicture(PhotoCropper.CropType.TYPE_GROUP)
                },
                { this.showFatalError(it) }
            )
            .addTo(disposables)
    }

    private fun setupSaveClick() {
        clicks(save)
            .filter { presenter.isValid(getNameText(), getDescriptionText()) }
            .subscribe(
                {
                    presenter.saveGroup(getNameText(), getDescriptionText())
                },
                { this.showFatalError(it) }
            )
            .addTo(disposables)

        // Taps on the disabled button still arrive here; while no load or upload is running, they
        // focus the name field and raise the keyboard.
        save.setOnClickWhenDisabledListener {
            // only when nothing is loading or uploading
            if (loading.visibility == View.GONE && progress.visibility == View.GONE) {
                with(name) {
                    focusAndShowKeyboard(this)
                }
            }
        }
    }

    private fun setupCopyUrl() {
        copyMagicLink
            .debouncedClicks()
            .subscribe(
                {
                    presenter.copyMagicLink()
                },
                { this.showFatalError(it) }
            )
            .addTo(disposables)
    }

    private fun setupButtonAvailability() {
        // RxTextView.textChanges emits each field's current text on subscription, so the save
        // state is also computed once when this is set up; BUFFER keeps every change.
        Observable.merge(
                RxTextView.textChanges(name),
                RxTextView.textChanges(description)
            )
            .toFlowable(BackpressureStrategy.BUFFER)
            .takeUntil(destroyed)
            .subscribe(
                {
                    onMembersLoaded()
                },
                { this.showFatalError(it) }
            )
            .addTo(disposables)
    }

    private fun focusAndShowKeyboard(view: View) {
        KeyboardUtils.showKeyboard(view)
        // showKeyboard is always called, while showSoftKeyboard also runs only when focus is
        // granted and the view is an EditText.
        if (view.requestFocus() && view is EditText) {
            view.showSoftKeyboard()
        }
    }

    private fun scrollMembersToEnd() {
        membersList?.post {
            // post waits for layout so that itemCount includes new rows; with 5 rows this scrolls
            // to index 4, and with none max keeps the index at 0.
            membersList?.scrollToPosition(max(0, (membersList?.adapter?.itemCount ?: 0) - 1))
            scrollView?.fullScroll(View.FOCUS_DOWN)
        }
    }

    private fun setupDescriptionFocus() {
        // On focus the page scrolls to the field's bottom and the touch filter is installed; on
        // blur the filter is removed, so the parent scrolls normally again.
        description.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                scrollView.scrollTo(0, description.bottom)
                description?.setOnTouchListener(descriptionTouchFilter)
            } else {
                description?.setOnTouchListener(null)
            }
        }
    }

    private fun getNameText(): String {
        // Trimmed so that leading or trailing spaces neither pass validation nor get saved.
        return name.text?.trim().toString()
    }

    private fun getDescriptionText(): String {
        return description.text?.trim().toString()
    }

    override fun resetFormState() = onMembersLoaded()

    /**
     * Called once from onViewCreated; setupButtonAvailability comes last, after the click streams
     * are in place.
     */
    fun setupMembersAndFields() {
        setupAddPhoto()
        setupAddMembers()
        setupSaveClick()
        setupShareClick()
        setupNativeShare()
        setupWhatsAppButton()
        setupCopyUrl()
        setupDescriptionFocus()
        setupButtonAvailability()
    }

    private fun setMaxCharacters() {
        // The name is capped at 100 characters and the description at 512.
        name.setMaxCharacters(100)
        description.setMaxCharacters(512)
    }


    private fun updateShareButtons() {
        // With WhatsApp installed, its button and the share-to-apps button show and the native
        // share button hides; otherwise the reverse.
        if(PackageUtils.isPackageInstalled(baseActivity, "com.whatsapp")) {
           showWhatsAppButtons()
        } else {
            showNativeShareButtons()
        }
    }

    private fun showNativeShareButtons() {
        addMembersWhatsAppButton.gone()
        shareToApps.gone()
        addMembersWhatsAppShare.show()
    }

    private fun showWhatsAppButtons() {
        addMembersWhatsAppButton.show()
        shareToApps.show()
        addMembersWhatsAppShare.gone()
    }

    private fun setSaveButtonEnabled(isEnabled: Boolean) {
        save.apply {
            // A disabled save button stays shown, so a tap on it still reaches the
            // disabled-click listener; whether it shows is left to the mode.
            setEnabled(isEnabled)
        }
    }

    /**
     * Every swipe action gets the same light red background and the same remove label.
     */
    private fun createSwipeBackgroundColor(): (SwipeAction) -> ColorDrawable =
        { _: SwipeAction -> ColorDrawable(ContextCompat.getColor(baseActivity, R.color.light_red)) }

    private fun createSwipeLabel(): (SwipeAction) -> StringLabel =
        { _: SwipeAction ->
            StringLabel(
                baseActivity,
                baseActivity.getString(R.string.events_guest_list_remove)
            )
        }

    /**
     * The member item may be null for rows of other types; the presenter receives it as is.
     */
    private fun createSwipeActionProvider(): (RecyclerView.ViewHolder) -> SwipeAction =
        { viewHolder ->
            presenter.getSwipeAction(getMemberItem(viewHolder))
        }

    private fun createSwipeCompletion(): (RecyclerView.ViewHolder) -> Unit =
        { viewHolder ->
            getMemberItem(viewHolder)?.let { presenter.openMemberDetails(it) }
            adapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
        }

    // only rows of the group member type can be swiped away
    private fun getMemberItem(viewHolder: RecyclerView.ViewHolder): GroupMemberListItemType? {
        // getOrNull returns null for NO_POSITION (-1) or any index past the end of the list.
        val item = adapter.getMembers().getOrNull(viewHolder.bindingAdapterPosition)
        // Only rows whose type equals this fixed code are cast; any other row yields null.
        if (item != null && item.type == 1308221216) {
            return item as GroupMemberListItemType
        }
        return null
    }

    override fun openMemberView(memberId: String, memberName: String) {
        // A positive answer removes the member through the presenter; any other answer rebinds all
        // rows so that the swiped row is drawn back in place.
        DialogManager.showAccentDialog(
                context,
                getString(R.string.groups_remove_member_title),
                getString(R.string.groups_remove_member_description, memberName),
                getString(R.string.events_guest_list_remove),
                getString(R.string.action_cancel),
                R.attr.redColor)
            .takeUntil(destroyed)
            .subscribe(
                {
                    if (it == DialogManager.Option.POSITIVE) {
                        presenter.removeMember(memberId)
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                },
                { this.showError(it) }
            )
            .addTo(disposables)
    }
}
