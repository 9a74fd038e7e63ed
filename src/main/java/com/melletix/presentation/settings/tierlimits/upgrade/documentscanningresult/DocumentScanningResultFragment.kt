/*
 * Shows a form for personal details (name, birth date, address, postal code, city, country of
 * residence) that the presenter prefills, checks and submits. The screen is set up in
 * onViewCreated: arguments go to the presenter first, then the toolbar and keyboard listener, then
 * the field watchers and the result streams. Any edit to a field rebuilds the personalInfo
 * snapshot and asks the presenter to check it. The presenter answers by enabling or disabling the
 * action button. Results from pickers and later screens come back through request-code streams,
 * and success or failure is passed on to the host VerificationView.
 */
package com.melletix.presentation.settings.tierlimits.upgrade.documentscanningresult

import app.extensions.filterDataIntents
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewTreeObserver
import app.base.CachedViewFragment
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.DocumentScanning
import com.melletix.data.model.tier_limits.FailReasons
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import com.melletix.databinding.FragmentDocumentScanningResultBinding
import com.melletix.presentation.settings.tierlimits.upgrade.DocumentScanningViewFlow
import com.melletix.utils.formatDate
import com.melletix.utils.parseMillis
import app.datepicker.bindDateField
import app.datepicker.showDatePicker
import app.extensions.scrollToBottom
import app.extensions.showSoftKeyboard
import app.extensions.viewBinding
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import app.keyboard.KeyboardUtils
import app.rx.addTo
import success.SuccessOperationConfig
import app.idv.scanresult.DocumentScanningResultPresenter
import app.idv.scanresult.VerificationPersonalInfo
import com.jakewharton.rxbinding2.widget.RxTextView
import verification2.VerificationView
import app.viewutil.hide
import app.viewutil.show

class DocumentScanningResultFragment :
    CachedViewFragment<DocumentScanningResultPresenter>(R.layout.fragment_document_scanning_result),
    DocumentScanningResultPresenter.DocumentScanningView {

    /**
     * Set only when the host context implements VerificationView; if it doesn't, the first view
     * callback that uses it throws UninitializedPropertyAccessException.
     */
    private lateinit var containerCommunicator: VerificationView

    /**
     * Kept so the keyboard listener can be removed, either after its first call or when the view
     * is destroyed, whichever comes first.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private val binding: FragmentDocumentScanningResultBinding by viewBinding(FragmentDocumentScanningResultBinding::bind)

    override val presenter: DocumentScanningResultPresenter = DocumentScanningResultPresenter.create(this)

    override val screenName: String = "scanned_results"

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is VerificationView) containerCommunicator = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments go to the presenter before any binding, so the flow and the scanning data are
        // set before the watchers and result streams exist.
        readArguments(screenArguments)
        setupToolbar()
        bindViews()
        bindAll()
    }

    override fun onDestroyView() {
        // Removed before super so that baseActivity is still available when the listener is
        // removed.
        removeLayoutListener()
        super.onDestroyView()
    }

    private fun bindAll() {
        bindBirthDate()
        bindResultCountry()
        bindSuccessState()
    }

    private fun bindViews() {
        with(binding) {
            birthDate.setOnClickListenerSafe { onBirthDateClick() }

            // textChanges emits the current text when subscribed, so skip(1) drops that emission
            // and validation runs only on later changes. A change in any one field re-checks the
            // whole form.
            Observable.merge(
                listOf(
                    RxTextView.textChanges(firstName).skip(1L),
                    RxTextView.textChanges(lastName).skip(1L),
                    RxTextView.textChanges(birthDate).skip(1L),
                    RxTextView.textChanges(address).skip(1L),
                    RxTextView.textChanges(postalCode).skip(1L),
                    RxTextView.textChanges(city).skip(1L),
                    RxTextView.textChanges(countryOfResidence).skip(1L)
                )
            )
                .toFlowable(BackpressureStrategy.BUFFER)
                .takeUntil(destroyed)
                // Errors of the field watchers are ignored
                .subscribe({ validateFields() }, { {} })
                .addTo(disposables)

            btnAction.setOnClickListenerSafe { onActionClick() }
            countryOfResidence.setOnClickListenerSafe { onCountryClick() }
        }
    }

    // Country picked on the country picker screen
    private fun bindResultCountry() {
        // Results for this request code that carry data give the picked Country; a null extra is
        // ignored instead of reaching the presenter.
        onActivityResultForRequestCode(15215).filterDataIntents()
            .map { it.getParcelableExtra<Country>("arg_country") }
            .subscribe({ country -> country?.let { presenter.selectCountry(it) } }, { manageGenericError(it) })
            .addTo(disposables)
    }

    private fun bindSuccessState() {
        // An OK result under request code 1651 closes the host activity with RESULT_OK.
        onOkActivityResultForCode(1651)
            .subscribe({ finishWithResult() }, ::manageGenericError)
            .addTo(disposables)
    }

    // Date picked on the birth date picker
    private fun bindBirthDate() {
        // Each date result goes through bindDateField for the birthDate field, and its callback
        // checks the form again.
        bindDateField(onActivityResultForRequestCode(17171), binding.birthDate) { validateFields() }
    }

    private fun finishWithResult() {
        // The result is set before finish so that the caller receives RESULT_OK.
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    /**
     * Fragment arguments come first; without them, as when the host was started through newIntent,
     * the activity intent extras are used.
     */
    private val screenArguments: Bundle?
        get() = arguments ?: baseActivity.intent.extras

    private fun removeLayoutListener() {
        // The null check makes the removal run at most once, even though both the keyboard
        // callback and onDestroyView call it.
        globalLayoutListener
            ?.apply {
                KeyboardUtils.removeKeyboardListener(baseActivity, this)
                globalLayoutListener = null
            }
    }

    /**
     * Built fresh on each access from the current field text, so every submit or check sees the
     * latest input; the birth date is sent as seconds.
     */
    private val personalInfo get() = VerificationPersonalInfo(binding.firstName.text.toString(), binding.lastName.text.toString(), birthDateSeconds(), binding.address.text.toString(), binding.city.text.toString(), binding.postalCode.text.toString(), binding.countryOfResidence.text.toString())

    private fun setupToolbar() {
        initToolbar(binding.toolbar, getString(R.string.alice_verification_user_confirmation_label), true)

        with(binding) {
            // Raw input type brings up a numeric keyboard without changing how the text is shown.
            postalCode.setRawInputType(InputType.TYPE_CLASS_NUMBER)

            // On the first keyboard change the form scrolls to the bottom, and the listener then
            // removes itself, so this happens only once.
            globalLayoutListener = KeyboardUtils.addKeyboardListener(baseActivity) { _ ->
                scrollView.scrollToBottom()
                removeLayoutListener()
            }
        }
    }

    private fun onActionClick() = presenter.submitPersonalInfo(personalInfo)

    private fun validateFields() = presenter.showPersonalInfoValidity(personalInfo)

    private fun onCountryClick() = presenter.restoreCountries()

    private fun onBirthDateClick() = binding.birthDate.let { target -> showDatePicker(this, target) }

    /**
     * The text is parsed with the same dd/MM/yyyy pattern fillBirthDate writes, then divided as
     * integers, so 1500 ms becomes 1 s.
     */
    private fun birthDateSeconds() = binding.birthDate.text.toString().let { input ->
        parseMillis(binding.birthDate.context, input, "dd/MM/yyyy") / 1000
    }

    private fun readArguments(extras: Bundle?) {
        val bundle = extras?.getParcelable<VerificationIdvBundle>("arg.verification_bundle")
        // The cast is to a non-null type, so missing extras or a missing flow key throws here.
        val flow = extras?.getSerializable("arg.document_scanning_flow") as DocumentScanningViewFlow

        presenter.initFlow(flow)
        // An explicit DocumentScanning extra wins over the bundle's documentScanning; the
        // presenter may still get null if both are absent.
        presenter.setDocumentScanning(extras!!.getParcelable<DocumentScanning>("arg_scanning_documents") ?: bundle?.documentScanning)
        presenter.onBundleLoaded(bundle)
    }

    override fun showBundleDetails(bundle: VerificationIdvBundle) = containerCommunicator.showAliceSuccess(bundle)

    override fun showFailure(reasons: FailReasons?, reasonDescription: String, reasonInstructions: String) = containerCommunicator.showFailure(reasons, reasonDescription, reasonInstructions)

    /**
     * Switches the host to the nationality flow, opens the nationality screen with the allowed and
     * frequent lists, then closes this screen with RESULT_OK.
     */
    override fun showNationalityPicker(allowed: List<Country>, frequent: List<String>) {
        containerCommunicator.showDocumentScanning(DocumentScanningViewFlow.UPDATE_NATIONALITY)
        logoutManager.openMissingNationality(baseActivity, allowed, frequent)
        finishWithResult()
    }

    override fun showCountryList(countryList: ArrayList<Country>) = logoutManager.openCountryPicker(this, countryList, null)

    /**
     * Focuses the first blank field among the six text fields, leaving out the country field, and
     * opens the keyboard; if all are filled, nothing happens.
     */
    override fun applyPrefill() {
        listOf(binding.firstName, binding.lastName, binding.birthDate, binding.address, binding.postalCode, binding.city)
            .firstOrNull { view ->
                view.text.toString().isBlank()
            }
            ?.apply {
                requestFocus()
                showSoftKeyboard()
            }
    }

    override fun showAddressCountryMissing() = binding.countryOfResidence.show()

    override fun showAddressCountrySelection() = binding.countryOfResidence.show()

    override fun showSelectedCountry(country: String) = binding.countryOfResidence.setText(country)

    override fun fillFirstName(firstName: String) = binding.firstName.setText(firstName)

    override fun fillLastName(lastName: String) = binding.lastName.setText(lastName)

    /**
     * Uses the dd/MM/yyyy pattern that birthDateSeconds parses, so a prefilled date reads back the
     * same way.
     */
    override fun fillBirthDate(birthDate: Long) = binding.birthDate.setText(formatDate(baseActivity, birthDate, "dd/MM/yyyy"))

    override fun fillAddress(address: String) = binding.address.setText(address)

    override fun fillAddressCity(city: String) = binding.city.setText(city)

    override fun fillZipCode(code: String) = binding.postalCode.setText(code)

    override fun hideLoading() {
        with(binding) {
            contentContainer.show()
            btnAction.hideLoading()
        }

        // Checking the fields again restores the button state that showLoading had turned off.
        validateFields()
    }

    override fun showLoading() {
        with(binding) {
            contentContainer.hide()
            btnAction.showLoading()
        }

        // Disables the action button while loading, so no submit can happen while the content is
        // hidden.
        showDetailsInvalid()
    }

    override fun showDetailsConfirmed() { binding.btnAction.isEnabled = true }

    override fun showDetailsInvalid() { binding.btnAction.isEnabled = false }

    override fun showSuccess(config: SuccessOperationConfig) = logoutManager.openSuccessOperation(baseActivity, config)

    /**
     * Ends the screen in the same way as a success, with RESULT_OK.
     */
    override fun showError() = finishWithResult()

    companion object {

        // Uses the FULL_IDV flow with no separate DocumentScanning extra, so readArguments takes
        // the bundle's documentScanning.
        fun newInstance(bundle: VerificationIdvBundle) = DocumentScanningResultFragment().apply {
            arguments = Bundle().apply {
                putParcelable("arg.verification_bundle", bundle)
                putSerializable("arg.document_scanning_flow", DocumentScanningViewFlow.FULL_IDV)
            }
        }
    }
}
