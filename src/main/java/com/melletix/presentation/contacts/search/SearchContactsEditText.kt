/*
 * Provides a search field for contacts and groups. It turns typed text into queries and passes
 * them, with the current contact lists, to a SearchContactsPresenter, then shows the highlighted
 * results through a ContactInvitationView. The presenter calls back into highlightContact and
 * highlightGroup, which decide whether an item matches and put bold spans on its text;
 * highlightMatches does the span work for every case. setUi, bindCallbacks or configure must run
 * before phone-like text reaches formatPhoneNumber, because they set the lateinit countryCode. The
 * left compound drawable works as a back control in onTouch.
 */
package com.melletix.presentation.contacts.search

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.widget.doOnTextChanged
import app.analytics.CrashReporter
import app.bundle.ContactsBaseView.ContactInvitationView
import app.bundle.ContactLists
import app.extensions.removeWhitespace
import app.extensions.applySchedulers
import app.invite.model.ContactListItem
import app.preferences.UserPreferences
import app.typed.Typed
import com.jakewharton.rxbinding2.widget.RxTextView
import com.melletix.R
import com.melletix.utils.StringUtils
import groups.GroupListItemType as GroupListItem
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.concurrent.TimeUnit

class SearchContactsEditText @JvmOverloads constructor(
        context: Context, attrs: AttributeSet
) : ClearableEditText(context, attrs), SearchContactsPresenter.SearchContactsView {

    private val presenter = SearchContactsPresenter(this)

    private var onBackClick: () -> Unit = {}

    private var hintResId: Int = R.string.contact_search_lable_with_username

    override val disposables = CompositeDisposable()

    private var uiListener: ContactInvitationView? = null

    /**
     * Read from UserPreferences in bindCallbacks; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var countryCode: String

    init {
        initElevation(context)
    }

    private fun initElevation(context: Context) {
        val elevation = context.resources.getDimensionPixelSize(R.dimen.app_bar_elevation) / 2f
        ViewCompat.setElevation(this, elevation)
    }

    /**
     * Tries email, then phone, then address-book name, and the first field that contains the query
     * wins; null means no field matched. Email is lowercased with Locale.ROOT and compared against
     * the query as given.
     */
    private fun matchContactFields(item: ContactListItem, query: String): ContactListItem? {
        val numberPhone = item.phone.orEmpty()
        val name = item.phoneName?.takeIf { it.isNotEmpty() }?.let { phoneName ->
            StringUtils.removeAccents(phoneName)
        }.orEmpty()
        val email = item.email?.lowercase(Locale.ROOT).orEmpty()
        return when {
            email.contains(query) -> {
                val spannable = highlightMatches(query, email, email)
                item.filteredDetail = spannable
                item
            }
            // Spaces are stripped from the query only, so "06 12" matches a stored phone "0612…".
            numberPhone.contains(query.replace(" ", "")) -> {
                val filtered = query.replace(" ", "")
                val str = item.resolveDetail(context)
                item.filteredDetail = SpannableString(highlightMatches(filtered, str, str))
                item
            }
            name.contains(query) -> {
                val ptv = context.getString(R.string.contact_address_book, item.phoneName)
                val str = "$ptv, ${item.phone}"
                // Match positions are found in the accent-stripped label but applied to the label
                // built from the original phoneName, so the bold range falls on the displayed
                // text.
                val hex = highlightMatches(
                        query,
                        "${context.getString(R.string.contact_address_book, name)}, ${item.phone}",
                        str
                )
                item.filteredDetail = hex
                item
            }
            else -> {
                null
            }
        }
    }

    private fun formatPhoneNumber(str: String): String {
        val formatPhoneNumber: String = StringUtils.formatPhoneNumber(str, countryCode)
        // When formatting gives back exactly what is already in the field, ignoring case, the
        // unformatted input is returned instead.
        return if (!formatPhoneNumber.equals(text.toString(), ignoreCase = true)) formatPhoneNumber
        else str
    }

    override fun showError(error: Throwable?) {
        error?.let { e -> CrashReporter.recordException(e) }
        error?.let { uiListener?.showError(it) }
    }

    /**
     * A null resource id leaves the stored hint as it is.
     */
    private fun setHint(@StringRes argResId: Int?) = when (argResId) {
        null -> Unit
        else -> {
            hintResId = argResId
            resetHint()
        }
    }

    private fun setClearClick(callback: () -> Unit) {
        setListener(ClearListener(callback))
    }

    private fun setOnBackClick(callback: () -> Unit) {
        onBackClick = callback
    }

    /**
     * Finds matches in str but places spans on second, so the two strings must line up position by
     * position. Only the first match uses StringUtils.indexOfPattern. Later ones use plain indexOf
     * from the previous end, and each end is widened by indexes[1]. Both bounds are clamped to
     * second.length, so a longer str cannot push a span out of range. With no first match, second
     * comes back without spans.
     */
    private fun highlightMatches(
            query: String,
            str: String,
            second: String
    ): SpannableString {
        val indexes = StringUtils.indexOfPattern(str, query, ' ')

        val start = indexes.get(0)
        if (start < 0) {
            return SpannableString(second)
        }

        val spannable = SpannableString(second)

        var fromIndex = start
        var end = 0

        // Each match gets its own bold span; the next search starts at the clamped end of this one.
        while (fromIndex >= 0) {
            end = Math.max(0, Math.min((fromIndex + query.length) + indexes.get(1), second.length))
            spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    Math.max(0, Math.min(fromIndex, second.length)),
                    end,
                    SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // indexOf returns -1 when nothing more is found, which ends the loop.
            fromIndex = str.indexOf(query, end)
        }

        return spannable
    }

    /**
     * An empty field is left untouched.
     */
    fun clearText() {
        text?.let {
            if (!it.isNullOrEmpty()) {
                it.clear()
            }
        }
    }

    /**
     * Stores the UI that receives loading, results and errors, then binds the callbacks and hint.
     */
    fun setUi(
            ui: ContactInvitationView,
            onClearClick: () -> Unit,
            onBackClick: () -> Unit = {},
            @StringRes hint: Int? = null
    ) {
        this.uiListener = ui
        bindCallbacks(onClearClick, onBackClick, hint)
    }

    /**
     * Only the presenter gets this code and uses it to prefix phone entries; the view's
     * countryCode still comes from UserPreferences.
     */
    fun setCountryCode(code: String) {
        presenter.setCountryCode(code)
    }

    fun bindCallbacks(
            onClearClick: () -> Unit,
            onBackClick: () -> Unit,
            @StringRes hint: Int?
    ) {
        setHint(hint)
        setClearClick(onClearClick)
        setOnBackClick(onBackClick)
        countryCode = UserPreferences.get().countryCode
    }

    override fun highlightGroup(item: GroupListItem, query: String): GroupListItem? {
        val group = item.group

        val name = StringUtils.removeAccents(group.name)

        return when {
            name.contains(query) -> {
                item.subtitle = highlightMatches(query, name, group.name)
                item
            }
            else -> {
                null
            }
        }
    }

    fun resetHint(): Unit = setHint(hintResId)

    fun activate() = show()

    fun show() {
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
        }
    }

    fun setNoContactsHint() {
        setHint(R.string.search_lable_with_username_without_contacts)
    }

    fun clearDisposables() = disposables.clear()

    fun hide() {
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    fun applyContacts(query: String, lists: ContactLists?) {
        val nnContacts = lists ?: return
        presenter.onQueryTextChanged2(query, nnContacts)
    }

    /**
     * With an empty field only the hint is reset and no search runs; otherwise the current text is
     * searched again against the new lists.
     */
    fun onContactsChanged(newContacts: ContactLists) {
        val text = text?.toString()
        when {
            text.isNullOrEmpty() -> resetHint()
            else -> applyContacts(text, newContacts)
        }
    }

    /**
     * A name match highlights the name and keeps the normal detail text. Otherwise the name is
     * reset to a plain span so bold ranges from an earlier query are cleared, and the other fields
     * are tried.
     */
    override fun highlightContact(item: ContactListItem, query: String): ContactListItem? {
        val name = StringUtils.removeAccents(item.name)

        return when {
            name.contains(query) -> {
                item.filteredName = highlightMatches(query, name, item.name)
                item.filteredDetail = item.getDetailText(context)
                item
            }
            else -> {
                item.filteredName = SpannableString(item.name)
                matchContactFields(item, query)
            }
        }
    }

    /**
     * Acts only when the parent handler did not consume the event and the finger lifts. A
     * 24px-wide drawable makes taps at x ≤ 48 count, and with no drawable the width is 0. Other
     * touches return false so normal handling continues.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val isProcessed = super.onTouch(v, event)

        if (!isProcessed && event.action == MotionEvent.ACTION_UP) {
            val drawable = compoundDrawables[0]
            val width = drawable?.bounds?.width() ?: 0

            // A tap on the left drawable area acts as the back button.
            if (event.x <= width * 2) {
                clearText()
                hide()
                onBackClick()
                return true
            }
        }

        return false
    }

    override fun showResults(contacts: List<Typed>, query: String) {
        uiListener?.hideLoading()
        uiListener?.showInvitations(contacts, query)
    }

    /**
     * skip(1) drops the text the field holds when subscribed. Loading is shown on every raw
     * change, before duplicate and debounce filtering. The debounce is computeDelayMillis(300).
     * Text that is digits with an optional leading +, ignoring whitespace, is reformatted: "+33
     * 612" matches and is passed to formatPhoneNumber with its space still in it.
     */
    fun searchInputStream(): Flowable<String> {
        return RxTextView.textChanges(this).toFlowable(BackpressureStrategy.BUFFER)
            .skip(1)
            .doOnNext { uiListener?.showLoading() }
            .map { it.toString() }
            .distinctUntilChanged()
            .debounce(presenter.computeDelayMillis(300), TimeUnit.MILLISECONDS)
            .applySchedulers()
            .map { str -> if (str.removeWhitespace().matches(Regex("^\\+?[0-9]+$"))) formatPhoneNumber(str) else str }
    }

    /**
     * Empties the field and puts the current hint back.
     */
    fun reset() {
        clearText()
        resetHint()
    }

    /**
     * For a plain search bar: the clear icon empties the field, the left icon runs
     * onHomeButtonClick, and onTextChanged gets every new text.
     */
    fun configure(onTextChanged: (String) -> Unit, onHomeButtonClick: () -> Unit, @StringRes hintResId: Int) {
        // The clear icon is bound to clearText, so it empties the field without an extra callback.
        bindCallbacks(::clearText, onHomeButtonClick, hintResId)
        doOnTextChanged { text, _, _, _ -> onTextChanged(text.toString()) }
    }

    /**
     * The typed query on each change (not the text the field starts with, which would replace the rows
     * the screen shows first).
     */
    fun queryChanges(): Flowable<String> =
        RxTextView.textChanges(this).skipInitialValue().toFlowable(BackpressureStrategy.LATEST).map { it.toString() }

    fun resetElevation() {
        ViewCompat.setElevation(this, 0f)
    }

    private class ClearListener(private val callback: () -> Unit) : Listener {
        override fun onClear() = callback()
    }

    companion object Defaults
}
