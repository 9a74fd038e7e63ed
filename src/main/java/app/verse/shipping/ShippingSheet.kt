/*
 * Bottom sheet that shows where a card's new plastic is being shipped and offers an activate
 * button. newInstance stores the card in the arguments. Once the view exists, loadCard hands the
 * card to the presenter, which calls back into the show methods, and bindViews routes clicks to
 * the presenter.
 */
package app.verse.shipping

import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BasePresenterBottomSheet
import app.extensions.debouncedClicks
import app.extensions.hide
import app.extensions.viewBinding
import app.navigation.AppNavigator
import app.rx.addTo
import com.melletix.R
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import app.binding.GalvoRiaShippingBottomSheetBinding as FragmentGalvoRiaShippingBottomSheetBinding

class ShippingSheet : BasePresenterBottomSheet<ShippingPresenter>(), ShippingPresenter.ShippingView {

    /**
     * Built at construction with this sheet as its view, before any view exists.
     */
    override val presenter: ShippingPresenter = ShippingPresenter.create(this)

    override val screenName: String? = "verse_card_newplastic_indelivery_screen"

    private val analytics: AppNavigator = AppNavigator.getInstance()

    private fun bindViews() {
        // Errors from the click stream go to manageGenericError, and the subscription is added to
        // disposables.
        binding.btnAction.debouncedClicks().subscribe({ activateCard(it) }, { this@ShippingSheet.manageGenericError(it) }).addTo(disposables)
    }

    private fun activateCard(it: Any) {
        presenter.onActivateClicked()
    }

    private fun loadCard() {
        // With no arguments nothing is bound. A bundle without the card key gives bindCard a null
        // card.
        arguments?.let {
            val card = (it.getParcelable<Parcelable>("arg.galvoria") as? MasterCardGalvoRia)
            presenter.bindCard(card)
        }
    }

    override fun showNotReady() {
        binding.btnAction.hide()
    }

    override fun showAddress(address: String) {
        binding.address.setSubtitle(address, R.style.GalvoRia_ShippingAddress_Subtitle)
    }

    override fun navigateToActivation(orderId: String) {
        // Skipped while the sheet has no activity, so the sheet then stays open.
        activity?.let {
            analytics.openCardActivation(it, orderId)
            dismiss()
        }
    }

    companion object ShippingSheetFactory {

        fun newInstance(card: MasterCardGalvoRia?): ShippingSheet {
            return ShippingSheet().apply {
                arguments = Bundle().apply {
                    // A null card leaves the bundle empty instead of storing a null value.
                    card?.let {
                        putParcelable("arg.galvoria", it)
                    }
                }
            }
        }
    }

    private val binding by viewBinding(FragmentGalvoRiaShippingBottomSheetBinding::bind)

    val views: MutableMap<Int, View?> = mutableMapOf()

    override fun clearViews() {
        views.clear()
    }

    override fun showMissingCardId() {
        // Throws IllegalStateException, so a sheet created without a card fails when its view is
        // created.
        error("This class has to be initialized with a cardId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clones the inflater with a context themed by AppTheme, so the layout inflates with that
        // theme whatever the host activity uses.
        val localInflater = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))
        return FragmentGalvoRiaShippingBottomSheetBinding.inflate(localInflater).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadCard()
        bindViews()
    }
}
