/*
 * Lets the user pick an identity document for verification, showing either an upload-id list of
 * documents or a select-id form with document type, nationality and residence country fields. The
 * verification bundle is read from the fragment arguments or the host activity's intent, and it
 * seeds the presenter before verification info is fetched. User actions become debounced Rx click
 * streams, and country selector results arrive as activity results for request codes 15215 and
 * 15216; both are forwarded to the presenter, with stream errors going to showFatalError. The
 * presenter drives the screen back through the UploadIdView callbacks, and confirming hands the
 * bundle to the host through VerificationView.
 */
package upload.id

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.extensions.debouncedClicks
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.rx.addTo
import app.typed.Typed
import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import com.melletix.databinding.FragmentUploadIdBinding
import com.melletix.presentation.settings.tierlimits.upgrade.uploadid.UploadIdViewState
import text.ResourceText
import picker.BasePickerFragment
import verification2.VerificationView

class UploadIdFragment : BasePickerFragment<UploadIdPresenter>(R.layout.fragment_upload_id), UploadIdPresenter.UploadIdView {

    override val screenName = "upload_id_screen"


    private val binding by viewBinding(FragmentUploadIdBinding::bind)

    /**
     * Created when the fragment is constructed, with the fragment itself as the view that the
     * presenter calls back through UploadIdView.
     */
    override val presenter = UploadIdPresenter.create(this)

    /**
     * Assigned in onAttach only when the host context implements VerificationView;
     * navigateToConfirm reads it, so a host without that interface leaves it uninitialised.
     */
    private lateinit var containerCommunicator: VerificationView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.takeIf { it is VerificationView }?.let {
            containerCommunicator = it as VerificationView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restoring runs first so the presenter already holds the bundle and country lists when
        // fetchVerificationInfo is called; Continue then starts disabled until the presenter calls
        // enableContinue.
        restoreVerificationBundle(resolveArguments())
        presenter.fetchVerificationInfo()
        disableContinue()
        bindCountryPicker()
        bindConfirmButton()
        bindCountryRemoval()
        bindResidenceCountry()
    }

    private fun resolveArguments(): Bundle? {
        // Arguments are present when the fragment is built through newInstance; otherwise the same
        // key is looked up in the host activity's intent extras.
        return if (arguments != null) {
            arguments
        } else {
            baseActivity.intent.extras
        }
    }

    private fun restoreVerificationBundle(bundle: Bundle?) {
        // A null bundle skips everything and leaves the presenter uninitialised; a bundle without
        // the parcel still calls initCountries with two empty lists and leaves the presenter's
        // verificationIdvBundle unchanged.
        bundle?.run {
            val verificationBundle = getParcelable<VerificationIdvBundle>("arg.verification_bundle")
            val documentCountries = verificationBundle?.documentCountries ?: emptyList()
            val frequentCountries = verificationBundle?.frequentCountries ?: emptyList()
            verificationBundle?.let { presenter.verificationIdvBundle = it }
            presenter.initCountries(documentCountries, frequentCountries)
        }
    }

    private fun bindCountryPicker() {
        binding.layoutSelectId.residenceCountryText.debouncedClicks()
            .subscribe({ openCountryPicker() }, { showFatalError(it) })
            .addTo(disposables)
    }

    private fun openCountryPicker() {
        // The presenter's lists are copied into new ArrayLists, so the selector gets a snapshot,
        // and the currently selected country is passed as the one to leave out.
        val countries = ArrayList(presenter.countries)
        val frequentCountries = ArrayList(presenter.frequentCountries)
        logoutManager.openCountrySelector(
            parent = this,
            countries = countries,
            exceptIsoCode = presenter.selectedCountry,
            frequentCountries = frequentCountries
        )
    }

    private fun bindConfirmButton() {
        binding.confirm.debouncedClicks()
            .subscribe({ presenter.onConfirmClick() }, { showFatalError(it) })
            .addTo(disposables)
    }

    // Result of the country selector opened with request code 15216
    private fun bindResidenceCountry() {
        // Results without a country extra are filtered out, and a null parcel is dropped by the
        // let, so only a real Country reaches selectIdCountry.
        onOkActivityResultForCode(15216)
            .map { it.data }
            .filter { it.hasExtra("arg_country") }
            .map { it.getParcelableExtra<Country>("arg_country") }
            .subscribe(
                { homeCountry ->
                    homeCountry?.let { presenter.selectIdCountry(it) }
                },
                { showFatalError(it) }
            )
            .addTo(disposables)
    }

    // Result of the country selector opened with request code 15215
    private fun bindCountryRemoval() {
        // Same pipeline as the residence result, but the chosen country goes to
        // resetSelectIdCountry.
        onOkActivityResultForCode(15215)
            .map { it.data }
            .filter { it.hasExtra("arg_country") }
            .map { it.getParcelableExtra<Country>("arg_country") }
            .subscribe(
                { permitCountry ->
                    permitCountry?.let { presenter.resetSelectIdCountry(it) }
                },
                { showFatalError(it) }
            )
            .addTo(disposables)
    }

    override fun showNationality(countryName: String) {
        binding.layoutSelectId.nationalityText.text = countryName
    }

    override fun clearCountryError() {
        binding.layoutSelectId.nationalityText.text = ""
    }

    override fun showLoading() {
        binding.loading.show()
    }

    override fun hideLoading() {
        binding.loading.hide()
    }

    override fun showCountryName(countryName: String) {
        binding.layoutSelectId.residenceCountryText.text = countryName
    }

    override fun enableContinue() {
        binding.confirm.isEnabled = true
    }

    override fun disableContinue() {
        binding.confirm.isEnabled = false
    }

    override fun navigateToConfirm(bundle: VerificationIdvBundle) {
        containerCommunicator.showAliceSuccess(bundle)
    }

    override fun showUploadId() {
        // Only one of the two included layouts is visible at a time, and each switch also rebuilds
        // the toolbar title for the shown step.
        binding.layoutSelectId.root.hide()
        binding.layoutUploadId.root.show()
        initToolbar(
            binding.toolbar,
            getString(R.string.alice_verification_legal_document_label),
            true
        )
    }

    override fun showSelectId() {
        binding.layoutUploadId.root.hide()
        binding.layoutSelectId.root.show()
        // Unlike the upload-id toolbar, this one routes Back through onBackFromSelectIdClick
        // instead of the default action.
        initToolbar(
            binding.toolbar,
            getString(R.string.profile_document_type),
            true,
            backAction = ::onBackFromSelectIdClick
        )
    }

    /**
     * Back on the select-id view returns to the upload-id state instead of leaving the screen. When
     * it opened first (the nationality step: frequent countries open it), there is no upload-id view
     * to return to, so it goes back as the system Back does.
     */
    private fun onBackFromSelectIdClick() {
        if (presenter.frequentCountries.isNotEmpty()) baseActivity.onBackPressed()
        else presenter.viewState = UploadIdViewState.UPLOAD_ID
    }

    override fun showFrequentCountries(documentTypes: List<String>) {
        // Clicking the document type field opens a picker over the given strings; the chosen index
        // comes back through onPositionSelected.
        binding.layoutSelectId.documentTypeText.debouncedClicks()
            .subscribe(
                {
                    navigateToPicker(
                        getString(R.string.transfer_limit_upgrade_document_type),
                        pickerValues = documentTypes
                    )
                },
                { showFatalError(it) }
            )
            .addTo(disposables)
    }

    override fun showNoDocumentType() {
        binding.layoutSelectId.documentTypeText.text = ""
    }

    override fun showDocumentTypeName(document: String) {
        binding.layoutSelectId.documentTypeText.text = document
    }

    override fun onPositionSelected(position: Int, realPosition: Int) {
        // Only the picker position is forwarded; realPosition is ignored.
        presenter.selectIdDocumentType(position)
    }

    override fun showResidencePermitCountries(countries: ArrayList<Country>) {
        // Opened with request code 15216 and no excluded country, so the pick is delivered to
        // bindResidenceCountry and from there to selectIdCountry.
        logoutManager.openCountrySelector(
            this,
            countries,
            null,
            requestCode = 15216
        )
    }

    override fun showIdCountries(countries: ArrayList<Country>) {
        // The list is captured when this is called, and each nationality click hands that same
        // list to the presenter.
        binding.layoutSelectId.nationalityText
            .debouncedClicks()
            .subscribe({ presenter.onAdditionalResidencePermitClick(countries) }, { showFatalError(it) })
            .addTo(disposables)
    }

    override fun showNoAuxiliaryDocuments() {
        binding.layoutSelectId.auxiliaryDocumentsTitle.hide()
        binding.layoutSelectId.auxiliaryDocumentsList.hide()
    }

    override fun showAuxiliaryDocuments() {
        binding.layoutSelectId.auxiliaryDocumentsTitle.show()
        binding.layoutSelectId.auxiliaryDocumentsList.show()
    }

    override fun showNationalityList(documents: MutableList<Typed>) {
        // The presenter's documents come first, followed by the header and other-document rows,
        // and the adapter is given onDocumentClick and onOtherDocumentClick as its click handlers.
        binding.layoutUploadId.documentList.layoutManager = LinearLayoutManager(context)
        binding.layoutUploadId.documentList.adapter = DocumentListAdapter(
            documents.withOtherDocumentOption(),
            ::onDocumentClick,
            ::onOtherDocumentClick
        )
    }

    // Appends the "other document" header and entry to the given list
    private fun MutableList<Typed>.withOtherDocumentOption(): MutableList<Typed> {
        val header = DocumentHeaderListItemType(
            text = ResourceText(
                resId = R.string.upload_id_other_nationality
            )
        )
        val other = OtherDocumentListItemType(
            document = resources.getString(R.string.upload_id_other)
        )
        // apply mutates and returns the receiver itself, so the caller's list gains the two items
        // and no copy is made.
        return this.apply {
            add(header)
            add(other)
        }
    }

    private fun onDocumentClick(index: Int) {
        presenter.selectUploadDocumentType(index)
    }

    private fun onOtherDocumentClick() {
        // Only the presenter state changes here; no layout is toggled directly.
        presenter.viewState = UploadIdViewState.SELECT_ID
    }

    companion object {
        fun newInstance(verificationIdvBundle: VerificationIdvBundle) = UploadIdFragment().apply {
            arguments = Bundle().apply {
                // The key must match the one read in restoreVerificationBundle, or the fragment
                // starts with empty country lists.
                putParcelable("arg.verification_bundle", verificationIdvBundle)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
