/*
 * Collects the delivery name and address for a physical card order and passes it to the presenter,
 * which drives the screen back through the view callbacks. Each text edit, country pick or loading
 * change rebuilds a GalvoRiaOrderInfo from the fields and asks the presenter to re-check the
 * submit state. The presenter answers with enableSubmit or disableSubmit. The country is chosen on
 * another screen and comes back as an activity result, and its code is stored in the presenter,
 * not read from the field. The confirm button hands the info to the presenter, which may open
 * shipping details through showConfirmation; results from that screen either refocus a field or
 * close the host activity.
 */
package com.melletix.presentation.galvoria.plastic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderAddress
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderInfo
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderName
import app.binding.AddressFormBinding as FragmentGalvoRiaPhysicalOrderBinding
import app.extensions.cleanText
import com.jakewharton.rxbinding2.view.clicks
import app.extensions.filterDataIntents
import app.extensions.hide
import app.extensions.show
import app.extensions.showSoftKeyboard
import app.extensions.viewBinding
import app.navigation.ActivityResultBundle
import app.rx.addTo
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import app.galvoria.GalvoRiaOrderPresenter
import com.jakewharton.rxbinding2.widget.RxTextView

class GalvoRiaOrderFormFragment : CachedViewFragment<GalvoRiaOrderPresenter>(R.layout.fragment_verse_card_physical_order), GalvoRiaOrderPresenter.GalvoRiaOrderView {

    override val presenter = GalvoRiaOrderPresenter.create(this)
    override val screenName = "plastic_confirmation_delivery_screen"

    private val binding by viewBinding(FragmentGalvoRiaPhysicalOrderBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        bindViews()
        bindActivity()
    }

    private fun bindViews() {
        // The tap only asks the presenter for the countries; the picker itself is opened when the
        // presenter calls showCountries back.
        binding.countryForm.clicks()
            .subscribe({ presenter.pushCountriesToView() }, { showFatalError(it) })
            .addTo(disposables)
        binding.actionButton.clicks()
            .subscribe({ presenter.onConfirmAddress(getInfo()) }, { showFatalError(it) })
            .addTo(disposables)

        // Edits to any of these seven fields re-check the submit state; skip(1) drops the current
        // text that RxTextView emits on subscription, so binding alone does not trigger a check
        // per field.
        val views = listOf(
            binding.firstNameForm,
            binding.lastNameForm,
            binding.addressForm,
            binding.addressForm2,
            binding.zipCodeForm,
            binding.cityForm,
            binding.regionForm
        )

        // Errors from the text change streams are ignored
        Observable.merge(views.map { RxTextView.textChanges(it).skip(1) })
            .toFlowable(BackpressureStrategy.BUFFER)
            .takeUntil(destroyed)
            .subscribe({ submitOrder() }, { })
            .addTo(disposables)
    }

    private fun bindActivity() {
        // Only OK results carrying data are used, and results with no Country parcelable under
        // "arg_country" are dropped before showSelectedCountry.
        onOkActivityResultForCode(15215)
            .filterDataIntents()
            .filter { CountryArgExtractor(it) != null }
            .map { CountryArgExtractor(it)!! }
            .subscribe({ if (it != null) showSelectedCountry(it) }, { showFatalError(it) })
            .addTo(disposables)
        onOkActivityResultForCode(57173)
            .subscribe({ finishWithSuccess() }, { showFatalError(it) })
            .addTo(disposables)
        // Every result for this request code is handled here whatever its result code, unlike the
        // two OK-only streams above.
        onActivityResultForRequestCode(40139)
            .subscribe({ handleActivityResult(it) }, { showFatalError(it) })
            .addTo(disposables)
    }

    /**
     * Despite the name this sends nothing; it only makes the presenter re-evaluate whether the
     * button may be enabled.
     */
    private fun submitOrder() {
        presenter.updateSubmitState(getInfo())
    }

    /**
     * The country code comes from presenter state, so it changes only through showSelectedCountry,
     * never from typing in the country field.
     */
    private fun getInfo(): GalvoRiaOrderInfo {
        return GalvoRiaOrderInfo(
            GalvoRiaOrderName(
                cleanText(binding.firstNameForm.text.toString()),
                cleanText(binding.lastNameForm.text.toString())
            ),
            GalvoRiaOrderAddress(
                presenter.selectedCountryCode,
                cleanText(binding.addressForm.text.toString()),
                cleanText(binding.addressForm2.text.toString()),
                cleanText(binding.zipCodeForm.text.toString()),
                cleanText(binding.cityForm.text.toString()),
                cleanText(binding.regionForm.text.toString())
            )
        )
    }

    private fun setupToolbar() {
        initToolbar(binding.toolbar, "", true) { baseActivity.onBackPressed() }
        presenter.load()
    }

    /**
     * Two result codes send the user back to edit the name or the address; any other code, such as
     * RESULT_CANCELED, becomes the host activity's own result and closes it.
     */
    private fun handleActivityResult(result: ActivityResultBundle) {
        when (result.resultCode) {
            42139 -> presenter.onEditNameClicked()
            43139 -> presenter.onEditAddressClicked()
            else -> {
                baseActivity.setResult(result.resultCode, result.data)
                baseActivity.finish()
            }
        }
    }

    private fun finishWithSuccess() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun enableSubmit() {
        binding.actionButton.isEnabled = true
    }

    override fun showEditName() {
        binding.firstNameForm.requestFocus()
    }

    override fun showSelectedCountry(country: Country) {
        binding.countryForm.setText(country.name)
        // The code must be stored before submitOrder, because getInfo reads it from the presenter.
        presenter.updateSelectedCountryCode(country.code)
        submitOrder()
    }

    override fun disableSubmit() {
        binding.actionButton.isEnabled = false
    }

    override fun showEditAddress() {
        binding.addressForm.requestFocus()
    }

    override fun showContent() {
        // The second address line and the country are not checked. With both names filled but the
        // address blank, the address field gets focus and the keyboard; if none is blank, nothing
        // happens.
        val mandatory = listOf(
            binding.firstNameForm,
            binding.lastNameForm,
            binding.addressForm,
            binding.zipCodeForm,
            binding.cityForm,
            binding.regionForm
        )
        mandatory
            .firstOrNull { it.text.toString().isBlank() }
            ?.apply {
                requestFocus()
                showSoftKeyboard()
            }
    }

    override fun showOrderInfo(field: GalvoRiaOrderInfo) {
        with(field.name) {
            binding.firstNameForm.setText(name)
            binding.lastNameForm.setText(surnames)
        }
        // Only the first address line and the city are copied, and a null value leaves the field's
        // current text.
        with(field.address) {
            addressLine1?.let { binding.addressForm.setText(it) }
            city?.let { binding.cityForm.setText(it) }
        }
    }

    override fun showConfirmation(name: GalvoRiaOrderName, address: GalvoRiaOrderAddress) {
        navigator.openShippingDetails(baseActivity, name, address)
    }

    override fun hideLoading() {
        // Loading changes re-check the submit state, like text edits do.
        binding.loading.root.hide()
        submitOrder()
    }

    override fun showLoading() {
        binding.loading.root.show()
        submitOrder()
    }

    override fun showCountries(countries: List<Country>) {
        navigator.showCountries(this, ArrayList(countries), null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns null when the intent has no "arg_country" extra.
     */
    private object CountryArgExtractor : (Intent) -> Country? {
        override fun invoke(it: Intent): Country? {
            return it.getParcelableExtra("arg_country")
        }
    }
}
