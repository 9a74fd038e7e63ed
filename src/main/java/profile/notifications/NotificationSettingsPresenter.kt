package profile.notifications

import app.analytics.AnalyticsTracker
import base.BasePresenter
import app.base.GenericErrorListener
import extensions.doOnErrorAction
import app.extensions.doOnErrorOrSuccessAction
import extensions.subscribeIoMain
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import com.melletix.data.model.profile_settings.ProfileSettings
import profilesettings.ProfileSettingsRepository

/**
 * Presenter for the notification settings screen. It saves and loads ProfileSettings through the
 * repository and keeps every Rx subscription in disposables.
 */
class NotificationSettingsPresenter(
    ui: NotificationSettingsPresenter.View,
    private val dataStore: ProfileSettingsRepository,
    private val tracker: AnalyticsTracker,
) : BasePresenter<NotificationSettingsPresenter.View>(ui) {

    /**
     * Sends the five flags under fixed keys. Renaming a key changes the attributes of the
     * notifications_edit event.
     */
    fun trackNotificationSettings(savedSettings: ProfileSettings) {
        val params = mapOf(
            "inbound" to savedSettings.areInboundEmailsEnabled,
            "outbound" to savedSettings.areOutboundEmailsEnabled,
            "educational" to savedSettings.areEducationalNotificationsEnabled,
            "games" to savedSettings.areGamificationNotificationsEnabled,
            "promotions" to savedSettings.arePromotionalNotificationsEnabled
        )
        tracker.trackEventAttributes("notifications_edit", params)
    }

    fun setLoadingVisible(visible: Boolean) {
        if (visible) ui.showLoading() else ui.hideLoading()
    }

    companion object {
        /**
         * Builds the presenter with the repository and tracker from their static getters.
         */
        fun create(
            ui: NotificationSettingsPresenter.View
        ) = NotificationSettingsPresenter(
            ui,
            ProfileSettingsRepository.getRepository(),
            AnalyticsTracker.getInstance()
        )
    }

    fun saveSettings(savedSettings: ProfileSettings) {
        // A non-editable view gets the saved confirmation directly, with no tracking event and no
        // update request.
        if (ui.isEditable()) {
            // Tracking runs before the update, so the event is sent even when the save then fails.
            trackNotificationSettings(savedSettings)
            // The update runs on a new thread, and its callbacks come back on the main thread.
            dataStore.updateProfileSettings(savedSettings).subscribeNewThreadObserveMain()
                .doOnSubscribe {
                    ui.onSaveSuccess()
                }
                .doOnErrorOrSuccessAction {
                    ui.onSaveError()
                }
                .subscribe({
                    ui.showSettingsSaved()
                }, ui::manageGenericError)
                .addTo(disposables)
        } else {
            ui.showSettingsSaved()
        }
    }

    fun loadSettings() {
        // Merged settings are read on the IO scheduler and delivered on the main thread to
        // manageProfileSettings.
        dataStore.mergedProfileSettings.subscribeIoMain()
            .doOnSubscribe {
                ui.onSaveSuccess()
            }
            .doOnErrorAction {
                ui.onSaveError()
            }
            .subscribe(ui::manageProfileSettings, ui::manageGenericError)
            .addTo(disposables)
    }

    interface View : GenericErrorListener {
        fun isEditable(): Boolean
        fun showSettingsSaved()
        fun manageProfileSettings(settings: ProfileSettings)
        fun hideLoading()
        fun showLoading()
        fun onSaveError()
        fun onSaveSuccess()
    }

}
