package elrevik

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.repository.SettingsRepository
import app.rx.addTo
import app.settings.SettingsFetcher
import app.verification4.TierLimitsDataStore
import com.melletix.R
import java.util.Calendar

/**
 * Parental consent screen (v2). In a core country a minor asks a parent for consent: the CTA fetches
 * the consent link and shares it, then only acknowledges. In other countries the account is
 * downgraded and the CTA acknowledges that. A user who is already 18 needs no consent, so the CTA
 * just closes the screen.
 */
class ElreVikContract(
    ui: ContractView,
    private val tierLimitsDataStore: TierLimitsDataStore,
    private val profileDataStore: ProfileRepository,
    private val settingsDataStore: SettingsRepository
) : Presenter<ElreVikContract.ContractView>(ui) {

    private var infoListShown = false

    fun createElreVik(isCoreCountry: Boolean, isNewUser: Boolean) {
        ui.setIcon(if (isCoreCountry) R.drawable.ic_minors_br else R.drawable.ic_block_br)
        ui.setTitle(
            if (isCoreCountry) R.string.minor_odd2_info_screen_title
            else if (isNewUser) R.string.minor_odd_non_core_t0_infosc_title
            else R.string.minor_odd_non_core_infosc_title
        )
        ui.setDescription(
            if (isCoreCountry) R.string.minor_odd2_info_screen_subtitle
            else if (isNewUser) R.string.minor_odd_non_core_t0_infosc_subtitle
            else R.string.minor_odd_non_core_infosc_subtitle
        )
        ui.setButton(R.string.minor_odd2_info_button)
        ui.hideInfoList()
        if (!isCoreCountry) {
            ui.showNonCoreCta()
            return
        }
        // The age comes from the stored profile; without a profile or a birth date the user counts
        // as a minor.
        profileDataStore.localProfile()
            .subscribeNewThreadObserveMain()
            .subscribe(
                { ui.showCta(R.string.minor_odd_info_screen_cta, isOver18(it.birthDate)) },
                ui::manageGenericError,
                { ui.showCta(R.string.minor_odd_info_screen_cta, false) }
            )
            .addTo(disposables)
    }

    /** Birth dates are in seconds, as the API sends them. */
    private fun isOver18(birthDate: Long?): Boolean {
        if (birthDate == null) return false
        val eighteenth = Calendar.getInstance().apply {
            timeInMillis = birthDate * 1000
            add(Calendar.YEAR, 18)
        }
        return !eighteenth.after(Calendar.getInstance())
    }

    fun bindSettings() {
        SettingsFetcher.loadFaqLink(
            { ui.openSupportWebView(it) },
            { ui.manageGenericError(it) },
            settingsDataStore,
            disposables
        )
    }

    fun onInfoButtonClicked() {
        infoListShown = !infoListShown
        if (infoListShown) ui.showInfoList() else ui.hideInfoList()
    }

    /**
     * A minor gets the consent link to share with a parent; once it is shared the CTA only
     * acknowledges. An adult needs no consent.
     */
    fun onSubscribeValue(isOver18: Boolean) {
        if (isOver18) {
            ui.close()
            return
        }
        tierLimitsDataStore.getElreVik()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({ consent ->
                consent.shareLink?.let {
                    ui.openLink(R.string.minor_odd_share_message, it)
                    ui.showGotItCta()
                }
            }, { ui.manageGenericError(it) })
            .addTo(disposables)
    }

    fun onDowngradeFinished() {
        ui.close()
    }

    fun onParentLinkValue() {
        ui.close()
    }

    interface ContractView : GenericErrorListener {
        fun onCancel()
        fun setIcon(@DrawableRes icon: Int)
        fun setTitle(@StringRes title: Int)
        fun setDescription(@StringRes description: Int)
        fun setButton(@StringRes button: Int)
        fun showInfoList()
        fun hideInfoList()
        fun showCta(@StringRes textRes: Int, isOver18: Boolean)
        fun showNonCoreCta()
        fun showGotItCta()
        fun close()
        fun openLink(@StringRes resId: Int, link: String)
        fun openSupportWebView(url: String)
        fun showLoading()
        fun hideLoading()
    }

    companion object {
        fun create(ui: ContractView): ElreVikContract {
            return ElreVikContract(ui, TierLimitsDataStore.create(), ProfileRepository.create(), SettingsRepository.create())
        }
    }
}
