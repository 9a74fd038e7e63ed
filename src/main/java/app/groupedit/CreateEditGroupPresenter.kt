/*
 * Presenter for a group screen that runs in one of three modes: create, edit or view. initialize
 * must be called first; it loads cached constants, then dispatches on the mode. Create mode builds
 * member rows from the passed contacts and resolves a currency code. Edit and view modes keep the
 * passed group and fetch its members from the repository. groupForm gathers the members and the
 * image URI and URL, and buildGroupForm merges it with the typed name and description when saving.
 * Every subscription is added to the base presenter's disposables.
 */
package app.groupedit

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.contacts.model.UriWrapper
import app.extensions.applySchedulers
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.formatAmount
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.observeOnMain
import app.groups4.OutsideVerseMembersHeader
import app.groups5.GroupRepository
import app.preferences.AppPreferences
import app.repository.SettingsRepository
import app.rx.addTo
import app.typed.Typed
import balance.BalanceRepository
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.Group
import com.melletix.data.model.groups.GroupInfo
import com.melletix.data.model.groups.GroupMember
import com.melletix.data.model.groups.MembersResponse
import com.melletix.data.model.groups.ParticipationMember
import com.melletix.data.model.settings.Constants
import com.melletix.data.model.settings.GroupConstants
import com.melletix.data.model.settings.PictureRequest
import com.melletix.data.model.settings.PictureType
import com.melletix.presentation.home.tab.groups.create_edit.contacts.CreateEditGroupViewState
import com.melletix.presentation.home.tab.groups.swipe.SwipeAction
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.photopicker.PhotoCropper
import groups.ContactBalanceListItem
import groups.MemberSpentListItem
import io.reactivex.Observable

class CreateEditGroupPresenter(
        ui: CreateEditGroupView,
        private val dataStore: GroupRepository,
        private val balanceDataStore: BalanceRepository,
        private val settingsDataStore: SettingsRepository,
        private val appPrefs: AppPreferences,
        private val tracker: AnalyticsTracker
) : BasePresenter<CreateEditGroupPresenter.CreateEditGroupView>(ui) {

    /**
     * Chooses the branch in saveGroup; in VIEW mode saveGroup does nothing.
     */
    private var viewState = CreateEditGroupViewState.CREATE

    /**
     * Set only by edit or view initialisation, so in create mode it stays null and every
     * group-dependent action (sharing, copying the link, removing members, editing) is a no-op.
     */
    private var group: Group? = null

    var verseOnly: Boolean = false
        private set

    /**
     * Filled asynchronously by setDefaultCurrency or by callers; buildGroupForm sends an empty
     * code while it is still null.
     */
    private var currencyCode: String? = null

    /**
     * Keeps default values unless loadConstants succeeds; maxGroupMembers from here is passed with
     * every member list.
     */
    var groupConstants = GroupConstants()

    /**
     * Contacts gathered in create mode; addMembers appends to it without removing duplicates.
     */
    private var members = ArrayList<Contact>()

    /**
     * Only assigning a new form runs this setter, so changing a property of the current form does
     * not show its image.
     */
    var groupForm = ParcelableGroupCreateRequest.createEmpty()
        set(value) {
            field = value
            showFormImage(value)
        }


    interface CreateEditGroupView : BasePresenter.BaseView, GenericErrorListener {
        fun showMembers(members: List<Typed>, maxMembers: Int)
        fun showNoDescription()
        fun showContactsList()
        fun clearSummary()
        fun clearFields()
        fun clearContacts()
        fun resetFormState()
        fun clearMembers()
        fun showName(name: String)
        fun setDescription(description: String?)
        fun showTotalSpent(totalSpent: String)
        fun showImage(imageUri: UriWrapper)
        fun clearImage()
        fun showImageUrl(imageUrl: String?)
        fun showImageProgress()
        fun showLoading()
        fun hideLoading()
        fun hideImageProgress()
        fun showLoadError()
        fun showError(e: Throwable)
        fun showEmptyMembers()
        fun showEmptyState()
        fun showEditControls()
        fun showEditMode()
        fun onMembersLoaded()
        fun onGroupCreated(groupCreated: GroupInfo)
        fun onGroupEdited(groupCreated: GroupInfo)
        fun showUploadStarted()
        fun openPictureCropper(cropType: PhotoCropper.CropType)
        fun shareGroupLink(magicLink: String)
        fun shareViaWhatsApp(magicLink: String)
        fun showMagicLink(magicLink: String)
        fun copyMagicLinkView(magicLink: String)
        fun openMemberView(memberId: String, memberName: String)
    }

    fun getGroupId(): String? {
        return group?.id
    }

    /**
     * Mode-specific setup waits until the constants lookup finishes, and both the success and the
     * fallback path run initView, so the view is built even without constants.
     */
    fun initialize(viewState: CreateEditGroupViewState, contacts: ArrayList<Contact>?, group: Group?,
                   showEditControls: Boolean, verseOnly: Boolean) {
        this.viewState = viewState
        this.verseOnly = verseOnly
        loadConstants({
            groupConstants = it.groupConstants
            initView(viewState, contacts, group, showEditControls)
        }, {
            initView(viewState, contacts, group, showEditControls)
        })
    }

    /**
     * The callback runs after the request ends, whether it succeeds or fails, so edit mode can
     * always reset its form state.
     */
    fun loadMembers(onProcessFinished: () -> Unit = {}) {
        group?.let { group ->
            val single = dataStore.getMembers(group.id).map {
                buildMemberItems(ArrayList(it.members))
            }
            val disposable = single.subscribeNewThreadObserveMain()
                    .doOnSubscribe { ui.showLoading() }
                    .doOnErrorOrSuccessAction {
                        ui.hideLoading()
                        onProcessFinished()
                    }
                    .subscribe({
                        ui.showMembers(it, groupConstants.maxGroupMembers)
                        ui.onMembersLoaded()
                    }, {
                        ui.showError(it)
                    })
            disposable.addTo(disposables)
        }
    }

    fun copyMagicLink() {
        group?.let {
            ui.copyMagicLinkView(it.magicLink)
        }
    }

    /**
     * Null arguments keep the stored values, but an empty string replaces them: buildGroupForm("",
     * null) sends an empty name and keeps the stored description.
     */
    fun buildGroupForm(name: String? = null, description: String? = null): ParcelableGroupCreateRequest {
        return ParcelableGroupCreateRequest(groupForm.members,
                name ?: groupForm.name,
                description ?: groupForm.description,
                groupForm.imageUri,
                groupForm.imageUrl,
                currencyCode ?: "")
    }

    /**
     * Example: editing group "Trip" with name "Trip", the unchanged description and no new image
     * gives formChanged false, so the form is invalid. In create mode group is null, so any
     * non-blank name of at most 100 characters with a short enough description passes.
     */
    fun isValid(name: String, description: String): Boolean {
        val nameValid = !name.isBlank() && name.length <= 100
        val descValid = description.length <= 512
        val formChanged = isFormChanged(name, description, isImageChanged())
        return nameValid && descValid && formChanged
    }

    // A picked image counts as a change only when it differs from the group's current image.
    private fun isImageChanged(): Boolean {
        // The group's stored URL is compared with the picked URI's string form.
        return groupForm.imageUri != null && group?.imageUrl != groupForm.imageUri?.uri.toString()
    }

    private fun isFormChanged(name: String, description: String, imageChanged: Boolean): Boolean {
        return !(group?.name == name
                && group?.description == description
                && !imageChanged)
    }

    private fun showFormImage(groupForm: ParcelableGroupCreateRequest) {
        groupForm.imageUri?.let {
            ui.showImage(it)
        }
    }

    fun shareGroup() {
        group?.let {
            tracker.trackEvent("group_share_click")
            ui.shareGroupLink(it.magicLink)
        }
    }

    fun shareGroupWhatsApp() {
        group?.let {
            tracker.trackEvent("group_whatsapp_share_click")

            ui.shareViaWhatsApp(it.magicLink)
        }
    }

    /**
     * Every row is rebuilt from the whole accumulated list, not just the new contacts.
     */
    fun addMembers(members: ArrayList<Contact>) {
        this.members.addAll(members)
        loadCreateMembers(this.members)
    }

    /**
     * Unlike loadMembers, this also replaces groupForm.members with id and phone pairs from the
     * response.
     */
    private fun loadViewMembers() {
        group?.let { group ->
            val single = dataStore.getMembers(group.id).map {
                groupForm.members = it.toGroupMemberList()
                buildMemberItems(ArrayList(it.members))
            }
            val disposable = single.subscribeNewThreadObserveMain()
                    .doOnSubscribe { ui.showLoading() }
                    .doOnErrorOrSuccessAction {
                        ui.hideLoading()
                        ui.showLoadError()
                    }
                    .subscribe({
                        ui.showMembers(it, groupConstants.maxGroupMembers)
                    }, {
                        ui.showError(it)
                    })
            disposable.addTo(disposables)
        }
    }

    /**
     * Sets groupForm.members from the contacts as a side effect of building the rows.
     */
    private fun loadCreateMembers(members: ArrayList<Contact>) {
        val observable = Observable.just(members)
                .map {
                    groupForm.members = members.toContactMemberList()
                    buildContactItems(members)
                }
        val disposable = observable.applySchedulers()
                .subscribe({
                    ui.showMembers(it, groupConstants.maxGroupMembers)
                }, {
                    ui.showError(it)
                })
        disposable.addTo(disposables)
    }

    private fun buildContactItems(members: ArrayList<Contact>): ArrayList<Typed> {
        val all = arrayListOf<Typed>()
        members.forEach {
            // With no group (create mode) every row is built as non-admin.
            all.add(MemberSpentListItem(it, isAdmin = group?.isAdmin ?: false))
        }
        return all
    }

    // Admin first, then members using Verse sorted by name, then the others under a header.
    private fun buildMemberItems(members: ArrayList<ParticipationMember>): ArrayList<Typed> {
        val all = arrayListOf<Typed>()
        val verseMembers = arrayListOf<ContactBalanceListItem>()
        val nonVerseMembers = arrayListOf<ContactBalanceListItem>()
        var adminMember: ContactBalanceListItem? = null
        members.forEach {
            // Balance and spent amounts are null when no group is set, and otherwise use the
            // group's currency.
            val balance = group?.let { group -> Amount(it.balance, group.currency) }
            val totalSpent = group?.let { group -> Amount(it.totalSpent, group.currency) }
            when {
                // Only one admin slot exists, so with several admins only the last one seen is
                // kept.
                it.isAdmin == true -> adminMember = it.toGroupMember(balance, totalSpent)
                it.hasVerse == true -> verseMembers.add(it.toGroupMember(balance, totalSpent))
                else -> nonVerseMembers.add(it.toGroupMember(balance, totalSpent))
            }
        }
        adminMember?.let { all.add(it) }
        // Example: admin A, Verse members "Zoe" and "Ann", non-Verse D gives A, Ann, Zoe, header,
        // D. Non-Verse members keep the response order.
        all.addAll(verseMembers.sortedWith(MemberNameComparator()))
        // The header appears only when at least one non-Verse member exists.
        if (nonVerseMembers.isNotEmpty()) {
            all.add(OutsideVerseMembersHeader())
            all.addAll(nonVerseMembers)
        }
        return all
    }

    private fun ParticipationMember.toGroupMember(balance: Amount?, totalSpent: Amount?): ContactBalanceListItem {
        val contact = Contact(this)
        val admin = isAdmin == true
        return MemberSpentListItem(contact, balance, admin, totalSpent)
    }

    private fun MembersResponse.toGroupMemberList(): List<GroupMember> {
        return members.map { GroupMember(it.id, it.phone) }
    }

    private fun ArrayList<Contact>.toContactMemberList(): List<GroupMember> {
        return map {
            // Contacts without Verse are sent by phone number only, without an id.
            if (it.hasVerse) GroupMember(it.id, it.phone) else GroupMember(phoneNumber = it.phone)
        }
    }

    fun saveGroup(name: String, description: String) {
        if (viewState == CreateEditGroupViewState.CREATE) {
            createGroup(name, description)
        } else if (viewState == CreateEditGroupViewState.EDIT) {
            editGroup(name, description)
        }
    }

    private fun initView(viewState: CreateEditGroupViewState, contacts: ArrayList<Contact>?, group: Group?, showEditControls: Boolean) {
        when (viewState) {
            CreateEditGroupViewState.CREATE -> initCreateMode(contacts, verseOnly)
            CreateEditGroupViewState.EDIT -> initEditMode(group, showEditControls)
            CreateEditGroupViewState.VIEW -> initViewMode(group)
        }
    }

    /**
     * Success with a null value, an error, and completion without a value all fall back to
     * onError.
     */
    private fun loadConstants(onSuccess: (Constants) -> Unit, onError: () -> Unit) {
        val disposable = settingsDataStore.getCachedConstants().applySchedulers()
                .subscribe({
                    it?.let(onSuccess) ?: onError()
                }, {
                    onError()
                }, {
                    onError()
                })
        disposable.addTo(disposables)
    }

    /**
     * A null group shows the empty state and loads nothing.
     */
    private fun initViewMode(group: Group?) {
        group?.let {
            this.group = it
            ui.clearFields()
            ui.clearSummary()
            ui.showName(it.name)
            ui.showTotalSpent(Amount(it.totalSpent, it.currency).formatAmount())
            ui.clearContacts()
            ui.showEmptyMembers()
            // An empty or missing description shows the placeholder instead of a blank field.
            if (it.description.isNullOrEmpty())
                ui.showNoDescription()
            else
                ui.setDescription(it.description)
            ui.showImageUrl(it.imageUrl)
            loadViewMembers()
        } ?: ui.showEmptyState()
    }

    /**
     * Edit controls are revealed only after the member load ends, whether it succeeds or fails,
     * and only when showEditControls is true.
     */
    private fun initEditMode(group: Group?, showEditControls: Boolean) {
        group?.let {
            this.group = it
            ui.clearFields()
            ui.showName(it.name)
            ui.setDescription(it.description)
            ui.showTotalSpent(Amount(it.totalSpent, it.currency).formatAmount())
            ui.clearSummary()
            ui.showImageUrl(it.imageUrl)
            ui.showMagicLink(it.magicLink)
            ui.showEditMode()
            ui.clearImage()
            loadMembers {
                ui.resetFormState()
                if (showEditControls) {
                    ui.showEditControls()
                }
            }
        } ?: ui.showEmptyState()
    }

    /**
     * The currency lookup starts first so the code is likely set before the user saves, but
     * nothing waits for it.
     */
    private fun initCreateMode(contacts: ArrayList<Contact>?, verseOnly: Boolean) {
        setDefaultCurrency()
        ui.clearMembers()
        ui.resetFormState()
        ui.clearContacts()
        if (verseOnly) {
            contacts?.let {
                if (it.isNotEmpty()) {
                    // The caller's list itself is adopted, so later addMembers calls append to
                    // that same list.
                    members = it
                    loadCreateMembers(it)
                }
            }
        } else if (contacts.isNullOrEmpty()) {
            ui.showEmptyState()
        } else {
            ui.showEmptyMembers()
            ui.showContactsList()
            loadCreateMembers(contacts)
        }
    }

    /**
     * The code comes from the local balance's asset; if the lookup fails, the code from
     * CurrencyFormatter.getFrenchCurrency() is used instead.
     */
    private fun setDefaultCurrency() {
        val disposable = balanceDataStore.getLocalBalance().observeOnMain()
                .map { CurrencyFormatter.getCurrencyCode2(it.asset) }
                .subscribe({
                    setCurrencyCode(it)
                }, {
                    setCurrencyCode(CurrencyFormatter.getFrenchCurrency().currencyCode)
                })
        disposable.addTo(disposables)
    }

    fun setCurrencyCode(currencyCode: String?) {
        this.currencyCode = currencyCode
    }

    /**
     * Loading is hidden here only on error; on success the view's onGroupEdited takes over. The
     * event is tracked only on success.
     */
    private fun editGroup(name: String, description: String) {
        group?.let { group ->
            val disposable = dataStore.editGroup(group.id, buildGroupForm(name, description)).subscribeNewThreadObserveMain()
                    .doOnSubscribe { ui.showLoading() }
                    .doOnError {
                        ui.hideLoading()
                    }.doOnSuccess {
                        tracker.trackEvent("group_info_details_edit")
                    }
                    .subscribe({
                        ui.onGroupEdited(it)
                    }, {
                        ui.showError(it)
                    })
            disposable.addTo(disposables)
        }
    }

    /**
     * On success the creation time is stored in preferences and the completion event is tracked
     * before the view is told.
     */
    private fun createGroup(name: String, description: String) {
        val disposable = dataStore.createGroup(buildGroupForm(name, description)).subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnError {
                    ui.hideLoading()
                }.doOnSuccess {
                    appPrefs.setLastGroupCreationTime(System.currentTimeMillis())
                    tracker.trackEvent("group_creation_complete")
                }
                .subscribe({
                    ui.onGroupCreated(it)
                }, {
                    ui.showError(it)
                })
        disposable.addTo(disposables)
    }

    fun pickGroupPicture(groupType: PhotoCropper.CropType) {
        tracker.trackEvent("group_picture_click")
        ui.openPictureCropper(groupType)
    }

    /**
     * The picked image is shown and stored in groupForm before the upload starts, but imageUrl is
     * set only when the upload succeeds, so saving mid-upload sends the URI without a URL.
     */
    fun uploadGroupPicture(imageUri: UriWrapper) {
        ui.showImageProgress()
        ui.showImage(imageUri)
        imageUri.uri?.let {
            groupForm.imageUri = imageUri
            val request = PictureRequest(it, "multipart/form-data", PictureType.GROUP.name.lowercase())
            val disposable = dataStore.uploadGroupPicture(request).subscribeNewThreadObserveMain()
                    .doOnSubscribe { ui.showUploadStarted() }
                    .doOnErrorOrSuccessAction {
                        ui.hideImageProgress()
                    }.subscribe({ response ->
                        setGroupImageUrl(response.imageUrl)
                    }, {
                        ui.showError(it)
                    })
            disposable.addTo(disposables)
        }
    }

    /**
     * Admin rows and null rows cannot be swiped; every other row offers delete.
     */
    fun getSwipeAction(member: ContactBalanceListItem?): SwipeAction {
        return if (member == null || member.isAdmin()) SwipeAction.NONE else SwipeAction.DELETE
    }

    private fun setGroupImageUrl(imageUrl: String?) {
        groupForm.imageUrl = imageUrl
    }

    /**
     * After a successful removal the whole member list is fetched again.
     */
    fun removeMember(memberId: String) {
        group?.let { group ->
            val disposable = dataStore.removeMember(group.id, memberId).subscribeNewThreadObserveMain()
                    .doOnSuccess {
                        tracker.trackEvent("group_members_remove")
                    }
                    .subscribe({
                        loadMembers()
                    }, {
                        ui.showError(it)
                    })
            disposable.addTo(disposables)
        }
    }

    /**
     * Rows without a member id show a diagnostic message naming this class instead of opening
     * details.
     */
    fun openMemberDetails(member: ContactBalanceListItem) {
        member.memberId?.let { memberId ->
            ui.openMemberView(memberId, member.name)
        } ?: ui.showMessage("${CreateEditGroupPresenter::class.java.name}: memberId null")
    }

    companion object {
        /**
         * Each dependency defaults to its shared factory or instance and can be replaced by
         * passing it in.
         */
        fun create(
                ui: CreateEditGroupView,
                dataStore: GroupRepository = GroupRepository.create(),
                balanceDataStore: BalanceRepository = BalanceRepository.create(),
                settingsDataStore: SettingsRepository = SettingsRepository.create(),
                appPrefs: AppPreferences = AppPreferences.getInstance(),
                tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ): CreateEditGroupPresenter {
            return CreateEditGroupPresenter(ui,
                    dataStore,
                    balanceDataStore,
                    settingsDataStore,
                    appPrefs,
                    tracker)
        }
    }

}
