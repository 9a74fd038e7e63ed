/*
 * Supplies the events hosting screen with a fixed four-slide carousel and opens the events FAQ.
 * showSlides builds the slides in memory and passes them to the view in one call. observeFaq first
 * records an analytics event, then loads the settings constants through SettingsFetcher using the
 * presenter's disposables. It hands the FAQ URL, or any error, back to the view.
 */
package app.events.hosting

import adapter.delegate.ListItem
import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.home.cells.InformationIllustrationAdapter.InformationIllustrationModel
import app.repository.SettingsRepository
import app.settings.SettingsFetcher
import text.ResourceText
import com.melletix.R
import com.melletix.bluerocket.view.info_communication.InformationIllustration

class EventsHostingPresenter(override val ui: View, private val settingsDataStore: SettingsRepository, private val tracker: AnalyticsTracker) : BasePresenter<EventsHostingPresenter.View>(ui) {

    /**
     * As a GenericErrorListener, the view also receives manageGenericError when the constants load
     * fails.
     */
    interface View : GenericErrorListener {
        fun openFaq(url: String?)
        fun setSlides(slides: List<ListItem>)
    }

    /**
     * The four slide builders differ only in their string and drawable resources; each uses
     * full-screen mode with androidBackground set.
     */
    private fun buildQrSlide(): InformationIllustrationModel = InformationIllustrationModel(
        title = ResourceText(R.string.events_hosting_carrousel_qr_title),
        description = ResourceText(R.string.events_hosting_carrousel_qr_message),
        illustration = R.drawable.ic_events_qr_br,
        androidBackground = true,
        mode = InformationIllustration.Mode.FULL_SCREEN
    )

    private fun buildUnlimitedSlide(): InformationIllustrationModel = InformationIllustrationModel(
        title = ResourceText(R.string.events_hosting_carrousel_unlimited_title),
        description = ResourceText(R.string.events_hosting_carrousel_unlimited_message),
        illustration = R.drawable.ic_events_unlimited_br,
        androidBackground = true,
        mode = InformationIllustration.Mode.FULL_SCREEN
    )

    private fun buildBasicSlide(): InformationIllustrationModel = InformationIllustrationModel(
        title = ResourceText(R.string.events_hosting_carrousel_basic_title),
        description = ResourceText(R.string.events_hosting_carrousel_basic_message),
        illustration = R.drawable.ic_events_basic_br,
        androidBackground = true,
        mode = InformationIllustration.Mode.FULL_SCREEN
    )

    private fun buildIntroSlide(): InformationIllustrationModel = InformationIllustrationModel(
        title = ResourceText(R.string.events_hosting_carrousel_intro_title),
        description = ResourceText(R.string.events_hosting_carrousel_intro_message),
        illustration = R.drawable.ic_events_generic_br,
        androidBackground = true,
        mode = InformationIllustration.Mode.FULL_SCREEN
    )

    private fun trackFaqClick() {
        // Sent before the constants load starts, so the click is recorded even when that load
        // fails.
        tracker.trackEventAttributes("events_faq_click", mapOf(Pair("firebase_screen", "events_hosting_screen")))
    }

    fun observeFaq() {
        trackFaqClick()
        // The view's openFaq takes a nullable URL, so constants.eventsFaq is passed through as it
        // is.
        SettingsFetcher.loadConstants({ constants -> ui.openFaq(constants.eventsFaq) }, ui::manageGenericError, settingsDataStore, disposables)
    }

    /**
     * Slide order is intro, basic, unlimited, QR. onEachIndexed sets each listId to its position
     * as text, so intro gets "0" and QR gets "3", and it returns the same list.
     */
    fun showSlides() {
        ui.setSlides(listOf(
            buildIntroSlide(),
            buildBasicSlide(),
            buildUnlimitedSlide(),
            buildQrSlide()
        ).onEachIndexed { index, item -> item.listId = index.toString() })
    }

    companion object Factory {
        /**
         * Pairs the view with a repository from SettingsRepository.create() and the tracker from
         * AnalyticsTracker.getInstance(); the constructor accepts any other pair.
         */
        fun create(ui: View): EventsHostingPresenter {
            return EventsHostingPresenter(ui, SettingsRepository.create(), AnalyticsTracker.getInstance())
        }
    }
}
