/*
 * Presents the QR screen. loadProfile fetches the profile off the main thread, stores its id,
 * shows the name and avatar, and then generates a QR for a payment URL built from that id. A
 * successful result is kept so that shareQr can later share its URL. retryQr repeats only the
 * generation step, using the stored id. Each subscription is added to the disposables container.
 */
package app.qr

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.profile.ProfileRepository
import app.qr2.QrScanResult
import app.rx.addTo
import com.melletix.data.model.profile.Profile
import io.reactivex.Maybe

class QrPresenter(ui: QrView,
                  private var profileStore: ProfileRepository,
                  private val tracker: AnalyticsTracker)
    : Presenter<QrPresenter.QrView>(ui) {

    interface QrView : Presenter.ViewHost {
        fun shareLink(url:String)
        fun showName(name: String)
        fun showQrImage(image: QrScanResult)
        fun showQrFailure(error: Throwable)
        fun loadAvatar(avatarUrl: String?)
        fun hideLoading()
        fun showLoading()
        fun showAvatarLoading()
        fun showQrError()
        fun hideAvatarLoading()
    }

    /**
     * Stays null until a profile loads; while it is null, generateQr goes straight to the error
     * state.
     */
    private var profileId: String? = null
    /**
     * Set only after a successful generation; while it is null, shareQr does nothing.
     */
    private var currentQr: QrScanResult? = null

    companion object Factory {
        fun create(ui: QrView,
                   tracker: AnalyticsTracker = AnalyticsTracker.getInstance(),
                   profileDataStore: ProfileRepository = ProfileRepository.create()
        ) =
            QrPresenter(ui, profileDataStore, tracker)
    }

    private fun generateQrFromId(id: String): QrScanResult {
        val payUrl = "https://payments.example/pay?to=$id"
        return QrGenerator.generate(payUrl)
    }

    private fun setQrImage(qr: QrScanResult) {
        this.currentQr = qr
        ui.showQrImage(qr)
    }

    private fun onQrGenerationFailed() {
        ui.showQrError()
    }

    private fun generateQr() {
        profileId?.run {
            // Inside run, this is the id string. Generation runs on a new thread, so an encoding
            // exception reaches the error callback. The loading spinner hides on either outcome.
            Maybe.fromCallable { generateQrFromId(this) }
                    .subscribeNewThreadObserveMain()
                    .doOnSubscribe { ui.showLoading() }
                    .doOnErrorOrSuccessAction { ui.hideLoading() }
                    .subscribe(
                            ::setQrImage
                            ,{ onQrGenerationFailed() }
                    ).addTo(disposables)
        } ?: run { ui.showQrError() }
    }

    private fun onProfileLoaded(profile: Profile) {
        profileId = profile.id
        ui.showName(profile.name)
        ui.loadAvatar(profile.pictureURL)
        generateQr()
    }

    fun loadProfile() {
        profileStore.profile()
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showAvatarLoading() }
                .doOnErrorOrSuccessAction { ui.hideAvatarLoading() }
                .subscribe(
                        ::onProfileLoaded
                        ,{
                            // A failure to load the profile is shown through showQrFailure, not
                            // showQrError, so retry is not offered for it.
                            ui.showQrFailure(it)
                        }
                ).addTo(disposables)
    }

    fun retryQr() {
        generateQr()
    }

    fun shareQr() {
        // The analytics event fires only when there is a QR URL to share.
        currentQr?.run {
            tracker.trackEvent("qr_link_share_click")
            ui.shareLink(this.url)
        }
    }

}
